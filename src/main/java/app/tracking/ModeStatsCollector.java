/*
 * Accumulates how long each cast mode is active, how many times it is entered, and how that time
 * splits across foreground packages, then exports the totals as JSON. Time is settled lazily:
 * accumulate credits the gap since lastTimestamp to the current mode and package and moves
 * lastTimestamp forward, and switchMode, reset and snapshotJson each call it first. The public
 * operations are synchronized on the instance. accumulate takes no lock itself; the callers shown
 * here all hold it.
 */
package app.tracking;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.aoa.ListenerDispatcher;
import com.vivo.renmevex.cast.common.utils.AppSwitchHolder;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * 投屏模式时长统计：记录 vd / v4l2 / yuv420 三种投屏模式的累计使用时长和切换次数。
 */
public final class ModeStatsCollector {
    // 当前生效模式（null 表示未启动 / 已结算）
    public String currentMode;
    // 上次结算时的时间戳（ms）；启动和切换时刷新
    public long lastTimestamp;

    // 当前前台 app 包名，用作 per-app 聚合 key
    public String currentSubKey;
    // 每个 mode 累计 ms
    public final HashMap<String, AtomicLong> totalTimes = new HashMap<>();
    // 每个 mode 切换次数
    public final HashMap<String, AtomicInteger> counts = new HashMap<>();
    // 每个 mode 下，per-app 累计 ms：outer key=mode, inner key=包名
    public final HashMap<String, HashMap<String, AtomicLong>> perAppTimes = new HashMap<>();
    // 监听是否注册（避免重复 addListener）
    public boolean registered = false;

    /**
     * 注册前台 app 变更监听（只注册一次）。
     */
    public final synchronized void ensureForegroundTracking() {
        // registered is set only after addForegroundListener succeeds, so a failed attempt is
        // tried again on the next call.
        if (registered) return;
        try {
            ListenerDispatcher listener = new ListenerDispatcher(this, 1);
            AppSwitchHolder.appSwitchUtils.addForegroundListener(listener);
            registered = true;
        } catch (Throwable t) {
            CastLog.w("ModeStatsCollector", "ensureForegroundTracking failed: " + t.getMessage());
        }
    }

    /**
     * 切换模式。自动结算上一模式时长。
     * 若 mode 与当前模式相同，直接返回。
     * mode 为 null 时结算并清空当前模式。
     */
    public final synchronized void switchMode(String mode) {
        // 相同模式跳过
        if (mode != null && mode.equals(currentMode)) {
            // A null mode never matches, so switchMode(null) always goes on to settle and clear,
            // even when the collector is already cleared.
            return;
        }
        long now = System.currentTimeMillis();
        // 结算上一段时长（包括旧模式 ms 和旧 app ms）
        accumulate(now);

        if (mode != null) {
            currentMode = mode;
            lastTimestamp = now;
            // 初始化当前 app key：调前台查询一次（拿不到就用空串）
            String app = "";
            try {
                String pkg = AppSwitchUtils.refreshForegroundPackageName();
                app = pkg != null ? pkg : "";
            } catch (Throwable ignored) {
            }
            currentSubKey = app;
            // 计数 +1
            AtomicInteger c = counts.get(mode);
            // cnt counts entries into a mode; for example, vd, then v4l2, then vd gives vd 2 and
            // v4l2 1. Switching to the current mode returns early above, so the same mode is never
            // counted twice in a row.
            if (c == null) {
                c = new AtomicInteger();
                counts.put(mode, c);
            }
            c.addAndGet(1);
        } else {
            // 结算不切换
            currentMode = null;
            // A lastTimestamp of 0 makes later accumulate calls credit nothing until a mode is set
            // again.
            lastTimestamp = 0L;
            currentSubKey = null;
        }
    }

    /**
     * 重置所有累积。
     */
    public final synchronized void reset() {
        // 先结算最后一段
        if (currentMode != null) {
            accumulate(System.currentTimeMillis());
        }
        currentMode = null;
        lastTimestamp = 0L;
        currentSubKey = null;
        totalTimes.clear();
        counts.clear();
        perAppTimes.clear();
    }

    /**
     * 生成 per-mode 统计 JSON 字符串（仅包含 time > 0 的模式）。
     * time 单位：秒。
     * 调用前会先结算到当前时刻。
     */
    public final synchronized String snapshotJson() {
        // 先结算当前段
        accumulate(System.currentTimeMillis());

        if (totalTimes.isEmpty()) return "";

        JSONObject root;
        try {
            root = new JSONObject();
            // Only these three keys are exported; time recorded under any other mode name is
            // counted but never appears in the JSON.
            String[] modes = {"vd", "v4l2", "yuv420"};
            for (String m : modes) {
                AtomicLong t = totalTimes.get(m);
                if (t == null || t.get() <= 0) continue;
                JSONObject mj = new JSONObject();
                // Integer division truncates, so 5,999 ms exports as 5, and a mode with less than
                // 1,000 ms still appears, with time 0.
                mj.put("time", t.get() / 1000); // ms → s
                AtomicInteger c = counts.get(m);
                mj.put("cnt", c != null ? c.get() : 1);

                // per-app 时长
                HashMap<String, AtomicLong> apps = perAppTimes.get(m);
                if (apps != null && !apps.isEmpty()) {
                    JSONObject appsJson = new JSONObject();
                    for (java.util.Map.Entry<String, AtomicLong> e : apps.entrySet()) {
                        appsJson.put(e.getKey(), e.getValue().get() / 1000); // ms → s
                    }
                    mj.put("apps", appsJson);
                }

                root.put(m, mj);
            }
            // If every mode was skipped, root is empty and "" is returned rather than "{}", which
            // tells flushDisconnect to leave out mode_info.
            return root.length() > 0 ? root.toString() : "";
        } catch (Exception e) {
            CastLog.w("ModeStatsCollector", "snapshotJson failed: " + e.getMessage());
            return "";
        }
    }

    // ========== 内部实现 ==========

    /**
     * 把 now 之前这段时间结算到 currentMode 名下（mode 和 app 两级 map 都记录）。
     * 被 switchMode / reset / snapshotJson 调用。
     * 不会改动 currentMode，结算后 lastTimestamp 推进到 now。
     */
    public final void accumulate(long now) {
        // Nothing is credited while no mode is active or no start time is set.
        if (currentMode == null || lastTimestamp <= 0) return;
        long delta = now - lastTimestamp;
        // If the clock moved backwards, the delta becomes zero rather than subtracting time.
        if (delta < 0) delta = 0;
        if (delta > 0) {
            AtomicLong modeTotal = totalTimes.get(currentMode);
            if (modeTotal == null) {
                modeTotal = new AtomicLong();
                totalTimes.put(currentMode, modeTotal);
            }
            modeTotal.addAndGet(delta);

            // per-app 归因
            if (currentSubKey != null && !currentSubKey.isEmpty()) {
                HashMap<String, AtomicLong> apps = perAppTimes.get(currentMode);
                if (apps == null) {
                    apps = new HashMap<>();
                    perAppTimes.put(currentMode, apps);
                }
                AtomicLong appT = apps.get(currentSubKey);
                if (appT == null) {
                    appT = new AtomicLong();
                    apps.put(currentSubKey, appT);
                }
                appT.addAndGet(delta);
            }
        }
        // lastTimestamp advances even when delta is 0, so the next call measures only from here.
        // For example, settling at 10,000 and then at 13,500 credits 3,500 the second time.
        lastTimestamp = now;
    }
}
