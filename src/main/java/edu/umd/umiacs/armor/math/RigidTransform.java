package edu.umd.umiacs.armor.math;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents a rigid transform in 3D, that is,
 * the combination of a rotation and a translation (no scaling
 * or shearing allowed).
 * <pre>
 *     T[x] = R * x + t
 * 
 * where,
 * 
 *     T     The transform.
 *     R     The rotation matrix of T.
 *     t     A vector giving the translation portion of T.
 *     x     An arbitrary point in 3D.
 * </pre>
 */

public final class RigidTransform implements Serializable{

	private static final long serialVersionUID = -3241249475260736224L;
	
	private static RigidTransform identity = null;
	
	/**
	 * Get a shared instance of the identity transform. The instance
	 * returned by this method is shared, you should not attempt to modify
	 * it as this will create an inconsistent transform object.
	 * @return A shared instance of the identity transform.
	 */
	public static RigidTransform identityTransform() {
		// Created on the first call and then shared. Null arguments become an identity rotation
		// and a zero translation.
		if (identity == null) {
			identity = new RigidTransform(null, null);
		}
		return identity;
	}
	
	/**
	 * The identity and origin flags are computed once so transform and inverseTransform can skip
	 * the rotation or translation step.
	 */
	private boolean isIdentity;

    private boolean isOrigin;
    
    private final Rotation R;
    private final Point3d t;

    /**
     * Initialize the transform with a rotation and translation.
     * @param R 3D rotation.
     * @param t Translation vector.
     */
    public RigidTransform(Rotation R, Point3d t) {
        // A null rotation or translation stands for none, so new RigidTransform(null, null) is the
        // identity.
        if (R == null)
        	R = Rotation.identityRotation();
        if (t == null)
        	t = new Point3d(0, 0, 0);
        // The cached flags stay correct only while R and t are not changed in place after
        // construction.
        this.isIdentity = R.isIdentity();
        this.isOrigin = t.isOrigin();
        this.R = R;
        this.t = t;
    }

    /**
     * Get the rotation component of the transform.
     * @return The rotation component of the transform.
     */
    public Rotation getRotation() {
        return R;
    }

    /**
     * Get the translation component of the transform.
     * @return The translation component of the transform.
     */
    public Point3d getTranslation() {
		return t;
	}
        
    /**
     * Apply the inverse rigid-transform to a point.
     * <pre> 
     *     Tin[point]  =  R' * point  +  (-R'*t)
     * </pre>
     * @param p A point.
     * @return Returns the transformed point.
     */
    public Point3d inverseTransform(final Point3d p) {
    	// Undoes the steps in reverse order: first subtract t, then undo the rotation. With an
    	// identity R and t = (1,2,3), the point (5,5,5) maps to (4,3,2).
    	if(isOrigin){
    		// With no rotation and no translation, the input object itself is returned, not a new
    		// point.
    		if(isIdentity)
    			return p;
    		else
    			return p.inverseRotate(R);
    	}else{
    		if(isIdentity)
    			return p.subtract(t);
    		else
    			return p.subtract(t).inverseRotate(R);
    	}
    }
    
    /**
     * Whether this rigid transform has an identity rotation.
     * @return true if R is an identity matrix, false otherwise.
     */
    public boolean isIdentityTransform() {
    	// Looks only at the rotation, so a pure translation still returns true.
    	return	isIdentity;
    }
    
    @Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("R = \n[" + R);
		s.append("]\n");
		s.append("t = " + t + "\n");
		return s.toString();
    }
    
    /**
     * Applies the transformation to a point list.
     * <pre>
     *     dest[i]  =  R*src[i] + t
     * </pre>
     * @param points Points to which the transformation is applied.  
     */
    public ArrayList<Point3d> transform(final Collection<Point3d> points) {
		// The result keeps the iteration order of the collection.
		ArrayList<Point3d> newPoints = new ArrayList<Point3d>(points.size());
		for (final Point3d p : points) {
			newPoints.add(transform(p));
		}
		return newPoints;
	}

    /**
     * Applies the transformation to a 3D point.
     * <pre>
     *     dest  =  R*src + t
     * </pre>
     * @param x, y, z A 3D point, that is initialized with (x, y, z).
     */
    public Point3d transform(final double x, final double y, final double z) {
		// Wraps the coordinates in a new Point3d, so even the identity case returns a fresh point.
		return transform(new Point3d(x, y, z));
	}

    /**
     * Applies the transformation to a 3D point.
     * <pre>
     *     dest  =  R*src + t
     * </pre>
     * @param p A 3D point.
     * @return Returns the transformed point.
     */
    public Point3d transform(final Point3d p) {
    	if(isIdentity){
    		// With no rotation and no translation, the input object itself is returned, not a new
    		// point.
    		if(isOrigin)
    			return p;
    		else
    			return p.add(t);
    	}else{
    		if(isOrigin)
    			return p.rotate(R);
    		else
    			return p.rotate(R).add(t);
    	}
    }
    
    /**
     * Return the union of this transform with another transfrom. 
     * <pre>
     *       |R1 t1|  *  |R2 t2|
     *       |0  1 |     |0  1 |
     *   
     *   =   | R1*R2  R1*t2 + t1 |
     *       |0	      1		   |
     * </pre>
     * @param transform other RigidTransform to merged.
     * @return The merged RigidTransform
     */
    public RigidTransform union(RigidTransform transform) {
    	// R1*R2
    	Rotation newR = transform.R.mult(this.R);
    	// R1*t2 + t1
    	Point3d newT = this.t.rotate(transform.R).add(transform.t);
    	// Goes through the constructor so the identity and origin flags are recomputed for the
    	// combined transform.
    	return new RigidTransform(newR, newT);
    }
}
