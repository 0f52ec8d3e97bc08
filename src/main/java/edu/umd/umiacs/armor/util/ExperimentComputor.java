package edu.umd.umiacs.armor.util;

import java.io.Serializable;

/**
 * Computes predictions for a set of experimental data; S is the type of its solutions.
 */
public interface ExperimentComputor<S> extends Serializable {
	public ExperimentalData<? extends ExperimentalDatum> getData();
}
