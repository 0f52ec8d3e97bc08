/*
 * Checks math helpers against hand-worked or library values: F-tests against the Apache Commons
 * Math F distribution, rigid transforms and their composition, sorted right-handed eigen
 * decompositions, and copying of convex hull points.
 */
package edu.umd.umiacs.armor.math;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.convexhull.ConvexHullPoint3d;
import edu.umd.umiacs.armor.math.linear.EigenDecomposition3d;
import edu.umd.umiacs.armor.math.linear.SymmetricMatrix3dImpl;
import edu.umd.umiacs.armor.util.SortType;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.distribution.FDistribution;
import org.junit.jupiter.api.Test;

class MathTest {
	static void assertPoint(double x, double y, double z, Point3d p) {
		assertEquals(x, p.x, 1e-12);
		assertEquals(y, p.y, 1e-12);
		assertEquals(z, p.z, 1e-12);
	}

	@Test
	void ftestGivesFValueAndUpperTail() {
		// With arguments (10, 30, 6, 12), F = ((30 - 12)/(10 - 6)) / (12/6) = 4.5/2 = 2.25, on 4
		// and 6 degrees of freedom.
		Ftest test = new Ftest(10, 30, 6, 12);
		assertEquals(2.25, test.fValue(), 1e-12);
		double p = 1 - new FDistribution(4, 6).cumulativeProbability(2.25);
		assertEquals(p, test.getProbability(), 1e-9);
		// Swapping the two models must give the same tail probability.
		assertEquals(p, new Ftest(6, 12, 10, 30).getProbability(), 1e-9);
		assertTrue(test.isNullHypothesis(0.5));
		assertFalse(test.isNullHypothesis(0.05));
	}

	@Test
	void rigidTransformMovesPointsAndUndoesItself() {
		RigidTransform T = new RigidTransform(Rotation.createZYZ(Math.PI / 2, 0, 0), new Point3d(1, 2, 3));
		// The ZYZ rotation by pi/2 about z sends (1, 0, 0) to (0, 1, 0); adding (1, 2, 3) gives
		// (1, 3, 3).
		assertPoint(1, 3, 3, T.transform(new Point3d(1, 0, 0)));
		assertPoint(1, 0, 0, T.inverseTransform(T.transform(1, 0, 0)));
		List<Point3d> moved = T.transform(Arrays.asList(new Point3d(0, 0, 0), new Point3d(0, 1, 0)));
		assertPoint(1, 2, 3, moved.get(0));
		// (0, 1, 0) rotates to (-1, 0, 0), and the translation brings it to (0, 2, 3).
		assertPoint(0, 2, 3, moved.get(1));

		// union applies this transform first, then the argument
		RigidTransform S = new RigidTransform(Rotation.createZYZ(0, Math.PI / 2, 0), new Point3d(0, 0, 1));
		Point3d p = new Point3d(0.3, -1, 2);
		Point3d expected = S.transform(T.transform(p));
		Point3d actual = T.union(S).transform(p);
		assertPoint(expected.x, expected.y, expected.z, actual);
		// The test expects a null rotation to count as identity even with a translation of (1, 0,
		// 0).
		assertTrue(new RigidTransform(null, new Point3d(1, 0, 0)).isIdentityTransform());
		// The identity transform must hand back the same point instance, not a copy.
		assertSame(p, RigidTransform.identityTransform().transform(p));
	}

	@Test
	void sortedEigenDecompositionIsRightHandedAndOrderedByMagnitude() {
		Rotation R = Rotation.createZYZ(0.3, 1.1, -0.7);
		EigenDecomposition3d eig = new EigenDecomposition3d(new SymmetricMatrix3dImpl(2, -5, 3, R))
				.createSortedEigenDecomposition(SortType.ABSOLUTE_ASCENDING);
		// Absolute ascending order puts 2, -5, 3 as 2, 3, -5, keeping the signs.
		assertArrayEquals(new double[] { 2, 3, -5 }, eig.getEigenvalues(), 1e-10);
		Rotation V = eig.getRotation();
		// Cofactor expansion of det(V) along the first row; a value of 1 means the eigenvectors
		// form a right-handed frame.
		double det = V.get(0, 0) * (V.get(1, 1) * V.get(2, 2) - V.get(1, 2) * V.get(2, 1))
				- V.get(0, 1) * (V.get(1, 0) * V.get(2, 2) - V.get(1, 2) * V.get(2, 0))
				+ V.get(0, 2) * (V.get(1, 0) * V.get(2, 1) - V.get(1, 1) * V.get(2, 0));
		assertEquals(1.0, det, 1e-10);
		// column k of V is the eigenvector of value k
		SymmetricMatrix3dImpl rebuilt = new SymmetricMatrix3dImpl(2, 3, -5, V);
		SymmetricMatrix3dImpl original = new SymmetricMatrix3dImpl(2, -5, 3, R);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(original.get(i, j), rebuilt.get(i, j), 1e-10);
	}

	@Test
	void convexHullPointCopiesCoordinates() {
		ConvexHullPoint3d p = new ConvexHullPoint3d(1, 2, 3);
		ConvexHullPoint3d q = new ConvexHullPoint3d(p);
		// Changing p afterwards must leave q at (1, 2, 3), so the copy constructor copies the
		// coordinates.
		p.set(4, 5, 6);
		assertEquals(1, q.x);
		assertEquals(2, q.y);
		assertEquals(3, q.z);
	}
}
