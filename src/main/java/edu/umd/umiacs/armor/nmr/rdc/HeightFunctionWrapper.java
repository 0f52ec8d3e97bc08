package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.func.TwoVariableFunction;

/**
 * This is a class that wraps a TwoVariableFunction to make it implement the
 * MoleculeHeightFunction interface.
 * 
 * 
 */
public final class HeightFunctionWrapper implements MoleculeHeightFunction {
	
	private final TwoVariableFunction func;
	
	public HeightFunctionWrapper(TwoVariableFunction func) {
		this.func = func;
	}
	
	/**
	 * Calls TwoVariableFunction object passed into the constructor.
	 */
	@Override
	public final double value(double alpha, double u) {
		// Arguments pass through unchanged and in the same order. A null func fails only when this
		// is called.
		return func.value(alpha, u);
	}
	
}
