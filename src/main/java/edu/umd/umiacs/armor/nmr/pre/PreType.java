package edu.umd.umiacs.armor.nmr.pre;

/**
 * This enum represents the various spin label used for PRE experiments.
 * 
 * 
 */
public enum PreType {
	
	/**
	 * gamma in s-2T-2 for MTSL
	 */
	MTSL(1.99919558E-7, 8, 30);
	
	/**
	 * For MTSL, minDistance is 8 and maxDistance is 30, both in Angstroms. The first constructor
	 * argument is in s-2T-2.
	 */
	private final double electronicGFactor;
	private final double minDistance;
	private final double maxDistance;
	
	private PreType(double electronicGFactor, double minDistance, double maxDistance) {
		this.electronicGFactor = electronicGFactor;
		this.minDistance = minDistance;
		this.maxDistance = maxDistance;
	}
	
	/**
	 * @return the electronic gyromagnetic ratio in s-2T-2
	 */
	public double getElectronicGFactor() {
		return electronicGFactor;
	}
	
	/**
	 * Defines the maximum distance in Angstroms this spin label can reach to any
	 * exchangeable hydrogen atom. Points farther away can be neglected.
	 * 
	 * @return the maximum distance to consider of this spin label
	 */
	public double getMaxDistance() {
		return maxDistance;
	}
	
	/**
	 * @return the minimum distance to consider of this spin label
	 */
	public double getMinDistance() {
		return minDistance;
	}
	
}
