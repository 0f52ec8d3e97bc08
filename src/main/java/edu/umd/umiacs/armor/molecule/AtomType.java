package edu.umd.umiacs.armor.molecule;

/**
 * Chemical element of an atom, with its gyromagnetic ratio in rad/(s*T) and the volume of solvent it
 * displaces in cubic Angstroms.
 */
public enum AtomType
{
	CARBON(6.728284e7, 16.44),
	DEUTERIUM(4.10662791e7, 5.15),
	HYDROGEN(2.6752218744e8, 5.15),
	NITROGEN(-2.7116e7, 2.49),
	OXYGEN(-3.6281e7, 9.13),
	PHOSPHORUS(1.08291e8, 5.73),
	SUDO_WATER(0.0, 4.0 / 3.0 * Math.PI * 1.4 * 1.4 * 1.4),
	SULFUR(2.0557e7, 19.86);

	private final double excludedWaterVolume;
	private final double gyromagneticRatio;

	private AtomType(double gyromagneticRatio, double excludedWaterVolume)
	{
		this.gyromagneticRatio = gyromagneticRatio;
		this.excludedWaterVolume = excludedWaterVolume;
	}

	/**
	 * The element is read from the first letter after any leading digits, so "CA" and "C1'" are
	 * carbon, "1HB" and "H5''" hydrogen, "D" deuterium and "W" the pseudo water.
	 */
	public static AtomType getAtomTypeFromFull(String atomName)
	{
		String name = atomName.trim();
		int index = 0;
		while (index < name.length() && Character.isDigit(name.charAt(index)))
		{
			index++;
		}
		switch (index < name.length() ? Character.toUpperCase(name.charAt(index)) : ' ')
		{
		case 'C':
			return CARBON;
		case 'D':
			return DEUTERIUM;
		case 'H':
			return HYDROGEN;
		case 'N':
			return NITROGEN;
		case 'O':
			return OXYGEN;
		case 'P':
			return PHOSPHORUS;
		case 'S':
			return SULFUR;
		case 'W':
			return SUDO_WATER;
		default:
			throw new MoleculeRuntimeException("Unknown atom type: " + atomName + ".");
		}
	}

	public double getExcludedWaterVolume()
	{
		return this.excludedWaterVolume;
	}

	public double getGyromagneticRatio()
	{
		return this.gyromagneticRatio;
	}
}
