package edu.umd.umiacs.armor.math.optim;

/**
 * This is the marker interface for storing the result of several optimization routines.
 *
 */
public interface LeastSquaresOptimizationResult extends OptimizationResult
{
    /**
     * This method returns returns chi-squared value of the result. The chi-squared value is defined
     * as sum_i{((f(x)_i - y_i)^2/sigma^2_i)} = sum_i{w_i*((f(x)_i - y_i)^2)}
     *
     * @return chi-squared value
     */
    double getChiSquared();

    /**
     * This method returns returns function(x) value.
     *
     * @return function(x) value
     */
    double[] getFunctionValue();

    /**
     * This method returns RMS (Root mean square) the optimization result computed using the
     * function sqrt(chi-squared(x) / number of observations).
     *
     * @return RMS (Root mean square) the optimization result
     */
    double getRMS();
}
