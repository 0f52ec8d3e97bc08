package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.BasicMath;

/**
 * This class is used to store the output from the least squares algorithms.
 *
 */
public class LeastSquaresResultImpl extends OptimizationResultImpl implements
        LeastSquaresOptimizationResult
{
    /** chi-squared statistic value. */
    private final double chiSquared;

    /** Function value. */
    private final double[] functionValue;

    /** Serialization UID. */
    private static final long serialVersionUID = -7672990491181435024L;

    /**
     * This constructor creates an least squares optimization result with all the necessary
     * parameters.
     *
     * @param point point result
     * @param chiSquared chi-squared statistic value
     * @param numEvals number of evaluations to optimize the presented problem
     * @param functionValue value of the function at the optimization result
     */
    public LeastSquaresResultImpl(double[] point, double chiSquared, int numEvals,
            double[] functionValue)
    {
        //the value of the result is the RMS
        super(point, BasicMath.sqrt(chiSquared / functionValue.length), numEvals);

        //copy the function value
        this.functionValue = functionValue.clone();

        //set chi-squared
        this.chiSquared = chiSquared;
    }

    @Override
    public double getChiSquared()
    {
        // Returned exactly as passed to the constructor, not recomputed from the function value.
        return chiSquared;
    }

    @Override
    public double[] getFunctionValue()
    {
        // The clone keeps callers from changing the stored function value.
        return functionValue.clone();
    }

    @Override
    public double getRMS()
    {
        // The constructor stored sqrt(chiSquared / n) as the value. For example, a chi-squared of
        // 8 over 2 values gives an RMS of 2. An empty function value gives a non-finite RMS.
        return getValue();
    }
}
