/*
 * A single Runnable whose run method performs one of twelve unrelated jobs, chosen by the integer
 * kind fixed at construction, with payload cast to whatever type that branch expects. The branches
 * toggle an overlay dialog on the splash activity, run the game-layer encode loop, call into the
 * privacy, transport and observer objects, wait on the tethering lock before starting the ADB
 * portal service, and drive the floating ball. For the ball they handle edge snapping and
 * auto-hide rescheduling, status events that create, restyle, defer or tear down the ball window,
 * and error codes turned into on-screen text. The floating-ball branches share state through
 * AppWindows.windows, whose ballWindow and closeWindow slots are read, filled and hidden here, and
 * through each BallSnapper's handler, autoHideTask and snapEnabled flag. Because autoHideTask is
 * itself a TaskDispatcher, posting it on the handler later comes back into this run method.
 */
package R;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.floatball.anim.BallLongClickListener;
import app.floatball.anim.BallSnapper;
import aoa.handlers.StatsOverlay;

import com.torviria.core.R;
import com.torviria.core.utils.ViewAnimUtils;
import com.torviria.widget.button.VButton;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.privacy.AppTaskManager;
import com.vivo.renmevex.service.AdbPortalService;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.TetheringHelper;
import com.vivo.renmevex.xfc.floatball.BallSocketHandle$EventBall;
import com.vivo.renmevex.xfc.floatball.BallWindow;
import com.vivo.renmevex.xfc.floatball.CloseWindow;
import com.vivo.renmevex.xfc.floatball.NoteHelper$Error;
import com.vivo.renmevex.xfc.floatball.RoundCapProgressBar;
import com.vivo.vcodecommon.logcat.LogUtil;

import dialog.ControlledDialog;
import dialog.VDialogBuilder;

import drag.BallDragListener;

import floatball.AppWindows;
import floatball.HideEndCallback;

import app.floatball.window.BallState;
import app.floatball.window.WindowHelper;
import app.floatball.window.WindowPosition;

import message.FrameResources;

import holder.FloatWindows;



