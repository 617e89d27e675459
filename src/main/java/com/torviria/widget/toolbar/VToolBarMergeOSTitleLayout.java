/*
 * Hosts one of two title bar implementations inside a vertical LinearLayout and forwards a shared
 * title bar API to whichever one was built. The constructor fixes osTitleType from romVersion.
 * onFinishInflate then builds a BbkTitleView (4080), a VHoldingLayout whose header supplies the
 * BbkTitleView (4081), or a VToolbar (any other value, 4082 here). Every setter and getter
 * afterwards branches on osTitleType, calling titleView for 4080 and 4081 and vToolbar otherwise,
 * so onFinishInflate must run before them or they dereference a null field. mapButtonType
 * translates button and icon identifiers between the two implementations.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ViewAnimUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import app.compat.util.DeviceCompatUtils;

/**
 * @Description : 它是用来混合boardlayout和BBKTitle的toolbar.
 */
@Deprecated
@RestrictTo(RestrictTo.Scope.TESTS)
public class VToolBarMergeOSTitleLayout extends LinearLayout implements androidx.appcompat.widget.VToolbarInternal.OnMenuItemClickListener {
    /**
     * Set in onFinishInflate only for osTitleType 4080 and 4081; for 4081 it is the header sub
     * view stored under the key "BbkTitleView", so it is null if that entry is absent.
     */
    public BbkTitleView titleView;
    /**
     * Set in onFinishInflate only when osTitleType is neither 4080 nor 4081.
     */
    public VToolbar vToolbar;
    public final int menuItemWidth;
    public final int menuItemHeight;
    /**
     * Equal to menuItemWidth; bounds both sides of the navigation icon in setNavigationIcon.
     */
    public final int iconMaxSize;
    public final Context context;
    /**
     * Kept so onFinishInflate can pass the inflation attributes to the title bar it creates.
     */
    public final AttributeSet attrs;
    /**
     * Last value passed to setSubtitle, reused by setSubTitleViewVisible to show it again on the
     * VToolbar path.
     */
    public CharSequence subtitle;
    /**
     * Target of onMenuItemClick; it is read at click time, so on the VToolbar path replacing it
     * needs no re-registration.
     */
    public VToolbarInternal.OnMenuItemClickListener menuItemClickListener;
    /**
     * Non-null only when osTitleType is 4081.
     */
    public VHoldingLayout holdingLayout;
    /**
     * Chosen once in the constructor and final, so the title bar kind never changes for this
     * instance.
     */
    public final int osTitleType;
    public final float romVersion;
    public static final int RIGHT_ICON_FIRST = BbkTitleView.RIGHT_ICON_FIRST;
    public static final int RIGHT_ICON_SECOND = BbkTitleView.RIGHT_ICON_SEC;

