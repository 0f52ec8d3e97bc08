package edu.umd.umiacs.armor.nmr.pcs;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.math.linear.EigenDecomposition3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3dImpl;
import edu.umd.umiacs.armor.physics.Tensor3d;
import edu.umd.umiacs.armor.util.SortType;

import java.util.List;

/**
 * A structure of the anisotropic magnetic susceptibility tensor.
 * 
 * 
 */
public final class PcsTensor extends Tensor3d {
	
	private static final long serialVersionUID = 3606436259652638555L;
	
	/**
	 * This is the preferred method for creating a a new pcs tensor whose axial
	 * and rhombic components are known. Note that the iso component must be 0,
	 * or a PcsRuntimeException will be thrown. In addition, the coordinate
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
	 * @return the PcsTensor which is created
	 */
	public static PcsTensor create(double dx, double dy, double dz, Rotation R) {
		// The tolerance is absolute, not scaled. For example, dx=1, dy=-0.5, dz=-0.5 passes, while
		// a trace of 1E-9 is rejected whatever the tensor's magnitude.
		if (Math.abs(dx + dy + dz) > 1E-10) {
			throw new PcsRuntimeException("Alignment tensor must be traceless.");
		}
		
		return new PcsTensor(new SymmetricMatrix3dImpl(dx, dy, dz, R));
	}
	
	/**
	 * This is the preferred method for creating a a new PcsTensor whose axial and
	 * rhombic components and orientation are known exactly. Note that the iso
	 * component must be 0, or a PcsRuntimeException will be thrown. In addition,
	 * the coordinate system must be right handed.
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
	 * @return the PcsTensor which is created
	 */
	public static PcsTensor createZYZ(double dx, double dy, double dz, double alpha, double beta, double gamma) {
		// This repeats the check in create(), so an untraceless input fails before any Rotation is
		// built.
		if (Math.abs(dx + dy + dz) > 1E-10) {
			throw new PcsRuntimeException("Alignment tensor must be traceless.");
		}
		
		Rotation R = Rotation.createZYZ(alpha, beta, gamma);
		return create(dx, dy, dz, R);
	}
	
	/**
	 * Should only be called by one of the factory methods: create(...) or createZYZ(...).
	 */
	protected PcsTensor(SymmetricMatrix3d A) {
		super(A);
	}
	
	/**
	 * Computes the standard deviation of Da for a set of alignment tensors
	 */
	public double computeDaStd(List<PcsTensor> tensorList) {
		// Deviation is taken from this tensor's Da, not from the list mean, so this tensor acts as
		// the reference value.
		double da = 0;
		double myDa = getDa();
		
		for (PcsTensor tensor : tensorList) {
			da += BasicMath.square(tensor.getDa() - myDa);
		}
		
		// The sum is divided by the list size, not size-1. An empty list divides 0 by 0.
		da = BasicMath.sqrt(da / tensorList.size());
		
		return da;
	}
	
	/**
	 * Computes the standard deviation of Dr for a set of alignment tensors
	 */
	public double computeDrStd(List<PcsTensor> tensorList) {
		double dr = 0;
		// This uses the same reference and divisor rules as computeDaStd.
		double myDr = getDr();
		for (PcsTensor tensor : tensorList) {
			dr += BasicMath.square(tensor.getDr() - myDr);
		}
		
		dr = BasicMath.sqrt(dr / tensorList.size());
		
		return dr;
	}
	
	/**
	 * Computes the standard deviation of rhombicity for a set of alignment
	 * tensors
	 */
	public double computeRhombicityStd(List<PcsTensor> tensorList) {
		double rhombicity = 0;
		// This tensor's rhombicity is the reference. A tensor with Da of 0 in the list makes the
		// sum NaN.
		double myRhomb = rhombicity();
		
		for (PcsTensor tensor : tensorList) {
			rhombicity += BasicMath.square(tensor.rhombicity() - myRhomb);
		}
		
		rhombicity = BasicMath.sqrt(rhombicity / tensorList.size());
		
		return rhombicity;
	}
	
	/**
	 * Assuming this is a traceless magnetic susceptibility tensor, this will
	 * compute Da, calculated according to the formula: Da = (A(2,2) -
	 * (A(0,0)+A(1,1))/2)/3
	 */
	public double getDa() {
		EigenDecomposition3d eig = getProperEigenDecomposition();
		double[] eigValues = eig.getEigenvalues();
		// Eigenvalues arrive sorted by ascending magnitude, so index 2 holds the largest. For
		// example, (-1, -2, 3) gives Da = (3 + 1.5)/3 = 1.5.
		return 1.0 / 3.0 * (eigValues[2] - ((eigValues[0] + eigValues[1]) / 2.0));
	}
	
	/**
	 * Assuming this is a traceless magnetic susceptibility tensor, this will
	 * compute Dr, calculated according to the formula: Dr = (A(0,0) - A(1,1))/3
	 */
	public double getDr() {
		EigenDecomposition3d eig = getProperEigenDecomposition();
		double[] eigValues = eig.getEigenvalues();
		// With the same example, Dr = (-1 - -2)/3 = 1/3, so Dr is never larger in magnitude than
		// it would be if the first two were swapped.
		return 1.0 / 3.0 * (eigValues[0] - eigValues[1]);
	}
	
	/**
	 * Calculates the rhombicity of an alignment tensor, defined for a traceless
	 * magnetic susceptibility tensor as Dr/Da, which reduces to (A(0,0) -
	 * A(1,1))/(A(2,2) - (A(0,0) + A(1,1))/2)
	 */
	public double rhombicity() {
		// Example: 1/3 over 1.5 gives 0.222. For a traceless tensor Da is 0 only when all
		// eigenvalues are 0, which gives 0/0.
		return getDr() / getDa();
	}
	
	/**
	 * This method computes and returns the EigenDecomposition of this Tensor3d.
	 * Note that the eigenvectors are sorted to ensure that the resulting system
	 * is right handed in addition to the eigenvalues being sorted by their
	 * absolute magnitudes.
	 */
	@Override
	public synchronized EigenDecomposition3d getProperEigenDecomposition() {
		// getDa and getDr each redo the decomposition and the sort. The ascending-by-magnitude
		// order is what the Da/Dr index positions depend on.
		return super.getProperEigenDecomposition().createSortedEigenDecomposition(SortType.ABSOLUTE_ASCENDING);
	}
	
}
