package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This class represents a specific model (or copy) from an atomic structure, like a PDB or mmCIF file. All atoms in the
 * structure are stored regardless of whether they are located in one or multiple chains.
 */
public final class Model implements Serializable
{

	/**
	 * This ArrayList holds the atoms which are considered "normal" row entries in a PDB file because they are not HETATM.
	 */
	private final ArrayList<Atom> atoms;
	/**
	 * This HashMap holds all atom look-ups.
	 */
	private final HashMap<Atom, Atom> atomsHashMap;
	/**
	 * This ArrayList holds the atoms which are considered "special" row entries in a PDB file because they are HETATM.
	 */
	private final ArrayList<Atom> hetAtoms;
	/**
	 * This HashMap holds all special atom look-ups.
	 */
	private final HashMap<Atom, Atom> hetAtomsHashMap;

	private static final long serialVersionUID = -5964964382046494538L;

	/**
	 * Constructor.
	 *
	 * @param list
	 *            list of standard atoms
	 * @param hetList
	 *            list of special atoms
	 */
	public Model(List<? extends Atom> list, List<? extends Atom> hetList)
	{
		// Duplicates, as judged by Atom.equals, are dropped and the first occurrence keeps its
		// position. Standard and het atoms are de-duplicated separately. A null hetList gives an
		// empty het list; a null list throws.
		int listSize = list.size();
		this.atoms = new ArrayList<Atom>(listSize);
		this.atomsHashMap = new HashMap<Atom, Atom>(listSize);
		this.hetAtoms = new ArrayList<Atom>();
		this.hetAtomsHashMap = new HashMap<Atom, Atom>();
		for (Atom a : list)
		{
			if (!this.atomsHashMap.containsKey(a))
			{
				this.atomsHashMap.put(a, a);
				this.atoms.add(a);
			}
		}
		if (hetList != null)
		{
			for (Atom a : hetList)
			{
				if (!this.hetAtomsHashMap.containsKey(a))
				{
					this.hetAtomsHashMap.put(a, a);
					this.hetAtoms.add(a);
				}
			}
		}
	}

	/**
	 * Returns null rather than an empty molecule when there are no het atoms.
	 * DuplicateAtomException is rethrown as PdbException.
	 */
	public BasicMolecule createBasicHetMolecule() throws PdbException
	{
		try
		{
			if (this.hetAtoms.isEmpty())
			{
				return null;
			}
			return new BasicMolecule(this.hetAtoms);
		}
		catch (DuplicateAtomException e)
		{
			throw new PdbException(e);
		}
	}

	public BasicMolecule createBasicMolecule() throws PdbException
	{
		try
		{
			return new BasicMolecule(this.atoms);
		}
		catch (DuplicateAtomException e)
		{
			throw new PdbException(e);
		}
	}

	/**
	 * Creates a BasicMolecule for this model but excludes certain specified residues.
	 *
	 * @param excludedList
	 *            list of Pair objects where each element in the pair is: (chain id, residue number).
	 * @return BasicMolecule for this model
	 * @throws PdbException
	 *             if there is a problem with PDB structure
	 */
	public BasicMolecule createBasicMolecule(List<Pair<String, Integer>> excludedList)
			throws PdbException
	{
		// With a null or empty exclusion list, the model's own list is passed on uncopied.
		// Exclusion matches on both chain ID and residue number, and only standard atoms are
		// considered.
		ArrayList<Atom> atomList = this.atoms;
		if (excludedList != null && excludedList.size() > 0)
		{
			HashSet<Pair<String, Integer>> excludedHash =
					new HashSet<Pair<String, Integer>>(excludedList);
			atomList = new ArrayList<Atom>();
			for (Atom atom : this.atoms)
			{
				if (!excludedHash.contains(new Pair<String, Integer>(atom
						.getPrimaryInfo()
						.getChainID(), atom
						.getPrimaryInfo()
						.getResidueNumber())))
				{
					atomList.add(atom);
				}
			}
		}
		try
		{
			return new BasicMolecule(atomList);
		}
		catch (DuplicateAtomException e)
		{
			throw new PdbException(e);
		}
	}

	/**
	 * The index counts the sorted chain names from getModelChains, which come only from standard
	 * atoms. Het atoms are kept only if their chain ID matches that chain.
	 */
	public Model createChain(int index)
	{
		/*
		 * Get list of chains.
		 */
		ArrayList<String> chains = this.getModelChains();

		/*
		 * Create list of atoms in chain given its name value.
		 */
		ArrayList<Atom> chainAtoms = new ArrayList<Atom>();
		ArrayList<Atom> chainHetAtoms = new ArrayList<Atom>();
		for (Atom atom : this.atoms)
		{
			if (atom.getPrimaryInfo().getChainID().equals(chains.get(index)))
			{
				chainAtoms.add(atom);
			}
		}
		for (Atom atom : this.hetAtoms)
		{
			if (atom.getPrimaryInfo().getChainID().equals(chains.get(index)))
			{
				chainHetAtoms.add(atom);
			}
		}

		/*
		 * Create a new Model.
		 */
		return new Model(chainAtoms, chainHetAtoms);
	}

