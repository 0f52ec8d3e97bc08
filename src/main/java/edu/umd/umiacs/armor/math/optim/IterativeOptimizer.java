package edu.umd.umiacs.armor.math.optim;

/**
 * This is the interface for solving the optimization problem using an iterative
 * technique.
 *
 */
public interface IterativeOptimizer<F> extends Optimizer<F>
{
    /**
     * This resets the absolute point difference tolerance.
     *
     * @param pointDifference the absolute point difference tolerance
     */
    void setAbsPointDifference(double pointDifference);

    /**
     * This method returns absolute point difference used as convergence indicator.
     * abs(fval-prevFval) <= absPointDifference
     *
     * @return absolute point difference used as convergence
     */
    double getAbsPointDifference();

    /**
     * This method returns number of times the function is evaluated when solving the problem.
     *
     * @return number of times the function is evaluated when solving the problem
     */
    int getNumberEvaluations();

    /**
     * This is the main optimization method. The point returned is the parameter
     * vector x which minimizes F(x) with or without bounds on x.
     *
     * @param startPoint point from which to start the optimization
     * @return the optimization result with point, function evaluation, number
     * of iterations and exit flag
     */
    OptimizationResult optimize(final double[] startPoint);

    /**
     * This method sets the number of times the function is evaluated when solving the problem.
     *
     * @param numberEvaluations number of times the function is evaluated when solving the problem
     */
    void setNumberEvaluations(int numberEvaluations);
}
