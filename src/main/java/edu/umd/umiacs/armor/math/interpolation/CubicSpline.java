package edu.umd.umiacs.armor.math.interpolation;

import edu.umd.umiacs.armor.math.MathRuntimeException;

import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;
import org.apache.commons.math3.exception.OutOfRangeException;

/**
 * The Class CubicSpline.
 */
public final class CubicSpline {
	
	/** The poly function. */
	PolynomialSplineFunction polyFunction;

	/**
	 * Instantiates a new cubic spline.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @throws MathRuntimeException
	 *             the math runtime exception
	 */
	public CubicSpline(double x[], double y[]) throws MathRuntimeException {
		// x must be strictly increasing and the same length as y, with at least three points.
		polyFunction = new SplineInterpolator().interpolate(x, y);
	}

	/**
	 * Value.
	 * 
	 * @param x
	 *            the x
	 * @return the double
	 */
	public double value(double x) {
		try {
			return polyFunction.value(x);
		} catch (OutOfRangeException e) {
			// Rewraps the exception and keeps the cause, so callers only need to catch
			// MathRuntimeException.
			throw new MathRuntimeException(e.getMessage(), e);
		}
	}

}
