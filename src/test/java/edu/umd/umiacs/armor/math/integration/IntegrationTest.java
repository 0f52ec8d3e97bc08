/*
 * Checks integrators and interpolators against closed forms: Gauss-Legendre rules in one and two
 * dimensions with odd and even node counts, an iterative Legendre-Gauss integrator, a vector
 * Simpson rule over a rectangle, and cubic and bicubic splines. It also checks their exceptions
 * outside the data range and for a hard integrand.
 */
package edu.umd.umiacs.armor.math.integration;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.MathRuntimeException;
import edu.umd.umiacs.armor.math.func.TwoVariableFunction;
import edu.umd.umiacs.armor.math.interpolation.BicubicSplineInterpolator;
import edu.umd.umiacs.armor.math.interpolation.CubicSpline;

import org.apache.commons.math3.exception.OutOfRangeException;
import org.junit.jupiter.api.Test;

class IntegrationTest {
	@Test
	void gaussLegendreIntegratesWithOddAndEvenNodeCounts() {
		GuassLegendreIntegration2D gl = new GuassLegendreIntegration2D();
		for (int n : new int[] { 5, 6 }) {
			// The integral of e^x over [0, 1] is e - 1.
			assertEquals(Math.E - 1, gl.integrate(Math::exp, 0, 1, n), 1e-8);
			// x^2 y over [0,2]x[1,3] = 8/3 * 4
			assertEquals(32.0 / 3.0, gl.integrate((x, y) -> x * x * y, 0, 2, 1, 3, n), 1e-10);
		}
	}

	@Test
	void legendreGaussIntegratesIteratively() {
		LegendreGaussIntegrator integrator = new LegendreGaussIntegrator(3, 1e-10, 1e-12);
		// The integral of sin over [0, pi] is 2.
		assertEquals(2.0, integrator.integrate(Math::sin, 0, Math.PI, 10000), 1e-9);
	}

	@Test
	void simpsonDoubleVectorQuadIntegratesEveryComponent() {
		SimpsonDoubleVectorQuad quad = new SimpsonDoubleVectorQuad(1e-10, 1e-12);
		double[] result = quad.integrate((x, y) -> new double[] { 1, x * y, Math.sin(x) * Math.cos(y) }, 0, 1, 0,
				Math.PI / 2, 100000);
		// Over [0, 1] x [0, pi/2]: 1 gives the area pi/2; x y gives (1/2)(pi^2/8) = pi^2/16; sin x
		// cos y gives (1 - cos 1) * 1.
		assertEquals(Math.PI / 2, result[0], 1e-9);
		assertEquals(Math.PI * Math.PI / 16, result[1], 1e-9);
		assertEquals(1 - Math.cos(1), result[2], 1e-8);
		// With a limit argument of only 20, the steep exp(10 x y) is expected to end in
		// MathRuntimeException instead of a result.
		assertThrows(MathRuntimeException.class, () -> quad.integrate((x, y) -> new double[] { Math.exp(10 * x * y) }, 0,
				1, 0, 1, 20));
	}

	@Test
	void splinesInterpolateAndRejectPointsOutside() {
		CubicSpline spline = new CubicSpline(new double[] { 0, 1, 2, 3 }, new double[] { 0, 2, 4, 6 });
		// The knots lie on y = 2x, so 1.5 interpolates to 3.
		assertEquals(3.0, spline.value(1.5), 1e-12);
		// 3.5 lies past the last knot at 3.
		assertThrows(MathRuntimeException.class, () -> spline.value(3.5));

		// a bilinear function on a non-uniform grid is interpolated exactly
		double[] x = { 0, 0.5, 1.5, 2, 3 }, y = { -1, 0, 0.7, 2, 2.5 };
		double[][] z = new double[5][5];
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				z[i][j] = 1 + 2 * x[i] - y[j] + 0.5 * x[i] * y[j];
		TwoVariableFunction f = new BicubicSplineInterpolator().interpolate(x, y, z);
		// (1.37, 1.61) lies inside the grid, away from any node, so this checks exactness between
		// nodes.
		assertEquals(1 + 2 * 1.37 - 1.61 + 0.5 * 1.37 * 1.61, f.value(1.37, 1.61), 1e-12);
		// x = 3.5 is past the last grid value 3.
		assertThrows(OutOfRangeException.class, () -> f.value(3.5, 0));
	}
}
