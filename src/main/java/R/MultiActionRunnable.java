/*
 * Runs one of many small jobs chosen by a type code. These include starting the mirror service
 * once app setup allows it, posting an ongoing notification, resetting an encoder's frame
 * dropping, running an event loop, and keeping a package alive. Others send a normal-state
 * message, start progress animations, finish a permission screen, or dismiss dialogs. Types 16 and
 * 17 post this same runnable again, every 10 s and 30 s, so each forms a polling loop on its
 * handler. Unlisted types fall to the default, which dismisses a connect dialog.
 */
package R;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Handler;

import callback.CallbackWrapper;
import event.EventController;
import app.cast.CastServiceConnection;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.source.encode.Encoder;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;
import app.connect.dialog.ConnectDialog;
import app.core.NotificationSetup;
import app.compat.CompatWrapper;
import app.vprogress.ui.ProgressBarAnimationCallback;
import mibera.net.PcServer;
import app.mibera.support.DelayedTask;
import app.tracking.CastTracker;


import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

/**
 * The type picks both the action and the runtime type of target. A mismatched pair throws
 * ClassCastException when run. Types 4, 5, 10, 14 and 15 were the library and UI-kit widget
 * tasks of classes this program does not hold; they stand, left out of the build, in
 * lottie/util/LottieTaskNotifier (4), com/torviria/widget/toolbar/ToolbarHoverScheduler (5),
 * net/ralmero/ConnectionPoolCleanup (10), com/torviria/widget/dialog/ScrollPresenterRefresher (14)
 * and com/torviria/widget/privacycompliance/ScrollBarShowTask (15).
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
                // initLatch gates the service start. If it is null or already at zero, the service
                // starts at once. Otherwise the thread waits on it first.
                CountDownLatch latch = MibeRaApplication.instance.initLatch;
                // The label stays empty unless an observer instance exists, in which case it comes
                // from the application. It is formatted with device info before being passed to
                // the service.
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
                            // restores the thread's interrupt flag.
                            latch.await();
                            latch.getCount();
                            AppUtils.startMirrorService(formatted);
                        } catch (InterruptedException e) {
                            // When the wait is interrupted, the mirror service is not started.
                            e.getMessage();
                            Thread.currentThread().interrupt();
                        }
                    }
                } else {
                    AppUtils.startMirrorService(formatted);
                }
                break;
            case 1:
                // The notification is posted only while connectState is 1. Its text comes from the
                // callback wrapper's info, and it goes through the holder's manager under a fixed
                // id, so each post replaces the previous one.
                if (MibeRaObserver.connectState == 1) {
                    CompatWrapper wrapper = NotificationSetup.notificationHolder;
                    Notification notification = wrapper.createOngoingNotification(MibeRaApplication.instance, (String) ((CallbackWrapper) obj).info.mTmp);
                    ((NotificationManager) wrapper.mTmp).notify(333, notification);
                }
                break;
            case 2:
                Encoder encoder = (Encoder) obj;
                boolean dropAll = encoder.dropVideoNormalAll;
                // When all normal video frames were being dropped, this zeroes the drop count,
                // clears the flag and reapplies the background-screen configuration. Otherwise
                // nothing changes.
                if (encoder.dropVideoNormalAll) {
                    encoder.setDropFrameCount(0);
                    encoder.dropVideoNormalAll = false;
                    encoder.setConfigChangedBackgroundScreen();
                }
                break;
            case 3:
                // Runs the event loop; an IOException from it is logged and not rethrown.
                try {
                    ((EventController) obj).handleEvents();
                } catch (IOException e) {
                    CastLog.e("ScreenCaptureManager", "Event controller stopped");
                }
                break;
            case 6:
                com.torviria.widget.toolbar.ButtonAnimator toolbarHelper = (com.torviria.widget.toolbar.ButtonAnimator) ((CastServiceConnection) obj).owner;
                // Marks the helper's own package, taken from the context it holds, to be kept
                // alive.
                toolbarHelper.setKeepAlive(((Context) toolbarHelper.context).getPackageName(), true);
                break;
            case 7:
                // A send failure is logged and not thrown, so it never reaches whatever runs this
                // task.
                try {
                    ((PcServer) obj).sendText("{\"state\":\"normal\"}");
                } catch (Exception e) {
                    CastLog.e(PcServer.TAG, "scheduleAtFixedRate error = " + e);
                }
                break;
            case 8:
                ((AnimatedVectorDrawable) ((ProgressBarAnimationCallback) obj).progressBar.a).start();
                break;
            case 9:
                ((AnimatedVectorDrawable) ((VProgressBar) obj).a).start();
                break;
            case 11:
                PermissionActivity permissionActivity = (PermissionActivity) obj;
                Reference ref = permissionActivity.activityRef;
                // The activity is finished only while its reference is set and still returns an
                // object.
                if (ref != null && ref.get() != null) {
                    permissionActivity.finish();
                }
                break;
            case 12:
                // Finishes the activity held by the task's reference. Nothing happens if the
                // reference or its referent is null.
                Reference ref2 = ((DelayedTask) obj).target;
                if (ref2 != null) {
                    PermissionActivity activity2 = (PermissionActivity) ref2.get();
                    if (activity2 != null) {
                        activity2.finish();
                    }
                }
                break;
            case 13:
                ((DialogInterface) obj).dismiss();
                break;
            case 16:
                String foregroundPackage = ForegroundAppMonitor.refreshForegroundPackage();
                // sessionId holds the last foreground package seen, and is written only when that
                // package changes.
                if (!foregroundPackage.equals(MibeRaObserver.sessionId)) {
                    int connectType = MibeRaObserver.connectType;
                    MibeRaObserver.sessionId = foregroundPackage;
                }
                ((MibeRaObserver) obj).handler.postDelayed(this, 10000L);
                break;
            case 17:
                CastTracker tracker = (CastTracker) obj;
                if (tracker.battery == null) {
                    tracker.battery = new LinkedList<>();
                }
                if (tracker.tasks == null) {
                    tracker.tasks = new LinkedList<>();
                }
                // battery and tasks are created on first use. Each run appends one entry to each:
                // the board temperature to battery and the shell temperature to tasks.
                LinkedList linkedList = tracker.battery;
                String fileContent = AppUtils.readFirstLineOfFile("/sys/class/cms_class/primary_board_temp");
                // i holds the shell temperature and stays -1 when reading or parsing fails.
                int i = -1;
                int parsed;
                // An unparsable board value is recorded as -1. For example, a line reading abc
                // gives -1.
                try {
                    parsed = Integer.parseInt(fileContent);
                } catch (Exception e) {
                    CastLog.e("TemperatureUtil", "getBoardTemp error: " + fileContent, e);
                    parsed = -1;
                }
                ((LinkedList) linkedList).addLast(Integer.valueOf(parsed));
                LinkedList linkedList2 = tracker.tasks;
                String fileContent2 = AppUtils.readFirstLineOfFile("/sys/class/tshell/tshell_shell");
                try {
                    // The shell file holds comma-separated values. Sorting them as strings in
                    // reverse order and parsing the first gives the greatest in string order, so
                    // 38,41,40 gives 41.
                    String[] parts = fileContent2.split(",");
                    Arrays.sort(parts, Collections.reverseOrder());
                    Arrays.toString(parts);
                    i = Integer.parseInt(parts[0]);
                } catch (Exception e2) {
                    CastLog.e("TemperatureUtil", "getShellTemp error: " + fileContent2, e2);
                }
                ((LinkedList) linkedList2).addLast(Integer.valueOf(i));
                // Posting itself again every 30000 ms on the tracker's handler keeps the sampling
                // going.
                tracker.handler.postDelayed(this, 30000L);
                break;
            default:
                ConnectDialog dialog = (ConnectDialog) obj;
                // With no dialog present, nothing is dismissed and pendingTimeout is left as is.
                if (dialog.dialog != null) {
                    dialog.dismissDialog();
                    dialog.pendingTimeout = null;
                }
                break;
        }
    }
}
