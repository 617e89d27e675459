/*
 * Draws a list section heading: a start-aligned title, an optional end-aligned summary, an
 * optional arrow, an optional loading indicator and at most one trailing widget (blue arrow, up or
 * down arrow, text button, or an inflated layout). The constructor reads styled attributes and
 * hands them to the setters, which create child views lazily and keep them in fields shared with
 * the base class. onMeasure measures the visible children and then splits the width left over
 * between title and summary by setting each one's max width. onLayout places views from the end
 * edge inward (arrow, trailing widget, summary) before the title and loading view, because later
 * views read the edges of earlier ones. widgetType2, written by createWidgetView, selects the
 * per-widget offsets in onLayout.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.VFontUtils;
import com.torviria.core.utils.ViewAnimUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.renmevex.cast.common.CastCommonUtils;

import kotlin.reflect.KotlinErrorHandler;

import app.compat.CompatWrapper;
import app.layout2.CastEventHub;
import app.superservice.SpLog;

public class VListHeading extends VListBase {

    /**
     * Top offsets read in initChildViews and passed as the paddingTop of layoutViewCentered, where
     * each one moves a child about half its value below the vertical center.
     */
    public int titlePaddingTop;
    public int arrowPaddingTop;
    public int arrowBluePaddingTop;
    public int loadPaddingTop;


    /**
     * Type last passed to createWidgetView. It is written before the switch, so it also holds
     * types that create no view here (such as 4). onLayout reads it to pick the widget's inset and
     * top offset.
     */
    public int widgetType2;

    /**
     * Each arrow view is kept with its drawable resource id so that onConfigurationChanged can
     * reload the drawable after a theme change.
     */
    public ImageView arrowBlueView;
    public int arrowBlueResId;
    public ImageView arrowUpView;
    public int arrowUpResId;
    public ImageView arrowDownView;
    public int arrowDownResId;
    public VButton buttonWidget;
    /**
     * Tint list for the blue arrow. It starts as the default theme color and is replaced by
     * setArrowBlueWidgetColor.
     */
    public ColorStateList arrowTintList;

    /**
     * Tablets and phones use different dimens. The value is the row's base minimum height and also
     * the height given to every widget built by createWidgetView. Java runs these initializers
     * only after the base constructor returns, so any override the base constructor calls would
     * still see 0 here.
     */
    public final int minHeight = CastCommonUtils.getDimensionPixelSize(contextBridge, isTablet ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : com.torviria.widget.listitem.R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
    public final int arrowSize = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
    public final int loadingSize = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
    /**
     * Starting max width for the summary. The first onMeasure replaces it through setMaxWidth.
     */
    public final int summaryMaxWidth = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
    /**
     * These two pads are added to a child's measured height when onMeasure grows the minimum
     * height to fit the title or summary.
     */
    public final int minHeightPaddingTop = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
    public final int minHeightPaddingBottom = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);


    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyle) {
        // The last argument is passed as 0, and the base class is given defStyle as it arrived.
        super(context, attrs, defStyle, 0);
        // Gives the row its minimum height before any child exists. onMeasure may raise it later.
        setMinimumHeight(minHeight);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListHeading,
                defStyle, 0);

        // An attribute is applied only when it is present in XML, so a setter never runs with a
        // default value the caller did not ask for.
        if (a.hasValue(R.styleable.VListHeading_title)) {
            setTitle(a.getString(R.styleable.VListHeading_title));
        }
        if (a.hasValue(R.styleable.VListHeading_showLoading)) {
            setLoadingVisible(a.getBoolean(R.styleable.VListHeading_showLoading, false));
        }
        if (a.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(a.getString(R.styleable.VListHeading_summary));
        }
        // Types 16 to 19 build their view here and install it under type 4. Type 4 inflates the
        // widgetLayout resource instead. Every other type goes to setWidgetType, which calls
        // createWidgetView again and then falls back to the base class.
        if (a.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int type = a.getInt(R.styleable.VListHeading_headWidgetType, 1);
            View widgetView = createWidgetView(a, type);
            if (widgetView != null) {
                super.setWidgetView(4, widgetView);
            } else if (type == 4) {
                if (a.hasValue(R.styleable.VListHeading_widgetLayout)) {
                    int layoutResId = a.getResourceId(R.styleable.VListHeading_widgetLayout, 0);
                    // Inflating with a null parent ignores the layout params of the XML root.
                    View view = LayoutInflater.from(contextBridge).inflate(layoutResId, null);
                    if (view != null) {
                        setWidgetView(type, view);
                    }
                }
            } else {
                setWidgetType(type);
            }
        }
        // The tint is set after the widget is created, so a blue arrow built above exists before
        // its tint list does.
        arrowTintList = ColorStateList.valueOf(ThemeIconColorUtils.getDefaultThemeColor(contextBridge));
        // Marks the row as a heading for accessibility services.
        setAccessibilityHeading(true);
        // The TypedArray is recycled only after createWidgetView has read textWidgetStr from it.
        a.recycle();
    }

    /**
     * Does nothing, so no base-class title layout runs for headings. onLayout positions the title
     * directly.
     */
    @Override
    public final void updateTitleLayout() {

    }

    /**
     * A heading has no switch, so callers get null here.
     */
    @Override
    public View getSwitchView() {
        return null;
    }

    /**
     * Does nothing when no blue arrow exists. Otherwise it tints the arrow's current drawable with
     * SRC_IN, which keeps the drawable's alpha shape and replaces its color.
     */
    public static void tintArrowDrawable(VListHeading item, ColorStateList tintList) {
        if (item.arrowBlueView != null) {
            Drawable drawable = ViewAnimUtils.tintDrawable(item.arrowBlueView.getDrawable(), tintList, PorterDuff.Mode.SRC_IN);
            item.arrowBlueView.setImageDrawable(drawable);
        }
    }

    /**
     * Builds a two-state list. The first state set that matches wins, and an empty set matches any
     * state, so the default entry must come last. The pressed color keeps baseColor's RGB and sets
     * its alpha byte to 0x4D (77 of 255). For example, 0xFF3366FF becomes 0x4D3366FF. In the
     * expression, & binds before |, so the old alpha is cleared before the new one is added.
     */
    public static ColorStateList buildPressedColorList(VListHeading item, int baseColor) {
        int[][] states = {
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, // pressed
                new int[]{}                                                            // default
        };
        int pressedColor = 0x4d000000 | baseColor & 0x00FFFFFF;
        int[] colors = {
                pressedColor,
                baseColor
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public final void initChildViews() {
        // The paddings are read again on every call. The views below are created only while their
        // fields are null, so repeated calls never add duplicate children.
        titlePaddingTop = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_title_padding_top);
        arrowPaddingTop = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        loadPaddingTop = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_load_padding_top);
        arrowBluePaddingTop = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);

        if (titleView == null) {
            titleView = new ClickableSpanTextView(contextBridge);
            // Chooses between the platform id and the library's own id for the title, depending on
            // readNativeIdFlag.
            boolean readNativeIdFlag = readNativeIdFlag(contextBridge);
            if (readNativeIdFlag) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(R.id.title);
            }
            titleView.setVisibility(View.GONE);
            // 12sp on tablets, 13sp otherwise.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet ? 12f : 13f);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(titleView, false);
            }
            int titleColorId = R.color.torviria_vlistitem_heading_title_color_rom13_0;
            // Looks up a named theme color, or keeps the library color, depending on isNewRom. The
            // result is stored so the base class can reuse titleColorResId.
            titleColorResId = GlobalThemeUtils.getResourceOrDefault(contextBridge, titleColorId, isNewRom, "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(CastCommonUtils.getColor(contextBridge, titleColorResId));
            VFontUtils.setTextWeight(titleView, 65);
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            // The width param is 0. The title's real width comes from the max width onMeasure sets
            // and from measureUnspecified.
            layoutParams.width = 0;
            addView(titleView, layoutParams);
        }

        if (arrowView == null) {
            arrowView = new ImageView(contextBridge);
            arrowView.setId(R.id.arrow);
            arrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(arrowView, false);
            }
            // fLayoutSupported picks between two arrow drawables, before the theme lookup below.
            int arrowDrawableId = fLayoutSupported ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            // When isNewRom is true or the ROM version is below 13, the themed drawable is
            // used as is. Otherwise the arrow is tinted with the list arrow color.
            if (isNewRom || (KotlinErrorHandler.getRomVersion(contextBridge) < 13)) {
                arrowDrawableResId = GlobalThemeUtils.getResourceOrDefault(contextBridge, arrowDrawableId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowDrawableResId);
            } else {
                // In this branch the arrow color id is kept in arrowTintResId, which the up and
                // down arrows also use when they are re-tinted after a theme change.
                arrowDrawableResId = arrowDrawableId;
                int arrowColorId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                arrowTintResId = arrowColorId;
                Drawable drawable = CastCommonUtils.getDrawable(contextBridge, arrowDrawableResId);
                ColorStateList tintList = ColorStateList.valueOf(CastCommonUtils.getColor(contextBridge, arrowTintResId));
                drawable = ViewAnimUtils.tintDrawable(drawable, tintList, PorterDuff.Mode.SRC_IN);
                arrowView.setImageDrawable(drawable);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(arrowView, layoutParams);
        }
    }

    @Override
    public final void prepareSummaryView() {
        // Created once. Later calls only find it already present.
        if (summaryView == null) {
            summaryView = new ClickableSpanTextView(contextBridge);
            summaryView.setId(R.id.summary);
            summaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(summaryView, false);
            }
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int colorId = R.color.torviria_vlistitem_summary_color_rom13_0;
            // Looks up a named theme color, or keeps the library color, depending on isNewRom, the
            // same way as the title color.
            summaryColorResId = GlobalThemeUtils.getResourceOrDefault(contextBridge, colorId, isNewRom, "preference_summary_text_color", "color", "vivo");
            summaryView.setTextColor(CastCommonUtils.getColor(contextBridge, summaryColorResId));
            VFontUtils.setTextWeight(summaryView, 55);
            // Aligned to the end, so short summary text sits against the arrow or widget that
            // follows it.
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            summaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(summaryView, layoutParams);
        }
    }

    @Override
    public void setCardStyle(int cardStyle) {
        // Only card style 500 changes anything. The margin depends on the ROM version being
        // below 15.
        if (cardStyle == 500) {
            // The base setCardStyle is not called. Any other style value leaves the margins
            // unchanged.
            if (KotlinErrorHandler.getRomVersion(contextBridge) < 15) {
                setMarginStartAndEnd(defaultMarginStartEnd);
            } else {
                setMarginStartAndEnd(0);
            }
        }

    }

    @Override
    public void setCustomIconView(ImageView iconView) {
        // heading不支持该API
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // heading不支持该API
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        // heading不支持该API
    }

    @Override
    public void setIconSize(int size) {
        // heading不支持该API
    }

    @Override
    public void setIcon(Drawable drawable) {
        // heading不支持该API
    }

    @Override
    public void setWidgetType(int type) {
        // Types 16 to 19 get a view from createWidgetView, installed under type 4. Other types,
        // including 2, are handled by the base class.
        View view = createWidgetView(null, type);
        if (view != null) {
            super.setWidgetView(4, view);
        } else {
            super.setWidgetType(type);
        }
        // For types 2 and 16 on a ROM where isNewRom is false, the title switches to the content
        // title color. A disabled row also dims the current custom widget.
        if ((type == 2 || type == 16) && titleView != null && !isNewRom) {
            titleView.setTextColor(CastCommonUtils.getColor(contextBridge, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (!isEnabled()) {
                updateViewAlpha(customWidget, false);
            }
        }
    }

    /**
     * Always records type in widgetType2 and returns a new view for 16 to 19, or null for any
     * other type. Widgets created here are sized minHeight tall, so they fill the row vertically.
     * The arrows are arrowSize wide and centered, so the drawable sits in the middle of a larger
     * touch area. The arrows are clickable but neither focusable nor visible to accessibility. The
     * TypedArray a may be null; it is read only by type 19.
     */
    public final View createWidgetView(TypedArray a, int type) {
        ViewGroup.LayoutParams widgetViewParams = generateDefaultLayoutParams();
        widgetType2 = type;
        Drawable drawable;
        View view;
        switch (type) {
            case 16:
                // The blue arrow is set without a tint here. Its color comes from
                // onFollowSystemColorChanged.
                arrowBlueView = new ImageView(contextBridge);
                arrowBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                drawable = CastCommonUtils.getDrawable(contextBridge, arrowBlueResId);
                arrowBlueView.setImageDrawable(drawable);
                arrowBlueView.setClickable(true);
                // Adds the click animation to the blue arrow only.
                ViewAnimUtils.setClickAnimation(arrowBlueView, 1, false);
                arrowBlueView.setScaleType(ImageView.ScaleType.CENTER);
                widgetViewParams.height = minHeight;
                widgetViewParams.width = arrowSize;
                arrowBlueView.setLayoutParams(widgetViewParams);
                view = arrowBlueView;
                view.setFocusableInTouchMode(false);
                arrowBlueView.setFocusable(false);
                arrowBlueView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 17:
                arrowUpView = new ImageView(contextBridge);
                arrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                // The up arrow is tinted right away with the list arrow color. The color id is
                // stored in arrowTintResId so the tint can be redone on a theme change.
                arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                drawable = CastCommonUtils.getDrawable(contextBridge, arrowUpResId);
                ColorStateList tintList = ColorStateList.valueOf(CastCommonUtils.getColor(contextBridge, arrowTintResId));
                drawable = ViewAnimUtils.tintDrawable(drawable, tintList, PorterDuff.Mode.SRC_IN);
                arrowUpView.setImageDrawable(drawable);

                arrowUpView.setClickable(true);
                arrowUpView.setScaleType(ImageView.ScaleType.CENTER);
                widgetViewParams.height = minHeight;
                widgetViewParams.width = arrowSize;
                arrowUpView.setLayoutParams(widgetViewParams);
                view = arrowUpView;
                view.setFocusableInTouchMode(false);
                arrowUpView.setFocusable(false);
                arrowUpView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 18:
                arrowDownView = new ImageView(contextBridge);
                arrowDownView.setClickable(true);
                arrowDownView.setScaleType(ImageView.ScaleType.CENTER);
                arrowDownResId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                // Same tinting as the up arrow.
                arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                drawable = CastCommonUtils.getDrawable(contextBridge, arrowDownResId);
                tintList = ColorStateList.valueOf(CastCommonUtils.getColor(contextBridge, arrowTintResId));
                drawable = ViewAnimUtils.tintDrawable(drawable, tintList, PorterDuff.Mode.SRC_IN);
                arrowDownView.setImageDrawable(drawable);

                widgetViewParams.height = minHeight;
                widgetViewParams.width = arrowSize;
                arrowDownView.setLayoutParams(widgetViewParams);
                view = arrowDownView;
                view.setFocusableInTouchMode(false);
                arrowDownView.setFocusable(false);
                arrowDownView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 19:
                buttonWidget = new VButton(contextBridge);
                buttonWidget.setDrawType(1);
                // The button text is 13sp and weight 65, the same as the title weight.
                buttonWidget.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                buttonWidget.setFontWeight(65);
                int textColorStr = com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0;
                // The text color comes from the theme under the given key, with the library stroke
                // color as the fallback.
                buttonWidget.setTextColor(ThemeIconColorUtils.getThemeColor(contextBridge, CastCommonUtils.getColor(contextBridge, textColorStr), "torviria.button.text_color"));
                buttonWidget.setClickable(true);
                // Text from XML is applied only on the constructor path, where a is not null. When
                // setWidgetType(19) is called from code, the button has no text until
                // setTextWidgetStr is called.
                if (a != null && a.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    String str = a.getString(R.styleable.VListHeading_textWidgetStr);
                    buttonWidget.setText(str);
                }
                // Only the height is forced. The width stays at the default layout param, so the
                // button keeps its own width.
                widgetViewParams.height = minHeight;
                buttonWidget.setLayoutParams(widgetViewParams);
                view = buttonWidget;
                break;
            default:
                // Type 4 also ends here, and the constructor then inflates widgetLayout for it.
                return null;
        }
        return view;
    }

    @Override
    public void setTextWidgetStr(String textStr) {
        // The text is applied only when the current custom widget is a VButton, which here means
        // type 19. Otherwise the call is ignored.
        if (customWidget != null && customWidget instanceof VButton) {
            ((VButton) customWidget).setText(textStr);
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
        // Same rule as setTextWidgetStr: any widget that is not a VButton is left unchanged.
        if (customWidget != null && customWidget instanceof VButton) {
            ((VButton) customWidget).setTextColor(color);
        }
    }

    /**
     * Declared final only so subclasses cannot replace it. All work is done by the base class.
     */
    @Override
    public final void setWidgetView(int type, View view) {
        super.setWidgetView(type, view);
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList tintList) {
        // Does nothing unless the blue arrow exists. A null tint list resets to the default theme
        // color.
        if (arrowBlueView != null) {
            if (tintList == null) {
                arrowTintList = ColorStateList.valueOf(ThemeIconColorUtils.getDefaultThemeColor(contextBridge));
            } else {
                arrowTintList = tintList;
            }
            onFollowSystemColorChanged();
        }
    }

    @Override
    public final void onFollowSystemColorChanged() {
        // Re-applies theme icon colors through ThemeIconColorUtils, using followSystemColor and a
        // CompatWrapper around this view. It runs on a tint change and whenever the view becomes
        // visible.
        ThemeIconColorUtils.applyThemeIconColor(contextBridge, followSystemColor, new CompatWrapper(this, 18), 0);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag is cleared first, so the arrows are reloaded only once per theme change.
        if (themeChanged) {
            themeChanged = false;
            // Only visible arrows are reloaded. A hidden arrow keeps its old drawable until a
            // later theme change finds it visible.
            if (arrowBlueView != null && arrowBlueView.getVisibility() == View.VISIBLE) {
                // Reloaded from the resource without a tint, the same as when it was created.
                arrowBlueView.setImageResource(arrowBlueResId);
            }
            if (arrowUpView != null && arrowUpView.getVisibility() == View.VISIBLE) {
                Drawable drawable = CastCommonUtils.getDrawable(contextBridge, arrowUpResId);
                // At creation the up arrow is tinted whatever isNewRom is. On reload it is tinted
                // only when isNewRom is false.
                if (!isNewRom) {
                    drawable = ViewAnimUtils.tintDrawable(drawable, ColorStateList.valueOf(CastCommonUtils.getColor(contextBridge, arrowTintResId)), PorterDuff.Mode.SRC_IN);
                    arrowUpView.setImageDrawable(drawable);
                } else {
                    arrowUpView.setImageDrawable(drawable);
                }
            }
            if (arrowDownView != null && arrowDownView.getVisibility() == View.VISIBLE) {
                Drawable drawable = CastCommonUtils.getDrawable(contextBridge, arrowDownResId);
                // Same rule as the up arrow.
                if (!isNewRom) {
                    drawable = ViewAnimUtils.tintDrawable(drawable, ColorStateList.valueOf(CastCommonUtils.getColor(contextBridge, arrowTintResId)), PorterDuff.Mode.SRC_IN);
                    arrowDownView.setImageDrawable(drawable);
                } else {
                    arrowDownView.setImageDrawable(drawable);
                }
            }
        }
    }

    @Override
    public void setBadgeVisible(boolean visible) {
        // heading不支持该API
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The type checked is the one the base class reports, not widgetType2. Only types 2, 16,
        // 17 and 18 have their custom widget alpha updated.
        int type = this.getWidgetType();
        if (customWidget != null && (type == 2 || type == 16 || type == 17 || type == 18)) {
            updateViewAlpha(customWidget, enabled);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // The progress bar is created the first time it is asked to show. Hiding it before that
        // does nothing. It gets a square loadingSize layout and matches a disabled row's alpha.
        if (visible && progressBar == null) {
            progressBar = new VProgressBar(contextBridge);
            progressBar.setId(R.id.loading);
            progressBar.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(progressBar, false);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(loadingSize, loadingSize);
            addView(progressBar, layoutParams);
        }
        if (progressBar != null) {
            // Visibility is applied after creation because the new bar starts out GONE.
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in a set order: arrow, trailing widget, summary, title, progress
        // bar. The summary reads the arrow or widget edges, and the progress bar reads the title
        // edges, so reordering these blocks would place views against stale positions. In RTL the
        // end side is the left, so end offsets are measured from x = 0.
        if (arrowView != null && arrowView.getVisibility() != View.GONE) {
            if (isLayoutRtl()) {
                int right = getPaddingEnd() + marginEnd / 1;
                layoutViewCentered(arrowView, right, right + arrowView.getMeasuredWidth(), getMeasuredHeight(), arrowPaddingTop);
            } else {
                // In LTR the arrow's right edge sits marginEnd inside the end padding.
                int right = getWidth() - getPaddingEnd() - marginEnd / 1;
                int left = right - arrowView.getMeasuredWidth();
                layoutViewCentered(arrowView, left, right, getMeasuredHeight(), arrowPaddingTop);
            }
        }
        if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            if (isLayoutRtl()) {
                int left = getPaddingEnd() + marginEnd / 1;
                int paddingTop = 0;
                // The blue arrow is moved 14dp, and the up and down arrows 18dp, closer to the
                // edge than marginEnd, but never past the padding. With marginEnd 48px and 14dp =
                // 28px, the inset is 20px. With marginEnd 20px, max(0, -8) gives 0. The blue arrow
                // and the button also use their own top offsets.
                if (widgetType2 == 16) {
                    paddingTop = arrowBluePaddingTop;
                    left = getPaddingEnd() + Math.max(0, marginEnd / 1 - CastEventHub.dpToPx(14f));
                } else if (widgetType2 == 17 || widgetType2 == 18) {
                    left = getPaddingEnd() + Math.max(0, marginEnd / 1 - CastEventHub.dpToPx(18f));
                } else if (widgetType2 == 19) {
                    paddingTop = titlePaddingTop;
                }
                layoutViewCentered(customWidget, left, left + customWidget.getMeasuredWidth(), getMeasuredHeight(), paddingTop);
            } else {
                int right = getWidth() - getPaddingEnd() - marginEnd / 1;
                int paddingTop = 0;
                // Mirrors the RTL branch: the same inset is taken from the right edge.
                if (widgetType2 == 16) {
                    paddingTop = arrowBluePaddingTop;
                    right = getWidth() - getPaddingEnd() - Math.max(0, marginEnd / 1 - CastEventHub.dpToPx(14f));
                } else if (widgetType2 == 17 || widgetType2 == 18) {
                    right = getWidth() - getPaddingEnd() - Math.max(0, marginEnd / 1 - CastEventHub.dpToPx(18f));
                } else if (widgetType2 == 19) {
                    paddingTop = titlePaddingTop;
                }
                int left = right - customWidget.getMeasuredWidth();
                layoutViewCentered(customWidget, left, right, getMeasuredHeight(), paddingTop);
            }
        }
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            if (isLayoutRtl()) {
                int right;
                int left;
                int padding = getPaddingEnd();
                // In RTL the summary starts summaryMarginEnd past the arrow's right edge, or else
                // past the widget's right edge. With neither shown, it starts at the end padding
                // plus marginEnd.
                if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                    right = arrowView.getRight() + summaryMarginEnd / 1;
                    left = right;
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    right = customWidget.getRight() + summaryMarginEnd / 1;
                    left = right;
                } else {
                    left = padding + marginEnd;
                }
                layoutViewCentered(summaryView, left, left + summaryView.getMeasuredWidth(), getMeasuredHeight(), titlePaddingTop);
            } else {
                int left;
                int right;
                right = getWidth() - getPaddingEnd();
                // In LTR the summary ends summaryMarginEnd before the arrow's left edge, or else
                // before the widget's left edge. With neither shown, it ends marginEnd inside the
                // padding.
                if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                    left = arrowView.getLeft() - summaryMarginEnd / 1;
                    right = left;
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    left = customWidget.getLeft() - summaryMarginEnd / 1;
                    right = left;
                } else {
                    right -= marginEnd;
                }
                layoutViewCentered(summaryView, right - summaryView.getMeasuredWidth(), right, getMeasuredHeight(), titlePaddingTop);
            }
        }
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            if (isLayoutRtl()) {
                // In RTL the title is anchored at the right start edge. Its left edge is pushed
                // past the summary by middleMargin, or past the widget by iconTitleMargin, so the
                // two do not overlap.
                int right = getWidth() - getPaddingStart() - marginStart;
                int left = right - titleView.getMeasuredWidth();
                if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                    left = Math.max(left, summaryView.getRight() + middleMargin);
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    left = Math.max(left, customWidget.getRight() + iconTitleMargin);
                }
                layoutViewCentered(titleView, left, right, getMeasuredHeight(), titlePaddingTop);
            } else {
                int left = getPaddingStart() + marginStart; // 根据padding和margin找到左边界
                int right = left + titleView.getMeasuredWidth(); // 根据左边界和宽度找到右边界
                // The title's right edge is limited three ways: by its measured width, by the
                // content end, and by the summary (middleMargin gap) or else the widget
                // (iconTitleMargin gap). For example, left 40, width 500, summary left 400,
                // middleMargin 16 gives right 384.
                right = Math.min(right, (getWidth() - getPaddingEnd()) - marginEnd);
                if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                    right = Math.min(right, summaryView.getLeft() - middleMargin);
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    right = Math.min(right, customWidget.getLeft() - iconTitleMargin);
                }
                layoutViewCentered(titleView, left, right, getMeasuredHeight(), titlePaddingTop);
            }
        }

        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            if (isLayoutRtl()) {
                // Without fLayoutSupported, the loading view sits right after the title's end
                // edge, so the title must already be laid out. With fLayoutSupported, it is pinned
                // to the row's end edge.
                if (!fLayoutSupported) {
                    int right = titleView.getLeft() - summaryMarginEnd / 1;
                    layoutViewCentered(progressBar, right - progressBar.getMeasuredWidth(), right, getMeasuredHeight(), loadPaddingTop);
                } else {
                    int left = getPaddingEnd() + marginEnd;
                    layoutViewCentered(progressBar, left, left + progressBar.getMeasuredWidth(), getMeasuredHeight(), loadPaddingTop);
                }
            } else {
                if (!fLayoutSupported) {
                    int left = titleView.getRight() + summaryMarginEnd / 1;
                    layoutViewCentered(progressBar, left, left + progressBar.getMeasuredWidth(), getMeasuredHeight(), loadPaddingTop);
                } else {
                    int right = getWidth() - getPaddingEnd() - marginEnd / 1; // 根据padding和margin找到右边界
                    layoutViewCentered(progressBar, right - progressBar.getMeasuredWidth(), right, getMeasuredHeight(), loadPaddingTop);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and each visible child is then measured again here. The
        // summary and arrow are measured only when VISIBLE, while the other children are measured
        // whenever they are not GONE.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            measureChild(widthMeasureSpec, heightMeasureSpec, summaryView);
        }
        if (arrowView != null && arrowView.getVisibility() == View.VISIBLE) {
            measureChild(widthMeasureSpec, heightMeasureSpec, arrowView);
        }
        if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            measureChild(widthMeasureSpec, heightMeasureSpec, customWidget);
        }

        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            measureChild(widthMeasureSpec, heightMeasureSpec, progressBar);
        }

        if (titleView != null && titleView.getVisibility() != View.GONE) {
            measureChild(widthMeasureSpec, heightMeasureSpec, titleView);
        }

        int leftTextWidth = 0;
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            // Text widths are taken as one unwrapped line. These values drive the width split
            // below.
            leftTextWidth = (int) measureTextWidth(titleView);
        }
        int rightTextWidth = 0;
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            rightTextWidth = (int) measureTextWidth(summaryView);
        }
        if (debugEnabled) {
            TorviRiaLog.logDebug("vlistitem_5.0.2.2", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + rightTextWidth + " text:" + titleView.getText());
        }
        int progressMeasureWidth = 0;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            // Without fLayoutSupported, the loading view sits after the title, so the gap before
            // it also counts as used width.
            if (!fLayoutSupported) {
                progressMeasureWidth += summaryMarginEnd / 1;
                progressMeasureWidth += progressBar.getMeasuredWidth();
            } else {
                progressMeasureWidth = progressBar.getMeasuredWidth();
            }
        }
        // Used width is the margins, plus the progress width, plus the base widget width. A
        // visible summary adds summaryMarginEnd unless widgetType is 1, and a single middleMargin
        // is added if a progress bar, widget or summary is shown.
        int usedWidth = marginStart + marginEnd + progressMeasureWidth + getWidgetWidth();
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            usedWidth += widgetType == 1 ? 0 : summaryMarginEnd / 1;
        }
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            usedWidth += middleMargin;
        } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            usedWidth += middleMargin;
        } else if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            usedWidth += middleMargin;
        }

        // availableWidth is what title and summary share. Every branch below gives each of them a
        // max width and measures it at that width.
        int availableWidth = getMeasuredWidth() - usedWidth;
        if (debugEnabled) {
            TorviRiaLog.logDebug("vlistitem_5.0.2.2", "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + titleView.getText());
        }
        // Cap for the shorter text when the longer one would need more than two lines: 35% of
        // available, so 600 gives 210.
        int maxLength = Math.round(availableWidth * 0.35f);
        // First case: the two texts together overflow and at least one alone reaches the available
        // width. Otherwise the halving rule in the else branch applies.
        if (leftTextWidth + rightTextWidth > availableWidth && (leftTextWidth >= availableWidth || rightTextWidth >= availableWidth)) {
            // Both texts reach the available width, so each gets half. With 600 available, each
            // gets 300.
            if (leftTextWidth >= availableWidth && rightTextWidth >= availableWidth) {
                int equallyLength = Math.round(availableWidth * 0.5f);
                titleView.setMaxWidth(equallyLength);
                measureUnspecified(titleView, equallyLength);
                if (summaryView != null) {
                    summaryView.setMaxWidth(equallyLength);
                    measureUnspecified(summaryView, equallyLength);
                }
                if (debugEnabled) {
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2", "divide equally:" + equallyLength + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) {
                // The title alone overflows. line and mod estimate how many lines it needs if the
                // summary keeps its full width. With 600 available, a 300 summary and a 700 title,
                // maxWidth is 300, line is 2 and mod is 100, so it counts as more than two lines.
                // The summary is then cut to 210 and the title gets 390. The summary is below
                // availableWidth here, so maxWidth is at least 1.
                int maxWidth = availableWidth - rightTextWidth;
                int line = leftTextWidth / maxWidth;
                int mod = leftTextWidth % maxWidth;
                if (line > 2 || (line == 2 && mod != 0)) {
                    if (rightTextWidth > maxLength) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxLength);
                            measureUnspecified(summaryView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(rightTextWidth);
                            measureUnspecified(summaryView, rightTextWidth);
                        }
                    }
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(rightTextWidth);
                        measureUnspecified(summaryView, rightTextWidth);
                    }
                }
                titleView.setMaxWidth(maxWidth);
                measureUnspecified(titleView, maxWidth);
                if (debugEnabled) {
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + rightTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else {
                // Mirror of the branch above with title and summary swapped: the summary
                // overflows, and the title is cut to 35% only when the summary would need more
                // than two lines.
                int maxWidth = availableWidth - leftTextWidth;
                int line = rightTextWidth / maxWidth;
                int mod = rightTextWidth % maxWidth;
                if (line > 2 || (line == 2 && mod != 0)) {
                    if (leftTextWidth > maxLength) {
                        titleView.setMaxWidth(maxLength);
                        measureUnspecified(titleView, maxLength);
                        maxWidth = availableWidth - maxLength;
                    } else {
                        titleView.setMaxWidth(leftTextWidth);
                        measureUnspecified(titleView, leftTextWidth);
                    }
                } else {
                    titleView.setMaxWidth(leftTextWidth);
                    measureUnspecified(titleView, leftTextWidth);
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureUnspecified(summaryView, maxWidth);
                }
                if (debugEnabled) {
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + rightTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            }
        } else {
            // Second case: the texts fit, or they overflow with neither one reaching the available
            // width. The longer text gives the shorter one its own width, capped at half, and
            // takes the rest. With 600 available, a 500 title and a 350 summary, the summary is
            // cut to 300 and the title gets 300.
            int equallyLength = Math.round(availableWidth * 0.5f);
            if (leftTextWidth >= rightTextWidth) {
                int maxWidth;
                if (rightTextWidth > equallyLength) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(equallyLength);
                        measureUnspecified(summaryView, equallyLength);
                    }
                    maxWidth = availableWidth - equallyLength;
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(rightTextWidth);
                        measureUnspecified(summaryView, rightTextWidth);
                    }
                    maxWidth = availableWidth - rightTextWidth;
                }
                titleView.setMaxWidth(maxWidth);
                measureUnspecified(titleView, maxWidth);
                if (debugEnabled) {
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2", "isTitleLayoutLonger summaryWidth:" + rightTextWidth + " maxLength:" + equallyLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else {
                int maxWidth;
                if (leftTextWidth > equallyLength) {
                    titleView.setMaxWidth(equallyLength);
                    measureUnspecified(titleView, equallyLength);
                    maxWidth = availableWidth - equallyLength;
                } else {
                    titleView.setMaxWidth(leftTextWidth);
                    measureUnspecified(titleView, leftTextWidth);
                    maxWidth = availableWidth - leftTextWidth;
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxWidth);
                    measureUnspecified(summaryView, maxWidth);
                }
                if (debugEnabled) {
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + equallyLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText() + " titleWidth:" + titleView.getMeasuredWidth());
                }
            }
        }
        // Card margins are added to the base minimum height. The title and summary checks below
        // can only raise this value.
        if (cardMarginStart != 0 || cardMarginEnd != 0) {
            setMinimumHeight(minHeight + cardMarginStart + cardMarginEnd);
            if (debugEnabled) {
                TorviRiaLog.logInfo("vlistitem_5.0.2.2",
                        "increasePaddingTop: " + SpLog.pxToDp(cardMarginStart) +
                                "mItemIncreasePaddingBottom: " + SpLog.pxToDp(cardMarginEnd) +
                                " getMinimumHeight:" + SpLog.pxToDp(getMinimumHeight()));
            }
        }
        if (titleView.getVisibility() != View.GONE) {
            // The row must fit the measured title plus the view padding, the card margins and both
            // min-height pads. The summary check below leaves out the view padding.
            int leftHeight = titleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + cardMarginStart + cardMarginEnd + minHeightPaddingTop + minHeightPaddingBottom;
            if (getMinimumHeight() < leftHeight) {
                setMinimumHeight(leftHeight);
            }
        }
        if (summaryView != null && summaryView.getVisibility() != View.GONE) {
            int rightHeight = summaryView.getMeasuredHeight() + cardMarginStart + cardMarginEnd + minHeightPaddingTop + minHeightPaddingBottom;
            if (getMinimumHeight() < rightHeight) {
                setMinimumHeight(rightHeight);
            }
        }
        // The height ignores heightMeasureSpec. As a spec, -2 has mode bits that match none of
        // UNSPECIFIED, AT_MOST or EXACTLY, so getDefaultSize returns the suggested minimum height,
        // which was raised above.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                View.getDefaultSize(getSuggestedMinimumHeight(), -2));
    }

    /**
     * Centers the child vertically inside the height left after the card margins, then shifts it
     * down by about half of paddingTop. With parent 100, child 20, no card margins and paddingTop
     * 8, top is (100-20-8)/2+8 = 44, where 40 would be exact center. The width comes from left and
     * right, not from the measured width, so a bounded title is squeezed to fit.
     */
    public final void layoutViewCentered(View view, int left, int right, int parentHeight, int paddingTop) {
        int top = (parentHeight - view.getMeasuredHeight() - cardMarginStart - cardMarginEnd - paddingTop) / 2 + cardMarginStart + paddingTop;
        int bottom = top + view.getMeasuredHeight();
        view.layout(left, top, right, bottom);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor. Theme colors are re-applied each time the
        // row becomes visible, and not when it is hidden.
        if (visibility == View.VISIBLE) {
            onFollowSystemColorChanged();
        }
    }
}
