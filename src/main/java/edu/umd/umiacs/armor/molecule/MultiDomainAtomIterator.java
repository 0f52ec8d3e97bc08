/*
 * Walks the atoms of several molecules as one sequence in list order: each molecule's iterator is
 * taken at construction, and next returns from the first one that still has atoms, so the second
 * molecule starts only after the first is exhausted. Removal is unsupported.
 */
package edu.umd.umiacs.armor.molecule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class MultiDomainAtomIterator implements Iterator<Atom>
{

	private final ArrayList<Iterator<Atom>> iteratorList;

	public MultiDomainAtomIterator(List<? extends Molecule> molList)
	{
		this.iteratorList = new ArrayList<Iterator<Atom>>(molList.size());
		for (Molecule mol : molList)
		{
			this.iteratorList.add(mol.iterator());
		}
	}

	@Override
	public boolean hasNext()
	{
		for (Iterator<Atom> iter : this.iteratorList)
		{
			if (iter.hasNext())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public Atom next()
	{
		for (Iterator<Atom> iter : this.iteratorList)
		{
			if (iter.hasNext())
			{
				return iter.next();
			}
		}
		throw new NoSuchElementException();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
