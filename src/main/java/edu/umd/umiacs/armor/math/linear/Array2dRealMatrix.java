/*
 * Adapts a commons-math matrix to the package's RealMatrix interface. Every operation delegates to
 * the wrapped matrix and wraps any matrix result again. The package-visible field lets other
 * classes in the package, such as the QR and least-squares code, reach the commons-math matrix
 * directly.
 */
package edu.umd.umiacs.armor.math.linear;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

/**
 * A RealMatrix stored row by row in a double[][].
 */
public class Array2dRealMatrix implements RealMatrix {
	private static final long serialVersionUID = -6213513722474669711L;
	final org.apache.commons.math3.linear.RealMatrix matrix;

	/**
	 * @param copy
	 *          whether to copy data or wrap it
	 */
	public Array2dRealMatrix(double[][] data, boolean copy) {
		// With copy false, the wrapper shares the caller's array, so later writes to data show
		// through this matrix.
		this(new Array2DRowRealMatrix(data, copy));
	}

	Array2dRealMatrix(org.apache.commons.math3.linear.RealMatrix matrix) {
		this.matrix = matrix;
	}

	@Override
	public double get(int i, int j) {
		return matrix.getEntry(i, j);
	}

	@Override
	public RealMatrix getSubMatrix(int[] rows, int[] columns) {
		return new Array2dRealMatrix(matrix.getSubMatrix(rows, columns));
	}

	@Override
	public double[] mult(double[] x) {
		// x must have numColumns entries; commons-math rejects any other length.
		return matrix.operate(x);
	}

	@Override
	public RealMatrix mult(RealMatrix B) {
		// B is cast to this class, so only this class and its subclasses, such as BlockRealMatrix,
		// can be multiplied here.
		return new Array2dRealMatrix(matrix.multiply(((Array2dRealMatrix) B).matrix));
	}

	@Override
	public int numColumns() {
		return matrix.getColumnDimension();
	}

	@Override
	public int numRows() {
		return matrix.getRowDimension();
	}

	@Override
	public RealMatrix transpose() {
		return new Array2dRealMatrix(matrix.transpose());
	}
}
