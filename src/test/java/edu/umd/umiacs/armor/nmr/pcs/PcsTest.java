/*
 * Checks the derived quantities of PcsTensor and their sample spread over several tensors, and
 * that ExperimentalPcsData keeps values and errors in insertion order.
 */
package edu.umd.umiacs.armor.nmr.pcs;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PcsTest {
	@Test
	void pcsTensorGivesDaDrAndRhombicity() {
		PcsTensor chi = PcsTensor.create(-1, -2, 3, Rotation.createZYZ(1, 2, 3));
		// Eigenvalues (−1, −2, 3): Da = 3/2, Dr = (−1 − (−2))/3 = 1/3, and rhombicity = Dr/Da =
		// 2/9.
		assertEquals(1.5, chi.getDa(), 1e-12);
		assertEquals(1.0 / 3.0, chi.getDr(), 1e-12);
		assertEquals(2.0 / 9.0, chi.rhombicity(), 1e-12);
		PcsTensor other = PcsTensor.createZYZ(-0.5, -0.5, 1, 0, 0, 0);
		// The spread uses n − 1: Da values {1.5, 0.5} give √(0.5/1); Dr {1/3, 0} gives √(1/18);
		// rhombicity {2/9, 0} gives (2/9)/√2.
		assertEquals(Math.sqrt(0.5), chi.computeDaStd(Arrays.asList(chi, other)), 1e-12);
		assertEquals(Math.sqrt(((1.0 / 3.0) * (1.0 / 3.0)) / 2), chi.computeDrStd(Arrays.asList(chi, other)), 1e-12);
		assertEquals(2.0 / 9.0 / Math.sqrt(2), chi.computeRhombicityStd(Arrays.asList(chi, other)), 1e-12);
		// A diagonal with nonzero trace, such as (1, 0, 0), is refused by both factories.
		assertThrows(PcsRuntimeException.class, () -> PcsTensor.create(1, 0, 0, Rotation.identityRotation()));
		assertThrows(PcsRuntimeException.class, () -> PcsTensor.createZYZ(1, 0, 0, 0, 0, 0));
	}

	@Test
	void experimentalPcsDataHoldsItsData() {
		ExperimentalPcsData data = new ExperimentalPcsData();
		Atom h = new Atom(new PrimaryStructure("A", 3, "H"), new Point3d(1, 2, 3));
		// The same atom may appear twice; both data are kept in order.
		data.add(new PcsDatum(h, 0.25, 0.01));
		data.add(new PcsDatum(h, -0.5, 0.02));
		assertEquals(2, data.size());
		assertArrayEquals(new double[] { 0.25, -0.5 }, data.values());
		assertArrayEquals(new double[] { 0.01, 0.02 }, data.errors());
		assertSame(h, data.get(1).getAtom());
		int count = 0;
		for (PcsDatum datum : data)
			count += datum.getValue() < 0 ? 1 : 0;
		assertEquals(1, count);
	}
}
