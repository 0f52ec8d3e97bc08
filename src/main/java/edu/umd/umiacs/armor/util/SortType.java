package edu.umd.umiacs.armor.util;

/**
 * Orders that values can be sorted in.
 */
public enum SortType {
	/** Ascending by absolute value. */
	ABSOLUTE_ASCENDING
}
