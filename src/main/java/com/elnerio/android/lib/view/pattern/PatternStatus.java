package com.elnerio.android.lib.view.pattern;

/**
 * How PatternView colours the drawn pattern: red when wrong, green when correct.
 */
public enum PatternStatus {
    Wrong,
    Correct
}
