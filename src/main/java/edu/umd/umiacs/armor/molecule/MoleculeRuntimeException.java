/*
 * Unchecked exception thrown, for example, for an unknown bond-type name pair; each constructor
 * only forwards message and cause to RuntimeException.
 */
package edu.umd.umiacs.armor.molecule;

public class MoleculeRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 7840722547231688216L;
	
	public MoleculeRuntimeException()
	{
		super();
	}

	public MoleculeRuntimeException(String message)
	{
		super(message);
	}

	public MoleculeRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public MoleculeRuntimeException(Throwable cause)
	{
		super(cause);
	}
	
}
