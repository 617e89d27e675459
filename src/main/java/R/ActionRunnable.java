/*
 * Runs one of eighteen numbered actions, or a default one, against the target object, chosen by
 * type. The actions cover mirror start-up, a status notification, Lottie result delivery, toolbar
 * and scroll-bar refreshes, encoder frame dropping, connection-pool cleanup, closing activities
 * and dialogs, and periodic sampling. Each case casts target to the class it expects, so a caller
 * must pair each type with a matching target or run throws ClassCastException. Types 15 and 17
 * repost this same instance on the target's handler, which makes them repeating timers. Types 0
 * and 13 can block the running thread: 0 may wait on the application's init latch, and 13 keeps
 * looping until a scan finds no connections at all.
 */
package R;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.ToolbarIconLoader;
import com.torviria.widget.toolbar.ToolbarScheduler;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.cast.common.utils.AppSwitchUtils;
import com.vivo.renmevex.cast.source.encode.Encoder;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.util.AppUtils;

import anim.AnimatedIconHolder;
import event.EventController;
import mibera.net.PcServer;
import common.LogUtils;
import event.NotificationEvent;
import holder.AppContextHolder;
import lottielog.LogDispatcher;
import lottielog.WarningLogger;
import notification.NotificationHelper;
import okconnection.PooledConnection;
import okhttp3.ConnectionPool;
import okutil.IoUtils;
import resource.ResourceHolder;
import scan.ScanRetryTask;
import scrollcontrol.ScrollBarController;
import scrollindicator.ScrollIndicator;
import toolbar.ToolbarLoaderHolder;
import app.tracking.CastTracker;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public final class ActionRunnable
        implements Runnable {

    /**
     * Selects the branch in run. Values 0 through 17 each have their own case, and every other
     * value runs the resource release in the default branch.
     */
    public final int type;
    /**
     * The object the chosen branch acts on. Its required class depends on type, from a
     * DeviceListActivity for 0 to a ResourceHolder for the default.
     */
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                DeviceListActivity deviceListActivity = (DeviceListActivity) target;
                Handler handler = DeviceListActivity.mainHandler;
                deviceListActivity.getClass();
                CountDownLatch countDownLatch = MibeRaApplication.instance.initLatch;
                String info = MibeRaObserver.instance != null ? MibeRaApplication.instance.description : "";
                String formattedText = DeviceInfo2.formatText(MibeRaApplication.instance, info);
                // With no latch, mirroring starts at once. A latch already at zero also starts it
                // at once. A positive count blocks this thread in await, and then starts
                // mirroring; an interrupt returns without starting it.
                if (countDownLatch != null) {
                    if (countDownLatch.getCount() == 0) {
                        AppUtils.startMirrorService(formattedText);
                        return;
                    }
                    if (countDownLatch.getCount() > 0) {
                        try {
                            countDownLatch.await();
                            countDownLatch.getCount();
                            AppUtils.startMirrorService(formattedText);
                            return;
                        } catch (InterruptedException e) {
                            e.getMessage();
                            return;
                        }
                    }
                    return;
                }
                AppUtils.startMirrorService(formattedText);
                return;
            case 1:
                // The notification is built and posted only while connectState equals 1; in any
                // other state the event is dropped. Reusing id 333 means each post replaces the
                // earlier notification with that id instead of adding another.
                if (MibeRaObserver.connectState == 1) {
                    NotificationHelper notificationHelper = AppContextHolder.notificationHelper;
                    String text = (String) ((NotificationEvent) target).payload.text;
                    Notification notification = notificationHelper.buildNotification(MibeRaApplication.instance, text);
                    ((NotificationManager) notificationHelper.notificationManager).notify(333, notification);
                    return;
                }
                return;
            case 2:
                // With no result yet there is nothing to deliver, so the run does nothing. A
                // non-null value goes to the success listeners; otherwise the stored exception
                // goes to the failure listeners.
                if (((LottieTask) target).result != null) {
                    LottieResult lottieResult = ((LottieTask) target).result;
                    Object value = lottieResult.value;
                    if (value != null) {
                        LottieTask successTask = (LottieTask) target;
                        synchronized (successTask) {
                            // Listeners are copied while the task's lock is held, so the loop
                            // walks a snapshot, but the callbacks still run under that lock.
                            ArrayList arrayList = new ArrayList(successTask.successListeners);
                            int size = arrayList.size();
                            for (int i = 0; i < size; ++i) {
                                ((LottieListener) arrayList.get(i)).onResult(value);
                            }
                        }
                        return;
                    }
                    LottieTask failureTask = (LottieTask) target;
                    Throwable exception = lottieResult.exception;
                    synchronized (failureTask) {
                        ArrayList list = new ArrayList(failureTask.failureListeners);
                        // With no failure listener the error is only logged. The WarningLogger set
                        // keeps that warning to a single log line while the set holds the message,
                        // rather than one line per failure.
                        if (list.isEmpty()) {
                            LogDispatcher.logger.getClass();
                            HashSet hashSet = WarningLogger.loggedMessages;
                            if (!hashSet.contains("Lottie encountered an error but no failure listener was added:")) {
                                Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added:", exception);
                                hashSet.add("Lottie encountered an error but no failure listener was added:");
                            }
                        } else {
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                ((LottieListener) it.next()).onResult(exception);
                            }
                        }
                    }
                    return;
                }
                return;
            case 3:
                ToolbarScheduler toolbarScheduler = (ToolbarScheduler) target;
                Message obtainMessage = toolbarScheduler.handler.obtainMessage(255);
                if (obtainMessage != null) {
                    Handler handler2 = toolbarScheduler.handler;
                    // Removing queued messages with what 255 before sending again debounces the
                    // refresh. Several runs within 300 ms leave a single message, delivered 300 ms
                    // after the last run.
                    handler2.removeMessages(obtainMessage.what);
                    handler2.sendMessageDelayed(obtainMessage, 300L);
                    return;
                }
                return;
            case 4:
                Encoder encoder = (Encoder) target;
                boolean dropAll = encoder.dropVideoNormalAll;
                // Acts only while dropVideoNormalAll is set. The drop count returns to 0 and the
                // flag is cleared before the background-screen config change, so a second run
                // before the flag is set again does nothing.
                if (encoder.dropVideoNormalAll) {
                    encoder.setDropFrameCount(0);
                    encoder.dropVideoNormalAll = false;
                    encoder.setConfigChangedBackgroundScreen();
                    return;
                }
                return;
            case 5:
                try {
                    // Lets the compiler accept the IOException handler below.
                    if (false) {
                        throw (IOException) null;
                    }
                    ((EventController) target).handleEvents();
                    return;
                } catch (IOException e) {
                    LogUtils.log("ScreenCaptureManager", "Event controller stopped");
                    return;
                }
            case 6:
                ((ToolbarIconLoader) ((ToolbarLoaderHolder) target).loader).load(((Context) ((ToolbarIconLoader) ((ToolbarLoaderHolder) target).loader).context).getPackageName(), true);
                return;
            case 7:
                try {
                    ((PcServer) target).sendText("{\"state\":\"normal\"}");
                    return;
                } catch (Exception e) {
                    LogUtils.log(PcServer.TAG, "scheduleAtFixedRate error = " + e);
                    return;
                }
            case 8:
                ((AnimatedVectorDrawable) ((AnimatedIconHolder) target).iconHolder.drawable).start();
                return;
            case 9:
                ((AnimatedVectorDrawable) ((VProgressBar) target).animatedDrawable).start();
                return;
            case 10:
                PermissionActivity permissionActivity = (PermissionActivity) target;
                Reference reference = permissionActivity.selfRef;
                // Finishes the activity only if selfRef exists and its referent is still
                // reachable. A missing or cleared reference does nothing.
                if (reference != null) {
                    if (reference.get() != null) {
                        permissionActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                // Finishes the activity held in the task's activityRef. A null reference or a
                // cleared referent leaves everything as it is.
                Reference reference2 = ((ScanRetryTask) target).activityRef;
                if (reference2 != null) {
                    PermissionActivity permissionActivity2 = (PermissionActivity) reference2.get();
                    if (permissionActivity2 != null) {
                        permissionActivity2.finish();
                        return;
                    }
                    return;
                }
                return;
            case 12:
                ((DialogInterface) target).dismiss();
                return;
            case 13:
                // Evicts idle connections, then waits until the next one may expire.
                while (true) {
                    ConnectionPool connectionPool = (ConnectionPool) target;
                    long nanoTime = System.nanoTime();
                    long waitNanos;
                    cleanup:
                    {
                        PooledConnection longestIdleConnection;
                        // Under the pool lock, each connection is counted as in use or idle. The
                        // idle one with the largest nanoTime minus idleAtNanos is kept as the
                        // eviction candidate.
                        synchronized (connectionPool) {
                            long longestIdleDurationNs = Long.MIN_VALUE;
                            longestIdleConnection = null;
                            int idleConnectionCount = 0;
                            int inUseConnectionCount = 0;
                            for (PooledConnection connection : (ArrayDeque<PooledConnection>) connectionPool.connections) {
                                // An allocation count above zero marks the connection as in use,
                                // so it is never chosen for eviction.
                                if (connectionPool.pruneAndGetAllocationCount(connection, nanoTime) > 0) {
                                    inUseConnectionCount++;
                                    continue;
                                }
                                idleConnectionCount++;
                                long idleDurationNs = nanoTime - connection.idleAtNanos;
                                if (idleDurationNs > longestIdleDurationNs) {
                                    longestIdleDurationNs = idleDurationNs;
                                    longestIdleConnection = connection;
                                }
                            }
                            waitNanos = connectionPool.keepAliveDurationNs;
                            // Nothing is evicted while the longest idle time is under
                            // keepAliveDurationNs and the idle count does not exceed
                            // maxIdleConnections. Example: keep-alive 300 s, longest idle 120 s, 2
                            // idle against a maximum of 5 gives a wait of 180 s, when that
                            // connection would reach the limit.
                            if (longestIdleDurationNs < waitNanos && idleConnectionCount <= connectionPool.maxIdleConnections) {
                                if (idleConnectionCount > 0) {
                                    waitNanos -= longestIdleDurationNs;
                                    break cleanup;
                                }
                                // When every connection is busy, none can expire sooner, so the
                                // wait is a full keep-alive period.
                                if (inUseConnectionCount > 0) {
                                    break cleanup;
                                }
                                // An empty pool ends the loop. cleanupRunning is cleared inside
                                // the lock, and -1 makes the thread return below.
                                connectionPool.cleanupRunning = false;
                                waitNanos = -1L;
                                break cleanup;
                            }
                            // Past either limit, the longest-idle connection leaves the deque
                            // while the lock is still held.
                            connectionPool.connections.remove(longestIdleConnection);
                        }
                        // The socket is closed after the lock is released. A wait of 0 makes the
                        // loop rescan at once, so one connection is evicted per pass until both
                        // limits hold.
                        IoUtils.closeQuietly(longestIdleConnection.socket);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Object.wait takes milliseconds plus leftover nanoseconds: 1,500,000 ns
                        // becomes 1 ms and 500,000 ns.
                        long waitMillis = waitNanos / 1000000L;
                        long waitRemainderNanos = waitNanos - 1000000L * waitMillis;
                        synchronized (connectionPool) {
                            try {
                                // Waiting on the pool releases its monitor. A notify or an
                                // interrupt ends the wait early, and the loop then rescans.
                                connectionPool.wait(waitMillis, (int) waitRemainderNanos);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            case 14:
                ScrollBarController scrollBarController = ((VCustomScrollView) target).scrollHelper;
                // Refreshes the scroll indicator only if both the scroll helper and its indicator
                // exist.
                if (scrollBarController != null) {
                    ScrollIndicator scrollIndicator = scrollBarController.indicator;
                    if (scrollIndicator != null) {
                        scrollIndicator.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 15:
                String refreshForegroundPackageName = AppSwitchUtils.refreshForegroundPackageName();
                // When the foreground package differs from sessionId, sessionId takes the new
                // name. equals is called on the refreshed name, so that value must not be null.
                if (!refreshForegroundPackageName.equals(MibeRaObserver.sessionId)) {
                    int status = MibeRaObserver.connectState;
                    MibeRaObserver.sessionId = refreshForegroundPackageName;
                }
                ((MibeRaObserver) target).handler.postDelayed(this, 10000L);
                return;
            case 16:
                ((VFastScrollView) ((VPrivacyComplianceView) target).scrollView).setScrollBarShow(true);
                return;
            case 17:
                CastTracker castTracker = (CastTracker) target;
                // Both history lists are created on first use, so a fresh tracker needs no setup
                // before its first sample.
                if (castTracker.battery == null) {
                    castTracker.battery = new LinkedList();
                }
                if (castTracker.tasks == null) {
                    castTracker.tasks = new LinkedList();
                }
                LinkedList boardTemps = castTracker.battery;
                // A board reading that fails to parse is logged and stored as -1, so the list
                // still gets an entry for this run.
                String boardTempText = AppUtils.readFirstLineOfFile("/sys/class/cms_class/primary_board_temp");
                int shellTemp = -1;
                int boardTemp;
                try {
                    boardTemp = Integer.parseInt(boardTempText);
                } catch (Exception e) {
                    LogUtils.logError("TemperatureUtil", "getBoardTemp error: " + boardTempText, e);
                    boardTemp = -1;
                }
                boardTemps.addLast(boardTemp);
                LinkedList shellTemps = castTracker.tasks;
                String shellTempText = AppUtils.readFirstLineOfFile("/sys/class/tshell/tshell_shell");
                try {
                    // The shell file holds comma-separated values, which are sorted in reverse
                    // string order before the first one is parsed, so "35,41,38" gives 41. Any
                    // failure, such as null text or a non-number, is logged and keeps -1.
                    String[] values = shellTempText.split(",");
                    Arrays.sort(values, Collections.reverseOrder());
                    Arrays.toString(values);
                    shellTemp = Integer.parseInt(values[0]);
                } catch (Exception e) {
                    LogUtils.logError("TemperatureUtil", "getShellTemp error: " + shellTempText, e);
                }
                shellTemps.addLast(shellTemp);
                // Reposts itself on the tracker's handler after 30 s, so each list grows by one
                // sample per period.
                castTracker.handler.postDelayed(this, 30000L);
                return;
            default:
                ResourceHolder resourceHolder = (ResourceHolder) target;
                // Releases only when a resource is held, and clears the listener afterwards. With
                // no resource, the listener is left untouched.
                if (resourceHolder.resource != null) {
                    resourceHolder.release();
                    resourceHolder.listener = null;
                }
                return;
        }
    }
}
