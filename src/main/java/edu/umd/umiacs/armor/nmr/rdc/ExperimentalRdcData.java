package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.util.AbstractExperimentalData;

/**
 * A container for the RDCs measured in one alignment medium.
 */
public class ExperimentalRdcData extends AbstractExperimentalData<RdcDatum> {
	private static final long serialVersionUID = -1638291840718472005L;
}
