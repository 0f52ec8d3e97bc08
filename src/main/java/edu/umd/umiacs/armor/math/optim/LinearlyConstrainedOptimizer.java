package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.linear.RealMatrix;

/**
 * This is the interface defining least squares optimization with both bounds and linear constraints.
 *
 * Note that order linear equality and inequality constraints is important when a maximum number of
 * parameters are to be used from the algorithm.
 *
 */
public interface LinearlyConstrainedOptimizer<F> extends BoundedOptimizer<F>
{
    /**
     * This method sets the linear equality constraint fix(:) = b where fix(:) denotes
     * sum_i{matrix[:][i]*x[i]} = b
     *
     * @param coefficients Coefficient matrix for the linear equality constraint
     * @param values Constant term in the linear equality constraint
     */
    void setLinearEqualityConstraint(double[][] coefficients, double[] values);

    /**
     * This method sets the linear equality constraint fix(:) = b where fix(:) denotes
     * sum_i{matrix[:][i]*x[i]} = b
     *
     * @param A the linear equality constraints
     */
    void setLinearEqualityConstraint(final LinearConstraints A);
    
    /**
     * This method sets the linear equality constraint fix(:) = b where fix(:) denotes
     * sum_i{matrix[:][i]*x[i]} = b
     *
     * @param coefficients Coefficient matrix for the linear equality constraint
     * @param values Constant term in the linear equality constraint
     */
    void setLinearEqualityConstraint(final RealMatrix coefficients, double[] values);

    /**
     * Note that order linear equality and inequality constraints is important when a maximum number
     * of parameters are to be used from the algorithm.
     *
     * This method sets the linear inequality constraint fix(:) >= b where fix(:) denotes
     * sum_i{matrix[:][i]*x[i]} >= b
     *
     * @param A the linear inequality constraints
     */
    void setLinearInequalityConstraint(final LinearConstraints A);
    
    /**
     * This method sets the linear inequality constraint fix(:) >= b where fix(:) denotes
     * sum_i{matrix[:][i]*x[i]} >= b
     *
     * @param coefficients Coefficient matrix for the linear inequality constraint
     * @param values Constant term in the linear inequality constraint
     */
    void setLinearInequalityConstraint(final RealMatrix coefficients, double[] values);

    /**
     * This method sets the lower bounds for the parameter array being minimized in least squares.
     *
     * @param lowerBounds The array containing the lower bounds for the parameter array being
     * minimized
     */
    void setLowerBound(double[] lowerBounds);

    /**
     * This method sets the upper bounds for the parameter array being minimized in least squares.
     *
     * @param upperBounds The array containing the upper bounds for the parameter array being
     * minimized
     */
    void setUpperBound(double[] upperBounds);
}
