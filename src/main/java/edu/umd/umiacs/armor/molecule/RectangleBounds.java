/*
 * Holds the two corners of a box as given, with no check that min lies below max; BasicMolecule
 * yields infinite corners for an empty molecule.
 */
package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.math.Point3d;

import java.io.Serializable;

/**
 * An axis-aligned box given by its minimum and maximum corners.
 */
public final class RectangleBounds implements Serializable
{
	private static final long serialVersionUID = 3519740623408812563L;
	private final Point3d max;
	private final Point3d min;

	public RectangleBounds(Point3d min, Point3d max)
	{
		this.min = min;
		this.max = max;
	}

	public Point3d getMax()
	{
		return this.max;
	}

	public Point3d getMin()
	{
		return this.min;
	}
}
