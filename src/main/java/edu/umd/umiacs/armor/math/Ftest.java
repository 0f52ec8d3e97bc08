package edu.umd.umiacs.armor.math;

import java.io.Serializable;

import org.apache.commons.math3.special.Beta;

/**
 * This class provides methods for the F-test.
 */
public final class Ftest implements Serializable{

	private static final long serialVersionUID = 635002088322540250L;
	private final double fval;
	private final double P;

	/**
	 * Construct an F-test from two different observation results.
	 * @param degreeOfFreedom1
	 * @param chiSquared1
	 * @param degreeOfFreedom2
	 * @param chiSquared2
	 */
	public Ftest (
			final int degreeOfFreedom1, 
			double chiSquared1, 
			final int degreeOfFreedom2, 
			double chiSquared2) {
		// get the mean square from sum of square
		chiSquared1 /= degreeOfFreedom1;
		chiSquared2 /= degreeOfFreedom2;

		// get the larger chi square denoted by variance1, the smaller one by variance2
		double df1, df2, chi1, chi2;
		// Multiplying by the degrees of freedom undoes the division above, so this compares the
		// raw sums. The larger sum becomes chi1 with df1.
		if (chiSquared1 * degreeOfFreedom1 > chiSquared2 * degreeOfFreedom2) {
			df1 = degreeOfFreedom1;
			df2 = degreeOfFreedom2;
			chi1 = chiSquared1;
			chi2 = chiSquared2;
		} else {
			df1 = degreeOfFreedom2;
			df2 = degreeOfFreedom1;
			chi1 = chiSquared2;
			chi2 = chiSquared1;
		}

		// calculate F value
		fval = ((chi1 * df1 - chi2 * df2) / (df1 - df2)) / chi2;

		// compute probability
		double variance1 = (chi1 * df1 - chi2 * df2) / (df1 - df2);
		double variance2 = chi2;
		// Numerator degrees of freedom are df1 - df2. For example, sums 30 over 10 and 12 over 6
		// give variance1 = (30-12)/4 = 4.5, variance2 = 2, and F = 2.25 with (4, 6) degrees of
		// freedom. Equal degrees of freedom make this zero, so F is infinite or NaN.
		double n1 = df1 - df2;
		double n2 = df2;
		double P;

		// F-dist is symmetric with m,n -> n,m
		double F = variance1/variance2;
		// When F would be below 1, the ratio and the degrees of freedom are swapped so the beta
		// call always sees F >= 1.
		if(variance2 > variance1) { 
			double tmp = n1; 
			n1 = n2; 
			n2 = tmp; 
			F = variance2/variance1;
		}

		// I_x(n2/2, n1/2) with x = n2/(n2 + n1*F) is the upper tail P(F' > F) of the F
		// distribution with (n1, n2) degrees of freedom.
		double x = n2 / (n2 + n1*F);
		P = Beta.regularizedBeta(x,n2/2.0,n1/2.0);

		if(fval < 1) {
			P = 1.0 - P;      // adjust not P(F'<F) after swapping n1<-->n2
		}

		// set P-value field
		this.P = P;
	}

	/**
	 * Get the F-statistic from the test
	 * 
	 * @return F-statistic for the observations.
	 */
	public double fValue() {
		return fval;
	}

	/**
	 * Get the probability of this test.
	 * 
	 * @return the probability that this test is true.
	 */
	public double getProbability() {
		return P;
	}

	/**
	 * Accept if P-stat is smaller than alpha
	 * @param alpha
	 * @return
	 */
	public boolean isNullHypothesis(final double alpha) {
		return P <= alpha;
	}
}
