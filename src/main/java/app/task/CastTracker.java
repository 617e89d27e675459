/*
 * Collects cast-session telemetry and sends it as single events through the vcode Tracker, with
 * most of the work run on a private "tracker_thread" handler. onConnect and onDisconnect return
 * early unless userPlanEnabled is set. Otherwise they post ConnectTask or DisconnectTask to that
 * handler. A disconnect runs reportDisconnect, which reports the event, clears the per-connection
 * records and posts a second DisconnectTask one second later to send the accumulated statsList.
 * The disconnecting flag and lock let awaitDisconnect block a caller until that second task clears
 * the flag and notifies.
 */
package app.task;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.DeferredTask;
import R.MultiActionRunnable;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.provider.Settings;

import audio.AudioRecordHolder;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import audio.SwitchComparator;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.receiver.BatteryStateReceiver;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class CastTracker {
    /**
     * Wall-clock millis of the last connect, set by ConnectTask; reportDisconnect treats zero or
     * less as never connected and reports a duration of 0.
     */
    public long connectTime;
    /**
     * While false, onConnect, onDisconnect, reportValue and setSessionActive log and return
     * without reporting anything.
     */
    public boolean userPlanEnabled;
    /**
     * Set true by onDisconnect before any disconnect work is queued, and set back to false by
     * DisconnectTask; volatile so the unlocked first check in awaitDisconnect sees the write made
     * on the tracker thread.
     */
    public volatile boolean disconnecting = false;
    /**
     * Assigned by ConnectTask on a successful connect and removed from the handler queue in
     * reportDisconnect.
     */
    public MultiActionRunnable sampleTask;
    /**
     * Sent in the disconnect event as a bracketed list, or as the string "null" when unset, then
     * cleared.
     */
    public LinkedList tbRecords;
    public final String name;
    /**
     * SampleStats entries appended by recordStats; the mode 1 DisconnectTask serializes them to
     * JSON and then empties the list.
     */
    public final ArrayList statsList = new ArrayList();
    public final ArrayList samples = new ArrayList();
    /**
     * Together with sessionStartTime, tracks whether setSessionActive has opened a session and
     * when it opened.
     */
    public boolean inSession = false;
    public long sessionStartTime = 0;
    /**
     * Base for connect_cost; ConnectTask resets it when it is unset or stale.
     */
    public long connectStartTime = 0;
    public long reservedTime = 0;

    /**
     * Monitor shared by the wait in awaitDisconnect and the notifyAll calls in DisconnectTask.
     */
    public final Object lock = new Object();
    public final Gson gson = new Gson();
    public LinkedList ttRecords;
    /**
     * Bound to the looper of the thread started in the constructor, so posted tasks run one at a
     * time in posting order.
     */
    public final Handler handler;

    /**
     * Computes population statistics over the given integers and appends them to statsList; an
     * empty list appends an entry with every field at zero. For example, 2, 4 and 6 give min 2,
     * max 6, mean 4 and stdDev sqrt(8/3), about 1.63. Elements must be non-null Integers, or the
     * loops throw.
     */
    public final void recordStats(ArrayList list) {
        ArrayList stats = this.statsList;
        SampleStats sampleStats = new SampleStats();
        System.currentTimeMillis();
        if (!list.isEmpty()) {
            // Start from the extremes so the first sample sets both bounds.
            sampleStats.max = Integer.MIN_VALUE;
            sampleStats.min = Integer.MAX_VALUE;
            double sum = 0.0d;
            ArrayList<Integer> values = list;
            for (Integer num : values) {
                int intValue = num.intValue();
                if (intValue > sampleStats.max) {
                    sampleStats.max = intValue;
                }
                if (intValue < sampleStats.min) {
                    sampleStats.min = intValue;
                }
                sum += intValue;
            }
            sampleStats.mean = sum / list.size();
            for (Integer num : values) {
                int value = num.intValue();
                // Sums the squared deviations from the mean; dividing by the size below gives the
                // population variance rather than the sample variance.
                sampleStats.stdDev += Math.pow(value - sampleStats.mean, 2.0d);
            }
            sampleStats.stdDev = Math.sqrt(sampleStats.stdDev / list.size());
        }
        Options options = EncodeConfig.config.options;
        if (options != null) {
            int level = options.getLevel();
            if (level != 0 && level != 1) {
                profile.CastProfile castProfile = com.vivo.renmevex.cast.common.CastConfig.profile;
            }
            options.getMaxSize();
        }
        AudioRecordHolder.manager.getRecorder();
        Settings.System.getInt(MibeRaApplication.instance.getApplicationContext().getContentResolver(), "power_save_type", 1);
        int batteryState = BatteryStateReceiver.state;
        NetworkUtils.getInstance().getSignalLevel();
        NetworkUtils.getInstance().getQuality();
        if (AppUtils.isWifiConnected(MibeRaApplication.instance.getApplicationContext())) {
            NetworkUtils.getInstance().isDualWifi();
        }
        Settings.System.getInt(MibeRaApplication.instance.getApplicationContext().getContentResolver(), "power_save_type", 1);
        stats.add(sampleStats);
    }

    // Adds the user id and sends the event to the vcode tracker.
    public static void report(String eventId, HashMap params) {
        // Overwrites any uid the caller supplied, and changes the params map in place.
        params.put("uid", String.valueOf(com.vivo.renmevex.cast.common.CastConfig.sessionId));
        params.toString();
        Tracker.onSingleEvent(new SingleEvent("A831", eventId, System.currentTimeMillis(), 1000L, params));
    }

    public static CastTracker getInstance() {
        return TrackerHolder.instance;
    }

    public final void reportValue(int type, int value) {

        if (!this.userPlanEnabled) {
            CastLog.i("CastTrackerUtil", "not open user experience plan!");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type", String.valueOf(type));
        hashMap.put("value", String.valueOf(value));
        report("A831|10006", hashMap);
    }

    /**
     * Only queues the work, so the caller returns at once; ConnectTask stamps the times, starts
     * sampling on success and reports on the tracker thread.
     */
    public final void onConnect(int type, int success, String reason) {
        if (!this.userPlanEnabled) {
            CastLog.i("CastTrackerUtil", "not open user experience plan!");
            return;
        }
        this.handler.post(new ConnectTask(this, success, type, reason));
    }

    public final void onDisconnect(int type, String reason) {
        if (!this.userPlanEnabled) {
            CastLog.i("CastTrackerUtil", "not open user experience plan!");
            return;
        }
        // For any reason other than "phone" or "pc", and unless WebSocketController.sScan2Usb is
        // set, a DeferredTask is posted to the main handler three seconds later.
        if (!"phone".equals(reason) && !"pc".equals(reason) && !WebSocketController.sScan2Usb) {
            MibeRaApplication.mainHandler.postDelayed(new DeferredTask(9), 3000L);
        }
        // Must be set before posting, so that awaitDisconnect called right after this waits
        // instead of returning at once.
        this.disconnecting = true;
        this.handler.post(new DisconnectTask(this, reason, type));
    }

    /**
     * Runs on the tracker thread from a mode 0 DisconnectTask. Duration is in whole seconds since
     * connectTime; for example, 125,900 ms gives 125.
     */
    public final void reportDisconnect(int type, String reason) {
        long currentTimeMillis = System.currentTimeMillis();
        long connectedAt = this.connectTime;
        long duration = (currentTimeMillis - connectedAt) / 1000;
        if (connectedAt <= 0) {
            duration = 0;
        }
        String foregroundPackage = "";
        int foregroundTime = 0;
        HashMap cache = MibeRaObserver.cache;
        if (cache != null) {
            String currentPackage = com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor.refreshForegroundPackage();
            Integer num = (Integer) cache.get(currentPackage);
            // Credits the current foreground package with the seconds since
            // MibeRaObserver.startTime, added to any earlier total; for example, 30 s on top of a
            // stored 90 gives 120.
            int seconds = (int) ((currentTimeMillis - MibeRaObserver.startTime) / 1000);
            if (num == null) {
                cache.put(currentPackage, Integer.valueOf(seconds));
            } else {
                cache.put(currentPackage, Integer.valueOf(num.intValue() + seconds));
            }
        }

        // Pick the longest-used foreground app, skipping the launcher unless it is the only one.
        if (cache != null && cache.size() == 1) {
            Object entry = cache.entrySet().iterator().next();
            foregroundPackage = (String) ((Map.Entry) entry).getKey();
            foregroundTime = ((Integer) ((Map.Entry) entry).getValue()).intValue();
        } else if (cache != null) {
            ArrayList entries = new ArrayList(cache.entrySet());
            // After this sort, the loop takes the first entry that is not the launcher. If every
            // entry is the launcher, fg stays empty and time stays 0.
            entries.sort(new SwitchComparator(8));
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                Object entry = it.next();
                String packageName = (String) ((Map.Entry) entry).getKey();
                if (!"com.bbk.launcher2".equals(packageName)) {
                    foregroundPackage = (String) ((Map.Entry) entry).getKey();
                    foregroundTime = ((Integer) ((Map.Entry) entry).getValue()).intValue();
                    break;
                }
            }
        }

        HashMap event = new HashMap();
        event.put("type", String.valueOf(type));
        event.put("disconnect_time", String.valueOf(currentTimeMillis));
        event.put("duration", String.valueOf(duration));
        event.put("reason", reason);
        event.put("fg", foregroundPackage);
        event.put("time", String.valueOf(foregroundTime));
        LinkedList tb = this.tbRecords;
        event.put("tb", Arrays.toString(tb == null ? null : tb.toArray()));
        LinkedList tt = this.ttRecords;
        event.put("tt", Arrays.toString(tt != null ? tt.toArray() : null));
        report("A831|10002", event);
        Handler trackerHandler = this.handler;
        if (trackerHandler != null) {
            // Drops any pending run of sampleTask so that it does not run after the disconnect.
            trackerHandler.removeCallbacks(this.sampleTask);
        }
        // Clearing the observer cache and both record lists resets the per-connection data before
        // the next connect.
        HashMap observerCache = MibeRaObserver.cache;
        if (observerCache != null) {
            observerCache.clear();
        }
        LinkedList tbList = this.tbRecords;
        if (tbList != null) {
            tbList.clear();
        }
        LinkedList ttList = this.ttRecords;
        if (ttList != null) {
            ttList.clear();
        }
        // The mode 1 task sends statsList and clears disconnecting one second later; until then,
        // awaitDisconnect keeps waiting.
        trackerHandler.postDelayed(new DisconnectTask(this, type, reason), 1000L);
    }

    public final Handler getHandler() {
        return this.handler;
    }

    // 设置session
    public final void setSessionActive(boolean active) {
        if (!this.userPlanEnabled) {
            CastLog.i("CastTrackerUtil", "not open user experience plan!");
            return;
        }
        // Repeated calls with the same state are ignored, so each session is reported once, on the
        // first deactivation after activation, with its start and length in millis.
        if (active == this.inSession) {
            return;
        }
        if (active) {
            this.sessionStartTime = System.currentTimeMillis();
            this.inSession = true;
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("start", String.valueOf(this.sessionStartTime));
            hashMap.put("duration", String.valueOf(System.currentTimeMillis() - this.sessionStartTime));
            report("A831|10008", hashMap);
            this.inSession = false;
        }
    }

    public final void setConnectStartTime(long time) {
        this.connectStartTime = time;
    }

    // Blocks until the pending disconnect report is done or the timeout passes.
    public final void awaitDisconnect(long timeout) {
        if (!this.disconnecting) {
            return;
        }
        // Waits in a loop because wait can return early or spuriously. Each pass waits only for
        // the time left, and at least 1 ms, so wait(0), which would block without a limit, is
        // never called.
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (this.lock) {
            while (this.disconnecting && System.currentTimeMillis() < deadline) {
                try {
                    this.lock.wait(Math.max(1L, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting, leaving disconnecting
                    // unchanged.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Starts a dedicated looper thread so that every task posted to handler runs off the caller's
     * thread.
     */
    public CastTracker() {
        this.name = "";
        HandlerThread handlerThread = new HandlerThread("tracker_thread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Closes the AOA file descriptor if there is one, sets sys.usb.config to "mtp", then kills the
     * current process. Each earlier step swallows its own errors, so the kill is reached.
     */
    public static void forceExit() {
        try {
            ParcelFileDescriptor parcelFileDescriptor = AoaTransportManager.getInstance().getAoaFd();
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            SystemProperties.set("sys.usb.config", "mtp");
        } catch (Throwable ignored) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
