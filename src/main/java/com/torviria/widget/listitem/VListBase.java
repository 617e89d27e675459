package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.renmevex.cast.common.CastCommonUtils;

import kotlin.reflect.KotlinErrorHandler;

/**
 * Base of the list rows (VListHeading, VListContent): the child views, margins and widget slot
 * that the rows measure and lay out themselves. Widget type 1 shows nothing, 2 the arrow, and
 * setWidgetView puts a custom view in the slot.
 */
public abstract class VListBase extends ViewGroup {
    /** Set by an app whose code finds the title by android.R.id.title. */
    public static boolean useNativeTitleId;

    public final ContextBridge contextBridge;
    public final boolean debugEnabled = TorviRiaLog.debugEnabled;
    public final boolean isTablet;
    /** ROM 15 and later: the themed resources are used as they are. */
    public final boolean isNewRom;
    /** ROM 14 and later: the rom14_0 layout and drawables. */
    public final boolean fLayoutSupported;
    public boolean followSystemColor = true;
    public boolean themeChanged;
    public int lastUiMode;

    public TextView titleView;
    public TextView summaryView;
    public ImageView arrowView;
    public View customWidget;
    public VProgressBar progressBar;
    public int widgetType = 1;

    public final int defaultMarginStartEnd;
    public int marginStart;
    public int marginEnd;
    public final int middleMargin;
    public final int summaryMarginEnd;
    public final int iconTitleMargin;
    public int cardMarginStart;
    public int cardMarginEnd;

    public int titleColorResId;
    public int summaryColorResId;
    public int arrowDrawableResId;
    public int arrowTintResId;

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        contextBridge = ResMapManager.byRomVer(context);
        float romVersion = KotlinErrorHandler.getRomVersion(context);
        isNewRom = romVersion >= 15.0f;
        fLayoutSupported = romVersion >= 14.0f;
        isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        lastUiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        defaultMarginStartEnd = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
        marginStart = defaultMarginStartEnd;
        marginEnd = defaultMarginStartEnd;
        middleMargin = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_middle_margin_rom13_5);
        summaryMarginEnd = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);
        iconTitleMargin = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
        initChildViews();
    }

    public static boolean readNativeIdFlag(Context context) {
        return useNativeTitleId;
    }

    /** The width of the text on one line. */
    public static float measureTextWidth(TextView view) {
        CharSequence text = view.getText();
        return text == null ? 0 : view.getPaint().measureText(text, 0, text.length());
    }

    /** Measures the view at most maxWidth wide, as high as it wants. */
    public static void measureUnspecified(View view, int maxWidth) {
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void measureChild(int widthMeasureSpec, int heightMeasureSpec, View child) {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }

    public static void updateViewAlpha(View view, boolean enabled) {
        if (view != null) {
            view.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    public static void setViewEnabledWithAlpha(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            updateViewAlpha(view, enabled);
        }
    }

    public void setMarginStartAndEnd(int margin) {
        marginStart = margin;
        marginEnd = margin;
        requestLayout();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        updateTitleLayout();
    }

    public void setSummary(CharSequence summary) {
        prepareSummaryView();
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public void setWidgetType(int type) {
        widgetType = type;
        if (customWidget != null) {
            removeView(customWidget);
            customWidget = null;
        }
        if (arrowView != null) {
            arrowView.setVisibility(type == 2 ? VISIBLE : GONE);
        }
        requestLayout();
    }

    public void setWidgetView(int type, View view) {
        setWidgetType(type);
        if (arrowView != null) {
            arrowView.setVisibility(GONE);
        }
        customWidget = view;
        if (!isEnabled()) {
            updateViewAlpha(view, false);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        addView(view, params != null ? params : generateDefaultLayoutParams());
    }

    public int getWidgetType() {
        return widgetType;
    }

    /** The measured width of the visible arrow or custom widget, 0 without one. */
    public int getWidgetWidth() {
        if (arrowView != null && arrowView.getVisibility() != GONE) {
            return arrowView.getMeasuredWidth();
        }
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            return customWidget.getMeasuredWidth();
        }
        return 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setViewEnabledWithAlpha(titleView, enabled);
        setViewEnabledWithAlpha(summaryView, enabled);
        setViewEnabledWithAlpha(arrowView, enabled);
        setViewEnabledWithAlpha(progressBar, enabled);
        setViewEnabledWithAlpha(customWidget, enabled);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != lastUiMode) {
            lastUiMode = uiMode;
            themeChanged = true;
            if (titleView != null && titleColorResId != 0) {
                titleView.setTextColor(CastCommonUtils.getColor(contextBridge, titleColorResId));
            }
            if (summaryView != null && summaryColorResId != 0) {
                summaryView.setTextColor(CastCommonUtils.getColor(contextBridge, summaryColorResId));
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract void initChildViews();

    public abstract void prepareSummaryView();

    public abstract void updateTitleLayout();

    public abstract View getSwitchView();

    public abstract void setCardStyle(int cardStyle);

    public abstract void setCustomIconView(ImageView iconView);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitleViewEllipsize(TextUtils.TruncateAt where);

    public abstract void setIconSize(int size);

    public abstract void setIcon(Drawable drawable);

    public abstract void setTextWidgetStr(String textStr);

    public abstract void setTextWidgetColor(ColorStateList color);

    public abstract void setArrowBlueWidgetColor(ColorStateList tintList);

    public abstract void onFollowSystemColorChanged();

    public abstract void setBadgeVisible(boolean visible);

    public abstract void setLoadingVisible(boolean visible);
}
