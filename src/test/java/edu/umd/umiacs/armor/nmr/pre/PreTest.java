/*
 * Checks paramagnetic relaxation prediction against a closed-form Gamma2 from a spin label at
 * LABEL. The label is either found by primary structure or fitted from one chain's data and used
 * to predict the other chain. Ratio-type data are converted to Gamma2 with propagated errors, and
 * the correlation time is fitted back. ATOMS holds six chain A protons, five chain B protons and
 * then the SG label atom.
 */
package edu.umd.umiacs.armor.nmr.pre;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.BasicMolecule;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class PreTest {
	static final Point3d LABEL = new Point3d(3, 4, 5);
	static final double TAU_C = 5e-9;
	static final double FREQUENCY = 600;
	static final double R2 = 20;
	static final double DELAY = 0.01;

	/**
	 * Order matters: indices 0–5 are chain A, 6–10 chain B, and 11 the label, so data() takes
	 * subList(0, 11) to leave the label out.
	 */
	static final List<Atom> ATOMS = new ArrayList<>();
	static {
		double[][] a = { { 0, 0, 0 }, { 8, 1, 2 }, { 1, 9, 3 }, { 4, 2, 13 }, { -4, 6, 6 }, { 6, 10, 0 } };
		double[][] b = { { 15, 4, 5 }, { 3, 20, 6 }, { -12, 3, 0 }, { 4, -11, 9 }, { 10, 10, 18 } };
		for (int i = 0; i < a.length; i++)
			ATOMS.add(new Atom(new PrimaryStructure("A", i + 1, "H"), new Point3d(a[i][0], a[i][1], a[i][2])));
		for (int i = 0; i < b.length; i++)
			ATOMS.add(new Atom(new PrimaryStructure("B", i + 1, "H"), new Point3d(b[i][0], b[i][1], b[i][2])));
		ATOMS.add(new Atom(new PrimaryStructure("A", 50, "SG"), LABEL));
	}

	/** Gamma2 by the formula, with K = 1/15 S(S+1) gammaH^2 (g muB)^2. */
	static double gamma2(Point3d p, Point3d label, double tauC) {
		// SI units throughout; 0.75 stands for S(S+1) in the doc formula.
		double gH = 2.6752218744e8, gmuB = 1.99919558E-7 * 9.2740100783e-24;
		double K = 0.75 / 15 * gH * gH * gmuB * gmuB;
		// Angular frequency in rad/s from FREQUENCY in MHz: 2π·600·10⁶.
		double w = 2 * Math.PI * FREQUENCY * 1e6;
		// Ångström to metres, because Gamma2 falls off as r⁻⁶.
		double r = p.distance(label) * 1e-10;
		return K / Math.pow(r, 6) * (4 * tauC + 3 * tauC / (1 + w * w * tauC * tauC));
	}

	/**
	 * Ratio data hold R2·exp(−Γ2·DELAY)/(R2 + Γ2) with error 0.01; otherwise Γ2 itself, with error
	 * 5% + 0.1.
	 */
	static ExperimentalPreData data(boolean asRatio) {
		ArrayList<PreDatum> list = new ArrayList<>();
		for (Atom atom : ATOMS.subList(0, 11)) {
			double g = gamma2(atom.getPosition(), LABEL, TAU_C);
			if (asRatio)
				list.add(new PreDatum(atom, R2 * Math.exp(-g * DELAY) / (R2 + g), 0.01, TAU_C, FREQUENCY, true, R2, DELAY));
			else
				list.add(new PreDatum(atom, g, 0.05 * g + 0.1, TAU_C, FREQUENCY, true));
		}
		return new ExperimentalPreData(list);
	}

	/**
	 * The tolerance scales with |expected|, so an expected zero must match exactly.
	 */
	static void assertRelative(double[] expected, double[] actual, double tolerance) {
		assertEquals(expected.length, actual.length);
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], actual[i], tolerance * Math.abs(expected[i]), "index " + i);
	}

	@Test
	void probesPlacedByPrimaryStructurePredictGamma2() throws Exception {
		BasicMolecule mol = new BasicMolecule(ATOMS);
		ExperimentalPreData data = data(false);
		PreEnsembleInput input = new PreEnsembleInput(Arrays.asList(data),
				Arrays.asList(new PrimaryStructure("A", 50, "SG")), true);
		double[] expected = new double[data.size()];
		for (int i = 0; i < expected.length; i++)
			expected[i] = gamma2(ATOMS.get(i).getPosition(), LABEL, TAU_C);
		// With the label placed by residue A50 SG, each prediction matches the formula to 1e-9
		// relative.
		assertRelative(expected, input.predict(mol), 1e-9);

		PreEnsembleInput missing = new PreEnsembleInput(Arrays.asList(data),
				Arrays.asList(new PrimaryStructure("A", 51, "SG")), true);
		// Residue A51 has no atom in mol, so the label cannot be placed.
		assertThrows(PreRuntimeException.class, () -> missing.predict(mol));
		// with the cutoff, atoms beyond 30 Angstroms get 0
		Atom far = new Atom(new PrimaryStructure("B", 9, "H"), new Point3d(40, 4, 5));
		ExperimentalPreData farData = new ExperimentalPreData(Arrays.asList(new PreDatum(far, 1, 1, TAU_C, FREQUENCY, true)));
		// The far atom is 37 Å from LABEL; the flag switches the cutoff on (zero) or off
		// (positive).
		assertEquals(0.0, new PrePositionComputor(farData, true).predict(Arrays.asList(far.getPosition()), LABEL, TAU_C)[0]);
		assertTrue(new PrePositionComputor(farData, false).predict(Arrays.asList(far.getPosition()), LABEL, TAU_C)[0] > 0);
	}

	@Test
	void probesLocatedFromTheirOwnChainPredictTheOtherChain() throws Exception {
		BasicMolecule mol = new BasicMolecule(ATOMS.subList(0, 11));
		ExperimentalPreData data = data(false);
		// Only chain A's rigid data are used, and mol excludes the label atom, yet the fitted
		// position lands within 0.1 Å of LABEL.
		Point3d fitted = new PrePositionComputor(data.createFromChain("A").createRigid(), false, false).solvePosition(mol);
		assertEquals(0, fitted.distance(LABEL), 0.1);

		// Chain A data place the probe, leaving the five chain B data to predict; the looser 1e-3
		// tolerance covers the fitted position.
		PreEnsembleInput input = new PreEnsembleInput(Arrays.asList(data), Arrays.asList("A"));
		assertEquals(5, input.getExperimentalData().size());
		double[] expected = new double[5];
		for (int i = 0; i < 5; i++)
			expected[i] = gamma2(ATOMS.get(6 + i).getPosition(), LABEL, TAU_C);
		assertRelative(expected, input.predict(mol), 1e-3);

		// Listing both chains is refused.
		assertThrows(PreRuntimeException.class, () -> new PreEnsembleInput(Arrays.asList(data), Arrays.asList("A", "B")));
		// Only residues 5 and 6 stay rigid, giving chain A just two rigid data, and that is
		// refused.
		ArrayList<PreDatum> fewRigid = new ArrayList<>();
		for (PreDatum datum : data)
			fewRigid.add(new PreDatum(datum.getAtom(), datum.getValue(), datum.getError(), TAU_C, FREQUENCY,
					datum.getAtom().getPrimaryInfo().getResidueNumber() > 4));
		assertThrows(PreRuntimeException.class,
				() -> new PreEnsembleInput(Arrays.asList(new ExperimentalPreData(fewRigid)), Arrays.asList("A")));
	}

	@Test
	void ratioDataAreConvertedToGamma2() throws Exception {
		ExperimentalPreData ratios = data(true);
		PreEnsembleInput input = new PreEnsembleInput(Arrays.asList(ratios), Collections.singletonList(
				new PrimaryStructure("A", 50, "SG")), true);
		// The original ratio values are kept unchanged next to the converted data.
		assertArrayEquals(ratios.values(), input.getOriginalExperimentalData().values());
		ExperimentalPreData converted = input.getExperimentalData();
		for (int i = 0; i < ratios.size(); i++) {
			double g = gamma2(ATOMS.get(i).getPosition(), LABEL, TAU_C);
			// Inverting the ratio recovers Γ2 to within 1e-6 relative.
			assertEquals(g, converted.get(i).getValue(), 1e-6 * g);
			// d(ratio)/d(Gamma2) carries the error
			double slope = R2 * Math.exp(-g * DELAY) * (DELAY * (R2 + g) + 1) / ((R2 + g) * (R2 + g));
			// Error = 0.01 divided by the slope.
			assertEquals(0.01 / slope, converted.get(i).getError(), 1e-6 * 0.01 / slope);
		}
		// The converted datum is already of the ΔR2 type, so the same object comes back.
		assertSame(converted.get(0), converted.get(0).createAsDeltaR2Type());
	}

	@Test
	void optimalTauCRecoversTheCorrelationTime() throws Exception {
		BasicMolecule mol = new BasicMolecule(ATOMS);
		ArrayList<PreDatum> list = new ArrayList<>();
		// Values were generated with τc = 5e-9 but are relabelled 2e-9; optimalTauC must recover
		// 5e-9 from the values alone.
		for (PreDatum datum : data(false))
			list.add(new PreDatum(datum.getAtom(), datum.getValue(), datum.getError(), 2e-9, FREQUENCY, true));
		PreEnsembleInput input = new PreEnsembleInput(Arrays.asList(data(false)),
				Arrays.asList(new PrimaryStructure("A", 50, "SG")), true);
		assertEquals(TAU_C, input.optimalTauC(mol, new ExperimentalPreData(list), LABEL), 1e-3 * TAU_C);
	}
}
