package edu.umd.umiacs.armor.nmr.pre;

import edu.umd.umiacs.armor.util.AbstractExperimentalData;

import java.util.ArrayList;
import java.util.List;

/**
 * The PRE data measured with one probe.
 */
public class ExperimentalPreData extends AbstractExperimentalData<PreDatum> {
	private static final long serialVersionUID = 7102364402215640953L;

	public ExperimentalPreData(List<PreDatum> data) {
		super(data);
	}

	/**
	 * @return the data of the atoms of the given chain
	 */
	public ExperimentalPreData createFromChain(String chainID) {
		ArrayList<PreDatum> list = new ArrayList<PreDatum>();
		for (PreDatum datum : this) {
			if (datum.getAtom().getPrimaryInfo().getChainID().equals(chainID)) {
				list.add(datum);
			}
		}
		return new ExperimentalPreData(list);
	}

	/**
	 * @return the data of the rigid atoms
	 */
	public ExperimentalPreData createRigid() {
		ArrayList<PreDatum> list = new ArrayList<PreDatum>();
		for (PreDatum datum : this) {
			if (datum.isRigid()) {
				list.add(datum);
			}
		}
		return new ExperimentalPreData(list);
	}
}
