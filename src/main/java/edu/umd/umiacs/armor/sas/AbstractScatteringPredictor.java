package edu.umd.umiacs.armor.sas;

/**
 * The base class for scattering predictors that defines some common methods and serialization characteristics.
 * See {@link ScatteringPredictor} for more details on interface.
 */
public abstract class AbstractScatteringPredictor implements ScatteringPredictor {

	/**
	 * Fixed stream version for the serialized form of this class.
	 */
	private static final long serialVersionUID = -3887466728370955726L;

}
