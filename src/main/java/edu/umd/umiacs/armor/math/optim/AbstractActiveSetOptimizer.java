package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.linear.RealMatrix;
import edu.umd.umiacs.armor.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Base of optimizers that keep linear equality and inequality constraints, and bounds, for an
 * active set method. The bounds are held as the inequality rows x_i >= l_i and -x_i >= -u_i.
 *
 */
public abstract class AbstractActiveSetOptimizer<F> implements LinearlyConstrainedOptimizer<F>
{
    /** Absolute tolerance on the constraints. */
    private final double constraintAbsErrorTol;

    /** The equality constraints Fx = b. */
    protected LinearConstraints equalityConstraints = new LinearConstraints();

    /** The general inequality constraints. */
    private LinearConstraints inequalityConstraints = new LinearConstraints();

    /** The lower bounds as inequality rows. */
    private LinearConstraints lowerBoundConstraints = new LinearConstraints();

    /** The upper bounds as inequality rows. */
    private LinearConstraints upperBoundConstraints = new LinearConstraints();

    /** Serialization UID. */
    private static final long serialVersionUID = 2911560766125536215L;

    protected AbstractActiveSetOptimizer(double constraintAbsErrorTol)
    {
        this.constraintAbsErrorTol = constraintAbsErrorTol;
    }

    /**
     * @param sign 1 for lower bounds, -1 for upper bounds
     */
    private static LinearConstraints boundConstraints(double[] bounds, double sign)
    {
        double[][] rows = new double[bounds.length][bounds.length];
        double[] values = new double[bounds.length];
        for(int iter = 0;iter < bounds.length;iter++)
        {
            rows[iter][iter] = sign;
            values[iter] = sign*bounds[iter];
        }
        return new LinearConstraints(rows, values);
    }

    private LinearConstraints[] inequalities()
    {
        return new LinearConstraints[] {inequalityConstraints, lowerBoundConstraints, upperBoundConstraints};
    }

    /**
     * @return the given (set, row) entries as one set of constraints
     */
    protected LinearConstraints generateActiveConstraints(List<Pair<LinearConstraints, Integer>> list)
    {
        double[][] rows = new double[list.size()][];
        double[] values = new double[list.size()];
        for(int iter = 0;iter < rows.length;iter++)
        {
            rows[iter] = list.get(iter).x.coefficients[list.get(iter).y];
            values[iter] = list.get(iter).x.values[list.get(iter).y];
        }
        return new LinearConstraints(rows, values);
    }

    public double getConstraintAbsErrorTol()
    {
        return constraintAbsErrorTol;
    }

    /**
     * @return the entry of previous with the most negative Lagrange multiplier (below -1e-12) of g
     * over the equality rows and the rows of previous, or none when g is not in the span of those
     * rows (the last step was stopped by a new row)
     */
    protected ArrayList<Pair<LinearConstraints, Integer>> getInactiveConstrains(double[] x, double[] g,
            LinearConstraints active, List<Pair<LinearConstraints, Integer>> previous)
    {
        ArrayList<Pair<LinearConstraints, Integer>> inactive = new ArrayList<Pair<LinearConstraints, Integer>>();
        if(previous.isEmpty())
            return inactive;
        // the least-squares solution lambda of [F^T C^T] lambda = g, dependent rows allowed
        org.apache.commons.math3.linear.RealMatrix rows = new Array2DRowRealMatrix(
                equalityConstraints.merge(generateActiveConstraints(previous)).coefficients, false).transpose();
        RealVector gradient = new ArrayRealVector(g, false);
        RealVector lambda = new SingularValueDecomposition(rows).getSolver().solve(gradient);
        if(rows.operate(lambda).subtract(gradient).getNorm() > 1e-8*Math.max(1, gradient.getNorm()))
            return inactive;
        int release = -1;
        double min = -1e-12;
        for(int iter = 0;iter < previous.size();iter++)
            if(lambda.getEntry(equalityConstraints.size() + iter) < min)
            {
                min = lambda.getEntry(equalityConstraints.size() + iter);
                release = iter;
            }
        if(release >= 0)
            inactive.add(previous.get(release));
        return inactive;
    }

    /**
     * @return every inequality row with c*x - b <= tolerance, as (set, row)
     */
    protected ArrayList<Pair<LinearConstraints, Integer>> getViolatedConstraints(double[] x)
    {
        ArrayList<Pair<LinearConstraints, Integer>> violated = new ArrayList<Pair<LinearConstraints, Integer>>();
        for(LinearConstraints set : inequalities())
            for(int row = 0;row < set.size();row++)
                if(set.residual(row, x) <= constraintAbsErrorTol)
                    violated.add(new Pair<LinearConstraints, Integer>(set, row));
        return violated;
    }

    @Override
    public void setBounds(double[] lowerBounds, double[] upperBounds)
    {
        setLowerBound(lowerBounds);
        setUpperBound(upperBounds);
    }

    @Override
    public void setLinearEqualityConstraint(double[][] coefficients, double[] values)
    {
        equalityConstraints = new LinearConstraints(coefficients, values);
    }

    @Override
    public void setLinearEqualityConstraint(LinearConstraints A)
    {
        equalityConstraints = A;
    }

    @Override
    public void setLinearEqualityConstraint(RealMatrix coefficients, double[] values)
    {
        equalityConstraints = new LinearConstraints(coefficients, values);
    }

    @Override
    public void setLinearInequalityConstraint(LinearConstraints A)
    {
        inequalityConstraints = A;
    }

    @Override
    public void setLinearInequalityConstraint(RealMatrix coefficients, double[] values)
    {
        inequalityConstraints = new LinearConstraints(coefficients, values);
    }

    @Override
    public void setLowerBound(double[] lowerBounds)
    {
        lowerBoundConstraints = boundConstraints(lowerBounds, 1);
    }

    @Override
    public void setUpperBound(double[] upperBounds)
    {
        upperBoundConstraints = boundConstraints(upperBounds, -1);
    }

    /**
     * @return x, or where the segment from xprev to x first meets an inequality that x is below
     * -tol of, so that no inequality is below -tol there
     */
    protected double[] validValueSearch(double[] xprev, double[] x, double tol)
    {
        double alpha = 1;
        for(LinearConstraints set : inequalities())
            for(int row = 0;row < set.size();row++)
            {
                double r0 = set.residual(row, xprev);
                double r1 = set.residual(row, x);
                if(r1 < -tol)
                    alpha = Math.min(alpha, Math.max(0, r0/(r0 - r1)));
            }
        double[] valid = new double[x.length];
        for(int iter = 0;iter < x.length;iter++)
            valid[iter] = xprev[iter] + alpha*(x[iter] - xprev[iter]);
        return valid;
    }

    /**
     * @return true when an equality is off by more than the tolerance or an inequality is below
     * -tolerance
     */
    public boolean violatesConstraints(double[] x)
    {
        for(int row = 0;row < equalityConstraints.size();row++)
            if(Math.abs(equalityConstraints.residual(row, x)) > constraintAbsErrorTol)
                return true;
        for(LinearConstraints set : inequalities())
            for(int row = 0;row < set.size();row++)
                if(set.residual(row, x) < -constraintAbsErrorTol)
                    return true;
        return false;
    }
}
