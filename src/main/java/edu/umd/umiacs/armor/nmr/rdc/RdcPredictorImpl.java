package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.Point3d;
import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Bond;
import edu.umd.umiacs.armor.molecule.Molecule;

import java.io.Serializable;

/**
 * An implementation of an RdcPredictor which predicts the residual dipolar
 * coupling of a single bond from an AlignmentTensor.
 * 
 * 
 */
public final class RdcPredictorImpl implements RdcPredictor, Serializable {
	
	private final AlignmentTensor A;
	private final Bond bond;
	private final double gP;
	private final double gQ;
	private final double orderParameter;
	
	/**
	 * The const which the bond constant is divided by, (2*pi)^3
	 */
	private static final double CUBE_TWOPI = 248.05021344239853;
	
	/**
	 * The default value for the order parameter.
	 */
	public static final double DEFAULT_ORDER_PARAMETER = 1.0;
	
	/**
	 * Serialization Id
	 */
	private static final long serialVersionUID = 2753947109275313209L;
	
	/**
	 * A simple fast method to obtain the RDC constant from the H to the bonded
	 * atomic element, r is in Angstroms, orderParameter is in [0,1]
	 */
	public static double getRDCBondConst(double gP, double gQ, double r, double orderParameter) {
		
		// r must be given in Angstroms. The result scales with 1/r^3, so halving r multiplies it
		// by 8, and it is linear in orderParameter.
		r = r * 1E-10; // Angstroms to meters
		
		// vacuum permeability (mu0) and Planck constant (h)
		return orderParameter * 1.2566370614359173E-6 * Math.abs(gP * gQ)
				* (6.62606896E-34 / (CUBE_TWOPI * BasicMath.cube(r)));
	}
	
	/**
	 * Creates a new RdcPredictorImpl of the given alignment tensor, given Bond,
	 * and a given order parameter. The order parameter is a value between
	 * 0 and 1 inclusive which denotes the rigidness of the bond in consideration
	 * (0 being completely flexible and 1 being completely non-flexible (rigid)).
	 * 
	 * @param A
	 *          the alignment tensor of which to use in this prediction
	 * @param bond
	 *          the bond which this RdcPredictor will be concerned with
	 * @param orderParameter
	 *          the rigidity of the bond between the atoms to predict over
	 */
	public RdcPredictorImpl(AlignmentTensor A, Bond bond, double orderParameter) {
		this.A = A;
		this.bond = bond;
		// The gyromagnetic ratios are read once here. Later calls use these cached values.
		this.gP = bond.getFromAtom().getType().getGyromagneticRatio();
		this.gQ = bond.getToAtom().getType().getGyromagneticRatio();
		this.orderParameter = orderParameter;
	}
	
	/**
	 * Creates a new RdcPredictorImpl with the default order parameter.
	 * 
	 * @param A
	 *          the alignment tensor of which to use in this prediction
	 * @param bond
	 *          the bond which is to be predicted for
	 */
	public RdcPredictorImpl(AlignmentTensor A, Bond bond) {
		this(A, bond, DEFAULT_ORDER_PARAMETER);
	}
	
	/**
	 * Creates a new predictor with the given order parameter, leaving this
	 * predictor unchanged.
	 */
	@Override
	public RdcPredictorImpl createWithNewOrderParameter(double orderParameter) {
		return new RdcPredictorImpl(this.A, this.bond, orderParameter);
	}
	
	/**
	 * @return a new RdcPredictorImpl with the new alignment tensor
	 */
	@Override
	public RdcPredictorImpl createWithNewTensor(AlignmentTensor A) {
		return new RdcPredictorImpl(A, this.bond, this.orderParameter);
	}
	
	/**
	 * @return a new RdcPredictorImpl whose to-atom is placed at the from-atom
	 *         position plus p
	 */
	@Override
	public RdcPredictorImpl createWithNewVector(Point3d p) {
		
		// p is an offset from the from-atom, not an absolute position.
		Point3d newP = bond.getFromAtom().getPosition().add(p);
		Bond newBond = new Bond(bond.getFromAtom(), bond.getToAtom().createWithNewPosition(newP));
		return new RdcPredictorImpl(this.A, newBond, this.orderParameter);
	}
	
	/**
	 * @return the alignment tensor which this RdcPredictor will use for
	 *         predictions by default
	 */
	@Override
	public AlignmentTensor getAlignmentTensor() {
		return A;
	}
	
	/**
	 * @return the bond over which this RdcPredictor currently predicts
	 */
	@Override
	public Bond getBond() {
		return bond;
	}
	
	@Override
	public double getOrderParameter() {
		return this.orderParameter;
	}
	
	/**
	 * @return the constant of proportionality used for this RDC
	 */
	@Override
	public double getScalingConstant() {
		// This uses the bond type's mean radius, not the current bond length, so moving atoms
		// never changes the scale.
		return getRDCBondConst(gP, gQ, bond.getBondType().getMeanRadius(), orderParameter);
	}
	
	/**
	 * Predicts the residual dipolar coupling interaction of the bond which is
	 * encompassed by this RdcPredictorImpl.
	 */
	@Override
	public double predict() {
		
		Point3d bondVector = bond.getVector();
		// Only direction matters, since the vector is normalized. A zero-length bond gives NaN
		// components.
		double r = bondVector.length();
		
		double x = bondVector.x / r;
		double y = bondVector.y / r;
		double z = bondVector.z / r;
		// This is the quadratic form u·A·u. The off-diagonal terms are doubled because A is
		// symmetric. For example, u along z gives exactly A(2,2).
		double value = A.get(0, 0) * x * x + A.get(1, 1) * y * y + A.get(2, 2) * z * z + 2 * A.get(1, 0) * x * y
				+ 2 * A.get(2, 0) * x * z + 2 * A.get(2, 1) * y * z;
		
		return value * getScalingConstant();
	}
	
	@Override
	public double predict(Molecule mol, AlignmentTensor A) throws AtomNotFoundException {
		Point3d p1 = mol.getAtomPosition(bond.getFromAtom());
		Point3d p2 = mol.getAtomPosition(bond.getToAtom());
		// This uses the molecule's current positions and the given tensor. This predictor's own
		// tensor is ignored.
		return new RdcPredictorImpl(A, bond.createNewVector(p2.subtract(p1)), orderParameter).predict();
	}
	
}
