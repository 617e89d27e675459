/*
 * Turns a drag-to-close target into a panel that grows when a touch enters its range and shrinks
 * when the touch leaves, while switching between three Lottie animations (idle, open, close).
 * Entering cancels any running shrink and pending timers, then animates expandView's layout height
 * up to this view's height over 500 ms. Leaving stops a running expansion and shrinks the panel to
 * about 1 dp over 100 ms. If no expansion was running, it also plays the open animation, and after
 * 200 ms on the main thread it sets readyToClose and swaps to the close animation. Timer
 * subscriptions are kept in fields so that re-entry or detaching can dispose them; detaching also
 * stops every animator and Lottie animation.
 */
package com.vivo.renmevex.xfc.floatball;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.renmevex.R;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.RoundOutlineProvider;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import listener.AnimatorEndListener;
import app.floatball.anim.AnimationStateListener;
import app.floatball.anim.HeightAnimationListener;

public class CloseView extends TouchRangeLayout {

    public static final  int          INITIAL_STATE   = 0;
    /**
     * Cleared every time the touch leaves the range, and set to true only by the close-hint timer
     * callback in scheduleCloseHint.
     */
    public               boolean      readyToClose    = false;
    public final         Context      context;
    public               ConstraintLayout container;
    public View expandView; // 展开的view
    public LottieAnimationView  idleAnimation;
    public LottieAnimationView  openAnimation;
    public LottieAnimationView  closeAnimation;
    public ImageView            iconView;
    public ValueAnimator        expandAnimator;  // 展开
    public ValueAnimator        shrinkAnimator;  // 退化
    /**
     * Subscription to the 200 ms close-hint timer; disposing it before it fires keeps readyToClose
     * false and the close animation hidden.
     */
    public LambdaObserver closeObserver;   // 处理进入超出时关闭
    /**
     * Subscription to the 100 ms timer started with each shrink; onTouchInRange and
     * onDetachedFromWindow dispose it.
     */
    public LambdaObserver shrinkObserver;



