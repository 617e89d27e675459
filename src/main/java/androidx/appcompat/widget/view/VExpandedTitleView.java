/*
 * Keeps a single title TextView that follows the VToolbar as it collapses, moving, scaling and
 * fading the title between an expanded position and the toolbar's own title position. The
 * constructor registers this view with the toolbar and listens to the toolbar's layout changes.
 * onLayoutChange places this container from the collapsing percent, onLayout sizes and places the
 * inner title inside it, and refreshExpandedCollasped applies text size, scale and alpha. Title
 * text and style are copied from whichever toolbar title is active through the
 * VToolBarTitleCallBack methods. expandedTitlePin scrolls a ListView or RecyclerView by an
 * animated offset so the title settles fully expanded or fully collapsed.
 */
package androidx.appcompat.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.p_2;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.a_2;

import u.g_2;

import y.b_2;

/**
 * 跟随VToolbar的折叠百分比对展开标题进行位置、缩放和透明度调整的标题容器
 */
@SuppressLint("RestrictedApi")
public class VExpandedTitleView extends FrameLayout implements VToolBarTitleCallBack, View.OnLayoutChangeListener {
    private static final boolean isUseTextSize = false;
    private static final String TAG = "VExpandedTitleView";
    private static final int PIN_COLLAPSED_DURATION = 200;
    /**
     * Every percent, title view and button is read from this toolbar, so it must be non-null from
     * the constructor onward.
     */
    private VToolbar mVToolbar;
    /**
     * Looked up by id the first time onLayoutChange finds a title view, together with
     * mVEditLayout; layout is skipped while either is missing.
     */
    private VToolbarInternal mVToolbarInternal;
    private VEditLayout mVEditLayout;
    private WindowManager mWindowManager;
    /**
     * Reused on every toolbar layout change instead of allocating new rects;
     * toolbarExpandTitleViewRectTemp also carries the computed size from onLayoutChange into
     * onLayout.
     */
    private final Rect toolbarRectTempOld = new Rect();
    private final Rect toolbarRectTempNew = new Rect();
    private final Rect vtoolbarTitleViewRect = new Rect();
    private final Rect toolbarExpandTitleViewRectTemp = new Rect();

    /**
     * Used only when mVToolbar.i() is true: the percent is snapped to 0 below fadeEndFraction and
     * to 1 from it, and the alpha fractions are measured against these two bounds.
     */
    private float fadeStartFraction = 0f;    //固定曲线
    private float fadeEndFraction = 0.5f;    //固定曲线

    /**
     * Last percent applied by refreshExpandedCollasped; isLandForceCollapsed compares it with 0.8.
     */
    private float hadCollapsedPercent = 0;

    /**
     * Created once and reused; each new pin cancels a running animation before its listeners are
     * replaced.
     */
    private ValueAnimator offsetAnimator;
    private int vtoolbarExpandedHeight;
    private static final Interpolator DECELERATE_INTERPOLATOR = new PathInterpolator(0.65f, 0.0f, 0.35f, 1.0f);
    private TextView mExpandedCollaspedTitle;
    private float vtoolbarExpandedTextSize;//标题大小只有expand和collasp两种

    private float vtoolbarCollapsingTextSize;
    /**
     * Above this collapsing percent a pin scrolls toward the expanded side (positive offset); at
     * or below it, unless state is 0 or 2, it scrolls the other way.
     */
    private static final float PIN_COLLAPSED_PERCENT = 0.67f;

    /**
     * mVToolbar must be assigned before initAttr, because setTextTitleSize inside it reads
     * mVToolbar.i(); field initializers such as fontSizeLevel = 5 have already run at this point.
     */
    public VExpandedTitleView(VToolbar vToolbar) {
        super(vToolbar.getContext());
        mVToolbar = vToolbar;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initAttr();
        mVToolbar.e(this);
        initListener();
        currentOrientation = getOrientation();
    }

