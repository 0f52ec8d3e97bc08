/*
 * Holds bond definitions between two atom names, each with a minimum, maximum and mean radius, in
 * a static registry so a bond can be found by its two names in either order. Constants built
 * through the private constructor add themselves to the registry as the class initializes, while
 * the public constructor builds an unregistered instance. getBondType tries the given order, then
 * the reversed one, and throws MoleculeRuntimeException when neither is known. Equality, ordering
 * and hashing use only the two atom names, never the radii.
 */
package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.util.HashCodeUtil;
import edu.umd.umiacs.armor.util.Pair;

import java.io.Serializable;
import java.util.HashMap;

public final class BondType implements Comparable<BondType>, Serializable
{
	/**
	 * Keyed by (from, to) name pairs and filled only by the private constructor.
	 */
	private static final HashMap<Pair<String, String>, BondType> _STORED_BOND_TYPES;

	public static BondType getBondType(String fromAtomName, String toAtomName)
	{
		BondType type = BondType._STORED_BOND_TYPES.get(new Pair<String,
				String>(fromAtomName, toAtomName));
		if (type == null)
		{
			// Reversed order is the fallback: getBondType("H", "N") misses (H, N) and returns N_H,
			// while ("CB", "CA") hits CB_CA directly because both CA_CB and CB_CA are registered.
			type =
					BondType._STORED_BOND_TYPES
							.get(new Pair<String, String>(toAtomName,
									fromAtomName));
		}
		if (type == null)
		{
			throw new MoleculeRuntimeException("Uknown bond type: "
					+ fromAtomName + "-" + toAtomName + ".");
		}

		return type;
	}
	/**
	 * Static initializers run in textual order, so this block must stay above the constants; moved
	 * below them, the first constant would put into a null map and class initialization would
	 * fail.
	 */
	static
	{
		// Please keep this alphabetical.
		_STORED_BOND_TYPES =
				new HashMap<Pair<String, String>, BondType>();
	}

	/**
	 * The numbers after the names are minRadius, maxRadius and meanRadius in that order, so here
	 * 1.07 is the minimum, 1.104 the maximum and 1.090 the mean; the final true only selects the
	 * registering constructor.
	 */
	public static final BondType C_H = new BondType(
			"C", "H", 1.07, 1.104, 1.090, true);
	public static final BondType C1p_H1p = new BondType(
			"C1'", "H1'", 1.07, 1.104, 1.090, true);
	public static final BondType C2_H2 = new BondType(
			"C2", "H2", 1.07, 1.104, 1.090, true);
	public static final BondType C2p_H2p = new BondType(
			"C2'", "H2'", 1.07, 1.104, 1.090, true);
	public static final BondType C3_H3 = new BondType(
			"C3", "H3", 1.07, 1.104, 1.090, true);
	public static final BondType C3p_H3p = new BondType(
			"C3'", "H3'", 1.07, 1.104, 1.090, true);
	public static final BondType C4_H4 = new BondType(
			"C4", "H4", 1.07, 1.104, 1.090, true);
	public static final BondType C4p_H4p = new BondType(
			"C4'", "H4'", 1.07, 1.104, 1.090, true);
	public static final BondType C5_H5 = new BondType(
			"C5", "H5", 1.07, 1.104, 1.090, true);
	public static final BondType C5p_H5p = new BondType(
			"C5'", "H5'", 1.07, 1.104, 1.090, true);
	public static final BondType C5p_H5pp = new BondType(
			"C5'", "H5''", 1.07, 1.104, 1.090, true);
	public static final BondType C6_H6 = new BondType(
			"C6", "H6", 1.07, 1.104, 1.090, true);
	public static final BondType C7_H7 = new BondType(
			"C7", "H7", 1.07, 1.104, 1.090, true);
	public static final BondType C8_H8 = new BondType(
			"C8", "H8", 1.07, 1.104, 1.090, true);

	public static final BondType CA_C = new BondType(
			"CA", "C", 1.07, 1.104, 1.090, true);
	public static final BondType CA_CB = new BondType(
			"CA", "CB", 1.07, 1.104, 1.090, true);
	public static final BondType CA_HA = new BondType(
			"CA", "HA", 1.07, 1.104, 1.090, true);

