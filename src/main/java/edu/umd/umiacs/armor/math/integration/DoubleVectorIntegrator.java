/*
 * Contract for integrating a two-variable function returning double arrays over the rectangle
 * [ax,bx]×[ay,by].
 */
package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.func.TwoVariableVectorFunction;

public interface DoubleVectorIntegrator {
    double[] integrate(TwoVariableVectorFunction fun, double ax, double bx,
            double ay, double by, int maxEvals);
}
