/*
 * Collects connection telemetry and sends it as single events through Tracker.onSingleEvent,
 * tagged with the cast session id. reportValue, reportConnect, onDisconnect and setRecording each
 * check enabled first, and log a warning and return when it is false. Heavier work runs on a
 * private HandlerThread. reportConnect posts a ConnectResultTask. onDisconnect sets disconnecting
 * and posts a DisconnectTask that calls flushDisconnect; that method sends the disconnect event,
 * resets per-connection state and, one second later, posts a second DisconnectTask that sends the
 * samples and wakes any waitForDisconnect callers.
 */
package app.tracking;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.MultiActionRunnable;
import R.DeferredTask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.provider.Settings;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.aoa.SortComparator;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.receiver.BatteryStateReceiver;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.ArrayList;
import java.util.LinkedList;

import appstate.SettingsHolder;
import audio.AudioRecordHolder;

public final class CastTracker {
    /**
     * Bound to the looper of tracker_thread, started in the constructor; tasks posted here run one
     * after another on that single thread, so connect and disconnect handling posted through it
     * never overlap.
     */
    public final Handler handler;

    public final String tag = "";
    /**
     * flushDisconnect writes tasks as "tt" and battery as "tb" into the disconnect event and then
     * clears them; either field may be null.
     */
    public LinkedList tasks;
    public LinkedList battery;
    /**
     * Set by ConnectResultTask when a connect result is handled; flushDisconnect measures the
     * session duration from it and treats a value of zero or less as zero duration.
     */
    public long lastActivityTime;

    public boolean enabled;
    public boolean trackingStarted = false;

    public long startTime = 0L;

    public final Gson gson = new Gson();



    /**
     * Start of the current connection attempt. ConnectResultTask restarts it when it is unset or
     * more than ten minutes old, and setConnectTime sets it directly.
     */
    public long connectStartTime = 0L;


    // 统计样本与缓冲
    public final ArrayList<SampleStats> samples = new ArrayList<>();
    /**
     * Raw values buffered by ObserverTask until its 60-second flush; lastFlushTime marks the start
     * of the current window.
     */
    public final ArrayList<Integer> pendingValues = new ArrayList<>();
    public long lastFlushTime = 0L;

    // 等待断开上报完成用的锁
    public final Object lock = new Object();
    // 标记是否有一次"断开连接上报"正在进行
    // volatile 保证跨线程可见
    public volatile boolean disconnecting = false;
    /**
     * Kept so that flushDisconnect can remove its pending post from handler on disconnect;
     * ConnectResultTask replaces it on each successful connect.
     */
    public MultiActionRunnable modeStatsTask;

