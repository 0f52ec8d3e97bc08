package edu.umd.umiacs.armor.nmr.relax;

/**
 * Basic {@link RelaxationRuntimeException} for when there is an issue with a
 * relaxation file.
 */
public class RelaxFileException extends RelaxationRuntimeException {

	/**
	 * Keep fixed while the class shape is unchanged so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -5175003293055037754L;

	/**
	 * Basic constructor
	 */
	public RelaxFileException() {
		super();
	}

	/**
	 * Constructor taking a basic message
	 * @param message the message describing the bad file
	 */
	public RelaxFileException(String message) {
		// The message should name the offending file or line.
		super(message);
	}

	/**
	 * Constructor taking a basic message and a cause
	 * @param message the message describing the bad file
	 * @param cause the Throwable causing this Exception
	 */
	public RelaxFileException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor taking a cause
	 * @param cause the Throwable causing this Exception
	 */
	public RelaxFileException(Throwable cause) {
		super(cause);
	}
}