    public VToolBarMergeOSTitleLayout(Context context) {
        this(context, null);
    }

    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        menuItemWidth = CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        menuItemHeight = CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        iconMaxSize = menuItemWidth;
        romVersion = kotlin.reflect.w_2.R(context);
        // Thresholds are checked in order: 14.0 or higher gives 4082, 11.0 through 11.5 inclusive
        // gives 4081, and everything else gives 4080; for example 13.5 and 11.6 both give 4080,
        // while 11.0 gives 4081.
        if (romVersion >= 14.0f) {
            osTitleType = 4082;
        } else if (romVersion >= 11.0f && romVersion <= 11.5f) {
            osTitleType = 4081;
        } else {
            osTitleType = 4080;
        }
        // Vertical orientation stacks the title bar created in onFinishInflate above the children
        // inflated from XML in the 4080 and VToolbar cases.
        setOrientation(VERTICAL);
    }

    /**
     * 返回 TextView 的文本，其他控件返回 null
     * @param view 控件
     */
    @Nullable
    public static String getViewText(VToolBarMergeOSTitleLayout mergeOSTitleLayout, View view) {
        // Builds a String from the text by concatenation; returns null for views that are not
        // TextView or whose text is null.
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            return "" + ((TextView) view).getText();
        }
        return null;
    }

    /**
     * Translates a button or icon identifier toward the implementation in use. For VToolbar, the
     * four BbkTitleView button constants become 3859, 3857, 3874 and 0, and any other value passes
     * through. For BbkTitleView, those four values map back to the constants, the constants pass
     * through, and anything else goes through IconResolver; a valid resource id from it wins,
     * otherwise the input is returned unchanged.
     */
    public final int mapButtonType(int buttonType) {
        if (osTitleType != 4080 && osTitleType != 4081) {
            if (buttonType == BbkTitleView.TITLE_BTN_BACK) return 3859;
            if (buttonType == BbkTitleView.TITLE_BTN_CREATE) return 3857;
            if (buttonType == BbkTitleView.TITLE_BTN_NEW) return 3874;
            if (buttonType == BbkTitleView.TITLE_BTN_NORMAL) return 0;
            return buttonType;
        }
        if (buttonType == 3859) return BbkTitleView.TITLE_BTN_BACK;
        if (buttonType == 3857) return BbkTitleView.TITLE_BTN_CREATE;
        if (buttonType == 3874) return BbkTitleView.TITLE_BTN_NEW;
        if (buttonType == 0) return BbkTitleView.TITLE_BTN_NORMAL;

        if ( buttonType == BbkTitleView.TITLE_BTN_BACK
                || buttonType == BbkTitleView.TITLE_BTN_CREATE
                || buttonType == BbkTitleView.TITLE_BTN_NEW
                || buttonType == BbkTitleView.TITLE_BTN_NORMAL) {
            return buttonType;
        }

        int resId = IconResolver.resolveIcon(context, buttonType, romVersion);
        if (CastCommonUtils.isValidResId(resId)) {
            return resId;
        }

        return buttonType;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Full width with wrapped height for the BbkTitleView and VToolbar; the 4081 branch
        // changes the height to MATCH_PARENT on this same object before using it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (osTitleType == 4080) {
            titleView = new BbkTitleView(context, attrs);
            // Index 0 places the title bar above the children inflated from XML.
            addView(titleView, 0, params);
        } else if (osTitleType == 4081) {
            holdingLayout = new VHoldingLayout(context, attrs);
            params.height = LayoutParams.MATCH_PARENT;
            // Moves every inflated child of this layout into holdingLayout. Removing a child
            // shifts the later ones down, so i-- keeps the loop on the same index, and the loop
            // ends once this layout is empty.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null && child != holdingLayout) {
                    // 移除视图前检查父视图
                    if (child.getParent() != null) {
                        ((ViewGroup) child.getParent()).removeView(child);
                    }
                    ((ViewGroup) holdingLayout).addView(child);
                    i--;
                }
            }
            // Added after the loop so it is not itself moved; its onFinishInflate is called by
            // hand because it was created in code, and that call runs before getHeaderSubViews is
            // read.
            addView(holdingLayout, params);
            holdingLayout.onFinishInflate();
            titleView = (BbkTitleView) ((HoldingLayout) holdingLayout).getHeaderSubViews().get("BbkTitleView");
        } else {
            vToolbar = new VToolbar(context, attrs);
            addView(vToolbar, 0, params);
            // Called directly because the VToolbar was created in code, so inflation never calls
            // it.
            vToolbar.onFinishInflate();
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        // Stored before branching so setSubTitleViewVisible can later restore it.
        this.subtitle = subtitle;
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Null or empty hides the sub title line and leaves its previous text in place;
            // otherwise the line is shown and its text updated.
            if (TextUtils.isEmpty(subtitle)) {
                titleView.setCenterSubViewVisible(false);
                return;
            }
            titleView.setCenterSubViewVisible(true);
            titleView.setCenterSubText(subtitle);
        } else {
            vToolbar.setSubtitle(subtitle);
        }
    }

    public void setTitle(CharSequence title) {
        // On the BbkTitleView path setTitle and setCenterTitleText write the same center text.
        if (osTitleType == 4080 || osTitleType == 4081) {
            titleView.setCenterText(title);
        } else {
            vToolbar.setTitle(title);
        }
    }

    public void setCenterTitleText(CharSequence text) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            titleView.setCenterText(text);
        } else {
            vToolbar.setCenterTitleText(text);
        }
    }

    /**
     * 设置编辑模式，BbkTitleView 通过反射设置主标题是否居中
     *
     * @param isEdit 是否为编辑模式
     */
    public void setEditMode(boolean isEdit) {
        // BbkTitleView is driven by reflection through DeviceCompatUtils: edit mode always centers
        // the main title, and leaving it applies whatever ToolbarTitleUtils.isMainTitleCenter
        // returns for this romVersion.
        if (osTitleType == 4080 || osTitleType == 4081) {
            if (isEdit) {
                DeviceCompatUtils.invokeInstanceMethod(titleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
            } else {
                DeviceCompatUtils.invokeInstanceMethod(titleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{ToolbarTitleUtils.isMainTitleCenter(romVersion, 2, false, null)});
            }
        } else {
            vToolbar.setEditMode(isEdit);
        }
    }

    public void setLeftButtonText(@Nullable CharSequence text) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Shows the button and clears its compound drawables so an icon placed by
            // setNavigationIcon does not stay beside the text.
            titleView.showLeftButton();
            titleView.getLeftButton().setCompoundDrawables(null, null, null, null);
            titleView.setLeftButtonText(text);
        } else {
            vToolbar.setLeftButtonText(text);
        }
    }

    public void setRightButtonText(@Nullable CharSequence text) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Same sequence as the left button, applied to the right one.
            titleView.showRightButton();
            titleView.getRightButton().setCompoundDrawables(null, null, null, null);
            titleView.setRightButtonText(text);
        } else {
            vToolbar.setRightButtonText(text);
        }
    }

    public void setNavigationIcon(@DrawableRes int resId) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // The id is mapped first, so BbkTitleView receives a constant or a resolved resource
            // id rather than a VToolbar value.
            int mapResId = mapButtonType(resId);
            titleView.showLeftButton();
            titleView.setLeftButtonIcon(mapResId);
            // Clearing the text normally lets the icon-only branch below run.
            titleView.setLeftButtonText("");
            Button btn = titleView.getLeftButton();
            if (btn != null) {
                CharSequence text = btn.getText();
                if (TextUtils.isEmpty(text)) {
                    // 读取共享插值器，值本身未被使用
                    PathInterpolator pathInterpolator = ViewAnimUtils.interpolator;
                    // Gives an icon-only button the same minimum size as a menu item; each setter
                    // runs only when the value differs.
                    if (btn.getMinimumWidth() != menuItemWidth) {
                        btn.setMinimumWidth(menuItemWidth);
                    }
                    if (btn.getMinimumHeight() != menuItemHeight) {
                        btn.setMinimumHeight(menuItemHeight);
                    }
                    // The button must have a background here: it is taken off the button and
                    // reused as the left compound drawable.
                    Drawable drawableLeft = btn.getBackground();
                    btn.setBackground(null);
                    Drawable drawable = drawableLeft;
                    int drawableWidth = drawable.getIntrinsicWidth();
                    int drawableHeight = drawable.getIntrinsicHeight();
                    // Scales the drawable to fit iconMaxSize while keeping its aspect ratio, and
                    // the compound assignment truncates to int. With a size of 48, a 96 by 64
                    // drawable is capped on width first and becomes 48 by 32; a 24 by 72 drawable
                    // passes the width check and then becomes 16 by 48.
                    if (drawableWidth > menuItemWidth) {
                        drawableHeight *= (float) menuItemWidth / (float) drawableWidth;
                        drawableWidth = iconMaxSize;
                    }
                    if (drawableHeight > iconMaxSize) {
                        drawableWidth *= (float) iconMaxSize / (float) drawableHeight;
                        drawableHeight = iconMaxSize;
                    }
                    // Centers the icon horizontally in a slot iconMaxSize wide with its top at 0;
                    // for the 16 by 48 case the offset is (48 - 16) / 2 = 16, giving bounds from
                    // 16,0 to 32,48.
                    Rect bound = new Rect(0, 0, drawableWidth, drawableHeight);
                    bound.offset((iconMaxSize - drawableWidth) / 2, 0);
                    drawable.setBounds(bound);
                    btn.setCompoundDrawables(drawable, null, null, null);
                }
            }
        } else {
            // VToolbar receives the mapped value as well.
            vToolbar.setNavigationIcon(mapButtonType(resId));
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // The left button is made visible whenever a navigation listener is set.
            titleView.showLeftButton();
            titleView.setLeftButtonClickListener(listener);
        } else {
            vToolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * 设置菜单项点击监听
     * @param listener OnMenuItemClickListener
     */
    @SuppressLint("RestrictedApi")
    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
        if (osTitleType == 4080 || osTitleType == 4081) {
            // The BbkTitleView path wires the right button and both right icons to listener
            // objects that each receive this layout; a new set is created on every call.
            titleView.setRightButtonClickListener(new CodecProfileComparator(this));
            titleView.setIconViewOnClickListner(RIGHT_ICON_FIRST, new FirstIconClickListener(this));
            titleView.setIconViewOnClickListner(RIGHT_ICON_SECOND, new SecondIconClickListener(this));
        } else {
            // This layout registers itself, so clicks arrive in onMenuItemClick and reach
            // whichever listener is stored at that moment.
            vToolbar.setMenuItemClickListener(this);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Without a listener the click is reported as not handled.
        if (menuItemClickListener == null) {
            return false;
        }
        return menuItemClickListener.onMenuItemClick(menuItem);
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    public View getLeftButton() {
        View leftButton = null;
        if (osTitleType == 4080 || osTitleType == 4081) {
            leftButton = titleView.getLeftButton();
        } else {
            leftButton = vToolbar.getLeftButton();
        }
        return leftButton;
    }

    /**
     * 获取右侧按钮
     *
     * @return 右侧按钮对应的view
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    public View getRightButton() {
        View rightButton = null;
        if (osTitleType == 4080 || osTitleType == 4081) {
            rightButton = titleView.getRightButton();
        } else {
            rightButton = vToolbar.getRightButton();
        }
        return rightButton;
    }

    /**
     * 获取中间文字TextView
     */
    @SuppressLint("RestrictedApi")
    public TextView getCenterTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return titleView.getCenterView();
        }
        return vToolbar.getCenterTitleView();
    }

    /**
     * 获取标题TextView
     *
     * @return 标题TextView，没有获取到返回null
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    public TextView getTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Returns the same center view as getCenterTitleView on this path.
            return titleView.getCenterView();
        } else {
            return vToolbar.getTitleTextView();
        }
    }

    /**
     * 获取单独的menu-icon控件（第一个）
     *
     * @return view
     */
    @Nullable
    public View getMenuIndex0View() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // On the BbkTitleView path the first menu view is the right button; VToolbar looks it
            // up by the id 65361.
            return titleView.getRightButton();
        } else {
            return vToolbar.getMenuItemView(65361);
        }
    }

    /**
     * 获取单独的menu-icon控件（第二个）
     *
     * @return view
     */
    @Nullable
    @SuppressWarnings("JavaReflectionInvocation")
    public View getMenuIndex1View() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // BbkTitleView 的图标控件只能通过反射获取
            Object leftIconView = DeviceCompatUtils.invokeInstanceMethod(titleView, "getIconViewById", new Class[]{int.class}, new Object[]{RIGHT_ICON_FIRST});
            return leftIconView instanceof View ? (View) leftIconView : null;
        } else {
            return vToolbar.getMenuItemView(RIGHT_ICON_FIRST);
        }
    }

    /**
     * 获取popupView
     *
     * @return view
     */
    @Nullable
    public View getPopupView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Takes the last child of the title view and, if that is a ViewGroup, its last child;
            // with no children getChildAt(-1) yields null, so null is returned.
            View view = titleView.getChildAt(titleView.getChildCount() - 1);
            if (view instanceof ViewGroup) {
                return ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
            }
            return view;
        } else {
            return vToolbar.getMenuItemView(65521);
        }
    }

    /**
     * 获取导航按钮
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    public View getNavigationView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return titleView.getLeftButton();
        }
        return vToolbar.getNavButtonView();
    }

    /**
     * 获取弹出菜单控件
     *
     * @return view
     */
    @Nullable
    @SuppressWarnings("JavaReflectionInvocation")
    public View getMenuPopupView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Same reflective lookup as getMenuIndex1View, using RIGHT_ICON_SECOND.
            Object leftIconView = DeviceCompatUtils.invokeInstanceMethod(titleView, "getIconViewById", new Class[]{int.class}, new Object[]{RIGHT_ICON_SECOND});
            return leftIconView instanceof View ? (View) leftIconView : null;
        } else {
            return vToolbar.getMenuItemView(RIGHT_ICON_SECOND);
        }
    }

    /**
     * @Description : 获取藏拔的view
     */
    public HoldingLayout getHoldingLayout() {
        // Null unless osTitleType is 4081.
        return holdingLayout;
    }

    /**
     * @Description : 设置藏拔布局的 intercept 开关，仅在 HoldingLayout 类型下生效
     * @param intercept
     */
    public void setHoldingLayoutInterceptEnabled(boolean intercept) {
        // Ignored for other types, where holdingLayout is null.
        if (getOSTitleType() != 4081) {
            return;
        }
        getHoldingLayout().setInterceptEnabled(intercept);
    }

    /**
     * 设置标题栏副标题TextView显示隐藏状态
     *
     * @param isShow true 显示，false 隐藏
     */
    public void setSubTitleViewVisible(boolean isShow) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            titleView.setCenterSubViewVisible(isShow);
        } else {
            // No separate visibility switch is used for VToolbar: hiding clears the subtitle, and
            // showing re-applies the value saved by setSubtitle.
            vToolbar.setSubtitle(isShow ? subtitle : null);
        }
    }

    /**
     * 设置是否显示分割线
     *
     * @param enable true 显示，false 隐藏
     */
    public void setTitleDividerVisibility(boolean enable) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            titleView.showDivider(enable);
        } else {
            vToolbar.setTitleDividerVisibility(enable);
        }
    }

    /**
     * 获取手机系统版本
     * @return float类型的ROM版本
     */
    public float getRomVersion() {
        return romVersion;
    }

    /**
     * 融合OS标题栏类型
     */
    public int getOSTitleType() {
        return osTitleType;
    }

    /**
     * 获取BbkTitleView控件
     */
    public BbkTitleView getBbkTitleView() {
        return titleView;
    }

    /**
     * 获取VToolbar控件
     */
    public VToolbar getVToolbar() {
        return vToolbar;
    }
}
