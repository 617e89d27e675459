/*
 * Floating ball that sends play, mark or stop commands and can be dragged and flung around the
 * screen work area. Each touch event goes through handleTouchEvent, which tracks a drag threshold
 * in touchState and drives slideHelper's follow, edge friction, fling and rollback animations.
 * Drags are reported back through onTouchDown, which sets wasDragged so the click that ends a drag
 * is ignored. Commands go over AOA when it is active, otherwise as text messages on the PC
 * channel. status picks which icon shows, nextStatus queues the status applied when a countdown
 * stops, and stateController's three-second auto-hide timer is restarted by clicks and touch
 * releases.
 */
package com.vivo.renmevex.xfc.floatball;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import app.floatball.anim.BallSnapper;
import app.floatball.anim.BallWindowHolder;
import app.floatball.anim.ProgressAnimListener;

import listener.AnimatorEndListener;

import ball.FloatBall;

import app.floatball.window.BallState;

import androidx.dynamicanimation.animation.FlingAnimation;

import log.Logger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import reflect.ReflectionCache;

import floatball.AppWindows;

import holder.FloatWindows;

import anim.handler.SlideFrictionConfig;
import anim.handler.SlideStateCallback;
import anim.handler.SlideTouchListener;
import anim.handler.FloatBallHandler;
import anim.handler.WaterSlideHelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceControl;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.LongValueHolder;
import com.vivo.renmevex.xfc.core.BaseWindow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;


public class BallWindow extends BaseWindow implements View.OnClickListener, FloatBall {
    public static final int DEFAULT_STATUS = 0;
    /**
     * Holds the handler, auto-hide task, hidePending flag and window that the click and touch
     * handlers restart or cancel.
     */
    public BallSnapper stateController;
    /**
     * Drag-threshold state for handleTouchEvent; when null, that stage is skipped and the event
     * only drives slideHelper.
     */
    public BallState touchState;
    /**
     * Created anew on each attach; handleTouchEvent dereferences it without a check, so touch
     * handling relies on the view having been attached.
     */
    public WaterSlideHelper slideHelper;
    public RoundCapProgressBar progressBar;
    public ImageView playingIcon;
    public ImageView playIcon;
    public ImageView markIcon;
    public int status;
    /**
     * -1 means nothing is queued; applyNextStatus takes only 0, 1 or 2.
     */
    public int nextStatus = -1;
    /**
     * 46 dp in pixels, passed to slideHelper as both width and height.
     */
    public final int ballSize = (int) AppUtils.dpToPx(46.0F);
    /**
     * Set by startCountdown and cleared by applyNextStatus; onClick stops a countdown only after
     * it has run 1500 ms.
     */
    public boolean isCountingDown = false;
    public long countdownStartTime = 0;
    public final FloatBallHandler delayedHideCallback = new FloatBallHandler(this, 9);
    public final AtomicBoolean isTouchDown = new AtomicBoolean(false);
    /**
     * Set while a drag is reported and read-and-cleared by onClick, so a click that ends a drag
     * sends nothing.
     */
    public final AtomicBoolean wasDragged = new AtomicBoolean(false);

    /**
     * Each list groups the views faded in or out together for one ball state; the playing list
     * pairs the icon with the progress bar.
     */
    private LinkedList<View> getCanMarkList() {
        LinkedList<View> views = new LinkedList<>();
        views.add(markIcon);
        return views;
    }

    private LinkedList<View> getCanPlayList() {
        LinkedList<View> views = new LinkedList<>();
        views.add(playIcon);
        return views;
    }

    private LinkedList<View> getPlayingList() {
        LinkedList<View> views = new LinkedList<>();
        views.add(playingIcon);
        views.add(progressBar);
        return views;
    }

    @Override
    final public void onTouchDown(BaseWindow window, MotionEvent event) {
        super.onTouchDown(window, event);
        if (!wasDragged.get()) {
            wasDragged.set(true);
        }
    }

