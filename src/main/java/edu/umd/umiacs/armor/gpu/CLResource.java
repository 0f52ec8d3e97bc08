/*
 * Extends the OpenCL resource type with a release call and a released-state query.
 */
package edu.umd.umiacs.armor.gpu;

public interface CLResource extends com.jogamp.opencl.CLResource {
	public boolean isReleased();
	
	public void release();
}
