package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.integration.LegendreGaussIntegrator;
import edu.umd.umiacs.armor.math.linear.EigenDecomposition3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3dImpl;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;

/**
 * Predicts the rotational diffusion tensor of a molecule from its equivalent ellipsoid: semi-axes
 * a_k = sqrt(5 lambda_k) plus the hydration shell, from the eigenvalues lambda_k of the covariance
 * of the atom positions, and Perrin's equations for the friction about each axis.
 */
public final class ElmPredictor implements Serializable {
	private static final long serialVersionUID = 2367102548710263093L;
	/** The Boltzmann constant in J/K. */
	private static final double BOLTZMANN = 1.380649e-23;
	private final double hydrationShell;
	private final double temperature;
	private final double viscosity;

	/**
	 * @param temperature
	 *          in K
	 * @param viscosity
	 *          in Pa s
	 * @param hydrationShell
	 *          in Angstroms, added to each semi-axis
	 */
	public ElmPredictor(double temperature, double viscosity, double hydrationShell) {
		this.temperature = temperature;
		this.viscosity = viscosity;
		this.hydrationShell = hydrationShell;
	}

	public RotationalDiffusionTensor predictTensor(Molecule mol) {
		Point3d center = mol.center();
		double[][] covariance = new double[3][3];
		for (int index = 0; index < mol.size(); index++) {
			Point3d p = mol.getAtomPosition(index).subtract(center);
			double[] r = { p.x, p.y, p.z };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					covariance[i][j] += r[i] * r[j] / mol.size();
		}
		EigenDecomposition3d eig = new EigenDecomposition3d(new SymmetricMatrix3dImpl(covariance));
		double[] lambda = eig.getEigenvalues();
		// squared semi-axes in square metres
		final double[] a2 = new double[3];
		for (int k = 0; k < 3; k++)
			a2[k] = Math.pow((Math.sqrt(5.0 * Math.max(lambda[k], 0.0)) + hydrationShell) * 1e-10, 2);
		final double c = (a2[0] + a2[1] + a2[2]) / 3.0;
		LegendreGaussIntegrator integrator = new LegendreGaussIntegrator(5, 1e-10, 1e-14);
		double[] P = new double[3];
		for (int k = 0; k < 3; k++) {
			final int axis = k;
			// s = c t/(1-t) maps [0, 1) onto [0, infinity); the integrand is scaled by c^(3/2)
			P[k] = integrator.integrate(t -> {
				double s = c * t / (1.0 - t);
				return c * Math.sqrt(c * c * c) / ((1.0 - t) * (1.0 - t) * (a2[axis] + s)
						* Math.sqrt((a2[0] + s) * (a2[1] + s) * (a2[2] + s)));
			}, 0.0, 1.0, 1000000) / (c * Math.sqrt(c));
		}
		double[] D = new double[3];
		for (int k = 0; k < 3; k++) {
			int i = (k + 1) % 3, j = (k + 2) % 3;
			double f = 16.0 * Math.PI * viscosity * (a2[i] + a2[j]) / (3.0 * (a2[i] * P[i] + a2[j] * P[j]));
			D[k] = BOLTZMANN * temperature / f;
		}
		return RotationalDiffusionTensor.create(D[0], D[1], D[2], eig.getRotation());
	}
}
