package edu.umd.umiacs.armor.math.func;

/**
 * An interface representing a multivariate vectorial function.
 */
public interface MultivariateVectorFunction {
    /**
     * Compute the value for the function at the given point.
     * 
     * @param point
     *            point at which the function value should be computed
     * @return functin value for the given point
     */
    double[] value(double point[]);
}
