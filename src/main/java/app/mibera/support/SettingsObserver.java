/*
 * Reacts to system-setting changes; the mode chosen at construction decides which setting is read
 * and where its value goes. Depending on the mode, it forwards the multi-window flag to the
 * control-event controller, keeps a brightness manager's saved brightness current, passes the
 * raise-up-wake flag to the brightness manager's handler, or just sends message 100 to a handler.
 */
package app.mibera.support;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;

import wake.RaiseWakeController;

/**
 * The type of argument depends on mode: 0 needs a MibeRaApplication, 1 a BrightnessManager, 2 a
 * WakeController, and any other mode a Handler. Any other type fails the cast in onChange.
 */
public final class SettingsObserver extends ContentObserver {
  // Selects which setting change this observer reacts to.
  public final int mode;
  public Object argument;

  public SettingsObserver(final Handler handler) {
    super(handler);

    this.mode = 3;
  }

  public SettingsObserver(final Object argument, final Handler handler, final int type) {
    super(handler);

    this.mode = type;
    this.argument = argument;
  }

  @Override
  public final void onChange(final boolean selfChange) {
    boolean tmport = false;

    switch (this.mode) {

      case 0:
        super.onChange(selfChange);
        // A missing setting defaults to 0, so only an explicit 1 counts as multi-window.
        tmport = Settings.System.getInt(((MibeRaApplication) this.argument).getContentResolver(), "in_multi_window", 0) == 1;
        ControlEventController.onMultiWindowStateChange(tmport);
        break;

      case 1: {
        final BrightnessManager manager = (BrightnessManager) this.argument;
        super.onChange(selfChange);

        try {
          // There is no default here, so an absent setting throws and is logged by the catch
          // below. A reading of 2 never replaces the saved value.
          final int brightness = Settings.System.getInt(manager.context.getContentResolver(), "screen_brightness");

          if ((brightness != manager.savedBrightness) && (brightness != 2)) {
            manager.savedBrightness = brightness;
          }
        } catch (Exception e) {
          CastLog.e("ForceBrightnessManager", "onChange error", e);
        }

        break;
      }

      case 2: {
        super.onChange(selfChange);
        final RaiseWakeController controller = (RaiseWakeController) this.argument;
        final ContentResolver contentResolver = controller.context.getContentResolver();
        boolean raiseUpWake = false;

        if (Settings.System.getInt(contentResolver, "bbk_raiseup_wake_enable_setting", 0) == 1) {
          raiseUpWake = true;
        }

        final BrightnessManager manager = controller.brightnessManager;

        if ((manager != null) && manager.registered) {
          final Handler handler = manager.handler;
          // Dropping any queued message 4 first leaves only the newest flag pending. Nothing is
          // sent while the manager is unregistered.
          handler.removeMessages(4);
          handler.obtainMessage(4, Boolean.valueOf(raiseUpWake)).sendToTarget();
        }

        break;
      }

      default:
        // Message.obtain reuses a pooled message, and only what is set to 100 before sending.
        final Message message = Message.obtain();
        message.what = 100;
        ((Handler) this.argument).sendMessage(message);
    }
  }
}
