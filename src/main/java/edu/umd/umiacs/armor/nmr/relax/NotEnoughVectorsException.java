package edu.umd.umiacs.armor.nmr.relax;

/**
 * Basic {@link RelaxationRuntimeException} for when not enough vectors are
 * present.
 */
public class NotEnoughVectorsException extends RelaxationRuntimeException {

    /**
     * Keep fixed while the class shape is unchanged so serialized instances stay readable.
     */
    private static final long serialVersionUID = 2735321579815973531L;

    /**
     * Basic constructor
     */
    public NotEnoughVectorsException() {
        // No message and no cause; use the message constructors when the vector count is known.
        super();
    }

    /**
     * Constructor taking a basic message
     *
     * @param message the message describing the problem
     */
    public NotEnoughVectorsException(String message) {
        super(message);
    }

    /**
     * Constructor taking a basic message and a cause
     *
     * @param message the message describing the problem
     * @param cause the Throwable causing this Exception
     */
    public NotEnoughVectorsException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor taking a cause
     *
     * @param cause the Throwable causing this Exception
     */
    public NotEnoughVectorsException(Throwable cause) {
        super(cause);
    }
}
