package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.func.MultivariateVectorFunction;

import java.io.Serializable;

/**
 * This is the marker interface for solving the weighted least squared problem
 * using non-linear optimization algorithms.
 *
 */
public interface IterativeLeastSquaresOptimizer<F extends MultivariateVectorFunction>
        extends IterativeOptimizer<F>, Serializable
{
    /**
     * This method returns a deep copy the errors on the observations. If weights were set
     * only, then the errors are computed as the inverse of the square root of the weights.
     * errors[iter] = sqrt(1d / weights[iter])
     *
     * @return errors on the observations
     * @throws OptimizationRuntimeException if observations were never set
     */
    double[] getErrors();

    /**
     * This method returns the observations (the y vector).
     *
     * @return The observations (the y vector)
     * @throws OptimizationRuntimeException if observations were never set
     */
    double[] getObservations();

    /**
     * This method returns a deep copy of the weights (1/sigma^2). Note: if weights were set to null
     * previously, then 1 array is returned.
     *
     * @return The weights (1/(sigma^2))
     */
    double[] getWeights();

    /**
     * This is the main optimization method. The point returned is the parameter vector x which
     * minimizes ||y-F(x)||_2 with or without bounds on x.
     *
     * @param startPoint Point from which to start the optimization (this must be feasible)
     * @return The optimization result with point, function evaluation, number of iterations and
     *         exit flag
     */
    LeastSquaresOptimizationResult optimize(final double[] startPoint);

    /**
     * Set the error on the observations as an inverse of the input.
     * weight[iter] = 1d / (errors[iter]*errors[iter])
     *
     * @param errors errors on the observations
     */
    void setErrors(double[] errors);

    /**
     * This method sets the observations (the y vector).
     *
     * @param observations The observations (the y vector)
     */
    void setObservations(double[] observations);

    /**
     * This method sets the weights (1/sigma^2) for the observations used to solve for the parameter
     * vector x in F(x) = y. Note: setting the weights to null will reset them, so the weights will
     * be set to 1 in finding the parameter vector x.
     *
     * @param weights The weights (1/(sigma^2)) or null
     */
    void setWeights(double[] weights);
}
