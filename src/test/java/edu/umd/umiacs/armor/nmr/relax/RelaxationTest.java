/*
 * Checks ElmPredictor's rotational diffusion tensor on ellipsoids filled with grid atoms: the
 * sphere formula for a sphere, and the axis and anisotropy for a prolate shape. Also checks that
 * MoleculeRelaxationPredictor builds the tensor with its ElmPredictor and hands it, with the
 * molecule, to its computor. DiagonalComputor is a stub whose predict returns the tensor diagonal,
 * the atom count and the centre x, so those hand-offs can be observed.
 */
package edu.umd.umiacs.armor.nmr.relax;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.RigidTransform;
import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.math.linear.EigenDecomposition3d;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.BasicMolecule;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;
import edu.umd.umiacs.armor.refinement.TwoDomainRigidPredictor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RelaxationTest {
	/**
	 * Boltzmann constant times 298 K, in joules.
	 */
	static final double KT = 1.380649e-23 * 298;
	static final double ETA = 8.9e-4;

	/** Atoms on a grid filling an ellipsoid with semi-axes (ax, ay, az). */
	static BasicMolecule ellipsoid(String chain, double ax, double ay, double az, Point3d offset) throws Exception {
		ArrayList<Atom> atoms = new ArrayList<>();
		// 0.5 is exact in binary, so repeated steps from −ax land exactly on ±ax for these
		// semi-axes; each atom's residue is the running count, so all keys differ.
		double step = 0.5;
		for (double x = -ax; x <= ax; x += step)
			for (double y = -ay; y <= ay; y += step)
				for (double z = -az; z <= az; z += step)
					if (x * x / (ax * ax) + y * y / (ay * ay) + z * z / (az * az) <= 1)
						atoms.add(new Atom(new PrimaryStructure(chain, atoms.size(), "C"), offset.add(new Point3d(x, y, z))));
		return new BasicMolecule(atoms);
	}

	/** A computor that hands back the diagonal of the tensor it is given and the molecule's size. */
	static final class DiagonalComputor implements ModelFreeComputor<ModelFreePredictor> {
		private static final long serialVersionUID = 1L;
		final ExperimentalRelaxationData data = new ExperimentalRelaxationData();

		@Override
		public double[] predict(Molecule mol, RotationalDiffusionTensor tens) {
			// The last two entries let tests check which molecule and which placement reached the
			// computor.
			return new double[] { tens.get(0, 0), tens.get(1, 1), tens.get(2, 2), mol.size(), mol.center().x };
		}

		@Override
		public ExperimentalRelaxationData getData() {
			return data;
		}

		@Override
		public ExperimentalRelaxationData getRelaxationData() {
			return data;
		}

		@Override
		public RotationalDiffusionTensor computeTensor(Molecule m) {
			throw new UnsupportedOperationException();
		}

		@Override
		public ModelFreeComputor<ModelFreePredictor> createRigid() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ModelFreeComputor<ModelFreePredictor> createSubList(ExperimentalRelaxationData data) {
			throw new UnsupportedOperationException();
		}

		@Override
		public ModelFreePredictor getPredictor(int index) {
			throw new UnsupportedOperationException();
		}

		@Override
		public List<ModelFreePredictor> getRelaxationRatePredictors() {
			throw new UnsupportedOperationException();
		}

		@Override
		public int size() {
			return 0;
		}

		@Override
		public RelaxationSolution<ModelFreePredictor> solveTensor(Molecule mol) {
			throw new UnsupportedOperationException();
		}
	}

	@Test
	void ellipsoidModelGivesPerrinRates() throws Exception {
		BasicMolecule sphere = ellipsoid("A", 10, 10, 10, new Point3d(0, 0, 0));
		// the grid's equivalent sphere, from the variance along x
		double variance = 0;
		for (Atom atom : sphere)
			variance += atom.getPosition().x * atom.getPosition().x / sphere.size();
		// Adds the same 2.8 passed to ElmPredictor, then converts Å to metres.
		double a = (Math.sqrt(5 * variance) + 2.8) * 1e-10;
		RotationalDiffusionTensor D = new ElmPredictor(298, ETA, 2.8).predictTensor(sphere);
		// Rotational diffusion of a sphere: kT/(8πηa³); the tensor must be isotropic within 0.1%.
		double expected = KT / (8 * Math.PI * ETA * a * a * a);
		for (int i = 0; i < 3; i++) {
			assertEquals(expected, D.get(i, i), 1e-3 * expected);
			assertEquals(0, D.get(i, (i + 1) % 3), 1e-3 * expected);
		}

		// a prolate ellipsoid along z turns fastest about z
		RotationalDiffusionTensor prolate = new ElmPredictor(298, ETA, 0).predictTensor(
				ellipsoid("A", 5, 5, 15, new Point3d(0, 0, 0)));
		EigenDecomposition3d eig = prolate.getProperEigenDecomposition();
		double[] values = eig.getEigenvalues();
		int largest = 0;
		for (int k = 1; k < 3; k++)
			if (values[k] > values[largest])
				largest = k;
		// Row 2 of the eigenvector column for the largest eigenvalue is ±1, so that axis is z.
		assertEquals(1, Math.abs(eig.getRotation().get(2, largest)), 1e-6);
		double[] others = new double[2];
		for (int k = 0, n = 0; k < 3; k++)
			if (k != largest)
				others[n++] = values[k];
		// The two remaining eigenvalues match, as the x–y symmetry requires.
		assertEquals(others[0], others[1], 1e-3 * others[0]);
		assertTrue(values[largest] > 2 * others[0]);
	}

	@Test
	void moleculeRelaxationPredictorHandsTheTensorToTheComputor() throws Exception {
		DiagonalComputor computor = new DiagonalComputor();
		ElmPredictor elm = new ElmPredictor(298, ETA, 2.8);
		MoleculeRelaxationPredictor predictor = new MoleculeRelaxationPredictor(computor, elm);
		assertSame(computor.data, predictor.getData());

		BasicMolecule first = ellipsoid("A", 4, 4, 8, new Point3d(0, 0, 0));
		BasicMolecule second = ellipsoid("B", 4, 4, 4, new Point3d(0, 0, 14));
		// The predictor takes its tensor from elm and delegates to the computor with the same
		// molecule.
		assertArrayEquals(computor.predict(first, elm.predictTensor(first)), predictor.predict(first));

		RigidTransform t = new RigidTransform(Rotation.createZYZ(0.2, 1.2, 0), new Point3d(3, 0, -2));
		// the second domain moved by hand: R p + t
		ArrayList<Atom> joined = new ArrayList<>();
		first.forEach(joined::add);
		for (Atom atom : second) {
			// q starts at t, so q = R·p + t.
			double[] p = { atom.getPosition().x, atom.getPosition().y, atom.getPosition().z }, q = { 3, 0, -2 };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					q[i] += t.getRotation().get(i, j) * p[j];
			joined.add(new Atom(atom.getPrimaryInfo(), new Point3d(q[0], q[1], q[2])));
		}
		TwoDomainRigidPredictor twoDomain = predictor.createTwoDomainRigidPredictor(first, second);
		double[] values = twoDomain.predict(t);
		// The two-domain prediction equals the prediction for the second domain moved by hand.
		assertArrayEquals(predictor.predict(new BasicMolecule(joined)), values, 1e-9 * values[0]);
		// Entry 3 is the atom count, so both domains reached the computor.
		assertEquals(first.size() + second.size(), values[3]);
		// Combining the domains without the motion gives a different tensor.
		assertNotEquals(predictor.predict(first.combine(second))[0], values[0], 1e-3 * values[0]);
	}
}
