/*
 * Defines distance and squared distance between two points, plus a per-point sub-object.
 */
package edu.umd.umiacs.armor.math;

public interface Metric<T> {
	public double distance(final T point1, final T point2);
	
	public double distanceSquard(final T point1, final T point2);
	
	public T requiredSubObject(final T point);
}
