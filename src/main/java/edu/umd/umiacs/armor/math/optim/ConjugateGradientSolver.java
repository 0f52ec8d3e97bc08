package edu.umd.umiacs.armor.math.optim;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.ConjugateGradient;
import org.apache.commons.math3.linear.RealLinearOperator;
import org.apache.commons.math3.linear.RealVector;

/**
 * Solves Ax = b for a symmetric positive definite operator A by conjugate gradients.
 *
 */
public final class ConjugateGradientSolver
{
    /** The commons-math solver doing the work. */
    private final ConjugateGradient solver;

    /**
     * @param maxIterations the maximum iterations
     * @param relativeError the relative error of the residual at which to stop
     */
    public ConjugateGradientSolver(int maxIterations, double relativeError)
    {
        solver = new ConjugateGradient(maxIterations, relativeError, false);
    }

    /**
     * @param A the operator
     * @param b the right hand side
     * @param x0 the starting point
     * @return the solution x
     */
    public double[] solve(RealLinearOperator A, RealVector b, double[] x0)
    {
        return solver.solve(A, b, new ArrayRealVector(x0)).toArray();
    }
}