	public static final BondType CB_CA = new BondType(
			"CB", "CA", 1.07, 1.104, 1.090, true);
	public static final BondType CB_HB = new BondType(
			"CB", "HB", 1.07, 1.104, 1.090, true);
	public static final BondType CD1_CG = new BondType(
			"CD1", "CG", 1.07, 1.104, 1.090, true);
	public static final BondType CD1_CG1 = new BondType(
			"CD1", "CG1", 1.07, 1.104, 1.090, true);
	public static final BondType CD2_CG = new BondType(
			"CD2", "CG", 1.07, 1.104, 1.090, true);
	public static final BondType CG_HG = new BondType(
			"CG", "HG", 1.07, 1.104, 1.090, true);
	public static final BondType CG1_CB = new BondType(
			"CG1", "CB", 1.07, 1.104, 1.090, true);
	public static final BondType CG2_CB = new BondType(
			"CG2", "CB", 1.07, 1.104, 1.090, true);

	/*
	 * Nitrogen--Carbon
	 */
	public static final BondType N_C = new BondType(
			"N", "C", 1.469, 1.499, 1.480, true);

	/*
	 * Nitrogen--Hydrogen
	 */
	public static final BondType N_H = new BondType(
			"N", "H", 0.98, 1.05, 1.020, true);
	public static final BondType N1_H1 = new BondType(
			"N1", "H1", 0.98, 1.05, 1.020, true);
	public static final BondType N3_H3 = new BondType(
			"N3", "H3", 0.98, 1.05, 1.020, true);
	public static final BondType NE1_HE1 = new BondType(
			"NE1", "HE1", 0.98, 1.05, 1.020, true);
	/**
	 * System Constants
	 */
	private static final long serialVersionUID = 4697839213512946716L;
	private final String fromAtomName;

	private final AtomType fromAtomType;

	private final double maxRadius;

	private final double meanRadius;

	private final double minRadius;

	private final String toAtomName;

	private final AtomType toAtomType;

	/**
	 * Builds a bond type that is not added to the registry, so getBondType never returns it; both
	 * names are interned and each atom type is derived from its interned name through AtomType.
	 */
	public BondType(String fromAtomName, String toAtomName,
	                double minRadius, double maxRadius, double meanRadius)
	{
		this.fromAtomName = fromAtomName.intern();
		this.toAtomName = toAtomName.intern();
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
		this.meanRadius = meanRadius;

		this.fromAtomType =
				AtomType.getAtomTypeFromFull(this.fromAtomName);
		this.toAtomType =
				AtomType.getAtomTypeFromFull(this.toAtomName);
	}

	/**
	 * The boolean is never read and only selects this overload. The instance is stored under its
	 * (from, to) pair after every field is set, and a repeated pair would replace the earlier
	 * entry.
	 */
	private BondType(String fromAtomName, String toAtomName,
	                 double minRadius, double maxRadius, double meanRadius,
	                 boolean flag)
	{
		this(fromAtomName, toAtomName, minRadius, maxRadius, meanRadius);
		BondType._STORED_BOND_TYPES.put(new Pair<String, String>(
				fromAtomName.intern(), toAtomName.intern()), this);
	}

	/**
	 * Orders by from-name, then to-name, in String natural order, ignoring radii as equals and
	 * hashCode do.
	 */
	@Override public int compareTo(BondType b)
	{
		int result = this.fromAtomName.compareTo(b.fromAtomName);
		if (result == 0)
		{
			return this.toAtomName.compareTo(b.toAtomName);
		}
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (this.getClass() != obj.getClass())
		{
			return false;
		}
		BondType other = (BondType)obj;
		if (this.fromAtomName == null)
		{
			if (other.fromAtomName != null)
			{
				return false;
			}
		}
		else if (!this.fromAtomName.equals(other.fromAtomName))
		{
			return false;
		}
		if (this.toAtomName == null)
		{
			if (other.toAtomName != null)
			{
				return false;
			}
		}
		else if (!this.toAtomName.equals(other.toAtomName))
		{
			return false;
		}
		return true;
	}

	public final String getFromAtomName()
	{
		return this.fromAtomName;
	}

	public final AtomType getFromAtomType()
	{
		return this.fromAtomType;
	}

	public double getMaxRadius()
	{
		return this.maxRadius;
	}

	public double getMeanRadius()
	{
		return this.meanRadius;
	}

	public double getMinRadius()
	{
		return this.minRadius;
	}

	public final String getToAtomName()
	{
		return this.toAtomName;
	}

	public final AtomType getToAtomType()
	{
		return this.toAtomType;
	}

	/**
	 * Starts from 23 and folds in the from-name, then the to-name, the same fields equals checks,
	 * so equal bond types hash alike.
	 */
	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashCodeUtil.hash(result, this.fromAtomName);
		result = HashCodeUtil.hash(result, this.toAtomName);
		return result;
	}
}
