/*
 * Checks SansFormFactorTable, which gives per-atom form factors from atom type, deuterium
 * fraction, solvent layer and displaced solvent. Also checks BruteGpuScatteringPredictor against a
 * direct Debye double sum on the CPU. The GPU tests release the predictor in finally blocks and
 * cover empty, unsupported and non-finite input.
 */
package edu.umd.umiacs.armor.sas;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.gpu.GpuContext;
import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.AtomType;
import edu.umd.umiacs.armor.molecule.BasicMolecule;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScatteringTest {
	/**
	 * Atom i takes NAMES[i % 7], so index 1 is H, 2 is CA, 3 is C and 4 is O.
	 */
	static final String[] NAMES = { "N", "H", "CA", "C", "O", "SG", "P" };

	static BasicMolecule molecule(int size, double scale) throws Exception {
		ArrayList<Atom> atoms = new ArrayList<>();
		for (int i = 0; i < size; i++)
			atoms.add(new Atom(new PrimaryStructure("A", i, NAMES[i % NAMES.length]),
					new Point3d(scale * Math.sin(1.3 * i), scale * Math.cos(0.7 * i), 0.4 * scale * i / size)));
		return new BasicMolecule(atoms);
	}

	/**
	 * Debye sum I(q) = Σᵢ Σⱼ fᵢ fⱼ sin(q rᵢⱼ)/(q rᵢⱼ), using the limit 1 when q·r = 0 (i = j or q
	 * = 0); f is indexed [atom][q].
	 */
	static double[] debye(BasicMolecule mol, FormFactorTable table) {
		double[][] f = table.getFormFactorArray(mol);
		double[] I = new double[table.sizeQ()];
		for (int k = 0; k < I.length; k++)
			for (int i = 0; i < mol.size(); i++)
				for (int j = 0; j < mol.size(); j++) {
					double x = table.getQ(k) * mol.getAtomPosition(i).distance(mol.getAtomPosition(j));
					I[k] += f[i][k] * f[j][k] * (x == 0 ? 1 : Math.sin(x) / x);
				}
		return I;
	}

	@Test
	void sansTableGivesFormFactorsByAtomTypeAndSolvent() throws Exception {
		double[] q = { 0, 0.1, 0.2 };
		SansFormFactorTable h2o = new SansFormFactorTable(q, 0.0);
		BasicMolecule mol = molecule(7, 5);
		double[][] f = h2o.getFormFactorArray(mol);
		assertEquals(7, f.length);
		assertEquals(0.6651 + 0.158 * AtomType.CARBON.getExcludedWaterVolume(), f[2][1], 1e-12);
		assertEquals(-0.3742 + 0.158 * 5.15, h2o.getFormFactor(mol, 1, 0), 1e-12);
		// For this table the From and To variants equal the plain factors.
		assertArrayEquals(f[3], h2o.getFormFactorArrayFrom(mol)[3]);
		assertArrayEquals(f[3], h2o.getFormFactorArrayTo(mol)[3]);
		assertEquals(f[4][2], h2o.getFormFactorTo(mol, 4, 2));

		SansFormFactorTable d2o = new SansFormFactorTable(q, 1.0);
		assertEquals(1.915, d2o.getSolventScattering(), 1e-12);
		// 0.8785 is the midpoint of −0.158 and 1.915, so solvent scattering is linear in the
		// fraction; −0.158 is the H2O value subtracted per unit volume in the factors above.
		assertEquals(0.8785, new SansFormFactorTable(q, 0.5).getSolventScattering(), 1e-12);
		// With zero solvent scattering no volume term is subtracted, leaving oxygen's bare value.
		assertEquals(0.0, h2o.createWithNewSolventScattering(0.0).getFormFactorMolecule(AtomType.OXYGEN, 0) - 0.5804, 1e-12);
		assertEquals(0.3 * 11.494040321933856 * -0.158, h2o.getFormFactorSolventLayer(0, 0), 1e-9);
		// Halving the scaling to 0.15 halves the layer term, so the default scaling is 0.3.
		assertEquals(h2o.getFormFactorSolventLayer(0, 0) / 2, h2o.createWithNewSolventScaling(0.15)
				.getFormFactorSolventLayer(0, 0), 1e-12);
		// The decay setting does not change the value at q index 0.
		assertEquals(h2o.getFormFactorSolventLayer(0, 0), h2o.createWithNewSolventDecay(9).getFormFactorSolventLayer(0, 0), 1e-12);
		// The displaced term is the solvent scattering times the SUDO_WATER excluded volume.
		assertEquals(h2o.getFormFactorDisplaced(0), -0.158 * AtomType.SUDO_WATER.getExcludedWaterVolume(), 1e-12);

		// every hydrogen turned into deuterium scatters like deuterium
		assertEquals(0.6674 + 0.158 * 5.15, h2o.getFormFactor(mol.deuterate(1.0), 1, 0), 1e-12);
		assertEquals(0.2, h2o.getMaxQ());
		assertEquals(0, h2o.getMinQ());
		// Decreasing or NaN q values are refused.
		assertThrows(SasRuntimeException.class, () -> new SansFormFactorTable(new double[] { 0.1, -0.1 }, 0.0));
		assertThrows(SasRuntimeException.class, () -> new SansFormFactorTable(new double[] { Double.NaN }, 0.0));
	}

	@Test
	void gpuDebyeProfileMatchesTheDirectSum() throws Exception {
		GpuContext.getCLContext();
		SansFormFactorTable table = new SansFormFactorTable(new double[] { 0, 0.05, 0.1, 0.2, 0.35 }, 1.0);
		BruteGpuScatteringPredictor predictor = new BruteGpuScatteringPredictor(table);
		// finally releases the device resources even when an assertion fails.
		try {
			BasicMolecule mol = molecule(45, 12);
			ScatteringPrediction prediction = predictor.computeProfile(mol);
			double[] expected = debye(mol, table);
			double[] actual = prediction.getProfile().getIntensity();
			assertArrayEquals(table.getQArray(), prediction.getProfile().getQ());
			// Predicted profiles carry no errors.
			assertNull(prediction.getProfile().getErrors());
			for (int k = 0; k < expected.length; k++)
				assertEquals(expected[k], actual[k], 1e-3 * Math.abs(expected[k]), "q index " + k);
			assertTrue(prediction.getComputeTime() >= 0);

			BasicMolecule small = molecule(3, 2);
			List<ScatteringPrediction> all = predictor.computeProfiles(Arrays.asList(small, mol));
			assertEquals(2, all.size());
			assertArrayEquals(debye(small, table), all.get(0).getProfile().getIntensity(), 1e-3 * debye(small, table)[0]);
			// An empty molecule gives one zero per q value.
			assertArrayEquals(new double[5], predictor.computeProfile(new BasicMolecule(Collections.emptyList()))
					.getProfile().getIntensity());
			assertThrows(UnsupportedOperationException.class, () -> predictor.computeProfile(mol, mol));

			// An empty q grid makes computeProfile return null.
			predictor.setFormFactorTable(new SansFormFactorTable(new double[0], 1.0));
			assertNull(predictor.computeProfile(mol));
		} finally {
			predictor.release();
		}
		// A second release after the first does not throw.
		assertTrue(predictor.isReleased());
		predictor.release();
	}

	@Test
	void gpuPredictorRefusesNonFiniteInput() throws Exception {
		// The 1e300 argument makes computeProfile throw SasRuntimeException instead of returning a
		// profile.
		BruteGpuScatteringPredictor predictor = new BruteGpuScatteringPredictor(new SansFormFactorTable(
				new double[] { 0.1 }, 1e300, 0.3, 1.5));
		try {
			assertThrows(SasRuntimeException.class, () -> predictor.computeProfile(molecule(4, 3)));
			predictor.setFormFactorTable(new SansFormFactorTable(new double[] { 0.1 }, 1.0));
			// A NaN coordinate is refused with a message that mentions the position.
			BasicMolecule bad = new BasicMolecule(Arrays.asList(new Atom(new PrimaryStructure("A", 1, "C"),
					new Point3d(Double.NaN, 0, 0))));
			SasRuntimeException e = assertThrows(SasRuntimeException.class, () -> predictor.computeProfile(bad));
			assertTrue(e.getMessage().contains("position"));
		} finally {
			predictor.release();
		}
	}
}
