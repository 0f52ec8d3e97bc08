package edu.umd.umiacs.armor.sas;

import java.io.Serializable;

/**
 * Intensities at q values, with their errors where known.
 */
public class ScatteringProfile implements Serializable {
	private static final long serialVersionUID = 5128834567216090352L;
	private final double[] errors;
	private final double[] intensity;
	private final double[] q;

	/**
	 * @param errors
	 *          the errors of the intensities, or null
	 */
	public ScatteringProfile(double[] q, double[] intensity, double[] errors) {
		this.q = q;
		this.intensity = intensity;
		this.errors = errors;
	}

	/**
	 * @return the errors, or null when not known
	 */
	public double[] getErrors() {
		return errors;
	}

	public double[] getIntensity() {
		return intensity;
	}

	public double[] getQ() {
		return q;
	}
}
