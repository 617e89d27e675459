/*
 * Turns lines that a native reader thread reads from a file descriptor into commands delivered on
 * the main thread. start loads the native library, publishes this instance in the static sActive,
 * and starts the reader. The native side then calls the static onNativeCommand and onNativeError,
 * which reach the instance through sActive. Each line is split into a trimmed command and an
 * optional JSON payload, then posted to the main looper. stop clears the running flag and the
 * callback, so anything still queued is dropped at delivery.
 */
package com.vivo.renmevex.aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class AoaCommandReceiver {
    private static final String TAG = "AoaCommandReceiver";

    /**
     * Volatile because onNativeCommand reads it on the native reader thread.
     */
    private volatile boolean mRunning;
    /**
     * Delivery copies it into a local before the null check, so clearing the field between the
     * check and the call cannot cause a null call.
     */
    private CommandCallback mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 命令/错误通知走静态引用, native 通过 JNI 调静态方法, 再转到实例 callback
    private static volatile AoaCommandReceiver sActive;

    public interface CommandCallback {
        // cmd 已 trim, payload 为 JSONObject, 无 payload 时为 null
        void onCommand(String cmd, JSONObject payload);

        void onError(String reason);
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Does nothing while already running or when the descriptor is null or negative. On a non-zero
     * native result, the running flag and sActive are rolled back, so start can be tried again.
     */
    public void start(ParcelFileDescriptor aoaPfd, CommandCallback cb) {
        if (mRunning) {
            return;
        }
        if (aoaPfd == null || aoaPfd.getFd() < 0) {
            CastLog.e(TAG, "start: invalid aoaPfd");
            return;
        }
        mCallback = cb;
        mRunning = true;
        sActive = this;

        AoaNativeBridge.ensureLibraryLoaded();
        int rc = AoaNativeBridge.nativeStartCommandReader(aoaPfd.getFd());
        if (rc != 0) {
            CastLog.e(TAG, "nativeStartCommandReader failed: " + rc);
            mRunning = false;
            sActive = null;
            return;
        }
        aoaPfd.getFd();
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        // Cleared before stopping the native reader, so callbacks that arrive during shutdown are
        // discarded by the mRunning checks.
        mRunning = false;
        try {
            AoaNativeBridge.nativeStopCommandReader();
        } catch (Throwable t) {
            CastLog.e(TAG, "nativeStopCommandReader error: " + t.getMessage());
        }
        // sActive is cleared only if it still points here, so a receiver started later keeps
        // getting native callbacks.
        if (sActive == this) {
            sActive = null;
        }
        mCallback = null;
    }

    /**
     * native 命令读线程回调, 格式为 "CMD:json" 或 "CMD".
     * <p>
     * 以第一个 ':' 分割 cmd 和 payload.
     */
    public static void onNativeCommand(final String rawLine) {
        final AoaCommandReceiver instance = sActive;
        if (instance == null || !instance.mRunning) {
            return;
        }
        final String cmd;
        JSONObject payload;
        // Examples: "PING" gives cmd PING with a null payload; "VOL:{"v":3}" gives VOL with
        // {"v":3}. "MODE: 2" fails JSON parsing and becomes {"value":"2"}, while "X: a b" gets a
        // null payload. Only the first colon splits, so colons inside the JSON stay in the
        // payload.
        int idx = rawLine.indexOf(':');
        if (idx < 0) {
            cmd = rawLine.trim();
            payload = null;
        } else {
            cmd = rawLine.substring(0, idx).trim();
            String jsonPart = rawLine.substring(idx + 1).trim();
            if (jsonPart.isEmpty()) {
                payload = null;
            } else {
                try {
                    payload = new JSONObject(jsonPart);
                } catch (JSONException e) {
                    // 非 JSON 的标量包成 {"value": ...}, 无法包装时为 null
                    payload = wrapScalarAsValue(jsonPart);
                }
            }
        }
        // A line such as ":{}" leaves an empty command, which is logged and dropped.
        if (cmd.isEmpty()) {
            CastLog.w(TAG, "empty command: " + rawLine);
            return;
        }
        // Hands off to the main looper; delivery rechecks mRunning there, so a stop in between
        // drops the command.
        instance.mMainHandler.post(new StringActionRunnable(0, cmd, instance, payload));
    }

    /**
     * Unlike commands, errors are forwarded without checking mRunning; a posted error reaches the
     * callback only if the callback is still set when the runnable runs.
     */
    public static void onNativeError(final String reason) {
        final AoaCommandReceiver instance = sActive;
        if (instance == null) {
            return;
        }
        instance.dispatchError(reason);
    }

    // 供主线程 Runnable 回调
    public static void handlePostedError(AoaCommandReceiver receiver, String reason) {
        receiver.deliverError(reason);
    }

    // 供主线程 Runnable 回调
    public static void handlePostedCommand(AoaCommandReceiver receiver, String cmd, JSONObject payload) {
        deliverCommand(receiver, cmd, payload);
    }

    private void dispatchError(final String reason) {
        mMainHandler.post(new ActionRunnable(0, this, reason));
    }

    private void deliverError(String reason) {
        CommandCallback cb = mCallback;
        if (cb != null) {
            cb.onError(reason);
        }
    }

    private static void deliverCommand(AoaCommandReceiver self, String cmd, JSONObject payload) {
        CommandCallback cb = self.mCallback;
        if (cb != null && self.mRunning) {
            cb.onCommand(cmd, payload);
        }
    }

    /**
     * Returns the trimmed text as a string under "value". It returns null for null or blank text,
     * and for text containing whitespace or JSON structural characters. The value stays a string,
     * so "2" becomes {"value":"2"}, not a number.
     */
    private static JSONObject wrapScalarAsValue(String raw) {
        if (raw == null) {
            return null;
        }
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        // JSONException 时含空白或结构字符的不可能是标量
        for (int i = 0; i < trimmed.length(); i++) {
            char ch = trimmed.charAt(i);
            if (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r'
                    || ch == '{' || ch == '}' || ch == '[' || ch == ']'
                    || ch == ':' || ch == ',') {
                return null;
            }
        }
        try {
            JSONObject wrapped = new JSONObject();
            wrapped.put("value", trimmed);
            return wrapped;
        } catch (JSONException e) {
            return null;
        }
    }
}
