package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;

/**
 * Predicts the RDCs of a data set from a molecule and its alignment tensor.
 */
public final class AlignmentComputor implements Serializable {
	private static final long serialVersionUID = -2930263470160384452L;
	private final ExperimentalRdcData data;

	public AlignmentComputor(ExperimentalRdcData data) {
		this.data = data;
	}

	public ExperimentalRdcData getData() {
		return data;
	}

	/**
	 * @return the RDC of each datum's bond, at the molecule's positions, in data order
	 */
	public double[] predict(Molecule mol, AlignmentTensor A) throws AtomNotFoundException {
		double[] values = new double[data.size()];
		for (int iter = 0; iter < values.length; iter++) {
			values[iter] = new RdcPredictorImpl(A, data.get(iter).getBond()).predict(mol, A);
		}
		return values;
	}
}
