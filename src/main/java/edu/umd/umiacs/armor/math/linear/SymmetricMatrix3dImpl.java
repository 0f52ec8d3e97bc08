package edu.umd.umiacs.armor.math.linear;

import edu.umd.umiacs.armor.math.Rotation;

/**
 * Immutable symmetric 3x3 matrix.
 */
public final class SymmetricMatrix3dImpl implements SymmetricMatrix3d {
	private static final long serialVersionUID = -2049541216218016962L;
	private final double[][] A;

	/**
	 * @return R * diag(dx, dy, dz) * R^T, so column k of R is the eigenvector of the k-th value
	 */
	public SymmetricMatrix3dImpl(double dx, double dy, double dz, Rotation R) {
		double[] d = { dx, dy, dz };
		A = new double[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 3; k++)
					A[i][j] += R.get(i, k) * d[k] * R.get(j, k);
	}

	/**
	 * The rows of A, which must be symmetric, are copied.
	 */
	public SymmetricMatrix3dImpl(double[][] A) {
		this.A = new double[3][];
		for (int i = 0; i < 3; i++)
			this.A[i] = A[i].clone();
	}

	@Override
	public double get(int i, int j) {
		return A[i][j];
	}
}
