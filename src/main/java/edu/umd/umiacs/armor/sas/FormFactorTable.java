package edu.umd.umiacs.armor.sas;

import edu.umd.umiacs.armor.molecule.Molecule;

/**
 * Provides a (possibly Q dependent) table of form factors.
 * A form factor table must contain a list of possible Q values and should
 * provide logic for computing the form factor of an atom given the atom type
 * and a buried depth.
 */
public interface FormFactorTable {

	/**
	 * Returns the atomic form factor for the given atom in the given molecule
	 * at the given q intensity accounting for its type and location.
	 * Asymptotic performance of O(1).
	 *
	 * @param molecule The molecule.
	 * @param atomIndex The index of the atom in the molecule.
	 * @param qIndex The index of the q value.
	 * @return The form factor.
	 * @throws SasRuntimeException if the resulting value is invalid.
	 */
	public double getFormFactor(Molecule molecule, int atomIndex, int qIndex);

	/**
	 * Returns the atomic form factor intensity for the
	 * given molecule differentiated by atom type and location
	 * evaluated at all the q values stores in this table.
	 * Runs in O(n) time where n is number of atoms.
	 * This essentially calls getFormFactor on all the
	 * atoms in the molecule in the order in which
	 * they are stored in the molecule.
	 *
	 * @param molecule The molecule.
	 * @return The form factor intensities f(i,q) where i is id of atom and q is id of q value.
	 * @throws SasRuntimeException if the resulting value is invalid.
	 */
	public double[][] getFormFactorArray(Molecule molecule);

	/**
	 * Form factors of the first molecule of a pair, shaped like getFormFactorArray.
	 */
	public double[][] getFormFactorArrayFrom(Molecule m1);

	/**
	 * Form factors of the second molecule of a pair, shaped like getFormFactorArray.
	 */
	public double[][] getFormFactorArrayTo(Molecule m2);

	/**
	 * Returns a copy of the q array.
	 * @return the q array
	 */
	public double[] getQArray();

	/**
	 * Single-value counterpart of getFormFactorArrayFrom.
	 */
	public double getFormFactorFrom(Molecule m1, int atomIndex, int qIndex);

	/**
	 * Single-value counterpart of getFormFactorArrayTo.
	 */
	public double getFormFactorTo(Molecule m2, int atomIndex, int qIndex);

	/**
	 * Returns the maximum q value.
	 * @return the maximum q value
	 */
	public double getMaxQ();

	/**
	 * Returns the minimum q value.
	 * @return the minimum q value
	 */
	public double getMinQ();

	/**
	 * Number of q values. Valid qIndex values run from 0 to sizeQ() - 1, and 0 means the table is
	 * empty.
	 */
	public int sizeQ();

	/**
	 * Returns the q value at qIndex, in table order.
	 */
	public double getQ(int qIndex);

}
