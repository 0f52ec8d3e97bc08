package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.func.MultivariateVectorFunction;
import edu.umd.umiacs.armor.util.BasicUtils;

/**
 * This is the abstract class to solve weighted minimum least squares using
 * iterative non-linear optimization algorithm.
 *
 */
public abstract class AbstractIterativeLeastSquaresOptimizer<F extends MultivariateVectorFunction>
        extends AbstractIterativeOptimizer<F> implements IterativeLeastSquaresOptimizer<F>
{
    /** The observations (e.g. the y vector). */
    private double[] observations = null;
    
    /** 
     * The weights (reciprocal of the error squared). A weight is assumed to be 1
     * when set to null. 
     */
    private double[] weights = null;
    
    /** Serialization UID. */
    private static final long serialVersionUID = 709329420357209937L;

    @Override
    public double[] getErrors()
    {
        // getWeights hands back a copy or a fresh array, so overwriting it in place leaves the
        // stored weights alone. With no weights set, every error comes out as 1.
        double[] errors = getWeights();
        // A weight of 4 gives an error of sqrt(1/4) = 0.5. This inverts setErrors.
        for(int iter = 0;iter < errors.length;iter++)
        {
            //inverse of the square root of the weight (not weight squared)
            errors[iter] = BasicMath.sqrt(1 / errors[iter]);
        }
        return errors;
    }

    @Override
    public double[] getObservations()
    {
        if(observations == null)
            throw new OptimizationRuntimeException("Observations not set.");
        return observations;
    }

    @Override
    public double[] getWeights()
    {
        // The default length follows the observations, so this throws when neither weights nor
        // observations were set.
        if(weights == null)
            return BasicUtils.createArray(getObservations().length, 1.0);
        return weights.clone();
    }
    
    @Override
    public void setErrors(double[] errors)
    {
        // This replaces any weights set before. An error of 0.5 gives a weight of 1/0.25 = 4, and
        // an error of 0 gives an infinite weight.
        weights = new double[errors.length];
        for(int iter = 0;iter < errors.length;iter++)
        {
            //weight is the inverse of the error squared (not the inverse of the error)
            weights[iter] = 1 / (errors[iter]*errors[iter]);
        }
    }

    @Override
    public void setObservations(double[] observations)
    {
        // The copy keeps later changes to the caller's array out of this optimizer. A null
        // argument throws NullPointerException.
        this.observations = observations.clone();
    }

    @Override
    public void setWeights(double[] weights)
    {
        //null resets the weights to 1
        this.weights = weights == null ? null : weights.clone();
    }
}
