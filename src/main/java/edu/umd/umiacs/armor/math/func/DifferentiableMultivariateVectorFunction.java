package edu.umd.umiacs.armor.math.func;

import edu.umd.umiacs.armor.math.linear.RealMatrix;

/**
 * An interface representing a multivariate vectorial function and its
 * derivative.
 * 
 */
public interface DifferentiableMultivariateVectorFunction extends
        MultivariateVectorFunction {
    /**
     * Compute the jacobian of the function at the given point.
     * 
     * @param point
     *            point at which gradient must be evaluated
     * @return mxn matrix
     */
    RealMatrix jacobian(double point[]);
}
