package event;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.vivo.renmevex.cast.common.InputEvent2;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Injects the PC's input into the phone. putEvent queues a key event (type 0: action, key code,
 * meta state) or a command (type 4: action, id); handleEvents takes them one by one on the event
 * thread until stop.
 */
public final class EventController {
    private static final String TAG = "EventController";
    public static final int TYPE_KEYCODE = 0;
    public static final int TYPE_COMMAND = 4;
    public static final int COMMAND_BACK_OR_SCREEN_ON = 0;
    public static final int COMMAND_REQUEST_KEY_FRAME = 6;

    private final Device device;
    private final LinkedBlockingQueue<InputEvent2> events = new LinkedBlockingQueue<>();
    private volatile boolean stopped;

    public EventController(Device device) {
        this.device = device;
    }

    public void putEvent(InputEvent2 event) {
        events.offer(event);
    }

    /** The event loop; it ends when stop is called or the thread is interrupted. */
    public void handleEvents() throws IOException {
        while (!stopped) {
            InputEvent2 event;
            try {
                event = events.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!stopped) {
                handleEvent(event);
            }
        }
    }

    public void stop() {
        stopped = true;
        events.clear();
    }

    private void handleEvent(InputEvent2 event) {
        switch (event.type) {
            case TYPE_KEYCODE:
                injectKeyEvent(event.action, event.code, event.value);
                break;
            case TYPE_COMMAND:
                handleCommand(event.action);
                break;
            default:
                CastLog.w(TAG, "unknown event type " + event.type);
        }
    }

    private void handleCommand(int action) {
        switch (action) {
            case COMMAND_BACK_OR_SCREEN_ON:
                // BACK when the screen is on; otherwise POWER, which turns it on.
                int keyCode = device.isScreenOn() ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_POWER;
                injectKeyEvent(KeyEvent.ACTION_DOWN, keyCode, 0);
                injectKeyEvent(KeyEvent.ACTION_UP, keyCode, 0);
                break;
            case COMMAND_REQUEST_KEY_FRAME:
                EncodeConfig.config.hybridController.requestKeyFrame();
                break;
            default:
                CastLog.w(TAG, "command not injected: " + action);
        }
    }

    private boolean injectKeyEvent(int action, int keyCode, int metaState) {
        long now = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, metaState, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD);
        return device.injectInputEvent(event, 0);
    }
}
