package edu.umd.umiacs.armor.molecule;

/**
 * Checked exception for a structure that cannot be built.
 */
public class PdbException extends Exception
{
	private static final long serialVersionUID = 1867397624930374411L;

	public PdbException(Throwable cause)
	{
		super(cause);
	}
}
