package edu.umd.umiacs.armor.refinement;

import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.util.ExperimentalData;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

/**
 * Predicts the values of a set of experimental data from a molecule.
 */
public interface Predictor {
	/**
	 * @return a predictor of the two molecules joined, the second moved by a rigid transform
	 */
	public TwoDomainRigidPredictor createTwoDomainRigidPredictor(Molecule mol1, Molecule mol2);

	public ExperimentalData<? extends ExperimentalDatum> getData();

	/**
	 * @return the predicted values, in the order of getData()
	 */
	public double[] predict(Molecule mol) throws AtomNotFoundException;
}
