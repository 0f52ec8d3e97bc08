package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.math.Rotation;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3dImpl;
import edu.umd.umiacs.armor.physics.Tensor3d;

/**
 * The rotational diffusion tensor of a molecule, in 1/s.
 */
public final class RotationalDiffusionTensor extends Tensor3d {
	private static final long serialVersionUID = -7207981062690212457L;

	/**
	 * @param R
	 *          the rotation whose columns are the axes of dx, dy and dz
	 * @return the tensor R diag(dx, dy, dz) R'
	 */
	public static RotationalDiffusionTensor create(double dx, double dy, double dz, Rotation R) {
		return new RotationalDiffusionTensor(new SymmetricMatrix3dImpl(dx, dy, dz, R));
	}

	protected RotationalDiffusionTensor(SymmetricMatrix3d A) {
		super(A);
	}
}
