package edu.umd.umiacs.armor.nmr.pcs;

import edu.umd.umiacs.armor.util.AbstractExperimentalData;

/**
 * This class can be used as a container for the experimental data from a set of
 * paramagnetic centers.
 * 
 */
public class ExperimentalPcsData extends AbstractExperimentalData<PcsDatum> {
	/**
	 * Holds PcsDatum entries; every method comes from AbstractExperimentalData.
	 */
	private static final long serialVersionUID = 8881059300934731199L;

}
