package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.linear.QRDecomposition;
import edu.umd.umiacs.armor.math.linear.RealMatrix;
import edu.umd.umiacs.armor.util.Pair;

import java.util.ArrayList;

/**
 * This class is used to find the solutions to least squares problems subject to
 * linear equality and inequality constraints.
 *
 * Given equality constraints F(x) = Fx = b, find the minimum value of:
 *     arg min_x{||Ax-y||^2} subject to Fx = b
 *
 * The algorithm uses the active set method to find a solution. This algorithm
 * is a slight modification of the standard active set method in that it uses
 * least squares techniques to find the minimum points instead of finding the
 * lowest function point. The general technique being if an element is already
 * a part of the active set, then don't check to see if it has been violated
 * as non-overlapping constraints lead to multiple minima (minimums go to
 * infinity) therefore checking for violations of constraints already being
 * used won't necessarily give the wrong constraint.
 *
 *
 */
public final class LinearConstraintedLinearLeastSquares extends AbstractActiveSetOptimizer<RealMatrix>
        implements LinearLeastSquaresOptimizer
{
    /** A matrix to be used in the least squares problem. */
    private RealMatrix A;

    /** Serialization UID. */
    private static final long serialVersionUID = 802077058813155693L;

    /**
     * This default constructor uses the active set optimization library to
     * define a least squares solver for a linear least squares fit of a matrix
     * to a set of data.
     */
    public LinearConstraintedLinearLeastSquares()
    {
        super(1e-10);
        A = null;
    }

    /**
     * Compute the gradient of the objective function, A^T(Ax-y).
     *
     * @param x point at which the gradient will be computed
     * @param y the data the matrix is to be fit to
     * @return gradient at the specified point
     */
    private double[] computeGradient(double[] x, double[] y)
    {
        // d = Ax - y, so the result A^T(Ax-y) is the gradient of 0.5*||Ax-y||^2.
        double[] d = BasicMath.subtract(A.mult(x), y);
        return A.transpose().mult(d);
    }

    @Override
    public RealMatrix getFunction()
    {
        // Returns the stored matrix as is, which is null before setA.
        return A;
    }

    @Override
    public int maxThreads()
    {
        // Integer.MAX_VALUE places no limit on threads.
        return Integer.MAX_VALUE;
    }

    @Override
    public void setA(RealMatrix A)
    {
        // The reference is kept without copying, so later changes to the matrix affect every
        // subsequent solve.
        this.A = A;
    }

    @Override
    public void setFunction(RealMatrix A)
    {
        // Shares the single A field with setA.
        setA(A);
    }

    @Override
    public double[] solve(double[] y)
    {
        throw new OptimizationRuntimeException("Method not implemented yet.");
    }

    /**
     * This method solves the least squares problem subject to constraints using
     * a modified version of the active set algorithm.
     *
     * @param y the data the matrix is to be fit to
     * @param x0 a feasible starting point
     * @return the least squared solution
     * @throws OptimizationRuntimeException if an invalid operation is performed
     * in the algorithm
     */
    public double[] solve(double[] y, double[] x0)
    {
        // Both start as the caller's array, not a copy.
        double[] x = x0;
        double[] xprev = x0;

        //create the constraints used to find the solution in the current loop
        LinearConstraints activeConstraints = new LinearConstraints();

        //get the set of active indicee in the current loop and in the previous
        //loop (this is used to preserve the order)
        ArrayList<Pair<LinearConstraints, Integer>> currActiveSet = new ArrayList<Pair<LinearConstraints, Integer>>();
        ArrayList<Pair<LinearConstraints, Integer>> prevActiveSet = new ArrayList<Pair<LinearConstraints, Integer>>();

        //make sure the initial solution satisifies the constraints
        if(violatesConstraints(x0))
            throw new OptimizationRuntimeException("Initial solution not feasible.");

        // The loop exits only when no previously active constraint became inactive and the
        // violated set has the same size as before. Only sizes are compared, and no iteration cap
        // applies.
        while(true)
        {
            //update x and xprev
            xprev = x;

            //solve the equality constrainted least squares problem Ax= y s.t.Fx=b
            //merges the linear equality constraints with the current set of
            //active constraints
            x = solveSubProblem(y, xprev,
                    equalityConstraints.merge(activeConstraints));

            //snap x to the first valid value returned moving in the direction
            //of xprev
            x = validValueSearch(xprev, x, getConstraintAbsErrorTol());

            //compute the gradient at x
            double[] g = computeGradient(x, y);

            //keep the previous active set and find the constraint in it
            //with the most negative Lagrange multiplier, which is inactive
            prevActiveSet = currActiveSet;
            // This must run before currActiveSet is replaced, because it tests the constraints of
            // the set from the last pass.
            ArrayList<Pair<LinearConstraints, Integer>> currInactiveSet = getInactiveConstrains(
                    x, g, activeConstraints, prevActiveSet);

            //find the set of violated constraints at x and store them in the
            //current active set, then remove the inactive sets
            currActiveSet = getViolatedConstraints(x);
            // removeAll matches entries with equals, so an inactive entry is dropped only if its
            // Pair equals the one in the violated list.
            currActiveSet.removeAll(currInactiveSet);

            //check to see if the current active set matches the previous
            //active set
            if(currInactiveSet.isEmpty())
            {
                //check to see if the size of two sets are the same
                if(currActiveSet.size() == prevActiveSet.size())
                {
                    //the active set has not changed which means we have a
                    //solution
                    break;
                }
                else
                {
                    //create a new active set and continue the optimization
                    //loop, note the equality set when solving for the next
                    //value of x
                    activeConstraints = generateActiveConstraints(currActiveSet);
                }
            }
            else
            {
                //create a new active set and continue the optimization loop,
                //note the equality set when solving for the next value of x
                activeConstraints = generateActiveConstraints(currActiveSet);
            }
        }

        // x has already been moved back toward xprev by validValueSearch, so it is the snapped
        // point, not the raw subproblem solution.
        return x;
    }

    /**
     * This method solves the equality constrained least squares problem.
     * Solve Ax = y subject to constraints F(x) = Fx = b. We need to find a
     * vector z and a matrix Z such that Fx = b has solution x = x0 + Zz where
     * x0 is any vector that satisifies F(x) = Fx = b and the columns of Z
     * form a basis of the null space of F. Substituting x into the original
     * unconstrained least squares problem yields: min_z{ A(x0+Zz) - y}
     * Now define Am = AZ and ym = y - Ax0, then the above is equivelent to:
     * min_z{ Amz - ym}  which simplifies to a standard least squares problem.
     *
     * @param y the data the least squares problem is to be fit to
     * @param x0 vector that satisifies the equality constraints lesat squares
     * problem Fx = b
     * @param equalityConstraints the equality constraints Fx = b
     * @return a vector which minimizes ||A(x0+Zz) - y||^2
     */
    public double[] solveSubProblem(double[] y, double[] x0,
            LinearConstraints equalityConstraints)
    {
        //check to see if there are any equality constraints
        if(equalityConstraints.isEmpty())
        {
            //there are no constraints, so just return a normal least squares
            //problem solution
            // With no constraints this is the unconstrained QR solution, and x0 plays no part in
            // it.
            return new QRDecomposition(A).solve(y);
        }
        else
        {
            //compute the Z matrix
            RealMatrix nullSpace = equalityConstraints.getNullSpace();

            //this should never happen, but it's here in case this method is
            //used without checking the validity of the inputs
            if(nullSpace == null)
                return x0;

            // With A of m x n and a null-space basis Z of n x k, Am is m x k, so z has only k
            // unknowns.
            RealMatrix Am = A.mult(nullSpace);

            //compute ym = y - Ax0
            double[] ym = BasicMath.subtract(y, A.mult(x0));

            //generate a solution to a normal least squares problem using
            //the QR decomposition
            double[] z = new QRDecomposition(Am).solve(ym);

            //compute the solution to the original overall problem
            return BasicMath.add(x0, nullSpace.mult(z));
        }
    }
}
