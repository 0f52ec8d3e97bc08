/*
 * Names the place of an atom by chain, residue number and atom name, and compares and hashes by
 * all three. Atom delegates its equality here, which is what lets BasicMolecule find an atom
 * regardless of its position.
 */
package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.util.HashCodeUtil;

import java.io.Serializable;

/**
 * The place of an atom in a structure: its chain, residue number and atom name.
 */
public final class PrimaryStructure implements Serializable
{
	private static final long serialVersionUID = -3315925093432370254L;
	private final String atomName;
	private final String chainID;
	private final int residueNumber;

	public PrimaryStructure(String chainID, int residueNumber, String atomName)
	{
		this.chainID = chainID;
		this.residueNumber = residueNumber;
		this.atomName = atomName;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// The exact class must match, not only the type.
		if (obj == null || this.getClass() != obj.getClass())
		{
			return false;
		}
		PrimaryStructure other = (PrimaryStructure)obj;
		return this.residueNumber == other.residueNumber && this.chainID.equals(other.chainID)
				&& this.atomName.equals(other.atomName);
	}

	public String getAtomName()
	{
		return this.atomName;
	}

	public String getChainID()
	{
		return this.chainID;
	}

	public int getResidueNumber()
	{
		return this.residueNumber;
	}

	@Override
	public int hashCode()
	{
		int result = 23;
		// The same three fields that equals compares are hashed, so equal places get equal hashes.
		result = HashCodeUtil.hash(result, this.chainID);
		result = HashCodeUtil.hash(result, this.residueNumber);
		result = HashCodeUtil.hash(result, this.atomName);
		return result;
	}

	@Override
	public String toString()
	{
		// Prints, for example, A:12:CA.
		return this.chainID + ":" + this.residueNumber + ":" + this.atomName;
	}
}
