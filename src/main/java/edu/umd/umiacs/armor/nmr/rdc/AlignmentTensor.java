package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.math.linear.EigenDecomposition3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3dImpl;
import edu.umd.umiacs.armor.physics.Tensor3d;
import edu.umd.umiacs.armor.util.SortType;

import java.util.List;

/**
 * A structure of the dipole alignment tensor.
 * 
 * 
 */
public final class AlignmentTensor extends Tensor3d {
	
	private static final long serialVersionUID = 1644576573389327191L;
	
	/**
	 * This is the preferred method for creating a a new alignment tensor whose
	 * axial and rhombic components are known. Note that the iso component must be
	 * 0, or a RdcRuntimeException will be thrown. In addition, the coordinate
	 * system must be right handed.
	 * 
	 * @param dx
	 *          dx + dy + dz must be 0
	 * @param dy
	 *          any
	 * @param dz
	 *          any
	 * @param R
	 *          the Rotation that creates the eigen-coordinate system
	 * @return the AlignmentTensor which is created
	 */
	public static AlignmentTensor create(double dx, double dy, double dz, Rotation R) {
		
		// The trace check is absolute. For example, (0.5, 0.5, -1) passes, while a trace above
		// 1E-10 fails whatever the tensor's scale.
		if (Math.abs(dx + dy + dz) > 1E-10) {
			throw new RdcRuntimeException("Alignment tensor must be traceless.");
		}
		return new AlignmentTensor(new SymmetricMatrix3dImpl(dx, dy, dz, R));
	}
	
	/**
	 * This is the preferred method for creating a a new AlignmentTensor whose
	 * axial and rhombic components and orientation are known exactly. Note that
	 * the iso component must be 0, or a RdcRuntimeException will be thrown. In
	 * addition, the coordinate system must be right handed.
	 * 
	 * @param dx
	 *          dx + dy + dz must be 0
	 * @param dy
	 *          any
	 * @param dz
	 *          any
	 * @param alpha
	 *          rotation angle about z-axis in radians in range [0:2pi]
	 * @param beta
	 *          rotation angle about y-axis in radians in range [0:pi]
	 * @param gamma
	 *          rotation angle about z-axis in radians in range [0:2pi]
	 * @return the AlignmentTensor which is created
	 */
	public static AlignmentTensor createZYZ(double dx, double dy, double dz, double alpha, double beta, double gamma) {
		// This duplicates create()'s check, so the error is raised before the rotation is
		// constructed.
		if (Math.abs(dx + dy + dz) > 1E-10) {
			throw new RdcRuntimeException("Alignment tensor must be traceless.");
		}
		
		Rotation R = Rotation.createZYZ(alpha, beta, gamma);
		return create(dx, dy, dz, R);
	}
	
	/**
	 * Should only be called by one of the factory methods: create(...) or createZYZ(...).
	 */
	protected AlignmentTensor(SymmetricMatrix3d A) {
		super(A);
	}
	
	/**
	 * Computes the standard deviation of Da for a set of alignment tensors
	 */
	public double computeDaStd(List<AlignmentTensor> tensorList) {
		// Spread is measured from this tensor's Da, not from the list average.
		double da = 0;
		double myDa = getDa();
		
		for (AlignmentTensor tensor : tensorList) {
			da += BasicMath.square(tensor.getDa() - myDa);
		}
		
		// This divides by the count, not count-1. An empty list divides 0 by 0.
		da = BasicMath.sqrt(da / tensorList.size());
		
		return da;
	}
	
	/**
	 * Computes the standard deviation of Dr for a set of alignment tensors
	 */
	public double computeDrStd(List<AlignmentTensor> tensorList) {
		double dr = 0;
		// This uses the same reference and divisor rules as computeDaStd.
		double myDr = getDr();
		for (AlignmentTensor tensor : tensorList) {
			dr += BasicMath.square(tensor.getDr() - myDr);
		}
		
		dr = BasicMath.sqrt(dr / tensorList.size());
		
		return dr;
	}
	
	/**
	 * Computes the standard deviation of rhombicity for a set of alignment
	 * tensors
	 */
	public double computeRhombicityStd(List<AlignmentTensor> tensorList) {
		double rhombicity = 0;
		// A tensor in the list with Da of 0 contributes NaN to the sum.
		double myRhomb = rhombicity();
		
		for (AlignmentTensor tensor : tensorList) {
			rhombicity += BasicMath.square(tensor.rhombicity() - myRhomb);
		}
		
		rhombicity = BasicMath.sqrt(rhombicity / tensorList.size());
		
		return rhombicity;
	}
	
	/**
	 * Assuming this is a traceless alignment tensor, this will compute Da,
	 * calculated according to the formula: Da = (A(2,2) - (A(0,0)+A(1,1))/2)/3
	 */
	public double getDa() {
		EigenDecomposition3d eig = getProperEigenDecomposition();
		double[] eigValues = eig.getEigenvalues();
		// Index 2 is the largest-magnitude eigenvalue. For example, (2, -5, 3) sorts to (2, 3,
		// -5), giving Da = (-5 - 2.5)/3 = -2.5, so Da can be negative.
		return 1.0 / 3.0 * (eigValues[2] - ((eigValues[0] + eigValues[1]) / 2.0));
	}
	
	/**
	 * Assuming this is a traceless alignment tensor, this will compute Dr,
	 * calculated according to the formula: Dr = (A(0,0) - A(1,1))/3
	 */
	public double getDr() {
		EigenDecomposition3d eig = getProperEigenDecomposition();
		double[] eigValues = eig.getEigenvalues();
		// With the same example, Dr = (2 - 3)/3 = -1/3.
		return 1.0 / 3.0 * (eigValues[0] - eigValues[1]);
	}
	
	/**
	 * This method computes and returns the EigenDecomposition of this Tensor3d.
	 * Note that the eigenvectors are sorted to ensure that the resulting system
	 * is right handed in addition to the eigenvalues being sorted by their
	 * absolute magnitudes.
	 */
	@Override
	public synchronized EigenDecomposition3d getProperEigenDecomposition() {
		// Sorting by ascending magnitude is what makes the fixed indices in getDa and getDr
		// meaningful.
		return super.getProperEigenDecomposition().createSortedEigenDecomposition(SortType.ABSOLUTE_ASCENDING);
	}
	
	/**
	 * Calculates the rhombicity of an alignment tensor, defined for a traceless
	 * alignment tensor as Dr/Da, which reduces to (A(0,0) -
	 * A(1,1))/(A(2,2) - (A(0,0) + A(1,1))/2)
	 */
	public double rhombicity() {
		// Example: -1/3 over -2.5 gives 0.133. This divides by 0 only when all eigenvalues are 0.
		return getDr() / getDa();
	}
	
}
