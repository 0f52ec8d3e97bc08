/*
 * Runs weighted non-linear least squares by handing the function, observations, weights and
 * evaluation limit held by the base class to the commons-math Levenberg-Marquardt optimizer.
 * optimize turns the commons-math limit exceptions into OptimizationRuntimeException, then
 * re-evaluates the function at the optimum to report the weighted chi-squared. setFunction and
 * setFiniteDifferenceFunction exclude each other. When a finite-difference function is set, each
 * optimize call installs a new wrapper with a step scaled from that call's start point, bypassing
 * the override so the finite-difference function is kept.
 */
package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.func.DifferentiableMultivariateVectorFunction;
import edu.umd.umiacs.armor.math.func.MultivariateVectorFunction;

import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.exception.TooManyIterationsException;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer.Optimum;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DiagonalMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.Pair;

/**
 * Weighted non-linear least squares by the Levenberg-Marquardt method: minimizes
 * sum_i{w_i*(f(x)_i - y_i)^2}.
 *
 */
public class LevenbergMarquardtOptimizer extends
        AbstractIterativeLeastSquaresOptimizer<DifferentiableMultivariateVectorFunction>
{
    /** Function whose Jacobian is taken by finite differences, or null. */
    private MultivariateVectorFunction finiteDifferenceFunction = null;

    /** Serialization UID. */
    private static final long serialVersionUID = -5213468736201640624L;

    public LevenbergMarquardtOptimizer()
    {
    }

    @Override
    public LeastSquaresResultImpl optimize(final double[] startPoint)
    {
        // The finite difference step is fixed from the start point.
        if(finiteDifferenceFunction != null)
        {
            // h is the largest magnitude in the start point; a start of (0.5, -20) gives h = 20
            // and a step of 2e-5.
            double h = 0;
            for(double value : startPoint)
                h = Math.max(h, Math.abs(value));
            // Calling super.setFunction skips this class's override, which would clear
            // finiteDifferenceFunction, so later optimize calls build a fresh wrapper for their
            // own start point.
            super.setFunction(new FiniteDifferenceDMVFWrapper(finiteDifferenceFunction,
                    h == 0 ? 1e-6 : 1e-6 * h));
        }
        final DifferentiableMultivariateVectorFunction f = getFunction();
        final double[] weights = getWeights();
        LeastSquaresBuilder builder = new LeastSquaresBuilder()
                .model(point -> {
                    // Each evaluation converts the point to an array and returns the function
                    // values with the Jacobian copied out through LinearConstraints.toArray.
                    double[] x = point.toArray();
                    return new Pair<RealVector, org.apache.commons.math3.linear.RealMatrix>(
                            new ArrayRealVector(f.value(x), false),
                            new Array2DRowRealMatrix(LinearConstraints.toArray(f.jacobian(x)), false));
                })
                .target(getObservations())
                .weight(new DiagonalMatrix(weights))
                .start(startPoint)
                .maxEvaluations(getNumberEvaluations())
                .maxIterations(getNumberEvaluations())
                .checker((iteration, previous, current) -> Math.abs(previous.getCost()*previous.getCost()
                        - current.getCost()*current.getCost()) <= getAbsPointDifference());
        Optimum optimum;
        try
        {
            optimum = new org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer()
                    .optimize(builder.build());
        }
        catch(TooManyEvaluationsException | TooManyIterationsException e)
        {
            // The cause is kept so callers can see whether the evaluation or the iteration limit
            // was hit; both limits use the same count.
            throw new OptimizationRuntimeException("Optimization did not converge in "
                    + getNumberEvaluations() + " evaluations.", e);
        }
        double[] point = optimum.getPoint().toArray();
        // This evaluation is extra and is not included in the count taken from
        // optimum.getEvaluations.
        double[] value = f.value(point);
        double[] observations = getObservations();
        double chiSquared = 0;
        for(int iter = 0;iter < value.length;iter++)
            chiSquared += weights[iter]*(value[iter] - observations[iter])*(value[iter] - observations[iter]);
        return new LeastSquaresResultImpl(point, chiSquared, optimum.getEvaluations(), value);
    }

    /**
     * Sets the function whose Jacobian is approximated by central differences, with a step of 1e-6
     * times the largest magnitude of the start point (1e-6 when it is 0).
     *
     * @param f the function to fit
     */
    public void setFiniteDifferenceFunction(MultivariateVectorFunction f)
    {
        // Takes effect at the next optimize call, which wraps f using that call's start point.
        finiteDifferenceFunction = f;
    }

    @Override
    public void setFunction(DifferentiableMultivariateVectorFunction function)
    {
        // Clearing the finite-difference function makes the next optimize use this function's own
        // Jacobian instead of rebuilding a finite-difference wrapper over it.
        finiteDifferenceFunction = null;
        super.setFunction(function);
    }
}
