package edu.umd.umiacs.armor.math.optim;

import java.io.Serializable;

/**
 * This is the interface for optimizing a given object.
 *
 */
public interface Optimizer<F> extends Serializable
{
    /**
     * This method returns the function being optimized.
     *
     * @return the function being optimized
     * @throws OptimizationRuntimeException if the function was never set
     */
    F getFunction();

    /**
     * This allows the set of objective functions to optimized to be changed.
     *
     * @param function the objective function to be used in the optimization
     */
    void setFunction(F function);
}
