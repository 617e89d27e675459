/*
 * Process-wide singleton that turns scene-id signals from two game packages into hold and release
 * events for registered SceneListeners. dispatchSignal reads key "4" from the JSON: id 3 means
 * hold, any other non-negative id means release. Listeners hear only real state changes.
 * registerCallback replays a current hold to newcomers, and clearHold drops the hold without
 * telling anyone. State fields are volatile, and listeners sit in a copy-on-write list so dispatch
 * can iterate while others register.
 */
package game;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import helper.ToStringHelper;

public final class SceneSignalHub {
    /**
     * Non-null only while isHolding is true; both are set and cleared together.
     */
    public volatile String holdPkg = null;

    public final CopyOnWriteArrayList<SceneListener> callbacks = new CopyOnWriteArrayList<>();

    public static final SceneSignalHub instance = new SceneSignalHub();

    public static final List<String> gamePackages = Arrays.asList(
            "com.tencent.tmgp.sgame",
            "com.tencent.tmgp.sgamece");
    /** 当前是否处于 hold 状态 */
    public volatile boolean isHolding = false;

    /**
     * Milliseconds of elapsedRealtime for the last signal from a listed package, updated even when
     * the JSON has no usable id.
     */
    public volatile long lastSignalTime = 0;

    /**
     * 注册回调。如果当前已在 hold 状态，立即补发 onSceneHold 信号，
     * 让后注册的回调不丢失初始状态。
     */
    public void registerCallback(SceneListener callback) {
        // Null and already-registered listeners are not added, yet a duplicate registration still
        // receives the replay below.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        // 立即补发当前状态给新注册者（防漏包）
        String pkg = holdPkg;
        if (isHolding && pkg != null && callback != null) {
            try {
                callback.onSceneHold(pkg);
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("replay hold failed: "), "GameSceneSignalHub");
            }
        }
    }

    /**
     * 静默清零 hold 状态，不通知回调。
     * 时间戳不重置，只清 hold flag。
     */
    public void clearHold() {
        if (isHolding) {
            CastLog.i("GameSceneSignalHub", "hold cleared (silent timeout), pkg=" + holdPkg);
            isHolding = false;
            holdPkg = null;
        }
    }

    /**
     * Ignores packages outside gamePackages. Parse errors or a missing, empty or non-numeric "4"
     * leave sceneId at -1 and end the call.
     */
    public void dispatchSignal(String packageName, String json) {
        if (packageName == null || !gamePackages.contains(packageName)) return;
        // 每次收到信号（hold 或 release）都刷新时间戳
        lastSignalTime = SystemClock.elapsedRealtime();

        int sceneId = -1;
        try {
            if (json != null && !json.isEmpty()) {
                JSONObject obj = new JSONObject(json);
                String value = obj.optString("4", null);
                // Whitespace is trimmed, so "4":" 3 " and "4":3 (optString gives "3") both yield
                // 3.
                if (value != null && !value.isEmpty()) sceneId = Integer.parseInt(value.trim());
            }
        } catch (Exception ignored) {}

        if (sceneId < 0) return;  // 无 id 字段，不处理

        // Example: {"4":"3"} from com.tencent.tmgp.sgame while idle sets the hold and notifies
        // every listener; a repeat changes nothing. The same signal from com.tencent.tmgp.sgamece
        // then moves the hold and notifies onSceneHold without a release for the first package.
        if (sceneId == 3) {
            // hold 信号
            if (!isHolding || !packageName.equals(holdPkg)) {
                isHolding = true;
                holdPkg = packageName;
                for (SceneListener cb : callbacks) {
                    try { cb.onSceneHold(packageName); }
                    catch (Exception e) { ToStringHelper.logError(e, new StringBuilder("dispatchHold error: "), "GameSceneSignalHub"); }
                }
            }
        } else {
            // release 信号
            if (isHolding && packageName.equals(holdPkg)) {
                isHolding = false;
                String pkg = holdPkg;
                holdPkg = null;

                for (SceneListener cb : callbacks) {
                    try { cb.onSceneRelease(pkg); }
                    catch (Exception e) { ToStringHelper.logError(e, new StringBuilder("dispatchRelease error: "), "GameSceneSignalHub"); }
                }
            }
        }
    }
}
