package edu.umd.umiacs.armor.nmr.relax;

import edu.umd.umiacs.armor.math.Point3d;

import java.io.Serializable;

/**
 * A ModelFreePredictor uses a {@link Point3d} vector and a set of model-free
 * parameters (csa, csa angle, Rex, S2fast, S2slow, tau local, tau local fast
 * and the {@link RotationalDiffusionTensor}) to predict relaxation rates.
 *
 * @see MFSpectralDensityFunction
 * @see MoleculeRelaxationPredictor
 */
public interface ModelFreePredictor extends RelaxationRatePredictor, Serializable {
    /**
     * The interface has no setters, so each createWith method hands back a predictor carrying the
     * named value. Callers must keep the returned object.
     */
    ModelFreePredictor createWithCSA(double csa);
    ModelFreePredictor createWithCsaAngle(double csaAngle);
    /**
     * The argument order is s2Slow, tauLocal, s2Fast, tauLocalFast. createWithParameters starts
     * with tauC instead, so copying a call between the two silently swaps tauLocal and tauC.
     */
    ModelFreePredictor createWithLocal(double s2Slow, double tauLocal, double s2Fast, double tauLocalFast);
    ModelFreePredictor createWithParameters(double tauC, double s2Slow, double s2Fast, double tauLocalFast);
    <T extends ModelFreePredictor> ModelFreePredictor createWithParametersFrom(T mf);
    ModelFreePredictor createWithRex(double rex);
    ModelFreePredictor createWithS2Fast(double s2Fast);
    ModelFreePredictor createWithS2Slow(double s2Slow);
    ModelFreePredictor createWithTauLocal(double tauLocal);
    ModelFreePredictor createWithTauLocalFast(double tauLocalFast);
    ModelFreePredictor createWithTensor(RotationalDiffusionTensor t);
    ModelFreePredictor createWithVector(Point3d vector);
    /**
     * The int is the dynamic model later reported by getModel.
     */
    ModelFreePredictor createWithModel(int model);
    /**
     * Returns the dipolar constant.
     *
     * @return the dipolar constant
     */
    double getDipolarConstant();

    /**
     * Returns this ModelFreePredictor's dynamic model.
     *
     * @return this ModelFreePredictor's dynamic model.
     */
    int getModel();

    /**
     * Get the ModelFreeBondConstraint for this ModelFreePredictor.
     *
     * @return the ModelFreeBondConstraint for this ModelFreePredictor
     */
    ModelFreeBondConstraints getModelFreeBondConstraint();

    /**
     * Return S2 parameter of this ModelFreePredictor.
     */
    double getS2();

    /**
     * Return S2Fast parameter of this ModelFreePredictor.
     */
    double getS2Fast();

    /**
     * Return S2Slow parameter of this ModelFreePredictor.
     */
    double getS2Slow();

    /**
     * Get the {@link MFSpectralDensityFunction} of this ModelFreePredictor.
     *
     * @return the {@link MFSpectralDensityFunction} of this ModelFreePredictor.
     */
    MFSpectralDensityFunction<?> getSpectralDensityFunction();

    /**
     * Return Tauc parameter of this ModelFreePredictor.
     */
    double getTauC();

    /**
     * Return TauF parameter of this ModelFreePredictor.
     */
    double getTauFast();

    /**
     * Return TauLocal parameter of this ModelFreePredictor.
     */
    double getTauLocal();

    /**
     * Obtain this ModelFreePredictor's {@link RotationalDiffusionTensor}.
     *
     * @return this ModelFreePredictor's {@link RotationalDiffusionTensor}.
     */
    RotationalDiffusionTensor getTensor();
}
