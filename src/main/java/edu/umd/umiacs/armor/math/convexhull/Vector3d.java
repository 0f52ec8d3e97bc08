package edu.umd.umiacs.armor.math.convexhull;

/**
 * Mutable 3D vector used by the hull code.
 */
public class Vector3d {
	public double x;
	public double y;
	public double z;

	public Vector3d() {
	}

	public void set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3d v) {
		set(v.x, v.y, v.z);
	}
}
