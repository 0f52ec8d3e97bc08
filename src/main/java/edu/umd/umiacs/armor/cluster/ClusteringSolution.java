/*
 * Holds one clustering snapshot: a list of clusters, the distance recorded for the merge that
 * produced it, and the two cluster indices that merge joined. Solutions compare by merge distance
 * alone, so sorting puts the smallest merge distance first. Lookups scan the clusters in list
 * order and test membership with equals.
 */
package edu.umd.umiacs.armor.cluster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClusteringSolution<T extends Clusterable<T>> implements Comparable<ClusteringSolution<T>>, Iterable<Cluster<T>> {
    private final double mergeDistance;
    private final ArrayList<Cluster<T>> clusters;
    // the last merge from cluster2Index to cluster1Index
    private final int cluster1Index;
    private final int cluster2Index;

    public ClusteringSolution(List<Cluster<T>> solution, double mergeDistance, int cluster1Index, int cluster2Index){
        // Copies the list, so later changes to the caller's list don't alter this snapshot; the
        // Cluster objects themselves are shared.
        this.clusters = new ArrayList<Cluster<T>>(solution);
        this.mergeDistance = mergeDistance;
        this.cluster1Index = cluster1Index;
        this.cluster2Index = cluster2Index;
    }

    public ArrayList<Cluster<T>> getClusters() {
        return new ArrayList<Cluster<T>>(clusters);
    }
    
    /**
     * Returns the internal list itself, so edits made through it change this solution.
     */
    protected ArrayList<Cluster<T>> getSolutionRef(){
        return clusters;
    }

    public double getMergeDistance() {
        return mergeDistance;
    }

    @Override
    public int compareTo(ClusteringSolution<T> c) {
        return Double.compare(mergeDistance, c.mergeDistance);
    }
    
    public int size() {
    	return clusters.size();
    }
    
    public Cluster<T> get(int index) {
    	return clusters.get(index);
    }
    
    public Cluster<T> getContainingCluster(T point) {
    	for (Cluster<T> cluster : clusters) {
    		if (cluster.contains(point))
    			return cluster;
    	}
    	return null;
    }
    
    /**
     * Gives the position of the first cluster that holds the point, or -1 when no cluster does.
     */
    public int getContainingClusterIndex(T point) {
    	int counter = 0;
    	for (Cluster<T> cluster : clusters) {
    		if (cluster.contains(point))
    			return counter;
    		counter++;
    	}
    	return -1;
    }
    
    public int getToIndex() {
    	return this.cluster1Index;
    }
	
	public int getFromIndex() {
		return this.cluster2Index;
	}

	@Override
	public Iterator<Cluster<T>> iterator() {
		return this.clusters.iterator();
	}
}
