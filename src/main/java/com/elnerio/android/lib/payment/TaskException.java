/*
 * Checked exception that tasks throw to carry a failure message or wrap a cause, with constructors
 * for none, a message or an exception.
 */
package com.elnerio.android.lib.payment;

import java.io.Serializable;

public final class TaskException extends Exception implements Serializable {

    public TaskException() {
    }

    public TaskException(String message) {
        super(message);
    }

    public TaskException(Exception exc) {
        super(exc);
    }
}
