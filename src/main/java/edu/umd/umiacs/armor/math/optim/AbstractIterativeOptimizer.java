package edu.umd.umiacs.armor.math.optim;

/**
 * This is the abstract class to solve the optimization problem using
 * an iterative technique.
 * 
 */
public abstract class AbstractIterativeOptimizer<F> extends AbstractOptimizer<F> 
        implements IterativeOptimizer<F>
{
    /** 
     * Absolute point difference used as convergence indicator.
     * abs(fval-prevFval) <= absPointDifference
     */
    private double absPointDifference = DEFAULT_ABS_POINT_DIFFERENCE;

    /** Number of times the function is evaluated when solving the problem. */
    private int numberEvaluations = DEFAULT_NUMBER_EVALUATIONS;
    
    /** Default absolute point difference. */
    public static final double DEFAULT_ABS_POINT_DIFFERENCE = 1e-8;
    
    /** Default number of function evaluations. */
    public static final int DEFAULT_NUMBER_EVALUATIONS = 2000;
    
    /** Serialization UID. */
    private static final long serialVersionUID = 8124220637931404935L;

    @Override
    public double getAbsPointDifference()
    {
        return absPointDifference;
    }

    @Override
    public int getNumberEvaluations()
    {
        return numberEvaluations;
    }
    
    @Override
    public void setAbsPointDifference(double pointDifference)
    {
        // Stored without any range check. It starts at DEFAULT_ABS_POINT_DIFFERENCE.
        absPointDifference = pointDifference;
    }
    
    @Override
    public void setNumberEvaluations(int numberEvaluations)
    {
        // Stored as given, with no check on sign. It starts at DEFAULT_NUMBER_EVALUATIONS.
        this.numberEvaluations = numberEvaluations;
    }
}
