/*
 * Checked exception for the rdc package, offering message, cause, both together, or neither, in
 * its four constructors.
 */
package edu.umd.umiacs.armor.nmr.rdc;

public class RdcDataException extends Exception {

	private static final long serialVersionUID = -952832642830687389L;

	public RdcDataException() {
		super();
	}

	public RdcDataException(String message) {
		super(message);
	}

	public RdcDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public RdcDataException(Throwable cause) {
		super(cause);
	}

}
