package edu.umd.umiacs.armor.molecule;

/**
 * Checked exception that carries the atom that was not found.
 */
public class AtomNotFoundException extends Exception
{
	private static final long serialVersionUID = -4467286935305183040L;
	private final Atom atom;

	public AtomNotFoundException(String message, Atom atom)
	{
		super(message);
		this.atom = atom;
	}

	public Atom getAtom()
	{
		return this.atom;
	}
}
