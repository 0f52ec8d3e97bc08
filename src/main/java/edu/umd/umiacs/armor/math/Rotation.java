/*
 * Immutable 3x3 matrix whose rows are copied on construction, so no caller can change one after it
 * is built. createZYZ composes z and y axis rotations through mult, which returns a new instance
 * each time. isIdentity compares exactly against the shared identity.
 */
package edu.umd.umiacs.armor.math;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Immutable 3x3 rotation matrix.
 */
public final class Rotation implements Serializable {
	private static final long serialVersionUID = 5470386128571738372L;
	/**
	 * Sharing one instance is possible only because the constructor copies rows and no method
	 * writes to R.
	 */
	private static final Rotation IDENTITY = new Rotation(new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } });
	private final double[][] R;

	/**
	 * @return Rz(alpha) * Ry(beta) * Rz(gamma)
	 */
	public static Rotation createZYZ(double alpha, double beta, double gamma) {
		// The middle factor rotates about y by beta. Applied to a vector, gamma acts first and
		// alpha last; with beta = 0 the result is a z rotation by alpha + gamma.
		return rotZ(alpha).mult(new Rotation(new double[][] { { Math.cos(beta), 0, Math.sin(beta) }, { 0, 1, 0 },
				{ -Math.sin(beta), 0, Math.cos(beta) } })).mult(rotZ(gamma));
	}

	/**
	 * @return a shared identity rotation
	 */
	public static Rotation identityRotation() {
		return IDENTITY;
	}

	private static Rotation rotZ(double angle) {
		double c = Math.cos(angle);
		double s = Math.sin(angle);
		return new Rotation(new double[][] { { c, -s, 0 }, { s, c, 0 }, { 0, 0, 1 } });
	}

	/**
	 * The rows of R are copied.
	 */
	public Rotation(double[][] R) {
		// Only the first three rows are copied, and their lengths are not checked; get fails later
		// on a short row.
		this.R = new double[3][];
		for (int i = 0; i < 3; i++)
			this.R[i] = R[i].clone();
	}

	public double get(int i, int j) {
		return R[i][j];
	}

	public boolean isIdentity() {
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (R[i][j] != IDENTITY.R[i][j])
					return false;
		return true;
	}

	/**
	 * @return this * B
	 */
	public Rotation mult(Rotation B) {
		double[][] C = new double[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 3; k++)
					C[i][j] += R[i][k] * B.R[k][j];
		return new Rotation(C);
	}

	@Override
	public String toString() {
		return Arrays.deepToString(R);
	}
}
