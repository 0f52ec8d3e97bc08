package edu.umd.umiacs.armor.math.linear;

/**
 * A RealMatrix stored in square blocks, for large matrices.
 */
public class BlockRealMatrix extends Array2dRealMatrix {
	private static final long serialVersionUID = 3420383470640582417L;

	public BlockRealMatrix(double[][] data) {
		super(new org.apache.commons.math3.linear.BlockRealMatrix(data));
	}
}
