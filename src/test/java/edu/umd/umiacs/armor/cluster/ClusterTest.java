/*
 * Tests clusters and clustering solutions using one-dimensional values, whose distance is the
 * absolute difference and whose centroid is the mean.
 */
package edu.umd.umiacs.armor.cluster;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.Test;

class ClusterTest {
	static final class Value implements Clusterable<Value> {
		final double v;

		Value(double v) {
			this.v = v;
		}

		@Override
		public double distanceFrom(Value point) {
			return Math.abs(v - point.v);
		}

		@Override
		public Value centroidOf(Collection<Value> points) {
			// An empty collection gives a centroid of 0 through orElse.
			return new Value(points.stream().mapToDouble(p -> p.v).average().orElse(0));
		}
	}

	@Test
	void clustersAreMergedAndSearched() {
		Value a = new Value(1), b = new Value(2), c = new Value(10), d = new Value(20);
		Cluster<Value> first = new Cluster<>(a, b);
		Cluster<Value> second = new Cluster<>(c);
		// The centroid passed is the mean of 1, 2 and 10, which is 13/3; first still has two
		// members afterwards, so merge builds a new cluster.
		Cluster<Value> merged = first.merge(a.centroidOf(Arrays.asList(a, b, c)), second);
		assertEquals(3, merged.size());
		assertEquals(2, first.size());
		assertTrue(merged.contains(c));

		ClusteringSolution<Value> solution = new ClusteringSolution<>(Arrays.asList(merged, new Cluster<>(d)), 8.0, 0, 1);
		// Lookup goes by membership: b lies in merged, d in the cluster at index 1.
		assertSame(merged, solution.getContainingCluster(b));
		assertEquals(1, solution.getContainingClusterIndex(d));
		// 5 is in no cluster, so the index is -1 and the cluster lookup gives null.
		assertEquals(-1, solution.getContainingClusterIndex(new Value(5)));
		assertNull(solution.getContainingCluster(new Value(5)));
		// A solution built with 8.0 sorts before one built with 9.0.
		assertTrue(solution.compareTo(new ClusteringSolution<>(Arrays.asList(merged), 9.0, 0, 1)) < 0);
	}
}
