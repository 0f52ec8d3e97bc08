/*
 * Checked exception with the four usual Throwable constructors, so any method declaring it forces
 * callers to catch or rethrow it.
 */
package edu.umd.umiacs.armor.nmr.pre;

public class PreFileException extends Exception {

	private static final long serialVersionUID = -4319416034284449215L;

	public PreFileException() {
		super();
	}

	public PreFileException(String message) {
		super(message);
	}

	public PreFileException(String message, Throwable cause) {
		super(message, cause);
	}

	public PreFileException(Throwable cause) {
		super(cause);
	}

}
