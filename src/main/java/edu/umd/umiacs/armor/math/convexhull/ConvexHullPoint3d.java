/*
 * Point type for the convex hull code: a Vector3d built from coordinates, from another vector, or
 * with no arguments.
 */
package edu.umd.umiacs.armor.math.convexhull;

public final class ConvexHullPoint3d extends Vector3d {
	public ConvexHullPoint3d(double x, double y, double z) {
		super();
		super.set(x, y, z);
	}

	public ConvexHullPoint3d(Vector3d v) {
		super();
		super.set(v);
	}

	public ConvexHullPoint3d() {
		super();
	}
}
