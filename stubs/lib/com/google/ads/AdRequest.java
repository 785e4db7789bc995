/*
 * Stand-in for the legacy AdMob library (com.google.ads), which no registry serves: a request
 * for an ad, and why none came.
 */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
