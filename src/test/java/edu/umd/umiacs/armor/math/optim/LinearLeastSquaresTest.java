/*
 * Tests least-squares solvers on small systems whose answers can be worked by hand: non-negative
 * least squares, the active-set solver with equality, inequality and bound constraints, that
 * solver's rules for picking and releasing active rows, and a conjugate gradient solver with
 * factored and transposed matrices. The shared A and y give the unconstrained answer (2, -1), so
 * each constraint shows up as a shift from it.
 */
package edu.umd.umiacs.armor.math.optim;

import static org.junit.jupiter.api.Assertions.*;

import edu.umd.umiacs.armor.math.linear.Array2dRealMatrix;
import edu.umd.umiacs.armor.math.linear.RealMatrix;
import edu.umd.umiacs.armor.util.Pair;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class LinearLeastSquaresTest {
	// the unconstrained solution of A x = y is (2, -1)
	static final double[][] A = { { 1, 0 }, { 0, 1 }, { 1, 1 } };
	static final double[] y = { 2, -1, 1 };

	@Test
	void nonNegativeLeastSquaresClampsTheNegativeEntry() {
		NonNegativeLinearLeastSquares nnls = new NonNegativeLinearLeastSquares(1e-12, 100);
		// Solving before any matrix is set must throw.
		assertThrows(OptimizationRuntimeException.class, () -> nnls.solve(y));
		// Unconstrained x2 would be -1, so the solver must hold it at 0; then 2(x1 - 2) + 2(x1 -
		// 1) = 0 gives x1 = 1.5.
		nnls.setA(A);
		// with x2 = 0, x1 minimizes (x1-2)^2 + (x1-1)^2
		assertArrayEquals(new double[] { 1.5, 0 }, nnls.solve(y), 1e-12);
		nnls.setA(new Array2dRealMatrix(new double[][] { { 1, 0 }, { 0, 1 } }, true));
		// With the identity matrix, a non-negative y is its own answer.
		assertArrayEquals(new double[] { 3, 4 }, nnls.solve(new double[] { 3, 4 }), 1e-12);
		// the zero second column never enters the set P
		nnls.setA(new double[][] { { 0.3, 0, 1.7, 0.9 }, { 1.1, 0, -0.4, 0.25 }, { -0.6, 0, 0.9, 0.1 },
				{ 0.45, 0, 0.2, 1.6 }, { 0.8, 0, 0.75, -0.9 } });
		assertArrayEquals(new double[] { 2.42859, 0, 1.67791, 0.10990 }, nnls.solve(new double[] { 1, 2, 3, 4, 5 }), 1e-5);
	}

	@Test
	void constrainedLeastSquaresHonoursEqualitiesInequalitiesAndBounds() {
		LinearConstraintedLinearLeastSquares lsq = new LinearConstraintedLinearLeastSquares();
		lsq.setA(new Array2dRealMatrix(A, true));
		// The second argument to solve is the starting point.
		assertArrayEquals(new double[] { 2, -1 }, lsq.solve(y, new double[] { 0, 0 }), 1e-10);

		// on x1 + x2 = 3 the third residual is fixed, so (x1-2)^2 + (x2+1)^2 is least at (3, 0)
		lsq.setLinearEqualityConstraint(new double[][] { { 1, 1 } }, new double[] { 3 });
		double[] x = lsq.solve(y, new double[] { 1, 2 });
		assertEquals(3, x[0] + x[1], 1e-10);
		assertArrayEquals(new double[] { 3, 0 }, x, 1e-10);
		// (0, 0) does not satisfy x1 + x2 = 3 and must throw, while the start (1, 2) above does
		// satisfy it.
		assertThrows(OptimizationRuntimeException.class, () -> lsq.solve(y, new double[] { 0, 0 }));

		// x2 >= 0 ends active, x1 <= 5 does not
		lsq.setLinearEqualityConstraint(new LinearConstraints());
		// Rows read as C x >= d: (0, 1) x >= 0 and (-1, 0) x >= -5.
		lsq.setLinearInequalityConstraint(new Array2dRealMatrix(new double[][] { { 0, 1 }, { -1, 0 } }, true),
				new double[] { 0, -5 });
		// The result matches the non-negative case, 1.5 from the mean of the targets 2 and 1.
		assertArrayEquals(new double[] { 1.5, 0 }, lsq.solve(y, new double[] { 0, 1 }), 1e-8);
		// The start (0, -1) breaks x2 >= 0, so the solve must throw.
		assertThrows(OptimizationRuntimeException.class, () -> lsq.solve(y, new double[] { 0, -1 }));

		lsq.setLinearInequalityConstraint(new LinearConstraints());
		// Unconstrained x1 = 2 passes the upper bound 1, so x1 sits at 1; setting 2(x2 + 1) + 2 x2
		// to zero gives x2 = -0.5.
		lsq.setBounds(new double[] { 0, -10 }, new double[] { 1, 10 });
		// x1 <= 1: x2 minimizes (x2+1)^2 + (1+x2-1)^2
		assertArrayEquals(new double[] { 1, -0.5 }, lsq.solve(y, new double[] { 0, 0 }), 1e-8);

		// the projection of y on 3 x1 + 1.5 x2 = 1.5, which meets x1 + 1.5 x2 >= 0
		LinearConstraintedLinearLeastSquares identity = new LinearConstraintedLinearLeastSquares();
		identity.setA(new Array2dRealMatrix(new double[][] { { 1, 0 }, { 0, 1 } }, true));
		identity.setLinearInequalityConstraint(new Array2dRealMatrix(new double[][] { { 1, 1.5 }, { 3, 1.5 } }, true),
				new double[] { 0, 1.5 });
		// y breaks both rows (-2.4 - 1.95 < 0 and -7.2 - 1.95 < 1.5). With n = (3, 1.5), |n|^2 =
		// 11.25 and the step (1.5 + 9.15)/11.25 along n lands on (0.44, 0.12), where x1 + 1.5 x2 =
		// 0.62 > 0 leaves the first row inactive. The start (4.5, -1) meets both rows.
		assertArrayEquals(new double[] { 0.44, 0.12 }, identity.solve(new double[] { -2.4, -1.3 }, new double[] { 4.5, -1 }),
				1e-8);

		// the bound x2 >= 1 is met at the optimum, where its multiplier is 0: it must not be released and re-added forever
		identity.setLinearInequalityConstraint(new LinearConstraints());
		identity.setLowerBound(new double[] { -10, 1 });
		// assertTimeoutPreemptively aborts the solve after 10 seconds, so endless cycling fails
		// the test instead of hanging it.
		assertArrayEquals(new double[] { 3, 1 }, assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> identity.solve(new double[] { 3, 1 }, new double[] { 0, 2 })), 1e-8);
	}

	@Test
	void activeSetRulesFindViolatedAndInactiveRowsAndSnapToFeasibility() {
		LinearConstraintedLinearLeastSquares opt = new LinearConstraintedLinearLeastSquares();
		opt.setLowerBound(new double[] { 0, 0 });
		opt.setUpperBound(new double[] { 1, 1 });
		// A shortfall of 1e-11 below the lower bound is tolerated; 1.1 against the upper bound 1
		// is not.
		assertFalse(opt.violatesConstraints(new double[] { 1, -1e-11 }));
		assertTrue(opt.violatesConstraints(new double[] { 1.1, 0.5 }));

		// At (0, 1) the rows x1 >= 0 and x2 <= 1 are both active.
		ArrayList<Pair<LinearConstraints, Integer>> active = opt.getViolatedConstraints(new double[] { 0, 1 });
		assertEquals(2, active.size());
		// g = (-1, 2) = -1 * (1, 0) - 2 * (0, -1): only the most negative multiplier, of x2 <= 1, is released
		ArrayList<Pair<LinearConstraints, Integer>> inactive = opt.getInactiveConstrains(null, new double[] { -1, 2 },
				null, active);
		assertEquals(1, inactive.size());
		assertEquals(1, (int) inactive.get(0).y);
		assertEquals(-1, inactive.get(0).x.values[0]);
		// g off the span of x1 >= 0: the last step was stopped by a new row, nothing is released
		assertTrue(opt.getInactiveConstrains(null, new double[] { -1, -1 }, null, active.subList(0, 1)).isEmpty());
		LinearConstraints generated = opt.generateActiveConstraints(active);
		assertEquals(2, generated.size());
		// x2 <= 1 is kept as -x2 >= -1, so the right-hand sides are 0 and -1.
		assertArrayEquals(new double[] { 0, -1 }, generated.values);

		// The path (0.5 + t, 0.5 t) toward (1.5, 0.5) first meets x1 = 1 at t = 0.5, so it stops
		// at (1, 0.25).
		assertArrayEquals(new double[] { 1, 0.25 }, opt.validValueSearch(new double[] { 0.5, 0 },
				new double[] { 1.5, 0.5 }, 0), 1e-12);
		// A target that is already feasible comes back unchanged.
		assertArrayEquals(new double[] { 0.8, 0.8 }, opt.validValueSearch(new double[] { 0.5, 0.5 },
				new double[] { 0.8, 0.8 }, 0), 1e-12);

		LinearConstraintedLinearLeastSquares equality = new LinearConstraintedLinearLeastSquares();
		equality.setLinearEqualityConstraint(new double[][] { { 1, 1 } }, new double[] { 1 });
		// 0.5 + 0.4 misses x1 + x2 = 1; 0.5 + 0.5 meets it.
		assertTrue(equality.violatesConstraints(new double[] { 0.5, 0.4 }));
		assertFalse(equality.violatesConstraints(new double[] { 0.5, 0.5 }));
		LinearConstraints both = new LinearConstraints(new double[][] { { 1, 1, 0 } }, new double[] { 1 })
				.merge(new LinearConstraints(new double[][] { { 0, 0, 1 } }, new double[] { 0 }));
		// Rows (1, 1, 0) and (0, 0, 1) leave one null direction, (1, -1, 0)/sqrt(2) up to sign.
		RealMatrix Z = both.getNullSpace();
		assertEquals(1, Z.numColumns());
		assertEquals(1, Math.abs(Z.get(0, 0) * Math.sqrt(2)), 1e-12);
		assertEquals(-Z.get(0, 0), Z.get(1, 0), 1e-12);
		assertEquals(0, Z.get(2, 0), 1e-12);
		// These two rows are independent in two dimensions, so there is no null space and null is
		// returned.
		assertNull(new LinearConstraints(new double[][] { { 1, 0 }, { 1, 1 } }, new double[] { 0, 0 }).getNullSpace());
	}

	@Test
	void conjugateGradientSolvesProductsAndTransposes() {
		ConjugantGradientLinearLeastSquares cg = new ConjugantGradientLinearLeastSquares(100, 1e-12);
		// Optimizing before setA, or with a null y below, must throw.
		assertThrows(OptimizationRuntimeException.class, () -> cg.optimize(y));
		cg.setA(A);
		assertThrows(OptimizationRuntimeException.class, () -> cg.optimize(null));
		assertArrayEquals(new double[] { 2, -1 }, cg.optimize(y), 1e-9);
		// A different start, (5, 5), must reach the same answer.
		assertArrayEquals(new double[] { 2, -1 }, cg.optimize(y, new double[] { 5, 5 }), 1e-9);

		// A = B * C with C scaling x by 2
		cg.setA(A, new double[][] { { 2, 0 }, { 0, 2 } });
		// Solving A (2x) = y gives 2x = (2, -1), so x = (1, -0.5).
		assertArrayEquals(new double[] { 1, -0.5 }, cg.optimize(y), 1e-9);
		cg.setATranposed(new double[][] { { 1, 0, 1 }, { 0, 1, 1 } });
		// With the transpose of A given, the answer goes back to (2, -1), without the factor C.
		assertArrayEquals(new double[] { 2, -1 }, cg.optimize(y), 1e-9);
		// A null second factor is rejected.
		assertThrows(OptimizationRuntimeException.class, () -> cg.setA(A, null));
	}
}
