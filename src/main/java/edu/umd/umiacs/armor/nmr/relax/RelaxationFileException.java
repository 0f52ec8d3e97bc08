/*
 * Checked exception for relaxation file problems. Unlike RelaxFileException it extends Exception,
 * so callers must catch or declare it.
 */
package edu.umd.umiacs.armor.nmr.relax;

public class RelaxationFileException extends Exception {

    private static final long serialVersionUID = -8625494884827533177L;

    public RelaxationFileException() {
    }

    public RelaxationFileException(String message) {
        super(message);
    }

    public RelaxationFileException(String message, Throwable cause) {
        super(message, cause);
    }

    public RelaxationFileException(Throwable cause) {
        super(cause);
    }

}
