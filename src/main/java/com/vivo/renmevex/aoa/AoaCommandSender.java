/*
 * Process-wide sender that wraps each outgoing message as JSON {"cmd": name, "data": object} and
 * hands the text to the native library. A static flag gates every send, so all helpers do nothing
 * until setAoaActive(true). Each typed helper builds its data object and goes through send. send,
 * sendDeviceInfo and sendForwardMsg log exceptions; the other helpers swallow them silently. The
 * only per-instance state is the last transform value, used to suppress repeated TRANSFORM
 * messages.
 */
package com.vivo.renmevex.aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import helper.ToStringHelper;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.sdk.common.gson.Session;

import org.json.JSONArray;
import org.json.JSONObject;

public class AoaCommandSender {
    private static final String TAG = "AoaCommandSender";

    /**
     * Static, so it gates sending for every caller; volatile, so a change made on one thread is
     * seen by sends on others.
     */
    private static volatile boolean sAoaActive = false;

    /**
     * Integer.MIN_VALUE marks that nothing has been recorded, so the first real transform value
     * always differs and is sent.
     */
    private volatile int mLastTransform = Integer.MIN_VALUE;

    private static volatile AoaCommandSender sInstance;

    /**
     * Double-checked locking: the volatile sInstance makes the fully constructed object visible to
     * threads that skip the lock.
     */
    public static AoaCommandSender getInstance() {
        if (sInstance == null) {
            synchronized (AoaCommandSender.class) {
                if (sInstance == null) {
                    sInstance = new AoaCommandSender();
                }
            }
        }
        return sInstance;
    }

    private AoaCommandSender() {
    }

    public void sendNotifyPass(boolean isPass, String appName) {
        sendNotifyPass(isPass, appName, "");
    }

    /**
     * A null name or privacy state is sent as an empty string, so both keys are always present.
     */
    public void sendNotifyPass(boolean isPass, String appName, String privacyState) {
        try {
            JSONObject data = new JSONObject();
            data.put("isPass", isPass);
            data.put("appName", appName != null ? appName : "");
            data.put("privacyState", privacyState != null ? privacyState : "");
            send("NOTIFY_PASS", data);
        } catch (Exception e) {
        }
    }

    public static boolean isAoaActive() {
        return sAoaActive;
    }

    public static void setAoaActive(boolean active) {
        sAoaActive = active;
    }

    public void resetTransformState() {
        mLastTransform = Integer.MIN_VALUE;
    }

