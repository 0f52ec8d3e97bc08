/*
 * Covers building a Model from atom lists, splitting it into chains and molecules, geometric
 * queries on BasicMolecule, deuteration, bond and atom type lookup, and refusal of duplicate
 * atoms. The shared fixture from model() has five distinct atoms in chains B and A, a sixth atom
 * that repeats the key A/1/N at another place, and one het oxygen. Atoms are matched by chain,
 * residue and name, so many lookups pass dummy coordinates.
 */
package edu.umd.umiacs.armor.molecule;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MoleculeTest {
	static Atom atom(String chain, int residue, String name, double x, double y, double z) {
		return new Atom(new PrimaryStructure(chain, residue, name), new Point3d(x, y, z));
	}

	static Model model() {
		// The repeated A/1/N at (9, 9, 9) is dropped: sizeAtoms is 5, and the lookup on the next
		// lines returns the first copy at (2, 0, 0).
		List<Atom> atoms = Arrays.asList(atom("B", 1, "N", 0, 0, 0), atom("B", 1, "H", 0, 0, 1),
				atom("A", 1, "N", 2, 0, 0), atom("A", 1, "H", 2, 0, 1), atom("A", 2, "CA", 4, 0, 0),
				atom("A", 1, "N", 9, 9, 9));
		return new Model(atoms, Arrays.asList(atom("A", 100, "O", 0, 5, 0)));
	}

	@Test
	void modelBuildsChainsAndMolecules() throws Exception {
		Model model = model();
		assertEquals(5, model.sizeAtoms());
		// size counts the het atom as well: 5 + 1.
		assertEquals(6, model.size());
		assertEquals(new Point3d(2, 0, 0).toString(), model.get(atom("A", 1, "N", 0, 0, 0)).getPosition().toString());
		// The het atom takes index 5, after the regular atoms.
		assertEquals("O", model.get(5).getPrimaryInfo().getAtomName());
		// Chains come back as A, B even though the B atoms come first in the input.
		assertEquals(Arrays.asList("A", "B"), model.getModelChains());

		Model chainA = model.createChain("A");
		// Chain A keeps its three atoms and the het oxygen, which is also in chain A; index 1 in
		// the chain list is B, with two atoms.
		assertEquals(3, chainA.sizeAtoms());
		assertEquals(1, chainA.sizeHetAtoms());
		assertEquals(2, model.createChain(1).size());
		assertThrows(MoleculeRuntimeException.class, () -> model.createChain("C"));

		assertEquals(5, model.createBasicMolecule().size());
		List<Pair<String, Integer>> excluded = new ArrayList<>();
		excluded.add(new Pair<>("A", 1));
		// Excluding residue A1 removes its N and H, leaving 3.
		assertEquals(3, model.createBasicMolecule(excluded).size());
		assertEquals(1, model.createBasicHetMolecule().size());
		// Chain B has no het atoms, so the het molecule is null rather than empty.
		assertNull(model.createChain("B").createBasicHetMolecule());

		// The query atoms are replaced by the model's copies: N (2,0,0) and H (2,0,1), giving
		// vector z = 1; the N_H type follows from the atom names.
		Bond bond = model.getModelBond(new Bond(atom("A", 1, "N", 0, 0, 0), atom("A", 1, "H", 0, 0, 0)));
		assertEquals(1.0, bond.getVector().z, 0.0);
		assertSame(BondType.N_H, bond.getBondType());
		// The exception carries the atom that was not found, here the chain C hydrogen.
		AtomNotFoundException e = assertThrows(AtomNotFoundException.class,
				() -> model.getModelBond(new Bond(atom("A", 1, "N", 0, 0, 0), atom("C", 1, "H", 0, 0, 0))));
		assertEquals("C", e.getAtom().getPrimaryInfo().getChainID());
	}

	@Test
	void basicMoleculeAnswersGeometricQueries() throws Exception {
		BasicMolecule mol = model().createBasicMolecule();
		// Atoms keep input order: (0,0,0), (0,0,1), (2,0,0), (2,0,1), (4,0,0); their mean is (8/5,
		// 0, 2/5) = (1.6, 0, 0.4).
		assertEquals(new Point3d(1.6, 0, 0.4).toString(), mol.center().toString());
		assertArrayEquals(new double[] { 2, 0, 1 }, mol.getAtomPositionArray()[3]);
		// The flat array is laid out as all x, then all y, then all z: index 2·5+3 = 13 is z of
		// atom 3 (= 1), and index 4 is x of atom 4 (= 4).
		double[] single = mol.getAtomPositionSingleArray();
		assertEquals(1.0, single[2 * 5 + 3]);
		assertEquals(4.0, single[4]);
		assertEquals(new Point3d(0, 0, 1).toString(), mol.getAtomPosition(atom("B", 1, "H", 7, 7, 7)).toString());
		assertThrows(AtomNotFoundException.class, () -> mol.getAtomPosition(atom("C", 1, "H", 0, 0, 0)));
		assertTrue(mol.exists(atom("A", 2, "CA", 0, 0, 0)));

		RectangleBounds bounds = mol.getBounds();
		assertEquals(new Point3d(0, 0, 0).toString(), bounds.getMin().toString());
		assertEquals(new Point3d(4, 0, 1).toString(), bounds.getMax().toString());
		// The surface radius is that of a sphere with carbon's excluded water volume, r =
		// cbrt(3V/4π); atom 4 is the CA.
		double rC = Math.cbrt(3 * AtomType.CARBON.getExcludedWaterVolume() / (4 * Math.PI));
		assertEquals(rC, mol.getAtomSurfaceRadius(4), 1e-12);
		assertEquals(4 + rC, mol.getSurfaceBounds().getMax().x, 1e-12);

		// Both B atoms lie 0.5 from (0, 0, 0.5), inside 0.6; the others are farther away.
		assertEquals(2, mol.getCloseAtoms(new Point3d(0, 0, 0.5), 0.6).size());
		// From (3.9, 0, 0): CA at 0.1, then A/1/N at 1.9 (A/1/H is at √4.61 ≈ 2.15).
		List<? extends Atom> closest = mol.getClosestAtoms(3.9, 0, 0, 2);
		assertEquals("CA", closest.get(0).getPrimaryInfo().getAtomName());
		assertEquals("A", closest.get(1).getPrimaryInfo().getChainID());
		// The distance is measured to the nearest atom centre, CA at (4,0,0); isCloserThan is
		// strict, so a limit of exactly 1.0 fails.
		assertEquals(1.0, mol.distanceToCore(new Point3d(5, 0, 0)), 1e-12);
		assertTrue(mol.isCloserThan(new Point3d(5, 0, 0), 1.1));
		assertFalse(mol.isCloserThan(new Point3d(5, 0, 0), 1.0));
		// The farthest pair is (4,0,0) and (0,0,1): √(16+1).
		assertEquals(Math.sqrt(17), mol.maxAtomDistanceExact(), 1e-12);
		// The estimate is twice the largest distance from the centre: (4,0,0) is √(2.4² + 0.4²) =
		// 2.4·√(1 + 0.16/5.76) from (1.6, 0, 0.4).
		assertEquals(2 * 2.4 * Math.sqrt(1 + 0.16 / 5.76), mol.maxAtomDistance(), 1e-12);
		assertFalse(mol.isSolventAtom(0) || mol.isDisplacedAtom(0));

		BasicMolecule deuterated = mol.deuterate(0.5);
		// With two hydrogens and fraction 0.5, one is converted: index 1 becomes deuterium and
		// index 3 stays hydrogen.
		assertEquals(AtomType.DEUTERIUM, deuterated.getAtomType(1));
		assertEquals(AtomType.HYDROGEN, deuterated.getAtomType(3));
		assertEquals(AtomType.DEUTERIUM, mol.deuterate(1.0).getAtomType(1));
		// 0.7 of 90 hydrogens is 63, though 0.7 * 90 comes out as 62.999...
		ArrayList<Atom> hydrogens = new ArrayList<>();
		for (int i = 0; i < 90; i++)
			hydrogens.add(atom("A", i, "H", i, 0, 0));
		int deuterium = 0;
		for (Atom atom : new BasicMolecule(hydrogens).deuterate(0.7))
			if (atom.getType() == AtomType.DEUTERIUM)
				deuterium++;
		// Truncating the product would give 62, so this pins rounding.
		assertEquals(63, deuterium);

		BasicMolecule het = model().createBasicHetMolecule();
		// The het oxygen adds one atom to the five.
		assertEquals(6, mol.combine(het).size());
		// A/2/CA already exists; the clash is refused even at a new position.
		assertThrows(DuplicateAtomException.class, () -> mol.combine(Arrays.asList(atom("A", 2, "CA", 1, 1, 1))));

		// Domains are walked in list order, so het's oxygen comes first, then mol's five atoms;
		// count starts at 1 for that first next().
		MultiDomainAtomIterator iter = new MultiDomainAtomIterator(Arrays.asList(het, mol));
		assertEquals("O", iter.next().getPrimaryInfo().getAtomName());
		int count = 1;
		for (; iter.hasNext(); iter.next())
			count++;
		assertEquals(6, count);
	}

	@Test
	void bondTypesAreFoundInEitherOrder() {
		// HA–CA is found from the CA_HA entry in either order, but CA_CB and CB_CA are separate
		// constants, so an exact-order match is returned when both exist.
		assertSame(BondType.CA_HA, BondType.getBondType("HA", "CA"));
		assertSame(BondType.CA_CB, BondType.getBondType("CA", "CB"));
		assertSame(BondType.CB_CA, BondType.getBondType("CB", "CA"));
		assertEquals(AtomType.HYDROGEN, BondType.C1p_H1p.getToAtomType());
		// N–O has no registered bond type.
		assertThrows(MoleculeRuntimeException.class, () -> BondType.getBondType("N", "O"));
	}

	@Test
	void atomTypesComeFromPdbNames() {
		// The names cover primed, double-primed and digit-led forms, plus the single letters D and
		// W.
		String[] names = { "CA", "C1'", "HE1", "1HB", "H5''", "D", "W", "NZ", "OP1", "P", "SG" };
		AtomType[] types = { AtomType.CARBON, AtomType.CARBON, AtomType.HYDROGEN, AtomType.HYDROGEN,
				AtomType.HYDROGEN, AtomType.DEUTERIUM, AtomType.SUDO_WATER, AtomType.NITROGEN, AtomType.OXYGEN,
				AtomType.PHOSPHORUS, AtomType.SULFUR };
		for (int i = 0; i < names.length; i++)
			assertEquals(types[i], AtomType.getAtomTypeFromFull(names[i]), names[i]);
		assertThrows(MoleculeRuntimeException.class, () -> AtomType.getAtomTypeFromFull("XE"));
		// A name with no element letters is refused like an unknown element.
		assertThrows(MoleculeRuntimeException.class, () -> AtomType.getAtomTypeFromFull("12"));
	}

	@Test
	void duplicateAtomsAreRefused() {
		Atom n = atom("A", 1, "N", 0, 0, 0);
		DuplicateAtomException e = assertThrows(DuplicateAtomException.class,
				() -> new BasicMolecule(Arrays.asList(n, atom("A", 1, "H", 0, 0, 1), n.createWithNewPosition(new Point3d(1, 1, 1)))));
		assertEquals(n, e.getAtom());
	}
}
