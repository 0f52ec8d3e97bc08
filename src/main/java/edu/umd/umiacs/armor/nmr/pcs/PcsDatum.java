/*
 * Holds one pseudo-contact shift measurement: the atom it was taken on, the shift and its error,
 * all fixed at construction.
 */
package edu.umd.umiacs.armor.nmr.pcs;

import edu.umd.umiacs.armor.molecule.Atom;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

/**
 * A measured pseudo-contact shift of an atom.
 */
public final class PcsDatum implements ExperimentalDatum {
	private static final long serialVersionUID = -7245090121359733826L;
	private final Atom atom;
	/**
	 * Error belongs to the measured value, not to a prediction.
	 */
	private final double error;
	private final double value;

	public PcsDatum(Atom atom, double value, double error) {
		this.atom = atom;
		this.value = value;
		this.error = error;
	}

	public Atom getAtom() {
		return atom;
	}

	@Override
	public double getError() {
		return error;
	}

	@Override
	public double getValue() {
		return value;
	}
}
