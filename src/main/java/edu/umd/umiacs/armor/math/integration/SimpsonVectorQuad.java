package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.MathRuntimeException;
import edu.umd.umiacs.armor.math.func.UnivariateVectorFunction;

/**
 * Adaptive Simpson quadrature of every component of a vector function at once.
 */
public class SimpsonVectorQuad implements UnivariateVectorIntegrator {

	/** The absolute tolerance. */
	private final double absPointTolerance;

	/** The relative tolerance. */
	private final double realTolerance;

	public SimpsonVectorQuad(double realTolerance, double absPointTolerance) {
		this.realTolerance = realTolerance;
		this.absPointTolerance = absPointTolerance;
	}

	/**
	 * An interval is split until, for each component, the two halves differ from the whole by at
	 * most 15 times max(absPointTolerance, realTolerance times the halves' sum).
	 * 
	 * @throws MathRuntimeException
	 *           when more than workLimit evaluations would be needed
	 */
	@Override
	public double[] integrate(UnivariateVectorFunction fun, double ax, double bx, int workLimit) {
		int[] evals = { 0 };
		double[] fa = value(fun, ax, evals, workLimit);
		double[] fm = value(fun, 0.5 * (ax + bx), evals, workLimit);
		double[] fb = value(fun, bx, evals, workLimit);
		return integrate(fun, ax, bx, fa, fm, fb, simpson(ax, bx, fa, fm, fb), evals, workLimit);
	}

	private double[] integrate(UnivariateVectorFunction fun, double a, double b, double[] fa, double[] fm,
			double[] fb, double[] whole, int[] evals, int workLimit) {
		double m = 0.5 * (a + b);
		double[] flm = value(fun, 0.5 * (a + m), evals, workLimit);
		double[] frm = value(fun, 0.5 * (m + b), evals, workLimit);
		double[] left = simpson(a, m, fa, flm, fm);
		double[] right = simpson(m, b, fm, frm, fb);
		double[] sum = new double[whole.length];
		boolean accepted = true;
		for (int iter = 0; iter < sum.length; iter++) {
			sum[iter] = left[iter] + right[iter];
			if (Math.abs(sum[iter] - whole[iter]) > 15 * Math.max(absPointTolerance, realTolerance * Math.abs(sum[iter])))
				accepted = false;
		}
		if (accepted)
			return sum;
		left = integrate(fun, a, m, fa, flm, fm, left, evals, workLimit);
		right = integrate(fun, m, b, fm, frm, fb, right, evals, workLimit);
		for (int iter = 0; iter < sum.length; iter++)
			sum[iter] = left[iter] + right[iter];
		return sum;
	}

	private static double[] simpson(double a, double b, double[] fa, double[] fm, double[] fb) {
		double[] s = new double[fa.length];
		for (int iter = 0; iter < s.length; iter++)
			s[iter] = (b - a) / 6.0 * (fa[iter] + 4.0 * fm[iter] + fb[iter]);
		return s;
	}

	private static double[] value(UnivariateVectorFunction fun, double x, int[] evals, int workLimit) {
		if (++evals[0] > workLimit)
			throw new MathRuntimeException("Integration needs more than " + workLimit + " function evaluations.");
		return fun.value(x);
	}
}
