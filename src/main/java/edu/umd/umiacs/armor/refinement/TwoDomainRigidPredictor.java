package edu.umd.umiacs.armor.refinement;

import edu.umd.umiacs.armor.math.RigidTransform;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.DuplicateAtomException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.molecule.MoleculeRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Predicts the data of two rigid domains, the second placed by a rigid transform.
 */
public interface TwoDomainRigidPredictor extends Serializable {
	/**
	 * @return the first molecule joined with the atoms of the second moved by t
	 */
	public static Molecule join(Molecule mol1, Molecule mol2, RigidTransform t) {
		ArrayList<Atom> moved = new ArrayList<Atom>(mol2.size());
		for (Atom atom : mol2) {
			moved.add(atom.createWithNewPosition(t.transform(atom.getPosition())));
		}
		try {
			return mol1.combine(moved);
		} catch (DuplicateAtomException e) {
			throw new MoleculeRuntimeException("The two domains share an atom.", e);
		}
	}

	/**
	 * @return the data predicted for the first domain joined with the second moved by t
	 */
	public double[] predict(RigidTransform t) throws AtomNotFoundException;
}
