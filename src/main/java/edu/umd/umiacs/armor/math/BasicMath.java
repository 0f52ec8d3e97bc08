/*
 * Static numeric and vector helpers with no shared state. The element-wise vector methods size
 * their result by the first argument and never modify their inputs.
 */
package edu.umd.umiacs.armor.math;

/**
 * Basic numeric and vector helpers; vector methods return new arrays.
 */
public final class BasicMath {
	private BasicMath() {
	}

	/**
	 * Lengths are taken from a, so b must be at least as long; any extra entries of b are ignored.
	 */
	public static double[] add(double[] a, double[] b) {
		double[] c = new double[a.length];
		for (int iter = 0; iter < a.length; iter++)
			c[iter] = a[iter] + b[iter];
		return c;
	}

	public static double cos(double x) {
		return Math.cos(x);
	}

	public static double cube(double x) {
		return x * x * x;
	}

	public static double max(double[] x) {
		// On an empty array the loop never runs, so max returns negative infinity and min returns
		// positive infinity.
		double max = Double.NEGATIVE_INFINITY;
		for (double value : x)
			max = Math.max(max, value);
		return max;
	}

	public static double min(double[] x) {
		double min = Double.POSITIVE_INFINITY;
		for (double value : x)
			min = Math.min(min, value);
		return min;
	}

	public static double[] mult(double[] a, double b) {
		double[] c = new double[a.length];
		for (int iter = 0; iter < a.length; iter++)
			c[iter] = a[iter] * b;
		return c;
	}

	/**
	 * @return the smallest multiple of m that is at least n
	 */
	public static int nearestMultiple(int n, int m) {
		// Integer division rounds the sum down, giving a round-up for positive n; n = 10, m = 4
		// gives (13 / 4) * 4 = 12, and n = 8 gives 8. m must not be 0.
		return ((n + m - 1) / m) * m;
	}

	/**
	 * @return the Euclidean norm of x
	 */
	public static double norm(double[] x) {
		double sum = 0;
		for (double value : x)
			sum += value * value;
		return Math.sqrt(sum);
	}

	public static double sqrt(double x) {
		return Math.sqrt(x);
	}

	public static double square(double x) {
		return x * x;
	}

	public static double[] subtract(double[] a, double[] b) {
		double[] c = new double[a.length];
		for (int iter = 0; iter < a.length; iter++)
			c[iter] = a[iter] - b[iter];
		return c;
	}
}
