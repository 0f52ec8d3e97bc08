package edu.umd.umiacs.armor.math.optim;

import edu.umd.umiacs.armor.math.MathRuntimeException;

/**
 * This class is the base class for all runtime exceptions while optimizing an object.
 *
 */
public class OptimizationRuntimeException extends MathRuntimeException
{
    /** Serialization UID. */
    private static final long serialVersionUID = 9190789646438357719L;

    /**
     * This constructor creates an optimization runtime exception with no message being sent to
     * the user.
     */
    public OptimizationRuntimeException()
    {
        // Every constructor forwards unchanged to the matching MathRuntimeException constructor.
        super();
    }

    /**
     * This constructor creates an optimization runtime exception.
     *
     * @param message exception message sent to the user
     */
    public OptimizationRuntimeException(String message)
    {
        // The message is passed along unchanged.
        super(message);
    }

    /**
     * This constructor creates an optimization runtime exception.
     *
     * @param message exception message sent to the user
     * @param cause throwable that lead to this exception
     */
    public OptimizationRuntimeException(String message, Throwable cause)
    {
        // Passing the cause keeps the original failure attached to this exception.
        super(message, cause);
    }

    /**
     * This constructor creates an optimization runtime exception.
     *
     * @param cause throwable that lead to this exception
     */
    public OptimizationRuntimeException(Throwable cause)
    {
        // Only the cause is given, and no message of its own.
        super(cause);
    }
}
