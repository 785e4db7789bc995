package com.dorrarix.ui.dialogs;

/**
 * What shows a dialog's own dialogs (onChildAttached).
 */
public interface DialogHost {
}
