/*
 * Unchecked exception for relaxation errors, offering the four usual constructor forms that hand a
 * message, a cause, both or neither to RuntimeException.
 */
package edu.umd.umiacs.armor.nmr.relax;

/**
 * Unchecked base type for relaxation errors.
 */
public class RelaxationRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -3871532716404338237L;

	public RelaxationRuntimeException() {
		super();
	}

	public RelaxationRuntimeException(String message) {
		super(message);
	}

	public RelaxationRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public RelaxationRuntimeException(Throwable cause) {
		super(cause);
	}
}
