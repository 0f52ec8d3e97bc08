package edu.umd.umiacs.armor.sas;

import edu.umd.umiacs.armor.molecule.Molecule;

/**
 * Specific {@link ScatteringPredictor} that also returns an approximate Jacobian
 * of the profile with respect to the hydration shell.
 */
public interface DifferentiableScatteringPredictor extends ScatteringPredictor {

	/**
	 * Returns a {@link DifferentiableScatteringPrediction}
	 * for the given molecule. This gives both the scattering
	 * prediction and the Jacobian of the prediction with respect
	 * to displacement of the surface
	 * in the normal direction. Note this is independent of the molecules
	 * internal orientation.
	 * 
	 * @param molecule the molecule of interest.
	 * @return the scattering profile
	 * @throws SasRuntimeException if a not unit normal is given
	 */
	public DifferentiableScatteringPrediction computeProfileAndJacobian(Molecule molecule);

	/**
	 * Returns a {@link DifferentiableScatteringPrediction}
	 * for the given molecule with respect to left multiplying by
	 * the specified direction. Note this is independent of the molecules
	 * internal orientation.
	 * 
	 * @param x the molecule of interest.
	 * @param directions 3 x n list of unit vectors with directions of change for each hydration shell atom.
	 * @return the scattering profile
	 * @throws SasRuntimeException if a not unit normal is given
	 */
	public DifferentiableScatteringPrediction computeProfileAndJacobian(Molecule x, double[][] directions);

}
