package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Bond;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;

/**
 * A method for predicting the residual dipolar coupling interaction. Predicts
 * based upon a molecule and an alignment tensor ascribed to that molecule.
 * Technically, this RdcPredictor predicts based solely upon two atom locations
 * (for generality) and the alignment tensor.
 * 
 * 
 */
public interface RdcPredictor extends Serializable {
	
	/**
	 * This creates a new predictor with a new order parameter. This should be the
	 * primary mechanism to change the order parameter.
	 * 
	 * @param orderParameter
	 *          a value between 0 and 1, inclusive whose closeness to 1 indicates
	 *          the rigidity of the bond in prediction
	 * @return a new predictor with the new order parameter
	 */
	public RdcPredictor createWithNewOrderParameter(double orderParameter);
	
	/**
	 * This creates a new predictor with a new AlignmentTensor. This should be the
	 * primary mechanism to set or change the AlignmentTensor of a predictor.
	 * 
	 * @param A
	 *          the alignment tensor
	 * @return a new predictor with the new given alignment tensor
	 */
	public RdcPredictor createWithNewTensor(AlignmentTensor A);
	
	/**
	 * This method creates a new RdcPredictor whose bond runs from the original
	 * from-atom along the given vector.
	 * 
	 * @param vector
	 *          the new bond vector
	 * @return a new RdcPredictor with the new atom vector
	 */
	public RdcPredictor createWithNewVector(Point3d vector);
	
	/**
	 * @return the alignment tensor of this predictor
	 */
	public AlignmentTensor getAlignmentTensor();
	
	/**
	 * @return the Bond which this RdcPredictor currently predicts
	 */
	public Bond getBond();
	
	/**
	 * @return the order parameter of this predictor
	 */
	public double getOrderParameter();
	
	/**
	 * @return the proportionality factor used for RDC prediction
	 */
	public double getScalingConstant();
	
	/**
	 * Predicts the residual dipolar coupling along the vector represented by the
	 * bond of the predictor.
	 * 
	 * @return the predicted RDC value
	 */
	public double predict();
	
	/**
	 * Predicts the residual dipolar coupling along the vector between the given
	 * atoms using the alignment tensor provided in A.
	 * 
	 * @param mol
	 *          the molecule presenting the atoms which bound each end point of
	 *          the predictions which are desired
	 * @return the predicted RDC value
	 */
	public double predict(Molecule mol, AlignmentTensor A) throws AtomNotFoundException;
	
}
