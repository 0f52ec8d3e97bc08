package edu.umd.umiacs.armor.math.func;

/**
 * An interface representing a univariate vectorial function.
 * 
 */
public interface UnivariateVectorFunction {
    /**
     * Compute the value for the function at the given argument.
     * 
     * @param x
     *            argument at which the value should be computed
     * @return function values for the given argument
     */
    double[] value(double x);
}
