package edu.umd.umiacs.armor.nmr.pcs;

/**
 * Unchecked, for misuse of pseudo-contact shift tensors.
 */
public class PcsRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -1093736152389541417L;

	public PcsRuntimeException(String message) {
		super(message);
	}
}
