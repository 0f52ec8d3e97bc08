package edu.umd.umiacs.armor.math.func;

/**
 * The Interface TwoVariableFunction.
 */
public interface TwoVariableFunction {
	
	/**
	 * Value.
	 * 
	 * @param x the x
	 * @param y the y
	 * @return the double
	 */
	double value(double x, double y);
}
