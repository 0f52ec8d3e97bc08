package edu.umd.umiacs.armor.cluster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a center and its member points. The one-argument constructors also put the center itself
 * into the point list.
 */
public final class Cluster<T extends Clusterable<T>> implements Serializable{
	private static final long serialVersionUID = -7578109490744646162L;
	private final T center;
    private final ArrayList<T> points;

    public Cluster(T center) {
        points = new ArrayList<T>(1);
        points.add(center);
        this.center = center;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes made by the caller show up in this
     * cluster.
     */
    public Cluster(T center, ArrayList<T> points) {
        this.points = points;
        this.center = center;
    }
    
    public Cluster(T center, T point) {
        this(center);
        this.points.add(point);
	}

	/**
     * check if this cluster contains a point
     * @param point
     * @return true if this cluster contains the point, false otherwise
     */
    public boolean contains(T point) {
        // Linear scan using equals. Duplicate points may exist in the list, and the first match is
        // enough.
        for (T currPoint : points)
            if (currPoint.equals(point))
                return true;
        return false;
    }
    
    public T getCenter() {
        return center;
    }

    /**
     * Returns the internal list, so changes made through it alter this cluster.
     */
    public List<T> getPoints() {
        return points;
    }

    /**
     * merge this cluster with another cluster with a different center
     * @param newCenter
     * @param cluster
     * @return
     */
    public Cluster<T> merge(T newCenter, Cluster<T> cluster) {
        // Copies this cluster's points so the merged cluster never shares its list with this one.
        // The other cluster's points follow, in their order.
        Cluster<T> newCluster = new Cluster<>(newCenter, new ArrayList<>(points));
        newCluster.points.addAll(cluster.points);
        return newCluster;
    }
    
    /**
     * get number of points in this cluster
     * @return
     */
    public int size() {
    	return this.points.size();
    }
}
