/*
 * Drives the sliding of a floating window. It measures the display to set the slide bounds,
 * derives friction and velocity limits from the size passed in, and wires two scrollers and three
 * value animators to the SlideStep, SlideAnimListener and update-listener objects. New positions
 * go through targetX and targetY into notifyPositionChanged, which moves each registered ball
 * window. isIdle, finishAnim and cancelAnim share the set of animations and the isRunning flag:
 * end callbacks call finishAnim only when isIdle holds and isRunning is set, finishAnim clears the
 * flag, and cancelAnim stops everything and sets it again.
 */
package anim.handler;

import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import app.floatball.anim.BallWindowHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.vivo.renmevex.xfc.floatball.BallWindow;

import helper.ToStringHelper;
import reflect.ReflectionCache;
import scroll.OverScroller2;
import log.Logger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class WaterSlideHelper {
    private static final float DEFAULT_SCROLL_FRICTION = 0.1f;
    public float downX;
    public float downY;
    public FlingAnimation edgeAnimX;
    public FlingAnimation edgeAnimY;
    public boolean enabled = true;
    public final Context mContext;
    public int mEdgeMargin;
    public final float mFrictionFactor;
    public final float mMaxVelocity;
    public final float mMinEscapeVelocity;
    public final float mMinVelocity;
    public WindowManager mWindowManager;
    public final ValueAnimator slideAnimator;
    public float startX;
    public float startY;
    /**
     * Window position last computed for each axis. SlideStep and applyFriction write it, and
     * SlideStep forwards the pair to notifyPositionChanged.
     */
    public int targetX;
    public int targetY;
    public final View view;
    public final ReflectionCache windowAnimReflector;
    public final ValueAnimator xAnimator;
    public final FloatValueHolder xTracker;
    public final OverScroller2 xSpring;
    public final SlideStep xSpringStep;
    public final ValueAnimator yAnimator;
    public final FloatValueHolder yTracker;
    public final OverScroller2 ySpring;
    public final SlideStep ySpringStep;
    public boolean isDragging = false;
    public boolean isFlinging = false;
    /**
     * Volatile so that writes are seen across threads. It starts true, finishAnim clears it, and
     * the end of cancelAnim sets it again.
     */
    public volatile boolean isRunning = true;
    public final ArrayList pendingActions = new ArrayList();
    /**
     * Holders of the windows that notifyPositionChanged moves; null entries are skipped and later
     * pruned.
     */
    public final ArrayList ballWindows = new ArrayList();
    public final ArrayList cancelables = new ArrayList();
    public float lastRawX;
    public float lastRawY;
    public VelocityTracker velocityTracker = null;
    public float navBarHeight = 0.0f;
    public float minX = 0.0f;
    public float minY = 0.0f;
    public float maxX = 0.0f;
    public float maxY = 0.0f;
    public int screenHeightCorrected = 0;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public boolean hasLayoutParams = false;
    /**
     * Together with hasLayoutParams, makes finishAnim destroy the root animation leash and reapply
     * layoutParams; finishAnim then resets it.
     */
    public boolean rootAnimated = false;
    public float friction = 0.1f;
    public WindowManager.LayoutParams layoutParams = null;
    public final int screenWidth;
    public final int screenHeight;
    public final float density;

    /**
     * i and i2 are the caller's width and height and feed the physics scaling, while the slide
     * bounds come from the display's real metrics.
     */
    public WaterSlideHelper(Context context, View view, WindowManager windowManager, final int i, final int i2) {
        new FloatBallHandler(this, 0);
        this.mContext = context;
        this.mWindowManager = windowManager;
        this.screenWidth = i;
        this.screenHeight = i2;
        this.density = context.getResources().getDisplayMetrics().density;
        // 10 dp rounded to whole pixels, e.g. density 2.75 gives (int)(27.5 + 0.5) = 28.
        this.mEdgeMargin = (int) ((this.density * 10.0f) + 0.5f);
        Logger.d("width: " + i + ", height: " + i2 + ", density: " + this.density);
        // The navigation bar height is reserved only when the setting reads 0, which is also the
        // value used when the setting is absent. getIdentifier returns 0 for an unknown resource,
        // which leaves navBarHeight at 0.
        if (Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0) {
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                this.navBarHeight = resources.getDimensionPixelSize(identifier);
            }
        }
        Logger.d("NavigationBarHeight: " + this.navBarHeight);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (this.mWindowManager == null) {
            this.mWindowManager = (WindowManager) context.getSystemService("window");
        }
        this.mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int i4 = displayMetrics.widthPixels;
        int i5 = displayMetrics.heightPixels;
        this.screenHeightCorrected = i5;
        WindowManager windowManager2 = this.mWindowManager;
        // Width is forced to the shorter side for rotations 0 and 2 and to the longer side for 1
        // and 3. For example, real metrics 2400 wide by 1080 high at rotation 0 give width 1080
        // and screenHeightCorrected 2400.
        int rotation = (windowManager2 == null || windowManager2.getDefaultDisplay() == null) ? 0 : this.mWindowManager.getDefaultDisplay().getRotation();
        if (rotation == 0 || rotation == 2) {
            if (i4 > i5) {
                this.screenHeightCorrected = i4;
                i4 = i5;
            }
        } else if (i4 < i5) {
            this.screenHeightCorrected = i4;
            i4 = i5;
        }
        this.minX = 0.0f;
        this.minY = 0.0f;
        this.maxX = i4;
        // The bottom bound stops above the navigation bar, e.g. 2400 − 126 = 2274 pixels.
        this.maxY = this.screenHeightCorrected - this.navBarHeight;
        Logger.d("init sliding range:(" + this.minX + "-" + this.minY + "-" + this.maxX + "-" + this.maxY + ")");
        float frictionConfig = SlideFrictionConfig.frictionBase;
        float f2 = SlideFrictionConfig.frictionBase;
        CastLog.i("WaterSlideUtils", "friction=" + f2);
        // Physics parameters are scaled by the given size relative to a reference of 1339200
        float f3 = (((float) ((i * i2) - 1339200)) * (-9.23403E-7f)) + f2;
        this.friction = f3;
        // At the default base, products above about 3.43 million make the value non-positive, and
        // 0.1 is used instead.
        if (f3 <= 0.0f) {
            this.friction = DEFAULT_SCROLL_FRICTION;
        }
        float frictionFactorConfig = SlideFrictionConfig.frictionFactorBase;
        float frictionFactorScale = SlideFrictionConfig.frictionFactorScale;
        CastLog.i("WaterSlideUtils", "frictionfactor=" + frictionFactorConfig + " , frictionfactor_factor=" + frictionFactorScale);
        // This offset uses the width squared, not width times height. Width 1080 gives 1166400 −
        // 1339200 = −172800, so with default properties mFrictionFactor ≈ (11.1 − 0.628) × 0.1 ≈
        // 1.047, mMinEscapeVelocity ≈ 46.1, mMaxVelocity ≈ 7930.8 and mMinVelocity ≈ 47.4.
        float d = (i * i) - 1339200;
        this.mFrictionFactor = ((d * 3.633061E-6f) + frictionFactorConfig) * frictionFactorScale;
        this.mMinEscapeVelocity = (d * 2.270663E-5f) + 50.0f;
        this.mMaxVelocity = (d * (-7.5688766E-4f)) + 7800.0f;
        this.mMinVelocity = (d * 1.5137753E-5f) + 50.0f;
        CastLog.i("WaterSlideAnimCallbackHelper", "params > mFriction: " + this.friction + ", mFrictionFactor: " + this.mFrictionFactor + ", mMinEscapeVelocity: " + this.mMinEscapeVelocity + ", mMaxVelocity: " + this.mMaxVelocity + ", mMinVelocity: " + this.mMinVelocity);
        ValueAnimator valueAnimator = new ValueAnimator();
        this.slideAnimator = valueAnimator;
        // slideAnimator runs for 220 ms with a linear interpolator; it gets an update listener but
        // no end listener.
        valueAnimator.setDuration(220L).setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new SlideAnimatorUpdateListener(this, 0));
        this.view = view;
        this.windowAnimReflector = new ReflectionCache(view);
        // Layout params are only taken over when the view offers all required methods
        boolean z = false;
        // z is set only when all three names from ReflectionCache.METHOD_NAMES appear among the
        // view's public methods; any exception during the scan leaves it false.
        try {
            Method[] methods = this.windowAnimReflector.target.getClass().getMethods();
            ArrayList arrayList = new ArrayList();
            for (Method method : methods) {
                arrayList.add(method.getName());
            }
            String[] strArr = ReflectionCache.METHOD_NAMES;
            boolean found = true;
            for (int i3 = 0; i3 < 3; i3++) {
                if (!arrayList.contains(strArr[i3])) {
                    found = false;
                    break;
                }
            }
            z = found;
        } catch (Exception e) {
        }
        // Only window-manager layout params are kept, because finishAnim passes them to
        // WindowManager.updateViewLayout.
        if (z && (view.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            this.layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
            this.hasLayoutParams = true;
        }
        this.xTracker = new FloatValueHolder();
        this.yTracker = new FloatValueHolder();
        OverScroller2 overScroller2 = new OverScroller2(context);
        this.xSpring = overScroller2;
        // Both inner scrollers of xSpring get friction × xFactor and both of ySpring get friction
        // × yFactor, though SlideStep reads only xSpring.scrollerX and ySpring.scrollerY.
        double d2 = this.friction * SlideFrictionConfig.xFactor;
        overScroller2.scrollerX.physics.friction = d2;
        overScroller2.scrollerY.physics.friction = d2;
        this.xSpringStep = new SlideStep(this, 0);
        OverScroller2 overScroller22 = new OverScroller2(context);
        this.ySpring = overScroller22;
        double d4 = this.friction * SlideFrictionConfig.yFactor;
        overScroller22.scrollerX.physics.friction = d4;
        overScroller22.scrollerY.physics.friction = d4;
        this.ySpringStep = new SlideStep(this, 1);
        ValueAnimator valueAnimator2 = new ValueAnimator();
        this.xAnimator = valueAnimator2;
        valueAnimator2.addUpdateListener(new SlideAnimatorUpdateListener(this, 1));
        // Each axis animator reports its end to SlideAnimListener, which finishes the slide once
        // isIdle holds.
        valueAnimator2.addListener(new SlideAnimListener(this, 0));
        ValueAnimator valueAnimator3 = new ValueAnimator();
        this.yAnimator = valueAnimator3;
        valueAnimator3.addUpdateListener(new SlideAnimatorUpdateListener(this, 2));
        valueAnimator3.addListener(new SlideAnimListener(this, 1));
    }

    /**
     * Runs when a slide comes to rest. If the view supports the window-animation methods and a
     * root animation is active, it destroys the animation leash by reflection and reapplies
     * layoutParams. It then prunes null pending actions and clears isRunning, so repeated end
     * callbacks do not finish again.
     */
    public final void finishAnim() {
        if (this.hasLayoutParams && this.rootAnimated) {
            ReflectionCache reflectionCache = this.windowAnimReflector;
            try {
                ConcurrentHashMap methodCache = reflectionCache.methodCache;
                // The Method is looked up once and cached by name. A lookup or invoke failure is
                // swallowed, and updateViewLayout below still runs.
                Method method = (Method) methodCache.get("destroyRootWindowAnimationLeash");
                if (method == null) {
                    method = View.class.getMethod("destroyRootWindowAnimationLeash", (Class<?>[]) null);
                    methodCache.put("destroyRootWindowAnimationLeash", method);
                }
                method.invoke(reflectionCache.target, (Object[]) null);
            } catch (Exception e) {
            }
            this.mWindowManager.updateViewLayout(this.view, this.layoutParams);
            this.rootAnimated = false;
        }
        for (int i = 0; i < this.pendingActions.size(); i++) {
            if (this.pendingActions.get(i) != null) {
                ToStringHelper.cast(this.pendingActions.get(i));
                throw null;
            }
        }
        ArrayList arrayList = this.pendingActions;
        float f = SlideFrictionConfig.frictionBase;
        // Walking backwards keeps the remaining indices valid while null entries are removed.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (arrayList.get(size) == null) {
                arrayList.remove(size);
            }
        }
        this.isRunning = false;
        Logger.d("anim end!");
    }

    /**
     * Moves each non-null ball window to (i, i2). While a window's isTouchDown is set, it also
     * reschedules a delayed message carrying the same coordinates.
     */
    public final void notifyPositionChanged(int i, int i2) {
        for (int i3 = 0; i3 < this.ballWindows.size(); i3++) {
            if (this.ballWindows.get(i3) != null) {
                BallWindowHolder ballWindowHolder = (BallWindowHolder) this.ballWindows.get(i3);
                int status = BallWindow.DEFAULT_STATUS;
                BallWindow ballWindow = ballWindowHolder.window;
                ballWindow.moveTo(i, i2);
                if (ballWindow.isTouchDown.get()) {
                    Handler delayedHideCallback = ballWindow.delayedHideCallback;
                    // Removing the pending message 1000 before posting a new one 100 ms out means
                    // only the last position of a quick series is delivered.
                    delayedHideCallback.removeMessages(1000);
                    int[] iArr = {i, i2};
                    Message obtainMessage = delayedHideCallback.obtainMessage();
                    obtainMessage.obj = iArr;
                    obtainMessage.what = 1000;
                    delayedHideCallback.sendMessageDelayed(obtainMessage, 100L);
                }
            }
        }
        ArrayList arrayList = this.ballWindows;
        float f = SlideFrictionConfig.frictionBase;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (arrayList.get(size) == null) {
                arrayList.remove(size);
            }
        }
    }

    /**
     * Stops every fling, scroller and value animator, including slideAnimator, recycles the
     * velocity tracker and clears the drag and fling flags. isRunning is false while the animators
     * are cancelled, so the end callbacks that ValueAnimator.cancel delivers see it unset and skip
     * finishAnim. It is set to true again at the end, ready for the next slide.
     */
    public final void cancelAnim() {
        this.isRunning = false;
        FlingAnimation springAnimation = this.edgeAnimX;
        if (springAnimation != null && springAnimation.isRunning()) {
            springAnimation.cancel();
        }
        FlingAnimation springAnimation2 = this.edgeAnimY;
        if (springAnimation2 != null && springAnimation2.isRunning()) {
            springAnimation2.cancel();
        }
        OverScroller2 overScroller2 = this.xSpring;
        if (overScroller2 != null && !overScroller2.isFinished()) {
            this.xSpring.abortAnimation();
        }
        OverScroller2 overScroller22 = this.ySpring;
        if (overScroller22 != null && !overScroller22.isFinished()) {
            this.ySpring.abortAnimation();
        }
        ValueAnimator valueAnimator = this.xAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.xAnimator.cancel();
        }
        ValueAnimator valueAnimator2 = this.yAnimator;
        if (valueAnimator2 != null && valueAnimator2.isRunning()) {
            this.yAnimator.cancel();
        }
        ValueAnimator valueAnimator3 = this.slideAnimator;
        if (valueAnimator3 != null && valueAnimator3.isRunning()) {
            this.slideAnimator.cancel();
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            // recycle returns the tracker to the platform pool, so the field is nulled to keep it
            // from being used afterwards.
            velocityTracker.clear();
            velocityTracker.recycle();
            this.velocityTracker = null;
        }
        this.isDragging = false;
        this.isFlinging = false;
        this.isRunning = true;
        CastLog.i("WaterSlideAnimCallbackHelper", "anim cancel!");
        for (Object obj : this.cancelables) {
            ToStringHelper.cast(obj);
        }
    }

    /**
     * True only when no edge fling, scroller or axis animator is running. A null member counts as
     * idle, and slideAnimator is not checked.
     */
    public final boolean isIdle() {
        FlingAnimation springAnimation = this.edgeAnimX;
        if (springAnimation != null && springAnimation.isRunning()) {
            return false;
        }
        FlingAnimation springAnimation2 = this.edgeAnimY;
        if (springAnimation2 != null && springAnimation2.isRunning()) {
            return false;
        }
        OverScroller2 overScroller2 = this.xSpring;
        if (overScroller2 != null && !overScroller2.isFinished()) {
            return false;
        }
        OverScroller2 overScroller22 = this.ySpring;
        if (overScroller22 != null && !overScroller22.isFinished()) {
            return false;
        }
        ValueAnimator valueAnimator = this.xAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return false;
        }
        ValueAnimator valueAnimator2 = this.yAnimator;
        return valueAnimator2 == null || !valueAnimator2.isRunning();
    }

    /**
     * Moves the target halfway from f2 toward f on the axis chosen by i (0 minX, 1 maxX, 2 minY,
     * otherwise maxY). For ordinary finite inputs the power term is multiplied by zero, so the
     * divisor is 2. It returns without change when f equals f2 or when f2 lies exactly on the
     * chosen bound.
     */
    public final void applyFriction(float f, float f2, int i) {
        float abs;
        if (f == f2) {
            return;
        }
        float f3 = f - f2;
        if (i == 0) {
            abs = Math.abs(f2 - this.minX);
        } else if (i == 1) {
            abs = Math.abs(f2 - this.maxX);
        } else if (i == 2) {
            abs = Math.abs(f2 - this.minY);
        } else {
            abs = Math.abs(f2 - this.maxY);
        }
        if (abs == 0.0f) {
            return;
        }
        // Example with i = 0, f = 300, f2 = 200 and offsetX = 20: f3 = 100, abs2 = 50, targetX =
        // (int)(250 − 20 + 0.5) = 230. The + 0.5 rounds half up only for non-negative sums;
        // negative sums are truncated toward zero.
        float abs2 = f3 / ((((float) Math.pow(Math.abs(f3) / abs, 2.0d)) * 0.0f) + 2.0f);
        if (i == 0) {
            this.targetX = (int) (((f2 + abs2) - this.offsetX) + 0.5f);
        } else if (i == 1) {
            this.targetX = (int) (((f2 + abs2) - this.offsetX) + 0.5f);
        } else if (i == 2) {
            this.targetY = (int) (((f2 + abs2) - this.offsetY) + 0.5f);
        } else {
            this.targetY = (int) (((f2 + abs2) - this.offsetY) + 0.5f);
        }
    }

    /**
     * Accepts two corners in any order and swaps each pair so that min ≤ max, e.g. (500, 0, 100,
     * 800) gives minX 100 and maxX 500. Equal x or equal y values throw IllegalArgumentException,
     * whose message says each axis's bounds must differ.
     */
    public final void setSlidingRange(float f, float f2, float f3, float f4) {
        if (f == f3 || f2 == f4) {
            throw new IllegalArgumentException("左右边界不可相同，上下边界不可相同");
        }
        if (f > f3) {
            float tmp = f3;
            f3 = f;
            f = tmp;
        }
        if (f2 > f4) {
            float tmp = f4;
            f4 = f2;
            f2 = tmp;
        }
        this.minX = f;
        this.minY = f2;
        this.maxX = f3;
        this.maxY = f4;
        Logger.d("set sliding range:(" + this.minX + "-" + this.minY + "-" + this.maxX + "-" + this.maxY + ")");
    }
}