    @Override
    final public void hide() {
        // Also removes any pending auto-hide post so it does not run after the window is removed.
        super.hide();
        stateController.handler.removeCallbacks(stateController.autoHideTask);
    }

    @Override
    public int getLayoutRes() {
        // BaseWindow.initView inflates whatever id this returns into the ball during construction.
        return 2131427384;
    }

    // Status 1 means the ball offers "play", status 2 offers "mark".
    public final void applyNextStatus() {
        // Any other queued value, including -1, leaves status unchanged; the queue is cleared
        // either way.
        isCountingDown = false;
        int next = nextStatus;
        if (next == 0 || next == 1 || next == 2) {
            status = next;
        }
        nextStatus = -1;
        // Cross-fades between the icon for the resulting status and the playing views;
        // startCountdown passes the same pairs in the other order. Status 0 changes no views.
        if (status == 2) {
            BallSnapper.crossFadeViews(getCanMarkList(), getPlayingList());
        } else if (status == 1) {
            BallSnapper.crossFadeViews(getCanPlayList(), getPlayingList());
        }
    }

    public final void startCountdown(int duration) {
        // duration serves as both the progress maximum and the animator length in milliseconds, so
        // the animated value falls linearly by one per millisecond; e.g. 15000 empties the bar
        // over 15 seconds.
        float max = duration;
        progressBar.setMaxProgress(max);
        progressBar.setProgress(max);
        // Stops any earlier animator before the field is replaced with a new one.
        progressBar.stopAnimation(false);
        progressBar.progressAnimator = ValueAnimator.ofFloat((int) progressBar.maxProgress, 0f).setDuration((int) progressBar.maxProgress);
        progressBar.progressAnimator.setInterpolator(new LinearInterpolator());
        progressBar.progressAnimator.addUpdateListener(new ProgressAnimListener(progressBar, 1));
        progressBar.progressAnimator.addListener(new AnimatorEndListener(progressBar, 4));
        progressBar.progressAnimator.start();
        if (status == 1) {
            BallSnapper.crossFadeViews(getPlayingList(), getCanPlayList());
        } else if (status == 2) {
            BallSnapper.crossFadeViews(getPlayingList(), getCanMarkList());
        }
        isCountingDown = true;
        // Elapsed realtime ignores wall-clock changes, which keeps onClick's 1500 ms check
        // consistent.
        countdownStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Swaps between the mark and play icons for the current status; other statuses change nothing.
     */
    public final void switchIcons() {
        if (status == 2) {
            BallSnapper.crossFadeViews(getCanMarkList(), getCanPlayList());
        } else if (status == 1) {
            BallSnapper.crossFadeViews(getCanPlayList(), getCanMarkList());
        }
    }

    public BallWindow(Context context) {
        super(context);
    }

    public BallWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        WindowManager windowManager = getWindowManager();
        int size = ballSize;
        // Ball size serves as both width and height; a fresh helper is built on every attach.
        slideHelper = new WaterSlideHelper(context, this, windowManager, size, size);
        FloatWindows windows = AppWindows.windows;
        Rect workArea = windows.getWorkArea();
        int left = workArea.left;
        int right = workArea.right;
        int top = workArea.top;
        int bottom = workArea.bottom;
        // Limits sliding to the shared work area; onConfigurationChanged resets it when the area
        // changes.
        slideHelper.setSlidingRange(left, top, right, bottom);
        WaterSlideHelper helper = slideHelper;
        BallWindowHolder holder = new BallWindowHolder(this);
        ArrayList ballWindows = helper.ballWindows;
        // contains uses equals, so a duplicate is skipped only when an equal holder is already
        // listed.
        if (!ballWindows.contains(holder)) {
            ballWindows.add(holder);
        }
        // 0 dp: (int)(0 * density + 0.5) is 0, so rollback stops exactly at the sliding range.
        helper.mEdgeMargin = (int) (0 * helper.density + 0.5f);
        // Turns on the edge friction checks in handleTouchEvent's move handling.
        helper.enabled = true;
    }

