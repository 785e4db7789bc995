/*
 * Judges whether the device is held still from accelerometer readings. The constructor registers
 * the listener. onSensorChanged turns each reading into the change in scaled acceleration since
 * the previous reading and keeps the latest 20 as MovementSample objects. isStill averages those
 * from the last 1200 ms. unregister stops the updates.
 */
package com.ixrerex.netswipe.sdk.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixrerex.netswipe.sdk.device.log.Logger2;

import java.util.Stack;

public final class MovementDetector
    implements SensorEventListener
{

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Used as a list, oldest first, holding at most 20 entries after each add.
     */
    private Stack samples;
    /**
     * Starts at 0, so the first sample records the whole scaled magnitude, about 98 for a device
     * at rest (10 × 9.81).
     */
    private float lastMagnitude;

    public MovementDetector(SensorManager sensorManager)
    {
        lastMagnitude = 0.0F;
        this.sensorManager = null;
        samples = null;
        accelerometer = null;
        this.sensorManager = sensorManager;
        // Without an accelerometer, isStill always returns true.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if(accelerometer != null)
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        samples = new Stack();
    }

    public final void unregister()
    {
        // The listener is removed only when one was registered.
        if(accelerometer != null)
            sensorManager.unregisterListener(this);
        sensorManager = null;
    }

    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    public final boolean isStill()
    {
        boolean flag = true;
        boolean flag1;
        if(accelerometer == null)
        {
            flag1 = flag;
        } else
        {
            long now = System.currentTimeMillis();
            float f = 0.0F;
            int count = 0;
            int k = samples.size();
            int i = 0;
            for(; i < k; i++)
            {
                MovementSample movementsample = (MovementSample)samples.get(i);
                int i1 = count;
                float f1 = f;
                if(movementsample != null)
                {
                    i1 = count;
                    f1 = f;
                    // Only samples under 1200 ms old count. With no recent samples the device is
                    // treated as still.
                    if(now - movementsample.timestamp < 1200L)
                    {
                        i1 = count + 1;
                        f1 = f + movementsample.magnitude;
                    }
                }
                count = i1;
                f = f1;
            }

            if(count == 0)
            {
                flag1 = flag;
            } else
            {
                float average = f / (float)count;
                Logger2.log("DeviceMovementManager", (new StringBuilder()).append("average: ").append(average).toString());
                // Still means an average change below 1.5 in scaled units. For example, deltas
                // 1.0, 2.0 and 0.5 average about 1.17, so the result is true.
                flag = average < 1.5F;
                return flag;
            }
        }
        return flag1;
    }

    public final void onSensorChanged(SensorEvent sensorevent)
    {
        if(sensorevent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            float x = sensorevent.values[0];
            float y = sensorevent.values[1];
            float z = sensorevent.values[2];
            // The factor of 10 makes the 1.5 threshold in isStill equal 0.15 m/s² of change.
            float magnitude = 10F * (float)Math.sqrt(x * x + y * y + z * z);
            samples.add(new MovementSample(this, System.currentTimeMillis(), Math.abs(lastMagnitude - magnitude)));
            // remove(0) drops the oldest sample, since Stack.add appends at the end.
            if(samples.size() > 20)
                samples.remove(0);
            lastMagnitude = magnitude;
        }
    }
}
