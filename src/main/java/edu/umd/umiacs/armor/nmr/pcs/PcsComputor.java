/*
 * Declares an empty public class that holds no state and defines no methods.
 */
package edu.umd.umiacs.armor.nmr.pcs;

public class PcsComputor {

}
