/*
 * Detects a shake of the phone from the accelerometer's x axis and reports its direction to one
 * listener. A single instance, built when the class loads, registers itself with the SensorManager
 * on start. onSensorChanged samples x at most every 100 ms, counts sharp changes and fires onShake
 * after three come close together.
 */
package cn.zenrevik.mod.playcontrol;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.prisanor.App;

public class ShakeShuffleSensor
        implements SensorEventListener
{
    /**
     * Created at class load, so App.getInstance() must already be usable by then.
     */
    private static ShakeShuffleSensor instance = new ShakeShuffleSensor();
    private boolean started = false;
    private OnShakeListener shakeListener;
    private SensorManager sensorManager;
    private int shakeCount = 0;
    private long lastShakeTime;
    private long lastEventTime;
    private long lastSampleTime;
    /**
     * -1 marks that there is no earlier x reading; start resets it.
     */
    private float lastValue = -1.0F;

    /** dir is 0 when x fell and 1 otherwise. */
    public interface OnShakeListener {
        void onShake(int dir);
    }


    public static ShakeShuffleSensor getInstance()
    {
        return instance;
    }

    public void setOnShakeListener(OnShakeListener listener)
    {
        this.shakeListener = listener;
    }

    public ShakeShuffleSensor()
    {
        // "sensor" is the SENSOR_SERVICE name; if no manager is returned, start does nothing.
        this.sensorManager = ((SensorManager)App.getInstance().getApplicationContext().getSystemService("sensor"));
    }

    public void start() {
        if (this.started)
            return;
        if (this.sensorManager != null){
            // Type 1 is the accelerometer and delay 2 is SENSOR_DELAY_UI. started stays true
            // afterwards, so later calls register nothing more.
            this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(1), 2);
            this.shakeCount = 0;
            this.lastValue = -1.0F;
            this.started = true;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                long now = System.currentTimeMillis();

                // A gap of over 500 ms since the last sharp change starts the count over.
                if (now - this.lastEventTime > 500L) {
                    this.shakeCount = 0;
                }

                // lastSampleTime starts at 0, so the first interval is the whole epoch time and
                // its speed is near zero, so the first sample is never counted.
                if (now - this.lastSampleTime > 100L) {
                    long interval = now - this.lastSampleTime;
                    float delta = event.values[0] - this.lastValue;
                    // For example, x moving from 2.0 to -2.0 over 110 ms gives -4 * 10000 / 110 ≈
                    // -364, which passes the 350 threshold; over 200 ms it gives -200 and is not
                    // counted.
                    float deltaSpeed = delta * 10000.0F / (float)interval;

                    if (Math.abs(deltaSpeed) > 350.0F) {
                        this.shakeCount += 1;
                        // Three sharp changes fire a shake, at most once per second. The direction
                        // follows the sign of the last change: 0 when x fell.
                        if ((this.shakeCount >= 3) && (now - this.lastShakeTime > 1000L)) {
                            this.lastShakeTime = now;
                            this.shakeCount = 0;
                            if (this.shakeListener != null) {
                                this.shakeListener.onShake(deltaSpeed < 0.0F ? 0 : 1);
                            }
                        }
                        this.lastEventTime = now;
                    }
                    this.lastSampleTime = now;
                    this.lastValue = event.values[0];
                }
        }
    }
}
