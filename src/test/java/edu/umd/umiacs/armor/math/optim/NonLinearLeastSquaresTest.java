/*
 * Checks the finite-difference Jacobian wrapper and the Levenberg–Marquardt optimizer on a
 * three-parameter decay a·exp(−b t) + c, sampled at seven times. Synthetic observations come from
 * MODEL at (3, 0.7, 1) plus fixed noise. The same optimizer fits them twice, first with finite
 * differences and then with an analytic Jacobian, and the two answers must agree. Along the way
 * the test checks weights derived from errors, the reported chi-squared and RMS, and the failure
 * paths.
 */
package edu.umd.umiacs.armor.math.optim;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.func.DifferentiableMultivariateVectorFunction;
import edu.umd.umiacs.armor.math.func.MultivariateVectorFunction;
import edu.umd.umiacs.armor.math.linear.Array2dRealMatrix;
import edu.umd.umiacs.armor.math.linear.RealMatrix;

import org.junit.jupiter.api.Test;

class NonLinearLeastSquaresTest {
	/**
	 * Seven sample times; MODEL sizes its output by T.length, so every noise and error array here
	 * must also have seven entries.
	 */
	static final double[] T = { 0, 0.5, 1, 1.5, 2, 2.5, 3 };

	// a * exp(-b t) + c
	static final MultivariateVectorFunction MODEL = p -> {
		double[] v = new double[T.length];
		for (int i = 0; i < T.length; i++)
			v[i] = p[0] * Math.exp(-p[1] * T[i]) + p[2];
		return v;
	};

	/**
	 * MODEL allocates a new array on each call, so adding noise in place leaves later MODEL
	 * results untouched.
	 */
	static double[] observations(double[] noise) {
		double[] y = MODEL.value(new double[] { 3, 0.7, 1 });
		for (int i = 0; i < y.length; i++)
			y[i] += noise[i];
		return y;
	}

	@Test
	void finiteDifferenceJacobianMatchesTheDerivatives() {
		// f(x) = (x0·x1, sin x0); at (0.5, 2) the exact Jacobian is [[2, 0.5], [cos 0.5, 0]],
		// checked for both central and one-sided differences.
		MultivariateVectorFunction f = x -> new double[] { x[0] * x[1], Math.sin(x[0]) };
		double[] x = { 0.5, 2 };
		for (boolean central : new boolean[] { true, false }) {
			FiniteDifferenceDMVFWrapper wrapper = new FiniteDifferenceDMVFWrapper(f, 1e-6, central);
			RealMatrix J = wrapper.jacobian(x);
			assertEquals(2, J.get(0, 0), 1e-5);
			assertEquals(0.5, J.get(0, 1), 1e-5);
			assertEquals(Math.cos(0.5), J.get(1, 0), 1e-5);
			assertEquals(0, J.get(1, 1), 1e-5);
		}
		// For x² at 1 with step 0.1, a central difference gives (1.21 − 0.81)/0.2 = 2 exactly,
		// while a forward one would give 2.1, so this pins the two-argument constructor to central
		// differences.
		assertEquals(2, new FiniteDifferenceDMVFWrapper(x2 -> new double[] { x2[0] * x2[0] }, 0.1).jacobianArray(
				new double[] { 1 })[0][0], 1e-12);
		FiniteDifferenceDMVFWrapper wrapper = new FiniteDifferenceDMVFWrapper(f, 1e-6, false);
		assertThrows(IllegalArgumentException.class, () -> wrapper.jacobian(new double[] { Double.NaN, 1 }));
		// With step 1.0 at 0.5, a central difference evaluates log(−0.5), which is NaN, and the
		// wrapper must reject it.
		FiniteDifferenceDMVFWrapper log = new FiniteDifferenceDMVFWrapper(p -> new double[] { Math.log(p[0]) }, 1.0);
		assertThrows(IllegalArgumentException.class, () -> log.jacobian(new double[] { 0.5 }));
	}

	@Test
	void levenbergMarquardtFitsWithFiniteDifferencesAndWithAnalyticJacobian() {
		double[] noise = { 0.01, -0.02, 0.015, -0.01, 0.005, 0.01, -0.015 };
		double[] errors = { 0.01, 0.02, 0.01, 0.02, 0.01, 0.02, 0.01 };
		LevenbergMarquardtOptimizer lm = new LevenbergMarquardtOptimizer();
		// Weights exist only after observations and errors have been set.
		assertThrows(OptimizationRuntimeException.class, () -> lm.getWeights());
		lm.setObservations(observations(noise));
		lm.setErrors(errors);
		// Weight is 1/error²: errors[1] = 0.02 gives 1/0.0004 = 2500.
		assertEquals(1.0 / 0.0004, lm.getWeights()[1], 1e-9);
		assertArrayEquals(errors, lm.getErrors(), 1e-15);
		lm.setFiniteDifferenceFunction(MODEL);
		// The start (1, 1, 0) is far from the truth; the 0.1 tolerance allows for the added noise.
		LeastSquaresResultImpl fd = lm.optimize(new double[] { 1, 1, 0 });
		assertArrayEquals(new double[] { 3, 0.7, 1 }, fd.getPoint(), 0.1);
		double[] value = MODEL.value(fd.getPoint());
		// Chi-squared is recomputed as the sum of squared residuals, each divided by its error²,
		// i.e. weighted by getWeights.
		double chi2 = 0;
		for (int i = 0; i < T.length; i++)
			chi2 += (value[i] - lm.getObservations()[i]) * (value[i] - lm.getObservations()[i]) / (errors[i] * errors[i]);
		assertEquals(chi2, fd.getChiSquared(), 1e-9);
		// RMS divides by the number of observations (7), not by the degrees of freedom.
		assertEquals(Math.sqrt(chi2 / T.length), fd.getRMS(), 1e-12);
		assertArrayEquals(value, fd.getFunctionValue(), 1e-12);

		lm.setFunction(new DifferentiableMultivariateVectorFunction() {
			@Override
			public double[] value(double[] p) {
				return MODEL.value(p);
			}

			@Override
			public RealMatrix jacobian(double[] p) {
				double[][] J = new double[T.length][];
				for (int i = 0; i < T.length; i++) {
					double e = Math.exp(-p[1] * T[i]);
					// Partial derivatives per row: ∂/∂a = e, ∂/∂b = −a·t·e, ∂/∂c = 1.
					J[i] = new double[] { e, -p[0] * T[i] * e, 1 };
				}
				return new Array2dRealMatrix(J, false);
			}
		});
		LeastSquaresResultImpl analytic = lm.optimize(new double[] { 1, 1, 0 });
		assertArrayEquals(fd.getPoint(), analytic.getPoint(), 1e-4);

		// Passing null resets the weights to all ones.
		lm.setWeights(null);
		assertArrayEquals(new double[] { 1, 1, 1, 1, 1, 1, 1 }, lm.getWeights());
		// A two-evaluation budget cannot reach convergence, so optimize must throw.
		lm.setNumberEvaluations(2);
		assertThrows(OptimizationRuntimeException.class, () -> lm.optimize(new double[] { 1, 1, 0 }));
	}
}
