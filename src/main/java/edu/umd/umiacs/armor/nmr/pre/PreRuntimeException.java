/*
 * Unchecked exception thrown by PreEnsembleInput when probe and data counts differ, a probe has
 * under three rigid points, or a probe cannot be located.
 */
package edu.umd.umiacs.armor.nmr.pre;

public class PreRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = 4075833209583822280L;
	
	public PreRuntimeException() {
		super();
	}
	
	public PreRuntimeException(String message) {
		super(message);
	}
	
	public PreRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public PreRuntimeException(Throwable cause) {
		super(cause);
	}
	
}
