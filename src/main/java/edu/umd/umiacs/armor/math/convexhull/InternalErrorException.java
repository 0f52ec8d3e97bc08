/*
 * Unchecked exception in the convex hull package that carries only a message.
 */
package edu.umd.umiacs.armor.math.convexhull;

public class InternalErrorException extends RuntimeException {

	private static final long serialVersionUID = 7688334869227167363L;

	public InternalErrorException(String msg) {
		super(msg);
	}
}
