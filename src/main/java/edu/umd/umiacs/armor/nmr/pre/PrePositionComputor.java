package edu.umd.umiacs.armor.nmr.pre;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.math.optim.LevenbergMarquardtOptimizer;
import edu.umd.umiacs.armor.math.optim.OptimizationRuntimeException;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.AtomType;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Predicts the Gamma2 of PRE data from the position of the spin label, and fits that position:
 * Gamma2 = K/r^6 (4 tauC + 3 tauC/(1 + (omegaH tauC)^2)), with K = S(S+1)/15 gammaH^2 (g muB)^2
 * for S = 1/2.
 */
public final class PrePositionComputor implements Serializable {
	private static final long serialVersionUID = -1590233958640316577L;
	/** The Bohr magneton in J/T. */
	private static final double BOHR_MAGNETON = 9.2740100783e-24;
	/** K in m^6/s^2. */
	private static final double K = 0.05 * AtomType.HYDROGEN.getGyromagneticRatio()
			* AtomType.HYDROGEN.getGyromagneticRatio()
			* (PreType.MTSL.getElectronicGFactor() * BOHR_MAGNETON) * (PreType.MTSL.getElectronicGFactor() * BOHR_MAGNETON);
	private final boolean cutoff;
	private final ExperimentalPreData data;
	private final boolean fitTauC;

	/**
	 * @param cutoff
	 *          whether atoms farther than the label's maximum distance get 0
	 */
	public PrePositionComputor(ExperimentalPreData data, boolean cutoff) {
		this(data, cutoff, false);
	}

	/**
	 * @param fitTauC
	 *          whether solvePosition fits the correlation time too
	 */
	public PrePositionComputor(ExperimentalPreData data, boolean cutoff, boolean fitTauC) {
		this.data = data;
		this.cutoff = cutoff;
		this.fitTauC = fitTauC;
	}

	/**
	 * @return the positions in the molecule of the data's atoms, in data order
	 */
	public ArrayList<Point3d> extractPositions(Molecule mol) throws AtomNotFoundException {
		ArrayList<Point3d> positions = new ArrayList<Point3d>(data.size());
		for (PreDatum datum : data) {
			positions.add(mol.getAtomPosition(datum.getAtom()));
		}
		return positions;
	}

	private double gamma2(Point3d position, Point3d label, double tauC, double frequency) {
		double r = position.distance(label);
		if (cutoff && r > PreType.MTSL.getMaxDistance()) {
			return 0.0;
		}
		double omegaTau = 2.0 * Math.PI * frequency * 1e6 * tauC;
		return K / Math.pow(r * 1e-10, 6) * (4.0 * tauC + 3.0 * tauC / (1.0 + omegaTau * omegaTau));
	}

	/**
	 * @return the Gamma2 of each datum, with its atom at the given position and the given tauC
	 */
	public double[] predict(List<Point3d> positions, Point3d label, double tauC) {
		return predict(positions, label, tauC, false);
	}

	/**
	 * @param ownTauC
	 *          whether each datum's tauC is used instead of the given one
	 */
	private double[] predict(List<Point3d> positions, Point3d label, double tauC, boolean ownTauC) {
		double[] values = new double[data.size()];
		for (int iter = 0; iter < values.length; iter++) {
			PreDatum datum = data.get(iter);
			values[iter] = gamma2(positions.get(iter), label, ownTauC ? datum.getTauC() : tauC, datum.getProtonFrequency());
		}
		return values;
	}

	/**
	 * @return the Gamma2 of each datum, with each datum's tauC
	 */
	public double[] predictDeltaR2(Molecule mol, Point3d label) throws AtomNotFoundException {
		return predict(extractPositions(mol), label, 0.0, true);
	}

	/**
	 * Fits the label position to the data's Gamma2 values, starting from the Gamma2-weighted
	 * centroid of the data's atoms; tauC is fitted too (in ns) when asked for.
	 * 
	 * @return the label position, or null when the fit fails
	 */
	public Point3d solvePosition(Molecule mol) throws AtomNotFoundException {
		final ArrayList<Point3d> positions = extractPositions(mol);
		double[] values = new double[data.size()];
		double[] errors = new double[data.size()];
		double x = 0, y = 0, z = 0, sum = 0;
		for (int iter = 0; iter < values.length; iter++) {
			PreDatum datum = data.get(iter).createAsDeltaR2Type();
			values[iter] = datum.getValue();
			errors[iter] = datum.getError();
			x += values[iter] * positions.get(iter).x;
			y += values[iter] * positions.get(iter).y;
			z += values[iter] * positions.get(iter).z;
			sum += values[iter];
		}
		final double tauC = data.get(0).getTauC();
		LevenbergMarquardtOptimizer optimizer = new LevenbergMarquardtOptimizer();
		optimizer.setObservations(values);
		optimizer.setErrors(errors);
		optimizer.setFiniteDifferenceFunction(p -> {
			Point3d label = new Point3d(p[0], p[1], p[2]);
			return fitTauC ? predict(positions, label, p[3] * 1e-9) : predict(positions, label, 0.0, true);
		});
		double[] x0 = fitTauC ? new double[] { x / sum, y / sum, z / sum, tauC * 1e9 }
				: new double[] { x / sum, y / sum, z / sum };
		try {
			double[] p = optimizer.optimize(x0).getPoint();
			return new Point3d(p[0], p[1], p[2]);
		} catch (OptimizationRuntimeException e) {
			return null;
		}
	}
}
