package com.vivo.springkit.nestedScroll.nestedrefresh;

import refresh.AnimatorEndListener;
import refresh.ContentScrollChangeListener;
import refresh.FloatBallUpdateListener;
import refresh.LoadMoreFooterView;
import refresh.LoadMoreHelper;
import refresh.RefreshHeaderView;
import refresh.RefreshHelper;
import refresh.ScrollableContentView;

import scroll.OverScroller2;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import app.superservice.SpLog;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.ListViewCompat;

import com.vivo.springkit.R;

import java.util.ArrayList;
import java.util.Iterator;

/** Nested scroll refresh and load more layout. */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Status value that ACTION_DOWN restores when the content is at rest but the status is not
     * default.
     */
    public static final int statusDefault = 0;
    /**
     * Extra view parents that requestDisallowParents tells, together with the direct parent,
     * whether they may intercept touch events; null entries are skipped and this class only reads
     * the list.
     */
    public final ArrayList parents;
    /**
     * When false, load-more helper callbacks, the footer's finish and release callbacks and the
     * header's release callback are skipped, while the views are still translated.
     */
    public final boolean animationEnabled;
    /**
     * These four edge flags are set to true in the initializer. Per orientation they gate
     * canRefresh and canLoadMore, decide which offset signs translateContent accepts, and choose
     * in onFinishInflate between a screen-sized drag limit and zero.
     */
    public final boolean canLoadMoreBottom;
    public final boolean canLoadMoreRight;
    public final boolean canRefreshLeft;
    public final boolean canRefreshTop;
    /**
     * Divisor in dampen: with the value 2, each extra pixel of pull past the header or footer
     * threshold moves that view by half a pixel.
     */
    public final float dampingFactor;
    public final RefreshHelper refreshHelper;
    public final LoadMoreHelper loadMoreHelper;
    /**
     * Multiplies the resistance-scaled step in moveByDistance; being -1, it turns a positive
     * unconsumed scroll (toward the content's end) into a move toward the footer side, where
     * moveDistance is negative.
     */
    public final float scrollFactor;
    /**
     * Scales the scroller's current velocity when startOverScroll turns a fling into an
     * overscroll.
     */
    public final float velocityMultiplier;
    /**
     * springCoefficient, springExponent, growthScale and growthExponent together shape the drag
     * resistance in moveByDistance.
     */
    public final float springCoefficient;
    public final float springExponent;
    public final float growthScale;
    public final float growthExponent;
    /**
     * Tracks, as a parent, the nested scroll this layout accepts from its content.
     */
    public final NestedScrollingParentHelper nestedScrollingParentHelper;
    /**
     * Forwards scroll and fling events to parents above this layout; its enabled flag comes from
     * the rl_nested_scrolling_enable attribute.
     */
    public final NestedScrollingChildHelper nestedScrollingChildHelper;
    /**
     * Scratch arrays passed to the child helper's dispatch calls; onNestedScroll reads
     * parentOffsetInWindow after dispatchNestedScroll fills it.
     */
    public final int[] parentOffsetInWindow;
    public final int[] childOffsetInWindow;
    /**
     * Both durations are only exposed through getters in this class.
     */
    public final long cancelRefreshLoadMoreDuration;
    public final long resetContentViewDuration;
    /**
     * Header, content and footer children, assigned by position and type in onFinishInflate; the
     * header and footer may stay null.
     */
    public View refreshView;
    public View contentView;
    public View loadMoreView;

    /**
     * Created in onFinishInflate; runs the shadow flings begun in onNestedPreFling, the overscroll
     * flings of startOverScroll and the springs of onStopNestedScroll.
     */
    public OverScroller2 scroller;
    /**
     * Size of the content along the orientation, taken from its measured size in onLayout.
     */
    public int contentViewLength;
    /**
     * Header and footer sizes along the orientation, taken from their measured sizes in onLayout.
     */
    public float refreshViewLength;
    public float loadMoreViewLength;
    /**
     * Resting coordinate of the header and footer along the orientation, set in onLayout. getY and
     * getX include translation, so any difference from these values means the view has been moved.
     */
    public float refreshViewStart;
    public float loadMoreViewStart;
    /**
     * Positive pull threshold for release-to-refresh; onLayout raises it to at least the header
     * length.
     */
    public float refreshHeaderMaxOffset;
    /**
     * Nonpositive pull threshold for release-to-load-more; onLayout lowers it to at most minus the
     * footer length.
     */
    public float loadMoreFooterMaxOffset;
    /**
     * Signed offset of the content along the orientation: positive shows the header, negative the
     * footer, and zero is rest. Only translateContent writes it.
     */
    public float moveDistance;
    /**
     * Largest offset allowed per edge, set in onFinishInflate to the screen height or width, or to
     * zero when the matching edge flag is false; moveByDistance also uses them as the scale for
     * resistance.
     */
    public int verticalTopLimit;
    public int verticalBottomLimit;
    public int horizontalLeftLimit;
    public int horizontalRightLimit;

    /**
     * Last scroller position seen by computeScroll on each axis, so each frame works on the change
     * since the previous frame; onNestedPreFling resets it to 0 when it starts a fling from 0.
     */
    public int lastVerticalScroll;
    public int lastHorizontalScroll;

    /**
     * Attribute-driven; when true, onNestedPreScroll offers scroll toward the content's end to
     * outer parents first while a touch is in progress.
     */
    public boolean nestedScrollingEnabled = false;
    /**
     * When false, dispatchTouchEvent consumes every event without passing it to children.
     */
    public boolean touchEnabled = true;
    /**
     * When true, a drag along the layout's axis asks the parent chain not to intercept, and the
     * request is lifted on up or cancel.
     */
    public boolean disallowInterceptEnabled = false;
    /**
     * True while the scroller moves content, header and footer directly. startOverScroll and
     * onStopNestedScroll set it; the first move of a touch and the finishing branch of
     * computeScroll clear it.
     */
    public boolean overScrolling = false;
    /**
     * Set once more than two move events arrive; from then on the intercept decision in
     * dispatchTouchEvent is frozen.
     */
    public boolean isDragging;
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE handles it.
     */
    public boolean firstMovePending;
    /**
     * True from the first move until up or cancel.
     */
    public boolean scrollStarted;
    public boolean refreshEnabled = false;
    public boolean loadMoreEnabled = false;
    /**
     * Starts at -1 and is reset to -1 on each ACTION_DOWN; startOverScroll sets it, and
     * onFlingMove reads it to choose the header or footer path.
     */
    public int overScrollDirection = -1; // 0为上方，1为下方，2为左边，3为右边
    /**
     * Refresh phases are negative (-1 swiping, -2 release to refresh, -3 set together with
     * onRefresh) and load-more phases positive (1, 2, 3 likewise), with 0 as default; setStatus
     * makes every later change.
     */
    public int status; // 默认状态
    /**
     * Raw screen coordinates of ACTION_DOWN; move deltas are measured from these, not from the
     * previous event.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Number of move events seen since ACTION_DOWN.
     */
    public int moveEventCount;

    {
        // The initializer runs before each constructor body, so the helpers and defaults exist
        // before attributes are read; the attribute loop may then overwrite refreshHeaderMaxOffset
        // and loadMoreFooterMaxOffset.
        parentOffsetInWindow = new int[2];
        childOffsetInWindow = new int[2];
        canRefreshTop = true;
        canLoadMoreBottom = true;
        canRefreshLeft = true;
        canLoadMoreRight = true;
        cancelRefreshLoadMoreDuration = 200L;
        resetContentViewDuration = 100L;
        animationEnabled = true;
        dampingFactor = 2.0f;
        scrollFactor = -1f;
        velocityMultiplier = 1.0f;
        springCoefficient = 2.5f;
        springExponent = 1f;
        growthScale = 1.0f;
        growthExponent = 1.2f;
        isDragging = false;
        moveEventCount = 0;
        firstMovePending = false;
        scrollStarted = false;
        status = 0;
        parents = new ArrayList();
        // Both helpers receive this layout; this class calls their onPrepare, onMove, onRelease,
        // onRefresh or onLoadMore, onReset and onFinish at the matching phases.
        refreshHelper = new RefreshHelper(this);
        loadMoreHelper = new LoadMoreHelper(this);
        refreshViewLength = 0f;
        loadMoreViewLength = 0f;
        refreshHeaderMaxOffset = 0f;
        loadMoreFooterMaxOffset = 0f;
    }

    public NestedScrollRefreshLoadMoreLayout(final Context context) {
        this(context, null);
    }

    public NestedScrollRefreshLoadMoreLayout(
            final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only the attributes present in the XML; anything absent keeps its initializer or field
     * default.
     */
    public NestedScrollRefreshLoadMoreLayout(
            final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs, R.styleable.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);
        try {
            final int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                final int attr = typedArray.getIndex(i);
                if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    this.nestedScrollingEnabled = typedArray.getBoolean(attr, false);
                } else if (attr
                        == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    this.disallowInterceptEnabled = typedArray.getBoolean(attr, false);
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    this.touchEnabled = typedArray.getBoolean(attr, true);
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    this.refreshEnabled = typedArray.getBoolean(attr, false);
                } else if (attr
                        == R.styleable
                                .NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // getDimension returns pixels; the header threshold keeps only the magnitude,
                    // so -80 and 80 both store 80.
                    final float dimension = typedArray.getDimension(attr, 0f);
                    if (dimension < 0f) {
                        this.refreshHeaderMaxOffset = -dimension;
                    } else {
                        this.refreshHeaderMaxOffset = dimension;
                    }
                } else if (attr
                        == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    this.loadMoreEnabled = typedArray.getBoolean(attr, false);
                } else if (attr
                        == R.styleable
                                .NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    final float dimension = typedArray.getDimension(attr, 0f);

                    // The footer threshold is stored as nonpositive, so 60 and -60 both store -60,
                    // matching the negative moveDistance of a footer pull.
                    if (dimension > 0f) {
                        this.loadMoreFooterMaxOffset = -dimension;
                    } else {
                        this.loadMoreFooterMaxOffset = dimension;
                    }
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading throws.
            typedArray.recycle();
        }
        this.nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        this.nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Enables nested scrolling on the View itself, then sets the separate helper flag from the
        // attribute; the helper flag decides whether this class's dispatch calls reach outer
        // parents.
        setNestedScrollingEnabled(true);
        this.nestedScrollingChildHelper.setNestedScrollingEnabled(this.nestedScrollingEnabled);
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(100L);
        valueAnimator.addUpdateListener(new FloatBallUpdateListener(this, 0));
        valueAnimator.addListener(new AnimatorEndListener(this, 0));
    }

    /**
     * Keeps a pull past the threshold continuous while halving its growth, using (f + threshold) /
     * dampingFactor. With a header threshold of 200, f = 200 gives 200 and f = 300 gives 250; with
     * a footer threshold of -150, f = -200 gives -175. Zero returns at once.
     */
    public final float dampen(final float f) {
        if (f == 0f) {
            return f;
        }
        return (f
                        + (f > 0f
                                ? this.refreshHeaderMaxOffset
                                : this.loadMoreFooterMaxOffset)) / this.dampingFactor;
    }

    /**
     * Load more needs the enabled attribute, a footer child of the footer type, and the edge flag
     * for the orientation: bottom when vertical, right when horizontal.
     */
    public final boolean canLoadMore() {
        return isVertical()
                ? this.loadMoreEnabled && this.loadMoreView != null && this.canLoadMoreBottom
                : this.loadMoreEnabled && this.loadMoreView != null && this.canLoadMoreRight;
    }

    /**
     * True only when load more is possible and the footer's coordinate, translation included,
     * differs from its laid-out start.
     */
    public final boolean isLoadMoreViewMoved() {
        return isVertical()
                ? canLoadMore() && this.loadMoreView.getY() != this.loadMoreViewStart
                : canLoadMore() && this.loadMoreView.getX() != this.loadMoreViewStart;
    }

    /**
     * Runs each frame while invalidate keeps being called. It pulls the next scroller position and
     * either detects that the content hit an edge, or applies the position as the overscroll
     * offset.
     */
    @Override
    public final void computeScroll() {
        // Falls through to the finishing branch when no scroller exists, its animation has ended,
        // or no new offset was computed.
        OverScroller2 overScroller2 = this.scroller;
        if (overScroller2 != null && !overScroller2.isFinished() && this.scroller.computeScrollOffset()) {
            int position;
            if (isVertical()) {
                // position is the scroller's absolute position and diff is this frame's step; for
                // example, 340 after 355 gives -15.
                position = this.scroller.scrollerY.currentPosition;
                int diff = position - this.lastVerticalScroll;
                this.lastVerticalScroll = position;
                // A step toward the start, with the content not pulled toward the footer and
                // unable to scroll further back, means the fling reached the leading edge. The
                // rest of the fling becomes an overscroll toward the header (direction 0).
                if (!this.overScrolling
                        && diff < 0
                        && this.moveDistance >= 0f) {
                    View view = this.contentView;
                    // ListView is checked through ListViewCompat.canScrollList; other views use
                    // canScrollVertically.
                    if (!(view instanceof ListView)
                            ? !view.canScrollVertically(-1)
                            : !ListViewCompat.canScrollList((ListView) view, -1)) {
                        // Returning skips applying this frame's position, which belongs to the
                        // content fling rather than the new overscroll fling.
                        startOverScroll(diff, 0);
                        invalidate();
                        return;
                    }
                }
                // Mirror case: a step toward the end, with the content not pulled toward the
                // header and unable to scroll further, hands off to the footer side (direction 1).
                if (!this.overScrolling
                        && diff > 0
                        && this.moveDistance <= 0f) {
                    View view = this.contentView;
                    if (!(view instanceof ListView)
                            ? !view.canScrollVertically(1)
                            : !ListViewCompat.canScrollList((ListView) view, 1)) {
                        startOverScroll(diff, 1);
                        invalidate();
                        return;
                    }
                }
                // During an overscroll the scroller position is used as the signed offset itself:
                // the displaced header or footer follows it, then onFlingMove applies it by
                // direction and moves the content.
                if (this.overScrolling) {
                    if (isRefreshViewMoved()) {
                        translateRefreshView(position);
                    } else if (isLoadMoreViewMoved()) {
                        translateLoadMoreView(position);
                    }
                    onFlingMove(position);
                }
            } else {
                // Horizontal mirror of the vertical branch, using the X scroller and directions 2
                // (left, header side) and 3 (right, footer side).
                position = this.scroller.scrollerX.currentPosition;
                int diff = position - this.lastHorizontalScroll;
                this.lastHorizontalScroll = position;
                if (!this.overScrolling
                        && diff < 0
                        && this.moveDistance >= 0f) {
                    View view = this.contentView;
                    if (!(view instanceof ListView)
                            ? !view.canScrollHorizontally(-1)
                            : !ListViewCompat.canScrollList((ListView) view, -1)) {
                        startOverScroll(diff, 2);
                        invalidate();
                        return;
                    }
                }
                if (!this.overScrolling
                        && diff > 0
                        && this.moveDistance <= 0f) {
                    View view = this.contentView;
                    if (!(view instanceof ListView)
                            ? !view.canScrollHorizontally(1)
                            : !ListViewCompat.canScrollList((ListView) view, 1)) {
                        startOverScroll(diff, 3);
                        invalidate();
                        return;
                    }
                }
                if (this.overScrolling) {
                    if (isRefreshViewMoved()) {
                        translateRefreshView(position);
                    } else if (isLoadMoreViewMoved()) {
                        translateLoadMoreView(position);
                    }
                    onFlingMove(position);
                }
            }
            // Keeps frames coming while the scroller runs.
            invalidate();
            return;
        }
        // Reached once the scroller is finished or absent.
        CastLog.d("NestedScrollRefreshLoadMoreLayout", "computeScroll finish!");
        // After an overscroll, a header or footer back at its laid-out start means the spring
        // returned to rest, so the matching helper gets onFinish. A view still displaced, such as
        // a header held at the threshold during a refresh, gets no onFinish.
        if (this.overScrolling) {
            if (isVertical()) {
                if (canRefresh() && this.refreshView.getY() == this.refreshViewStart) {
                    this.refreshHelper.onFinish();
                }
                if (canLoadMore()
                        && this.loadMoreView.getY() == this.loadMoreViewStart
                        && this.animationEnabled) {
                    this.loadMoreHelper.onFinish();
                }
            } else {
                if (canRefresh() && this.refreshView.getX() == this.refreshViewStart) {
                    this.refreshHelper.onFinish();
                }
                if (canLoadMore()
                        && this.loadMoreView.getX() == this.loadMoreViewStart
                        && this.animationEnabled) {
                    this.loadMoreHelper.onFinish();
                }
            }
        }
        // Cleared on every pass through the finishing branch, so edge detection resumes for the
        // next fling.
        this.overScrolling = false;
    }

    /**
     * Refresh needs the enabled attribute, a header child, and the top edge flag when vertical or
     * the left flag when horizontal.
     */
    public final boolean canRefresh() {
        return isVertical()
                ? this.refreshEnabled && this.refreshView != null && this.canRefreshTop
                : this.refreshEnabled && this.refreshView != null && this.canRefreshLeft;
    }

    /**
     * Watches the gesture only to update drag flags and send release callbacks; unless touch is
     * disabled, the event always continues to super.
     */
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Returning true without calling super claims the whole gesture while delivering nothing
        // to children.
        if (!this.touchEnabled) {
            return true;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts over: no drag yet, no overscroll direction, and the first
                // move still pending.
                this.firstMovePending = true;
                this.moveEventCount = 0;
                this.isDragging = false;
                this.overScrollDirection = -1;
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
                // A leftover status is reset only when the content is at rest, so a refresh or
                // load still showing its header or footer keeps its status.
                if (this.moveDistance == 0f
                        && !SpLog.isStatusDefault(this.status)) {
                    setStatus(statusDefault);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // On the first move the finger takes over: any running fling or spring is aborted
                // and overScrolling is cleared, so computeScroll stops driving the content.
                if (this.firstMovePending) {
                    this.scrollStarted = true;
                    this.overScrolling = false;
                    if (this.scroller != null && !this.scroller.isFinished()) {
                        this.scroller.abortAnimation();
                    }
                    this.firstMovePending = false;
                }
                // Deltas are measured from the down position, so the axis decision covers the
                // whole movement so far.
                final float moveDeltaX = motionEvent.getRawX() - this.downX;
                final float moveDeltaY = motionEvent.getRawY() - this.downY;
                // Until dragging is confirmed, each move re-decides whether parents may intercept.
                // A vertical layout claims the gesture when vertical movement dominates (dx 5, dy
                // 20 claims it; dx 20, dy 5 releases it); a horizontal layout claims it when
                // horizontal movement is at least as large.
                if (!this.isDragging && this.disallowInterceptEnabled) {
                    final ViewParent parent = getParent();
                    if (isVertical()) {
                        final boolean flag = Math.abs(moveDeltaX) < Math.abs(moveDeltaY);
                        parent.requestDisallowInterceptTouchEvent(flag);
                        requestDisallowParents(flag);
                    } else {
                        final boolean flag = Math.abs(moveDeltaX) >= Math.abs(moveDeltaY);
                        parent.requestDisallowInterceptTouchEvent(flag);
                        requestDisallowParents(flag);
                    }
                }
                // The third move event confirms dragging, after which the intercept decision is no
                // longer updated.
                if (++this.moveEventCount > 2) {
                    this.isDragging = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the touch, so onNestedPreScroll stops offering scroll to outer parents.
                this.scrollStarted = false;
                if (this.disallowInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowParents(false);
                }
                // Helpers hear of the release only if their view is displaced; the spring or
                // refresh itself is started by onStopNestedScroll.
                if (isRefreshViewMoved() && this.animationEnabled) {
                    this.refreshHelper.onRelease();
                }
                if (isLoadMoreViewMoved() && this.animationEnabled) {
                    this.loadMoreHelper.onRelease();
                }
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * True only when refresh is possible and the header's coordinate, translation included,
     * differs from its laid-out start.
     */
    public final boolean isRefreshViewMoved() {
        return isVertical()
                ? canRefresh() && this.refreshView.getY() != this.refreshViewStart
                : canRefresh() && this.refreshView.getX() != this.refreshViewStart;
    }

    /**
     * LinearLayout.VERTICAL selects the Y axis for every offset, limit and translation in this
     * class; any other orientation uses X.
     */
    public final boolean isVertical() {
        return getOrientation() == LinearLayout.VERTICAL;
    }

    /**
     * Turns a child's unconsumed scroll into a new offset. It scales the step by resistance, flips
     * its sign with scrollFactor, updates the status from the result, and then moves the header or
     * footer and the content.
     */
    public final void moveByDistance(float distance) {
        if (distance == 0f) {
            return;
        }
        // The limit depends on the step's direction. A positive step moves toward the footer and
        // is scaled against verticalBottomLimit or horizontalLeftLimit; a negative step is scaled
        // against verticalTopLimit or horizontalRightLimit.
        float limit =
                isVertical()
                        ? distance > 0f
                                ? this.verticalBottomLimit
                                : this.verticalTopLimit
                        : distance > 0f
                                ? this.horizontalLeftLimit
                                : this.horizontalRightLimit;
        // A zero limit skips resistance, so the step is used unscaled.
        if (limit != 0f) {
            // Resistance grows with the distance already moved relative to the limit.
            final float ratio = Math.abs(this.moveDistance) / limit;
            final float growthPow = (float) Math.pow(1.0f + ratio, this.growthExponent);
            final float springPow = (float) Math.pow(ratio, this.springExponent);
            float springForce = this.springCoefficient * springPow;
            // With limit 2000 and moveDistance 400, ratio is 0.2 and the divisor is 1.0 × 1.2^1.2
            // + 2.5 × 0.2 ≈ 1.245 + 0.5 = 1.745, so a step of 30 becomes 17 after truncation
            // toward zero. At rest the divisor is 1 and steps pass unchanged.
            distance = (int) (distance / (this.growthScale * growthPow + springForce));
        }
        // At rest, an unconsumed step of -30 (pulling past the top) becomes newDistance 30, toward
        // the header.
        final float newDistance = distance * this.scrollFactor + this.moveDistance;
        // From default status, the sign of the new offset starts a refresh or load-more swipe,
        // each only if it is possible, and onPrepare is called on that entry.
        if (SpLog.isStatusDefault(this.status)) {
            if (canRefresh() && newDistance > 0f) {
                CastLog.d(
                        "NestedScrollRefreshLoadMoreLayout",
                        "distance > 0 onScroll mStatus:"
                                + this.status
                                + ", case of isStatusDefault will call"
                                + " mRefreshCallback.onPrepare()");
                this.refreshHelper.onPrepare();
                setStatus(-1);
            } else if (canLoadMore() && newDistance < 0f) {
                CastLog.d(
                        "NestedScrollRefreshLoadMoreLayout",
                        "distance < 0 onScroll mStatus:"
                                + this.status
                                + ", case of isStatusDefault will call"
                                + " mLoadMoreCallback.onPrepare()");
                setStatus(1);
                if (this.animationEnabled) {
                    this.loadMoreHelper.onPrepare();
                }
            }
        }
        // In a refresh phase the offset chooses between -1 and -2 against refreshHeaderMaxOffset;
        // with a threshold of 200, an offset of 210 gives -2. Once at -2 this method leaves it
        // there, and onNestedPreScroll re-evaluates it when the pull is reduced.
        if (canRefresh() && this.status < 0) {
            if (this.status != -2) {
                if (newDistance >= this.refreshHeaderMaxOffset) {
                    CastLog.d(
                            "NestedScrollRefreshLoadMoreLayout",
                            "onScroll mStatus:"
                                    + this.status
                                    + "-->"
                                    + " STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(-2);
                } else {
                    CastLog.d(
                            "NestedScrollRefreshLoadMoreLayout",
                            "onScroll mStatus:"
                                    + this.status
                                    + "-->"
                                    + " STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(-1);
                }
            }
            translateRefreshView(newDistance);
        } else if (canLoadMore() && this.status > 0) {
            // Load-more mirror: an offset at or below loadMoreFooterMaxOffset, such as -160
            // against -150, gives 2; otherwise the status is 1.
            if (this.status != 2) {
                if (newDistance <= this.loadMoreFooterMaxOffset) {
                    CastLog.d(
                            "NestedScrollRefreshLoadMoreLayout",
                            "onScroll mStatus:"
                                    + this.status
                                    + "-->"
                                    + " STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                    setStatus(2);
                } else {
                    CastLog.d(
                            "NestedScrollRefreshLoadMoreLayout",
                            "onScroll mStatus:"
                                    + this.status
                                    + "-->"
                                    + " STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                    setStatus(1);
                }
            }
            translateLoadMoreView(newDistance);
        }
        // The content moves in every case, subject to translateContent's sign and limit checks.
        translateContent(newDistance);
    }

    public long getCancelRefreshLoadMoreDuration() {
        return this.cancelRefreshLoadMoreDuration;
    }

    /**
     * Name of the current status as produced by SpLog.getStatusName.
     */
    public String getCurrentStatus() {
        return SpLog.getStatusName(this.status);
    }

    public float getLoadMoreFooterMaxOffset() {
        return this.loadMoreFooterMaxOffset;
    }

    /**
     * Null until onFinishInflate creates the scroller.
     */
    public OverScroller2 getOverScroller() {
        return this.scroller;
    }

    public float getRefreshHeaderMaxOffset() {
        return this.refreshHeaderMaxOffset;
    }

    public long getResetContentViewDuration() {
        return this.resetContentViewDuration;
    }

    public float getScrollFactor() {
        return this.scrollFactor;
    }

    public float getVelocityMultiplier() {
        return this.velocityMultiplier;
    }

    /**
     * Applies a scroller position during an overscroll. The header or footer moves only on the
     * side chosen by overScrollDirection, only when the position has the matching sign and lies
     * within the orientation's larger limit; the content then follows through translateContent.
     */
    public final void onFlingMove(float total) {
        final int direction = this.overScrollDirection;
        if (direction == 0 || direction == 2) {
            if (canRefresh()
                    && !(total < 0f)
                    && (isVertical()
                            ? Math.abs(total)
                                    <= Math.max(this.verticalTopLimit, this.verticalBottomLimit)
                            : Math.abs(total)
                                    <= Math.max(
                                            this.horizontalLeftLimit,
                                            this.horizontalRightLimit))) {
                updateRefreshViewAlpha(total);
                final float refreshHeaderMaxOffset = this.refreshHeaderMaxOffset;
                final RefreshHelper refreshHelper = this.refreshHelper;
                float dampen;
                // Below the threshold the header follows the offset directly. At or past it the
                // header takes the damped value and onMove's first argument becomes true; with
                // threshold 200, 300 places it at 250.
                if (total < refreshHeaderMaxOffset) {
                    refreshHelper.onMove(false, true, (int) total, true);
                    dampen = total;
                } else {
                    dampen = dampen(total);
                    refreshHelper.onMove(true, true, (int) dampen, true);
                }
                if (isVertical()) {
                    this.refreshView.setTranslationY(dampen);
                } else {
                    this.refreshView.setTranslationX(dampen);
                }
            }
        } else if (direction == 1 || direction == 3) {
            if (canLoadMore()
                    && !(total > 0f)
                    && (isVertical()
                            ? Math.abs(total)
                                    <= Math.max(this.verticalTopLimit, this.verticalBottomLimit)
                            : Math.abs(total)
                                    <= Math.max(
                                            this.horizontalLeftLimit,
                                            this.horizontalRightLimit))) {
                updateLoadMoreViewAlpha(total);
                final float loadMoreFooterMaxOffset = this.loadMoreFooterMaxOffset;
                final boolean animationEnabled = this.animationEnabled;
                final LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
                // An offset still short of the footer threshold, such as -50 against -150, moves
                // the footer directly.
                if (total > loadMoreFooterMaxOffset) {
                    if (isVertical()) {
                        this.loadMoreView.setTranslationY(total);
                    } else {
                        this.loadMoreView.setTranslationX(total);
                    }
                    if (animationEnabled) {
                        CastLog.d(
                                "NestedScrollRefreshLoadMoreLayout",
                                "transFooterByFling(): onMove distance = " + total);
                        loadMoreHelper.onMove(false, true, (int) total, true);
                    }
                } else if (SpLog.isStatusDefault(this.status)) {
                    // Past the threshold, a fling that started from default status goes straight
                    // to loading: the footer takes the damped offset, status becomes 3, and
                    // onLoadMore runs without a release. In any other status the footer is left
                    // where it is.
                    final float dampen = dampen(total);
                    if (isVertical()) {
                        this.loadMoreView.setTranslationY(dampen);
                    } else {
                        this.loadMoreView.setTranslationX(dampen);
                    }
                    setStatus(3);
                    if (animationEnabled) {
                        CastLog.d("NestedScrollRefreshLoadMoreLayout", "transFooterByFling():"
                                + " onLoadMore");
                        loadMoreHelper.onMove(true, true, (int) dampen, true);
                        loadMoreHelper.onLoadMore();
                    }
                }
            }
        }
        translateContent(total);
    }

    /**
     * offset is only logged; the fling uses the scroller's current velocity on the orientation's
     * axis, multiplied by velocityMultiplier.
     */
    public final void startOverScroll(int offset, int direction) {
        this.overScrolling = true;
        this.overScrollDirection = direction;
        final float offsetValue = offset;
        int flingVelocityY;
        if (isVertical()) {
            flingVelocityY =
                    (int) (this.scroller.scrollerY.currentVelocity * this.velocityMultiplier);
            CastLog.d(
                    "NestedScrollRefreshLoadMoreLayout",
                    "overScroll offset= "
                            + offsetValue
                            + " velocity= "
                            + flingVelocityY
                            + ", orientation= "
                            + direction);
            // The velocity is negated to match moveDistance's sign, where a pull past the start is
            // positive. Top and left overscrolls target 0; bottom and right target
            // loadMoreFooterMaxOffset when load more is possible, else 0.
            if (direction == 0) {
                this.scroller.flingToY(0, -flingVelocityY);
            } else if (direction == 1) {
                if (canLoadMore()) {
                    this.scroller.flingToY((int) this.loadMoreFooterMaxOffset, -flingVelocityY);
                } else {
                    this.scroller.flingToY(0, -flingVelocityY);
                }
            }
        } else {
            flingVelocityY =
                    (int) (this.scroller.scrollerX.currentVelocity * this.velocityMultiplier);
            CastLog.d(
                    "NestedScrollRefreshLoadMoreLayout",
                    "overScroll offset= "
                            + offsetValue
                            + " velocity= "
                            + flingVelocityY
                            + ", orientation= "
                            + direction);
            if (direction == 2) {
                this.scroller.flingToX(0, -flingVelocityY);
            } else if (direction == 3) {
                if (canLoadMore()) {
                    this.scroller.flingToX((int) this.loadMoreFooterMaxOffset, -flingVelocityY);
                } else {
                    this.scroller.flingToX(0, -flingVelocityY);
                }
            }
        }
        // Schedules the next frame so computeScroll runs the new fling.
        postInvalidateOnAnimation();
    }

    /**
     * Applies the same intercept request to each non-null extra parent in parents.
     */
    public final void requestDisallowParents(final boolean flag) {
        final Iterator iterator = this.parents.iterator();
        while (iterator.hasNext()) {
            final ViewParent viewParent = (ViewParent) iterator.next();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(flag);
            }
        }
    }

    /**
     * Maps a footer offset to an alpha: 0 hides the footer, a pull past the threshold makes it
     * opaque, and in between alpha is the fraction of the threshold, so -75 of -150 gives 0.5.
     * Positive offsets leave alpha unchanged.
     */
    public final void updateLoadMoreViewAlpha(final float total) {
        if (total == 0f) {
            if (this.loadMoreView.getAlpha() != 0f) {
                this.loadMoreView.setAlpha(0.0f);
            }
            CastLog.d("NestedScrollRefreshLoadMoreLayout", "footer alpha: 0");
            return;
        }
        if (total < 0f) {
            if (total < this.loadMoreFooterMaxOffset) {
                if (this.loadMoreView.getAlpha() != 1f) {
                    this.loadMoreView.setAlpha(1.0f);
                }
                return;
            }
            float alpha = total / this.loadMoreFooterMaxOffset;
            if (alpha < 0f) {
                alpha = 0f;
            }
            if (alpha > 1f) {
                alpha = 1f;
            }
            this.loadMoreView.setAlpha(alpha);
            CastLog.d("NestedScrollRefreshLoadMoreLayout", "footer alpha: " + alpha);
        }
    }

    /**
     * Header mirror: 0 hides it, a pull beyond refreshHeaderMaxOffset makes it opaque, and 50 of
     * 200 gives 0.25; negative offsets leave alpha unchanged.
     */
    public final void updateRefreshViewAlpha(final float total) {
        if (total == 0f) {
            if (this.refreshView.getAlpha() != 0f) {
                this.refreshView.setAlpha(0.0f);
            }
            CastLog.d("NestedScrollRefreshLoadMoreLayout", "header alpha: 0");
            return;
        }
        if (total > 0f) {
            if (total > this.refreshHeaderMaxOffset) {
                if (this.refreshView.getAlpha() != 1f) {
                    this.refreshView.setAlpha(1.0f);
                }
                return;
            }
            float alpha = total / this.refreshHeaderMaxOffset;
            if (alpha < 0f) {
                alpha = 0f;
            }
            if (alpha > 1f) {
                alpha = 1f;
            }
            this.refreshView.setAlpha(alpha);
            CastLog.d("NestedScrollRefreshLoadMoreLayout", "header alpha: " + alpha);
        }
    }

    /**
     * The single writer of moveDistance. Positive offsets need both refresh edge flags and
     * negative ones both load-more flags; an offset beyond the orientation's larger limit is
     * dropped, changing neither moveDistance nor any translation.
     */
    public final void translateContent(float distance) {
        if ((this.canRefreshLeft && this.canRefreshTop)
                || !(distance > 0f)) {
            if ((this.canLoadMoreRight && this.canLoadMoreBottom)
                    || !(distance < 0f)) {
                if (!isVertical()) {
                    if (Math.abs(distance)
                            > Math.max(this.horizontalLeftLimit, this.horizontalRightLimit)) {
                        return;
                    }
                } else if (Math.abs(distance)
                        > Math.max(this.verticalTopLimit, this.verticalBottomLimit)) {
                    return;
                }
                CastLog.d("NestedScrollRefreshLoadMoreLayout", "transContent:" + distance);
                this.moveDistance = distance;
                // The null check covers calls made before onFinishInflate assigns the content.
                if (this.contentView != null) {
                    if (isVertical()) {
                        this.contentView.setTranslationY(this.moveDistance);
                    } else {
                        this.contentView.setTranslationX(this.moveDistance);
                    }
                }
            }
        }
    }

    /**
     * Moves the footer for a nonpositive offset within the orientation's larger limit. Short of
     * the threshold it follows the offset; at or past it it takes the damped value, so -250
     * against -150 places it at -200. The helper's onMove gets true as its first argument only in
     * the damped case.
     */
    public final void translateLoadMoreView(float distance) {
        if (canLoadMore() && !(distance > 0f)) {
            // The horizontal branch repeats the vertical one, using the horizontal limits.
            if (!isVertical()) {
                if (Math.abs(distance)
                        <= Math.max(this.horizontalLeftLimit, this.horizontalRightLimit)) {
                    updateLoadMoreViewAlpha(distance);
                    final float loadMoreFooterMaxOffset = this.loadMoreFooterMaxOffset;
                    final LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
                    final boolean animationEnabled = this.animationEnabled;
                    if (distance > loadMoreFooterMaxOffset) {
                        if (isVertical()) {
                            this.loadMoreView.setTranslationY(distance);
                        } else {
                            this.loadMoreView.setTranslationX(distance);
                        }
                        if (animationEnabled) {
                            loadMoreHelper.onMove(false, false, (int) distance, true);
                        }
                    } else {
                        final float dampen = dampen(distance);
                        if (isVertical()) {
                            this.loadMoreView.setTranslationY(dampen);
                        } else {
                            this.loadMoreView.setTranslationX(dampen);
                        }
                        if (animationEnabled) {
                            loadMoreHelper.onMove(true, false, (int) dampen, true);
                        }
                    }
                }
            } else if (Math.abs(distance)
                    <= Math.max(this.verticalTopLimit, this.verticalBottomLimit)) {
                updateLoadMoreViewAlpha(distance);
                final float loadMoreFooterMaxOffset = this.loadMoreFooterMaxOffset;
                final LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
                final boolean animationEnabled = this.animationEnabled;
                if (distance > loadMoreFooterMaxOffset) {
                    if (isVertical()) {
                        this.loadMoreView.setTranslationY(distance);
                    } else {
                        this.loadMoreView.setTranslationX(distance);
                    }
                    if (animationEnabled) {
                        loadMoreHelper.onMove(false, false, (int) distance, true);
                    }
                } else {
                    final float dampen = dampen(distance);
                    if (isVertical()) {
                        this.loadMoreView.setTranslationY(dampen);
                    } else {
                        this.loadMoreView.setTranslationX(dampen);
                    }
                    if (animationEnabled) {
                        loadMoreHelper.onMove(true, false, (int) dampen, true);
                    }
                }
            }
        }
    }

    /**
     * Header counterpart of translateLoadMoreView, where limit is the signed offset; for a header
     * threshold of 200, an offset of 300 is placed at 250 and onMove gets true.
     */
    public final void translateRefreshView(float limit) {
        if (canRefresh() && !(limit < 0f)) {
            if (!isVertical()) {
                if (Math.abs(limit)
                        <= Math.max(this.horizontalLeftLimit, this.horizontalRightLimit)) {
                    updateRefreshViewAlpha(limit);
                    final float refreshHeaderMaxOffset = this.refreshHeaderMaxOffset;
                    final RefreshHelper refreshHelper = this.refreshHelper;
                    if (limit < refreshHeaderMaxOffset) {
                        refreshHelper.onMove(false, false, (int) limit, true);
                    } else {
                        limit = dampen(limit);
                        refreshHelper.onMove(true, false, (int) limit, true);
                    }
                    if (isVertical()) {
                        this.refreshView.setTranslationY(limit);
                    } else {
                        this.refreshView.setTranslationX(limit);
                    }
                }
            } else if (Math.abs(limit)
                    <= Math.max(this.verticalTopLimit, this.verticalBottomLimit)) {
                updateRefreshViewAlpha(limit);
                final float refreshHeaderMaxOffset = this.refreshHeaderMaxOffset;
                final RefreshHelper refreshHelper = this.refreshHelper;
                if (limit < refreshHeaderMaxOffset) {
                    refreshHelper.onMove(false, false, (int) limit, true);
                } else {
                    limit = dampen(limit);
                    refreshHelper.onMove(true, false, (int) limit, true);
                }
                if (isVertical()) {
                    this.refreshView.setTranslationY(limit);
                } else {
                    this.refreshView.setTranslationX(limit);
                }
            }
        }
    }

    /**
     * Aborts any running fling or spring when the view leaves the window.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final OverScroller2 overScroller2 = this.scroller;
        if (overScroller2 != null && !overScroller2.isFinished()) {
            this.scroller.abortAnimation();
        }
    }

    /**
     * Assigns the children by count and type, then creates the scroller and the drag limits; the
     * other methods read these fields, so this must have run before layout or scrolling.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        final int noLimit = 0;
        final int childCount = getChildCount();
        // Zero children, or more than three, throw a RuntimeException below.
        if (childCount > 0) {
            if (childCount <= 3) {
                if (childCount == 1) {
                    this.contentView = getChildAt(0);
                } else if (childCount == 2) {
                    // With two children the first one decides the arrangement. A RefreshHeaderView
                    // first means header then content; otherwise it is content then a footer, kept
                    // only if it is a LoadMoreFooterView.
                    final View child = getChildAt(0);
                    if (child instanceof RefreshHeaderView) {
                        this.refreshView = child;
                        this.contentView = getChildAt(1);
                    } else {
                        this.contentView = child;
                        this.loadMoreView = getChildAt(1);
                        if (!(this.loadMoreView instanceof LoadMoreFooterView)) {
                            this.loadMoreView = null;
                        }
                    }
                } else {
                    // With three children the order is header, content, footer, and a header or
                    // footer of the wrong type is dropped, which disables that feature.
                    this.refreshView = getChildAt(0);
                    this.contentView = getChildAt(1);
                    this.loadMoreView = getChildAt(2);
                    if (!(this.refreshView instanceof RefreshHeaderView)) {
                        this.refreshView = null;
                    }
                    if (!(this.loadMoreView instanceof LoadMoreFooterView)) {
                        this.loadMoreView = null;
                    }
                }
                final View contentView = this.contentView;
                // The content must exist and must not be a ScrollableContentView, header or footer
                // type; otherwise a RuntimeException stops inflation.
                if (contentView == null
                        || contentView instanceof ScrollableContentView
                        || contentView instanceof RefreshHeaderView
                        || contentView instanceof LoadMoreFooterView) {
                    throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
                }
                // A missing header or footer is only logged; canRefresh or canLoadMore then
                // returns false.
                final View refreshView = this.refreshView;
                if (refreshView == null || !(refreshView instanceof RefreshHeaderView)) {
                    CastLog.d(
                            "NestedScrollRefreshLoadMoreLayout",
                            "refresh header is null, refresh disabled!");
                }
                final View loadMoreView = this.loadMoreView;
                if (loadMoreView == null || !(loadMoreView instanceof LoadMoreFooterView)) {
                    CastLog.d(
                            "NestedScrollRefreshLoadMoreLayout",
                            "load more header is null, load more disabled!");
                }
                final View scrollView = this.contentView;
                if (scrollView != null) {
                    // Registers a ContentScrollChangeListener bound to this layout for the
                    // content's scroll changes.
                    scrollView.setOnScrollChangeListener(new ContentScrollChangeListener(this));
                }
                // The scroller is created once and kept across repeated inflation, with
                // splineEnabled turned off on both axis scrollers.
                if (this.scroller == null) {
                    this.scroller = new OverScroller2(getContext());
                    this.scroller.scrollerX.splineEnabled = false;
                    this.scroller.scrollerY.splineEnabled = false;
                }
                // Limits come from the screen size, not the layout size: on a 2400-pixel-tall
                // screen both vertical limits are 2400, and an edge whose flag is false gets 0.
                final int screenHeight = CastCommonUtils.getScreenHeight(getContext());
                final int screenWidth = CastCommonUtils.getScreenWidth(getContext());
                int topLimit;
                if (this.canRefreshTop) {
                    topLimit = screenHeight;
                } else {
                    topLimit = 0;
                }
                this.verticalTopLimit = topLimit;
                int bottomLimit;
                if (this.canLoadMoreBottom) {
                    bottomLimit = screenHeight;
                } else {
                    bottomLimit = 0;
                }
                this.verticalBottomLimit = bottomLimit;
                int leftLimit;
                // horizontalLeftLimit follows canLoadMoreRight and horizontalRightLimit follows
                // canRefreshLeft. This matches moveByDistance, which scales steps toward the
                // footer by horizontalLeftLimit and steps toward the header by
                // horizontalRightLimit.
                if (this.canLoadMoreRight) {
                    leftLimit = screenWidth;
                } else {
                    leftLimit = 0;
                }
                this.horizontalLeftLimit = leftLimit;
                int horizontalRightLimit = noLimit;
                if (this.canRefreshLeft) {
                    horizontalRightLimit = screenWidth;
                }
                this.horizontalRightLimit = horizontalRightLimit;
                return;
            }
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        }
        throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
    }

    /**
     * Places the header just before the content's leading edge and the footer just after its
     * trailing edge, so both start hidden and only translation reveals them; it also fixes the
     * resting coordinates and the thresholds.
     */
    @Override
    public final void onLayout(
            final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final View refreshView = this.refreshView;
        int headerLeft;
        int headerTop;
        if (refreshView != null) {
            if (isVertical()) {
                this.refreshViewLength = refreshView.getMeasuredHeight();
            } else {
                this.refreshViewLength = refreshView.getMeasuredWidth();
            }
            // The header threshold is at least the header length, so a 120-pixel header with an
            // attribute of 80 gets 120.
            if (this.refreshHeaderMaxOffset < this.refreshViewLength) {
                this.refreshHeaderMaxOffset = this.refreshViewLength;
            }
            final ViewGroup.MarginLayoutParams headerLayoutParams =
                    (ViewGroup.MarginLayoutParams) refreshView.getLayoutParams();
            // The header sits just outside the content's leading edge.
            if (isVertical()) {
                headerLeft = paddingLeft + headerLayoutParams.leftMargin;
                // Vertical example: paddingTop 0, topMargin 0 and a 120-pixel header put its top
                // at -120 and its bottom at 0.
                headerTop =
                        (int)
                                (paddingTop
                                        + headerLayoutParams.topMargin
                                        - this.refreshViewLength);
            } else {
                headerLeft =
                        (int)
                                (paddingLeft
                                        + headerLayoutParams.leftMargin
                                        - this.refreshViewLength);
                headerTop = paddingTop + headerLayoutParams.topMargin;
            }
            final int headerWidth = refreshView.getMeasuredWidth();
            final int headerHeight = refreshView.getMeasuredHeight();
            if (isVertical()) {
                // This resting start is what isRefreshViewMoved and computeScroll compare against
                // getY or getX.
                this.refreshViewStart = headerTop;
            } else {
                this.refreshViewStart = headerLeft;
            }
            refreshView.layout(headerLeft, headerTop, headerLeft + headerWidth, headerTop + headerHeight);
        }
        final View contentView = this.contentView;
        if (contentView != null) {
            if (isVertical()) {
                this.contentViewLength = contentView.getMeasuredHeight();
            } else {
                this.contentViewLength = contentView.getMeasuredWidth();
            }
            CastLog.d(
                    "NestedScrollRefreshLoadMoreLayout",
                    "mContentViewLength: " + this.contentViewLength);
            final ViewGroup.MarginLayoutParams contentLayoutParams =
                    (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            final int contentLeft = paddingLeft + contentLayoutParams.leftMargin;
            final int contentTop = paddingTop + contentLayoutParams.topMargin;
            contentView.layout(
                    contentLeft, contentTop, contentView.getMeasuredWidth() + contentLeft, contentView.getMeasuredHeight() + contentTop);
            // Brought to front so the content draws over the header and footer wherever they
            // overlap.
            this.contentView.bringToFront();
        }
        final View loadMoreView = this.loadMoreView;
        if (loadMoreView != null) {
            int footerRight;
            int footerBottom;
            if (isVertical()) {
                this.loadMoreViewLength = loadMoreView.getMeasuredHeight();
            } else {
                this.loadMoreViewLength = loadMoreView.getMeasuredWidth();
            }
            // The footer threshold is at most minus the footer length, so a 100-pixel footer with
            // -60 gets -100.
            if (this.loadMoreFooterMaxOffset > -this.loadMoreViewLength) {
                this.loadMoreFooterMaxOffset = -this.loadMoreViewLength;
            }
            final ViewGroup.MarginLayoutParams footerLayoutParams =
                    (ViewGroup.MarginLayoutParams) loadMoreView.getLayoutParams();
            // The footer sits just outside the content's trailing edge.
            if (isVertical()) {
                // The bottom is pushed one footer length past the inner bottom edge, so the
                // footer's top lands on the edge itself: an inner edge at 1000 and a 100-pixel
                // footer give top 1000 and bottom 1100.
                footerBottom = measuredHeight - paddingBottom - footerLayoutParams.bottomMargin;
                final float bottomEdge = (float) footerBottom;
                final float loadMoreViewLength = this.loadMoreViewLength;
                footerBottom = (int) (bottomEdge + loadMoreViewLength);
                footerRight = measuredWidth - paddingRight - footerLayoutParams.rightMargin;
            } else {
                footerBottom = measuredHeight - paddingBottom - footerLayoutParams.bottomMargin;
                footerRight = (int) (measuredWidth - paddingRight - footerLayoutParams.rightMargin + this.loadMoreViewLength);
            }
            final int footerLeft = footerRight - loadMoreView.getMeasuredWidth();
            final int footerTop = footerBottom - loadMoreView.getMeasuredHeight();
            if (isVertical()) {
                this.loadMoreViewStart = footerTop;
            } else {
                this.loadMoreViewStart = footerLeft;
            }
            loadMoreView.layout(footerLeft, footerTop, footerRight, footerBottom);
        }
        final StringBuilder sb = new StringBuilder("header length: ");
        sb.append(this.refreshViewLength);
        sb.append(", header max offset: ");
        sb.append(this.refreshHeaderMaxOffset);
        sb.append(" --- footer length: ");
        sb.append(this.loadMoreViewLength);
        sb.append(", footer max offset: ");
        sb.append(this.loadMoreFooterMaxOffset);
        CastLog.d("NestedScrollRefreshLoadMoreLayout", sb.toString());
    }

    /**
     * After LinearLayout measures, each child is measured again with margins against the full
     * parent spec and no used space, so the content can fill the whole layout even though the
     * header and footer share it.
     */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); ++i) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Fling results from the content are passed on to outer parents unchanged.
     */
    @Override
    public final boolean onNestedFling(
            final View target, final float velocityX, final float velocityY, final boolean consumed) {
        return this.nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * As named, unconsumed is the X velocity and consumed is the Y velocity. The method starts a
     * shadow fling on the scroller so computeScroll can notice when the content reaches an edge;
     * the content's own fling proceeds unless this returns true.
     */
    @Override
    public final boolean onNestedPreFling(final View view, float unconsumed, float consumed) {
        CastLog.d(
                "NestedScrollRefreshLoadMoreLayout",
                "onNestedPreFling, velocityX = "
                        + unconsumed
                        + ", velocityY = "
                        + consumed
                        + ", moveDistance = "
                        + this.moveDistance);
        // A fling is handled when the content is displaced, or when the edge flags allow the
        // fling's direction.
        if (this.moveDistance != 0f
                || (isVertical()
                        ? (this.canRefreshTop || !(consumed < 0f))
                                && (this.canLoadMoreBottom
                                        || !(consumed > 0f))
                        : (this.canLoadMoreRight || !(unconsumed < 0f))
                                && (this.canRefreshLeft
                                        || !(unconsumed > 0f)))) {
            // While an overscroll animation runs, the fling is consumed so the content does not
            // fling underneath it.
            if (this.overScrolling) {
                CastLog.d(
                        "NestedScrollRefreshLoadMoreLayout",
                        "PreFling forbidden, Is over scrolling!");
                return true;
            }
            // A fling whose velocity has the same sign as a nonzero offset is also consumed; for
            // example, vertical velocity 3000 with moveDistance 40 returns true.
            if (isVertical()) {
                if ((consumed > 0f
                                && this.moveDistance > 0f)
                        || (consumed < 0f
                                && this.moveDistance < 0f)) {
                    CastLog.d("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden!");
                    return true;
                }
            } else if ((unconsumed > 0f
                            && this.moveDistance > 0f)
                    || (unconsumed < 0f
                            && this.moveDistance < 0f)) {
                CastLog.d("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden!");
                return true;
            }
            // The shadow fling starts from position 0, so the last position is reset to 0 first
            // and computeScroll measures its first step from there; bounds are unlimited on the
            // moving axis.
            if (isVertical()) {
                this.lastVerticalScroll = 0;
                this.scroller.fling(
                        0, (int) consumed, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            } else {
                this.lastHorizontalScroll = 0;
                this.scroller.fling(
                        (int) unconsumed,
                        0,
                        Integer.MIN_VALUE,
                        Integer.MAX_VALUE,
                        0,
                        0);
            }
            invalidate();
        }
        // Outer parents also receive the pre-fling, and their answer decides whether the content
        // flings.
        return this.nestedScrollingChildHelper.dispatchNestedPreFling(unconsumed, consumed);
    }

    /**
     * Before the content scrolls, gives back any displacement the scroll undoes. With moveDistance
     * 40 and dy 25 it consumes 25, leaving offset 15 and status -1; with dy 60 it consumes 40,
     * resets to rest and offers the remaining 20 to outer parents.
     */
    @Override
    public final void onNestedPreScroll(
            final View target, final int dx, final int dy, final int[] consumed) {
        CastLog.d(
                "NestedScrollRefreshLoadMoreLayout",
                "onNestedPreScroll: "
                        + dx
                        + ", "
                        + dy
                        + ", moveDistance: "
                        + this.moveDistance);
        final boolean vertical = isVertical();
        final boolean nestedScrollingEnabled = this.nestedScrollingEnabled;
        final LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
        final boolean animationEnabled = this.animationEnabled;
        final RefreshHelper refreshHelper = this.refreshHelper;
        final int[] parentOffsetInWindow = this.parentOffsetInWindow;
        final NestedScrollingChildHelper nestedScrollingChildHelper = this.nestedScrollingChildHelper;
        final int[] childOffsetInWindow = this.childOffsetInWindow;
        if (vertical) {
            if (dy > 0 && this.moveDistance > 0f) {
                if (dy > this.moveDistance) {
                    // previousDistance is kept because translateContent(0) below sets moveDistance
                    // to 0 before the leftover is computed.
                    final float previousDistance = this.moveDistance;
                    consumed[1] += this.moveDistance;
                    if (canRefresh()) {
                        translateRefreshView(0f);
                        setStatus(0);
                        refreshHelper.onReset();
                    }
                    translateContent(0f);
                    // What outer parents consume of the leftover comes back in childOffsetInWindow
                    // and is added to the consumption reported to the content.
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                            dx,
                            (int) (dy - previousDistance),
                            childOffsetInWindow,
                            parentOffsetInWindow)) {
                        final int[] array = consumed;
                        array[0] += childOffsetInWindow[0];
                        array[1] += childOffsetInWindow[1];
                    }
                    return;
                }
                // The scroll fits inside the displacement, so all of dy is taken. The header and
                // status follow the reduced offset (-2 above the threshold, -1 above 0, otherwise
                // default with onReset), and only the cross-axis dx goes outward.
                consumed[1] += dy;
                if (canRefresh()) {
                    translateRefreshView(this.moveDistance - dy);
                    final float subtract = this.moveDistance - dy;
                    if (subtract > this.refreshHeaderMaxOffset) {
                        setStatus(-2);
                    } else if (subtract > 0f) {
                        setStatus(-1);
                    } else {
                        setStatus(0);
                        refreshHelper.onReset();
                    }
                }
                translateContent(this.moveDistance - dy);
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                        dx, 0, childOffsetInWindow, parentOffsetInWindow)) {
                    consumed[0] += childOffsetInWindow[0];
                }
                return;
            } else if (dy < 0 && this.moveDistance < 0f) {
                if (dy < this.moveDistance) {
                    final float previousDistance = this.moveDistance;
                    consumed[1] += this.moveDistance;
                    if (canLoadMore()) {
                        translateLoadMoreView(0f);
                        setStatus(0);
                        if (animationEnabled) {
                            loadMoreHelper.onReset();
                        }
                    }
                    translateContent(0f);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                            dx,
                            (int) (dy - previousDistance),
                            childOffsetInWindow,
                            parentOffsetInWindow)) {
                        final int[] array2 = consumed;
                        array2[0] += childOffsetInWindow[0];
                        array2[1] += childOffsetInWindow[1];
                    }
                    return;
                }
                consumed[1] += dy;
                if (canLoadMore()) {
                    translateLoadMoreView(this.moveDistance - dy);
                    final float subtract2 = this.moveDistance - dy;
                    if (subtract2 < this.loadMoreFooterMaxOffset) {
                        setStatus(2);
                    } else if (subtract2 < 0f) {
                        setStatus(1);
                    } else {
                        setStatus(0);
                        if (animationEnabled) {
                            loadMoreHelper.onReset();
                        }
                    }
                }
                translateContent(this.moveDistance - dy);
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                        dx, 0, childOffsetInWindow, parentOffsetInWindow)) {
                    consumed[0] += childOffsetInWindow[0];
                }
                return;
            } else if (nestedScrollingEnabled && this.scrollStarted && dy > 0) {
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                        dx, dy, childOffsetInWindow, parentOffsetInWindow)) {
                    final int[] array3 = consumed;
                    array3[0] += childOffsetInWindow[0];
                    array3[1] += childOffsetInWindow[1];
                }
            }
        } else if (dx > 0 && this.moveDistance > 0f) {
            // Horizontal mirror using dx, with the header on positive offsets and the footer on
            // negative ones.
            if (dx > this.moveDistance) {
                final float previousDistance = this.moveDistance;
                consumed[0] += this.moveDistance;
                if (canRefresh()) {
                    translateRefreshView(0f);
                    setStatus(0);
                    refreshHelper.onReset();
                }
                translateContent(0f);
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                        (int) (dx - previousDistance),
                        dy,
                        childOffsetInWindow,
                        parentOffsetInWindow)) {
                    final int[] array4 = consumed;
                    array4[0] += childOffsetInWindow[0];
                    array4[1] += childOffsetInWindow[1];
                }
                return;
            }
            consumed[0] += dx;
            if (canRefresh()) {
                translateRefreshView(this.moveDistance - dx);
                final float subtract3 = this.moveDistance - dx;
                if (subtract3 > this.refreshHeaderMaxOffset) {
                    setStatus(-2);
                } else if (subtract3 > 0f) {
                    setStatus(-1);
                } else {
                    setStatus(0);
                    refreshHelper.onReset();
                }
            }
            translateContent(this.moveDistance - dx);
            if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                    0, dy, childOffsetInWindow, parentOffsetInWindow)) {
                consumed[1] += childOffsetInWindow[1];
            }
            return;
        } else if (dx < 0 && this.moveDistance < 0f) {
            if (dx < this.moveDistance) {
                final float previousDistance = this.moveDistance;
                consumed[0] += this.moveDistance;
                if (canLoadMore()) {
                    translateLoadMoreView(0f);
                    setStatus(0);
                    if (animationEnabled) {
                        loadMoreHelper.onReset();
                    }
                }
                translateContent(0f);
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                        (int) (dx - previousDistance),
                        dy,
                        childOffsetInWindow,
                        parentOffsetInWindow)) {
                    final int[] array5 = consumed;
                    array5[0] += childOffsetInWindow[0];
                    array5[1] += childOffsetInWindow[1];
                }
                return;
            }
            consumed[0] += dx;
            if (canLoadMore()) {
                translateLoadMoreView(this.moveDistance - dx);
                final float subtract4 = this.moveDistance - dx;
                if (subtract4 < this.loadMoreFooterMaxOffset) {
                    setStatus(2);
                } else if (subtract4 < 0f) {
                    setStatus(1);
                } else {
                    setStatus(0);
                    if (animationEnabled) {
                        loadMoreHelper.onReset();
                    }
                }
            }
            translateContent(this.moveDistance - dx);
            if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                    0, dy, childOffsetInWindow, parentOffsetInWindow)) {
                consumed[1] += childOffsetInWindow[1];
            }
            return;
        } else if (nestedScrollingEnabled && this.scrollStarted && dx > 0) {
            if (nestedScrollingChildHelper.dispatchNestedPreScroll(
                    dx, dy, childOffsetInWindow, parentOffsetInWindow)) {
                final int[] array6 = consumed;
                array6[0] += childOffsetInWindow[0];
                array6[1] += childOffsetInWindow[1];
            }
        }
    }

    /**
     * Handles what the content could not scroll: outer parents get the first chance, and the rest,
     * plus any window offset they caused, becomes a pull through moveByDistance.
     */
    @Override
    public final void onNestedScroll(
            final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        CastLog.d(
                "NestedScrollRefreshLoadMoreLayout",
                "onNestedScroll, Consumed = "
                        + dxConsumed
                        + ", "
                        + dyConsumed
                        + ", Unconsumed = "
                        + dxUnconsumed
                        + ", "
                        + dyUnconsumed
                        + ", moveDistance: "
                        + this.moveDistance);
        final boolean scrolled =
                this.nestedScrollingChildHelper.dispatchNestedScroll(
                        dxConsumed,
                        dyConsumed,
                        dxUnconsumed,
                        dyUnconsumed,
                        this.parentOffsetInWindow);
        CastLog.d(
                "NestedScrollRefreshLoadMoreLayout",
                "scrolled: "
                        + scrolled
                        + ", mParentOffsetInWindow: "
                        + this.parentOffsetInWindow[0]
                        + ", "
                        + this.parentOffsetInWindow[1]);
        // If outer parents did not scroll, the direct parent is asked not to intercept, so the
        // pull stays with this layout.
        if (!scrolled) {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (isVertical()) {
            // For example, dyUnconsumed -30 with no outer movement pulls the content 30 toward the
            // header side from rest.
            this.moveByDistance(dyUnconsumed + this.parentOffsetInWindow[1]);
        } else {
            this.moveByDistance(dxUnconsumed + this.parentOffsetInWindow[0]);
        }
    }

    @Override
    public final void onNestedScrollAccepted(final View child, final View target, final int axes) {
        this.nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Only the accepted axis bit that matches the orientation is forwarded when starting a
        // nested scroll with the outer parent.
        this.nestedScrollingChildHelper.startNestedScroll(axes & (isVertical() ? 0x2 : 0x1));
    }

    /**
     * Accepts only nested scrolls along the layout's axis; 2 is the vertical and 1 the horizontal
     * flag among ViewCompat's scroll-axis constants.
     */
    @Override
    public final boolean onStartNestedScroll(final View child, final View target, final int axes) {
        if (isVertical()) {
            return (axes & 0x2) != 0x0;
        }
        return (axes & 0x1) != 0x0;
    }

    /**
     * When the content's scroll ends with the content displaced, this decides where it lands. At
     * release-ready it springs to the threshold and the refresh or load starts; otherwise it
     * springs back to 0, unless a refresh or load is already running, in which case it stays in
     * place.
     */
    @Override
    public final void onStopNestedScroll(final View target) {
        CastLog.d(
                "NestedScrollRefreshLoadMoreLayout",
                "onStopNestedScroll mMoveDistance: "
                        + this.moveDistance
                        + ", Status: "
                        + SpLog.getStatusName(this.status));
        this.nestedScrollingParentHelper.onStopNestedScroll(target);
        if (this.moveDistance != 0f) {
            // Set before the spring starts so computeScroll skips edge detection, applies the
            // spring's positions directly as offsets, and calls onFinish once the header or footer
            // is back at its start.
            this.overScrolling = true;
            final boolean vertical = isVertical();
            final LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
            final boolean animationEnabled = this.animationEnabled;
            final RefreshHelper refreshHelper = this.refreshHelper;
            if (vertical) {
                // For example, with a header threshold of 200, a release at 260 springs to 200,
                // sets status -3 and calls onRefresh.
                if (canRefresh() && this.status == -2) {
                    this.scroller.springBackY(
                            (int) this.moveDistance, (int) this.refreshHeaderMaxOffset);
                    setStatus(-3);
                    refreshHelper.onRefresh();
                } else if (canLoadMore() && this.status == 2) {
                    this.scroller.springBackY(
                            (int) this.moveDistance, (int) this.loadMoreFooterMaxOffset);
                    setStatus(3);
                    if (animationEnabled) {
                        loadMoreHelper.onLoadMore();
                    }
                } else {
                    canLoadMore();
                    if (this.status != -3 && this.status != 3) {
                        this.scroller.springBackY((int) this.moveDistance, 0);
                    }
                }
            } else if (canRefresh() && this.status == -2) {
                this.scroller.springBackX(
                        (int) this.moveDistance, (int) this.refreshHeaderMaxOffset);
                setStatus(-3);
                refreshHelper.onRefresh();
            } else if (canLoadMore() && this.status == 2) {
                this.scroller.springBackX(
                        (int) this.moveDistance, (int) this.loadMoreFooterMaxOffset);
                setStatus(3);
                if (animationEnabled) {
                    loadMoreHelper.onLoadMore();
                }
            } else {
                canLoadMore();
                if (this.status != -3 && this.status != 3) {
                    this.scroller.springBackX((int) this.moveDistance, 0);
                }
            }
            // Schedules computeScroll to run the spring.
            postInvalidateOnAnimation();
        }
        // The outer nested scroll ends whether or not the content was displaced.
        this.nestedScrollingChildHelper.stopNestedScroll();
    }

    /**
     * The only place that changes status after construction; it logs the old and new names through
     * SpLog.getStatusName.
     */
    public void setStatus(final int i) {
        CastLog.d(
                "NestedScrollRefreshLoadMoreLayout",
                "setStatus from:" + SpLog.getStatusName(this.status) + " to:" + SpLog.getStatusName(i));
        this.status = i;
    }
}
