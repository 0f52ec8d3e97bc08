package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.util.BasicUtils;

import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealLinearOperator;
import org.apache.commons.math3.linear.RealVector;

/**
 * This is the least squares solver using the conjugate gradient technique. 
 * The problem set is of the form: arg min_x{||Ax-y||^2}. The class can be used
 * to repeated solve least squares problems of the same form.
 * 
 */
public final class ConjugantGradientLinearLeastSquares
{
    /**
     * Represents the product A_0*A_1*...*A_{n-1} without ever forming it. When isTranposed is set,
     * the operator stands for the transpose of that product.
     */
    private final class MultiRealLinearOperator extends RealLinearOperator
    {
        /** Flag to denote if the provided matricies are transposed. */
        private final boolean isTranposed;
        
        /** Matricies to be operated upon. */
        private final Array2DRowRealMatrix[] matricies;

        /**
         * Creates an operator acting as the product of the given matricies.
         *
         * @param isTranposed whether the matricies are transposed
         * @param As the matricies in the order of the product
         */
        public MultiRealLinearOperator(boolean isTranposed,
                double[][]... As)
        {
            this.isTranposed = isTranposed;
            
            //copy the array as a 2d array for the apache math RealMatrix
            matricies = new Array2DRowRealMatrix[As.length];
            for(int iter = 0;iter < As.length;iter++)
            {
                //check to make sure the ith matrix is not null
                if(As[iter] == null)
                    throw new OptimizationRuntimeException("A matrix cannot be null.");
                // The false flag makes commons-math wrap the caller's array without copying, so
                // later edits to those arrays change the operator.
                matricies[iter] = new Array2DRowRealMatrix(As[iter], false);
            }
        }

        /*
         * Return the proper column dimbension depending on whether the set
         * of matricies are tranposed or not
         */
        @Override
        public final int getColumnDimension()
        {
            // For A_0 of 3x4 and A_1 of 4x2 the product is 3x2. Transposed, it reports 2 columns
            // here and 3 rows below.
            if(isTranposed)
                return matricies[0].getRowDimension();
            else
                return matricies[matricies.length-1].getColumnDimension();
        }
        
        /*
         * Return the proper row dimbension depending on whether the set
         * of matricies are tranposed or not
         */
        @Override
        public final int getRowDimension()
        {
            if(isTranposed)
                return matricies[matricies.length-1].getColumnDimension();
            else
                return matricies[0].getRowDimension();
        }
        
        @Override
        public final RealVector operate(RealVector x) throws DimensionMismatchException
        {
            // Transposed factors are applied by pre-multiplying x, which yields
            // (A_0*...*A_{n-1})^T x without building any transpose.
            if(isTranposed)
                return operateTransposeHelper(x);
            else
                return operateHelper(x);
        }
        
        /**
         * This method operates on the set of matricies as if they were
         * multiplied by a vector.
         *
         * @param x the vector to multiply by the multi matrix
         * @return the product A*x
         * @throws DimensionMismatchException if x's size doesn't match any
         * matrix's dimensionality
         */
        public final RealVector operateHelper(RealVector x)
                throws DimensionMismatchException
        {
            //multiply x by the last matrix first
            for(int iter = matricies.length-1;iter >= 0;iter--)
                x = matricies[iter].operate(x);
            
            //all matricies have been operated on
            return x;
        }
        
        @Override
        public final RealVector operateTranspose(RealVector x) throws DimensionMismatchException
        {
            // The transpose of a transposed operator is the plain product, so the two helpers swap
            // roles here.
            if(isTranposed)
                return operateHelper(x);
            else
                return operateTransposeHelper(x);
        }
        
        /**
         * This method operates on the set of matricies as if they were
         * tranposed and multiplied by a vector.
         *
         * @param x the vector to multiply by the multi matrix
         * @return the product A^T*x
         * @throws DimensionMismatchException if x's size doesn't match any
         * matrix's dimensionality
         */
        public final RealVector operateTransposeHelper(RealVector x)
                throws DimensionMismatchException
        {
            //multiply x by the first matrix first
            for(int iter = 0;iter < matricies.length;iter++)
                x = matricies[iter].preMultiply(x);
            
            //all matricies have been operated on
            return x;
        }
    }
    
    /**
     * Wraps A as the square normal-equations operator A^T*A. Conjugate gradient needs a square
     * operator, which A itself need not be.
     */
    private final class TranposeRealLinearOperator extends RealLinearOperator
    {
        private final MultiRealLinearOperator m;

