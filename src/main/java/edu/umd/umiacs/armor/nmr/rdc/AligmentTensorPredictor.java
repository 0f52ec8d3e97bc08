package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations must keep their non-transient fields serializable as
 * well.
 */
public interface AligmentTensorPredictor extends Serializable {
	
	/**
	 * @param mol
	 *          the molecule
	 * @return the predicted alignment tensor
	 */
	public AlignmentTensor predictTensor(Molecule mol);
	
}
