package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.math.Point3d;

import java.io.Serializable;

/**
 * An atom at a position. An atom is its place in the structure: equality and hashing use only its
 * primary info, so a moved copy equals the original.
 */
public class Atom implements Serializable
{
	private static final long serialVersionUID = 6214861284512355931L;
	private final PrimaryStructure primaryInfo;
	private final Point3d position;
	private final AtomType type;

	/**
	 * The type is taken from the atom name.
	 */
	public Atom(PrimaryStructure primaryInfo, Point3d position)
	{
		this(primaryInfo, position, AtomType.getAtomTypeFromFull(primaryInfo.getAtomName()));
	}

	public Atom(PrimaryStructure primaryInfo, Point3d position, AtomType type)
	{
		this.primaryInfo = primaryInfo;
		this.position = position;
		this.type = type;
	}

	public Atom createWithNewPosition(Point3d position)
	{
		return new Atom(this.primaryInfo, position, this.type);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Atom))
		{
			return false;
		}
		return this.primaryInfo.equals(((Atom)obj).primaryInfo);
	}

	public Point3d getPosition()
	{
		return this.position;
	}

	public PrimaryStructure getPrimaryInfo()
	{
		return this.primaryInfo;
	}

	public AtomType getType()
	{
		return this.type;
	}

	@Override
	public int hashCode()
	{
		return this.primaryInfo.hashCode();
	}

	@Override
	public String toString()
	{
		return this.primaryInfo + " " + this.position;
	}
}
