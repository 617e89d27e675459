/*
 * Animates the floating ball window and cross-fades groups of views. animateToX runs a 300 ms
 * animator over an int "positionX" value, from the window's current x to the target, and
 * BallMoveListener moves the window to that value on each frame. crossFadeViews drives the first
 * view of each list with an alpha spring, and AlphaUpdateListener copies the spring's value onto
 * the remaining views. An instance keeps the window, a handler, the snap and hide flags, and one
 * auto-hide task built with selector 8.
 */
package app.floatball.anim;

import R.TaskDispatcher;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.xfc.floatball.BallWindow;

import java.util.LinkedList;

/**
 * 球吸附 handler
 */
public final class BallSnapper {
    public final BallWindow window;
    /**
     * Both margins are converted from dp to pixels once, when the class loads: 20 dp here and 15
     * dp on the next line.
     */
    public static final float SNAP_MARGIN = AppUtils.dpToPx(20.0f);
    public static final float EDGE_MARGIN = AppUtils.dpToPx(15.0f);

    public final Handler handler = new Handler();
    public boolean snapEnabled = true;
    /**
     * Set whenever the auto-hide task is queued again.
     */
    public boolean hidePending;
    public final TaskDispatcher autoHideTask = new TaskDispatcher(this, 8);

    static {
        AppUtils.dpToPx(15.0f);
    }

    public BallSnapper(BallWindow window) {
        this.window = window;
    }

    /**
     * 动画移动到指定 x 坐标
     */
    public static void animateToX(BallWindow window, int positionX) {
        //！检查 window 是否附加到窗口管理器
        if(!window.isAttachedToWindow()) return;
        // 获取当前窗口位置
        int startX = window.getParams().x;
        // The y coordinate is read once, so every frame puts the window back on this same
        // horizontal line.
        int startY = window.getParams().y;
        //！如果当前 x 坐标和目标 x 坐标相同，不执行动画
        if(startX == positionX) return;

        /*
         创建插值器，使用贝塞尔曲线函数
         0.25f, 0.1f, 0.25f, 1.0f分别代表第一个控制点的X、Y和第二个控制点的X、Y
         */
        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        /*
         使用 ofPropertyValuesHolder 和 ofInt 创建 ValueAnimator
         用于创建一个基于属性值持有者的 ValueAnimator 对象 from-to
         */
        ValueAnimator snapAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("positionX", startX, positionX));
        snapAnimator.setInterpolator(interpolator);
        // Together with the curve above, the 300 ms duration sets the pace of each snap; an equal
        // start and target return earlier, so no animator is created.
        snapAnimator.setDuration(300L);
        snapAnimator.addUpdateListener(new BallMoveListener(window, startY));
        snapAnimator.start();
    }

    /**
     * Both lists lose their head: pollFirst removes the first view, which gets its own spring, and
     * only the views left in the list follow that spring's value.
     */
    public static void crossFadeViews(LinkedList aliveView, LinkedList killView) {
        // 创建 aliveView 的弹跳动画
        SpringAnimation springAnimAlive = AppUtils.createSpringAnim((View)aliveView.pollFirst(), 1.0f, AppUtils.stiffnessFromFrequency(0.25f));
        // The mirror listener is attached only when views remain after the poll; with a single
        // view, the spring animates that view alone.
        if(!aliveView.isEmpty()) springAnimAlive.addUpdateListener(new AlphaUpdateListener(aliveView, 0));
        // 创建 killView 的消失动画
        SpringAnimation springAnimKill = AppUtils.createSpringAnim((View)killView.pollFirst(), 0.0f, AppUtils.stiffnessFromFrequency(0.25f));
        if(!killView.isEmpty()) springAnimKill.addUpdateListener(new AlphaUpdateListener(killView, 1));

        // 启动 killView 动画
        springAnimKill.start();
        // 设置延迟并启动 aliveView 动画
        MibeRaApplication.getInstance().getMainThreadHandler().postDelayed(new TaskDispatcher(springAnimAlive, 9), 100L);
    }
}
