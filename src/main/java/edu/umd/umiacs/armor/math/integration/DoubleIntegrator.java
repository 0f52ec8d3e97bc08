/*
 * Contract for integrating a two-variable function over the rectangle [ax,bx]×[ay,by].
 */
package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.func.TwoVariableFunction;

public interface DoubleIntegrator {
    public double integrate(TwoVariableFunction fun, double ax, double bx,
            double ay, double by, int maxEvals);
}
