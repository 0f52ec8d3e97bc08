/*
 * Holds relaxation rates as an ordered list of value-and-error data, adding nothing to its
 * list-backed base.
 */
package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.util.AbstractExperimentalData;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

/**
 * A container for measured relaxation rates.
 */
public class ExperimentalRelaxationData extends AbstractExperimentalData<ExperimentalDatum> {
	private static final long serialVersionUID = -6085347206440319113L;
}
