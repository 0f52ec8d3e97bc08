/*
 * Adds a Jacobian to a scattering prediction; the array is stored and returned by reference, so
 * callers and this object share it.
 */
package edu.umd.umiacs.armor.sas;

/**
 * A predicted profile with its Jacobian.
 */
public class DifferentiableScatteringPrediction extends ScatteringPrediction {
	private static final long serialVersionUID = 7745120311980528627L;
	private final double[][] jacobian;

	public DifferentiableScatteringPrediction(ScatteringProfile profile, double computeTime, double[][] jacobian) {
		super(profile, computeTime);
		this.jacobian = jacobian;
	}

	public double[][] getJacobian() {
		return jacobian;
	}
}
