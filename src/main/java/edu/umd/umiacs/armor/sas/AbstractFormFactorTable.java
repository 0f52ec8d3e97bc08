/*
 * Computes per-atom, per-q form factors for a molecule from a fixed array of q values, and leaves
 * the three kinds of raw value to subclasses. getFormFactor chooses the kind from the atom's role
 * in the molecule and checks that the result is finite. Every array method and every From/To
 * variant goes through it, so all paths share the same dispatch and checks. The q array is
 * validated once at construction and is only read after that.
 */
package edu.umd.umiacs.armor.sas;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.molecule.AtomType;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;

public abstract class AbstractFormFactorTable implements Serializable, FormFactorTable {

	private static final long serialVersionUID = -1103263547354125826L;
	protected final double[] qValues;

	/**
	 * Rejects any negative, NaN or infinite q before storing it; an empty array passes and gives a
	 * sizeQ of 0. The array is kept by reference, not copied, so later writes by the caller show
	 * through getQ.
	 */
	public AbstractFormFactorTable(double[] qValues) throws SasRuntimeException {
		for (int iter = 0; iter < qValues.length; iter++)
			if (qValues[iter] < 0 || Double.isNaN(qValues[iter])
							|| Double.isInfinite(qValues[iter])) {
				throw new SasRuntimeException("Invalid q value of " + qValues[iter] + " at index " + iter + ".");
			}
		this.qValues = qValues;
	}

	/**
	 * Returns the atomic scattering intensity for the given atom at the given q intensity
	 * accounting for its type. Asymptotic performance of O(1).
	 *
	 * @param molecule The molecule.
	 * @param atomIndex The index of the atom in the molecule.
	 * @param qIndex The index of the q value.
	 * @return The intensity of scattering.
	 */
	public double getFormFactor(Molecule molecule, int atomIndex, int qIndex) {
		final double distanceToCore = molecule.distanceToCore(atomIndex);
		double formFactor;
		// Displaced status is tested before solvent status, so an atom flagged as both is treated
		// as displaced; any other atom is looked up by its atom type.
		if (molecule.isDisplacedAtom(atomIndex)) {
			formFactor = getFormFactorDisplaced(qIndex);
		} else if (molecule.isSolventAtom(atomIndex)) {
			formFactor = getFormFactorSolventLayer(distanceToCore, qIndex);
		} else {
			formFactor = getFormFactorMolecule(molecule.getAtomType(atomIndex), qIndex);
		}

		// A non-finite value from a subclass stops here with an exception that names the atom's
		// kind, so callers never receive NaN or infinity.
		if (Double.isNaN(formFactor) || Double.isInfinite(formFactor)) {
			String type;
			if (molecule.isDisplacedAtom(atomIndex)) {
				type = "displaced";
			} else if (molecule.isSolventAtom(atomIndex)) {
				type = "solvent";
			} else {
				type = "molecule";
			}
			throw new SasRuntimeException("Form factor of " + type + " atom cannot have value of " + formFactor);
		}
		return formFactor;
	}

	public double[][] getFormFactorArray(Molecule molecule) {
		// Rows are atoms and columns are q indices, so 3 atoms and 5 q values give a 3 by 5 array;
		// an empty molecule gives zero rows.
		double[][] formFactorArray = new double[molecule.size()][sizeQ()];
		for (int atomIndex = 0; atomIndex < molecule.size(); atomIndex++) {
			for (int qIndex = 0; qIndex < sizeQ(); qIndex++) {
				formFactorArray[atomIndex][qIndex] = getFormFactor(molecule, atomIndex, qIndex);
			}
		}
		return formFactorArray;
	}

	public double[][] getFormFactorArrayFrom(Molecule molecule) {
		return getFormFactorArray(molecule);
	}

	public double[][] getFormFactorArrayTo(Molecule molecule) {
		return getFormFactorArray(molecule);
	}

	public abstract double getFormFactorDisplaced(int qIndex);

	public double getFormFactorFrom(Molecule molecule, int atomIndex, int qIndex) {
		return getFormFactor(molecule, atomIndex, qIndex);
	}

	public abstract double getFormFactorMolecule(AtomType atomType, int qIndex);

	public abstract double getFormFactorSolventLayer(double distanceToCore,	int qIndex);

	public double getFormFactorTo(Molecule molecule, int atomIndex, int qIndex) {
		return getFormFactor(molecule, atomIndex, qIndex);
	}

	public double getMaxQ() {
		return BasicMath.max(qValues);
	}

	public double getMinQ() {
		return BasicMath.min(qValues);
	}

	public double getQ(int index) {
		return qValues[index];
	}


	public double[] getQArray() {
		// Returns a fresh copy, so callers cannot change the stored q values through it.
		double[] qArray = new double[qValues.length];
		for (int iter = 0; iter < qValues.length; iter++)
			qArray[iter] = qValues[iter];
		return qArray;
	}

	public abstract int numTypes();

	public int sizeQ() {
		return qValues.length;
	}

}
