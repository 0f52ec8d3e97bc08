package edu.umd.umiacs.armor.nmr.relax;

/**
 * Basic {@link Exception} class that signifies something bad has happened with
 * relaxation data.
 */
public class RelaxationDataException extends Exception {

	/**
	 * Extends Exception, so it is checked: callers must catch or declare it.
	 */
	private static final long serialVersionUID = -7539426623342639117L;

	public RelaxationDataException() {
		super();
	}

	public RelaxationDataException(String message) {
		super(message);
	}

	public RelaxationDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public RelaxationDataException(Throwable cause) {
		super(cause);
	}

}
