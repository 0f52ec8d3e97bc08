/*
 * Adapts the local UnivariateFunction type to Apache Commons Math's
 * IterativeLegendreGaussIntegrator, which applies an n-point Legendre-Gauss rule on subintervals
 * until the relative or absolute accuracy is met.
 */
package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.func.UnivariateFunction;

import org.apache.commons.math3.analysis.integration.IterativeLegendreGaussIntegrator;

public class LegendreGaussIntegrator {
    IterativeLegendreGaussIntegrator integrator;

    public LegendreGaussIntegrator(int n, double relativeAccuracy,
            double absoluteAccuracy) {
        integrator = new IterativeLegendreGaussIntegrator(n, relativeAccuracy,
                absoluteAccuracy);
    }

    /**
     * The iteration counts bound how many refinement passes the library makes.
     */
    public LegendreGaussIntegrator(int n, double relativeAccuracy,
            double absoluteAccuracy, int minimalIterationCount,
            int maximalIterationCount) {
        integrator = new IterativeLegendreGaussIntegrator(n, relativeAccuracy,
                absoluteAccuracy, minimalIterationCount, maximalIterationCount);
    }

    /**
     * Wraps f in an anonymous Commons function that forwards each evaluation; maxEval caps the
     * library's evaluations.
     */
    public double integrate(final UnivariateFunction f, double lower,
            double upper, int maxEval) {
        org.apache.commons.math3.analysis.UnivariateFunction func = new org.apache.commons.math3.analysis.UnivariateFunction() {
            public double value(double x) {
                return f.value(x);
            }
        };
        return integrator.integrate(maxEval, func, lower, upper);
    }

}
