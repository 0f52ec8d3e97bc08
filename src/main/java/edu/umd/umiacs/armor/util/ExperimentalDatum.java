package edu.umd.umiacs.armor.util;

import java.io.Serializable;

/**
 * One measured value with its error.
 */
public interface ExperimentalDatum extends Serializable {
	public double getValue();

	public double getError();
}
