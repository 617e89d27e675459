/*
 * A toolbar edit button that shows either text or an image drawable, never both. It lays the image
 * out with ImageView-style scale types and fades between text and image through a lazily built
 * ButtonAnimator. View modes 1, 2 and 3 choose between no background and two lazily created inset
 * backgrounds, and EditButtonHelper.updateViewModeColor recolors the button after each mode,
 * visibility or night-mode change. Colors come from the theme or from the system-color callbacks
 * of VThemeIconUtils.ISystemColorRom14. The circle and point colors are pushed into the image's
 * animated vector paths through applyColorMap. The attached state and the visibility state
 * together decide whether the drawable is visible and whether its animation runs.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;

import app.compat.util.DeviceCompatUtils;

import com.torviria.core.utils.AnimatedDrawableEndListener;
import com.torviria.core.utils.AnimatorChainListener;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.VFontUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewAnimUtils;
import com.vivo.renmevex.cast.common.CastCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every instance belongs to the VToolbar passed to its constructor and reads the follow-system
 * flag, ROM version, material UI mode and night-mode adaptation from it.
 */
@RestrictTo(value = {RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VEditLayoutButton extends TextView implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * 这个是工具栏编辑按钮
     */

    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Caches the resulting list so that fadeText can return to full-opacity colors. fadeText
        // itself goes through superSetTextColor, so its faded values never overwrite this cache.
        textColors = getTextColors();
    }

    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // Same caching as the int overload, so either way of setting a color keeps textColors
        // current.
        textColors = getTextColors();
    }

    public final Context context;
    public final VToolbar toolbar;
    // Built by setButtonViewUIMode the first time mode 2 is entered and reused afterwards; the
    // color callbacks tint it together with modeThreeBackground.
    public VToolbarInsetDrwable modeTwoBackground;
    // Built the first time mode 3 is entered, with backgroundPadding, and kept for later switches
    // back to mode 3.
    public VToolbarInsetDrwable modeThreeBackground;
    // Read by fadeText, so it must be set through one of the setTextColor overrides before a text
    // fade runs.
    public ColorStateList textColors;
    // Ease curve that ensureAnimator assigns to all four show and hide interpolators, for image
    // and text alike.
    public static final PathInterpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    // Created once by ensureAnimator and shared by image and text animations; its config receives
    // the listeners before each start.
    public ButtonAnimator animator;
    // Created on first use with code 0 and attached to the animator config as the image-show
    // callback; code 1 is used for hiding and code 2 for the text fade.
    public ViewAnimCallback imageShowListener;
    public ViewAnimCallback imageHideListener;
    public TextAnimCallback textAnimListener;
    public ViewAnimCallback textFadeListener;
    // The image shown in place of text. It is null whenever text is shown, because setText with
    // non-empty text clears it.
    public Drawable imageDrawable = null;
    // Current drawn width from computeDrawableSize. It is -1 after the image is cleared; onDraw
    // skips a width of 0 and onMeasure only widens the view for values above 0.
    public int imageWidth = 0;
    public int imageHeight = 0;
    // When above 0, replaces the drawable's intrinsic width in computeDrawableSize; 0 or less
    // keeps the intrinsic width.
    public int customImageWidth = 0;
    public int customImageHeight = 0;
    // True for apps targeting an SDK below 24. The drawable's visibility then follows
    // getVisibility only, and updateVisibility never calls setVisible on it.
    public boolean legacyTarget = false;
    // Set by the first setFrame. Until then updateDrawableBounds does nothing, because the view
    // has no size to fit the image into.
    public boolean boundsReady = false;
    // Null means the image is drawn without a transform. Otherwise it refers to baseMatrix, which
    // updateDrawableBounds rewrites in place.
    public Matrix imageMatrix = null;
    // Source rectangle reused by updateDrawableBounds for setRectToRect, so layout allocates
    // nothing; dstRectF is its target.
    public final RectF drawRectF = new RectF();
    public final RectF dstRectF = new RectF();
    // Once either tint flag is true, every newly installed drawable is mutated and re-tinted in
    // setImageDrawableOnly, and both flags stay true.
    public boolean tintPending = false;
    public boolean tintApplied = false;
    // The drawable's own alpha, captured before a fade-in. setDrawableAlpha scales it by the fade
    // fraction and restores it when the image is removed.
    public int imageAlpha = 255;
    public boolean textColorAllowed = true; // 设置文字是否可改变颜色
    public boolean backgroundAllowed = true; // 设置背景是否可改变颜色
    // Horizontal inset taken from the style's paddingStart and used on both sides. It offsets the
    // image in onDraw and adds to the measured width, independent of whatever padding the
    // background supplies.
    public final Rect imagePadding;
    // Left and top are negative, so a view-mode background built with this rect reaches outward on
    // the left and top and inward on the right and bottom.
    public final Rect backgroundPadding; // 视图模式背景的内边距
    // FIT_CENTER by default; setScaleType changes it and triggers a new layout.
    public ScaleType scaleType;

    // Circle and point colors fixed at construction. The current circleColor and pointColor start
    // equal to them; the system-color callbacks overwrite the current ones, and
    // setViewDefaultColor puts the defaults back.
    public final int defaultCircleColor; // 默认的进度条加载外圆颜色
    public final int defaultPointColor; // 默认的进度条加载白点颜色
    public int circleColor; // 当前的外圆颜色
    public int pointColor;  // 当前的圆点颜色
    public boolean colorFollowsSystem = false;
    // Only the night bits of the configuration, compared against new configurations in
    // onConfigurationChanged.
    public int uiMode;
    // Built on the first view-mode change from EditButtonHelper.getViewModeBgColor and reused for
    // both view-mode backgrounds.
    public ColorStateList viewModeTextColors;
    public ColorStateList defaultTextColor; // 默认的文本颜色
    // 1 has no view-mode background; 2 and 3 each have their own inset background, and mode 3 also
    // switches the text to modeBgTextColor.
    public int viewMode = 1;
    // A color resource id rather than a color value; each use resolves it through
    // ViewAnimUtils.getColorStateList.
    public final int modeBgTextColor; // 视图模式为带背景时的文本颜色

    // Together with pointPathName, the two keys of the color map that applyColorMap passes to
    // fillAnimatedVectorColor.
    public final String circlePathName = "_R_G_L_1_G_D_0_P_0";
    public final String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";

    // Set by onAttachedToWindow and cleared by onDetachedFromWindow; the image only counts as
    // visible while this is true.
    public boolean attached = false;
    // Starts as GONE, so nothing counts as visible until a visibility callback or setVisibility
    // records VISIBLE.
    public int visibilityState = GONE;
    // Last visibility applied to the drawable. updateVisibility acts only when the newly computed
    // value differs from it.
    public boolean visibleNow = false;
    // Whether the image animation should be running. It survives a hide, so the animation can
    // restart when the button is shown again.
    public boolean animating = false;
    /*--------------公开方法--------------*/

    public void setButtonAppearance(int resid) {
        // With this cleared, setViewDefaultColor, setTextColorByFollowSystemColor and
        // onConfigurationChanged stop changing the text color.
        textColorAllowed = false; // 设置过的不能再修改文字颜色了
        setTextAppearance(context, resid);
    }
    // Returns imagePadding unless the background is a VToolbarInsetDrwable; in that case
    // Drawable.getPadding overwrites the copied rect with the background's own padding.
    public Rect getFinalPadding() {
        Rect rect = new Rect(imagePadding);
        Drawable background = getBackground();
        if (!(background instanceof VToolbarInsetDrwable)) {
            return rect;
        }
        background.getPadding(rect);
        return rect;
    }
    public void setButtonBackground(int resid) {
        // 设置过背景后不再应用 uiMode 背景
        backgroundAllowed = false;
        // setBackgroundResource replaces any view-mode background already applied; later mode
        // changes leave this background alone.
        setBackgroundResource(resid);
    }

    public String getPointPathName() {
        return pointPathName;
    }

    public String getCirclePathName() {
        return circlePathName;
    }

    public int getCurEditButtonViewMode() {
        return viewMode;
    }

    // Switching to the current mode returns at once. Mode 1 leaves curBackground null, so an
    // allowed background is removed.
    public void setButtonViewUIMode(int _uiMode) {
        if (viewMode == _uiMode) {
            return;
        }
        viewMode = _uiMode;
        if (viewModeTextColors == null) {
            // Created once and shared by both view-mode backgrounds and the later tint calls.
            viewModeTextColors = ViewAnimUtils.toColorStateList(EditButtonHelper.getViewModeBgColor(context, colorFollowsSystem));
        }
        VToolbarInsetDrwable curBackground = null;
        if (viewMode == 2) {
            if (modeTwoBackground == null) {
                toolbar.getResponsiveState();
                // The background is built with backgroundPadding, and setViewGropOriginPadding
                // then records imagePadding on it.
                modeTwoBackground = EditButtonHelper.createViewModeBackground(viewMode, viewModeTextColors, backgroundPadding);
                modeTwoBackground.setViewGropOriginPadding(imagePadding);
            }
            curBackground = modeTwoBackground;
        } else if (viewMode == 3) {
            if (modeThreeBackground == null) {
                toolbar.getResponsiveState();
                modeThreeBackground = EditButtonHelper.createViewModeBackground(viewMode, viewModeTextColors, backgroundPadding);
                modeThreeBackground.setViewGropOriginPadding(imagePadding);
            }
            curBackground = modeThreeBackground;
        }
        if (backgroundAllowed) {
            // 可以设置背景时，才能应用 VToolbar 的 uiMode 背景
            setBackground(curBackground);
        }
        // 需要先刷新背景，再获取新的内边距
        Rect finalPadding = getFinalPadding();
        int paddingLeft = finalPadding.left;
        int paddingRight = finalPadding.right;
        // Padding is reset only when it differs, with top and bottom forced to 0. Example: in mode
        // 1 with no background, getFinalPadding returns imagePadding, so a 12px style padding
        // gives setPadding(12, 0, 12, 0).
        if (paddingLeft != this.getPaddingLeft() || 0 != this.getPaddingTop() || paddingRight != this.getPaddingRight() || 0 != this.getPaddingBottom()) {
            // 直接设置为内容左右内边距
            setPadding(paddingLeft, 0, paddingRight, 0);
        }
        // Recolors text and backgrounds for the mode just applied.
        EditButtonHelper.updateViewModeColor(this.context, this.toolbar, this);
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * 获取图标View的左右边距和
     *
     * @return int
     */
    public int getViewPaddingLeftRight() {
        // 返回图标本来的左右边距和
        return imagePadding.left + imagePadding.right;
    }

    /*-----------------------------------*/

    public VEditLayoutButton(Context context, int defStyleAttr, VToolbar toolbar) {
        super(context, null, defStyleAttr, 0);
        this.context = context;
        // Read before anything else, because both the circle/point colors and the title color
        // below branch on it.
        colorFollowsSystem = toolbar.followSystemColor;
        this.toolbar = toolbar;
        float romVersionForStyle = toolbar.getRomVersion();
        // Keeps only the night bits so that onConfigurationChanged can compare like with like.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int materialUIMode = toolbar.getMaterialUIMode();
        int[] followSystemColor = new int[2];
        int dayFollowSystemColor;
        int nightFollowSystemColor;
        // Material UI mode 0, 2, -1 or 1 selects one of four pairs of color resources; within a
        // pair, n0 applied to the ROM version picks between the rom14 and rom15 variants. Slot 0
        // holds the circle resource and slot 1 the point resource, and any other mode leaves both
        // ids 0.
        if (materialUIMode == 0) {
            dayFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_circle_color_black_style_rom14_0 : R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            nightFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_point_color_black_style_rom14_0 : R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
        } else if (materialUIMode == 2) {
            dayFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0;
            nightFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0 : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0;
        } else if (materialUIMode == -1) {
            dayFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_circle_color_white_style_rom14_0 : R.color.torviria_vtoolbar_circle_color_white_style_rom15_0;
            nightFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_point_color_white_style_rom14_0 : R.color.torviria_vtoolbar_point_color_white_style_rom15_0;
        } else if (materialUIMode == 1) {
            dayFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0;
            nightFollowSystemColor = kotlin.reflect.w_2.n0(romVersionForStyle) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0 : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0;
        } else {
            dayFollowSystemColor = 0;
            nightFollowSystemColor = 0;
        }
        followSystemColor[0] = dayFollowSystemColor;
        followSystemColor[1] = nightFollowSystemColor;
        // The global identifier lookup takes the chosen circle resource, the follow flag and a
        // resource name; pointColorId is obtained the same way from the point resource.
        int circleColorId = GlobalThemeUtils.getGlobalIdentifier(context, followSystemColor[0], colorFollowsSystem, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int pointColorId = GlobalThemeUtils.getGlobalIdentifier(context, followSystemColor[1], colorFollowsSystem, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());

        // When following the system color, the resolved colors are used directly; otherwise each
        // is passed through getThemeColor under its theme key. Defaults and current values are
        // assigned together.
        if (colorFollowsSystem) {
            this.circleColor = this.defaultCircleColor = CastCommonUtils.getColor(context, circleColorId);
            this.pointColor = this.defaultPointColor = CastCommonUtils.getColor(context, pointColorId);
        } else {
            this.circleColor = this.defaultCircleColor = ThemeIconColorUtils.getThemeColor(context, CastCommonUtils.getColor(context, circleColorId), "torviria.progressbar.loading_circle_color");
            this.pointColor = this.defaultPointColor = ThemeIconColorUtils.getThemeColor(context, CastCommonUtils.getColor(context, pointColorId), "torviria.progressbar.loading_point_color");
        }
        // Attributes are read from the vToolBarEditButtonStyle default style, with resource
        // fallbacks given for each one.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VEditLayoutButton, R.attr.vToolBarEditButtonStyle, 0);
        modeBgTextColor = a.getResourceId(R.styleable.VEditLayoutButton_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        // The paddingStart resource id is converted to pixels and applied to both sides of
        // imagePadding.
        int padding = CastCommonUtils.getDimensionPixelSize(context, a.getResourceId(R.styleable.VEditLayoutButton_android_paddingStart, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5));
        imagePadding = new Rect(padding, 0, padding, 0);
        int paddingStartAndEndBg = CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        int paddingTopBg = CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        int paddingBottomBg = CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        backgroundPadding = new Rect(-paddingStartAndEndBg, -paddingTopBg, paddingStartAndEndBg, paddingBottomBg);
        // Recycled only after every attribute has been read.
        a.recycle();
        // 下面的是imageView的内容
        baseMatrix = new Matrix();
        scaleType = ScaleType.FIT_CENTER;
        legacyTarget = getContext().getApplicationInfo().targetSdkVersion < 24;
        int titleColor = 0;
        // When following the system, a global title color is tried first. A result of 0, or not
        // following at all, falls back to the theme main color filtered by the edit-button theme
        // key.
        if(colorFollowsSystem) {
            int titleColorId = GlobalThemeUtils.getGlobalColorId(context, -1, "title_btn_text_defualt_normal_light");
            titleColor = CastCommonUtils.getColor(context, titleColorId);
        }
        if (titleColor == 0) {
            titleColor = ThemeIconColorUtils.getThemeMainColor(context);
            titleColor = ThemeIconColorUtils.getThemeColor(context, titleColor, "torviria.toolbar.edit_button_text_color");
        }
        // Kept so that setViewDefaultColor and onConfigurationChanged can restore it later.
        defaultTextColor = ViewAnimUtils.toColorStateList(titleColor);
        ViewAnimUtils.setTextColor(this, defaultTextColor);
        this.setGravity(Gravity.CENTER);
        VFontUtils.setFontWeight(this, 75);
        ViewAnimUtils.initTextView(this);
        TorviRiaDebugUtils.setVersionTag(this, "5.0.2.2");
    }

    /*--------------重写方法--------------*/
    @Override
    public boolean hasOverlappingRendering() {
        // Reports overlapping content only when a background with a current drawable exists;
        // otherwise the framework may apply view alpha directly without an offscreen layer.
        return getBackground() != null && (getBackground().getCurrent() != null);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records whether this button is actually shown: its own visibility and every ancestor's,
        // so a gone button stays gone when an ancestor becomes visible, and a hidden ancestor
        // still pauses the image.
        visibilityState = isShown() ? VISIBLE : GONE;
        updateVisibility();
        // toolbar is assigned only after the TextView constructor returns, so a callback during
        // construction would see it null.
        if (toolbar != null) {
            EditButtonHelper.updateViewModeColor(this.context, this.toolbar, this);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts callbacks from imageDrawable, which is neither the background nor a compound
        // drawable, so its invalidations and scheduling reach this view.
        return (imageDrawable == who) || super.verifyDrawable(who);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Re-evaluates drawable visibility from the current attached and visibility fields without
        // changing either of them.
        super.onVisibilityAggregated(isVisible);
        updateVisibility();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window forces GONE even while the view itself is shown.
        visibilityState = visibility == VISIBLE && isShown() ? VISIBLE : GONE;
        updateVisibility();
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stores the requested value as-is, so INVISIBLE also counts as not visible in
        // updateVisibility.
        visibilityState = visibility;
        updateVisibility();
    }

    // Visible means attached and visibilityState is VISIBLE. On a change, the drawable's
    // visibility follows unless legacyTarget is set, and a running animation is paused or resumed.
    // animating is set back to true because stopDrawableAnimation clears it. Example: on hide,
    // stop clears the flag, this line restores it, and the next show restarts the animation.
    public void updateVisibility() {
        boolean visible = attached && visibilityState == VISIBLE;
        synchronized (this) {
            if (visibleNow != visible) {
                visibleNow = visible;
                if (imageDrawable != null && !legacyTarget) {
                    imageDrawable.setVisible(visible, false);
                }
                if (animating && (imageDrawable instanceof Animatable)) {
                    if(visible) {
                        startDrawableAnimation();
                    }else {
                        stopDrawableAnimation();
                    }
                    animating = true;
                }
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Forwards touch hotspots so that ripples inside the image follow the finger.
        super.drawableHotspotChanged(x, y);
        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = imageDrawable;
        // setState returns true only when the state actually changed, and only then is a redraw
        // requested.
        if (d != null && d.isStateful() && d.setState(getDrawableState())) {
            invalidateDrawable(d);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // A change in the image's size recomputes its bounds before the redraw; other drawables
        // take the normal TextView path.
        if (dr == imageDrawable) {
            if (dr != null) {
                int[] sz = computeDrawableSize(dr);
                int w = sz[0];
                int h = sz[1];
                if (w != imageWidth || h != imageHeight) {
                    imageWidth = w;
                    imageHeight = h;
                    updateDrawableBounds();
                }
            }
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    // Only stores the override. imageWidth picks it up the next time computeDrawableSize runs, in
    // setImageDrawableOnly or invalidateDrawable.
    public void setImageDrawableWidth(int size) {
        if (customImageWidth != size) {
            customImageWidth = size;
            requestLayout();
            invalidate();
        }
    }

    // Same as setImageDrawableWidth for the height override.
    public void setImageDrawableHeight(int height) {
        if (customImageHeight != height) {
            customImageHeight = height;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawable(@Nullable Drawable drawable) {
        // 这个方法是如果设置了 drawable 即停止动画了
        if (drawable != null) {
            // Clearing the text first is required: setText(null) is empty, so it does not clear
            // the image about to be installed.
            setText(null);
        }
        setImageDrawableOnly(drawable);
    }

    private boolean hasListenerTag(View holder, int id) {
        Object tag = ViewAnimUtils.getTag(id, holder);
        return tag != null;
    }
    // For compat animated vectors, running is judged by the listener tag that
    // startDrawableAnimation stores and stopDrawableAnimation clears, not by isRunning; other
    // Animatables report isRunning directly.
    public boolean isDrawableAnimating() {
        if (!(imageDrawable instanceof Animatable)) {
            return false;
        }
        if (ViewAnimUtils.isAnimatedVectorCompat(imageDrawable)) {
            return ViewAnimUtils.isAnimatedVectorCompat(imageDrawable) && hasListenerTag(this, com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
        } else {
            return ((Animatable) imageDrawable).isRunning();
        }
    }

    // Starts the image animation once. Compat vectors that are not platform
    // AnimatedVectorDrawables run through an AnimatorSet stored as a tag; platform ones get an end
    // callback registered; any other Animatable is started directly.
    public void startDrawableAnimation() {
        if (isDrawableAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        animating = true;
        if (ViewAnimUtils.isAnimatedVectorCompat(imageDrawable)) {
            if (!(imageDrawable instanceof AnimatedVectorDrawable)) {
                int listenerId = com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
                Object animator = ViewAnimUtils.getTag(listenerId, this);
                if (animator instanceof AnimatorSet) {
                    ((AnimatorSet) animator).start();
                } else {
                    Animatable animatable = (Animatable) imageDrawable;
                    AnimatorSet animatorSet = null;
                    // Reads the drawable's animator list by reflection and plays all of its
                    // animators together. If either field is missing or the list is not a List,
                    // nothing starts and no tag is stored.
                    Object animatedVectorState = DeviceCompatUtils.getFieldValue(animatable, "mAnimatedVectorState");
                    if (animatedVectorState != null) {
                        Object mAnimators = DeviceCompatUtils.getFieldValue(animatedVectorState, "mAnimators");
                        if (mAnimators instanceof List) {
                            animatorSet = new AnimatorSet();
                            //noinspection unchecked
                            animatorSet.playTogether((ArrayList<Animator>) mAnimators);
                            // The chain listener receives the drawable, this view and the set
                            // itself; the set is then stored under the listener id so later starts
                            // reuse it.
                            animatorSet.addListener(new AnimatorChainListener(animatable, this, animatorSet));
                            ViewAnimUtils.setTag(this, listenerId, animatorSet);
                            animatorSet.start();
                        }
                    }
                }
            } else {
                int listenerId = com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
                Object animator = ViewAnimUtils.getTag(listenerId, this);
                // A callback already stored means it is registered, so only start is needed;
                // otherwise the callback is registered once and tagged before starting.
                if (animator instanceof Animatable2.AnimationCallback) {
                    ((Animatable) imageDrawable).start();
                } else {
                    AnimatedDrawableEndListener callback = new AnimatedDrawableEndListener(this, (AnimatedVectorDrawable) imageDrawable);
                    ((AnimatedVectorDrawable) imageDrawable).registerAnimationCallback(callback);
                    ViewAnimUtils.setTag(this, listenerId, callback);
                    ((Animatable) imageDrawable).start();
                }
            }
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    // Does nothing unless isDrawableAnimating reports true. It then clears animating, removes the
    // tag so the next start rebuilds its helper, and either pauses the AnimatorSet or unregisters
    // the callback and stops the drawable.
    public void stopDrawableAnimation() {
        if (!isDrawableAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        animating = false;
        if (ViewAnimUtils.isAnimatedVectorCompat(imageDrawable)) {
            int listenerId = com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
            Object animator = ViewAnimUtils.getTag(listenerId, this);
            if (animator == null) {
                ((Animatable) imageDrawable).stop();
            } else {
                ViewAnimUtils.setTag(this, listenerId, null);
                if (!(imageDrawable instanceof AnimatedVectorDrawable)) {
                    if (!(animator instanceof AnimatorSet)) {
                        ((Animatable) imageDrawable).stop();
                    } else {
                        ((AnimatorSet) animator).pause();
                    }
                } else if (!(animator instanceof Animatable2.AnimationCallback)) {
                    ((Animatable) imageDrawable).stop();
                } else {
                    ((AnimatedVectorDrawable) imageDrawable).unregisterAnimationCallback((Animatable2.AnimationCallback) animator);
                    ((Animatable) imageDrawable).stop();
                }
            }
        } else {
            ((Animatable) imageDrawable).stop();
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this view as a Button.
        return Button.class.getName();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached must be set before updateVisibility, which only shows the image while it is
        // true.
        attached = true;
        updateVisibility();
        // The level passed for the font-size reset depends on whether isFolderByDisplay reports a
        // folding display.
        DeviceCompatUtils.resetFontSizeIfNeeded(context, this, DeviceCompatUtils.isFolderByDisplay(context) ? 5 : 6);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching hides the image and pauses its animation through updateVisibility.
        attached = false;
        updateVisibility();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the toolbar adapts to night mode and the night bits actually changed. The
        // default text color is recomputed only when text color changes are allowed, but the
        // helper recolors in every such case.
        int uiMode2 = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (toolbar.adaptNightMode && uiMode != uiMode2) {
            uiMode = uiMode2;
            if (textColorAllowed) {
                int colorId = ThemeIconColorUtils.getThemeMainColor(context);
                colorId = ThemeIconColorUtils.getThemeColor(context, colorId, "torviria.toolbar.edit_button_text_color");
                defaultTextColor = ViewAnimUtils.toColorStateList(colorId);
            }
            EditButtonHelper.updateViewModeColor(this.context, this.toolbar, this);
        }
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        return drawableState;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) {
            imageDrawable.jumpToCurrentState();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Every frame change recomputes the image bounds, because content size drives the matrix;
        // the first call also enables that computation.
        boolean changed = super.setFrame(l, t, r, b);
        boundsReady = true;
        updateDrawableBounds();
        return changed;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (imageDrawable != null) {
            // Called by name through reflection so the drawable mirrors for the new layout
            // direction.
            DeviceCompatUtils.invokeInstanceMethod(imageDrawable, "setLayoutDirection", new Class<?>[]{int.class}, new Object[]{layoutDirection});
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text and background are drawn first by TextView, so the image paints over them.
        super.onDraw(canvas);
        if (imageDrawable == null) {
            return;
        }
        // A zero size means nothing to draw; after a clear the size is -1, but imageDrawable is
        // then null and the earlier check returns.
        if (imageWidth == 0 || imageHeight == 0) {
            return; // nothing to draw (empty bounds)
        }
        // Fast path when no transform and no top or left padding are needed. Otherwise the canvas
        // shifts by imagePadding.left and the actual top padding, applies the matrix, and is
        // restored to its saved count.
        if (imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            imageDrawable.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(imagePadding.left, getPaddingTop());
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            imageDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an image-only button is widened, to the image plus imagePadding on both sides.
        // Example: a 24px image with 12px padding needs 48; AT_MOST 40 caps it at 40, UNSPECIFIED
        // gives 48, and EXACTLY keeps the parent's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(getText())) {
            if (imageWidth > 0) {
                int imageWidthThis = imageWidth + getViewPaddingLeftRight();
                //  0.获取mode
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int maxWidth = Integer.MAX_VALUE;
                if (widthMode == MeasureSpec.AT_MOST) {
                    maxWidth = Math.min(widthSize, imageWidthThis);
                } else {
                    maxWidth = imageWidthThis;
                }
                // 如果是exactly，那么控件的宽度是由父容器给的，不变即可。
                if (widthMode != MeasureSpec.EXACTLY && imageWidthThis > 0 && getMeasuredWidth() < maxWidth) {
                    // Measures again with an exact width only when the text measurement came out
                    // narrower than the target.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
        }
    }

    // Fits the image into the content area: width less imagePadding on both sides, height less the
    // actual top and bottom padding. An axis fits when its size is negative or equals the content
    // size on that axis.
    public void updateDrawableBounds() {
        if ((imageDrawable != null) && boundsReady) {
            int l = imageWidth;
            int t = imageHeight;
            int contentWidth = getWidth() - (imagePadding.left + imagePadding.right);
            int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            boolean fits = (l < 0 || contentWidth == l) && (t < 0 || contentHeight == t);

            // An image with no positive intrinsic size, such as -1, or FIT_XY stretches over the
            // whole content area with no matrix.
            if ((l > 0) && (t > 0) && (ScaleType.FIT_XY != scaleType)) {
                imageDrawable.setBounds(0, 0, l, t);
                if (ScaleType.MATRIX == scaleType) {
                    // Use the specified matrix as-is.
                    if (baseMatrix.isIdentity()) {
                        imageMatrix = null;
                    } else {
                        imageMatrix = baseMatrix;
                    }
                } else if (fits) {
                    // The bitmap fits exactly, no transform needed.
                    imageMatrix = null;
                } else if (ScaleType.CENTER_NOSCALE == scaleType) {
                    // Center bitmap in view, no scaling.
                    imageMatrix = baseMatrix;
                    // Centers without scaling. Example: 24px content inside 36px gives a 6px shift
                    // on that axis, and a larger image gets a negative shift.
                    imageMatrix.setTranslate(Math.round((contentWidth - l) * 0.5f), Math.round((contentHeight - t) * 0.5f));
                } else if (ScaleType.CENTER_CROP == scaleType) {
                    imageMatrix = baseMatrix;
                    float scale;
                    float dx = 0, dy = 0;
                    // Scales to fill the tighter axis and crops the other. Example: 24x12 inside
                    // 36x36 gives 864 > 432, so scale = 3 and dx = (36 - 72) / 2 = -18.
                    if (l * contentHeight > contentWidth * t) {
                        scale = (float) contentHeight / (float) t;
                        dx = (contentWidth - l * scale) * 0.5f;
                    } else {
                        scale = (float) contentWidth / (float) l;
                        dy = (contentHeight - t * scale) * 0.5f;
                    }
                    imageMatrix.setScale(scale, scale);
                    imageMatrix.postTranslate(Math.round(dx), Math.round(dy));
                } else if (ScaleType.CENTER_INSIDE == scaleType) {
                    imageMatrix = baseMatrix;
                    float scale;
                    float dx;
                    float dy;
                    // Scales down only when the image is too large. Example: 48x24 inside 36x36
                    // gives scale = min(0.75, 1.5) = 0.75, dx = 0, dy = round((36 - 18) / 2) = 9.
                    if (l <= contentWidth && t <= contentHeight) {
                        scale = 1.0f;
                    } else {
                        scale = Math.min((float) contentWidth / (float) l, (float) contentHeight / (float) t);
                    }
                    dx = Math.round((contentWidth - l * scale) * 0.5f);
                    dy = Math.round((contentHeight - t * scale) * 0.5f);
                    imageMatrix.setScale(scale, scale);
                    imageMatrix.postTranslate(dx, dy);
                } else {
                    // Generate the required transform.
                    imageMatrix = baseMatrix;
                    // FIT_START and its no-scale variant align to the start, FIT_CENTER to the
                    // center, FIT_END and its variant to the end; anything else fills.
                    Matrix.ScaleToFit scaleToFit = ScaleType.FIT_XY == scaleType ? Matrix.ScaleToFit.FILL : ((ScaleType.FIT_START == scaleType || ScaleType.FIT_START_CENTER_NOSCALE == scaleType) ? Matrix.ScaleToFit.START : ((ScaleType.FIT_CENTER == scaleType) ? Matrix.ScaleToFit.CENTER : (((ScaleType.FIT_END == scaleType) || (ScaleType.FIT_END_CENTER_NOSCALE == scaleType)) ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.FILL)));
                    drawRectF.set(0, 0, l, t);
                    dstRectF.set(0, 0, contentWidth, contentHeight);
                    // The no-scale variants shrink the target to the image's own size, centered
                    // vertically at the left or right edge, so the mapping is 1:1. Example: 24px
                    // inside 36px high gives a target from 6 to 30.
                    if (scaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                        dstRectF.set(0, (int) ((contentHeight - t) * 0.5f), l, (int) ((contentHeight + t) * 0.5f));
                    } else if (scaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                        dstRectF.set(contentWidth - l, (int) ((contentHeight - t) * 0.5f), contentWidth, (int) ((contentHeight + t) * 0.5f));
                    }
                    imageMatrix.setRectToRect(drawRectF, dstRectF, scaleToFit);
                }
            } else {
                // Set the drawable bounds to the view size.
                imageDrawable.setBounds(0, 0, contentWidth, contentHeight);
                imageMatrix = null;
            }
        }
    }

    // Reused by every non-null imageMatrix, so imageMatrix and this field are the same object.
    public final Matrix baseMatrix;

    // Null is rejected. A real change requests layout, and the new matrix is computed when layout
    // reaches setFrame.
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            requestLayout();
            invalidate();
        }
    }

    // Each constant's nativeInt is one more than the one before it, running from 0 for MATRIX to 9
    // for CENTER_INSIDE.
    public enum ScaleType {
        /**
         * Scale using a matrix - applies a given scale matrix.
         */
        MATRIX(0),
        /**
         * Scale in X and Y independently so that src matches dst exactly.
         * This may change the aspect ratio of the src.
         */
        FIT_XY(MATRIX.nativeInt + 1),
        /**
         * Scale to fit within the dst rectangle. Results are anchored at the top left.
         */
        FIT_START(FIT_XY.nativeInt + 1),
        /**
         * Keep the original size. Results are anchored
         * at the middle on the vertical axis, and the left on the horizontal axis.
         */
        FIT_START_CENTER_NOSCALE(FIT_START.nativeInt + 1),
        /**
         * Scale as much as possible to fit within the dst rectangle.
         * Aspect ratio is preserved so the src matches the dst in at least one axis.
         */
        FIT_CENTER(FIT_START_CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale exactly to fit within the dst rectangle. Aspect ratio is preserved
         * so the src fits into the dst by at least one axis.
         */
        FIT_END(FIT_CENTER.nativeInt + 1),
        /**
         * Keep the original size. Results are anchored
         * at the middle on the vertical axis, and the right on the horizontal axis.
         */
        FIT_END_CENTER_NOSCALE(FIT_END.nativeInt + 1),
        /**
         * Center the image in the view with no scaling.
         * If the image is too big to fit in the view, only the center will be visible.
         */
        CENTER_NOSCALE(FIT_END_CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image uniformly (maintain the image's aspect ratio) so
         * both dimensions (width and height) of the image will be equal to or
         * larger than the corresponding dimension of the view (minus padding).
         * The image is then centered in the view.
         */
        CENTER_CROP(CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image uniformly (maintain the image's aspect ratio) so
         * that both dimensions (width and height) of the image will be equal
         * to or less than the corresponding dimension of the view
         * (minus padding). The image is then centered in the view.
         */
        CENTER_INSIDE(CENTER_CROP.nativeInt + 1);

        ScaleType(int ni) {
            nativeInt = ni;
        }

        final int nativeInt;
    }

    // Installs a new image without touching the text. It stops the old animation, detaches and
    // hides the old drawable, then gives the new one its callback, layout direction, state,
    // visibility, size, tint and bounds. Layout is requested only when the size changed, while a
    // redraw is always requested.
    private void setImageDrawableOnly(@Nullable Drawable drawable) {
        if (imageDrawable == drawable) {
            return;
        }
        // Must run while imageDrawable is still the old drawable, so that its tags and callbacks
        // are cleaned up.
        stopDrawableAnimation();
        final int oldWidth = imageWidth;
        final int oldHeight = imageHeight;
        boolean sameDrawable = false;
        if (imageDrawable != null) {
            sameDrawable = imageDrawable == drawable;
            imageDrawable.setCallback(null);
            // Drops any frames the old drawable scheduled through this view, so they cannot fire
            // after the swap.
            unscheduleDrawable(imageDrawable);
            // We are switching drawables - if the old drawable is a proxy for the new one,
            // we don't want to switch visibility
            if (!legacyTarget && !sameDrawable && isAttachedToWindow()) {
                imageDrawable.setVisible(false, false);
            }
        }
        imageDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            DeviceCompatUtils.invokeInstanceMethod(drawable, "setLayoutDirection", new Class<?>[]{int.class}, new Object[]{getLayoutDirection()});
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            // Drawables can behave differently based on their visibility (e.g. ones that
            // implement Animatable usually start animating after they're made visible).
            // If this is a drawable is being reused (we are "switching" between drawables
            // and we early out above if the new drawable is the same as the current one), we
            // propagate the current visibility state to it, otherwise drawables may appear to
            // animate incorrectly. For instance if it was switched out of visibility state, and
            // then it's re-attached to the view, it won't start animating.
            if (!sameDrawable || legacyTarget) {
                // Legacy apps use the view's own visibility; others require being attached, in a
                // visible window and shown, so a newly set animatable does not start while hidden.
                boolean visible = legacyTarget ? getVisibility() == VISIBLE : isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
                drawable.setVisible(visible, true);
            }
            int[] sz = computeDrawableSize(drawable);
            imageWidth = sz[0];
            imageHeight = sz[1];
            // Tinting applies to a mutated copy so that the shared drawable state is not altered;
            // imageDrawable then refers to that copy.
            if (imageDrawable != null && (tintPending || tintApplied)) {
                imageDrawable = imageDrawable.mutate();
                tintPending = true;
                tintApplied = true;
                ViewAnimUtils.applyTint(imageDrawable, null, null);
                if (imageDrawable.isStateful()) {
                    imageDrawable.setState(getDrawableState());
                }
            }
            updateDrawableBounds();
        } else {
            // -1 marks that no image is present, which onMeasure's check for a width above 0
            // ignores.
            imageHeight = -1;
            imageWidth = -1;
        }
        if (oldWidth != imageWidth || oldHeight != imageHeight) {
            requestLayout();
        }
        invalidate();
    }

    // Each axis is overridden independently. Example: a custom width of 30 and a custom height of
    // 0 on a 24x24 drawable give 30x24.
    public int[] computeDrawableSize(Drawable drawable) {
        int w = customImageWidth > 0 ? customImageWidth : drawable.getIntrinsicWidth();
        int h = customImageHeight > 0 ? customImageHeight : drawable.getIntrinsicHeight();
        int[] sz = new int[2];
        sz[0] = w;
        sz[1] = h;
        return sz;
    }

    // A negative alpha ends a hide: the text is cleared and the full colors restored. 1 or more
    // restores the full colors; anything between fades only the default color, so state colors do
    // not apply mid-fade. The background alpha follows in every case.
    public static void fadeText(VEditLayoutButton button, float alpha) {
        int defaultColor = button.textColors.getDefaultColor();
        if (alpha < 0) {
            button.setText(null);
            button.superSetTextColor(button.textColors);
        } else if (alpha >= 1f) {
            button.superSetTextColor(button.textColors);
        } else {
            button.superSetTextColor(ViewAnimUtils.applyAlpha(alpha, defaultColor));
        }
        ViewAnimUtils.setDrawableAlpha(button.getBackground(), alpha);
    }

    public static void fadeDrawable(VEditLayoutButton button, float alpha) {
        button.setDrawableAlpha(alpha);
    }

    // A negative alpha ends a hide: the animation stops, the image is removed and its saved alpha
    // restored so it can be shown again. Exactly 0 marks the start of a show and starts the
    // animation. Example: imageAlpha 255 at 0.5 gives 127.
    private void setDrawableAlpha(float alpha) {
        if (imageDrawable == null) {
            return;
        }
        if (alpha < 0) {
            stopDrawableAnimation();
            Drawable pre = imageDrawable;
            setImageDrawable(null);
            pre.setAlpha(imageAlpha);
            return;
        }
        if (alpha == 0f) {
            startDrawableAnimation();
        }
        imageDrawable.setAlpha((int) (imageAlpha * alpha));
    }

    /***************  public api to visit *********************/
    public static void setTextSuper(VEditLayoutButton mButton, CharSequence text, BufferType type) {
        // Sets text through TextView directly, bypassing the override, so the current image is not
        // cleared.
        mButton.superSetText(text, type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-empty text replaces any image, which keeps text and image mutually exclusive.
        if (!TextUtils.isEmpty(text)) {
            setImageDrawable(null);
        }
        super.setText(text, type);
    }

    // Null clears the image at once without animating. Otherwise colors are applied and the
    // drawable's alpha is saved and set to 0 before it is installed, so the fade-in starts
    // invisible.
    public void setImageDrawableByAnim(Drawable drawable) {
        if (drawable == null) {
            setImageDrawable(null);
            return;
        }
        applyColorMap(drawable);
        imageAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageDrawableOnly(drawable);
        if(imageShowListener == null) {
            imageShowListener = new ViewAnimCallback(this, 0);
        }
        if(imageHideListener == null) {
            imageHideListener = new ViewAnimCallback(this, 1);
        }
        ensureAnimator();
        AnimConfig config = (AnimConfig) animator.config;
        config.imageShowListener = imageShowListener;
        config.imageHideListener = imageHideListener;
        animator.startImageAnim(true);
    }

    public void setTextByAnim(CharSequence text) {
        // A new callback each time carries the target text; the fade callback is created once and
        // reused.
        textAnimListener = new TextAnimCallback(this, text);
        if (textFadeListener == null) {
            textFadeListener = new ViewAnimCallback(this, 2);
        }
        ensureAnimator();
        AnimConfig config = (AnimConfig) animator.config;
        config.textChangeListener = textAnimListener;
        config.textFadeListener = textFadeListener;
        animator.startTextAnim();
    }

    // Builds the animator only once: 250 ms with no delay for image and text, both showing and
    // hiding, on the shared interpolator.
    public void ensureAnimator() {
        if (animator != null) {
            return;
        }
        AnimConfig config = new AnimConfig();
        long startDelay = 0L;
        config.showDelay = startDelay;
        config.hideDelay = startDelay;
        long duration = 250L;
        config.showDuration = duration;
        config.hideDuration = duration;
        PathInterpolator interpolator = DEFAULT_INTERPOLATOR;
        config.showInterpolator = interpolator;
        config.hideInterpolator = interpolator;
        startDelay = 0L;
        config.textShowDelay = startDelay;
        config.textHideDelay = startDelay;
        duration = 250L;
        config.textShowDuration = duration;
        config.textHideDuration = duration;
        interpolator = DEFAULT_INTERPOLATOR;
        config.textShowInterpolator = interpolator;
        config.textHideInterpolator = interpolator;
        animator = new ButtonAnimator(config);
    }

    // Maps the two path names to the current circle and point colors and writes them into the
    // drawable's vector paths.
    public void applyColorMap(Drawable image) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        colorMap.put(circlePathName, circleColor);
        colorMap.put(pointPathName, pointColor);
        DeviceCompatUtils.fillAnimatedVectorColor(image, colorMap, 1);
    }

    @Override
    public void setSystemColorRom13AndLess(float parameter) {
        // Text follows the theme's primary color, while circle and point return to their defaults.
        ThemeIconColorUtils.initThemeIcon();
        ColorStateList colorStateList = ViewAnimUtils.toColorStateList(ThemeIconColorUtils.primaryColor);
        setTextColorByFollowSystemColor(colorStateList);
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        applyColorMap(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colorArr) {
        /* 设置前景颜色 */
        ColorStateList colorStateList = ViewAnimUtils.toColorStateList(CastCommonUtils.getValueAt(2, colorArr));
        setTextColorByFollowSystemColor(colorStateList);
        circleColor = CastCommonUtils.getValueAt(0, colorArr);
        pointColor = CastCommonUtils.getValueAt(2, colorArr);
        applyColorMap(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colorArr) {
        // In night mode, index 1 supplies both the text and the point color, and index 3 the
        // circle color.
        ColorStateList colorStateList = ViewAnimUtils.toColorStateList(CastCommonUtils.getValueAt(1, colorArr));
        setTextColorByFollowSystemColor(colorStateList);
        circleColor = CastCommonUtils.getValueAt(3, colorArr);
        pointColor = CastCommonUtils.getValueAt(1, colorArr);
        applyColorMap(getImageDrawable());
    }

    @Override
    public void setMyDynamicColor() {
        // Both dynamic-color paths fall back to the default colors.
        setViewDefaultColor();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        setViewDefaultColor();
    }

    @Override
    public void setViewDefaultColor() {
        if (textColorAllowed) {
            ColorStateList newTextColor = defaultTextColor;
            if (viewMode == 3) {
                newTextColor = ViewAnimUtils.getColorStateList(context, modeBgTextColor);
            }
            ViewAnimUtils.setTextColor(this, newTextColor);
            VToolbarInsetDrwable.tintViewModeBg(modeThreeBackground, viewModeTextColors);
            VToolbarInsetDrwable.tintViewModeBg(modeTwoBackground, viewModeTextColors);
        }
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        applyColorMap(getImageDrawable());
    }

    // Modes 1 and 2 use the given colors and mode 3 its fixed color; other modes leave the text
    // unchanged. Both backgrounds are tinted with the given list whatever the mode.
    public void setTextColorByFollowSystemColor(ColorStateList colorStateList) {
        if (!textColorAllowed) {
            return;
        }
        ColorStateList targetTextColor = colorStateList;
        if (viewMode == 2) {
            ViewAnimUtils.setTextColor(this, targetTextColor);
        } else if (viewMode == 3) {
            ViewAnimUtils.setTextColor(this, ViewAnimUtils.getColorStateList(context, modeBgTextColor));
        } else if (viewMode == 1) {
            ViewAnimUtils.setTextColor(this, targetTextColor);
        }
        VToolbarInsetDrwable.tintViewModeBg(modeThreeBackground, colorStateList);
        VToolbarInsetDrwable.tintViewModeBg(modeTwoBackground, colorStateList);
    }

    // 绕过本类的重写，直接调用父类方法
    private void superSetTextColor(ColorStateList colors) {
        // Used by fadeText so that faded colors do not replace the textColors cache.
        super.setTextColor(colors);
    }

    private void superSetTextColor(int color) {
        super.setTextColor(color);
    }

    // Bypasses the setText override, so the image stays.
    private void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
