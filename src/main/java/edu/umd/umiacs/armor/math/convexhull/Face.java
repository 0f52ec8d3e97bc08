package edu.umd.umiacs.armor.math.convexhull;

/**
 * A face of the hull; vertices refer to the face that can see them.
 */
class Face {
}
