package edu.umd.umiacs.armor.math.linear;

import java.io.Serializable;

/**
 * A symmetric 3x3 matrix.
 */
public interface SymmetricMatrix3d extends Serializable {
	public double get(int i, int j);
}
