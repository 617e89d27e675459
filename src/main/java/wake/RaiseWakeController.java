package wake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.SourceHolder;

import app.mibera.support.SettingsObserver;

/**
 * Raise-to-wake while the phone's screen is forced dark during casting. While registered, the
 * pick-up gesture sensor asks the brightness manager to wake the screen (its message 3), and
 * turning the raise-to-wake setting off (SettingsObserver mode 2, message 4) unregisters it.
 */
public final class RaiseWakeController implements SensorEventListener {
    public static final RaiseWakeController instance = new RaiseWakeController();

    public final Context context = MibeRaApplication.instance;
    public final BrightnessManager brightnessManager = SourceHolder.helper;
    private final SettingsObserver settingObserver = new SettingsObserver(this, brightnessManager.handler, 2);
    private boolean registered;

    public synchronized void register() {
        if (registered) {
            return;
        }
        SensorManager sensorManager = context.getSystemService(SensorManager.class);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PICK_UP_GESTURE);
        // A phone without the gesture sensor has no raise-to-wake.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("bbk_raiseup_wake_enable_setting"), false, settingObserver);
        registered = true;
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        context.getSystemService(SensorManager.class).unregisterListener(this);
        context.getContentResolver().unregisterContentObserver(settingObserver);
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        brightnessManager.handler.sendEmptyMessage(3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
