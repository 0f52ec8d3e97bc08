package edu.umd.umiacs.armor.math.func;

/**
 * An interface representing a univariate real function.
 * 
 */
public interface UnivariateFunction {
    /**
     * Compute the value for the function at the given argument.
     * 
     * @param x
     *            argument at which the function should be evaluated
     * @return function value for the given argument
     */
    double value(double x);
}
