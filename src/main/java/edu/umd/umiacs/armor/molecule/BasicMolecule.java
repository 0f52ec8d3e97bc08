/*
 * Holds a molecule's atoms in the order given, together with a map from each atom to its index,
 * both built once in the constructor, which rejects two equal atoms (atoms are equal when their
 * chain, residue number and atom name match). Geometric queries scan the list, while lookups by
 * atom go through the map. Methods that yield a changed molecule, combine and deuterate, build a
 * new list and a new BasicMolecule, so neither the list nor the map of an instance changes after
 * construction.
 */
package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.math.Point3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A molecule made only of its own atoms, held in the order given: no atom is a solvent or a
 * displaced atom.
 */
public final class BasicMolecule implements Molecule
{
	private static final long serialVersionUID = -8519287303717493412L;
	private final ArrayList<Atom> atoms;
	/**
	 * Index of each atom in atoms; since atom equality ignores position, an atom at another
	 * position finds the same entry.
	 */
	private final HashMap<Atom, Integer> atomIndex;

	/**
	 * @throws DuplicateAtomException
	 *             if two of the atoms are equal
	 */
	public BasicMolecule(List<? extends Atom> atoms) throws DuplicateAtomException
	{
		// Copying keeps later changes to the caller's list from reaching this molecule.
		this.atoms = new ArrayList<Atom>(atoms);
		this.atomIndex = new HashMap<Atom, Integer>(atoms.size());
		for (int index = 0; index < this.atoms.size(); index++)
		{
			Atom atom = this.atoms.get(index);
			// put returns the earlier index when an equal atom is already stored, so two atoms
			// with the same chain, residue and name throw at the second one, even at different
			// positions.
			if (this.atomIndex.put(atom, index) != null)
			{
				throw new DuplicateAtomException("Duplicate atom: " + atom, atom);
			}
		}
	}

	@Override
	public Point3d center()
	{
		double x = 0, y = 0, z = 0;
		for (Atom atom : this.atoms)
		{
			x += atom.getPosition().x;
			y += atom.getPosition().y;
			z += atom.getPosition().z;
		}
		// An empty molecule gives 0/0, so each coordinate is NaN.
		int n = this.atoms.size();
		return new Point3d(x / n, y / n, z / n);
	}

	@Override
	public BasicMolecule combine(List<? extends Atom> atoms) throws DuplicateAtomException
	{
		// This molecule is left as is; an atom equal to one of this molecule's makes the new
		// constructor throw.
		ArrayList<Atom> list = new ArrayList<Atom>(this.atoms);
		list.addAll(atoms);
		return new BasicMolecule(list);
	}

	@Override
	public BasicMolecule combine(Molecule mol) throws DuplicateAtomException
	{
		return combine(mol.getAtoms());
	}

	/**
	 * Turns the given fraction of the hydrogens, spread evenly in atom order, into deuterium.
	 */
	@Override
	public BasicMolecule deuterate(double strength)
	{
		ArrayList<Atom> list = new ArrayList<Atom>(this.atoms.size());
		int hydrogenCount = 0;
		for (Atom atom : this.atoms)
		{
			// Hydrogens are counted in atom order; with strength 0.5 the first (round 0.5 = 1 > 0)
			// turns, the second (round 1.0 = 1, not above round 0.5 = 1) stays, the third (2 > 1)
			// turns. Strength 0 turns none and 1 turns all.
			if (atom.getType() == AtomType.HYDROGEN)
			{
				// the k-th hydrogen turns when round(k * strength) steps up, so that round(n * strength) of n turn
				if (Math.round((hydrogenCount + 1) * strength) > Math.round(hydrogenCount * strength))
				{
					atom = new Atom(atom.getPrimaryInfo(), atom.getPosition(), AtomType.DEUTERIUM);
				}
				hydrogenCount++;
			}
			list.add(atom);
		}
		// Every atom keeps its primary info and this molecule had no duplicates, so the check
		// finds none; the checked exception is only wrapped.
		try
		{
			return new BasicMolecule(list);
		}
		catch (DuplicateAtomException e)
		{
			throw new MoleculeRuntimeException(e);
		}
	}

	@Override
	public double distanceToCore(int atomIndex)
	{
		// Returns 0 for every index.
		return 0.0;
	}

	/**
	 * @return the distance to the nearest atom
	 */
	@Override
	public double distanceToCore(Point3d other)
	{
		// An empty molecule gives positive infinity.
		double min = Double.POSITIVE_INFINITY;
		for (Atom atom : this.atoms)
		{
			min = Math.min(min, atom.getPosition().distance(other));
		}
		return min;
	}

	@Override
	public boolean exists(Atom atom)
	{
		return this.atomIndex.containsKey(atom);
	}

	@Override
	public Atom getAtom(int index)
	{
		return this.atoms.get(index);
	}

	/**
	 * @return the position of the atom of this molecule equal to the given one
	 */
	@Override
	public Point3d getAtomPosition(Atom atom) throws AtomNotFoundException
	{
		// Found by equality, so the position returned is this molecule's, not the argument's.
		Integer index = this.atomIndex.get(atom);
		if (index == null)
		{
			throw new AtomNotFoundException("Could not find in the molecule atom: " + atom, atom);
		}
		return this.atoms.get(index).getPosition();
	}

	@Override
	public Point3d getAtomPosition(int index)
	{
		return this.atoms.get(index).getPosition();
	}

