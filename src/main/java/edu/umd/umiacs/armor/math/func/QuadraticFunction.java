package edu.umd.umiacs.armor.math.func;

import edu.umd.umiacs.armor.math.linear.RealMatrix;

/**
 * The Interface QuadraticFunction.
 */
public interface QuadraticFunction extends MultivariateFunction {
	
	/**
	 * Gets the q.
	 * 
	 * @return the q
	 */
	RealMatrix getQ();
	
	/**
	 * Gets the c.
	 * 
	 * @return the c
	 */
	double[] getC();
}