    /**
     * Each constructor assigns context before calling initViews, because initViews inflates the
     * layout through that field.
     */
    public CloseView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.window_drag_close, this, true);
        container = findViewById(R.id.container);
        expandView= findViewById(R.id.expandView);
        TextView tip = findViewById(R.id.tip);
        iconView = findViewById(R.id.iconView);
        idleAnimation = findViewById(R.id.idleAnimation);
        openAnimation = findViewById(R.id.openAnimation);
        closeAnimation = findViewById(R.id.closeAnimation);

        float targetRadius = AppUtils.dpToPx(18f);
        // With no container in the layout, no rounded clipping is applied; otherwise the
        // container's children are clipped to an 18 dp corner radius.
        if (container != null) {
            if (targetRadius < 0) {
                targetRadius = 0;
            }
            container.setClipToOutline(true);
            container.setOutlineProvider(new RoundOutlineProvider(targetRadius));
        }
    }

    public final void onTouchInRange() {
        // 触发展开动画，同时需要停止之前收折的动画监听
        if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
            shrinkAnimator.cancel();
        }
        if (shrinkObserver != null && !shrinkObserver.isDisposed()) {
            shrinkObserver.dispose();
            shrinkObserver = null;
        }

        // Disposing here cancels a close hint scheduled by an earlier exit, so readyToClose cannot
        // flip to true after the touch has come back in.
        if (closeObserver != null && !closeObserver.isDisposed()) {
            closeObserver.dispose();
            closeObserver = null;
        }

        // 展开View的动画，曲线是 0.2 0.5 0.3 1，时长 500ms
        PathInterpolator interpolator = new PathInterpolator(0.2f, 0.5f, 0.3f, 1f);

        ViewGroup.LayoutParams params = expandView.getLayoutParams();
        // Grows from the current height to this view's measured height; for example, after a
        // shrink to 3 px inside a 300 px view, the animator yields ints from 3 to 300 over 500 ms.
        expandAnimator = ValueAnimator.ofInt(params.height, getHeight());
        expandAnimator.setInterpolator(interpolator);
        expandAnimator.setDuration(500);
        expandAnimator.addUpdateListener(new HeightAnimationListener(this, params, 0));
        // Shown before start so the panel is visible from the first animated height.
        expandView.setVisibility(View.VISIBLE);
        expandAnimator.start();
        // Attached after start(); end and cancel callbacks, which come later, still reach it.
        expandAnimator.addListener(new AnimationStateListener(this, 1));
    }

    public final void onTouchOutOfRange() {
        // Cleared first, so readyToClose stays false for at least the 200 ms before any close hint
        // fires.
        readyToClose = false;
        // An expansion still in progress is cancelled and the shrink starts from its partial
        // height; this branch schedules no close hint.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            // 先停止展开动画，再触发收折
            if (expandAnimator != null && expandAnimator.isRunning()) expandAnimator.cancel();
            startShrink();
        } else {
            // Otherwise any playing idle animation is stopped, and both sub-branches then shrink
            // and schedule the close hint.
            if (idleAnimation != null && idleAnimation.isAnimating()) {
                // idle动画仍在播放时先停止
                idleAnimation.cancelAnimation();
                startShrink();
                scheduleCloseHint();
            } else {
                startShrink();
                scheduleCloseHint();
            }
        }
    }

    // 200ms之后变拖动关闭动画
    public final void scheduleCloseHint() {
        // 切换一次idle和open的显示
        resetAnimations(openAnimation, idleAnimation);
        // 用rxjava配置一个监听，200ms后触发
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // The 200 ms delay ends on the main thread, which owns the views. The callback below runs
        // only if closeObserver has not been disposed by then.
        Observable<Long> closeHintObservable = Observable.timer(200L, unit, mainScheduler());
        // Fires once after the delay: marks the view ready and replaces the open animation with
        // the close animation, which resetAnimations last rewound to progress 0.
        Consumer<Long> onNext = aLong -> {
            readyToClose = true;
            closeAnimation.setVisibility(View.VISIBLE);
            openAnimation.cancelAnimation();
            openAnimation.setVisibility(View.GONE);

            closeAnimation.playAnimation();
        };
        // Functions.ON_ERROR_MISSING sends any timer error to RxJava's global error handler
        // instead of handling it here.
        LambdaObserver<Long> observer = new LambdaObserver<>(onNext, Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        // Disposing the previous subscription keeps at most one close hint pending.
        if (closeObserver != null && !closeObserver.isDisposed()) {
            closeObserver.dispose();
        }
        closeHintObservable.subscribe(observer);
        closeObserver = observer;
    }


    /**
     * @param visible 是否为可见
     * @param needAnimation 隐藏时是否切换到关闭动画
     */
    public final void animateAlpha(boolean visible, boolean needAnimation, AnimatorEndListener listener) {
        // 透明度动画，曲线是 0.65 0 0.35 1，时长 200ms
        float startAlpha;
        float endAlpha;
        // visible fades alpha from 0 to 1; otherwise alpha goes from 1 to 0, and with
        // needAnimation the close animation starts first so it plays during the 200 ms fade.
        if (visible) {
            startAlpha = 0f;
            endAlpha = 1f;
        } else {

            if (needAnimation) {
                // 切换到关闭动画
                openAnimation.setVisibility(View.GONE);
                idleAnimation.setVisibility(View.GONE);
                closeAnimation.setVisibility(View.VISIBLE);
                closeAnimation.playAnimation();
            }

            startAlpha = 1f;
            endAlpha = 0f;
        }
        PathInterpolator interpolator = new PathInterpolator(0.65f, 0.0f, 0.35f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha);
        animator.setInterpolator(interpolator);
        animator.setDuration(200);
        // listener may be null, in which case the fade runs with no end callback.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * 收折动画，时长 100ms
     */
    public final void startShrink() {
        PathInterpolator interpolator = new PathInterpolator(0.2f, 0.5f, 0.3f, 1f);
        ViewGroup.LayoutParams params = expandView.getLayoutParams();
        // Target is 1 dp rounded to whole pixels: at density 2.75, (int)(2.75 + 0.5) = 3 px.
        shrinkAnimator = ValueAnimator.ofInt(params.height,
                (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        shrinkAnimator.setInterpolator(interpolator);
        shrinkAnimator.setDuration(100);
        shrinkAnimator.addUpdateListener(new HeightAnimationListener(this, params, 1));
        shrinkAnimator.start();

        // 100ms后触发
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Same 100 ms as the shrink animation; the subscription is stored so re-entry or detaching
        // can dispose it.
        Observable<Long> observable = Observable.timer(100L, unit, mainScheduler());
        Consumer<Long> onNext = aLong -> {
        };
        LambdaObserver<Long> observer = new LambdaObserver<>(onNext, Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        observable.subscribe(observer);
        shrinkObserver = observer;
    }

    /**
     * The timers' callbacks touch views, so they run on the main thread.
     */
    public static Scheduler mainScheduler() {
        // Each call builds a new Handler on the main Looper and uses its post method as the
        // Executor, so scheduled work is queued on the main thread's message queue.
        return Schedulers.from(new Handler(Looper.getMainLooper())::post);
    }

    /**
     * 重置动画参数。切换idle和open的显示状态。
     */
    public final void resetAnimations(LottieAnimationView hideView, LottieAnimationView showView) {
        // The parameter named hideView is the one shown and restarted from 0, and showView is
        // stopped, rewound and hidden; scheduleCloseHint passes (openAnimation, idleAnimation), so
        // open plays and idle disappears.
        closeAnimation.setVisibility(View.GONE);
        closeAnimation.setProgress(0);
        iconView.setVisibility(View.GONE);
        showView.setVisibility(View.GONE);
        showView.cancelAnimation();
        showView.setProgress(0);
        hideView.cancelAnimation();
        hideView.setProgress(0);
        hideView.setVisibility(View.VISIBLE);
        hideView.playAnimation();
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在View从窗口中移除时释放资源
        if (closeObserver != null && !closeObserver.isDisposed()) {
            closeObserver.dispose();
            closeObserver = null;
        }
        if (idleAnimation != null && idleAnimation.isAnimating()) {
            idleAnimation.cancelAnimation();
        }
        if (openAnimation != null && openAnimation.isAnimating()) {
            openAnimation.cancelAnimation();
        }
        if (closeAnimation != null && closeAnimation.isAnimating()) {
            closeAnimation.cancelAnimation();
        }

        // Both height animators are cancelled so no resize keeps running once the view is off the
        // window.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
            shrinkAnimator.cancel();
        }
        if (shrinkObserver != null && !shrinkObserver.isDisposed()) {
            shrinkObserver.dispose();
            shrinkObserver = null;
        }
    }
}