	public Model createChain(String name)
	{
		/*
		 * Get list of chains.
		 */
		ArrayList<String> chains = this.getModelChains();

		/*
		 * Find index of chain whose name we are looking for.
		 */
		int index = chains.indexOf(name);
		if (index < 0)
		{
			throw new MoleculeRuntimeException(
					"Chain name not found: " + name + ".");
		}

		/*
		 * Create a new Model from the given chain.
		 */
		return this.createChain(index);
	}

	/**
	 * Returns the stored instance equal to the argument, searching standard atoms before het
	 * atoms. Returns null if neither holds it.
	 */
	public Atom get(Atom atom)
	{
		Atom a = this.atomsHashMap.get(atom);
		if (a == null)
		{
			return this.hetAtomsHashMap.get(atom);
		}
		return a;
	}

	/**
	 * Uses one combined index: standard atoms first, then het atoms. With 100 standard and 5 het
	 * atoms, index 102 gives het atom 2.
	 */
	public Atom get(int index)
	{
		if (index < this.atoms.size())
		{
			return this.atoms.get(index);
		}
		return this.hetAtoms.get(index - this.atoms.size());
	}

	public Atom getAtom(int index)
	{
		return this.atoms.get(index);
	}

	public Atom getHetAtom(int index)
	{
		return this.hetAtoms.get(index);
	}

	/**
	 * Given a Bond, this function returns the Bond adjusted for this model. The point is that two edges created from the
	 * same structure but separately may be set to different chains even though the chains have the same name and this
	 * could pose problems in validation. In other words, the ordering of the chains matters for the bond atoms but only
	 * when the chains are identical by string match. This method finds the Atom corresponding to the Bond in the current
	 * model and then creates a new Bond where the from- and to-Atoms are taken from the model and not from the given
	 * Bond.
	 *
	 * @param bond
	 *            Bond object
	 * @return Bond adjusted for model
	 * @throws AtomNotFoundException
	 *             if an Atom from the given Bond is not part of this model
	 */
	public Bond getModelBond(Bond bond) throws AtomNotFoundException
	{
		/*
		 * Find if from-Atom exists in this model. If it does, use the same index to retrieve the corresponding Atom from
		 * the current model.
		 */
		int atom1Index = this.atoms.indexOf(bond.getFromAtom());
		// Only standard atoms are searched, so a bond involving a het atom throws here.
		if (atom1Index < 0)
		{
			throw new AtomNotFoundException(
					"Could not find in the model atom: " + bond.getFromAtom(),
					bond.getFromAtom());
		}

		/*
		 * Same for to-Atom.
		 */
		int atom2Index = this.atoms.indexOf(bond.getToAtom());
		if (atom2Index < 0)
		{
			throw new AtomNotFoundException(
					"Could not find in the model atom: " + bond.getToAtom(),
					bond.getToAtom());
		}

		/*
		 * Create a new Bond based on the current model atoms.
		 */
		return new Bond(this.atoms.get(atom1Index), this.atoms.get(atom2Index));
	}

	/**
	 * Distinct chain IDs of standard atoms, sorted lexicographically. This order defines the index
	 * used by createChain(int).
	 */
	public ArrayList<String> getModelChains()
	{
		ArrayList<String> chains = new ArrayList<String>();
		for (Atom atom : this.atoms)
		{
			int index = chains.indexOf(atom.getPrimaryInfo().getChainID());
			if (index < 0)
			{
				/*
				 * Found new chain name, add to list.
				 */
				chains.add(atom.getPrimaryInfo().getChainID());
			}
		}
		Collections.sort(chains);
		return chains;
	}

	/**
	 * Uses the same combined index as get(int) and also puts the new atom in the matching lookup
	 * map in place of the old one.
	 */
	protected void set(int index, Atom atom)
	{
		if (index < this.atoms.size())
		{
			this.atomsHashMap.remove(this.atoms.set(index, atom));
			this.atomsHashMap.put(atom, atom);
		}
		else
		{
			this.hetAtomsHashMap.remove(this.hetAtoms.set(index - this.atoms.size(), atom));
			this.hetAtomsHashMap.put(atom, atom);
		}
	}

	/**
	 * Counts both standard and het atoms. toString prints only the standard ones.
	 */
	public int size()
	{
		return this.atoms.size() + this.hetAtoms.size();
	}

	public int sizeAtoms()
	{
		return this.atoms.size();
	}

	public int sizeHetAtoms()
	{
		return this.hetAtoms.size();
	}

	/**
	 * Het atoms are not included.
	 */
	@Override public String toString()
	{
		StringBuilder str = new StringBuilder();
		for (Atom a : this.atoms)
		{
			str.append(a.toString() + "\n");
		}
		return str.toString();
	}
}
