package edu.umd.umiacs.armor.math.func;

/**
 * An interface representing a multivariate real function.
 */
public interface MultivariateFunction {
    /**
     * Compute the value for the function at the given point.
     * 
     * @param point
     *            point at which the function must be evaluated
     * @return function value for the given point
     */
    double value(double point[]);
}
