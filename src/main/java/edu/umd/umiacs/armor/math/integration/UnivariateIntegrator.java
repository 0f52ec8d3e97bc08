package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.func.UnivariateFunction;

/**
 * The Interface UnivariateIntegrator.
 */
public interface UnivariateIntegrator {
	
	/**
	 * Integrate.
	 * 
	 * @param fun the fun
	 * @param ax the ax
	 * @param bx the bx
	 * @param workLimit the work limit
	 * @return the double
	 */
	public double integrate(UnivariateFunction fun, double ax, double bx,
			int workLimit);
}
