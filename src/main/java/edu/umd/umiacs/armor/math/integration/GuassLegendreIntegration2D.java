/*
 * Integrates one- and two-variable functions over an interval or a rectangle with Gauss-Legendre
 * quadrature whose order is the workLimit argument. Each integrate call first builds nodes and
 * weights with gaussLegendreTable, which keeps only the nonnegative half because the rule is
 * symmetric. It then maps them from [-1,1] onto the bounds and sums weighted samples at each node
 * and its mirror. No state is kept, so the table is rebuilt on every call.
 */
package edu.umd.umiacs.armor.math.integration;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.func.TwoVariableFunction;
import edu.umd.umiacs.armor.math.func.UnivariateFunction;

public class GuassLegendreIntegration2D implements UnivariateIntegrator,
        DoubleIntegrator {
    /**
     * Returns {x, w}: the m = (n+1)/2 nonnegative roots of the degree-n Legendre polynomial in
     * ascending order, found by Newton's method, and their weights. With n=1 the guess cos(pi/2)
     * gives P'=1, root 0 and weight 2.
     */
    private static double[][] gaussLegendreTable(int n, double eps) {
        double dpdx;
        double x0, x1;
        double w0 = 0;
        double w1;
        double t0, t1, t2, t3;
        double P_1, P0, P_2;
        double dx, dw;
        int k, j;
        int m = (n + 1) >> 1;
        double[] x = new double[m];
        double[] w = new double[m];
        double[][] returnVal = new double[2][];
        returnVal[0] = x;
        returnVal[1] = w;

        // Find roots
        t0 = (1.0 - (1.0 - 1.0 / n) / (8.0 * n * n));
        t1 = 1.0 / (4.0 * n + 2.0);
        for (int i = 1; i <= m; i++) {
            // The i-th guess lies near the i-th largest root; for odd n the last guess is
            // cos(pi/2), the middle root at 0.
            x0 = t0 * BasicMath.cos(Math.PI * ((i << 2) - 1) * t1);
            j = 0;
            dx = dw = Double.MAX_VALUE;
            // Newton's method
            do {
                // Legendre polynomial recurrence
                P_1 = 1.0;
                P0 = x0;
                // Applies k·P_k = (2k-1)·x·P_{k-1} - (k-1)·P_{k-2} in rearranged form; afterwards
                // P0 holds P_n and P_1 holds P_{n-1}, which the derivative formula needs.
                for (k = 2; k <= n; k++) {
                    P_2 = P_1;
                    P_1 = P0;
                    t2 = x0 * P_1;
                    t3 = (double) (k - 1) / k;
                    P0 = t2 + t3 * (t2 - P_2);
                }
                // Derivative of the Legendre polynomial
                dpdx = (x0 * P0 - P_1) * n / (x0 * x0 - 1);
                // Newton's iteration
                x1 = x0 - P0 / dpdx;
                // Adjust weights
                w1 = 2.0 / ((1 - x1 * x1) * dpdx * dpdx);
                // The first pass has no earlier weight, so w0 is taken at the starting guess for
                // the dw check.
                if (j == 0) {
                    w0 = 2.0 / ((1 - x0 * x0) * dpdx * dpdx);
                }
                // Check convergence
                dx = x0 - x1;
                dw = w0 - w1;
                x0 = x1;
                w0 = w1;
                // The loop stops once root and weight each move by at most eps, or after 200
                // passes.
                j++;
                // Continue until close enouph
            } while (((Math.abs(dx) > eps) || (Math.abs(dw) > eps)) && j < 200);
            // Roots come largest first, so filling from the end leaves x ascending with the
            // smallest nonnegative root at index 0.
            x[m - 1 - (i - 1)] = x1;
            w[m - 1 - (i - 1)] = w1;
        }
        return returnVal;
    }

    /**
     * workLimit is the node count per axis, giving about n*n function evaluations.
     */
    public double integrate(TwoVariableFunction fun, double ax, double bx,
            double ay, double by, int workLimit) {
        double s, t, A, B, C, D;
        int i, j, n, m;
        n = workLimit;
        m = (n + 1) >> 1;
        double[][] xwArray = gaussLegendreTable(n, 1E-14);
        double[] x = xwArray[0];
        double[] w = xwArray[1];
        // Set up integration interval
        A = 0.5 * (bx - ax);
        B = 0.5 * (bx + ax);
        C = 0.5 * (by - ay);
        D = 0.5 * (by + ay);
        // For odd n the center is sampled once with weight w[0]², the two loops add mirrored
        // points on the center lines weighted w[0]·w[k], and the double loop covers the four
        // mirrored off-axis points.
        if ((n & 1) == 1) {
            // Odd n
            s = w[0] * w[0] * fun.value(B, D);
            for (j = 1, t = 0.0; j < m; ++j) {
                double Cy = C * x[j];
                t += w[j]
                        * (fun.value(B, D + Cy) + fun.value(B, D - Cy));
            }
            s += w[0] * t;
            for (i = 1, t = 0.0; i < m; ++i) {
                double Ax = A * x[i];
                t += w[i]
                        * (fun.value(B + Ax, D) + fun.value(B - Ax, D));
            }
            s += w[0] * t;
            for (i = 1; i < m; ++i) {
                double Ax = A * x[i];
                for (j = 1; j < m; ++j) {
                    double Cy = C * x[j];
                    s += w[i]
                            * w[j]
                            * (fun.value(B + Ax, D + Cy)
                                    + fun.value(Ax + B, D - Cy)
                                    + fun.value(B - Ax, D + Cy) + fun.value(B
                                    - Ax, D - Cy));
                }
            }
        } else
        // Even n
        {
            for (i = 0, s = 0.0; i < m; ++i) {
                double Ax = A * x[i];
                for (j = 0; j < m; ++j) {
                    double Cy = C * x[j];
                    s += w[i]
                            * w[j]
                            * (fun.value(B + Ax, D + Cy)
                                    + fun.value(Ax + B, D - Cy)
                                    + fun.value(B - Ax, D + Cy) + fun.value(B
                                    - Ax, D - Cy));
                }
            }
        }
        // A and C are the half-widths, the Jacobian of mapping [-1,1]² onto the rectangle.
        return C * A * s;
    }

    /**
     * Example with n=1 on [0,2]: m=1, A=1, B=1, s = w[0]·f(1) = 2f(1), so the result is 2f(1), the
     * midpoint rule.
     */
    public double integrate(UnivariateFunction fun, double ax, double bx,
            int workLimit) {
        double s, A, B;
        int i, n, m;
        n = workLimit;
        m = (n + 1) >> 1;
        double[][] xwArray = gaussLegendreTable(n, 1E-14);
        double[] x = xwArray[0];
        double[] w = xwArray[1];
        // Set up integration interval
        A = 0.5 * (bx - ax);
        B = 0.5 * (bx + ax);
        if ((n & 1) == 1) {
            // Odd n
            s = w[0] * fun.value(B);
            for (i = 1; i < m; ++i) {
                double Ax = A * x[i];
                s += w[i] * (fun.value(B + Ax) + fun.value(B - Ax));
            }
        } else // Even n
        {
            for (i = 0, s = 0.0; i < m; ++i) {
                double Ax = A * x[i];
                s += w[i] * (fun.value(B + Ax) + fun.value(B - Ax));
            }
        }
        return A * s;
    }
}
