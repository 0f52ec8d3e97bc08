package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.func.TwoVariableVectorFunction;
import edu.umd.umiacs.armor.math.integration.SimpsonDoubleVectorQuad;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3dImpl;
import edu.umd.umiacs.armor.molecule.Molecule;

/**
 * Predicts the alignment tensor of a molecule from its shape: the steric model of a molecule
 * between walls a given spacing apart. A direction n in which the molecule extends h(n) keeps the
 * fraction max(0, 1 - h(n)/spacing) of its orientations.
 */
public final class PatiPredictor implements AligmentTensorPredictor {
	private static final long serialVersionUID = -6372018466493516201L;
	private final double spacing;

	/**
	 * @param spacing
	 *          the distance between the walls in Angstroms
	 */
	public PatiPredictor(double spacing) {
		this.spacing = spacing;
	}

	private static Point3d direction(double alpha, double u) {
		double s = Math.sqrt(1.0 - u * u);
		return new Point3d(s * Math.cos(alpha), s * Math.sin(alpha), u);
	}

	/**
	 * @return S = integral of P(n) (3/2 n n' - 1/2 I) over the sphere, over the integral of P(n)
	 */
	@Override
	public AlignmentTensor predictTensor(Molecule mol) {
		final double[][] positions = mol.getAtomPositionArray();
		final MoleculeHeightFunction height = new HeightFunctionWrapper((alpha, u) -> {
			Point3d n = direction(alpha, u);
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (double[] r : positions) {
				double d = n.x * r[0] + n.y * r[1] + n.z * r[2];
				min = Math.min(min, d);
				max = Math.max(max, d);
			}
			return max - min;
		});
		final TwoVariableVectorFunction f = (alpha, u) -> {
			double P = Math.max(0.0, 1.0 - height.value(alpha, u) / spacing);
			Point3d n = direction(alpha, u);
			double[] c = { n.x, n.y, n.z };
			return new double[] { P * (1.5 * c[0] * c[0] - 0.5), P * (1.5 * c[1] * c[1] - 0.5),
					P * (1.5 * c[2] * c[2] - 0.5), P * 1.5 * c[0] * c[1], P * 1.5 * c[0] * c[2], P * 1.5 * c[1] * c[2], P };
		};
		// 8 x 4 equal pieces, so that a narrow band of directions in which the molecule fits is not missed
		SimpsonDoubleVectorQuad quad = new SimpsonDoubleVectorQuad(1e-5, 1e-7);
		double[] integral = new double[7];
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				double[] piece = quad.integrate(f, i * Math.PI / 4.0, (i + 1) * Math.PI / 4.0, -1 + j * 0.5, -0.5 + j * 0.5,
						100000);
				for (int k = 0; k < integral.length; k++) {
					integral[k] += piece[k];
				}
			}
		}
		double norm = integral[6];
		return new AlignmentTensor(new SymmetricMatrix3dImpl(new double[][] {
				{ integral[0] / norm, integral[3] / norm, integral[4] / norm },
				{ integral[3] / norm, integral[1] / norm, integral[5] / norm },
				{ integral[4] / norm, integral[5] / norm, integral[2] / norm } }));
	}
}
