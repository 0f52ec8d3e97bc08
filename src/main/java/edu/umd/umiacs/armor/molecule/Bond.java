package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.math.Point3d;

import java.io.Serializable;

/**
 * A bond from one atom to another.
 */
public final class Bond implements Serializable
{
	private static final long serialVersionUID = -2716598916372651428L;
	private final Atom fromAtom;
	private final Atom toAtom;

	public Bond(Atom fromAtom, Atom toAtom)
	{
		this.fromAtom = fromAtom;
		this.toAtom = toAtom;
	}

	/**
	 * @return a bond from the same from-atom, with the to-atom moved to the from-atom plus v
	 */
	public Bond createNewVector(Point3d v)
	{
		return new Bond(this.fromAtom, this.toAtom.createWithNewPosition(this.fromAtom.getPosition().add(v)));
	}

	public BondType getBondType()
	{
		return BondType.getBondType(this.fromAtom.getPrimaryInfo().getAtomName(), this.toAtom.getPrimaryInfo()
				.getAtomName());
	}

	public Atom getFromAtom()
	{
		return this.fromAtom;
	}

	public Atom getToAtom()
	{
		return this.toAtom;
	}

	/**
	 * @return the to-atom position less the from-atom position
	 */
	public Point3d getVector()
	{
		return this.toAtom.getPosition().subtract(this.fromAtom.getPosition());
	}
}
