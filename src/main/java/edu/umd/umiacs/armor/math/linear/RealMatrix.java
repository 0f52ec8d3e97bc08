package edu.umd.umiacs.armor.math.linear;

import java.io.Serializable;

/**
 * A real matrix.
 */
public interface RealMatrix extends Serializable {
	public double get(int i, int j);

	/**
	 * @return the rows and columns of this matrix at the given indices, in their order
	 */
	public RealMatrix getSubMatrix(int[] rows, int[] columns);

	/**
	 * @return this * x
	 */
	public double[] mult(double[] x);

	/**
	 * @return this * B
	 */
	public RealMatrix mult(RealMatrix B);

	public int numColumns();

	public int numRows();

	public RealMatrix transpose();
}
