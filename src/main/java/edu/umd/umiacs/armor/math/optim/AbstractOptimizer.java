package edu.umd.umiacs.armor.math.optim;

/**
 * This class is the abstract base class for optimization algorithms.
 * 
 */
abstract public class AbstractOptimizer<F> implements Optimizer<F>
{
    /** 
     * The function to be optimized.
     */
    private F function = null;
    
    /** Serialization UID. */
    private static final long serialVersionUID = -2757262696313921938L;
    
    @Override
    public F getFunction()
    {
        // Failing here makes a missing function show up at its first use instead of as a later
        // null dereference.
        if(function == null)
            throw new OptimizationRuntimeException("Optimization function not set.");
        return function;
    }
    
    @Override
    public void setFunction(F function)
    {
        // Null is accepted and makes getFunction throw again.
        this.function = function;
    }
}