	@Override
	public double[][] getAtomPositionArray()
	{
		double[][] positions = new double[this.atoms.size()][];
		for (int index = 0; index < positions.length; index++)
		{
			Point3d p = getAtomPosition(index);
			positions[index] = new double[] { p.x, p.y, p.z };
		}
		return positions;
	}

	@Override
	public double[] getAtomPositionSingleArray()
	{
		int n = this.atoms.size();
		double[] positions = new double[3 * n];
		for (int index = 0; index < n; index++)
		{
			Point3d p = getAtomPosition(index);
			// All x come first, then all y, then all z: for two atoms, x0 x1 y0 y1 z0 z1.
			positions[index] = p.x;
			positions[n + index] = p.y;
			positions[2 * n + index] = p.z;
		}
		return positions;
	}

	@Override
	public List<Atom> getAtoms()
	{
		return Collections.unmodifiableList(this.atoms);
	}

	/**
	 * @return the radius of the sphere whose volume is the solvent volume the atom displaces
	 */
	@Override
	public double getAtomSurfaceRadius(int index)
	{
		// Solves V = 4/3 pi r^3 for r; the pseudo water volume 4/3 pi 1.4^3 gives 1.4.
		return Math.cbrt(3.0 * getAtomType(index).getExcludedWaterVolume() / (4.0 * Math.PI));
	}

	@Override
	public AtomType getAtomType(int index)
	{
		return this.atoms.get(index).getType();
	}

	@Override
	public RectangleBounds getBounds()
	{
		return bounds(false);
	}

	private RectangleBounds bounds(boolean surface)
	{
		// Infinite starts let the first atom set both corners; with no atoms the corners stay
		// infinite.
		double[] min = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
		double[] max = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (int index = 0; index < this.atoms.size(); index++)
		{
			Point3d p = getAtomPosition(index);
			// Surface bounds widen each atom by its radius on every axis.
			double r = surface ? getAtomSurfaceRadius(index) : 0.0;
			double[] coords = { p.x, p.y, p.z };
			for (int axis = 0; axis < 3; axis++)
			{
				min[axis] = Math.min(min[axis], coords[axis] - r);
				max[axis] = Math.max(max[axis], coords[axis] + r);
			}
		}
		return new RectangleBounds(new Point3d(min[0], min[1], min[2]), new Point3d(max[0], max[1], max[2]));
	}

	@Override
	public List<Atom> getCloseAtoms(Point3d stdAtom, double radius)
	{
		ArrayList<Atom> list = new ArrayList<Atom>();
		for (Atom atom : this.atoms)
		{
			// Atoms at exactly the radius are included.
			if (atom.getPosition().distance(stdAtom) <= radius)
			{
				list.add(atom);
			}
		}
		return list;
	}

	@Override
	public List<Atom> getClosestAtoms(double x, double y, double z, int index)
	{
		return getClosestAtoms(new Point3d(x, y, z), index);
	}

	/**
	 * @return the numAtoms nearest atoms, nearest first
	 */
	@Override
	public List<Atom> getClosestAtoms(final Point3d p, int numAtoms)
	{
		ArrayList<Atom> list = new ArrayList<Atom>(this.atoms);
		// A copy is sorted, so this molecule's order is kept; the sort is stable, so atoms at
		// equal distance keep their atom order.
		list.sort(Comparator.comparingDouble(atom -> atom.getPosition().distance(p)));
		// Asking for more atoms than exist returns them all, in a new list.
		return new ArrayList<Atom>(list.subList(0, Math.min(numAtoms, list.size())));
	}

	@Override
	public RectangleBounds getSurfaceBounds()
	{
		return bounds(true);
	}

	@Override
	public boolean isCloserThan(Point3d p, double distance)
	{
		// Strict: a point at exactly the distance is not closer.
		return distanceToCore(p) < distance;
	}

	@Override
	public boolean isDisplacedAtom(int index)
	{
		// No atom of this molecule is ever displaced.
		return false;
	}

	@Override
	public boolean isSolventAtom(int index)
	{
		// No atom of this molecule is ever a solvent.
		return false;
	}

	@Override
	public Iterator<Atom> iterator()
	{
		// The iterator comes from an unmodifiable view, so remove is not supported.
		return getAtoms().iterator();
	}

	/**
	 * @return twice the largest distance of an atom from the center
	 */
	@Override
	public double maxAtomDistance()
	{
		// Distances are taken from the mean position, and twice the largest is never below the
		// exact diameter; atoms at 0, 0 and 10 on a line give center 10/3 and 40/3, against 10
		// exact.
		Point3d center = center();
		double max = 0.0;
		for (Atom atom : this.atoms)
		{
			max = Math.max(max, atom.getPosition().distance(center));
		}
		return 2.0 * max;
	}

	/**
	 * @return the largest distance between two atoms
	 */
	@Override
	public double maxAtomDistanceExact()
	{
		// Checks each pair once; fewer than two atoms give 0.
		double max = 0.0;
		for (int i = 0; i < this.atoms.size(); i++)
		{
			for (int j = i + 1; j < this.atoms.size(); j++)
			{
				max = Math.max(max, getAtomPosition(i).distance(getAtomPosition(j)));
			}
		}
		return max;
	}

	@Override
	public int size()
	{
		return this.atoms.size();
	}
}
