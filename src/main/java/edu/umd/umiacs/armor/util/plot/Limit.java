/*
 * Holds a fixed closed interval that Plot2d uses for axis ranges; it is set once in the
 * constructor and only read afterwards.
 */
package edu.umd.umiacs.armor.util.plot;

import java.io.Serializable;

public final class Limit implements Serializable {
	
	private double          max;
	private double          min;
	private static final long serialVersionUID = 623575089043709290L;
			
	public Limit(double min, double max) {
		this.min   = min;
		this.max   = max;
	}
	
	public final boolean contains(double value) {
		// Both ends are inclusive; if min exceeds max, no value passes.
		return value >= min && value <= max;
	}

	public final double getMax() {
		return max;
	}

	public final double getMin() {
		return min;
	}
}
