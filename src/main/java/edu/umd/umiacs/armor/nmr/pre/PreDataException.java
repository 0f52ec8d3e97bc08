/*
 * Checked exception declared by both PreEnsembleInput constructors, so code calling either must
 * catch it or rethrow it.
 */
package edu.umd.umiacs.armor.nmr.pre;

public class PreDataException extends Exception {
	
	private static final long serialVersionUID = -5373952527825958429L;
	
	public PreDataException() {
		super();
	}
	
	public PreDataException(String message) {
		super(message);
	}
	
	public PreDataException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * The message is taken from the cause.
	 */
	public PreDataException(Throwable cause) {
		super(cause);
	}
	
}
