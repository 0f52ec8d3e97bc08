package edu.umd.umiacs.armor.math.linear;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DecompositionSolver;

/**
 * QR decomposition of a matrix with full column rank and at least as many rows as columns.
 */
public final class QRDecomposition {
	private final DecompositionSolver solver;

	public QRDecomposition(RealMatrix A) {
		solver = new org.apache.commons.math3.linear.QRDecomposition(((Array2dRealMatrix) A).matrix).getSolver();
	}

	/**
	 * @return the x minimizing ||Ax - b||
	 */
	public double[] solve(double[] b) {
		return solver.solve(new ArrayRealVector(b, false)).toArray();
	}
}
