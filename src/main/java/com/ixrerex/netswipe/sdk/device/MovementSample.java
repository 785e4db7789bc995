/*
 * Holds one accelerometer sample for MovementDetector: when it arrived and how much the scaled
 * magnitude changed.
 */
package com.ixrerex.netswipe.sdk.device;

final class MovementSample
{

    final MovementDetector detector;
    public long timestamp;
    public float magnitude;

    public MovementSample(MovementDetector movementdetector, long l, float f)
    {
        detector = movementdetector;
        timestamp = 0L;
        timestamp = l;
        magnitude = f;
    }
}
