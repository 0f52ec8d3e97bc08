/*
 * Unchecked exception used across the scattering code for invalid q values, non-finite values and
 * OpenCL setup failures; each constructor passes its arguments to RuntimeException.
 */
package edu.umd.umiacs.armor.sas;

public class SasRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 4490856197100668930L;

	public SasRuntimeException() {
		super();
	}

	public SasRuntimeException(String message) {
		super(message);
	}

	public SasRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public SasRuntimeException(Throwable cause) {
		super(cause);
	}

}
