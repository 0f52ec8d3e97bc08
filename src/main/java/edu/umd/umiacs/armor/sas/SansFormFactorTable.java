/*
 * Supplies neutron form factors that do not depend on q; the q index is accepted but not used. A
 * molecule atom gets its type's constant minus the solvent scattering times that type's excluded
 * water volume. Displaced atoms get the solvent scattering times one fixed volume. Hydration-layer
 * atoms get that same value scaled by solventScaling times exp(-solventDecayRate *
 * distanceToCore). The three solvent parameters are fixed per instance, and the createWith methods
 * build new tables rather than changing an existing one.
 */
package edu.umd.umiacs.armor.sas;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.molecule.AtomType;

import java.util.HashMap;

/**
 * Uses neutron scattering intensity estimates of atom type to generate Debye
 * scattering profiles.
 */
public class SansFormFactorTable extends AbstractFormFactorTable {

	private final double solventDecayRate;
	private final double solventScaling;
	private final double solventScattering;
	public static final double DEFAULT_DECAY_RATE = 1.5;
	public static final double DEFAULT_SCATTERING_OF_D20 = 1.915;
	public static final double DEFAULT_SCATTERING_OF_H20 = -0.158;
	public static final double DEFAULT_SOLVENT_SCALE = 0.3;

	public enum SansAtomConstants {

		CARBON(AtomType.CARBON, 0.6651),
		DEUTERIUM(AtomType.DEUTERIUM, 0.6674),
		HYDROGEN(AtomType.HYDROGEN, -0.3742),
		NITROGEN(AtomType.NITROGEN, 0.9400),
		OXYGEN(AtomType.OXYGEN, 0.5804),
		PHOSPHORUS(AtomType.PHOSPHORUS, 0.5170),
		SUDO_WATER(AtomType.SUDO_WATER, -0.158),
		SULFUR(AtomType.SULFUR, 0.2847);

		public double formFactorConstant;
		public final AtomType type;

		SansAtomConstants(AtomType type, double formFactorConstant) {
			this.type = type;
			assert this.type.equals(type) : "Atom type constants do not mach. "
							+ "Generic type = " + type + " SANS type = "
							+ ordinal() + ".";
			this.formFactorConstant = formFactorConstant;
		}
	}

	/**
	 * Built once at class load from every enum constant, keyed by its AtomType;
	 * getFormFactorMolecule uses it to find a type's constant.
	 */
	public static final HashMap<AtomType, SansAtomConstants> SANS_CONSTANTS
					= makeSansTable();
	private static final long serialVersionUID = 7284398177965055139L;

	private static HashMap<AtomType, SansAtomConstants> makeSansTable() {
		HashMap<AtomType, SansAtomConstants> map = new HashMap<AtomType, SansAtomConstants>();
		for (SansAtomConstants val : SansAtomConstants.values()) {
			map.put(val.type, val);
		}
		return map;
	}

	/**
	 * percentDeuterated mixes the two solvent values linearly as a fraction. 0.5 gives 0.5*1.915 +
	 * 0.5*(-0.158) = 0.8785; 1 gives DEFAULT_SCATTERING_OF_D20 and 0 gives
	 * DEFAULT_SCATTERING_OF_H20.
	 */
	public SansFormFactorTable(double[] qValues, double percentDeuterated) throws SasRuntimeException {
		this(qValues,
						percentDeuterated * DEFAULT_SCATTERING_OF_D20
						+ (1 - percentDeuterated) * DEFAULT_SCATTERING_OF_H20,
						DEFAULT_SOLVENT_SCALE, DEFAULT_DECAY_RATE);
	}

	public SansFormFactorTable(double[] qValues, double solventScattering,
					double solventScaling, double solventDecayRate) throws SasRuntimeException {
		super(qValues);
		this.solventScattering = solventScattering;
		this.solventScaling = solventScaling;
		this.solventDecayRate = solventDecayRate;
	}

	/**
	 * The new table shares this table's q array and keeps the other two solvent parameters.
	 */
	public SansFormFactorTable createWithNewSolventDecay(double solventDecayRate) {
		return new SansFormFactorTable(qValues, solventScattering, solventScaling,
						solventDecayRate);
	}

	public SansFormFactorTable createWithNewSolventScaling(double solventScaling) {
		return new SansFormFactorTable(qValues, solventScattering, solventScaling,
						solventDecayRate);
	}

	public SansFormFactorTable createWithNewSolventScattering(
					double scatteringOfSolvent) {
		return new SansFormFactorTable(qValues, scatteringOfSolvent, solventScaling,
						solventDecayRate);
	}
	
	@Override
	public double getFormFactorDisplaced(int qIndex) {
		// getFormFactorSolventLayer uses the same fixed volume, so a layer atom at distance 0 gets
		// solventScaling times this displaced value.
		final double excludedVolume = 4.1887902047863905 * BasicMath.cube(1.4);
		return getFormFactorSolvent(excludedVolume);
	}

	@Override
	public double getFormFactorMolecule(AtomType type, int qIndex) {
		return SANS_CONSTANTS.get(type).formFactorConstant - getFormFactorSolvent(type.getExcludedWaterVolume());
	}

	public double getFormFactorSolvent(double excludedVolume) {
		return solventScattering * excludedVolume;
	}

	@Override
	public double getFormFactorSolventLayer(double distanceToCore,	int qIndex) {
		// With the defaults, the scale is 0.3 at the core and 0.3*exp(-1.5), about 0.067, at
		// distance 1.
		final double scale = solventScaling * Math.exp(-solventDecayRate * distanceToCore);
		final double excludedVolume = 4.1887902047863905 * BasicMath.cube(1.4);
		return scale * getFormFactorSolvent(excludedVolume);
	}

	public double getSolventScattering() {
		return solventScattering;
	}

	@Override
	public int numTypes() {
		// Counts the enum constants, eight as listed.
		return SansAtomConstants.values().length;
	}

}
