/*
 * Unchecked exception thrown by the AlignmentTensor factories when dx + dy + dz exceeds 1E-10 in
 * magnitude; RdcFileException extends it.
 */
package edu.umd.umiacs.armor.nmr.rdc;

public class RdcRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 2803752122711219083L;

	public RdcRuntimeException() {
		super();
	}

	public RdcRuntimeException(String message) {
		super(message);
	}

	public RdcRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public RdcRuntimeException(Throwable cause) {
		super(cause);
	}

}
