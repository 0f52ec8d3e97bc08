/*
 * Turns a rigid transform of the second domain into predicted relaxation values. Each call joins
 * the domains with the second moved by t, predicts a rotational diffusion tensor for the joined
 * molecule from its equivalent ellipsoid, and passes molecule and tensor to the model-free
 * computor, whose solution type the wildcard leaves open.
 */
package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.math.RigidTransform;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.refinement.TwoDomainRigidPredictor;

/**
 * Predicts the relaxation rates of two domains from the diffusion tensor of their union.
 */
public final class TwoDomainRelaxationPredictor implements TwoDomainRigidPredictor {
	private static final long serialVersionUID = -2411707436209447790L;
	private final ModelFreeComputor<?> computor;
	private final Molecule mol1;
	private final Molecule mol2;
	private final ElmPredictor predictor;

	public TwoDomainRelaxationPredictor(Molecule mol1, Molecule mol2, ElmPredictor predictor,
			ModelFreeComputor<?> computor) {
		this.mol1 = mol1;
		this.mol2 = mol2;
		this.predictor = predictor;
		this.computor = computor;
	}

	@Override
	public double[] predict(RigidTransform t) throws AtomNotFoundException {
		// A shared atom between the domains surfaces here as an unchecked MoleculeRuntimeException
		// from join.
		Molecule joined = TwoDomainRigidPredictor.join(mol1, mol2, t);
		// The tensor must be built from this joined molecule, since the ellipsoid depends on where
		// t put the second domain.
		return computor.predict(joined, predictor.predictTensor(joined));
	}
}
