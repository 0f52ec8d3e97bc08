/*
 * Builds a 12-residue helical chain of N, H and CA atoms, predicts an alignment tensor from the
 * molecule's shape, back-computes one N-H RDC per residue from that tensor, and prints SANS form
 * factors for the first three atoms. The molecule must be built before the RDC data, because each
 * RdcDatum holds a Bond between two of the molecule's atoms. The same BasicMolecule is passed to
 * the tensor predictor, the RDC computor and the form factor table.
 */
package edu.umd.umiacs.armor;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.molecule.BasicMolecule;
import edu.umd.umiacs.armor.molecule.Bond;
import edu.umd.umiacs.armor.molecule.Model;
import edu.umd.umiacs.armor.molecule.PrimaryStructure;
import edu.umd.umiacs.armor.nmr.rdc.AlignmentComputor;
import edu.umd.umiacs.armor.nmr.rdc.AlignmentTensor;
import edu.umd.umiacs.armor.nmr.rdc.ExperimentalRdcData;
import edu.umd.umiacs.armor.nmr.rdc.PatiPredictor;
import edu.umd.umiacs.armor.nmr.rdc.RdcDatum;
import edu.umd.umiacs.armor.sas.SansFormFactorTable;

import java.util.ArrayList;

/**
 * Builds a small helical peptide, predicts its alignment tensor and N-H RDCs from its shape, and
 * its SANS form factors in D2O.
 */
public final class Example {
	public static void main(String[] args) throws Exception {
		ArrayList<Atom> atoms = new ArrayList<Atom>();
		for (int residue = 1; residue <= 12; residue++) {
			// Each residue turns 100 degrees, converted to radians; residue 1 sits at about 1.745
			// rad, and each residue climbs 1.5 in z.
			double angle = residue * 100.0 / 180.0 * Math.PI;
			double z = 1.5 * residue;
			Point3d n = new Point3d(1.6 * Math.cos(angle), 1.6 * Math.sin(angle), z);
			atoms.add(new Atom(new PrimaryStructure("A", residue, "N"), n));
			// H sits 0.3 further out radially and 0.97 higher in z than its N, so every N-H vector
			// has length sqrt(0.09 + 0.9409), about 1.015.
			atoms.add(new Atom(new PrimaryStructure("A", residue, "H"), n.add(new Point3d(0.3 * Math.cos(angle),
					0.3 * Math.sin(angle), 0.97))));
			atoms.add(new Atom(new PrimaryStructure("A", residue, "CA"), new Point3d(2.3 * Math.cos(angle + 0.5),
					2.3 * Math.sin(angle + 0.5), z + 0.5)));
		}
		Model model = new Model(atoms, null);
		BasicMolecule mol = model.createBasicMolecule();

		ExperimentalRdcData data = new ExperimentalRdcData();
		// Atoms were added in N, H, CA order per residue, so stepping by 3 pairs atom index with
		// index + 1 as an N and its H.
		for (int index = 0; index < mol.size(); index += 3) {
			data.add(new RdcDatum(new Bond(mol.getAtom(index), mol.getAtom(index + 1)), 0.0, 1.0));
		}
		AlignmentTensor tensor = new PatiPredictor(50.0).predictTensor(mol);
		double[] rdcs = new AlignmentComputor(data).predict(mol, tensor);
		System.out.printf("Alignment tensor: Da = %.6g, Dr = %.6g, rhombicity = %.4f%n", tensor.getDa(), tensor.getDr(),
				tensor.rhombicity());
		// There is one datum per residue, so index + 1 numbers the residues from 1.
		for (int index = 0; index < rdcs.length; index++) {
			System.out.printf("RDC N-H residue %2d: %8.3f Hz%n", index + 1, rdcs[index]);
		}

		double[] q = { 0.0, 0.1, 0.2 };
		double[][] formFactors = new SansFormFactorTable(q, 1.0).getFormFactorArray(mol);
		// Rows of the form factor array are read by atom index and columns by q, so this prints
		// the N, H and CA of residue 1 at the three q values.
		for (int index = 0; index < 3; index++) {
			System.out.printf("SANS form factors of %s at q = 0, 0.1, 0.2: %.4f %.4f %.4f%n", mol.getAtom(index)
					.getPrimaryInfo(), formFactors[index][0], formFactors[index][1], formFactors[index][2]);
		}
	}
}
