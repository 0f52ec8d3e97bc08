package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.func.TwoVariableFunction;

/**
 * This interface requires a two-variable function which yields a height value
 * for the coordinate to be "tested".
 * 
 * 
 */
public interface MoleculeHeightFunction extends TwoVariableFunction {
}
