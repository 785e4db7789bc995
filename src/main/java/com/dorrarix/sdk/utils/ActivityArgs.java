package com.dorrarix.sdk.utils;

/**
 * The arguments that a screen hands to its presenter with a request (none yet: the screens of the
 * layer pass null).
 */
public class ActivityArgs {
}