    /**
     * Builds the inner title TextView, adds it to this container and reads the expanded and
     * collapsed text sizes and the expanded height from the theme style.
     */
    private void initAttr() {
        setId(R.id.torviria_vtoolbar_expandedcollasp_container_rom14_0);
        mExpandedCollaspedTitle = new TextView(getContext());
        mExpandedCollaspedTitle.setId(R.id.torviria_vtoolbar_expandedcollasp_title_rom14_0);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.bottomMargin = b_2.g0(mContext, R.dimen.torviria_vtoolbar_expandcollap_marginbottom_rom15_0);
        addView(mExpandedCollaspedTitle, layoutParams);
        // With a null attribute set, values come from the vtoolbarExpandedCollapsingTitleStyle
        // theme attribute, or from the given default style when the theme sets none.
        TypedArray vTypedArray = mVToolbar.getContext().obtainStyledAttributes(null, R.styleable.VExpandedTitleView, R.attr.vtoolbarExpandedCollapsingTitleStyle, R.style.VToolbar_TextAppearance_HeadLine_ExpandedCollpasing);
        vtoolbarExpandedTextSize = vTypedArray.getDimension(R.styleable.VExpandedTitleView_vtoolbarExpandedTextSize, 0);
        vtoolbarExpandedTextSize = vTypedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarExpandedTextSize, 0);
        vtoolbarCollapsingTextSize = vTypedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarCollapsingTextSize, 0);
        vtoolbarExpandedHeight = vTypedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarExpandedHeight, 0);
        vTypedArray.recycle();
        // Starts at the expanded size; refreshExpandedCollasped switches sizes later.
        setTextTitleSize(vtoolbarExpandedTextSize);
        mExpandedCollaspedTitle.setFocusable(true);
        mExpandedCollaspedTitle.setMaxLines(1);
        mExpandedCollaspedTitle.setEllipsize(TextUtils.TruncateAt.END);
        mExpandedCollaspedTitle.setGravity(Gravity.START);
        mExpandedCollaspedTitle.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
    }


    private void initListener() {
        mVToolbar.addOnLayoutChangeListener(this);
    }

    /**
     * Extra height of the expanded title area over the toolbar's measured height, clamped at zero:
     * expanded height 200 and toolbar height 140 give 60, and 120 with 140 gives 0.
     */
    public float getExpandedTitleHeightDelt() {
        return Math.max(0, vtoolbarExpandedHeight - mVToolbar.getVToolbarMeasureHeightUI());
    }

    /**
     * Pins the title to a resting state by scrolling animView; it only acts when yScroll is 0.
     */
    public void expandedTitlePin(View animView, int yScroll, int state) {
        // State 0 needs a view to scroll and is ignored while the landscape forced collapse holds.
        if (state == 0 && (animView == null || isLandForceCollapsed())) {
            return;
        }
        if (yScroll != 0) {
            return;
        }
        float collapsingPercent = mVToolbar.getToolbalCollapsingPercent();
        // For any other state, nothing happens when the title is already fully expanded (0), fully
        // collapsed (1) or the percent is negative.
        if (state != 0 && (collapsingPercent == 1f || collapsingPercent == 0f || collapsingPercent < 0)) {
            return;
        }
        int offset;
        // The + 1.5F before truncation adds at least one pixel. With a delta of 60 and percent 0.8
        // the offset is (int)(60 × 0.2 + 1.5) = 13; in state 1 at percent 0.3 it is -(int)(60 ×
        // 0.3 + 1.5) = -19.
        if (state == 2 || state == 0 || collapsingPercent > PIN_COLLAPSED_PERCENT) {
            offset = (int) (getExpandedTitleHeightDelt() * (1 - collapsingPercent) + 1.5F);
        } else {
            offset = -(int) (getExpandedTitleHeightDelt() * collapsingPercent + 1.5F);
        }
        animateOffsetWithDuration(animView, offset, PIN_COLLAPSED_DURATION);
    }


    private int currentOrientation = -1;

    /**
     * Animates an int from 0 to offset and scrolls animView by the change between frames, so the
     * scrolls add up to the offset; an offset of 0 starts nothing.
     */
    private void animateOffsetWithDuration(final View animView, final int offset, int duration) {
        if (offset == 0) {
            return;
        }
        if (offsetAnimator == null) {
            offsetAnimator = new ValueAnimator();
            offsetAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
        } else if (offsetAnimator.isRunning()) {
            offsetAnimator.cancel();
        }
        // Listeners are removed before new ones are added so a second pin does not keep the first
        // pin's scrolling listener.
        offsetAnimator.removeAllUpdateListeners();
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each call creates a new listener, so this count restarts at 0 for every animation.
            private int lastAnimatedValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentAnimatedValue = b_2.c1(animation.getAnimatedValue(), 0);
                // Stops the animation once the whole offset has been scrolled, even if frames
                // remain.
                if (lastAnimatedValue == offset) {
                    animation.cancel();
                    return;
                }
                // Frame values 0, 4, 9 produce scrolls of 4 and then 5; a repeated value scrolls
                // nothing.
                int delt = currentAnimatedValue - lastAnimatedValue;
                if (delt == 0) {
                    return;
                }
                lastAnimatedValue = currentAnimatedValue;
                // Only ListView and RecyclerView are scrolled; any other view type gets no scroll.
                if (animView instanceof ListView) {
                    ((ListView) animView).scrollListBy(delt);
                } else if (animView instanceof RecyclerView) {
                    animView.scrollBy(0, delt);
                }
            }
        });
        offsetAnimator.removeAllListeners();
        // On cancel or end both listener sets are cleared so the shared animator keeps no
        // reference to animView.
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                offsetAnimator.removeAllUpdateListeners();
                offsetAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                offsetAnimator.removeAllUpdateListeners();
                offsetAnimator.removeAllListeners();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLandForceCollapsed();
                    }
                }, 50);
            }
        });
        offsetAnimator.setDuration(duration);
        // Values are set after the duration and listeners, immediately before start.
        offsetAnimator.setValues(PropertyValuesHolder.ofInt("", 0, offset));
        offsetAnimator.start();
    }

    /**
     * Copies text and style from the active toolbar title into the inner title, or hides this
     * container when there is no title or b_2.E0 accepts its text.
     */
    private void refreshTitleByVToolbar() {
        if (mVToolbar == null) {
            return;
        }
        TextView toolbarTitleTextView;
        // mVToolbar.q selects the center title; otherwise the regular title text view is used.
        if (mVToolbar.q) {
            toolbarTitleTextView = mVToolbar.getCenterTitleView();
        } else {
            toolbarTitleTextView = mVToolbar.getTitleTextView();
        }
        if (toolbarTitleTextView == null) {
            p_2.N(View.GONE, this);
            return;
        }
        CharSequence curTitleString = toolbarTitleTextView.getText();
        if (b_2.E0(curTitleString + "")) {
            p_2.N(View.GONE, this);
            return;
        }
        // This container is made visible before its title is restyled and refreshed for the
        // current percent.
        p_2.N(View.VISIBLE, this);
        mExpandedCollaspedTitle.setText(curTitleString);
        mExpandedCollaspedTitle.setTypeface(toolbarTitleTextView.getTypeface());
        mExpandedCollaspedTitle.setTextColor(toolbarTitleTextView.getTextColors());
        mExpandedCollaspedTitle.setIncludeFontPadding(toolbarTitleTextView.getIncludeFontPadding());
        mExpandedCollaspedTitle.setMaxLines(toolbarTitleTextView.getMaxLines());
        mExpandedCollaspedTitle.setEllipsize(toolbarTitleTextView.getEllipsize());
        refreshExpandedCollasped();
        // Both toolbar title views are passed INVISIBLE after the copy, so only this title is
        // shown while they keep their place in layout.
        p_2.N(INVISIBLE, mVToolbar.getTitleTextView());
        p_2.N(INVISIBLE, mVToolbar.getCenterTitleView());
    }

    private int fontSizeLevelCenter = 5;

    /**
     * Stores the font level for the center-title mode and reapplies the text size for the current
     * state; a changed level passes the cache check in setTextTitleSize even when the size is
     * unchanged.
     */
    public void setFontScaleLevel_centerTitleView(int fontLevel) {
        fontSizeLevelCenter = fontLevel;
        if (mVToolbar.getToolbalCollapsingPercent() == 1) {
            setTextTitleSize(vtoolbarCollapsingTextSize);
        } else {
            setTextTitleSize(vtoolbarExpandedTextSize);
        }
    }

    private int fontSizeLevel = 5;

    /**
     * Same as the center-title setter, but for the level used when mVToolbar.i() is false.
     */
    public void setFontScaleLevel_TitleView(int fontLevel) {
        fontSizeLevel = fontLevel;
        if (mVToolbar.getToolbalCollapsingPercent() == 1) {
            setTextTitleSize(vtoolbarCollapsingTextSize);
        } else {
            setTextTitleSize(vtoolbarExpandedTextSize);
        }
    }

    private float curTextSize = 0;
    /**
     * Starts at -1, so the first call always applies, even with a text size of 0.
     */
    private int curFontLevel = -1;

    /**
     * Applies a text size and font level to the inner title, skipping the work when both equal the
     * last applied pair.
     */
    private void setTextTitleSize(float textSize) {
        int fontLevel;
        // mVToolbar.i() decides which stored font level is used.
        if (mVToolbar.i()) {
            fontLevel = fontSizeLevelCenter;
        } else {
            fontLevel = fontSizeLevel;
        }
        if (curTextSize == textSize && curFontLevel == fontLevel) {
            return;
        }
        curTextSize = textSize;
        curFontLevel = fontLevel;
        p_2.K(mExpandedCollaspedTitle, textSize);
        b_2.a1(mContext, mExpandedCollaspedTitle, fontLevel);
    }

    //以给定宽高作为EXACTLY父约束，按WRAP_CONTENT测量子view
    public static void measureChildView(View gridView, int expectedWidth, int expectedHeight) {
        if(gridView == null)
            return;
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY);

        // A WRAP_CONTENT child of an EXACTLY parent gets AT_MOST of the given size, so the view
        // measures to its content up to that width and height.
        final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.WRAP_CONTENT);
        final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT);

        gridView.measure(childWidthSpec, childHeightSpec);
    }

    //跟随VToolbar布局变化，按折叠百分比在展开位置与VToolbar标题位置之间插值布局本容器
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // left, top, right and bottom are the toolbar's bounds; both rects are only stored here.
        toolbarRectTempNew.set(left, top, right, bottom);
        toolbarRectTempOld.set(oldLeft, oldTop, oldRight, oldBottom);
        TextView vToolbarTitleView = null;
        // mVToolbar.i() selects the center title view; without a title view the container is not
        // moved.
        if (mVToolbar.i()) {
            vToolbarTitleView = mVToolbar.getCenterTitleView();
        } else {
            vToolbarTitleView = mVToolbar.getTitleTextView();
        }
        if (vToolbarTitleView == null) {
            return;
        }

        if (mVToolbarInternal == null) {
            mVToolbarInternal = (VToolbarInternal) p_2.b(R.id.torviria_vtoolbar_vtoolbarinternal_container_rom14_0, mVToolbar);
            mVEditLayout = (VEditLayout) p_2.b(R.id.torviria_vtoolbar_veditlayout_container_rom14_0, mVToolbar);
        }
        if (mVToolbarInternal == null || mVEditLayout == null) {
            return;
        }
        // In the mVToolbar.i() mode the percent is snapped: 0.4 becomes 0 and 0.5 becomes 1;
        // otherwise negative values become 0.
        float percent = mVToolbar.getToolbalCollapsingPercent();
        if (mVToolbar.i()) {
            percent = percent < fadeEndFraction ? 0f : 1f;
        } else {
            percent = Math.max(0f, percent);
        }
        // vtoolbarTitleViewRect is filled by a_2.a from the toolbar and its title view and is the
        // collapsed target.
        a_2.a(mVToolbar, vToolbarTitleView, vtoolbarTitleViewRect);
        // The container's current top is the starting value; a_2.b combines it with the target top
        // by percent.
        int toolBarCollapsingStartLeft = getTop();
        int toolBarCollapsingEndLeft;
        // The start inset comes from the edit layout in the mVToolbar.i() mode, from the title
        // rect when no navigation button is laid out, and from the internal toolbar's left area,
        // padding and content inset otherwise.
        if (mVToolbar.i()) {
            int layoutLeftAreaWidth = p_2.g(mVEditLayout);
            toolBarCollapsingEndLeft = layoutLeftAreaWidth + mVEditLayout.getPaddingStart() + mVEditLayout.getLeftButton().getPaddingStart();
        } else if (!mVToolbarInternal.shouldLayout(mVToolbarInternal.getNavButtonView())) {
            //如果按钮不存在则承接系统代码正常处理即可
            toolBarCollapsingEndLeft = isLayoutRtl() ? mVToolbar.getWidth() - vtoolbarTitleViewRect.right : vtoolbarTitleViewRect.left;
        } else {
            int layoutLeftAreaWidth = p_2.g(mVToolbarInternal);
            toolBarCollapsingEndLeft = layoutLeftAreaWidth + mVToolbarInternal.getPaddingStart() + mVToolbarInternal.getCurrentContentInsetStart();
        }
        toolbarExpandTitleViewRectTemp.top = (int) a_2.b(toolBarCollapsingStartLeft, vtoolbarTitleViewRect.top, percent);
        // Height is kept as the current height; only the position moves.
        toolbarExpandTitleViewRectTemp.bottom = toolbarExpandTitleViewRectTemp.top + getHeight();
        // In RTL the right edge follows the mirrored inset toward the title's right edge, and the
        // left edge jumps to the title's left edge only at percent 1.
        if (isLayoutRtl()) {
            toolbarExpandTitleViewRectTemp.left = percent == 1 ? vtoolbarTitleViewRect.left : toolBarCollapsingEndLeft;
            toolbarExpandTitleViewRectTemp.right = Math.round(a_2.b(mVToolbar.getWidth() - toolBarCollapsingEndLeft, vtoolbarTitleViewRect.right, percent));
        } else {
            toolbarExpandTitleViewRectTemp.left = Math.round(a_2.b(toolBarCollapsingEndLeft, vtoolbarTitleViewRect.left, percent));
            // Until fully collapsed the width is the toolbar width minus the inset on both sides:
            // width 1080 and inset 48 give 984. At percent 1 it equals the toolbar title's width.
            toolbarExpandTitleViewRectTemp.right = toolbarExpandTitleViewRectTemp.left + (percent == 1 ? vToolbarTitleView.getWidth() : mVToolbar.getWidth() - toolBarCollapsingEndLeft * 2);
        }
        layout(toolbarExpandTitleViewRectTemp.left, toolbarExpandTitleViewRectTemp.top, toolbarExpandTitleViewRectTemp.right, toolbarExpandTitleViewRectTemp.bottom);
    }

    private float lastPortatPercent = -1;

    /**
     * True only when the toolbar's responsive state has g other than 0 and 2 and b other than 8.
     */
    public boolean canUseLandStyle() {
        g_2 responsiveState = mVToolbar.getResponsiveState();
        return responsiveState.g != 0 && responsiveState.g != 2 && responsiveState.b != 8;
    }

    public static float getMergeMarginBottom(VExpandedTitleView mainTitleView, float collapsingPercent) {
        if (mainTitleView == null || mainTitleView.canUseLandStyle()) {
            return 0;
        }
        // Margin shrinks as the title collapses: percent 0.25 with a delta of 60 gives (1 - 0.25)
        // × 60 = 45; land style and a null view give 0.
        return (1 - collapsingPercent) * ((float) mainTitleView.getExpandedTitleHeightDelt());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration Configuration) {
        super.onConfigurationChanged(Configuration);
        // Only a rotation change counts; other configuration changes return here.
        final int newRot = getOrientation();
        if (currentOrientation == newRot) {
            return;
        }
        currentOrientation = newRot;
        if (!canUseLandStyle()) {
            return;
        }
        // When the land style applies after rotating, the current percent is stored and the
        // toolbar is set fully collapsed.
        lastPortatPercent = mVToolbar.getToolbalCollapsingPercent();
        mVToolbar.setExpandedTitleCollapsingPercent(1);
    }


    /**
     * Rotations 0 and 180 count as portrait and 90 and 270 as landscape, based on display rotation
     * rather than the configuration's orientation.
     */
    private int getOrientation() {
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    private static final boolean DEBUG_DRAW = false;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size comes from the rect computed in onLayoutChange, so onLayout relies on that listener
        // having run first.
        int collaspedWidth = toolbarExpandTitleViewRectTemp.width();
        int collaspedHeight = toolbarExpandTitleViewRectTemp.height();
        float collapsingPercent = mVToolbar.getToolbalCollapsingPercent();
        if (mVToolbar.i()) {
            collapsingPercent = collapsingPercent < fadeEndFraction ? 0f : 1f;
        } else {
            collapsingPercent = Math.max(0f, collapsingPercent);
        }
        // The inner title is measured again only when its laid-out size differs from the target.
        boolean sizeChanged = setWidthHeight(mExpandedCollaspedTitle, collaspedWidth, collaspedHeight);
        // In RTL the title is aligned to the container's right edge, otherwise to the left edge.
        if (isLayoutRtl()) {
            mExpandedCollaspedTitle.layout(collaspedWidth - mExpandedCollaspedTitle.getMeasuredWidth(), 0, collaspedWidth, mExpandedCollaspedTitle.getMeasuredHeight());
        } else {
            mExpandedCollaspedTitle.layout(0, 0, mExpandedCollaspedTitle.getMeasuredWidth(), mExpandedCollaspedTitle.getMeasuredHeight());
        }

        // Styling is refreshed at rest (0 or 1) on every layout, but at intermediate percents only
        // when the size changed.
        if (collapsingPercent == 1f) {
            refreshExpandedCollasped();
        } else if (collapsingPercent == 0f) {
            refreshExpandedCollasped();
        } else if (sizeChanged) {
            refreshExpandedCollasped();
        }
    }

    private StringBuffer sbLog;
    private StringBuffer sbLog0;

    /**
     * Returns false for a null view, a view without layout params or a view already at the given
     * size, and otherwise measures it and returns true; the check uses the laid-out size, not the
     * measured size.
     */
    public boolean setWidthHeight(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null || view.getWidth() == width && view.getHeight() == height) {
            return false;
        }
        measureChildView(view, width, height);
        return true;
    }

    @Override
    public void callbackUpdateTitle(CharSequence title) {
        refreshTitleByVToolbar();
    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList color) {
        refreshTitleByVToolbar();
    }

    @Override
    public void callbackUpdateCenterTitle(CharSequence centerTitle) {
        refreshTitleByVToolbar();
    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList color) {
        refreshTitleByVToolbar();
    }

    @Override
    public void callSetEditMode(boolean editMode) {
        refreshTitleByVToolbar();
        // Accessibility setup depends on the mode, so it is redone after the title refresh.
        refreshExpandedTalkback();
    }

    /**
     * Holds once a refresh recorded a percent of 0.8 or more while the land style applies;
     * refreshExpandedCollasped then returns early without updating hadCollapsedPercent, so the
     * state lasts until canUseLandStyle turns false.
     */
    private boolean isLandForceCollapsed() {
        return hadCollapsedPercent >= 0.8 && canUseLandStyle();
    }

    /**
     * Applies alpha, text size and scale for the toolbar's current collapsing percent.
     */
    public void refreshExpandedCollasped() {
        if (isLandForceCollapsed()) {
            return;
        }
        float percent = mVToolbar.getToolbalCollapsingPercent();
        // Alpha is computed from the raw percent before snapping; it is only passed to p_2.M in
        // the mVToolbar.i() mode, and other modes pass 1.
        float fadeExpandedPercent = calculateFadeModeTextAlpha(percent);
        if (mVToolbar.i()) {
            p_2.M(mExpandedCollaspedTitle, fadeExpandedPercent);
            percent = percent < fadeEndFraction ? 0f : 1f;
        } else {
            p_2.M(mExpandedCollaspedTitle, 1f);
            percent = Math.max(0f, percent);
        }
        float textSuitPercent = 1f;
        // Ratio of collapsed to expanded text size, for example 16 / 32 = 0.5, combined by a_2.b
        // with 1 by percent to give the scale.
        float collapsedTextSizeOld = vtoolbarCollapsingTextSize/vtoolbarExpandedTextSize;
        textSuitPercent = a_2.b(textSuitPercent, collapsedTextSizeOld, percent);
        // Pivot at the top and the start edge, so scaling keeps the title anchored to its
        // top-start corner in both directions.
        mExpandedCollaspedTitle.setPivotY(0);
        mExpandedCollaspedTitle.setPivotX(isLayoutRtl() ? mExpandedCollaspedTitle.getWidth() : 0);
        // Fully collapsed switches to the real collapsed text size at scale 1; otherwise the
        // expanded text size is scaled, so the glyph size changes smoothly without re-layout.
        if (percent == 1f) {
            setTextTitleSize(vtoolbarCollapsingTextSize);
            mExpandedCollaspedTitle.setScaleX(1);
            mExpandedCollaspedTitle.setScaleY(1);
        } else {
            setTextTitleSize(vtoolbarExpandedTextSize);
            mExpandedCollaspedTitle.setScaleX(textSuitPercent);
            mExpandedCollaspedTitle.setScaleY(textSuitPercent);
        }
        hadCollapsedPercent = percent;
    }

    /**
     * 根据传入的percent返回渐变标题样式的透明度alpha值
     *
     * @param percent setExpandedTitleCollapsingPercent`值
     * @return alpha
     */
    private float calculateFadeModeTextAlpha(float percent) {
        // With the default bounds 0 and 0.5, a percent of 0.25 passes 0.5 to a_2.b(1, 0, …);
        // exactly 0.5 takes this branch and passes 1.
        if (percent <= fadeEndFraction) {
            return a_2.b(1f, 0f, percent < fadeStartFraction ? 0f : percent > fadeEndFraction ? 1f : (percent - fadeStartFraction) / (fadeEndFraction - fadeStartFraction));
        } else {
            // Above fadeEndFraction the fraction restarts: 0.75 passes (0.75 - 0.5) / 0.5 = 0.5 to
            // a_2.b(0, 1, …), and values above 1 are clamped to 1.
            return a_2.b(0f, 1f, percent < fadeEndFraction ? 0f : percent > 1f ? 1f : (percent - fadeEndFraction) / (1f - fadeEndFraction));
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void refreshExpandedTalkback() {
        // mVToolbar.q selects the edit layout with its left and right buttons; otherwise the
        // internal toolbar with its navigation button and menu layout is used.
        if (mVToolbar.q) {
            View internal = p_2.b(R.id.torviria_vtoolbar_veditlayout_container_rom14_0, mVToolbar);
            p_2.x(internal, IMPORTANT_FOR_ACCESSIBILITY_NO);
            p_2.p(mVToolbar.getLeftButton(), VExpandedTitleView.this);
            p_2.o(VExpandedTitleView.this, mVToolbar.getLeftButton());
            p_2.p(VExpandedTitleView.this, mVToolbar.getRightButton());
            p_2.o(mVToolbar.getRightButton(), VExpandedTitleView.this);
            return;
        }

        View internal = p_2.b(R.id.torviria_vtoolbar_vtoolbarinternal_container_rom14_0, mVToolbar);
        p_2.x(internal, IMPORTANT_FOR_ACCESSIBILITY_NO);
        p_2.p(mVToolbar.getNavButtonView(), VExpandedTitleView.this);
        p_2.o(VExpandedTitleView.this, mVToolbar.getNavButtonView());
        p_2.p(VExpandedTitleView.this, mVToolbar.getMenuLayout());
        p_2.o(mVToolbar.getMenuLayout(), VExpandedTitleView.this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both this container and the inner title are passed to p_2.s when attached.
        p_2.s(this);
        p_2.s(mExpandedCollaspedTitle);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Accessibility is reapplied only when this view itself becomes visible, not when an
        // ancestor changes visibility.
        if (visibility == View.VISIBLE) {
            if (changedView == this) {
                refreshExpandedTalkback();
            }
        }
    }
}
