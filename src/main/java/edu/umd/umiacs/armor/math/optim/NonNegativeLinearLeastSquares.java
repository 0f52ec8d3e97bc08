package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.BasicMath;
import edu.umd.umiacs.armor.math.linear.BlockRealMatrix;
import edu.umd.umiacs.armor.math.linear.QRDecomposition;
import edu.umd.umiacs.armor.math.linear.RealMatrix;
import edu.umd.umiacs.armor.util.BasicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class computes x >= 0 that minimizes ||Ax-y|| using an active set method.
 *
 */
public class NonNegativeLinearLeastSquares implements LinearLeastSquaresOptimizer
{
    /** A matrix used to solve least squares problems. */
    private RealMatrix A;
    
    /** Tranpose of the A matrix. */
    private RealMatrix At;
    
    /** Minimum increase threshold and solution precision. */
    private final double eps;
    
    /** The number of times to loop through the solve method before timing out. */
    private final int numberIterations;
    
    /**
     * This method checks to see if all values at the given indicies are negative or zero (within 1e-15).
     * 
     * @param x values to check
     * @param indicies the indicies to check
     * @return true if all value are negative or zero
     */
    private static boolean isAllNegativeOrZero(double[] x, List<Integer> indicies)
    {
    	// The 1e-15 tolerance counts tiny positive gradient entries from rounding as zero, so they
    	// cannot keep the outer loop alive.
    	for(int index : indicies)
    		if(x[index] > 1e-15)
    			return false;
    	
    	return true;
    }
    
    /**
     * This method checks to see if all values are greater than zero.
     * 
     * @param x an array of double values
     * @return true if all values are greater than zero
     */
    private static boolean isAllPositive(double[] x)
    {
    	// The comparison is strict, so a coefficient of exactly 0 counts as infeasible and
    	// triggers the step-back.
    	for(double xvalue : x)
    		if(xvalue <= 0)
    			return false;
    	
    	return true;
    }
    
    /**
     * This method returns a non-object proxy array for the list. 
     * 
     * @param activeList list of indicies
     * @return the indicies as an int array
     */
    private static int[] listIndicies(List<Integer> activeList)
    {
        // The order follows the list, which fixes the order of the entries in xSub.
        int[] columnIndicies = new int[activeList.size()];
        
        int count = 0;
        for(int index : activeList)
            columnIndicies[count++] = index;
        
        return columnIndicies;
    }
    
    /**
     * This method replaces a[iter] = a[iter] - b[iter] for all iter 
     * (including the first and last values).
     * 
     * @param a array to subtract b from
     * @param b array to subtract from a
     * @return the array a whose values have been replaced with a[iter] - b[iter]
     */
    private static double[] minusInPlace(double[] a, double[] b)
    {
    	// Overwrites a. b must be at least as long as a.
    	for(int iter = 0;iter < a.length;iter++)
    		a[iter] -= b[iter];
    	
    	return a;
    }
    
    /**
     * This method constructs an non-negative least squares optimizer.
     * 
     * @param eps convergence tolerance
     * @param numberIterations number of times to loop through the optimizer before timing out
     */
    public NonNegativeLinearLeastSquares(double eps, int numberIterations)
    {
    	// eps serves as both the residual threshold and the minimum decrease between outer
    	// iterations.
    	this.eps = eps;
    	this.numberIterations = numberIterations;
    }
    
    @Override
    public int maxThreads()
    {
        return Integer.MAX_VALUE;
    }
    
    private double residualNorm(double[] x, double[] y)
    {
    	// The difference is written into the product array, so y itself is never changed.
    	return BasicMath.norm(minusInPlace(A.mult(x), y));
    }
    
    /**
     * This method sets the A matrix to be used in the solution to minimize
     * ||Ax-y||_2^2
     *
     * @param A the A matrix used to solve least squares problems
     */
    public void setA(double[][] A)
    {
        // Goes through setA(RealMatrix) so the cached transpose is refreshed too.
        setA(new BlockRealMatrix(A));
    }

    @Override
    public void setA(RealMatrix A)
    {
        this.A = A;
        // The transpose is built once per matrix, because solve needs it on every outer iteration.
        At = A.transpose();
    }

