/*
 * Extends RdcRuntimeException, so it is unchecked and any handler catching RdcRuntimeException
 * also catches this exception.
 */
package edu.umd.umiacs.armor.nmr.rdc;

public class RdcFileException extends RdcRuntimeException {

	private static final long serialVersionUID = -2714494917592263286L;

	public RdcFileException() {
		super();
	}

	public RdcFileException(String message) {
		super(message);
	}

	public RdcFileException(String message, Throwable cause) {
		super(message, cause);
	}

	public RdcFileException(Throwable cause) {
		super(cause);
	}

}
