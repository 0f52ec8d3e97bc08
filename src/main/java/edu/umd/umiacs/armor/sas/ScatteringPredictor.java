package edu.umd.umiacs.armor.sas;

import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;
import java.util.List;

/**
 * Predicts the scattering profile of a molecule over the q values of its form factor table.
 */
public interface ScatteringPredictor extends Serializable {
	/**
	 * @return the profile of the molecule, or null when the table has no q values
	 */
	public ScatteringPrediction computeProfile(Molecule molecule) throws SasRuntimeException;

	/**
	 * @return the profile of the scattering between two molecules
	 */
	public ScatteringPrediction computeProfile(Molecule m1, Molecule m2) throws SasRuntimeException;

	/**
	 * @return the profile of each molecule, in list order
	 */
	public List<ScatteringPrediction> computeProfiles(List<? extends Molecule> molecules) throws SasRuntimeException;

	/**
	 * @return a bound on the error of the computed intensities
	 */
	public double getErrorBound();

	public FormFactorTable getFormFactorTable();

	public void setFormFactorTable(FormFactorTable formFactorTable);
}