    @Override
    public double[] solve(double[] y)
    {
        // The row indices are taken from y, so y must have as many entries as A has rows.
        if(A == null)
            throw new OptimizationRuntimeException("A matrix never set.");
 
        //get the number of columns in the A matrix
        int xn = A.numColumns();
        
        //the active set P and the remaining set Z of column indicies
        ArrayList<Integer> activeList = new ArrayList<Integer>(xn);
        // The active set P starts empty and the set Z holds every column.
        ArrayList<Integer> remainingList = new ArrayList<Integer>(xn);
        
        //populate Z
        for(int index = 0;index < xn;index++)
        	remainingList.add(index);
        
        //for quick submatrix extraction (i.e. all row indicies)
        int[] rowIndicies = new int[y.length];
        
        //need to store the row indicies
        for(int index = 0;index < y.length;index++)
        	rowIndicies[index] = index;
        
        //need to take the submatrix
        RealMatrix Asub;

        //allocate space for the current active P set X
        double[] xSub;
        
        //allocate space for x that uses all indicies
        double[] xNew;

        //create a zero valued array for x
        double[] x = BasicUtils.createArray(xn, 0.0);

        //compute the current residual norm ||Ax-y||
        double fval = residualNorm(x, y);
        
        //compute the starting fval prev
        double fvalPrev = Double.MAX_VALUE;
        
        //counts the outer iterations
        int outsideIterations = 0;
        
        //iterate to determine the solution
        while(outsideIterations < (numberIterations+xn) && 
        		fval > eps && (fvalPrev - fval) > eps)
        {
            //compute the negative gradient A^T(y-Ax) for the current x solution
            final double[] w = At.mult(BasicMath.subtract(y, A.mult(x)));
            
            //if set Z is the empty set or if all elements of w in set Z are <= 0, then break
            //otherwise find the max value of Z
            if(remainingList.size() == 0 || isAllNegativeOrZero(w, remainingList))
            	break;
            
            //find the maximum value and if it belongs to set Z, then set it into set P
            int bestIndex = -1;
            // Z is known to be non-empty here, and starting from negative infinity guarantees
            // bestIndex is set.
            double max = Double.NEGATIVE_INFINITY;
            
            int count = 0;
            for(int activeListIndex : remainingList)
            {
            	if(w[activeListIndex] > max)
            	{
            		// bestIndex is a position in remainingList, not a column index.
            		bestIndex = count;
            		max = w[activeListIndex];
            	}
            	
            	count++;
            }
            
            //add the best index to the active list and remove it from the remaining list
        	activeList.add(remainingList.get(bestIndex));
        	// The int overload removes by position. Passing an Integer would remove by value
        	// instead.
        	remainingList.remove(bestIndex);
        	
            //start a new loop
            boolean allPositive = false;
	        // Each pass solves unconstrained on P. If some coefficient is not positive, x steps
	        // back toward the feasible region and the columns that hit zero return to Z.
	        while(!allPositive)
	        {
	            //extract the columns of A in the active set
	        	Asub = A.getSubMatrix(rowIndicies, listIndicies(activeList));
	            
	            //compute the QR decomposition of the current X active P set
                QRDecomposition qr = new QRDecomposition(Asub);
                // xSub holds the coefficients in activeList order, not in column order.
                xSub = qr.solve(y);
                
                //reattach values to x based on the reverse index map (i.e. make it the full indicies
                //vector)
                xNew = new double[xn];
                // count is reused here as the position within xSub.
                count = 0;
                for(int index : activeList)
                	xNew[index] = xSub[count++];
                
	            //if all values aren't positive continue else break
	            allPositive = isAllPositive(xSub);
	            // Only a strictly positive solution is accepted, and accepting it ends the inner
	            // loop.
	            if(allPositive)
	            	x = xNew;
	            else
	            {
	            	//find the smallest alpha value for all infeasable elements of xNew
	            	//(i.e. all values which are <= 0)
	                double alpha = Double.MAX_VALUE;
	                // alpha is the smallest x_i/(x_i - xNew_i) over the infeasible entries. For
	                // x_i = 0.3 and xNew_i = -0.1 that is 0.75, which stops exactly at zero.
	                for(int index : activeList)
	                	if(xNew[index] <= 0)
	                	{
	                		//if the new value is the new minimum alpha value, then update alpha
	                		double currAlpha = x[index]/(x[index]-xNew[index]);
	                		if(currAlpha < alpha)
	                			alpha = currAlpha;
	                	}
	                
	                //add the "optimal" alpha vector into the current vector x
	                x = BasicMath.add(x, BasicMath.mult(BasicMath.subtract(xNew, x), alpha));
	                
	                //only reason we would hit this loop again is if the current xNew had some values
	                //with zeros.  Therefore we need to find the values with zero and move those columns
	                //to the empty set
	                for(int iter = activeList.size()-1;iter >= 0;iter--)
	                {
	                	// Iterating backwards keeps remove(iter) from shifting entries not yet
	                	// visited. The 1e-15 tolerance treats rounding residue as zero.
	                	if(Math.abs(x[activeList.get(iter)]) < 1e-15)
	                	{
	                		// remove(int) returns the removed column index, which moves straight
	                		// back to Z.
	                		remainingList.add(activeList.remove(iter));
	                	}
	                }
	            }
	        }
        	
        	//update the error on the system
        	fvalPrev = fval;
        	fval = residualNorm(x, y);
        	
        	//update the outside loop
        	outsideIterations++;
        }
        
        //return the solution x
        return x;
    }
}
