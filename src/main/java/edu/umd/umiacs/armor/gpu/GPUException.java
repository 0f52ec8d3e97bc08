/*
 * Checked exception for GPU setup failures, such as finding no OpenCL GPU device; its constructors
 * mirror Exception's.
 */
package edu.umd.umiacs.armor.gpu;

public class GPUException extends Exception {

	private static final long serialVersionUID = 4301576107139779073L;

	public GPUException() {
	}

	public GPUException(String message) {
		super(message);
	}

	public GPUException(String message, Throwable cause) {
		super(message, cause);
	}

	public GPUException(Throwable cause) {
		super(cause);
	}

}
