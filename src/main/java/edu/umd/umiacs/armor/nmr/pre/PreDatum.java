package edu.umd.umiacs.armor.nmr.pre;

import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

import org.apache.commons.math3.analysis.solvers.BrentSolver;

/**
 * A paramagnetic relaxation enhancement of an atom, measured either as the transverse enhancement
 * Gamma2 (1/s) or as the intensity ratio I_para/I_dia after a delay.
 */
public final class PreDatum implements ExperimentalDatum {
	private static final long serialVersionUID = -4106356125520851846L;
	private final Atom atom;
	/** Delay in s of a ratio datum, NaN for a Gamma2 datum. */
	private final double delay;
	private final double error;
	private final double protonFrequency;
	/** Diamagnetic R2 in 1/s of a ratio datum. */
	private final double r2;
	private final boolean rigid;
	private final double tauC;
	private final double value;

	/**
	 * @param deltaR2
	 *          the measured Gamma2 in 1/s
	 * @param tauC
	 *          the correlation time in s
	 * @param protonFrequency
	 *          the proton frequency in MHz
	 */
	public PreDatum(Atom atom, double deltaR2, double error, double tauC, double protonFrequency, boolean rigid) {
		this(atom, deltaR2, error, tauC, protonFrequency, rigid, Double.NaN, Double.NaN);
	}

	/**
	 * @param ratio
	 *          the measured intensity ratio I_para/I_dia
	 * @param r2
	 *          the diamagnetic R2 in 1/s
	 * @param delay
	 *          the delay in s
	 */
	public PreDatum(Atom atom, double ratio, double error, double tauC, double protonFrequency, boolean rigid,
			double r2, double delay) {
		this.atom = atom;
		this.value = ratio;
		this.error = error;
		this.tauC = tauC;
		this.protonFrequency = protonFrequency;
		this.rigid = rigid;
		this.r2 = r2;
		this.delay = delay;
	}

	/**
	 * @return this datum as a Gamma2: for a ratio, the Gamma2 solving ratio = R2 exp(-Gamma2 t)/(R2 +
	 *         Gamma2), with the error carried through the derivative
	 */
	public PreDatum createAsDeltaR2Type() {
		if (Double.isNaN(delay)) {
			return this;
		}
		double gamma2 = new BrentSolver(1e-12, 1e-12, 0).solve(1000, g -> r2 * Math.exp(-g * delay) / (r2 + g) - value, 0, 1e6);
		double slope = r2 * Math.exp(-gamma2 * delay) * (delay * (r2 + gamma2) + 1) / ((r2 + gamma2) * (r2 + gamma2));
		return new PreDatum(atom, gamma2, error / slope, tauC, protonFrequency, rigid);
	}

	public Atom getAtom() {
		return atom;
	}

	@Override
	public double getError() {
		return error;
	}

	/**
	 * @return the proton frequency in MHz
	 */
	public double getProtonFrequency() {
		return protonFrequency;
	}

	/**
	 * @return the correlation time in s
	 */
	public double getTauC() {
		return tauC;
	}

	/**
	 * @return the value as measured: a Gamma2, or an intensity ratio
	 */
	@Override
	public double getValue() {
		return value;
	}

	public boolean isRigid() {
		return rigid;
	}
}
