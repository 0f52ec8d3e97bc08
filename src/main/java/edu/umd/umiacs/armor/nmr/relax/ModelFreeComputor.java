package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.molecule.AtomNotFoundException;
import edu.umd.umiacs.armor.molecule.Molecule;
import edu.umd.umiacs.armor.util.ExperimentComputor;

import java.util.List;

/**
 * An interface for computing model free parameters of a molecule.
 *
 * @see MFSpectralDensityFunction
 */
public interface ModelFreeComputor<Predictor extends ModelFreePredictor>
        extends ExperimentComputor<RelaxationSolution<Predictor>> {

    /**
     * Compute the rotational diffusion tensor predicted from the specified
     * Molecule.
     *
     * @param m the Molecule to compute the diffusion tensor of
     * @return the diffusion tensor as predicted by the specified Molecule.
     * @throws AtomNotFoundException if a required atom is not found
     */
    RotationalDiffusionTensor computeTensor(Molecule m)
            throws AtomNotFoundException;

    /**
     * Creates a new ModelFreeComputor based on this ModelFreeComputor that
     * computes a rigid diffusion tensor.
     *
     * @return a model free computor that computes a rigid diffusion tensor
     */
    ModelFreeComputor<Predictor> createRigid();

    /**
     * Return a ModelFreeComputor based on this ModelFreeComputor, given the
     * specified data.
     *
     * @param data the experimental data to be used in the new
     * ModelFreeComputor
     * @return a ModelFreeComputor with the specified Experimental Data.
     */
    ModelFreeComputor<Predictor> createSubList(ExperimentalRelaxationData data);

    /**
     * Gets the {@link ModelFreePredictor} at the specified index.
     *
     * @param index the index to obtain the {@link ModelFreePredictor} of.
     * @return the {@link ModelFreePredictor} at the specified index.
     */
    Predictor getPredictor(int index);
    /**
     * Returns the experimental relaxation data this computor predicts against. createSubList
     * builds a new computor around a different instance of this same type.
     */
    ExperimentalRelaxationData getRelaxationData();

    /**
     * Gets this Computor's {@link List} of {@link ModelFreePredictor ModelFreePredictors}.
     * @return this Computor's {@link List} of {@link ModelFreePredictor ModelFreePredictors}.
     */
    List<Predictor> getRelaxationRatePredictors();

    /**
     * Calculate the predicted values given a molecule and rotational diffusion
     * tensor.
     *
     * @param mol  the Molecule to predict values from.
     * @param tens the RotationalDiffusionTensor to predict values from.
     * @return the predicted values for the specified Molecule and diffusion
     *         tensor.
     * @throws AtomNotFoundException
     */
    double[] predict(Molecule mol, RotationalDiffusionTensor tens)
            throws AtomNotFoundException;

    /**
     * Gets the number of {@link ModelFreePredictor}s this Computor has.
     *
     * @return the number of {@link ModelFreePredictor}s this Computor has
     */
    int size();

    /**
     * Unlike computeTensor, which returns only the tensor, this returns a RelaxationSolution typed
     * by this computor's Predictor. It throws AtomNotFoundException under the same condition as
     * the other Molecule-based methods.
     */
    RelaxationSolution<Predictor> solveTensor(Molecule mol)
            throws AtomNotFoundException;
}
