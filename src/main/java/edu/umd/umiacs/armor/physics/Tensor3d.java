package edu.umd.umiacs.armor.physics;

import edu.umd.umiacs.armor.math.linear.EigenDecomposition3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3d;

import java.io.Serializable;

/**
 * A physical tensor held as a symmetric 3x3 matrix.
 */
public class Tensor3d implements Serializable {
	private static final long serialVersionUID = -6894372021617345337L;
	private final SymmetricMatrix3d A;

	protected Tensor3d(SymmetricMatrix3d A) {
		this.A = A;
	}

	public double get(int i, int j) {
		return A.get(i, j);
	}

	/**
	 * @return the eigen decomposition, with a right-handed, unsorted set of eigenvectors
	 */
	public synchronized EigenDecomposition3d getProperEigenDecomposition() {
		return new EigenDecomposition3d(A);
	}
}
