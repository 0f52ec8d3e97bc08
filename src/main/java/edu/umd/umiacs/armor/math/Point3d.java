/*
 * Immutable 3D point or vector whose arithmetic always returns a new instance. rotate multiplies
 * by a Rotation and inverseRotate by its transpose, so for an orthogonal matrix
 * p.rotate(R).inverseRotate(R) returns p up to rounding.
 */
package edu.umd.umiacs.armor.math;

import java.io.Serializable;

/**
 * Immutable point, or vector, in 3D.
 */
public final class Point3d implements Serializable {
	private static final long serialVersionUID = -1829271593315722190L;
	public final double x;
	public final double y;
	public final double z;

	public Point3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point3d add(Point3d p) {
		return new Point3d(x + p.x, y + p.y, z + p.z);
	}

	public double distance(Point3d p) {
		return subtract(p).length();
	}

	/**
	 * @return R^T * this
	 */
	public Point3d inverseRotate(Rotation R) {
		// Reads R down its columns rather than across its rows, which applies the transpose
		// without building it.
		return new Point3d(R.get(0, 0) * x + R.get(1, 0) * y + R.get(2, 0) * z,
				R.get(0, 1) * x + R.get(1, 1) * y + R.get(2, 1) * z,
				R.get(0, 2) * x + R.get(1, 2) * y + R.get(2, 2) * z);
	}

	public boolean isOrigin() {
		// The comparison is exact, so a rounding residue such as 1e-17 is not treated as the
		// origin; -0.0 still counts as zero.
		return x == 0 && y == 0 && z == 0;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * @return R * this
	 */
	public Point3d rotate(Rotation R) {
		return new Point3d(R.get(0, 0) * x + R.get(0, 1) * y + R.get(0, 2) * z,
				R.get(1, 0) * x + R.get(1, 1) * y + R.get(1, 2) * z,
				R.get(2, 0) * x + R.get(2, 1) * y + R.get(2, 2) * z);
	}

	public Point3d subtract(Point3d p) {
		return new Point3d(x - p.x, y - p.y, z - p.z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
