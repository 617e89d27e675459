package wake;

import android.content.Context;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.BrightnessManager;

import app.mibera.support.SettingsObserver;

/**
 * Raise-to-wake while the phone's screen is forced dark during casting. brightnessManager is set
 * while that manager's listeners are registered. While registered, the pick-up gesture sensor
 * asks it to wake the screen (its message 3), and contentObserver (SettingsObserver mode 2) tells
 * it of changes of the raise-to-wake setting (message 4).
 */
public final class RaiseWakeController implements SensorEventListener {
    public static final RaiseWakeController instance = new RaiseWakeController();

    public final Context context = MibeRaApplication.instance;
    public BrightnessManager brightnessManager;
    public final ContentObserver contentObserver =
            new SettingsObserver(this, new Handler(Looper.getMainLooper()), 2);
    private boolean registered;
    private final TriggerEventListener triggerEventListener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            synchronized (RaiseWakeController.this) {
                if (registered) {
                    context.getSystemService(SensorManager.class).requestTriggerSensor(this, event.sensor);
                }
            }
            onSensorChanged(null);
        }
    };

    public synchronized void register() {
        if (registered) {
            return;
        }
        SensorManager sensorManager = context.getSystemService(SensorManager.class);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PICK_UP_GESTURE);
        // A phone without the gesture sensor has no raise-to-wake.
        if (sensor != null) {
            if (sensor.getReportingMode() == Sensor.REPORTING_MODE_ONE_SHOT) {
                sensorManager.requestTriggerSensor(triggerEventListener, sensor);
            } else {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // The brightness manager drops the observer when its listeners are unregistered, so it is
        // registered again here, once.
        context.getContentResolver().unregisterContentObserver(contentObserver);
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("bbk_raiseup_wake_enable_setting"), false, contentObserver);
        registered = true;
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        context.getSystemService(SensorManager.class).unregisterListener(this);
        context.getSystemService(SensorManager.class).cancelTriggerSensor(triggerEventListener, null);
        registered = false;
    }

    public void release() {
        unregister();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        BrightnessManager manager = brightnessManager;
        if (manager != null) {
            manager.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
