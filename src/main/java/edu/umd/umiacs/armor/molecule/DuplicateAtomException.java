/*
 * Checked exception that carries an Atom, returned by getAtom, with or without a message.
 */
package edu.umd.umiacs.armor.molecule;

public class DuplicateAtomException extends Exception
{
	private static final long serialVersionUID = 442952646260760279L;
	private final Atom atom;

	public DuplicateAtomException(Atom atom)
	{
		super();
		this.atom = atom;
	}

	public DuplicateAtomException(String message, Atom atom)
	{
		super(message);
		this.atom = atom;
	}

	public Atom getAtom()
	{
		return this.atom;
	}
}
