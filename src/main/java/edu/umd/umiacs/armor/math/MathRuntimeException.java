/*
 * Unchecked exception for math failures, so callers need not declare it; its constructors take the
 * usual message and cause forms.
 */
package edu.umd.umiacs.armor.math;

public class MathRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 6939427297903213601L;

	public MathRuntimeException() {
	}

	public MathRuntimeException(String message) {
		super(message);
	}

	public MathRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public MathRuntimeException(Throwable cause) {
		super(cause);
	}

}
