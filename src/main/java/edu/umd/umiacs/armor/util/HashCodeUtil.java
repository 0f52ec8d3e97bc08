package edu.umd.umiacs.armor.util;

/**
 * Helper for building hash codes field by field.
 */
public final class HashCodeUtil {
	private HashCodeUtil() {
	}

	/**
	 * Folds the hash code of o into seed; a null object adds 0.
	 */
	public static int hash(int seed, Object o) {
		return seed * 37 + (o == null ? 0 : o.hashCode());
	}
}
