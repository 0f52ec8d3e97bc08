package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.linear.RealMatrix;

/**
 * This is the interface for solvers of the linear least squares problem
 * min_x{||Ax-y||_2^2}.
 *
 */
public interface LinearLeastSquaresOptimizer
{
    /**
     * This method returns the maximum number of threads used during the least
     * squares optimization.
     *
     * @return the maximum number of threads used during the least squares
     * optimization
     */
    int maxThreads();

    /**
     * This method sets the A matrix to be used in the solution to minimize
     * ||Ax-y||_2^2
     *
     * @param A the A matrix used to solve least squares problems
     */
    void setA(RealMatrix A);

    /**
     * This method solves the least squares problem for:
     * y = A*x
     *
     * @param y observation set of data
     * @return the least squares solution x
     * @throws OptimizationRuntimeException if the matrix has not been set
     * @throws IllegalArgumentException if the size of the y array is not equal
     * to the number of rows of the A matrix
     */
    double[] solve(double[] y);
}
