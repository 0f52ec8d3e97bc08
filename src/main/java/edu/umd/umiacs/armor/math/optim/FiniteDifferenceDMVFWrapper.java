package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.func.DifferentiableMultivariateVectorFunction;
import edu.umd.umiacs.armor.math.func.MultivariateVectorFunction;
import edu.umd.umiacs.armor.math.linear.Array2dRealMatrix;
import edu.umd.umiacs.armor.math.linear.RealMatrix;
import edu.umd.umiacs.armor.util.BasicUtils;

/**
 * Wrapper to approximate the gradient and Jacobian using finite differences given a non-linear 
 * multivariate vector function.
 *
 */
public final class FiniteDifferenceDMVFWrapper implements DifferentiableMultivariateVectorFunction
{
    /** Multivariate vector function used for optimization. */
    private final MultivariateVectorFunction f;

    /** Increment to use when approximating the gradient. */
    private final double h;

    /** 
     * Flag to denote if a central difference scheme is to be used to approximate the derivative.
     * P'(x) ~ (P(x+h)-P(x-h)) / 2h
     */
    private final boolean centralDifference;

    /**
     * This constructor approximates the gradient of a multivariate vector function using finite 
     * difference using a central difference scheme.
     *
     * @param f Function to be optimized
     * @param h Increment to use when approximating the gradient
     */
    public FiniteDifferenceDMVFWrapper(MultivariateVectorFunction f, double h)
    {
        // Central differences cost 2n evaluations for n inputs, while forward differences cost
        // n+1.
        this(f, h, true);        
    }

    /**
     * This constructor approximates the gradient of a multivariate vector function using finite 
     * difference.
     *
     * @param f Function to be optimized
     * @param h Increment to use when approximating the gradient
     * @param centralDifference Flag to denote if a central difference scheme is to be used to
     * approximate the derivative
     */
    public FiniteDifferenceDMVFWrapper(MultivariateVectorFunction f, double h,
            boolean centralDifference)
    {
        // h is not checked. With an h of 0 every entry becomes 0/0, which is NaN.
        this.f = f;
        this.h = h;
        this.centralDifference = centralDifference;
    }

    /**
     * Solve for the Jacobian matrix at the specified point.
     *
     * @param x the point at which the Jacobian is evaluated
     * @return the Jacobian matrix at the specified point
     * @throws IllegalArgumentException if the point or the function values contain NaN
     */
    @Override
    public final RealMatrix jacobian(double[] x)
    {
        return new Array2dRealMatrix(jacobianArray(x), false);
    }
    
    /**
     * Solve for the Jacobian matrix at the specified point.
     *
     * @param x the point at which the Jacobian is evaluated
     * @return the Jacobian matrix at the specified point
     * @throws IllegalArgumentException if the point or the function values contain NaN
     */
    public final double[][] jacobianArray(double[] x)
    {
        //check to make sure there are no NaNs in x
        for(double val : x)
            if(Double.isNaN(val))
                throw new IllegalArgumentException("Function input value is NaN for array "+
                        BasicUtils.toString(x)+".");
        
        //function value at x (only needed for forward difference) and the step denominator
        double[] f0 = null;
        // diff is the denominator of every column: h for forward differences, 2h for central ones.
        double diff;
        if(!centralDifference)
        {
            //compute the function at the x point and make sure it doesn't have
            //any NaNs
            f0 = f.value(x);
            for(double val : f0)
                if(Double.isNaN(val))
                    throw new IllegalArgumentException("Function returned NaN for input "+
                                    BasicUtils.toString(x)+".");
            
            // The forward step spans x to x+h.
            diff = h;
        }
        else
            diff = 2*h;
        
        //copy x for perturbing the variable
        final double[] argTemp = x.clone();

        //the function at the perturbed points
        double[] fh;
        // fprev ends up as f(x) in forward mode or f(x-h*e_i) in central mode. When x is empty the
        // loop never runs and the method returns null.
        double[] fprev;
        
        //the jacobian matrix, allocated once the output function dimension is known
        double[][] J = null;
        
        //iterate over the jacobian
        for(int xIter = 0;xIter < argTemp.length;xIter++)
        {
            //perturb the input dimension
            argTemp[xIter] += h;

            //compute the function at the point and check for NaNs
            fh = f.value(argTemp);
            // Every evaluation is checked, so a NaN at any perturbed point stops the whole
            // Jacobian.
            for(double val : fh)
                if(Double.isNaN(val))
                    throw new IllegalArgumentException("Function returned NaN for input "+
                                    BasicUtils.toString(argTemp)+".");

            //allocate the array if not allocated before
            if(J == null)
                J = new double[fh.length][x.length];
            
            //compute the finite difference for index xIter
            //if it is forward difference, then the numerator is fh - f0 and
            //the denominator is h. If it is central difference, then the
            //numerator is fh - f(x-h) and the denominator is 2h.
            if(!centralDifference)
            {
                //use the f(x) value
                fprev = f0;
                
                //pertub the variable back to its original value
                argTemp[xIter] -= h;
            }
            else
            {
                //compute the f(x-h) value
                argTemp[xIter] -= 2*h;
                // argTemp holds x_i - h at this point. For x_i = 1 and h = 0.1 it goes 1.1, then
                // 0.9, then back to 1.0 up to rounding.
                fprev = f.value(argTemp);
                
                //check for NaNs
                for(double val : fprev)
                    if(Double.isNaN(val))
                        throw new IllegalArgumentException("Function returned NaN for input "+
                                        BasicUtils.toString(argTemp)+".");
                

                //pertub the variable back to its original value
                argTemp[xIter] += h;
            }
            
            //compute the output function difference for x+h and x-h (or x)
            //and divide by 2h (or h) to get the jacobian column value
            for(int yIter = 0;yIter < J.length;yIter++)
                J[yIter][xIter] = (fh[yIter] - fprev[yIter]) / diff;
        }
        
        //return the Jacobian, note it is being wrapped but not cloned
        return J;
    }

    /**
     * This method evaluates the wrapped function at the input point x.
     *
     * @param x Input point at which to evaluate the function
     * @return The function value
     */
    @Override
    public final double[] value(double[] x)
    {
        // Plain evaluation skips the NaN checks that jacobianArray applies.
        return f.value(x);
    }
}
