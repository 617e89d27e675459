/*
 * Wraps a single scrolling child and, as a nested-scrolling parent, translates that child past its
 * scroll edges with damping, then animates it back to rest. Nested scroll callbacks pass
 * unconsumed scroll to moveWithDamping and translateContent, which keep the current offset in
 * moveDistance. onNestedPreScroll takes that offset back first when the child scrolls the other
 * way. A fling is copied onto an OverScroller in onNestedPreFling, and computeScroll steps it;
 * when the child can no longer scroll that way, startOverScroll plays a short bounce. Touch up or
 * cancel calls springBack, and a new touch down stops every running motion.
 */
package com.vivo.animationhelper.view;

import interpolator.SpringBackInterpolator;
import spring.FlingInterpolator;
import spring.SpringUpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import anim.helper.AnimLog;

import com.vivo.animationhelper.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.compat.util.DeviceCompatUtils;

import kotlin.reflect.w_2;

import vivo.util.VLog;


/**
 * The LinearLayout orientation chooses the one axis used by the scroll, fling and translation
 * code; only the first child is laid out and moved.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "NestedScrollLayout";

    /**
     * Shared by all instances; given to the OverScroller only when the child is a RecyclerView.
     */
    public static final FlingInterpolator SPRING_FLING_INTERPOLATOR = new FlingInterpolator();

    /**
     * First child, bound in onFinishInflate; every translation is applied to it.
     */
    public View contentView;

    /**
     * Current translation of contentView along the layout axis, in pixels; positive moves it down
     * or right, and zero means at rest.
     */
    public float moveDistance;

    /**
     * Scroller position seen on the previous computeScroll frame; reset to 0 when a fling starts,
     * because every fling starts at 0, so each frame's difference gives that frame's delta.
     */
    public int lastScrollY;

    public int lastScrollX;

    /**
     * One third of the display height, set in onFinishInflate; translateContent ignores larger
     * magnitudes.
     */
    public int maxVerticalDistance;

    public int maxHorizontalDistance;

    public OverScroller scroller;

    /**
     * Lower bound in milliseconds on the overscroll animation's duration.
     */
    public final int minDuration = 65;

    public ValueAnimator springBackAnimator = null;

    public ValueAnimator overScrollAnimator = null;

    /**
     * Set when startOverScroll begins; while it is true, computeScroll starts no further
     * overscroll.
     */
    public boolean isOverScrolling = false;

    public boolean topOverScrollEnable = true;

    public boolean bottomOverScrollEnable = true;

    public boolean leftOverScrollEnable = true;

    public boolean rightOverScrollEnable = true;

    public float downX = 0.0f;

    public float downY = 0.0f;

    /**
     * True from the third move event of a gesture on; before that, each move decides again whether
     * the parent may intercept.
     */
    public boolean hasPassedSlop = false;

    public int moveCount = 0;

    public boolean touchEnabled = true;

    public boolean disallowInterceptEnabled = false;

    /**
     * Records the accepted nested scroll axes for the NestedScrollingParent contract.
     */
    public final NestedScrollingParentHelper nestedScrollingHelper;

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean debugEnabled = AnimLog.debugEnabled;
        VLog.i("AnimHelper_".concat(TAG), "AnimationHelper version code : 1.0.0.6");

        nestedScrollingHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        // Only attributes actually set in the XML are visited, so any other attribute keeps its
        // field default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout,
                defStyleAttr, 0);
        try {
            int indexCount = typedArray.getIndexCount();
            for (int index = 0; index < indexCount; index++) {
                int ratioIndex = typedArray.getIndex(index);
                if (ratioIndex == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowInterceptEnable(typedArray.getBoolean(ratioIndex, false));
                } else if (ratioIndex == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(typedArray.getBoolean(ratioIndex, true));
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a setter throws.
            typedArray.recycle();
        }
    }

    /**
     * Animates from distance back to 0 over 300 ms, and the mode 0 update listener receives the
     * values. A zero distance does nothing, and a request made while an earlier spring-back is
     * still running is dropped rather than restarted.
     */
    public final void springBack(float distance) {
        if (distance == 0) {
            return;
        }

        if (springBackAnimator != null && springBackAnimator.isRunning()) {
            return;
        }

        // The animator is built once and reused; later calls only reset its start and end values.
        if (springBackAnimator == null) {
            springBackAnimator = ValueAnimator.ofFloat(distance, 0);
            springBackAnimator.addUpdateListener(new SpringUpdateListener(this, 0));
            springBackAnimator.setInterpolator(new SpringBackInterpolator());
            springBackAnimator.setDuration(300);
        } else {
            springBackAnimator.setFloatValues(distance, 0);
        }

        springBackAnimator.start();
    }

    /**
     * Halves the unconsumed scroll and subtracts it from the current offset, so the content moves
     * opposite to the scroll at half speed. Example: moveDistance 0 and 40 px of downward scroll
     * give -20, moving the content up; -40 at the top gives +20.
     */
    public final void moveWithDamping(float distance) {
        if (distance == 0) {
            return;
        }

        float realDistance = -0.5f * distance + moveDistance;

        translateContent(realDistance);
    }

    /**
     * Turns the fling's arrival at an edge into a short bounce: it stops the fling and both
     * animators, then animates from offset to 0 through the mode 1 update listener. Direction
     * values come from computeScroll: 1 top, 0 bottom, 3 left, 2 right. Distance is the scroller
     * delta of the frame that reached the edge.
     */
    public final void startOverScroll(int direction, int distance) {
        AnimLog.logDebug(TAG, "overScroll, orientation = " + direction + ", offset = " + distance);
        isOverScrolling = true;
        float offset = distance;

        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }

        if (springBackAnimator != null && springBackAnimator.isRunning()) {
            springBackAnimator.cancel();
        }

        if (overScrollAnimator != null && overScrollAnimator.isRunning()) {
            overScrollAnimator.cancel();
        }

        // Bounds the start offset to 160 px vertically or 120 px horizontally; the top and left
        // directions cap it from above, and the others from below.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (direction == 1) {
                offset = Math.min(160, offset);
            } else {
                offset = Math.max(-160, offset);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            if (direction == 3) {
                offset = Math.min(120, offset);
            } else {
                offset = Math.max(-120, offset);
            }
        }

        int remainder = 0;
        if (getOrientation() == LinearLayout.VERTICAL) {
            remainder = scroller.getFinalY() - scroller.getCurrY();
        } else {
            remainder = scroller.getFinalX() - scroller.getCurrX();
        }

        // Built once, so the end listener is attached only at creation and stays on the reused
        // animator.
        if (overScrollAnimator == null) {
            overScrollAnimator = ValueAnimator.ofFloat(offset, 0);
            overScrollAnimator.addUpdateListener(new SpringUpdateListener(this, 1));
            overScrollAnimator.setInterpolator(new LinearInterpolator());
            overScrollAnimator.addListener(new OverScrollEndListener(this));
        } else {
            overScrollAnimator.setFloatValues(offset, 0);
        }

        float t;
        if (getOrientation() == LinearLayout.VERTICAL) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            t = Math.abs(((float) remainder) / dm.heightPixels);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            t = Math.abs(((float) remainder) / dm.widthPixels);
        }

        // The remaining distance as a fraction of the screen size, times 2000 and raised to 0.44,
        // sets the duration, never below minDuration. Example: t = 0.5 gives 1000^0.44 ≈ 20, so 65
        // ms is used.
        long duration = Math.max(minDuration, (long) Math.pow(2000 * t, 0.44));
        overScrollAnimator.setDuration(duration);
        overScrollAnimator.start();
    }

    /**
     * Steps the fling started in onNestedPreFling once per frame and watches for the child
     * reaching an edge. An overscroll starts only when none is running, the frame moves toward an
     * edge, the child cannot scroll further that way, and the translation is zero or already on
     * that edge's side. ListView is checked through ListViewCompat, and other views through
     * canScrollVertically or canScrollHorizontally.
     */
    @Override
    public final void computeScroll() {
        if (scroller != null && !scroller.isFinished() && scroller.computeScrollOffset()) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                int y = scroller.getCurrY();
                int deltaY = y - lastScrollY;
                lastScrollY = y;

                if (!isOverScrolling && deltaY < 0 && moveDistance >= 0) {
                    // scroll to top
                    boolean isScrollable = (contentView instanceof ListView) ? ListViewCompat
                            .canScrollList(((ListView) contentView), -1) : contentView
                            .canScrollVertically(-1);
                    if (!isScrollable) {
                        startOverScroll(1, deltaY);
                    }
                }

                if (!isOverScrolling && deltaY > 0 && moveDistance <= 0) {
                    // scroll to bottom
                    boolean isScrollable = (contentView instanceof ListView) ? ListViewCompat
                            .canScrollList(((ListView) contentView), 1) : contentView
                            .canScrollVertically(1);
                    if (!isScrollable) {
                        startOverScroll(0, deltaY);
                    }
                }
            } else {
                int x = scroller.getCurrX();
                int deltaX = x - lastScrollX;
                lastScrollX = x;

                if (!isOverScrolling && deltaX < 0 && moveDistance >= 0) {
                    // scroll to left
                    boolean isScrollable = (contentView instanceof ListView) ? ListViewCompat
                            .canScrollList(((ListView) contentView), -1) : contentView
                            .canScrollHorizontally(-1);
                    if (!isScrollable) {
                        startOverScroll(3, deltaX);
                    }
                }

                if (!isOverScrolling && deltaX > 0 && moveDistance <= 0) {
                    // scroll to right
                    boolean isScrollable = (contentView instanceof ListView) ? ListViewCompat
                            .canScrollList(((ListView) contentView), 1) : contentView
                            .canScrollHorizontally(1);
                    if (!isScrollable) {
                        startOverScroll(2, deltaX);
                    }
                }
            }
            // Requests another frame so this method keeps running until the scroller finishes.
            invalidate();
        }
    }

    /**
     * Stores distance in moveDistance and applies it as contentView's translation unless a rule
     * rejects it. A rejected value is not clamped; the previous translation stays. Positive values
     * are refused if either the left or top switch is off, and negative ones if either the right
     * or bottom switch is off, whatever the orientation. Example: a 2400 px tall screen gives
     * maxVerticalDistance 800, so 801 is ignored.
     */
    public final void translateContent(float distance) {
        if ((!leftOverScrollEnable || !topOverScrollEnable) && distance > 0) {
            return;
        }

        if ((!rightOverScrollEnable || !bottomOverScrollEnable) && distance < 0) {
            return;
        }

        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance) > maxVerticalDistance) {
                return;
            }
        } else {
            if (Math.abs(distance) > maxHorizontalDistance) {
                return;
            }
        }

        moveDistance = distance;
        if (contentView != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
        }
    }

    /**
     * Watches each gesture before normal dispatch. Down stops all motion and records the start
     * point, early moves decide whether the parent may intercept, and up or cancel springs the
     * content back. While touch is enabled, every event then reaches super.dispatchTouchEvent;
     * while disabled, events are consumed here.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the fling and both animators freezes the content at its current
                // translation under the finger.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                if (springBackAnimator != null && springBackAnimator.isRunning()) {
                    springBackAnimator.cancel();
                }

                if (overScrollAnimator != null && overScrollAnimator.isRunning()) {
                    overScrollAnimator.cancel();
                }

                moveCount = 0;
                hasPassedSlop = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float offsetX = ev.getRawX() - downX;
                float offsetY = ev.getRawY() - downY;

                // A horizontal layout keeps the gesture when the drag is at least as wide as it is
                // tall; a vertical layout keeps it only when the drag is strictly taller than
                // wide. Example: horizontal, offsetX 12 and offsetY 5 forbid interception.
                if (!hasPassedSlop && disallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(offsetX) < Math.abs(offsetY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                if (++moveCount > 2) {
                    hasPassedSlop = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // moveDistance holds whatever translation the gesture left, and springBack ignores
                // zero.
                springBack(moveDistance);
                if (disallowInterceptEnabled) {
                    // Releases the parent at the end of each gesture so the next gesture starts
                    // without the request.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops both animators and the fling so nothing keeps updating the view after it leaves the
     * window.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (springBackAnimator != null && springBackAnimator.isRunning()) {
            springBackAnimator.cancel();
        }

        if (overScrollAnimator != null && overScrollAnimator.isRunning()) {
            overScrollAnimator.cancel();
        }

        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * Runs once after inflation. It binds contentView to the first child, which must exist, sets
     * up the child's spring effect and this layout's OverScroller, and sets both translation
     * limits to one third of the display size.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        contentView = getChildAt(0);
        if (contentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }

        // For a RecyclerView, this looks up spring-effect methods on OverScroller by reflection
        // and stores them in static fields of other classes. It then reaches the RecyclerView's
        // private fling scroller through the mViewFlinger and mScroller fields and passes it to
        // DeviceCompatUtils.setSpringEffect. Each step catches its own exception, so a missing
        // method or field only logs an error.
        if (contentView instanceof RecyclerView) {
            // turn on the platform spring effect of the child through reflection, where it exists
            Context context = getContext();
            boolean debugEnabled = AnimLog.debugEnabled;
            VLog.i("AnimHelper_".concat("SpringEffectHelper"), "AnimationHelper version code : 1.0.0.6");
            if (!(contentView instanceof AbsListView) && !(contentView instanceof ScrollView)
                    && !(contentView instanceof HorizontalScrollView)) {
                if (contentView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) contentView;
                    if (recyclerView != null) {
                        try {
                            Class<?> scrollerClass = Class.forName("android.widget.OverScroller");
                            DeviceCompatUtils.setSpringEffectMethod = scrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);
                            w_2.d = scrollerClass.getMethod("setSpringEffectParam", Context.class,
                                    double.class, double.class, double.class, double.class, double.class,
                                    double.class);
                        } catch (Exception e) {
                            AnimLog.logError("SpringEffectHelper", "initMethod fail e: " + e);
                            e.printStackTrace();
                        }
                        try {
                            Field flingerField = recyclerView.getClass().getDeclaredField("mViewFlinger");
                            flingerField.setAccessible(true);
                            Object flinger = flingerField.get(recyclerView);
                            Field scrollerField = flinger.getClass().getDeclaredField("mScroller");
                            scrollerField.setAccessible(true);
                            Object flingerScroller = scrollerField.get(flinger);
                            // The reflected value is used only when it really is an OverScroller.
                            if (flingerScroller instanceof OverScroller) {
                                DeviceCompatUtils.setSpringEffect(context, (OverScroller) flingerScroller);
                            }
                        } catch (Exception e) {
                            AnimLog.logError("SpringEffectHelper", "flinger exception : " + e);
                        }
                    }
                }
            } else {
                try {
                    if (contentView instanceof AbsListView) {
                        Class<?> viewClass = Class.forName("android.widget.AbsListView");
                        DeviceCompatUtils.setSpringEffectMethod = viewClass.getMethod("setSpringEffect", boolean.class);
                        w_2.c = viewClass.getMethod("setEdgeEffect", boolean.class);
                    } else if (contentView instanceof ScrollView) {
                        Class<?> viewClass = Class.forName("android.widget.ScrollView");
                        DeviceCompatUtils.setSpringEffectMethod = viewClass.getMethod("setSpringEffect", boolean.class);
                        w_2.c = viewClass.getMethod("setEdgeEffect", boolean.class);
                    } else if (contentView instanceof HorizontalScrollView) {
                        Class<?> viewClass = Class.forName("android.widget.HorizontalScrollView");
                        DeviceCompatUtils.setSpringEffectMethod = viewClass.getMethod("setMaterialSpringEffect", boolean.class);
                        w_2.c = viewClass.getMethod("setEdgeEffect", boolean.class);
                    }
                } catch (Exception e) {
                    AnimLog.logError("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
                    e.printStackTrace();
                }
                Method springEffectMethod = DeviceCompatUtils.setSpringEffectMethod;
                if (springEffectMethod != null) {
                    try {
                        springEffectMethod.invoke(contentView, Boolean.TRUE);
                    } catch (Exception e) {
                        AnimLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    }
                }
                Method edgeEffectMethod = w_2.c;
                if (edgeEffectMethod != null) {
                    try {
                        edgeEffectMethod.invoke(contentView, Boolean.FALSE);
                    } catch (Exception e) {
                        AnimLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    }
                }
            }
        }

        // Created only if not already set; a RecyclerView child gets the shared fling interpolator
        // and the same setSpringEffect call as its own scroller.
        if (scroller == null) {
            if (contentView instanceof RecyclerView) {
                scroller = new OverScroller(getContext(), SPRING_FLING_INTERPOLATOR);
                DeviceCompatUtils.setSpringEffect(getContext(), scroller);
            } else {
                scroller = new OverScroller(getContext());
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // Integer division: a 1080 x 2400 display gives limits of 800 vertically and 360
        // horizontally.
        maxVerticalDistance = dm.heightPixels / 3;
        dm = new DisplayMetrics();
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        maxHorizontalDistance = dm.widthPixels / 3;
    }

    /**
     * Positions only contentView, at the padding plus its margins and at its measured size; other
     * children are measured but not laid out here. The cast requires layout params that carry
     * margins, which LinearLayout's own params do.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // 只摆放第一个子view（contentView）

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentView
                .getLayoutParams();
        contentView.layout(getPaddingLeft() + mlp.leftMargin, getPaddingTop() + mlp.topMargin,
                getPaddingLeft() + mlp.leftMargin + contentView.getMeasuredWidth(),
                getPaddingTop() + mlp.topMargin + contentView.getMeasuredHeight());
    }

    /**
     * After LinearLayout measures normally, each child is measured again against the full specs
     * minus its own margins, ignoring space taken by siblings.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 这里对LinearLayout的所有子view进行测量，不管方向是竖直还是水平
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public final boolean onNestedFling(@NonNull View target, float velocityX, float velocityY,
            boolean consumed) {

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Starts a fling from 0 on this layout's scroller with the child's velocity, which
     * computeScroll follows to find the edge. Returns true, so the child does not fling, only when
     * velocity and translation share a sign on the layout axis, e.g. velocityY > 0 while
     * moveDistance > 0.
     */
    @Override
    public final boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        AnimLog.logDebug(TAG, "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = " +
                moveDistance);
        if (getOrientation() == LinearLayout.VERTICAL) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (velocityY > 0 && moveDistance > 0) {
                // scroll to bottom
                return true;
            }
            if (velocityY < 0 && moveDistance < 0) {
                // scroll to top
                return true;
            }
        } else {
            if (velocityX > 0 && moveDistance > 0) {
                // scroll to right
                return true;
            }
            if (velocityX < 0 && moveDistance < 0) {
                // scroll to left
                return true;
            }
        }

        return false;
    }

    /**
     * Before the child scrolls, this takes back any translation the scroll direction would undo
     * and reports that amount in consumed. Example: moveDistance 30 with dy 50 consumes 30 and
     * resets the translation to 0, leaving 20 for the child. With dy 10, it consumes 10 and leaves
     * the translation at 20. Scroll in the translation's own direction is left wholly to the
     * child.
     */
    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        AnimLog.logDebug(TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy);
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                // scroll to bottom
                if (dy > moveDistance) {
                    // The int cast drops the fraction of moveDistance, so consumed can be up to
                    // one pixel less than the translation removed.
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(-dy + moveDistance);
                }

                return;
            }

            if (dy < 0 && moveDistance < 0) {
                // scroll to top
                if (dy < moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(-dy + moveDistance);
                }
            }
        } else {
            if (dx > 0 && moveDistance > 0) {
                // scroll to right
                if (dx > moveDistance) {
                    consumed[0] = (int) (consumed[0] + moveDistance);
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(-dx + moveDistance);
                }

                return;
            }

            if (dx < 0 && moveDistance < 0) {
                // scroll to left
                if (dx < moveDistance) {
                    consumed[0] = (int) (consumed[0] + moveDistance);
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(-dx + moveDistance);
                }
            }
        }
    }

    /**
     * Only the part the child could not consume reaches moveWithDamping, so the content moves only
     * once the child is at an edge.
     */
    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        AnimLog.logDebug(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " +
                dyUnconsumed);
        if (getOrientation() == LinearLayout.VERTICAL) {
            moveWithDamping(dyUnconsumed);
        } else {
            moveWithDamping(dxUnconsumed);
        }
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target,
                                       int axes) {
        nestedScrollingHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Accepts a nested scroll only on the axis matching the orientation; on the other axis, the
     * child scrolls without calling back here.
     */
    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target,
                                       int axes) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target) {
        AnimLog.logDebug(TAG, "onStopNestedScroll");
        nestedScrollingHelper.onStopNestedScroll(target);
    }

    /**
     * translateContent checks this together with the right switch, so turning it off also blocks
     * negative horizontal translation.
     */
    public void setBottomOverScrollEnable(boolean enabled) {
        bottomOverScrollEnable = enabled;
    }

    /**
     * When enabled, the parent is asked not to intercept touch events while a drag follows this
     * layout's orientation, and is allowed to intercept them again otherwise and when the gesture
     * ends.
     */
    public void setDisallowInterceptEnable(boolean enabled) {
        AnimLog.logDebug(TAG, "setDisalowInterceptEnable, enable = " + enabled);
        disallowInterceptEnabled = enabled;
    }

    /**
     * translateContent checks this together with the top switch, so turning it off blocks every
     * positive translation, vertical as well as horizontal.
     */
    public void setLeftOverScrollEnable(boolean enabled) {
        leftOverScrollEnable = enabled;
    }

    public void setRightOverScrollEnable(boolean enabled) {
        rightOverScrollEnable = enabled;
    }

    public void setTopOverScrollEnable(boolean enabled) {
        topOverScrollEnable = enabled;
    }

    /**
     * When disabled, all touch events are consumed without being dispatched.
     */
    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

}