    @Override
    final public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Null if the helper was never created; failures while cancelling are ignored.
            if (slideHelper != null) {
                slideHelper.cancelAnim();
            }
        } catch (Exception ignored) {
        }
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setNextStatus(int status) {
        nextStatus = status;
    }

    @Override
    final public void onClick(View view) {
        // Restart the auto-hide timer
        BallSnapper stateController = this.stateController;
        Handler handler = stateController.handler;
        Runnable autoHideTask = stateController.autoHideTask;
        handler.removeCallbacks(autoHideTask);
        // Runs before the debounce and drag checks, so even ignored clicks keep the ball up for
        // another three seconds.
        stateController.hidePending = true;
        handler.postDelayed(autoHideTask, 3000L);
        // Read and cleared before the debounce check so a drag flag never carries over to a later
        // click.
        boolean wasDragged = this.wasDragged.get();
        this.wasDragged.set(false);

        // Shared singleton timestamp of the last accepted click, updated only when a click passes;
        // e.g. with clicks at 1000, 1300 and 1600 ms the second is dropped and the third passes,
        // being 600 ms after 1000.
        LongValueHolder lastClick = LongValueHolder.INSTANCE;
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick.value < 500L) {
            return;
        }
        lastClick.value = now;

        // Comes after the timestamp update, so a drag release still starts the 500 ms window.
        if (wasDragged) return;

        // A click in the first 1500 ms of a countdown does not stop it and falls through to resend
        // play or mark below.
        if (isCountingDown && SystemClock.elapsedRealtime() - countdownStartTime > 1500) {
            if (AoaCommandSender.isAoaActive()) {
                AoaCommandSender.getInstance().sendFloatBall("stop");
            } else {
                PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("FLOAT_BALL_STOP");
            }
            // Ends the countdown state and applies any status queued with setNextStatus.
            applyNextStatus();
            return;
        }

        // Status 0 sends nothing.
        if (status == 1) {
            if (AoaCommandSender.isAoaActive()) {
                AoaCommandSender.getInstance().sendFloatBall("play");
            } else {
                PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("FLOAT_BALL_PLAY");
            }
        } else if (status == 2) {
            if (AoaCommandSender.isAoaActive()) {
                AoaCommandSender.getInstance().sendFloatBall("mark");
            } else {
                PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("FLOAT_BALL_MARK");
            }
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads the stored ball position; moveTo ignores it while the view is detached.
        int[] position = AppUtils.getFloatBallLocation();
        moveTo(position[0], position[1]);

        int x = position[0];
        int y = position[1];

        FloatWindows instance = AppWindows.windows;
        Rect workArea = instance.getWorkArea();

        WaterSlideHelper helper = slideHelper;
        // slideHelper is null until the first attach.
        if (helper != null) {
            helper.setSlidingRange(workArea.left, workArea.top, workArea.right, workArea.bottom);
        }
    }


    /**
     * Two stages share each event: touchState decides whether the gesture is a drag, then
     * slideHelper moves the window and animates it on release.
     */
    public final void handleTouchEvent(MotionEvent event) {
        BallState ballState = touchState;
        if (ballState != null && event != null) {
            int action = event.getAction();
            BaseWindow window = ballState.window;
            // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
            if (action != 0) {
                if (action == 2) {
                    // Offset from the down point; e.g. a move of (7, 7) gives 98 > 91 and starts a
                    // drag, while (9, 3) gives 90 and does not.
                    int dx = (int) (event.getRawX() - ballState.positionX);
                    int dy = (int) (event.getRawY() - ballState.positionY);
                    if (!ballState.dragging) {
                        // squared distance a move must exceed to count as a drag
                        ballState.dragging = dx * dx + dy * dy > 91;
                    } else {
                        // Only moves after the one that crossed the threshold are forwarded, each
                        // as onTouchDown.
                        window.onTouchDown(window, event);
                    }
                } else if (action == 1 || action == 3) {
                    // Touch-up is reported only for drags, and the flag is reset on both up and
                    // cancel.
                    if (ballState.dragging) {
                        window.onTouchUp(window, event);
                    }
                    ballState.dragging = false;
                }
            } else {
                ballState.dragging = false;
                int posX = window.getParams().x;
                // Raw screen coordinates are stored because the window itself moves under the
                // finger.
                ballState.positionX = event.getRawX();
                ballState.positionY = event.getRawY();
            }
        }
        WaterSlideHelper helper = slideHelper;

        int action = event.getActionMasked();
        if (action == 0) {
            // A new touch cancels any running fling or rollback so the finger takes over.
            helper.cancelAnim();
        }

        if (helper.velocityTracker == null) {
            helper.velocityTracker = VelocityTracker.obtain();
        }
        // Multi-touch events are not tracked; each single-pointer event is copied into screen
        // coordinates before being added, and the copy is recycled.
        if (event.getPointerCount() <= 1) {
            MotionEvent obtain = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getRawX(), event.getRawY(), event.getMetaState());
            helper.velocityTracker.addMovement(obtain);
            obtain.recycle();
        }

        helper.lastRawX = event.getRawX();
        helper.lastRawY = event.getRawY();

        switch (event.getAction()) {
            case 0: {
                // Finger offset from the window origin, e.g. raw x 300 with params x 260 gives 40,
                // so a later move to 350 places the window at 310.
                helper.offsetX = Math.abs(event.getRawX() - getParams().x);
                helper.offsetY = Math.abs(event.getRawY() - getParams().y);

                // When layout params are present, each down requests the root window animation
                // leash through a cached reflective lookup; lookup or call failures are ignored
                // and rootAnimated is set regardless.
                if (helper.hasLayoutParams) {
                    if (!helper.rootAnimated) {
                        int x = helper.layoutParams.x;
                    }
                    int height = helper.layoutParams.height;
                    ReflectionCache reflector = helper.windowAnimReflector;
                    try {
                        Method method = (Method) reflector.methodCache.get("createRootWindowAnimationLeash");
                        if (method == null) {
                            method = View.class.getMethod("createRootWindowAnimationLeash");
                            reflector.methodCache.put("createRootWindowAnimationLeash", method);
                        }
                        SurfaceControl leash = (SurfaceControl) method.invoke(reflector.target);
                    } catch (Exception e) {
                    }
                    helper.rootAnimated = true;
                }

                // Adding 0.5 before truncation rounds to the nearest pixel.
                helper.targetX = (int) (helper.lastRawX - helper.offsetX + 0.5f);
                helper.targetY = (int) (helper.lastRawY - helper.offsetY + 0.5f);
                Logger.debug(">>> ACTION_DOWN");
                Logger.debug("sliding range:(" + helper.minX + "-" + helper.minY + "-" + helper.maxX + "-" + helper.maxY + ")");
                Logger.debug("window current position: (" + helper.targetX + ", " + helper.targetY + ")");
                Logger.debug(">>> ACTION_MOVE");
                isTouchDown.set(true);
                break;
            }
            case 1: {
                Logger.debug(">>> ACTION_UP");
                float unadjustedPx = SlideFrictionConfig.frictionBase;

                // Pixels per second over the tracked movement, capped at mMaxVelocity.
                helper.velocityTracker.computeCurrentVelocity(1000, helper.mMaxVelocity);

                // Each axis is clamped: with a minimum of 50 and maximum of 8000, 30 becomes 0 and
                // -9000 becomes -8000.
                float cappedXVel = helper.velocityTracker.getXVelocity();
                float minVel = helper.mMinVelocity;
                float maxVel = helper.mMaxVelocity;
                float absVel = Math.abs(cappedXVel);
                if (absVel < minVel) {
                    cappedXVel = 0.0f;
                } else if (absVel > maxVel) {
                    cappedXVel = cappedXVel > 0.0f ? maxVel : -maxVel;
                }
                helper.startX = cappedXVel;

                float uncappedY = helper.velocityTracker.getYVelocity();
                float cappedYVel = uncappedY;
                float minVelY = helper.mMinVelocity;
                float maxVelY = helper.mMaxVelocity;
                float absVelY = Math.abs(cappedYVel);
                if (absVelY < minVelY) {
                    cappedYVel = 0.0f;
                } else if (absVelY > maxVelY) {
                    cappedYVel = cappedYVel > 0.0f ? maxVelY : -maxVelY;
                }
                helper.startY = cappedYVel;

                Logger.debug("mXVelocity: " + helper.startX + ", mYVelocity: " + helper.startY);
                helper.isRunning = true;

                float vX = helper.startX;
                float vY = helper.startY;
                float escVel = helper.mMinEscapeVelocity;
                // Compares squared speeds to avoid a square root; e.g. velocities (300, 400) give
                // speed 500 and fling only if the escape velocity is below 500.
                if (vY * vY + vX * vX > escVel * escVel) {
                    Logger.debug("fling start!");

                    // Each fling starts from the window's current target and uses the shared
                    // friction scaled per axis; listener index 0 is X and 1 is Y.
                    helper.xTracker.setValue(helper.targetX);
                    FlingAnimation animX = new FlingAnimation(helper.xTracker);
                    helper.edgeAnimX = animX;
                    animX.setFriction(helper.friction * SlideFrictionConfig.xFactor);
                    animX.setStartVelocity(helper.startX);
                    animX.addUpdateListener(new SlideTouchListener(helper, 0));
                    animX.addEndListener(new SlideStateCallback(helper, 0));


                    helper.yTracker.setValue(helper.targetY);
                    FlingAnimation animY = new FlingAnimation(helper.yTracker);
                    helper.edgeAnimY = animY;
                    float yFactor = SlideFrictionConfig.yFactor;
                    CastLog.i("WaterSlideAnimCallbackHelper", "test_calculate_Y_factor=" + yFactor);
                    animY.setFriction(helper.friction * yFactor);
                    animY.setStartVelocity(helper.startY);
                    animY.addUpdateListener(new SlideTouchListener(helper, 1));
                    animY.addEndListener(new SlideStateCallback(helper, 1));
                    helper.edgeAnimX.start();
                    helper.edgeAnimY.start();
                } else {
                    Logger.debug("rollback start!");

                    // The right and bottom limits are maxX and maxY minus the helper's screenWidth
                    // and screenHeight; a window inside the range gets no rollback animation.
                    float maxXBoundary = helper.maxX - helper.screenWidth;
                    if (helper.targetX > (int) (maxXBoundary + 0.5f)) {
                        // Targets sit mEdgeMargin inside the limit, which onAttachedToWindow sets
                        // to 0.
                        helper.xAnimator.setFloatValues(helper.targetX, (maxXBoundary - helper.mEdgeMargin) + 0.5f);
                        helper.xAnimator.start();
                    } else if (helper.targetX < (int) (helper.minX + 0.5f)) {
                        helper.xAnimator.setFloatValues(helper.targetX, helper.minX + helper.mEdgeMargin + 0.5f);
                        helper.xAnimator.start();
                    }

                    float maxYBoundary = helper.maxY - helper.screenHeight;
                    if (helper.targetY > (int) (maxYBoundary + 0.5f)) {
                        helper.yAnimator.setFloatValues(helper.targetY, (maxYBoundary - helper.mEdgeMargin) + 0.5f);
                        helper.yAnimator.start();
                    } else if (helper.targetY < (int) (helper.minY + 0.5f)) {
                        helper.yAnimator.setFloatValues(helper.targetY, helper.minY + helper.mEdgeMargin + 0.5f);
                        helper.yAnimator.start();
                    }
                }

                // Released at the end of each gesture so the next event obtains a fresh tracker.
                VelocityTracker tracker = helper.velocityTracker;
                if (tracker != null) {
                    tracker.clear();
                    tracker.recycle();
                    helper.velocityTracker = null;
                }
                // Clears the per-axis edge over-scroll flags used in move handling.
                helper.isDragging = false;
                helper.isFlinging = false;
                break;
            }
            case 2: {
                // The window follows the finger minus the offset captured on down.
                int posX = (int) (helper.lastRawX - helper.offsetX + 0.5f);
                helper.targetX = posX;
                helper.targetY = (int) (helper.lastRawY - helper.offsetY + 0.5f);

                // isDragging marks horizontal and isFlinging vertical over-scroll; the finger
                // position where an edge is first crossed becomes the anchor for applyFriction,
                // whose last argument picks the edge: 0 left, 1 right, 2 top, 3 bottom.
                if (helper.enabled) {
                    if (posX < (int) (helper.minX + 0.5f)) {
                        if (!helper.isDragging) {
                            helper.isDragging = true;
                            helper.downX = helper.lastRawX;
                            Logger.debug("edge over scroll > LEFT");
                        }
                        helper.applyFriction(helper.lastRawX, helper.downX, 0);
                    } else if (posX > (int) ((helper.maxX - helper.screenWidth) + 0.5f)) {
                        if (!helper.isDragging) {
                            helper.isDragging = true;
                            helper.downX = helper.lastRawX;
                            Logger.debug("edge over scroll > RIGHT");
                        }
                        helper.applyFriction(helper.lastRawX, helper.downX, 1);
                    } else {
                        // Back inside the range the flag clears, so the next crossing records a
                        // new anchor.
                        helper.isDragging = false;
                    }

                    int posY = helper.targetY;
                    if (posY < (int) (helper.minY + 0.5f)) {
                        if (!helper.isFlinging) {
                            helper.isFlinging = true;
                            helper.downY = helper.lastRawY;
                            Logger.debug("edge over scroll > TOP");
                        }
                        helper.applyFriction(helper.lastRawY, helper.downY, 2);
                    } else if (posY > (int) ((helper.maxY - helper.screenHeight) + 0.5f)) {
                        if (!helper.isFlinging) {
                            helper.isFlinging = true;
                            helper.downY = helper.lastRawY;
                            Logger.debug("edge over scroll > BOTTOM");
                        }
                        helper.applyFriction(helper.lastRawY, helper.downY, 3);
                    } else {
                        helper.isFlinging = false;
                    }
                }
                // Reported even when edge handling is off.
                helper.notifyPositionChanged(helper.targetX, helper.targetY);
                break;
            }
        }
    }

    @Override
    final public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        // On touch down the ball is made fully opaque and the auto-hide task is cancelled, so it
        // stays visible while held.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            BallSnapper stateController = this.stateController;
            stateController.window.setAlpha(1.0f);
            stateController.handler.removeCallbacks(stateController.autoHideTask);
        }
        BallState state = touchState;
        if (state != null) {
            // Once dragging, the gesture is intercepted and no longer reaches child views.
            if (state.dragging) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    final public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        // Auto-hide is rearmed only when the finger lifts or the gesture is cancelled.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restart the auto-hide timer
            BallSnapper stateController = this.stateController;
            Handler handler = stateController.handler;
            Runnable autoHideTask = stateController.autoHideTask;
            handler.removeCallbacks(autoHideTask);
            stateController.hidePending = true;
            handler.postDelayed(autoHideTask, 3000L);
        }
        BallState state = touchState;
        // Non-drag gestures get default handling; drags are consumed here.
        if (state == null || !state.dragging) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
