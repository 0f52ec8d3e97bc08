package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.linear.Array2dRealMatrix;
import edu.umd.umiacs.armor.math.linear.RealMatrix;

import java.io.Serializable;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RRQRDecomposition;

/**
 * A set of linear constraint rows c_i*x against values b_i. Whether a row means = or >= depends on
 * the setter it is handed to.
 *
 */
public final class LinearConstraints implements Serializable
{
    /** Coefficient rows c_i. */
    final double[][] coefficients;

    /** Values b_i. */
    final double[] values;

    /** Serialization UID. */
    private static final long serialVersionUID = -5586393622926094563L;

    public LinearConstraints()
    {
        this(new double[0][], new double[0]);
    }

    /**
     * @param coefficients the rows c_i, copied
     * @param values the values b_i, copied
     */
    public LinearConstraints(double[][] coefficients, double[] values)
    {
        if(coefficients.length != values.length)
            throw new OptimizationRuntimeException("Number of constraint rows must equal number of values.");
        this.coefficients = new double[coefficients.length][];
        for(int iter = 0;iter < coefficients.length;iter++)
            this.coefficients[iter] = coefficients[iter].clone();
        this.values = values.clone();
    }

    public LinearConstraints(RealMatrix coefficients, double[] values)
    {
        this(toArray(coefficients), values);
    }

    /**
     * @return the entries of A as a new array
     */
    static double[][] toArray(RealMatrix A)
    {
        double[][] data = new double[A.numRows()][A.numColumns()];
        for(int i = 0;i < data.length;i++)
            for(int j = 0;j < data[i].length;j++)
                data[i][j] = A.get(i, j);
        return data;
    }

    /**
     * @return c_row*x - b_row
     */
    double residual(int row, double[] x)
    {
        double sum = -values[row];
        for(int iter = 0;iter < x.length;iter++)
            sum += coefficients[row][iter]*x[iter];
        return sum;
    }

    /**
     * @return a matrix whose columns are an orthonormal basis of {x : Cx = 0}, or null when that
     * space is {0}
     */
    public RealMatrix getNullSpace()
    {
        int n = coefficients[0].length;
        // The columns of Q past the rank of C^T are orthogonal to the rows of C.
        RRQRDecomposition qr = new RRQRDecomposition(new Array2DRowRealMatrix(coefficients, false).transpose());
        int rank = qr.getRank(1e-12);
        if(rank >= n)
            return null;
        double[][] Q = qr.getQ().getData();
        double[][] Z = new double[n][n - rank];
        for(int i = 0;i < n;i++)
            for(int j = rank;j < n;j++)
                Z[i][j - rank] = Q[i][j];
        return new Array2dRealMatrix(Z, false);
    }

    public boolean isEmpty()
    {
        return values.length == 0;
    }

    /**
     * @return a new set with the rows of this set, then those of A
     */
    public LinearConstraints merge(LinearConstraints A)
    {
        double[][] rows = new double[size() + A.size()][];
        double[] b = new double[rows.length];
        for(int iter = 0;iter < rows.length;iter++)
        {
            LinearConstraints source = iter < size() ? this : A;
            int row = iter < size() ? iter : iter - size();
            rows[iter] = source.coefficients[row];
            b[iter] = source.values[row];
        }
        return new LinearConstraints(rows, b);
    }

    public int size()
    {
        return values.length;
    }
}
