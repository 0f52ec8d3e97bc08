package edu.umd.umiacs.armor.sas;

import java.io.Serializable;

/**
 * A predicted profile and the time, in seconds, it took to compute.
 */
public class ScatteringPrediction implements Serializable {
	private static final long serialVersionUID = -3061489153287703845L;
	private final double computeTime;
	private final ScatteringProfile profile;

	public ScatteringPrediction(ScatteringProfile profile, double computeTime) {
		this.profile = profile;
		this.computeTime = computeTime;
	}

	public double getComputeTime() {
		return computeTime;
	}

	public ScatteringProfile getProfile() {
		return profile;
	}
}
