/*
 * Adapts a ModelFreeComputor to the refinement Predictor interface. The ElmPredictor derives a
 * rotational diffusion tensor from a molecule, and the computor turns molecule plus tensor into
 * predicted values. The experimental data come straight from the computor.
 */
package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.refinement.Predictor;
import edu.umd.umiacs.armor.refinement.TwoDomainRigidPredictor;
import edu.umd.umiacs.armor.util.ExperimentalData;
import edu.umd.umiacs.armor.util.ExperimentalDatum;

public final class MoleculeRelaxationPredictor implements Predictor {
    private final ModelFreeComputor<?> computor;
    private final ElmPredictor predictor;

    public MoleculeRelaxationPredictor(ModelFreeComputor<?> computor, ElmPredictor predictor) {
        this.computor = computor;
        this.predictor = predictor;
    }
    
    @Override
    public TwoDomainRigidPredictor createTwoDomainRigidPredictor(Molecule mol1, Molecule mol2) {
       return new TwoDomainRelaxationPredictor(mol1, mol2, predictor, computor); 
    }

    @Override
    public ExperimentalData<? extends ExperimentalDatum> getData() {
        return computor.getData();
    }
    
    @Override
    public double[] predict(Molecule mol) throws AtomNotFoundException {
        return computor.predict(mol, predictor.predictTensor(mol));
    }
}
