/*
 * Static helpers for double arrays: a new array filled with one value, and text through
 * Arrays.toString.
 */
package edu.umd.umiacs.armor.util;

import java.util.Arrays;

/**
 * Small array helpers.
 */
public final class BasicUtils {
	private BasicUtils() {
	}

	public static double[] createArray(int size, double value) {
		double[] array = new double[size];
		Arrays.fill(array, value);
		return array;
	}

	public static String toString(double[] array) {
		return Arrays.toString(array);
	}
}
