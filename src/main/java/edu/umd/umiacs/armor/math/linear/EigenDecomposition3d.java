package edu.umd.umiacs.armor.math.linear;

import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.util.SortType;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Eigen decomposition of a symmetric 3x3 matrix, whose eigenvectors form a right-handed system.
 */
public final class EigenDecomposition3d implements Serializable {
	private static final long serialVersionUID = -4603402883950342046L;
	private final double[] values;
	/** Column k is the eigenvector of values[k]. */
	private final double[][] vectors;

	public EigenDecomposition3d(SymmetricMatrix3d A) {
		double[][] data = new double[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				data[i][j] = A.get(i, j);
		org.apache.commons.math3.linear.EigenDecomposition eig = new org.apache.commons.math3.linear.EigenDecomposition(
				new org.apache.commons.math3.linear.Array2DRowRealMatrix(data, false));
		values = eig.getRealEigenvalues();
		vectors = eig.getV().getData();
		if (determinant(vectors) < 0)
			for (int i = 0; i < 3; i++)
				vectors[i][2] = -vectors[i][2];
	}

	private EigenDecomposition3d(double[] values, double[][] vectors) {
		this.values = values;
		this.vectors = vectors;
	}

	private static double determinant(double[][] V) {
		return V[0][0] * (V[1][1] * V[2][2] - V[1][2] * V[2][1]) - V[0][1] * (V[1][0] * V[2][2] - V[1][2] * V[2][0])
				+ V[0][2] * (V[1][0] * V[2][1] - V[1][1] * V[2][0]);
	}

	/**
	 * The eigenvectors are permuted with the values, and one is negated where the permutation would
	 * make the system left-handed.
	 */
	public EigenDecomposition3d createSortedEigenDecomposition(SortType type) {
		Integer[] order = { 0, 1, 2 };
		Arrays.sort(order, (a, b) -> Double.compare(Math.abs(values[a]), Math.abs(values[b])));
		double[] sortedValues = new double[3];
		double[][] sortedVectors = new double[3][3];
		for (int k = 0; k < 3; k++) {
			sortedValues[k] = values[order[k]];
			for (int i = 0; i < 3; i++)
				sortedVectors[i][k] = vectors[i][order[k]];
		}
		if (determinant(sortedVectors) < 0)
			for (int i = 0; i < 3; i++)
				sortedVectors[i][2] = -sortedVectors[i][2];
		return new EigenDecomposition3d(sortedValues, sortedVectors);
	}

	public double[] getEigenvalues() {
		return values.clone();
	}

	/**
	 * @return the rotation whose columns are the eigenvectors
	 */
	public Rotation getRotation() {
		return new Rotation(vectors);
	}
}
