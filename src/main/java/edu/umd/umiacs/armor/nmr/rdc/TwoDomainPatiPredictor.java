/*
 * Turns a rigid transform of the second domain into predicted RDC values. Each call joins the
 * domains with the second moved by t, derives an alignment tensor from that joined molecule, and
 * passes both to the alignment computor; the domains and helpers are fixed at construction.
 */
package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.RigidTransform;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.refinement.TwoDomainRigidPredictor;

/**
 * Predicts the RDCs of two domains from the shape-based alignment tensor of their union.
 */
public final class TwoDomainPatiPredictor implements TwoDomainRigidPredictor {
	private static final long serialVersionUID = 4418320637095812310L;
	private final AlignmentComputor computor;
	private final Molecule mol1;
	private final Molecule mol2;
	private final PatiPredictor predictor;

	public TwoDomainPatiPredictor(Molecule mol1, Molecule mol2, PatiPredictor predictor, AlignmentComputor computor) {
		this.mol1 = mol1;
		this.mol2 = mol2;
		this.predictor = predictor;
		this.computor = computor;
	}

	@Override
	public double[] predict(RigidTransform t) throws AtomNotFoundException {
		// join turns a DuplicateAtomException, raised when the domains share an atom, into an
		// unchecked MoleculeRuntimeException.
		Molecule joined = TwoDomainRigidPredictor.join(mol1, mol2, t);
		// The tensor comes from the same joined molecule, so it follows the placement set by t.
		return computor.predict(joined, predictor.predictTensor(joined));
	}
}
