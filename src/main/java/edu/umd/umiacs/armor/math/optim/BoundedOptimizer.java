package edu.umd.umiacs.armor.math.optim;

/**
 * This class is the marker interface for bounded function optimizations.
 *  
 */
public interface BoundedOptimizer<F> extends Optimizer<F>
{
    /**
     * This overloaded method sets the lower and upper bounds for the parameters
     * being optimized.
     * 
     * @param lowerBounds Lower bounds on the parameter vector
     * @param upperBounds Upper bounds on the parameters vector
     */
    void setBounds(double[] lowerBounds,double[] upperBounds);
}
