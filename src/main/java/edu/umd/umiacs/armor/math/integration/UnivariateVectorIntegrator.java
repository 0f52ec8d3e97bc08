package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.func.UnivariateVectorFunction;

/**
 * The Interface UnivariateVectorIntegrator.
 */
public interface UnivariateVectorIntegrator {
	
	/**
	 * Integrate.
	 * 
	 * @param fun the fun
	 * @param ax the ax
	 * @param bx the bx
	 * @param workLimit the work limit
	 * @return the double[]
	 */
	public double[] integrate(UnivariateVectorFunction fun, double ax,
			double bx, int workLimit);
}
