/*
 * Lets a type measure distance to, and find centroids of, points of its own type.
 */
package edu.umd.umiacs.armor.cluster;

import java.util.Collection;

public interface Clusterable <T extends Clusterable<T>> {   
    public double distanceFrom(T point);
    public T centroidOf(Collection<T> points);
}
