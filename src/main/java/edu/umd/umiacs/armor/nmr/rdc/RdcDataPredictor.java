package edu.umd.umiacs.armor.nmr.rdc;

import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.refinement.Predictor;
import edu.umd.umiacs.armor.refinement.TwoDomainRigidPredictor;

/**
 * A simple predictor based upon information from an RDC Experiment. The
 * predictor uses another Pati predictor and an AlignmentComputor to provide
 * information in order to predict the RDC values.
 * 
 * 
 */
public final class RdcDataPredictor implements Predictor {
	
	/**
	 * These fields are not final, but nothing in this class reassigns them.
	 */
	private AlignmentComputor computor;
	private PatiPredictor predictor;
	
	public RdcDataPredictor(AlignmentComputor computor, PatiPredictor predictor) {
		this.computor = computor;
		this.predictor = predictor;
	}
	
	@Override
	public TwoDomainRigidPredictor createTwoDomainRigidPredictor(Molecule mol1, Molecule mol2) {
		// Argument order here is predictor, then computor, the reverse of this constructor.
		return new TwoDomainPatiPredictor(mol1, mol2, predictor, computor);
	}
	
	@Override
	public ExperimentalRdcData getData() {
		return computor.getData();
	}
	
	/**
	 * @return the predicted RDC values
	 */
	@Override
	public double[] predict(Molecule mol) throws AtomNotFoundException {
		// The tensor is predicted from the same molecule on every call, then passed to the
		// computor.
		return computor.predict(mol, predictor.predictTensor(mol));
	}
	
}
