/*
 * Holds an evaluation count in a public mutable field, evalCount.
 */
package edu.umd.umiacs.armor.math.integration;

public class IntegratorProperties {
    public int evalCount;
}
