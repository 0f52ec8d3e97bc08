/*
 * Holds one residual dipolar coupling measurement: the bond it was taken on, the coupling and its
 * error, all fixed at construction.
 */
package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.molecule.Bond;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

/**
 * A measured residual dipolar coupling of a bond.
 */
public final class RdcDatum implements ExperimentalDatum {
	private static final long serialVersionUID = 3829407236612350497L;
	/**
	 * AlignmentComputor passes this bond to the predictor for each datum.
	 */
	private final Bond bond;
	private final double error;
	private final double value;

	public RdcDatum(Bond bond, double value, double error) {
		this.bond = bond;
		this.value = value;
		this.error = error;
	}

	public Bond getBond() {
		return bond;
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
