package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.MathRuntimeException;
import edu.umd.umiacs.armor.math.func.TwoVariableVectorFunction;
import edu.umd.umiacs.armor.math.func.UnivariateVectorFunction;

/**
 * The Class SimpsonDoubleVectorQuad.
 */
public class SimpsonDoubleVectorQuad implements DoubleVectorIntegrator {

    /** The integrator x. */
    final SimpsonVectorQuad integratorX;

    /** The integrator y. */
    final SimpsonVectorQuad integratorY;

    /** The real tolerance. */
    double realTolerance;

    /**
     * The Class XFunction.
     */
    private class XFunction implements UnivariateVectorFunction {

        /** The a. */
        private double a, b;

        /** The f. */
        private YFunction f;

        /** The integrator y. */
        SimpsonVectorQuad integratorY;

        /** The max evals. */
        private int maxEvals;

        /**
         * Instantiates a new x function.
         * 
         * @param f
         *            the f
         * @param integratorY
         *            the integrator y
         * @param a
         *            the a
         * @param b
         *            the b
         * @param realTolerance
         *            the real tolerance
         * @param maxEvals
         *            the max evals
         */
        public XFunction(YFunction f, SimpsonVectorQuad integratorY, double a,
                double b, double realTolerance, int maxEvals) {
            this.f = f;
            this.a = a;
            this.b = b;
            this.maxEvals = maxEvals;
            this.integratorY = integratorY;
        }

        /*
         * (non-Javadoc)
         * 
         * @see edu.umd.umiacs.armor.math.func.UnivariateVectorFunction#value(
         * double)
         */
        public double[] value(double x) {
            // x must be set before the inner integral, because the inner integrand reads it on
            // every call.
            f.setX(x);
            return integratorY.integrate(f, a, b, maxEvals);
        }
    }

    /**
     * The Class YFunction.
     */
    private class YFunction implements UnivariateVectorFunction {

        /** The f. */
        private TwoVariableVectorFunction f;

        /** The x. */
        private double x;

        /**
         * Instantiates a new y function.
         * 
         * @param f
         *            the f
         * @param x
         *            the x
         */
        public YFunction(TwoVariableVectorFunction f, double x) {
            this.f = f;
            this.x = x;
        }

        /**
         * Sets the x.
         * 
         * @param x
         *            the new x
         */
        public void setX(double x) {
            this.x = x;
        }

        /*
         * (non-Javadoc)
         * 
         * @see edu.umd.umiacs.armor.math.func.UnivariateVectorFunction#value(
         * double)
         */
        public double[] value(double y) {
            return f.value(x, y);
        }
    }

    /**
     * Instantiates a new simpson double vector quad.
     * 
     * @param realTolerance
     *            the real tolerance
     * @param absPointTolerance
     *            the abs point tolerance
     */
    public SimpsonDoubleVectorQuad(double realTolerance,
            double absPointTolerance) {
        // Integrates over y for each x, then integrates those results over x. Both levels use the
        // same tolerances.
        this.realTolerance = realTolerance;
        integratorX = new SimpsonVectorQuad(realTolerance, absPointTolerance);
        integratorY = new SimpsonVectorQuad(realTolerance, absPointTolerance);
    }

    /* (non-Javadoc)
     * @see edu.umd.umiacs.armor.math.integration.DoubleVectorIntegrator#integrate(edu.umd.umiacs.armor.math.func.TwoVariableVectorFunction, double, double, double, double, int)
     */
    public double[] integrate(TwoVariableVectorFunction f, double x1,
            double x2, double y1, double y2, int maxEvals)
            throws MathRuntimeException {
        // The initial x of 0 is never read, since XFunction.value sets x before each inner
        // integral. yfunc is mutable, so the outer and inner integrals must run one after another,
        // not concurrently.
        YFunction yfunc = new YFunction(f, 0);
        XFunction xfunc = new XFunction(yfunc, integratorY, y1, y2,
                realTolerance, maxEvals);
        // maxEvals limits the outer integral and each inner integral separately, not their total.
        return integratorX.integrate(xfunc, x1, x2, maxEvals);
    }

}
