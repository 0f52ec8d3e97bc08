package edu.umd.umiacs.armor.refinement;

import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.util.ExperimentalData;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

import java.io.Serializable;

/**
 * Experimental data whose values an ensemble predicts as a linear, weighted sum of the predictions
 * of its members.
 */
public abstract class AbstractLinearEnsembleInput implements Serializable {
	private static final long serialVersionUID = -3152853447006251338L;

	/** Whether ensemble weights fitted to this input must be non-negative. */
	protected final boolean nonNegative;

	protected AbstractLinearEnsembleInput(boolean nonNegative) {
		this.nonNegative = nonNegative;
	}

	public abstract ExperimentalData<? extends ExperimentalDatum> getExperimentalData();

	/**
	 * @return the values of getExperimentalData() predicted for one member
	 */
	public abstract double[] predict(Molecule mol) throws AtomNotFoundException;
}
