package R;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import audio.H264Encoder;
import callback.CallbackWrapper;
import capture.EventController;
import app.cast.CastServiceConnection;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;
import app.connect.dialog.ConnectDialog;
import net.ralmero.ConnectionEntry;
import app.core.NotificationSetup;
import dialog.DialogControllerHolder;
import lottie.util.WarningCache;
import lottie.util.WarningLogger;
import app.compat.CompatWrapper;
import okhttp3.ConnectionPool;
import app.vprogress.ui.ProgressBarAnimationCallback;
import resource.ResourceCloser;
import scroll.ScrollPresenter;
import mibera.net.PcServer;
import app.mibera.support.DelayedTask;
import app.task.CastTracker;

import com.torviria.widget.toolbar.g_2;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * The type picks both the action and the runtime type of target. A mismatched pair throws
 * ClassCastException when run.
 */
public final class MultiActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public MultiActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                DeviceListActivity activity = (DeviceListActivity) obj;
                Handler handler = DeviceListActivity.mainHandler;
                activity.getClass();
                // A null latch, or one already at zero, starts the mirror service immediately.
                CountDownLatch latch = MibeRaApplication.instance.initLatch;
                String label = "";
                if (MibeRaObserver.instance != null) {
                    label = MibeRaApplication.instance.label;
                }
                String formatted = DeviceInfo2.formatText(MibeRaApplication.instance, label);
                if (latch != null) {
                    if (latch.getCount() == 0) {
                        AppUtils.startMirrorService(formatted);
                    } else if (latch.getCount() > 0) {
                        try {
                            // Blocks the calling thread until the latch reaches zero. An interrupt
                            // is swallowed.
                            latch.await();
                            latch.getCount();
                        } catch (InterruptedException e) {
                            e.getMessage();
                        }
                    }
                } else {
                    AppUtils.startMirrorService(formatted);
                }
                break;
            case 1:
                // Posts only while connectState is 1. The fixed id 333 means a repost replaces the
                // notification instead of adding another.
                if (MibeRaObserver.connectState == 1) {
                    CompatWrapper wrapper = NotificationSetup.notificationHolder;
                    Notification notification = wrapper.createOngoingNotification(MibeRaApplication.instance, (String) ((CallbackWrapper) obj).info.name);
                    ((NotificationManager) wrapper.target).notify(333, notification);
                }
                break;
            case 2:
                H264Encoder encoder = (H264Encoder) obj;
                Objects.toString(encoder.dropFrameCount);
                boolean dropAll = encoder.dropVideoNormalAll;
                // Leaves drop-all mode once: resets the drop count to 0 and applies the
                // background-screen config change.
                if (encoder.dropVideoNormalAll) {
                    encoder.setDropFrameCount(0);
                    encoder.dropVideoNormalAll = false;
                    encoder.setConfigChangedBackgroundScreen();
                }
                break;
            case 3:
                // An IOException from stop is logged and not rethrown.
                try {
                    ((EventController) obj).stop();
                } catch (IOException e) {
                    CastCommonUtils.logError("ScreenCaptureManager", "Event controller stopped");
                }
                break;
            case 4:
                // Nothing happens while result is null. Listeners are copied before iterating, so
                // a callback that adds or removes listeners does not disturb the loop.
                if (((LottieTask) obj).result != null) {
                    LottieResult result = ((LottieTask) obj).result;
                    Object value = result.value;
                    if (value != null) {
                        LottieTask composition = (LottieTask) obj;
                        synchronized (composition) {
                            ArrayList listeners = new ArrayList(composition.successListeners);
                            Iterator it = listeners.iterator();
                            while (it.hasNext()) {
                                ((LottieListener) it.next()).onResult(value);
                            }
                        }
                    } else {
                        LottieTask composition = (LottieTask) obj;
                        Throwable error = result.exception;
                        synchronized (composition) {
                            ArrayList errorListeners = new ArrayList(composition.failureListeners);
                            // With no failure listener, the warning is logged once per process,
                            // keyed by its message text.
                            if (errorListeners.isEmpty()) {
                                WarningLogger.warningCache.getClass();
                                if (!WarningCache.warnedMessages.contains("Lottie encountered an error but no failure listener was added:")) {
                                    Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added:", error);
                                    WarningCache.warnedMessages.add("Lottie encountered an error but no failure listener was added:");
                                }
                            } else {
                                Iterator it2 = errorListeners.iterator();
                                while (it2.hasNext()) {
                                    ((LottieListener) it2.next()).onResult(error);
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                g_2 toolbarHolder = (g_2) obj;
                // Pending messages with the same what are removed first, so a burst of calls
                // collapses into one message sent 300 ms after the last call.
                Message msg = toolbarHolder.g.obtainMessage(255);
                if (msg != null) {
                    toolbarHolder.g.removeMessages(msg.what);
                    toolbarHolder.g.sendMessageDelayed(msg, 300L);
                }
                break;
            case 6:
                com.torviria.widget.toolbar.e_2 toolbarHelper = (com.torviria.widget.toolbar.e_2) ((CastServiceConnection) obj).owner;
                toolbarHelper.d(((Context) toolbarHelper.a).getPackageName(), true);
                break;
            case 7:
                try {
                    ((PcServer) obj).sendText("{\"state\":\"normal\"}");
                } catch (Exception e) {
                    CastCommonUtils.logError(PcServer.TAG, "scheduleAtFixedRate error = " + e);
                }
                break;
            case 8:
                ((AnimatedVectorDrawable) ((ProgressBarAnimationCallback) obj).progressBar.a).start();
                break;
            case 9:
                ((AnimatedVectorDrawable) ((VProgressBar) obj).a).start();
                break;
            case 10:
                // Connection pool cleanup: evicts the longest idle connection or waits until one can expire
                while (true) {
                    ConnectionPool pool = (ConnectionPool) obj;
                    long now = System.nanoTime();
                    long waitNanos = 0L;
                    boolean evicted = false;
                    ConnectionEntry eviction = null;
                    long longestIdleDuration = Long.MIN_VALUE;
                    int idleConnectionCount = 0;
                    int inUseConnectionCount = 0;
                    // Pool state is read and changed only under the pool lock. The evicted socket
                    // is closed after the lock is released.
                    synchronized (pool) {
                        for (ConnectionEntry entry : (ArrayDeque<ConnectionEntry>) pool.connections) {
                            // Connections with allocations count as in use. Among the idle ones,
                            // the connection idle the longest becomes the eviction candidate.
                            if (pool.pruneAndGetAllocationCount(entry, now) > 0) {
                                inUseConnectionCount++;
                            } else {
                                idleConnectionCount++;
                                long idleDuration = now - entry.idleAtNanos;
                                if (idleDuration > longestIdleDuration) {
                                    longestIdleDuration = idleDuration;
                                    eviction = entry;
                                }
                            }
                        }
                        // Evicts when the oldest idle connection has outlived keep-alive, or when
                        // there are more idle connections than allowed. For example, a 5 min
                        // keep-alive with the oldest idle for 3 min gives a 2 min wait.
                        if (longestIdleDuration >= pool.keepAliveDurationNs || idleConnectionCount > pool.maxIdleConnections) {
                            pool.connections.remove(eviction);
                            evicted = true;
                        } else if (idleConnectionCount > 0) {
                            waitNanos = pool.keepAliveDurationNs - longestIdleDuration;
                        } else if (inUseConnectionCount > 0) {
                            // When only in-use connections remain, the next check comes after a
                            // full keep-alive period.
                            waitNanos = pool.keepAliveDurationNs;
                        } else {
                            // An empty pool clears cleanupRunning and ends the loop.
                            pool.cleanupRunning = false;
                            waitNanos = -1;
                        }
                    }
                    if (evicted) {
                        ResourceCloser.closeSocket(eviction.socket);
                    } else {
                        if (waitNanos == -1) {
                            return;
                        }
                        if (waitNanos > 0) {
                            // Splits the wait for Object.wait(millis, nanos), so 2,500,000 ns
                            // becomes 2 ms plus 500,000 ns. An interrupt just starts the next pass
                            // early.
                            long millis = waitNanos / 1000000L;
                            long nanos = waitNanos - (1000000 * millis);
                            synchronized (pool) {
                                try {
                                    pool.wait(millis, (int) nanos);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                }
            case 11:
                PermissionActivity permissionActivity = (PermissionActivity) obj;
                Reference ref = permissionActivity.activityRef;
                // Finishes only while activityRef still holds a referent.
                if (ref != null && ref.get() != null) {
                    permissionActivity.finish();
                }
                break;
            case 12:
                Reference ref2 = ((DelayedTask) obj).ref;
                if (ref2 != null) {
                    // A cleared reference makes this a no-op.
                    PermissionActivity activity2 = (PermissionActivity) ref2.get();
                    if (activity2 != null) {
                        activity2.finish();
                    }
                }
                break;
            case 13:
                ((DialogInterface) obj).dismiss();
                break;
            case 14:
                DialogControllerHolder holder = ((VCustomScrollView) obj).a;
                if (holder != null) {
                    ScrollPresenter presenter = holder.controller;
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
                break;
            case 15:
                ((VFastScrollView) ((VPrivacyComplianceView) obj).d).setScrollBarShow(true);
                break;
            case 16:
                // sessionId changes only when the foreground package differs. The task then
                // reposts itself every 10000 ms on the observer's handler.
                String foregroundPackage = ForegroundAppMonitor.refreshForegroundPackage();
                if (!foregroundPackage.equals(MibeRaObserver.sessionId)) {
                    int connectType = MibeRaObserver.connectType;
                    MibeRaObserver.sessionId = foregroundPackage;
                }
                ((MibeRaObserver) obj).handler.postDelayed(this, 10000L);
                break;
            case 17:
                CastTracker tracker = (CastTracker) obj;
                // Creates both sample lists lazily, then appends one board and one shell reading
                // per run, repeating every 30000 ms.
                if (tracker.tbList == null) {
                    tracker.tbList = new LinkedList<>();
                }
                if (tracker.ttList == null) {
                    tracker.ttList = new LinkedList<>();
                }
                LinkedList linkedList = tracker.tbList;
                String fileContent = AppUtils.readFirstLineOfFile("/sys/class/cms_class/primary_board_temp");
                int i = -1;
                int parsed;
                try {
                    parsed = Integer.parseInt(fileContent);
                } catch (Exception e) {
                    CastCommonUtils.logErrorWithThrowable("TemperatureUtil", "getBoardTemp error: " + fileContent, e);
                    // A missing or non-numeric board value is stored as -1, so the list still
                    // gains one entry per run.
                    parsed = -1;
                }
                ((LinkedList) linkedList).addLast(Integer.valueOf(parsed));
                LinkedList linkedList2 = tracker.ttList;
                String fileContent2 = AppUtils.readFirstLineOfFile("/sys/class/tshell/tshell_shell");
                try {
                    // The comma-separated values are sorted as strings in reverse and the first is
                    // parsed, so "38,41,40" gives 41. Any failure stores -1.
                    String[] parts = fileContent2.split(",");
                    Arrays.sort(parts, Collections.reverseOrder());
                    Arrays.toString(parts);
                    i = Integer.parseInt(parts[0]);
                } catch (Exception e2) {
                    CastCommonUtils.logErrorWithThrowable("TemperatureUtil", "getShellTemp error: " + fileContent2, e2);
                }
                ((LinkedList) linkedList2).addLast(Integer.valueOf(i));
                tracker.handler.postDelayed(this, 30000L);
                break;
            default:
                ConnectDialog dialog = (ConnectDialog) obj;
                // Acts only when a dialog exists, and clears pendingTimeout after dismissing it.
                if (dialog.dialog != null) {
                    dialog.dismissDialog();
                    dialog.pendingTimeout = null;
                }
                break;
        }
    }
}