/**
 * Runnable that runs one of several tasks on {@code payload}, chosen by {@code kind}.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Branch selector read on every run; each value from 0 to 10 has its own case and any other
     * value takes the default, error-text branch.
     */
    public final int kind;
    /**
     * Argument for the chosen branch, cast without checks to the type that branch needs
     * (AgreementSpanClick for 0, FrameResources for 2, BallSnapper for 8, NoteHelper$Error for the
     * default, and so on), so a mismatched kind and payload throws ClassCastException inside run.
     */
    public final Object payload;

    /**
     * Takes the payload first and the branch number second; both fields are final, so one instance
     * takes the same branch each time it is run or reposted.
     */
    public TaskDispatcher(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only the default branch assigns this, with the localized message for an error type.
        String string;
        switch (this.kind) {
            case 0:
                // Acts as a toggle: the dialog reference lives on the activity, so a run while it
                // is showing dismisses it and clears the field instead of stacking a second
                // dialog.
                final SplashActivity activity = ((AgreementSpanClick) this.payload).activity;
                Dialog dialog = activity.nightModeDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.nightModeDialog.dismiss();
                    activity.nightModeDialog = null;
                    return;
                }
                // The custom layout is inflated with the application context rather than the
                // activity; both text views are reset to the default typeface and the button gets
                // a SplashButtonListener with code 2.
                VDialogBuilder vDialogBuilder = new VDialogBuilder(activity);
                View inflate = View.inflate(MibeRaApplication.instance, 2131427381, null);
                TextView textView = (TextView) inflate.findViewById(2131231201);
                TextView textView2 = (TextView) inflate.findViewById(2131231200);
                VButton vButton = (VButton) inflate.findViewById(2131231262);
                textView.setTypeface(Typeface.DEFAULT);
                textView2.setTypeface(Typeface.DEFAULT);
                vDialogBuilder.setCustomView(inflate);
                vButton.setOnClickListener(new SplashButtonListener(activity, 2));
                ControlledDialog createdDialog = vDialogBuilder.create();
                // The field is set before the dialog is configured and shown, so a later run of
                // this branch finds this instance.
                activity.nightModeDialog = createdDialog;
                // Back handling is turned off here and outside touches are ignored below, leaving
                // the button and the SplashKeyListener with code 1 to react to input.
                createdDialog.backEnabled = false;
                Window window = createdDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // TYPE_APPLICATION_OVERLAY lets the window draw above other apps, which
                        // Android allows only when the app holds the overlay permission; a null
                        // attributes object is passed back unchanged.
                        attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    }
                    window.setAttributes(attributes);
                }
                activity.nightModeDialog.setCanceledOnTouchOutside(false);
                activity.nightModeDialog.setOnKeyListener(new SplashKeyListener(activity, 1));
                activity.nightModeDialog.show();
                return;
            case 1:
                // Runs the capture object's encode loop on whatever thread executes this task.
                GameLayerCapturer.runEncodeLoop((GameLayerCapturer) this.payload);
                return;
            case 2:
                FrameResources frameResources = (FrameResources) this.payload;
                // Forwards the pass flag, app name and privacy state from the frame to the shared
                // AoaCommandSender instance.
                AoaCommandSender.getInstance().sendNotifyPass(frameResources.isPass, frameResources.appName, frameResources.privacyState);
                return;
            case 3:
                ((AppTaskManager) this.payload).checkMemoryTask();
                return;
            case 4:
                Context context = (Context) this.payload;
                // Blocks this thread inside the monitor until other code calls notify or notifyAll
                // on TetheringHelper.lock; wait releases the lock meanwhile so the notifier can
                // enter. AdbPortalService is started with connect_type 0 only after waking, so
                // running this on a thread that must stay responsive would stall it.
                synchronized (TetheringHelper.lock) {
                    try {
                        // If the thread is interrupted while waiting, control jumps to the catch,
                        // so the service is not started on that path and the error only goes to
                        // the log.
                        TetheringHelper.lock.wait();
                        Intent intent = new Intent(context, AdbPortalService.class);
                        intent.putExtra("connect_type", 0);
                        context.startService(intent);
                    } catch (InterruptedException e) {
                        CastLog.e("TetheringUtil", "start error", e);
                    }
                }
                return;
            case 5:
                // Passes the payload thread to the transport service's watchdog routine.
                AoaTransportService.gracefulWatchdog((Thread) this.payload);
                return;
            case 6:
                ((StatsOverlay) this.payload).getClass();
                return;
            case 7:
                MibeRaObserver mibeRaObserver = (MibeRaObserver) this.payload;
                // connectState is static, so the check reads a shared value, not one held by this
                // observer.
                int state = MibeRaObserver.connectState;
                if (state != 1) {
                    // Any state other than 1 makes the observer report its version with both flags
                    // false; at state 1 nothing is reported.
                    mibeRaObserver.reportVersion(false, false);
                    return;
                } else {
                    mibeRaObserver.getClass();
                    return;
                }
            case 8:
                // Each run either fades or snaps depending on snapEnabled, which this branch
                // clears before snapping and case 10 sets when it builds a new ball, so only the
                // first run after that takes the snap path.
                final BallSnapper ballSnapper = (BallSnapper) this.payload;
                final BallWindow ballWindow = ballSnapper.window;
                if (!ballSnapper.snapEnabled) {
                    // With snapping off, springs the ball toward 0.4f with stiffness from
                    // frequency 0.25, the same helper case 10 uses to bring a new ball from alpha
                    // 0 up to 1.0f.
                    AppUtils.createSpringAnim(ballWindow, 0.4f, AppUtils.stiffnessFromFrequency(0.25f)).start();
                    return;
                }
                ballSnapper.snapEnabled = false;
                if (ballWindow != null) {
                    Context ballContext = ballWindow.getContext();
                    if (ballContext != null) {
                        // Real metrics give the full physical width including system decorations,
                        // which is the width the edge tests below compare against.
                        WindowManager windowManager = (WindowManager) ballContext.getSystemService("window");
                        if (windowManager != null) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                            int widthPixels = displayMetrics.widthPixels;
                            // Position and size are read as floats so the margin sums below are
                            // not truncated.
                            float x = ballWindow.getParams().x;
                            ballWindow.getParams().getClass();
                            float width = ballWindow.getWidth();
                            float snapMargin = BallSnapper.SNAP_MARGIN;
                            float edgeMargin = BallSnapper.EDGE_MARGIN;
                            // Snap to the left or right screen edge when close enough
                            if (x <= snapMargin) {
                                // A negative x parks the ball mostly off the left edge with
                                // EDGE_MARGIN pixels still showing; for example a 150-pixel ball
                                // with a 30-pixel margin goes to x = -120.
                                BallSnapper.animateToX(ballWindow, (int) (-(width - edgeMargin)));
                                return;
                            }
                            // The right-side gap is the screen width minus the ball's right edge:
                            // on a 1080-pixel screen a 150-pixel ball at x = 920 leaves 1080 -
                            // 1070 = 10 pixels, which snaps when SNAP_MARGIN is at least 10.
                            if (widthPixels - (x + width) <= snapMargin) {
                                // Moves the left edge to EDGE_MARGIN pixels before the screen
                                // edge, so only that strip stays on screen, mirroring the left
                                // case.
                                BallSnapper.animateToX(ballWindow, (int) (widthPixels - edgeMargin));
                                return;
                            }
                            // Away from both edges the ball is not moved; the auto-hide task is
                            // queued again for seven seconds later.
                            ballSnapper.handler.postDelayed(ballSnapper.autoHideTask, 7000L);
                            return;
                        }
                    }
                    // With no context or no window manager, the ball is not moved and only the
                    // auto-hide is rescheduled.
                    ballSnapper.handler.postDelayed(ballSnapper.autoHideTask, 7000L);
                    return;
                }
                // With no ball window at all, the auto-hide is still rescheduled on the snapper's
                // handler.
                ballSnapper.handler.postDelayed(ballSnapper.autoHideTask, 7000L);
                return;
            case 9:
                ((SpringAnimation) this.payload).start();
                return;
            case 10:
                // Type 1 starts a countdown, type 2 applies a deferred status and type 3 changes
                // the ball status; any other type is ignored. The nested checks test the types in
                // reverse, so the type 1 code sits at the end.
                BallSocketHandle$EventBall event = (BallSocketHandle$EventBall) this.payload;
                int type = event.type;
                if (type != 1) {
                    if (type != 2) {
                        if (type == 3) {
                            final int status = event.status;
                            int defaultStatus = BallWindow.DEFAULT_STATUS;
                            // Only statuses 0, 1 and 2 are acted on; other values return without
                            // effect.
                            if (status == 0 || status == 1 || status == 2) {
                                if (status == 0) {
                                    // Status 0 tears the ball down, first removing the saved
                                    // horizontal and vertical location keys with an asynchronous
                                    // apply.
                                    SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0);
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.remove("FLOAT_BALL_WINDOW_LOCATION_H").remove("FLOAT_BALL_WINDOW_LOCATION_V").apply();
                                    final FloatWindows floatWindows = AppWindows.windows;
                                    final BallWindow shownBall = (BallWindow) floatWindows.ballWindow;
                                    if (shownBall != null) {
                                        // Ball and close windows are faded out separately, each
                                        // with its own HideEndCallback code (0 for the ball, 1 for
                                        // the close window) on the shared FloatWindows; a slot
                                        // that is already null is skipped.
                                        AppUtils.startHideAnim(shownBall, new HideEndCallback(0, floatWindows));
                                    }
                                    final CloseWindow closeWindow = (CloseWindow) floatWindows.closeWindow;
                                    if (closeWindow != null) {
                                        AppUtils.startHideAnim(closeWindow, new HideEndCallback(1, floatWindows));
                                        return;
                                    }
                                    return;
                                }
                                final FloatWindows floatWindows2 = AppWindows.windows;
                                BallWindow currentBall = (BallWindow) floatWindows2.ballWindow;
                                // While the ball is counting down, status 2 is stored as the next
                                // status instead of applied, and a later type 2 event calls
                                // applyNextStatus; status 1 arriving during a countdown is
                                // dropped.
                                if (currentBall != null && currentBall.isCountingDown) {
                                    if (status == 2) {
                                        currentBall.setNextStatus(status);
                                        return;
                                    }
                                    return;
                                }
                                if (status != 0) {
                                    final MibeRaApplication mibeRaApplication = MibeRaApplication.instance;
                                    BallWindow existingBall = (BallWindow) floatWindows2.ballWindow;
                                    // An existing ball is updated in place and its icons switched;
                                    // otherwise a new ball is built, wired up and added.
                                    if (existingBall != null) {
                                        existingBall.setStatus(status);
                                        ((BallWindow) floatWindows2.ballWindow).switchIcons();
                                    } else {
                                        // Built on the application context; the view references
                                        // below are looked up by id and cached on the ball, which
                                        // then serves as the progress bar's end listener and as
                                        // its own click listener.
                                        BallWindow newBall = new BallWindow(mibeRaApplication);
                                        floatWindows2.ballWindow = newBall;
                                        newBall.status = status;
                                        newBall.playIcon = (ImageView) newBall.findViewById(2131231207);
                                        BallWindow iconBall = (BallWindow) floatWindows2.ballWindow;
                                        iconBall.playingIcon = (ImageView) iconBall.findViewById(2131231197);
                                        BallWindow markBall = (BallWindow) floatWindows2.ballWindow;
                                        markBall.markIcon = (ImageView) markBall.findViewById(2131231069);
                                        BallWindow progressBall = (BallWindow) floatWindows2.ballWindow;
                                        RoundCapProgressBar roundCapProgressBar = (RoundCapProgressBar) progressBall.findViewById(2131230866);
                                        progressBall.progressBar = roundCapProgressBar;
                                        roundCapProgressBar.setPlayEndListener((BallWindow) floatWindows2.ballWindow);
                                        ((BallWindow) floatWindows2.ballWindow).setOnClickListener((BallWindow) floatWindows2.ballWindow);
                                        ((BallWindow) floatWindows2.ballWindow).setOnLongClickListener(new BallLongClickListener((BallWindow) floatWindows2.ballWindow));
                                        ((BallWindow) floatWindows2.ballWindow).touchState = new BallState((BallWindow) floatWindows2.ballWindow);
                                        // Initial icon alphas follow the status: 2 shows only the
                                        // mark icon, while 1 stops the progress animation and
                                        // shows only the play icon.
                                        if (((BallWindow) floatWindows2.ballWindow).status == 2) {
                                            ((BallWindow) floatWindows2.ballWindow).playIcon.setAlpha(0.0f);
                                            ((BallWindow) floatWindows2.ballWindow).playingIcon.setAlpha(0.0f);
                                            ((BallWindow) floatWindows2.ballWindow).progressBar.setAlpha(0.0f);
                                            ((BallWindow) floatWindows2.ballWindow).markIcon.setAlpha(1.0f);
                                        } else if (((BallWindow) floatWindows2.ballWindow).status == 1) {
                                            ((BallWindow) floatWindows2.ballWindow).progressBar.stopAnimation(true);
                                            ((BallWindow) floatWindows2.ballWindow).playIcon.setAlpha(1.0f);
                                            ((BallWindow) floatWindows2.ballWindow).playingIcon.setAlpha(0.0f);
                                            ((BallWindow) floatWindows2.ballWindow).progressBar.setAlpha(0.0f);
                                            ((BallWindow) floatWindows2.ballWindow).markIcon.setAlpha(0.0f);
                                        }
                                        ((BallWindow) floatWindows2.ballWindow).stateController = new BallSnapper((BallWindow) floatWindows2.ballWindow);
                                        // The touch scale tag of 0.9f and the click animation give
                                        // this view its pressed feedback.
                                        BallWindow touchBall = (BallWindow) floatWindows2.ballWindow;
                                        ViewAnimUtils.setTag(touchBall, R.id.torviria_vcore_viewtouchlistener_scale_rom14, 0.9f);
                                        ViewAnimUtils.setClickAnimation(touchBall, 1, false);
                                        // Any pending auto-hide is cancelled before one is queued
                                        // three seconds out, and snapEnabled is set so the
                                        // snapper's next check takes the snapping path.
                                        final BallSnapper ballSnapper2 = ((BallWindow) floatWindows2.ballWindow).stateController;
                                        ballSnapper2.handler.removeCallbacks(ballSnapper2.autoHideTask);
                                        ballSnapper2.snapEnabled = true;
                                        Handler handler2 = ballSnapper2.handler;
                                        TaskDispatcher autoHideTask = ballSnapper2.autoHideTask;
                                        handler2.postDelayed(autoHideTask, 3000L);
                                        // The location is written into the object held by
                                        // DEFAULT_POSITION itself, so that object carries these
                                        // coordinates after this call; index 0 is x and index 1 is
                                        // y.
                                        WindowPosition position = WindowPosition.DEFAULT_POSITION;
                                        int[] initialPosition = AppUtils.getFloatBallLocation();
                                        position.positionX = initialPosition[0];
                                        position.positionY = initialPosition[1];
                                        // The drag listener gets the shared windows holder and the
                                        // application before being attached.
                                        BallDragListener dragListener = new BallDragListener();
                                        dragListener.windows = floatWindows2;
                                        dragListener.application = mibeRaApplication;
                                        ((BallWindow) floatWindows2.ballWindow).setWindowDragListener(dragListener);
                                        ((BallWindow) floatWindows2.ballWindow).setAlpha(0.0f);
                                        // The ball is already fully transparent when added, so it
                                        // becomes visible only through the fade spring below.
                                        WindowHelper.addWindow(mibeRaApplication, (BallWindow) floatWindows2.ballWindow, position);
                                        BallWindow addedBall = (BallWindow) floatWindows2.ballWindow;
                                        if (addedBall != null) {
                                            try {
                                                // Both scale springs head to 1.0f with the stiffness
                                                // computed for frequency 0.6 and the damping ratio
                                                // 0.6.
                                                float firstStiffness = AppUtils.stiffnessFromFrequency(0.6f);
                                                SpringAnimation firstAnim = new SpringAnimation(addedBall, DynamicAnimation.SCALE_X);
                                                SpringForce firstForce = new SpringForce(1.0f);
                                                // A non-positive stiffness throws here; the catch
                                                // below logs it, and because no spring has started
                                                // yet, the ball stays added at alpha 0.
                                                if (firstStiffness <= 0.0f) {
                                                    throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                                                }
                                                firstForce.setStiffness(firstStiffness);
                                                // The second spring reuses the damping ratio so both
                                                // axes settle alike.
                                                float dampingRatio = 0.6f;
                                                firstForce.setDampingRatio(dampingRatio);
                                                firstAnim.setSpring(firstForce);
                                                float secondStiffness = AppUtils.stiffnessFromFrequency(0.6f);
                                                SpringAnimation secondAnim = new SpringAnimation(addedBall, DynamicAnimation.SCALE_Y);
                                                SpringForce secondForce = new SpringForce(1.0f);
                                                if (secondStiffness <= 0.0f) {
                                                    throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                                                }
                                                secondForce.setStiffness(secondStiffness);
                                                secondForce.setDampingRatio(dampingRatio);
                                                secondAnim.setSpring(secondForce);
                                                // The fade spring targets 1.0f using the lower
                                                // frequency 0.25 rather than the 0.6 used for scale.
                                                SpringAnimation fadeInAnim = AppUtils.createSpringAnim(addedBall, 1.0f, AppUtils.stiffnessFromFrequency(0.25f));
                                                // All three springs start together on the same view.
                                                firstAnim.start();
                                                secondAnim.start();
                                                fadeInAnim.start();
                                            } catch (Exception e) {
                                                LogUtil.e("AnimUtil", "startHideAnim:" + e.getMessage(), e);
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Type 2 applies whatever next status was stored during a countdown, if a ball
                    // exists.
                    BallWindow nextBall = (BallWindow) AppWindows.windows.ballWindow;
                    if (nextBall != null) {
                        nextBall.applyNextStatus();
                        return;
                    }
                    return;
                }
                // Type 1 starts the ball's countdown for the event's play time; with no ball the
                // event is dropped.
                int playTime = event.playTime;
                BallWindow countdownBall = (BallWindow) AppWindows.windows.ballWindow;
                if (countdownBall != null) {
                    countdownBall.startCountdown(playTime);
                    return;
                }
                return;
            default:
                NoteHelper$Error error = (NoteHelper$Error) this.payload;
                // Dereferencing type throws NullPointerException when it is null, before any
                // lookup.
                String str = error.type;
                str.getClass();
                // 65535 is the largest char value and matches no case below, so it acts as the
                // no-match marker.
                char index = 65535;
                // A one-character string's hashCode equals its character code, so cases 48 to 56
                // are the digits '0' to '8' and equals confirms the whole string. For example "3"
                // hashes to 51 and becomes index 3, while "10" hashes outside that range and keeps
                // the marker.
                switch (str.hashCode()) {
                    case 48:
                        if (str.equals("0")) {
                            index = 0;
                            break;
                        }
                        break;
                    case 49:
                        if (str.equals("1")) {
                            index = 1;
                            break;
                        }
                        break;
                    case 50:
                        if (str.equals("2")) {
                            index = 2;
                            break;
                        }
                        break;
                    case 51:
                        if (str.equals("3")) {
                            index = 3;
                            break;
                        }
                        break;
                    case 52:
                        if (str.equals("4")) {
                            index = 4;
                            break;
                        }
                        break;
                    case 53:
                        if (str.equals("5")) {
                            index = 5;
                            break;
                        }
                        break;
                    case 54:
                        if (str.equals("6")) {
                            index = 6;
                            break;
                        }
                        break;
                    case 55:
                        if (str.equals("7")) {
                            index = 7;
                            break;
                        }
                        break;
                    case 56:
                        if (str.equals("8")) {
                            index = 8;
                            break;
                        }
                        break;
                }
                // Each index picks one string resource; the resource ids are mapped as written
                // here, not in index order.
                switch (index) {
                    case 0:
                        string = MibeRaApplication.instance.getString(2131624066);
                        break;
                    case 1:
                        string = MibeRaApplication.instance.getString(2131624067);
                        break;
                    case 2:
                        string = MibeRaApplication.instance.getString(2131624068);
                        break;
                    case 3:
                        // Types 3 and 4 format the error's playTime into their message.
                        string = MibeRaApplication.instance.getString(2131624069, Integer.valueOf(error.playTime));
                        break;
                    case 4:
                        string = MibeRaApplication.instance.getString(2131624070, Integer.valueOf(error.playTime));
                        break;
                    case 5:
                        string = MibeRaApplication.instance.getString(2131624074);
                        break;
                    case 6:
                        string = MibeRaApplication.instance.getString(2131624073);
                        break;
                    case 7:
                        string = MibeRaApplication.instance.getString(2131624071);
                        break;
                    case 8:
                        string = MibeRaApplication.instance.getString(2131624072);
                        break;
                    default:
                        // Unknown types yield an empty string, which the check below turns into no
                        // message.
                        string = "";
                        break;
                }
                if (!TextUtils.isEmpty(string)) {
                    // Only a non-empty message is posted as on-screen text.
                    WindowHelper.postText(string);
                    return;
                }
                return;
        }
    }
}
