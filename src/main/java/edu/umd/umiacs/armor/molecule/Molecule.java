package edu.umd.umiacs.armor.molecule;

import edu.umd.umiacs.armor.math.Point3d;

import java.io.Serializable;
import java.util.List;

/**
 * A molecule whose atoms can be iterated and addressed by index. The index-based methods share one
 * atom order with the position arrays.
 */
public interface Molecule extends Serializable, Iterable<Atom>
{

	public Point3d center();

	public Molecule combine(List<? extends Atom> atoms)
			throws DuplicateAtomException;

	public Molecule combine(Molecule mol)
			throws DuplicateAtomException;

	public Molecule deuterate(double strength);

	public double distanceToCore(int atomIndex);

	public double distanceToCore(Point3d other);

	public boolean exists(Atom atom);

	public Atom getAtom(int index);

	public Point3d getAtomPosition(Atom atom)
			throws AtomNotFoundException;

	public Point3d getAtomPosition(int index);

	/**
	 * Returns atom positions for all atoms contained by the given Molecule.
	 * 
	 * @return double[][] position matrix where 0 index is x-, 1 is y-, and 2 is z-axis.
	 * @see #getAtomPositionSingleArray()
	 */
	public double[][] getAtomPositionArray();

	/**
	 * Returns atom positions for all atoms contained by the given Molecule in a single dimension array: [x-coords,
	 * y-coords, z-coords] with size = 3*mol.size(). The index for the positions is used for other methods (e.g.
	 * getAtomType, getSurfaceRadius).
	 */
	public double[] getAtomPositionSingleArray();

	public List<Atom> getAtoms();

	/**
	 * Takes the same atom index as the position arrays. In the single array of n atoms, atom i's
	 * y-coordinate is at n+i; for example, n=4 and i=1 give index 5.
	 */
	public double getAtomSurfaceRadius(int index);

	public AtomType getAtomType(int index);

	public RectangleBounds getBounds();

	public List<? extends Atom> getCloseAtoms(Point3d stdAtom, double radius);

	public List<? extends Atom> getClosestAtoms(double x, double y, double z, int index);

	public List<? extends Atom> getClosestAtoms(Point3d p, int numAtoms);

	public RectangleBounds getSurfaceBounds();

	public boolean isCloserThan(Point3d p, double distance);

	public boolean isDisplacedAtom(int index);

	public boolean isSolventAtom(int index);

	public double maxAtomDistance();

	public double maxAtomDistanceExact();

	/**
	 * Number of atoms; it sets the length of each block in the single position array.
	 */
	public int size();
}