    /**
     * Drops the message silently while inactive. Example: send("FRAMES", {"fps":30}) passes
     * {"cmd":"FRAMES","data":{"fps":30}}, and a null data omits the data key. A non-zero native
     * result is only logged, never retried.
     */
    public void send(String need, JSONObject data) {
        if (!sAoaActive) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("cmd", need);
            if (data != null) {
                root.put("data", data);
            }
            String jsonStr = root.toString();
            int ret = AoaNativeBridge.nativeSendCommandToPc(jsonStr);
            if (ret != 0) {
                CastLog.e(TAG, "send failed: " + need + " ret=" + ret);
            } else {
                jsonStr.length();
            }
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("send error: "), TAG);
        }
    }

    /**
     * index is sent under the key offset and count under the key backward.
     */
    public void sendAutoHighlight(int index, int count) {
        try {
            JSONObject data = new JSONObject();
            data.put("offset", index);
            data.put("backward", count);
            send("AUTO_HIGHLIGHT", data);
        } catch (Exception e) {
        }
    }

    /**
     * Round-trips the session through Gson text into a JSONObject, so it nests as an object under
     * data rather than as an escaped string.
     */
    public void sendDeviceInfo(Session info) {
        if (info == null) {
            return;
        }
        try {
            String jsonStr = new Gson().toJson(info);
            JSONObject data = new JSONObject(jsonStr);
            send("DEVICE_INFO", data);
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("sendDeviceInfo error: "), TAG);
        }
    }

    /**
     * The command name embeds the upper-cased type, e.g. "show" gives FLOAT_BALL_SHOW with
     * {"action":"show"}. A null type throws inside the try, so nothing is sent.
     */
    public void sendFloatBall(String type) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", type);
            send("FLOAT_BALL_" + type.toUpperCase(), data);
        } catch (Exception e) {
        }
    }

    public void sendForegroundPkg(String pkg) {
        try {
            JSONObject data = new JSONObject();
            data.put("pkg", pkg != null ? pkg : "");
            send("FOREGROUND_PKG", data);
        } catch (Exception e) {
        }
    }

    /**
     * result is serialized with Gson and embedded as a JSON array when the text starts with "[",
     * otherwise as an object. A result that serializes to a bare string or number fails object
     * parsing and is logged, not sent. A null result is sent as an explicit JSON null.
     */
    public void sendForwardMsg(String msgId, String path, Object result) {
        try {
            JSONObject data = new JSONObject();
            data.put("msgId", msgId != null ? msgId : "");
            data.put("path", path != null ? path : "");
            if (result != null) {
                String jsonStr = new Gson().toJson(result).trim();
                if (jsonStr.startsWith("[")) {
                    data.put("result", new JSONArray(jsonStr));
                } else {
                    data.put("result", new JSONObject(jsonStr));
                }
            } else {
                data.put("result", JSONObject.NULL);
            }
            send("FORWARD_MSG", data);
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("sendForwardMsg error: "), TAG);
        }
    }

    public void sendFrames(int fps) {
        try {
            JSONObject data = new JSONObject();
            data.put("fps", fps);
            send("FRAMES", data);
        } catch (Exception e) {
        }
    }

    public void sendHide(int me) {
        try {
            JSONObject data = new JSONObject();
            data.put("mode", me);
            send("HIDE", data);
        } catch (Exception r) {
        }
    }

    public void sendNtp(long t1, long t2, long t3, long t4) {
        try {
            JSONObject data = new JSONObject();
            data.put("t1", t1);
            data.put("t2", t2);
            data.put("t3", t3);
            data.put("t4", t4);
            send("NTP", data);
        } catch (Exception e) {
        }
    }

    /**
     * The JSON keys are type, pixels and feedback, carrying width, height and resizeMode in that
     * order.
     */
    public void sendResolution(int width, int height, int resizeMode) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", width);
            data.put("pixels", height);
            data.put("feedback", resizeMode);
            send("RESOLUTION_SETTINGS", data);
        } catch (Exception e) {
        }
    }

    public void sendRotation(int rotateDegrees) {
        try {
            JSONObject data = new JSONObject();
            data.put("rotation", rotateDegrees);
            send("ROTATION", data);
        } catch (Exception e) {
        }
    }

    public void sendScreenSize(int width, int height, int rotation) {
        try {
            JSONObject data = new JSONObject();
            data.put("width", width);
            data.put("height", height);
            data.put("rotation", rotation);
            send("SCREEN_SIZE", data);
        } catch (Exception e) {
        }
    }

    public void sendTransform(int rotation) {
        try {
            JSONObject data = new JSONObject();
            data.put("transform", rotation);
            send("TRANSFORM", data);
        } catch (Exception e) {
        }
    }

    /**
     * Example: calling with 90 twice sends one TRANSFORM; after resetTransformState, 90 is sent
     * again.
     */
    public void sendTransformIfChanged(int rotateDegrees) {
        if (rotateDegrees == mLastTransform) {
            return;
        }
        // The value is recorded even when send drops it because the sender is inactive. The same
        // value is therefore not resent after activation unless resetTransformState is called
        // first.
        mLastTransform = rotateDegrees;
        sendTransform(rotateDegrees);
    }

    public void sendVideoMode(int fmt, int width, int height) {
        try {
            JSONObject data = new JSONObject();
            data.put("fmt", fmt);
            data.put("width", width);
            data.put("height", height);
            send("VIDEO_MODE", data);
        } catch (Exception e) {
        }
    }

    public void sendVolumeQuery(int volume, int min, int max) {
        try {
            JSONObject data = new JSONObject();
            data.put("volume", volume);
            data.put("min", min);
            data.put("max", max);
            send("VOLUME_QUERY", data);
        } catch (Exception e) {
        }
    }
}
