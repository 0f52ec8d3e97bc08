package edu.umd.umiacs.armor.math.optim;

import java.io.Serializable;

/**
 * This class is used to store the result from optimization of a real value function.
 *
 */
public interface OptimizationResult extends Serializable, Comparable<OptimizationResult>
{
    /**
     * This method returns returns the point where the objective function is optimized.
     *
     * @return point where the objective function is optimized
     */
    double[] getPoint();

    /**
     * This method returns returns function(point) value.
     *
     * @return function(point) value
     */
    double getValue();
}
