package edu.umd.umiacs.armor.nmr.relax;

/**
 * Marker type of the relaxation model; implementations are handed in by the library's caller.
 */
public interface RelaxationRatePredictor {
}
