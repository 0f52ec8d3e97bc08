package edu.umd.umiacs.armor.math.optim;

/**
 * This class is used to store the result of an optimization, ordered by its value.
 *
 */
public class OptimizationResultImpl implements OptimizationResult
{
    /** Number of function evaluations used to find the point. */
    private final int numEvals;

    /** The point found. */
    private final double[] point;

    /** Function value at the point. */
    private final double value;

    /** Serialization UID. */
    private static final long serialVersionUID = -3482609314734932208L;

    /**
     * @param point point found, which is copied
     * @param value function value at the point
     * @param numEvals number of evaluations used to find the point
     */
    public OptimizationResultImpl(double[] point, double value, int numEvals)
    {
        this.point = point.clone();
        this.value = value;
        this.numEvals = numEvals;
    }

    @Override
    public int compareTo(OptimizationResult o)
    {
        return Double.compare(value, o.getValue());
    }

    /**
     * @return number of function evaluations used to find the point
     */
    public int getNumberEvaluations()
    {
        return numEvals;
    }

    @Override
    public double[] getPoint()
    {
        return point.clone();
    }

    @Override
    public double getValue()
    {
        return value;
    }
}
