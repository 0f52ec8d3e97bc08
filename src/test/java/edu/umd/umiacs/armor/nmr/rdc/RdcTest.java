/*
 * Checks alignment tensor quantities, single-bond RDC prediction, the PATI steric predictor
 * against a closed form for a rod, and RdcDataPredictor on a whole molecule and on two rigid
 * domains joined by a RigidTransform. The helper domain() builds six residues, each an N, an H
 * placed 1.02 Å radially outward from the N, and a CA. The data pair each N with its H.
 */
package edu.umd.umiacs.armor.nmr.rdc;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.RigidTransform;
import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.BasicMolecule;
import edu.umd.umiacs.armor.molecule.Bond;
import edu.umd.umiacs.armor.molecule.BondType;
import edu.umd.umiacs.armor.molecule.Model;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;
import edu.umd.umiacs.armor.refinement.TwoDomainRigidPredictor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RdcTest {
	static Atom atom(String chain, int residue, String name, double x, double y, double z) {
		return new Atom(new PrimaryStructure(chain, residue, name), new Point3d(x, y, z));
	}

	/** A domain of N-H pairs along a helix-like path, offset along x. */
	static List<Atom> domain(String chain, double offset) {
		ArrayList<Atom> atoms = new ArrayList<>();
		for (int r = 1; r <= 6; r++) {
			// The angle steps 1.7 rad per residue while z rises 1.5 Å, so bond directions vary
			// across residues.
			double a = r * 1.7;
			Point3d n = new Point3d(offset + 2.3 * Math.cos(a), 2.3 * Math.sin(a), 1.5 * r);
			atoms.add(atom(chain, r, "N", n.x, n.y, n.z));
			atoms.add(atom(chain, r, "H", n.x + 1.02 * Math.cos(a), n.y + 1.02 * Math.sin(a), n.z));
			atoms.add(atom(chain, r, "CA", n.x - Math.sin(a), n.y + Math.cos(a), n.z + 0.5));
		}
		return atoms;
	}

	@Test
	void tensorsGiveDaDrAndRhombicityFromSortedEigenvalues() {
		// Eigenvalues (2, −5, 3) sorted by magnitude give zz = −5, yy = 3, xx = 2: Da = −2.5, Dr =
		// (2 − 3)/3 = −1/3, rhombicity = (−1/3)/(−2.5) = 2/15.
		AlignmentTensor A = AlignmentTensor.createZYZ(2, -5, 3, 0.4, 1.0, -0.3);
		assertEquals(-2.5, A.getDa(), 1e-12);
		assertEquals(-1.0 / 3.0, A.getDr(), 1e-12);
		assertEquals(2.0 / 15.0, A.rhombicity(), 1e-12);
		AlignmentTensor B = AlignmentTensor.create(1, 2, -3, Rotation.identityRotation());
		// create keeps the diagonal as given when the rotation is the identity.
		assertEquals(-3, B.get(2, 2), 1e-15);
		// B has Da = -1.5
		assertEquals(Math.sqrt(0.5), A.computeDaStd(Arrays.asList(A, B)), 1e-12);
		assertEquals(0, A.computeDrStd(Arrays.asList(A, B)), 1e-12);
		// A single tensor gives spread 0.
		assertEquals(0, A.computeRhombicityStd(Arrays.asList(A)), 1e-12);
		// Tensors with nonzero trace are refused.
		assertThrows(RdcRuntimeException.class, () -> AlignmentTensor.create(1, 1, 1, Rotation.identityRotation()));
		assertThrows(RdcRuntimeException.class, () -> AlignmentTensor.createZYZ(1, 0, 0, 0, 0, 0));
	}

	@Test
	void rdcPredictorProjectsTheBondOnTheTensor() throws Exception {
		AlignmentTensor A = AlignmentTensor.createZYZ(1e-4, 2e-4, -3e-4, 0, 0, 0);
		// The bond is a unit-length vector along z, so the prediction is scaling·zz =
		// −3e-4·scaling.
		Bond bond = new Bond(atom("A", 1, "N", 0, 0, 0), atom("A", 1, "H", 0, 0, 1.02));
		RdcPredictorImpl predictor = new RdcPredictorImpl(A, bond);
		double scaling = predictor.getScalingConstant();
		assertEquals(RdcPredictorImpl.getRDCBondConst(2.6752218744e8, -2.7116e7, BondType.N_H.getMeanRadius(), 1.0),
				scaling, 0);
		assertEquals(-3e-4 * scaling, predictor.predict(), 1e-12 * scaling);
		// The order parameter scales the prediction linearly.
		assertEquals(0.5 * predictor.predict(), predictor.createWithNewOrderParameter(0.5).predict(), 1e-12);
		// A length-2 vector along x still gives xx·scaling, so only its direction counts.
		assertEquals(1e-4 * scaling, predictor.createWithNewVector(new Point3d(2, 0, 0)).predict(), 1e-12 * scaling);
		assertEquals(2e-4 * scaling,
				predictor.createWithNewTensor(AlignmentTensor.createZYZ(1e-4, -3e-4, 2e-4, 0, 0, 0)).predict(),
				1e-12 * scaling);

		// The bond is read from the molecule by atom key: N(1,1,1) to H(1,2.02,1) points along y,
		// giving yy = 2e-4.
		BasicMolecule mol = new BasicMolecule(Arrays.asList(atom("A", 1, "N", 1, 1, 1), atom("A", 1, "H", 1, 2.02, 1)));
		assertEquals(2e-4 * scaling, predictor.predict(mol, A), 1e-12 * scaling);
		// C5-H5 is registered like its neighbours
		assertSame(BondType.C5_H5, new Bond(atom("A", 1, "C5", 0, 0, 0), atom("A", 1, "H5", 0, 0, 1)).getBondType());
	}

	@Test
	void patiPredictorMatchesTheClosedFormOfARodLongerThanTheSpacing() throws Exception {
		// a rod of length L = 40 along d, spacing s = 10: S = S_dd (3/2 d d' - 1/2 I), with c = s/L,
		// norm = c - L c^2/(2s) and S_dd = (3/2 (c^3/3 - L c^4/(4s)) - norm/2) / norm = -0.484375
		double[] d = { 1.0 / 3.0, 2.0 / 3.0, 2.0 / 3.0 };
		// 21 CA atoms 2 Å apart along the unit vector d (1/9 + 4/9 + 4/9 = 1), spanning L = 40.
		ArrayList<Atom> rod = new ArrayList<>();
		for (int i = -10; i <= 10; i++)
			rod.add(atom("A", i, "CA", 2 * i * d[0], 2 * i * d[1], 2 * i * d[2]));
		AlignmentTensor S = new PatiPredictor(10).predictTensor(new BasicMolecule(rod));
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(-0.484375 * (1.5 * d[i] * d[j] - (i == j ? 0.5 : 0)), S.get(i, j), 1e-6);
		// The principal value along d is S_dd·(1.5 − 0.5) = S_dd, so Da = −0.484375/2.
		assertEquals(-0.484375 / 2, S.getDa(), 1e-6);
		// The rod is axially symmetric, so Dr is 0.
		assertEquals(0, S.getDr(), 1e-6);
	}

	@Test
	void rdcDataPredictorPredictsOneMoleculeAndTwoJoinedDomains() throws Exception {
		List<Atom> first = domain("A", 0), second = domain("B", 12);
		ExperimentalRdcData data = new ExperimentalRdcData();
		// Twelve N–H data; the measured values are irrelevant because only predictions are
		// compared.
		for (List<Atom> d : Arrays.asList(first, second))
			for (int i = 0; i < d.size(); i += 3)
				data.add(new RdcDatum(new Bond(d.get(i), d.get(i + 1)), 0.0, 1.0));
		AlignmentComputor computor = new AlignmentComputor(data);
		PatiPredictor pati = new PatiPredictor(60);
		RdcDataPredictor predictor = new RdcDataPredictor(computor, pati);
		assertSame(data, predictor.getData());

		ArrayList<Atom> all = new ArrayList<>(first);
		all.addAll(second);
		BasicMolecule mol = new Model(all, null).createBasicMolecule();
		double[] rdcs = predictor.predict(mol);
		AlignmentTensor S = pati.predictTensor(mol);
		// Predictions follow data order, each equal to the whole-molecule PATI tensor projected on
		// that bond.
		assertEquals(12, rdcs.length);
		for (int i = 0; i < rdcs.length; i++) {
			Bond bond = data.get(i).getBond();
			assertEquals(new RdcPredictorImpl(S, bond).predict(), rdcs[i], 1e-9);
		}
		// A nonzero result keeps the comparison above from being trivially met.
		assertTrue(Math.abs(rdcs[0]) > 0.01);

		RigidTransform t = new RigidTransform(Rotation.createZYZ(0.3, 0.5, 0.2), new Point3d(-3, 2, 1));
		TwoDomainRigidPredictor twoDomain = predictor.createTwoDomainRigidPredictor(new BasicMolecule(first),
				new BasicMolecule(second));
		// the second domain moved by hand: R p + t
		ArrayList<Atom> moved = new ArrayList<>(first);
		for (Atom atom : second) {
			// q starts at the translation, so q = R·p + t.
			double[] p = { atom.getPosition().x, atom.getPosition().y, atom.getPosition().z }, q = { -3, 2, 1 };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					q[i] += t.getRotation().get(i, j) * p[j];
			moved.add(new Atom(atom.getPrimaryInfo(), new Point3d(q[0], q[1], q[2])));
		}
		double[] joined = predictor.predict(new BasicMolecule(moved));
		// The two-domain predictor moves only the second domain by t and then predicts like the
		// whole-molecule path.
		assertArrayEquals(joined, twoDomain.predict(t), 1e-9);
		// The motion changes the last datum, so the match above is not satisfied by the unmoved
		// structure.
		assertFalse(Math.abs(joined[11] - rdcs[11]) < 1e-3);
	}
}