        /**
         * Creates the operator A^T*A for the given operator A.
         *
         * @param m the operator A
         */
        public TranposeRealLinearOperator(MultiRealLinearOperator m)
        {
            super();
            this.m = m;
        }

        @Override
        public final int getColumnDimension()
        {
            return m.getColumnDimension();
        }

        @Override
        public final int getRowDimension()
        {
            // A^T*A is n x n, where n is the column count of A, so both dimensions come from the
            // same value.
            return m.getColumnDimension();
        }

        @Override
        public final RealVector operate(RealVector x) throws DimensionMismatchException
        {
            // A is applied first and A^T to its result, giving A^T(Ax).
            return m.operateTranspose(m.operate(x));
        }

        @Override
        public final RealVector operateTranspose(RealVector x) throws DimensionMismatchException
        {
            // A^T*A is symmetric, so this equals operate mathematically, though the steps are
            // applied in the other order.
            return m.operate(m.operateTranspose(x));
        }
    }
    
    /** The conjugate gradient solver used to find the solution. */
    private final ConjugateGradientSolver cgSolver;
    
    /** The linear operator of A. */
    private MultiRealLinearOperator M;

    /**
     * This constructor creates a new conjugate gradient leasts squares solver
     * with the required parameters.
     *
     * @param maxIterations the maximum iterations
     * @param relativeError the relative error allowed
     */
    public ConjugantGradientLinearLeastSquares(int maxIterations, double relativeError)
    {
        // One solver is kept and reused for every optimize call on this instance.
        cgSolver = new ConjugateGradientSolver(maxIterations, relativeError);
        // Until setA or setATranposed is called, optimize throws.
        M = null;
    }
    
    /**
     * Solves the least squares problem starting from a zero vector.
     *
     * @param y the observations
     * @return the least squares solution x
     */
    public double[] optimize(double[] y)
    {
        // A null start point makes optimize build a zero vector sized to the operator's column
        // count.
        return optimize(y, null);
    }

    /**
     * Solves the least squares problem starting from the given point.
     *
     * @param y the observations
     * @param x0 the starting point, or null for a zero vector
     * @return the least squares solution x
     */
    public double[] optimize(double[] y, double[] x0)
    {
        //make sure the A matrix was set
        if(M == null)
            throw new OptimizationRuntimeException("A matrix must be set.");
        //make sure y was set
        if(y == null)
            throw new OptimizationRuntimeException("y cannot be null.");
        //set x0 if it is null
        if(x0 == null)
            x0 = BasicUtils.createArray(M.getColumnDimension(), 0.0);

        //compute the Aty=A.transpose()*y
        RealVector Aty = M.operateTranspose(new ArrayRealVector(y, false));

        //compute A.tranpose()*A
        TranposeRealLinearOperator T = new TranposeRealLinearOperator(M);
        
        //perform the optimization
        return cgSolver.solve(T, Aty, x0);
    }
    
    /**
     * Set the operators to be used in the least squares problem.
     *
     * @param aTransposed whether or not the set of operators are tranposed
     * @param A the set of linear operators to be used in the least squares
     * problem in the correct order
     * @throws OptimizationRuntimeException if a set of linear operators are
     * null
     */
    public void setA(boolean aTransposed, double[][]... A)
    {
        // Each call replaces the previous operator entirely. setA(true, ...) is the same as
        // setATranposed(...).
        M = new MultiRealLinearOperator(aTransposed, A);
    }
    
    /**
     * Set the operators to be used in the least squares problem.
     *
     * @param A the set of linear operators to be used in the least squares
     * problem in the correct order
     * @throws OptimizationRuntimeException if a set of linear operators are
     * null
     */
    public void setA(double[][]... A)
    {
        // The factors are multiplied in the order given, so the first factor sets the row count of
        // A.
        M = new MultiRealLinearOperator(false, A);
    }
    
    /**
     * Set the transpose of the open operator to be used in the least squares
     * problem.
     *
     * @param At the set of linear operators to be used in the least squares
     * problem in the correct order
     * @throws OptimizationRuntimeException if a set of linear operators are
     * null
     */
    public void setATranposed(double[][]... At)
    {
        // The product of the given factors is taken as A^T. For a single matrix B this solves min
        // ||B^T x - y||^2.
        M = new MultiRealLinearOperator(true, At);
    }
}
