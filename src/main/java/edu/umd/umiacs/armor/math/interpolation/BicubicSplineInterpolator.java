package edu.umd.umiacs.armor.math.interpolation;

import edu.umd.umiacs.armor.math.func.TwoVariableFunction;

import org.apache.commons.math3.analysis.interpolation.PiecewiseBicubicSplineInterpolatingFunction;

/**
 * The Class BicubicSplineInterpolator.
 */
public class BicubicSplineInterpolator {
	
	/**
	 * The Class SplineFunctionWrapper.
	 */
	private final class SplineFunctionWrapper implements TwoVariableFunction {
		
		/** The func. */
		private final PiecewiseBicubicSplineInterpolatingFunction func;

		/**
		 * Instantiates a new spline function wrapper.
		 * 
		 * @param func
		 *            the func
		 */
		public SplineFunctionWrapper(PiecewiseBicubicSplineInterpolatingFunction func) {
			this.func = func;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see edu.umd.umiacs.armor.math.func.TwoVariableFunction#value(double,
		 * double)
		 */
		public double value(double a, double b) {
			// Points outside the grid raise the commons-math OutOfRangeException unchanged.
			return func.value(a, b);
		}
	}

	/** The interpolator. */
	org.apache.commons.math3.analysis.interpolation.PiecewiseBicubicSplineInterpolator interpolator = new org.apache.commons.math3.analysis.interpolation.PiecewiseBicubicSplineInterpolator();

	/**
	 * Interpolate.
	 * 
	 * @param xValues
	 *            the x values
	 * @param yValues
	 *            the y values
	 * @param zValues
	 *            the z values
	 * @return the two variable function
	 */
	public TwoVariableFunction interpolate(double[] xValues, double[] yValues,
			double[][] zValues) {
		// xValues and yValues must be strictly increasing, and zValues[i][j] is the value at
		// (xValues[i], yValues[j]). Mismatched sizes make commons-math throw.
		return new SplineFunctionWrapper(interpolator.interpolate(xValues,
				yValues, zValues));
	}

}
