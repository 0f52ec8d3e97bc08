package edu.umd.umiacs.armor.nmr.relax;

/**
 * Marker type of a model-free spectral density function; implementations are handed in by the
 * library's caller.
 */
public interface MFSpectralDensityFunction<T> {
}