    public CastTracker() {
        // 独立的工作 HandlerThread
        HandlerThread thread = new HandlerThread("tracker_thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());

    }

    /**
     * Tears down the process. It closes the AOA transport descriptor if there is one, sets the
     * sys.usb.config property to mtp, then kills its own pid and calls System.exit(1). The first
     * two steps are each wrapped so that an exception in one does not stop the later steps.
     */
    public static void killAndExit() {
        try {
            ParcelFileDescriptor aoaFd = AoaTransportManager.getInstance().getAoaFd();
            try {
                if (aoaFd != null) {
                    aoaFd.close();
                }
            } catch (Exception ex) {
            }
        } catch (Throwable ignore) {
        }
        try {
            SystemProperties.set("sys.usb.config", "mtp");
        } catch (Throwable ignore) {
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);

    }

    public static CastTracker getInstance() {
        return TrackerHolder.INSTANCE;
    }

    /**
     * Puts the session id under "uid", replacing any uid already in the map, so the caller's map
     * is changed in place. It then sends the map as a single event stamped with the current time.
     * event must not be null.
     */
    public static void reportEvent(String eventId, java.util.HashMap<String, String> event) {
        String uid = String.valueOf(CastConfig.sessionId);
        event.put("uid", uid);

        event.toString();
        Tracker.onSingleEvent(
                new SingleEvent("A831", eventId, System.currentTimeMillis(), 1000L, event));

    }

    /**
     * 对一批采样值求最大 / 最小值、均值和标准差，并加入统计样本
     */
    public final void addStatsSample(ArrayList list) {
        ArrayList<SampleStats> samples = this.samples;
        SampleStats stats = new SampleStats();
        System.currentTimeMillis();
        // An empty batch still adds a SampleStats whose fields are all zero, the Java defaults.
        if (!list.isEmpty()) {
            // Sentinel values, so the first value always becomes both the maximum and the minimum.
            stats.b = Integer.MIN_VALUE;
            stats.c = Integer.MAX_VALUE;
            double sum = 0.0;
            for (Integer value : (ArrayList<Integer>) list) {
                int v = value;
                if (v > stats.b) {
                    stats.b = v;
                }
                if (v < stats.c) {
                    stats.c = v;
                }
                sum += (double) v;
            }
            // Mean of the batch; for example, values 10, 20 and 30 give a sum of 60 and a = 20.
            stats.a = sum / list.size();
            // Second pass: adds the squared deviations from the mean into d, which starts at 0 on
            // a new object. For 10, 20 and 30 that is 100 + 0 + 100 = 200.
            for (Integer value : (ArrayList<Integer>) list) {
                int v = value;
                double variance = stats.d;
                stats.d = Math.pow(v - stats.a, 2.0) + variance;
            }
            // Population standard deviation, dividing by n rather than n - 1; the example gives
            // sqrt(200 / 3), about 8.16.
            stats.d = Math.sqrt(stats.d / list.size());
        }
        Options options = EncodeConfig.config.options;
        if (options != null) {
            int level = options.getLevel();
            if (level != 0 && level != 1) {
                SettingsHolder castSettings = CastConfig.settingsHolder;
            }
            options.getMaxSize();
        }
        AudioRecordHolder.manager.getRecorder();
        Settings.System.getInt(MibeRaApplication.instance.getApplicationContext().getContentResolver(), "power_save_type", 1);
        int batteryLevel = BatteryStateReceiver.state;
        NetworkUtils.getInstance().getSignalLevel();
        NetworkUtils.getInstance().getQuality();
        if (AppUtils.isWifiConnected(MibeRaApplication.instance.getApplicationContext())) {
            NetworkUtils.getInstance().isDualWifi();
        }
        Settings.System.getInt(MibeRaApplication.instance.getApplicationContext().getContentResolver(), "power_save_type", 1);
        // Samples build up until the second DisconnectTask stage serializes them with gson and
        // clears the list.
        samples.add(stats);
    }

    /**
     * Sends the event at once on the calling thread, unlike reportConnect and onDisconnect, which
     * hand their work to handler.
     */
    public final void reportValue(int fps, int fshl) {
        if (!this.enabled)
        {
            CastLog.w("CastTrackerUtil", "not open user experience plan!");
            return;
        }


        java.util.HashMap<String, String> event = new java.util.HashMap<>();
        // 附加信息
        event.put("type", String.valueOf(fps));
        // 结果
        event.put("value", String.valueOf(fshl));
        reportEvent("A831|10006", event);

    }

    public final void reportConnect(int type, int success, String reason) {
        if (!enabled) {

            CastLog.w("CastTrackerUtil", "not open user experience plan!");
            return;
        }

        // The ConnectResultTask constructor takes success before type, which is why the two are
        // swapped relative to this method's parameters.
        handler.post(new ConnectResultTask(this, success, type, reason));


        return;


    }


    public final void onDisconnect(int connType, String reason) {
        if (!this.enabled) {
            CastLog.w("CastTrackerUtil", "not open user experience plan!");
            return;
        }

        // Unless the disconnect reason is "phone" or "pc", or sScan2Usb is set, a DeferredTask is
        // scheduled on the application main handler 3 s later.
        if (!"phone".equals(reason) && !"pc".equals(reason) && !WebSocketController.sScan2Usb) {
            long delayMs = 3000;

            MibeRaApplication.mainHandler.postDelayed(new DeferredTask(9), delayMs);
        }
        //标记正在上报
        this.disconnecting = true;
        // The (tracker, reason, connType) constructor selects DisconnectTask kind 0, which calls
        // flushDisconnect on the tracker thread.
        handler.post(new DisconnectTask(this, reason, connType));
    }

    /**
     * Runs on the tracker thread through DisconnectTask kind 0. It builds the disconnect event
     * from the session duration, per-package foreground time in MibeRaObserver.cache and the mode
     * statistics, sends it, clears per-connection state, and then schedules the sample report.
     */
    public final void flushDisconnect(int connType, String reason) {
        long now = System.currentTimeMillis();
        // Duration in whole seconds since the last connect result; for example, 125,400 ms gives
        // 125. When lastActivityTime is zero or less, the subtraction would mean nothing, so the
        // duration is forced to 0.
        long dur = (now - this.lastActivityTime) / 1000L;
        if (this.lastActivityTime <= 0L) {
            dur = 0L;
        }
        java.util.HashMap<String, Integer> map = MibeRaObserver.cache;

        // 累加当前前台应用的时长
        if (map != null) {
            String pkg2 = AppSwitchUtils.refreshForegroundPackageName();
            Integer prev = map.get(pkg2);
            // Adds the seconds since MibeRaObserver.startTime to the total of the package now in
            // front, so that app's current stretch is counted. For example, a previous value of 30
            // and 45 s elapsed store 75.
            int elapsedSec = (int) ((now - MibeRaObserver.startTime) / 1000L);
            if (prev != null) {
                map.put(pkg2, prev + elapsedSec);
            } else {
                map.put(pkg2, elapsedSec);
            }
        }

        // 选出前台应用：只有一条时直接取，否则排序后取第一个非桌面应用
        String fg = "";
        int time = 0;

        // A single entry is used as it is, even if it is the launcher package. With several
        // entries, SortComparator(9) orders them and the first non-launcher entry wins. With zero
        // entries the loop finds nothing, and fg stays empty with time 0.
        if (map != null && map.size() == 1) {
            java.util.Map.Entry<String, Integer> entry = map.entrySet().iterator().next();
            fg = entry.getKey();
            time = entry.getValue();
        } else if (map != null) {
            java.util.ArrayList<java.util.Map.Entry<String, Integer>> entries = new java.util.ArrayList<>(map.entrySet());

            entries.sort(new SortComparator(9));
            for (java.util.Map.Entry<String, Integer> e : entries) {
                if (!"com.bbk.launcher2".equals(e.getKey())) {
                    fg = e.getKey();
                    time = e.getValue();
                    break;
                }
            }
        }


        java.util.HashMap<String, String> event = new java.util.HashMap<>();
        event.put("type", String.valueOf(connType));
        // 毫秒
        event.put("disconnect_time", String.valueOf(now));
        // 秒
        event.put("duration", String.valueOf(dur));
        event.put("reason", reason);
        // 当前前台包名
        event.put("fg", fg);
        // 前台应用累计时长
        event.put("time", String.valueOf(time));
        LinkedList battery = this.battery;
        // Arrays.toString of a null array yields the text "null", so a missing list still produces
        // a value.
        event.put("tb", java.util.Arrays.toString(battery == null ? null : battery.toArray()));
        LinkedList tasks = this.tasks;
        event.put("tt", java.util.Arrays.toString(tasks == null ? null : tasks.toArray()));


        // 模式统计信息 JSON
        try {
            String modeJson = ModeStatsHolder.INSTANCE.snapshotJson();
            if (!modeJson.isEmpty()) {
                event.put("mode_info", modeJson);
            }
        } catch (Throwable t) {
            CastLog.w("CastTrackerUtil", "mode_info build failed: " + t.getMessage());
        }
        //上报event
        reportEvent("A831|10002", event);


        // Removes any still-pending post of the task that ConnectResultTask scheduled before the
        // mode statistics are reset.
        if (handler != null) handler.removeCallbacks(modeStatsTask);
        // 重置模式统计，准备下次连接
        try {
            ModeStatsHolder.INSTANCE.reset();
        } catch (Throwable t) {
            CastLog.w("CastTrackerUtil", "mode stats reset failed: " + t.getMessage());
        }

        // Clears per-connection state so the next connection starts from empty totals.
        java.util.HashMap<String, Integer> map_ = MibeRaObserver.cache;
        if (map_ != null) map_.clear();
        if (this.battery != null) this.battery.clear();
        if (this.tasks != null) this.tasks.clear();

        long ConnectionTerminationDelay = 1000;

        // The (tracker, connType, reason) constructor selects kind 1, which sends the collected
        // samples and clears disconnecting, so waiters are released about one second after the
        // event above.
        handler.postDelayed(new DisconnectTask(this, connType, reason), ConnectionTerminationDelay);
    }


    /** Dual Wi-Fi stuck state, as last reported by DeviceCompatUtils.notifyRenmevexStuck. */
    public volatile boolean dualWifiStuck;

    public final void notifyStuck(boolean stuck) {
        this.dualWifiStuck = stuck;
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     *
     * @param recording 开始还是结束
     */

    public final void setRecording(boolean recording) {
        if (!this.enabled)


        {
            CastLog.w("CastTrackerUtil", "not open user experience plan!");
            return;
        }


        // 与当前状态相同直接返回
        if (recording == this.trackingStarted) {
            return;
        }

        if (recording) {
            this.startTime = System.currentTimeMillis();
            this.trackingStarted = true;
            return;
        }

        this.trackingStarted = false; // 停止时清除状态，便于下次开始
        long now = System.currentTimeMillis();
        java.util.HashMap<String, String> event = new java.util.HashMap<>();

        event.put("start", String.valueOf(this.startTime));
        String v = String.valueOf(now - this.startTime);
        event.put("duration", v);
        reportEvent("A831|10008", event);

    }

    public final void setConnectTime(long l) {
        this.connectStartTime = l;
    }

    /**
     * 阻塞等待直到断开上报完成，或超时返回。
     *
     * @param timeoutMs 最大等待时间（毫秒）
     */
    public final void waitForDisconnect(long timeoutMs) {
        // 未开启用户体验计划时，disconnecting 永远不会被置 true
        if (!this.disconnecting) {
            return;
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The flag is checked while holding lock, and DisconnectTask notifies while holding it, so
        // a notifyAll cannot slip in between the check and the wait.
        synchronized (this.lock) {
            while (this.disconnecting && System.currentTimeMillis() < deadline) {
                try {
                    // Math.max(1, ...) keeps the timeout positive, because wait(0) would mean
                    // waiting with no time limit.
                    this.lock.wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // 中断：保留中断标记并退出等待
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

}
