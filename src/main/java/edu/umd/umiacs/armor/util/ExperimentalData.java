package edu.umd.umiacs.armor.util;

import java.io.Serializable;

/**
 * An ordered set of measured values.
 */
public interface ExperimentalData<T extends ExperimentalDatum> extends Iterable<T>, Serializable {
	public T get(int index);

	public int size();

	/**
	 * @return a new array of the values, in order
	 */
	public double[] values();

	/**
	 * @return a new array of the errors, in order
	 */
	public double[] errors();
}
