package edu.umd.umiacs.armor.nmr.relax;

/**
 * Marker type of a solution of a model-free computor; implementations are handed in by the
 * library's caller.
 */
public interface RelaxationSolution<P extends ModelFreePredictor> {
}
