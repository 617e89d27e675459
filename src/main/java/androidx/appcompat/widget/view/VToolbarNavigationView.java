/*
 * Hosts a toolbar's navigation control in a FrameLayout, showing either an ImageButton or a
 * VToolbarCheckBox according to mNavigationViewMode, where 1 selects the check box and any other
 * value selects the button. ensureChild swaps the child at index 0 and copies the container's
 * click listener, enabled state and remembered custom check colours onto the newly shown view. The
 * check box is stored and found through a tag keyed by its id. The button's tint comes from a
 * styled resource id, which the theme colour callbacks and configuration or visibility changes
 * reapply unless a caller has set a custom tint. Minimum size switches between default and
 * land-style dimensions that are read once at construction.
 */
package androidx.appcompat.widget.view;

import app.compat.util.DeviceCompatUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.ViewAnimUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.EditButtonHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.ToolbarResourceResolver;
import com.torviria.widget.toolbar.SelectTypeRunnable;
import com.torviria.widget.toolbar.CheckTypeChangedListener;
import com.vivo.renmevex.cast.common.CastCommonUtils;

/**
 * Implements ISystemColorRom14 so theme colour utilities can call back into this view; each
 * callback re-resolves and reapplies the default navigation tint.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarNavigationView extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VToolbarNavigationView";
    private ImageButton mNavigationBtn;
    private View.OnClickListener mOnClickListener;
    private ImageView.ScaleType navBtnCustomScaleType;
    /**
     * Non-null once a caller sets a tint through setNavigationIconTint; while set,
     * setDefaultNavigationTint leaves the icon alone.
     */
    private ColorStateList navBtnCustomTint;
    /**
     * Last theme tint resolved from navBtnTintResId; setNavigationIcon reapplies it whenever the
     * icon resource resolves to a valid id.
     */
    private ColorStateList navBtnDefaultTintCur;
    /**
     * Colour resource id read from the style's android:tint (or a default), mapped for the
     * toolbar's ROM version and then passed through the global theme lookup.
     */
    private int navBtnTintResId;
    private int mNavigationViewMode = 0;
    private int navBtnIconRes = 0;
    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;
    /**
     * Zero means no custom colour, so ensureChild skips reapplying it; a caller cannot store 0 as
     * a real colour here.
     */
    private int mCustomCheckBackgroundColor = 0;
    private int mCustomCheckFrameColor = 0;
    private Context mContext;
    private final VToolbar mVToolbar;
    private CheckTypeChangedListener mNavigationViewCheckTypeChangedListener;
    /**
     * Holds only the night bits of uiMode, so onConfigurationChanged can tell a day/night switch
     * apart from other configuration changes.
     */
    private int mCurrentUiMode;

    /**
     * mContext and mVToolbar must be assigned before initAttr, because initAttr reads the
     * toolbar's ROM version and theme flag through loadVToolbarColorFromAttrs. The mode is still 0
     * at that point, so ensureChild creates the ImageButton.
     */
    public VToolbarNavigationView(Context context, VToolbar vToolbar) {
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        this.mContext = context;
        this.mVToolbar = vToolbar;
        // 48 is Configuration.UI_MODE_NIGHT_MASK (0x30); for example a uiMode of 0x21 keeps 0x20,
        // meaning night.
        this.mCurrentUiMode = getResources().getConfiguration().uiMode & 48;
        initAttr();
        TorviRiaDebugUtils.showDebugBadge(this, "5.0.2.2");
    }

    /**
     * Builds or reuses the view for the current mode and puts it at the position of the old first
     * child. The check box is created once and kept in a tag, so switching modes back and forth
     * reuses it along with its state. The button is created lazily and cached in mNavigationBtn.
     */
    private void ensureChild() {
        final View navigationView;
        View child = getChildAt(0);
        // -1 is MATCH_PARENT, and 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16);
        // the check box later copies this gravity.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = 17;
        if (this.mNavigationViewMode == 1) {
            VToolbarCheckBox vNavigationCheckBox = getVNavigationCheckBox();
            if (vNavigationCheckBox == null) {
                Context context = getContext();
                vNavigationCheckBox = new VToolbarCheckBox(context);
                // Set up the new check box with the toolbar's tint and accessibility defaults
                vNavigationCheckBox.selectType = -1;
                vNavigationCheckBox.checkState = 0;
                vNavigationCheckBox.context = context;
                vNavigationCheckBox.toolbar = this.mVToolbar;
                TypedArray checkBoxArray = vNavigationCheckBox.getContext().obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
                // The check box's tint comes from the action-button style rather than the
                // navigation style, falling back to the default menu icon colour.
                int tintResId = vNavigationCheckBox.tintResId = checkBoxArray.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
                VToolbar checkBoxToolbar = vNavigationCheckBox.toolbar;
                // A missing toolbar counts as theme colours disabled in this lookup.
                vNavigationCheckBox.tintResId = GlobalThemeUtils.getResourceOrDefault(vNavigationCheckBox.context, tintResId, checkBoxToolbar != null && checkBoxToolbar.themeColorEnabled, "window_Title_Color_light", "color", "vivo");
                checkBoxArray.recycle();
                vNavigationCheckBox.setPadding(0, 0, 0, 0);
                vNavigationCheckBox.setGravity(17);
                vNavigationCheckBox.setCheckFrameColor(CastCommonUtils.getColor(vNavigationCheckBox.getContext(), vNavigationCheckBox.tintResId));
                // The check box is registered as its own multi-status listener.
                vNavigationCheckBox.setCheckMultiStatusChangeListener(vNavigationCheckBox);
                ViewAnimUtils.initViewDefaults(vNavigationCheckBox);
                ViewAnimUtils.setClickableState(vNavigationCheckBox, false);
                ViewAnimUtils.setLayerTypeCompat(vNavigationCheckBox, 2);
                vNavigationCheckBox.setId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
                final VToolbarCheckBox finalMNavigationVCheckBox = vNavigationCheckBox;
                // Forwards status changes to the listener set through
                // setNavigationViewCheckTypeChangedListener. The listener is read at event time,
                // so setting it after the check box exists still takes effect.
                vNavigationCheckBox.setCheckTypeChangedListener(new CheckTypeChangedListener() {
                    @Override // com.torviria.widget.toolbar.CheckTypeChangedListener
                    public long getCheckBoxAnimDelay() {
                        return 150L;
                    }

                    @Override // com.torviria.widget.toolbar.CheckTypeChangedListener
                    public void onStatusChanged(CompoundButton view, int checkType) {
                        if (VToolbarNavigationView.this.mNavigationViewCheckTypeChangedListener != null && finalMNavigationVCheckBox != null) {
                            // Events that arrive after the view has switched back to button mode
                            // are dropped.
                            if (VToolbarNavigationView.this.mNavigationViewMode != 1) {
                                return;
                            }
                            VToolbarNavigationView.this.mNavigationViewCheckTypeChangedListener.onStatusChanged(view, checkType);
                        }
                    }
                });
            }
            // Storing the box in the tag on every pass makes later getVNavigationCheckBox and
            // findViewByTagId lookups reach it.
            setVNavigationCheckBox(vNavigationCheckBox);
            vNavigationCheckBox.setGravity(lp.gravity);
            vNavigationCheckBox.refreshState();
            // Reapplies custom colours stored by setCustomCheckFrameColor and
            // setCustomCheckBackgroundColor, which are kept only when a check box was found at the
            // time they were set.
            if (this.mCustomCheckFrameColor != 0) {
                vNavigationCheckBox.setCustomCheckFrameColor(this.mCustomCheckFrameColor);
            }
            if (this.mCustomCheckBackgroundColor != 0) {
                vNavigationCheckBox.setCustomCheckBackgroundColor(this.mCustomCheckBackgroundColor);
            }
            navigationView = vNavigationCheckBox;
        } else {
            // The scale type stored by setNavigationIconScaleType is applied only when the button
            // is first created; later changes go directly to the existing button.
            if (this.mNavigationBtn == null) {
                this.mNavigationBtn = new ImageButton(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
                this.mNavigationBtn.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
                this.mNavigationBtn.setImageTintList(null);
                if (this.navBtnCustomScaleType != null) {
                    this.mNavigationBtn.setScaleType(this.navBtnCustomScaleType);
                }
            }
            navigationView = this.mNavigationBtn;
        }
        // indexOfChild returns -1 for a null or foreign child, and Math.max clamps that to 0.
        int previousChildIndex = Math.max(0, indexOfChild(child));
        // The old child is removed even when it is the same view being shown, so the following
        // check sees no parent and re-adds it at the same index.
        if (child != null && (child.getParent() instanceof ViewGroup)) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // addView throws IllegalStateException for a view that still has a parent, so any other
        // parent must release it first.
        if (navigationView.getParent() != this) {
            if (navigationView.getParent() instanceof ViewGroup) {
                ((ViewGroup) navigationView.getParent()).removeView(navigationView);
            }
            addView(navigationView, previousChildIndex, lp);
        }
        // Copies the stored click listener and the container's enabled state, so a view created
        // after setOnClickListener or setEnabled still matches them.
        ViewAnimUtils.setClickListenerCompat(navigationView, this.mOnClickListener);
        ViewAnimUtils.setEnabledCompat(navigationView, isEnabled());
        ViewAnimUtils.initViewDefaults(navigationView);
        ViewAnimUtils.setClickableState(navigationView, false);
        ViewAnimUtils.setLayerTypeCompat(navigationView, 4);
    }

    /**
     * Returns null when no tag is set or the tagged object is not a VToolbarCheckBox, for example
     * before mode 1 has ever been used.
     */
    private VToolbarCheckBox getVNavigationCheckBox() {
        Object tempCheckBox = ViewAnimUtils.findTaggedView(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, this);
        if (!(tempCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) tempCheckBox;
    }

    /**
     * Runs once from the constructor. It reads the tint and default minimum sizes from the
     * navigation button style, loads the land-style minimums from dimension resources, then
     * attaches the initial child.
     */
    private void initAttr() {
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        DeviceCompatUtils.setViewNightMode(this, 0);
        setFocusable(true);
        setLayoutParams(new VToolbarInternal.LayoutParams(-2, -2, 17));
        ViewAnimUtils.initViewDefaults(this);
        setContentDescription(getContext().getText(R.string.torviria_vtoolbar_accessibility_back_rom14_0));
        // This array is passed into loadVToolbarColorFromAttrs, which does not recycle a
        // caller-supplied array, so it is recycled here after the min sizes are read. A missing
        // minWidth or minHeight yields 0.
        TypedArray navigationArray = this.mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        loadVToolbarColorFromAttrs(navigationArray, false);
        this.mDefaultMinWidth = navigationArray.getDimensionPixelSize(R.styleable.VNavigationView_android_minWidth, 0);
        this.mDefaultMinHeight = navigationArray.getDimensionPixelSize(R.styleable.VNavigationView_android_minHeight, 0);
        navigationArray.recycle();
        this.mDefaultMinWidthLandstyle = CastCommonUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
        this.mDefaultMinHeightLandstyle = CastCommonUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
        ensureChild();
    }

    /**
     * Applies a theme tint only when the icon resolves to a valid resource, the tint is non-null
     * and no custom tint is set. The icon is set again before tinting, so the drawable is reloaded
     * for the current theme.
     */
    private void setDefaultNavigationTint(ColorStateList tint) {
        int resId = ToolbarResourceResolver.resolveIcon(this.mContext, this.navBtnIconRes, this.mVToolbar.getRomVersion());
        if (!CastCommonUtils.isValidResId(resId) || tint == null) {
            return;
        }
        if (this.navBtnCustomTint != null) {
            return;
        }
        setNavigationIcon(this.navBtnIconRes);
        setNavigationIconTintInternal(tint, PorterDuff.Mode.SRC_IN);
    }

    private void setVNavigationCheckBox(VToolbarCheckBox vNavigationCheckBox) {
        ViewAnimUtils.setTaggedView(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, vNavigationCheckBox);
    }

    /**
     * Nothing happens before the button exists. Otherwise setNavigationIcon is called again with
     * the stored resource, which reloads the drawable and reapplies the tint after the night mode
     * change.
     */
    public void disableNightMode() {
        ImageButton navBtn = this.mNavigationBtn;
        if (navBtn == null) {
            return;
        }
        DeviceCompatUtils.setViewNightMode(navBtn, 0);
        setNavigationIcon(this.navBtnIconRes);
    }

    /**
     * Reports the class of the active child, so accessibility services describe the container as a
     * check box in mode 1 and as a button otherwise.
     */
    @Override // android.view.View
    public CharSequence getAccessibilityClassName() {
        if (this.mNavigationViewMode == 1) {
            return VToolbarCheckBox.class.getName();
        }
        return ImageButton.class.getName();
    }

    /**
     * Returns null when no button exists; the check box's drawable is never returned.
     */
    public Drawable getNavigationIcon() {
        ImageButton imageButton = this.mNavigationBtn;
        if (imageButton == null) {
            return null;
        }
        return imageButton.getDrawable();
    }

    public int getNavigationViewMode() {
        return this.mNavigationViewMode;
    }

    /**
     * -1 signals that no check box exists; it is also the selectType a new check box starts with.
     */
    public int getNavigationViewVCheckBoxSelectType() {
        if (getVNavigationCheckBox() == null) {
            return -1;
        }
        return getVNavigationCheckBox().getVCheckBoxSelectType();
    }

    /**
     * The typedArray may be null, in which case the navigation style is obtained and recycled
     * here; a caller-supplied array stays owned by the caller. When isApply is true, the toolbar
     * theme is reapplied right after the resource id changes.
     */
    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean isApply) {
        boolean isTypeArrayNull = typedArray == null;
        TypedArray navigationArray = typedArray;
        if (isTypeArrayNull) {
            navigationArray = this.mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        // The resource id is first mapped for the toolbar's ROM version, then passed through the
        // global theme lookup with the toolbar's themeColorEnabled flag.
        this.navBtnTintResId = EditButtonHelper.getRomResId(this.mVToolbar.getRomVersion(), navigationArray.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        this.navBtnTintResId = GlobalThemeUtils.getResourceOrDefault(this.mContext, this.navBtnTintResId, this.mVToolbar.themeColorEnabled, "window_Title_Color_light", "color", "vivo");
        if (isTypeArrayNull) {
            navigationArray.recycle();
        }
        if (isApply) {
            EditButtonHelper.applyNavigationTheme(this.mContext, this.mVToolbar, this);
        }
    }

    /**
     * Re-themes only when the toolbar listens for UI mode changes and the night bits actually
     * changed, for example 0x10 (day) to 0x20 (night); other configuration changes are ignored.
     */
    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiModeMode = newConfig.uiMode & 48;
        if (this.mVToolbar.listenUiMode && this.mCurrentUiMode != uiModeMode) {
            this.mCurrentUiMode = uiModeMode;
            EditButtonHelper.applyNavigationTheme(this.mContext, this.mVToolbar, this);
        }
    }

    /**
     * Reapplies the navigation theme on every visibility change of this view or an ancestor. The
     * platform can deliver this during the superclass constructor, before mVToolbar is assigned,
     * which is why the null check is needed.
     */
    @Override // android.view.View
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.mVToolbar != null) {
            EditButtonHelper.applyNavigationTheme(this.mContext, this.mVToolbar, this);
        }
    }

    /**
     * The colour is stored only when a check box is found, so a call made before mode 1 has
     * created one is not remembered.
     */
    public void setCustomCheckBackgroundColor(int customCheckBackgroundColor) {
        View view = ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, this);
        if (!(view instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vNavigationCheckBox = (VToolbarCheckBox) view;
        this.mCustomCheckBackgroundColor = customCheckBackgroundColor;
        vNavigationCheckBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
    }

    public void setCustomCheckFrameColor(int customCheckFrameColor) {
        View view = ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, this);
        if (!(view instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vNavigationCheckBox = (VToolbarCheckBox) view;
        this.mCustomCheckFrameColor = customCheckFrameColor;
        vNavigationCheckBox.setCustomCheckFrameColor(customCheckFrameColor);
    }

    /**
     * Forwards the enabled state to both possible children by tag id; ensureChild copies it again
     * whenever the shown child changes.
     */
    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ViewAnimUtils.setEnabledCompat(ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, this), enabled);
        ViewAnimUtils.setEnabledCompat(ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0, this), enabled);
    }

    @Override
    public void setMyDynamicColor() {
        boolean initialized = ThemeIconColorUtils.initialized;
        boolean initializedAgain = ThemeIconColorUtils.initialized;
        // Re-resolves navBtnTintResId like the other colour callbacks. It is still skipped when a
        // custom tint is set or the icon does not resolve.
        ColorStateList navBtnColor = ViewAnimUtils.resolveColorStateList(this.mContext, this.navBtnTintResId);
        this.navBtnDefaultTintCur = navBtnColor;
        setDefaultNavigationTint(navBtnColor);
    }

    /**
     * The resource is recorded before the null check so later tint and night mode refreshes reuse
     * it. If the icon does not resolve to a valid resource, the custom tint is applied, and a null
     * custom tint clears any tint; otherwise the current theme tint is used.
     */
    public void setNavigationIcon(int resId) {
        this.navBtnIconRes = resId;
        ImageButton iView = this.mNavigationBtn;
        if (iView == null) {
            return;
        }
        iView.setImageDrawable(CastCommonUtils.getDrawable(this.mContext, resId));
        int image = ToolbarResourceResolver.resolveIcon(this.mContext, this.navBtnIconRes, this.mVToolbar.getRomVersion());
        if (!CastCommonUtils.isValidResId(image)) {
            setNavigationIconTintInternal(this.navBtnCustomTint, PorterDuff.Mode.SRC_IN);
        } else {
            setNavigationIconTintInternal(this.navBtnDefaultTintCur, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The type is remembered so that a button created later by ensureChild picks it up.
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        this.navBtnCustomScaleType = scaleType;
        if (this.mNavigationBtn == null) {
            return;
        }
        this.mNavigationBtn.setScaleType(scaleType);
    }

    /**
     * Passing null clears the custom tint record, so the next theme callback can apply the default
     * tint again.
     */
    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        this.navBtnCustomTint = tint;
        setNavigationIconTintInternal(tint, tintMode);
    }

    /**
     * The setters are called only when the value differs, with the tint compared by reference, so
     * reapplying an equal state does nothing.
     */
    public void setNavigationIconTintInternal(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (this.mNavigationBtn != null && this.mNavigationBtn.getImageTintList() != tint) {
            this.mNavigationBtn.setImageTintList(tint);
        }
        if (this.mNavigationBtn == null || this.mNavigationBtn.getImageTintMode() == tintMode) {
            return;
        }
        this.mNavigationBtn.setImageTintMode(tintMode);
    }

    public void setNavigationViewCheckTypeChangedListener(CheckTypeChangedListener listener) {
        this.mNavigationViewCheckTypeChangedListener = listener;
    }

    /**
     * The mode is set before ensureChild so the right child is built. An existing check box first
     * gets select type 30 through a listener with no delay and no action; this call does nothing
     * when no check box exists yet.
     */
    public void setNavigationViewMode(int mode) {
        if (this.mNavigationViewMode == mode) {
            return;
        }
        this.mNavigationViewMode = mode;
        setNavigationViewVCheckBoxSelectType(30, new CheckTypeChangedListener() {
            @Override // com.torviria.widget.toolbar.CheckTypeChangedListener
            public long getCheckBoxAnimDelay() {
                return 0L;
            }

            @Override // com.torviria.widget.toolbar.CheckTypeChangedListener
            public void onStatusChanged(CompoundButton view, int checkType) {
            }
        });
        ensureChild();
    }

    /**
     * The new selectType is stored immediately, so a repeated call with the same value returns
     * early even before the posted runnable runs. postDelayed with 0 runs SelectTypeRunnable on a
     * later pass of the check box's message queue, with a message text such as "selectType = 30;"
     * and the post time.
     */
    public void setNavigationViewVCheckBoxSelectType(int selectType, CheckTypeChangedListener checkTypeChangedListener) {
        if (getVNavigationCheckBox() == null) {
            return;
        }
        VToolbarCheckBox cb = getVNavigationCheckBox();
        if (selectType == cb.selectType) {
            return;
        }
        cb.selectType = selectType;
        StringBuffer sb = new StringBuffer().append("selectType = " + selectType + ";");
        cb.postDelayed(new SelectTypeRunnable(cb, sb, System.currentTimeMillis(), selectType, checkTypeChangedListener), 0L);
    }

    /**
     * The listener is also kept in mOnClickListener so a child created later by ensureChild gets
     * the same one.
     */
    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        this.mOnClickListener = l;
        ViewAnimUtils.setClickListenerCompat(ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, this), this.mOnClickListener);
        ViewAnimUtils.setClickListenerCompat(ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0, this), this.mOnClickListener);
    }

    /**
     * This callback and the three below resolve navBtnTintResId into a ColorStateList, cache it as
     * navBtnDefaultTintCur for setNavigationIcon, and apply it through setDefaultNavigationTint.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] dayColor) {
        ColorStateList navBtnColor = ViewAnimUtils.resolveColorStateList(this.mContext, this.navBtnTintResId);
        this.navBtnDefaultTintCur = navBtnColor;
        setDefaultNavigationTint(navBtnColor);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] nightColor) {
        ColorStateList navBtnColor = ViewAnimUtils.resolveColorStateList(this.mContext, this.navBtnTintResId);
        this.navBtnDefaultTintCur = navBtnColor;
        setDefaultNavigationTint(navBtnColor);
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        ColorStateList navBtnColor = ViewAnimUtils.resolveColorStateList(this.mContext, this.navBtnTintResId);
        this.navBtnDefaultTintCur = navBtnColor;
        setDefaultNavigationTint(navBtnColor);
    }

    @Override
    public void setViewDefaultColor() {
        ColorStateList navBtnColor = ViewAnimUtils.resolveColorStateList(this.mContext, this.navBtnTintResId);
        this.navBtnDefaultTintCur = navBtnColor;
        setDefaultNavigationTint(navBtnColor);
    }

    /**
     * With landstyle true the land-style dimensions are used, otherwise the style's minWidth and
     * minHeight. The container's minimums are updated only when they differ, and its current
     * values are then copied to both possible children by tag id, so whichever child is shown gets
     * the same floor.
     */
    public void updateLandStyleNavigationView(boolean landstyle) {
        int minWidth = landstyle ? this.mDefaultMinWidthLandstyle : this.mDefaultMinWidth;
        int minHeight = landstyle ? this.mDefaultMinHeightLandstyle : this.mDefaultMinHeight;
        PathInterpolator pathInterpolator = ViewAnimUtils.DEFAULT_INTERPOLATOR;
        if (getMinimumHeight() != minHeight) {
            setMinimumHeight(minHeight);
        }
        if (getMinimumWidth() != minWidth) {
            setMinimumWidth(minWidth);
        }
        View vCheckBox = ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, this);
        int minwdith = getMinimumWidth();
        int minheigth = getMinimumHeight();
        ViewAnimUtils.applyMinimumSize(minwdith, minheigth, vCheckBox);
        View vImageButton = ViewAnimUtils.findViewByTagId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0, this);
        int minwdith2 = getMinimumWidth();
        int minheigth2 = getMinimumHeight();
        ViewAnimUtils.applyMinimumSize(minwdith2, minheigth2, vImageButton);
    }
}
