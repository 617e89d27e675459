/*
 * Builds a list row whose title, subtitle, summary, icon, badge and arrow views are created only
 * when first needed and placed by hand for both layout directions. The constructor loads fixed
 * paddings and heights from dimension resources, then applies styled attributes through setters
 * that create children on demand. onMeasure measures visible children, splits the free width
 * between start-side text and the end-side summary via setMaxWidth, and chooses vertical padding
 * and minimum height. onLayout then places end widgets before the summary and the title before
 * subtitle and badge, since later steps read earlier bounds. One ClickSelectorDrawable in
 * cardBackground serves both selector paths, gated by selectable.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beldedex.ClickSelectorDrawable;
import com.torviria.core.utils.ExceptionLogUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.IntPair;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.VFontUtils;
import com.torviria.core.utils.ViewAnimUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.vivo.renmevex.cast.common.CastCommonUtils;

import kotlin.reflect.ThemeUtils;

import systemcolor.ClickDrawableColorUpdater;
import helper.ToStringHelper;
import app.superservice.SpLog;

public class VListContent extends VListBase {
    /**
     * Card corner radius from the dimension resource, written in initChildViews together with
     * cardRadius and cornerRadiusCache; updateCardCornerRadius restyles corners only while
     * cornerRadiusCache still equals this value.
     */
    public float cardCornerRadius;
    /**
     * Top and bottom padding that onMeasure applies when a visible title and subtitle cannot use
     * the single-line padding, or when a lone title or summary wraps.
     */
    public final int multiLinePadding;
    /**
     * Minimum row height that onMeasure starts from when both title and subtitle are visible; the
     * tablet dimension is chosen when isTablet is set.
     */
    public final int multiLineMinHeight;
    /**
     * Vertical padding onMeasure uses for a title-plus-subtitle row whose texts fit side by side
     * and whose subtitle holds no newline.
     */
    public final int singleLinePadding;
    public final int singleLineMinHeight;
    /**
     * Minimum height for phone rows that have an icon or a widget type other than 1 or 2; tablets
     * and icon-less type 1 or 2 rows use singleLineMinHeight instead.
     */
    public final int singleLineWithIconMinHeight;
    /**
     * Bottom padding given to the title by updateTitleLayout while title and subtitle are both
     * visible, so the gap between them comes from this dimension rather than font padding.
     */
    public int titleSubtitlePadding;
    /**
     * Color resource id for the pressed state; 0 means unset, and showCardListItemSelector then
     * resolves it to color 0.
     */
    public int selectorColor = 0;
    /**
     * Color resource id for the normal state of the card background, treated the same way as
     * selectorColor when 0.
     */
    public int selectorBackgroundColor = 0;
    /**
     * The only press background this row creates; built lazily by showListItemSelector or
     * showCardListItemSelector and reused on later calls instead of being replaced.
     */
    public ClickSelectorDrawable cardBackground;
    /**
     * When false, showListItemSelector clears the background and showCardListItemSelector marks
     * the card drawable unselectable, so the row shows no press feedback.
     */
    public boolean selectable;

    /**
     * Code-only constructor; it passes no attributes, so only the dimension-derived fields are set
     * and no attribute-driven setter runs.
     */
    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Java runs these assignments only after the superclass constructor returns, so anything that
     * constructor triggers sees selectable as false and every int field here as 0. The attribute
     * block below runs in a fixed order: icon, title, subtitle, badge, summary, widget, selector,
     * selector color, card style.
     */
    public VListContent(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        // Reset to 0 here and overwritten a few lines below with the font padding dimension.
        this.titleSubtitlePadding = 0;
        this.selectable = true;
        this.multiLinePadding = CastCommonUtils.getDimensionPixelSize(context, R$dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        // Tablet rows take their own single-line padding and both minimum heights; the icon row
        // height and multi-line padding have no tablet variant.
        this.singleLinePadding = CastCommonUtils.getDimensionPixelSize(context, isTablet ? R$dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R$dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
        this.singleLineMinHeight = CastCommonUtils.getDimensionPixelSize(context, isTablet ? R$dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R$dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        this.singleLineWithIconMinHeight = CastCommonUtils.getDimensionPixelSize(context, R$dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        this.multiLineMinHeight = CastCommonUtils.getDimensionPixelSize(context, isTablet ? R$dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R$dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
        this.titleSubtitlePadding = CastCommonUtils.getDimensionPixelSize(context, R$dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        // Resolves VListContent attributes against the caller's defStyleAttr with no default style
        // resource; the TypedArray must be recycled, which the last line of the constructor does.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R$styleable.VListContent, defStyleAttr, 0);
        int iconAttr = R$styleable.VListContent_icon;
        if (obtainStyledAttributes.hasValue(iconAttr)) {
            // The drawable is looked up through contextBridge rather than the raw context, so the
            // ContextBridge resource mapping applies to it.
            setIcon(CastCommonUtils.getDrawable(this.contextBridge, obtainStyledAttributes.getResourceId(iconAttr, 0)));
        }
        int iconSizeAttr = R$styleable.VListContent_icon_size;
        if (obtainStyledAttributes.hasValue(iconSizeAttr)) {
            // The size is read as a plain integer with -1 as default; zero or negative values are
            // ignored, and setIconSize converts a positive value with SpLog.toPx into both width
            // and height.
            int iconSize = obtainStyledAttributes.getInt(iconSizeAttr, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        int titleAttr = R$styleable.VListContent_title;
        if (obtainStyledAttributes.hasValue(titleAttr)) {
            setTitle(obtainStyledAttributes.getText(titleAttr));
        }
        int subtitleAttr = R$styleable.VListContent_subtitle;
        if (obtainStyledAttributes.hasValue(subtitleAttr)) {
            setSubtitle(obtainStyledAttributes.getText(subtitleAttr));
        }
        // Always applied with a false default; setBadgeVisible(false) does not create the badge
        // view, so rows without the attribute never allocate one.
        setBadgeVisible(obtainStyledAttributes.getBoolean(R$styleable.VListContent_showBadge, false));
        int summaryAttr = R$styleable.VListContent_summary;
        if (obtainStyledAttributes.hasValue(summaryAttr)) {
            setSummary(obtainStyledAttributes.getText(summaryAttr));
        }
        int widgetTypeAttr = R$styleable.VListContent_contentWidgetType;
        if (obtainStyledAttributes.hasValue(widgetTypeAttr)) {
            // Widget type defaults to 1 when read; type 4 means a custom layout inflated from
            // widgetLayout, and every other value goes straight to setWidgetType.
            int widgetType = obtainStyledAttributes.getInt(widgetTypeAttr, 1);
            if (widgetType == 4) {
                int widgetLayoutAttr = R$styleable.VListContent_widgetLayout;
                // A type 4 row without a widgetLayout attribute gets no widget at all, because
                // setWidgetType is skipped in that branch too.
                if (obtainStyledAttributes.hasValue(widgetLayoutAttr)) {
                    // Inflated with no parent, so the layout's root element gets no
                    // parent-generated layout params; setWidgetView receives the view together
                    // with its type.
                    View inflate = LayoutInflater.from(this.contextBridge).inflate(obtainStyledAttributes.getResourceId(widgetLayoutAttr, 0), (ViewGroup) null);
                    if (inflate != null) {
                        setWidgetView(widgetType, inflate);
                    }
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        int showSelectorAttr = R$styleable.VListContent_showItemSelector;
        if (obtainStyledAttributes.hasValue(showSelectorAttr)) {
            // The attribute value replaces selectable; when false, the default selector is skipped
            // and later selector calls clear the background instead of showing one.
            boolean z = obtainStyledAttributes.getBoolean(showSelectorAttr, false);
            this.selectable = z;
            if (z) {
                showDefaultItemSelector();
            }
        }
        int selectorColorAttr = R$styleable.VListContent_showItemSelectorColor;
        if (obtainStyledAttributes.hasValue(selectorColorAttr)) {
            // Runs after the showItemSelector step, so if that step already built cardBackground
            // the color only becomes its press color (and only on an old ROM). Opaque white reads
            // as -1, the same value showListItemSelector treats as no custom color.
            showListItemSelector(obtainStyledAttributes.getColor(selectorColorAttr, -1));
        }
        int cardStyleAttr = R$styleable.VListContent_vlistitem_card_style;
        if (obtainStyledAttributes.hasValue(cardStyleAttr)) {
            int cardStyle = obtainStyledAttributes.getInt(cardStyleAttr, 0);
            // Style 0 is ignored; any other style turns off the divider before setCardStyle runs,
            // so card rows draw no divider line from dividerPaint.
            if (cardStyle != 0) {
                this.dividerEnabled = false;
                setCardStyle(cardStyle);
            }
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void showCardListItemSelector() {
        // Captures selectable once; the same value is written back to the drawable at the end of
        // both branches.
        boolean z = this.selectable;
        if (!z) {
            // With selection off, an existing card drawable stays as the background but is told it
            // is unselectable; if none was built yet, the background becomes null.
            TorviRiaLog.logDebug("vlistitem_5.0.2.2", "showCardListItemSelector, but mIsSelectable is false");
            ClickSelectorDrawable clickSelectorDrawable = this.cardBackground;
            if (clickSelectorDrawable != null) {
                clickSelectorDrawable.selectable = z;
            }
            setBackground(clickSelectorDrawable);
            return;
        }
        // Stays -1 when the gray setting is missing or cannot be read, which falls through to the
        // default light or dark card color below.
        int windowBgGray = -1;
        int pressColorResId = this.selectorColor;
        int normalColorResId = this.selectorBackgroundColor;
        ContextBridge context = this.contextBridge;
        // A resource id of 0 yields color 0 without a lookup; the two values matter only on the
        // old-ROM override below.
        int pressColor = pressColorResId != 0 ? CastCommonUtils.getColor(context, pressColorResId) : 0;
        int normalColor = normalColorResId != 0 ? CastCommonUtils.getColor(context, normalColorResId) : 0;
        // Only the first call builds the drawable; later calls reuse it, reapplying corners for
        // the current cardStyleType and refreshing its colors.
        if (this.cardBackground == null) {
            setClickable(true);
            int cardStyleType = this.cardStyleType;
            // Card background with theme-dependent click and default colors
            ClickSelectorDrawable drawable = new ClickSelectorDrawable(new Drawable[]{
                    ClickSelectorDrawable.createCornerDrawable(context, cardStyleType),
                    ClickSelectorDrawable.createCornerDrawable(context, cardStyleType)});
            // These defaults are set on the fresh drawable, and several are overwritten below:
            // selectable with the captured flag, animationEnabled from a system setting,
            // normalColor with the chosen card color.
            drawable.shapeType = 0;
            drawable.drawBackground = true;
            drawable.pressed = false;
            drawable.defaultPressColor = ColorStateList.valueOf(-855310);
            drawable.normalColor = ColorStateList.valueOf(0);
            drawable.state = 0;
            boolean systemColorMode = ThemeIconColorUtils.isSystemColorMode;
            drawable.followSystemColor = true;
            drawable.selectable = true;
            drawable.animationEnabled = true;
            new IntPair(0, 0);
            new Handler(Looper.getMainLooper());
            drawable.context = context;
            // z is true in this branch, since the unselectable case returned above.
            drawable.selectable = z;
            // Radius comes from the click-drawable dimension, and setCorners then picks which
            // corners are rounded from cardStyleType.
            drawable.radius = CastCommonUtils.getDimensionPixelSize(context, com.torviria.widget.vclickdrawable.R$dimen.torviria_vclickdrawable_radius);
            drawable.setCorners(cardStyleType);
            // Press animation follows the system setting read through ThemeUtils instead of the
            // true default set above.
            drawable.animationEnabled = ThemeUtils.isSettingOn(ThemeUtils.readSystemSetting(context));
            boolean globalTheme = GlobalThemeUtils.isApplyGlobalTheme(context);
            // Click color is fixed; only the resting card color depends on the global theme below.
            int clickColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.torviria_vclickdrawable_card_click_background);
            int cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.torviria_vclickdrawable_card_default_background);
            // Without a global theme the default card color stands. With one, the theme's own card
            // resource is tried, and only a result of 0 triggers the gray-based selection.
            if (globalTheme) {
                cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.torviria_vclickdrawable_card_click_background_global_theme);
                if (cardColor == 0) {
                    // The primary text color is resolved by name from the theme package; its gray
                    // level decides between light and dark card variants.
                    int titleColor = CastCommonUtils.getColor(context, GlobalThemeUtils.getIdentifier(context, "vigour_text_color_primary_light", "color", "vivo"));
                    try {
                        // Reads the window background gray level from system settings with -1 as
                        // the default; any exception is logged only in debug builds and leaves
                        // windowBgGray at -1.
                        windowBgGray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
                    } catch (Exception e) {
                        if (TorviRiaLog.isDebug) {
                            ExceptionLogUtils.logError(e, new StringBuilder("getWindowBgDrawableGray"), "CardStyleUtils");
                        }
                    }
                    // Converts the title color to a gray value and truncates it to int for the
                    // comparisons against 215 below.
                    int titleColorGray = (int) ThemeUtils.getGrayValue(titleColor);
                    // Three bands of window gray, each with a light variant when the title gray
                    // exceeds 215 and a dark one otherwise. Example: window gray 200 with title
                    // gray 230 picks the 190–255 light color; window gray -1 with title gray 100
                    // falls to the default dark color.
                    if (windowBgGray >= 190 && windowBgGray <= 255) {
                        if (titleColorGray > 215) {
                            cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
                        } else {
                            cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
                        }
                    } else if (windowBgGray >= 140 && windowBgGray < 190) {
                        if (titleColorGray > 215) {
                            cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
                        } else {
                            cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
                        }
                    } else if (titleColorGray > 215) {
                        cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
                    } else {
                        cardColor = CastCommonUtils.getColor(context, com.torviria.widget.vclickdrawable.R$color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
                    }
                    if (TorviRiaLog.isDebug) {
                        TorviRiaLog.logInfo("CardStyleUtils",
                                ToStringHelper.newPairBuilder("getCardColor windowBgDrawableGray:", windowBgGray, " titleColorGray:", titleColorGray,
                                " cardColor:").append(Integer.toHexString(cardColor)).toString());
                    }
                }
            }
            // Replaces the transparent normal color set as a default above with the card color
            // chosen for this theme.
            drawable.normalColor = ColorStateList.valueOf(cardColor);
            drawable.clickColor = ColorStateList.valueOf(clickColor);
            // Hands the drawable to ThemeIconColorUtils with followSystemColor, so a system color
            // mode can recolor it through the updater.
            ClickDrawableColorUpdater colorUpdater = new ClickDrawableColorUpdater(drawable, context);
            ThemeIconColorUtils.applySystemColor(context, drawable.followSystemColor, colorUpdater, 0);
            TorviRiaLog.logDebug("vclickdrawable_5.0.1.1", "vclickdrawable_5.0.1.1");
            this.cardBackground = drawable;
        } else {
            // Reuse path: corner rounding may have changed since the drawable was built, so
            // corners are reapplied before the refresh.
            this.cardBackground.setCorners(this.cardStyleType);
            this.cardBackground.updateBackground();
        }
        // Custom selector colors apply only on an old ROM and when at least one resource was set;
        // an unset one becomes color 0, which is fully transparent in that state.
        if (!isNewRom && (pressColor != 0 || normalColor != 0)) {
            this.cardBackground.setPressColor(ColorStateList.valueOf(pressColor));
            ClickSelectorDrawable clickSelectorDrawable2 = this.cardBackground;
            clickSelectorDrawable2.normalColor = ColorStateList.valueOf(normalColor);
            clickSelectorDrawable2.updateBackground();
        }
        ClickSelectorDrawable clickSelectorDrawable3 = this.cardBackground;
        // Written on every call so the drawable always matches the current selectable flag,
        // whichever branch ran.
        clickSelectorDrawable3.selectable = z;
        setBackground(clickSelectorDrawable3);
    }

    @Override
    public final void showDefaultItemSelector() {
        if (this.selectable) {
            showListItemSelector(-1);
            return;
        }
        setBackground(null);
    }

    @Override
    public final void addBadgeView() {
        // Idempotent: the badge view is created and added only once, hidden (GONE) until
        // setBadgeVisible shows it.
        if (this.badgeView == null) {
            ImageView imageView = new ImageView(this.contextBridge);
            this.badgeView = imageView;
            imageView.setId(R$id.badge);
            this.badgeView.setVisibility(8);
            // A disabled row gives every new child the disabled look at creation, since the child
            // did not exist when the row was disabled.
            if (!isEnabled()) {
                setViewEnabledWithAlpha(this.badgeView, false);
            }
            try {
                // The badge background is cast to GradientDrawable so it can be filled with the
                // badge color; if the lookup or cast throws, the same drawable is set untinted.
                GradientDrawable gradientDrawable = (GradientDrawable) CastCommonUtils.getDrawable(this.contextBridge, R$drawable.torviria_vlistitem_badge_background_rom13_0);
                gradientDrawable.setColor(CastCommonUtils.getColor(this.contextBridge, R$color.torviria_vlistitem_badge_color_rom13_0));
                this.badgeView.setImageDrawable(gradientDrawable);
            } catch (Exception e) {
                TorviRiaLog.logException(e, "vlistitem_5.0.2.2", "addBadgeView error:");
                ImageView imageView2 = this.badgeView;
                Context context = this.contextBridge;
                imageView2.setImageDrawable(CastCommonUtils.getDrawable(context, R$drawable.torviria_vlistitem_badge_background_rom13_0));
            }
            // Sized to badgeSize on both axes; onLayout reads these layout params, not the
            // measured size, to place the badge.
            addView(this.badgeView, new ViewGroup.LayoutParams(this.badgeSize, this.badgeSize));
        }
    }

    @Override
    public final void addIconView() {
        // Idempotent; the icon starts GONE with default layout params, which setIconSize later
        // replaces with a square size.
        if (this.iconView == null) {
            this.iconView = new ImageView(this.contextBridge);
            this.iconView.setId(android.R.id.icon);
            this.iconView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(this.iconView, false);
            }
            addView(this.iconView, generateDefaultLayoutParams());
        }
    }

    @Override
    public final void addSubtitleView() {
        // Idempotent; callers such as setSubtitle call this before touching subtitleView, so it is
        // never null after this returns.
        if (this.subtitleView == null) {
            this.subtitleView = new ClickableSpanTextView(this.contextBridge);
            this.subtitleView.setId(R$id.subtitle);
            this.subtitleView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(this.subtitleView, false);
            }
            // Unit 2 is scaled pixels, so the 11 follows the user's font scale.
            this.subtitleView.setTextSize(2, 11.0f);
            // The color resource may be swapped for a theme's summary color by name; the chosen id
            // is stored in subtitleColorResId rather than only applied here.
            this.subtitleColorResId = GlobalThemeUtils.getResourceOrDefault(this.contextBridge, R$color.torviria_vlistitem_subtitle_color_rom13_0, isNewRom, "vigour_preference_summary_ex_text_color", "color", "vivo");
            TextView textView2 = this.subtitleView;
            Context context = this.contextBridge;
            textView2.setTextColor(CastCommonUtils.getColor(context, this.subtitleColorResId));
            VFontUtils.setTextWeight(this.subtitleView, 55);
            // Start-aligned and vertically centered text, matching the title.
            this.subtitleView.setGravity(8388627);
            addView(this.subtitleView, generateDefaultLayoutParams());
        }
    }

    @Override
    public final void addSummaryView() {
        // Idempotent; the summary is created hidden and is shown by whatever sets its text.
        if (this.summaryView == null) {
            this.summaryView = new ClickableSpanTextView(this.contextBridge);
            this.summaryView.setId(R$id.summary);
            this.summaryView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(this.summaryView, false);
            }
            // Tablets use a 12sp summary, phones 13sp, and the color resource has a tablet variant
            // too.
            this.summaryView.setTextSize(2, isTablet ? 12.0f : 13.0f);
            Context context = this.contextBridge;
            int summaryColorResId = GlobalThemeUtils.getResourceOrDefault(context, isTablet ? R$color.torviria_vlistitem_summary_color_pad_rom13_0 : R$color.torviria_vlistitem_summary_color_rom13_0, isNewRom, "preference_summary_text_color", "color", "vivo");
            TextView textView2 = this.summaryView;
            textView2.setTextColor(CastCommonUtils.getColor(context, summaryColorResId));
            VFontUtils.setTextWeight(this.summaryView, 55);
            // End-aligned and vertically centered, since the summary sits against the end-side
            // widgets.
            this.summaryView.setGravity(8388629);
            addView(this.summaryView, generateDefaultLayoutParams());
        }
    }

    @Override
    public View getSwitchView() {
        return this.switchButton;
    }

    @Override
    public final void initChildViews() {
        // All three radius fields start equal, which updateCardCornerRadius requires before it
        // changes which corners are rounded.
        float cornerRadius = CastCommonUtils.getDimensionPixelSize(this.contextBridge, R$dimen.torviria_vlistitem_card_style_corner);
        this.cardCornerRadius = cornerRadius;
        this.cardRadius = cornerRadius;
        this.cornerRadiusCache = cornerRadius;
        // Only the title and arrow are created here; the other children wait for their setters.
        // onMeasure reads titleView without a null check, so this must have run before the first
        // measure.
        if (this.titleView == null) {
            ClickableSpanTextView clickableSpanTextView = new ClickableSpanTextView(this.contextBridge);
            this.titleView = clickableSpanTextView;
            // readNativeIdFlag decides whether the title takes the platform title id or this
            // library's own id.
            if (readNativeIdFlag(this.contextBridge)) {
                this.titleView.setId(android.R.id.title);
            } else {
                clickableSpanTextView.setId(R$id.title);
            }
            this.titleView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(this.titleView, false);
            }
            this.titleView.setTextSize(2, isTablet ? 15.0f : 16.0f);
            Context context = this.contextBridge;
            // Tablets and fLayoutSupported builds use the rom14 title color; the id may be
            // replaced by a theme's primary text color found by name.
            this.titleColorResId = GlobalThemeUtils.getResourceOrDefault(context, (isTablet || fLayoutSupported) ? R$color.torviria_vlistitem_content_title_color_rom14_0 : R$color.torviria_vlistitem_content_title_color_rom13_0, isNewRom, "vigour_text_color_primary_light", "color", "vivo");
            this.titleView.setTextColor(CastCommonUtils.getColor(this.contextBridge, this.titleColorResId));
            VFontUtils.setTextWeight(this.titleView, 60);
            this.titleView.setGravity(8388627);
            addView(this.titleView, generateDefaultLayoutParams());
        }
        if (this.arrowView == null) {
            this.arrowView = new ImageView(this.contextBridge);
            this.arrowView.setId(R$id.arrow);
            this.arrowView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabledWithAlpha(this.arrowView, false);
            }
            // The right-pointing rom14 arrow is used when fLayoutSupported, the rom13 arrow
            // otherwise.
            int arrowResId = fLayoutSupported ? R$drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 : R$drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            // On a new ROM or without fLayoutSupported the arrow resource may be swapped for a
            // theme drawable by name and used as is; otherwise it is tinted with the arrow color,
            // whose id is kept in arrowTintResId.
            if (isNewRom || !fLayoutSupported) {
                Context context2 = this.contextBridge;
                int resourceOrDefault = GlobalThemeUtils.getResourceOrDefault(context2, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                this.arrowDrawableResId = resourceOrDefault;
                this.arrowView.setImageResource(resourceOrDefault);
            } else {
                Context context3 = this.contextBridge;
                this.arrowDrawableResId = arrowResId;
                Drawable arrowDrawable = CastCommonUtils.getDrawable(context3, this.arrowDrawableResId);
                Context context4 = this.contextBridge;
                int arrowColorResId = R$color.torviria_vlistitem_arrow_color_rom13_0;
                this.arrowTintResId = arrowColorResId;
                // SRC_IN keeps the arrow shape and replaces its pixels with the tint color.
                this.arrowView.setImageDrawable(ViewAnimUtils.tintDrawable(arrowDrawable, ColorStateList.valueOf(CastCommonUtils.getColor(context4, arrowColorResId)), PorterDuff.Mode.SRC_IN));
            }
            addView(this.arrowView, generateDefaultLayoutParams());
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // themeChanged is cleared before the refresh so each theme change repaints the selector
        // and divider only once.
        if (this.themeChanged) {
            this.themeChanged = false;
            ClickSelectorDrawable background = this.cardBackground;
            ContextBridge context = this.contextBridge;
            if (background != null) {
                int pressColorResId = this.selectorColor;
                // The press color is reapplied only when both selector resource ids are set; a row
                // with only one of them keeps its current press color.
                if (pressColorResId != 0 && this.selectorBackgroundColor != 0) {
                    int pressColor = CastCommonUtils.getColor(context, pressColorResId);
                    CastCommonUtils.getColor(context, this.selectorBackgroundColor);
                    this.cardBackground.setPressColor(ColorStateList.valueOf(pressColor));
                }
                ClickSelectorDrawable clickSelectorDrawable = this.cardBackground;
                ClickDrawableColorUpdater colorUpdater = new ClickDrawableColorUpdater(clickSelectorDrawable, context);
                // Lets the system color mode recolor the existing drawable again after the theme
                // change.
                ThemeIconColorUtils.applySystemColor(context, clickSelectorDrawable.followSystemColor, colorUpdater, 0);
            }
            if (this.dividerEnabled) {
                // The divider color is re-resolved from its resource id so it follows the new
                // theme.
                this.dividerPaint.setColor(CastCommonUtils.getColor(context, this.dividerColorResId));
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Order matters: the icon and the end widgets are placed first, because the summary,
        // title, subtitle and badge below read their left and right edges.
        View icon = this.iconView;
        if (icon != null && icon.getVisibility() != 8) {
            // getPaddingStart is the right padding in RTL, so the icon's end edge is measured in
            // from the right side of the row.
            if (isLayoutRtl()) {
                int iconEnd = getWidth() - getPaddingStart() - this.marginStart;
                layoutChildView(this.iconView, iconEnd - this.iconView.getMeasuredWidth(), iconEnd, getMeasuredHeight());
            } else {
                int iconStart = getPaddingStart() + this.marginStart;
                layoutChildView(this.iconView, iconStart, this.iconView.getMeasuredWidth() + iconStart, getMeasuredHeight());
            }
        }
        View arrow = this.arrowView;
        // Arrow, custom widget and switch are each pinned to the row's end edge, in from the
        // padding by marginEnd (switchMarginEnd for the switch).
        if (arrow != null && arrow.getVisibility() != 8) {
            if (isLayoutRtl()) {
                int arrowStart = getPaddingEnd() + this.marginEnd;
                layoutChildView(this.arrowView, arrowStart, this.arrowView.getMeasuredWidth() + arrowStart, getMeasuredHeight());
            } else {
                int arrowEnd = getWidth() - getPaddingEnd() - this.marginEnd;
                layoutChildView(this.arrowView, arrowEnd - this.arrowView.getMeasuredWidth(), arrowEnd, getMeasuredHeight());
            }
        }
        View custom = this.customWidget;
        if (custom != null && custom.getVisibility() != 8) {
            if (isLayoutRtl()) {
                int customStart = getPaddingEnd() + this.marginEnd;
                layoutChildView(this.customWidget, customStart, this.customWidget.getMeasuredWidth() + customStart, getMeasuredHeight());
            } else {
                int customEnd = getWidth() - getPaddingEnd() - this.marginEnd;
                layoutChildView(this.customWidget, customEnd - this.customWidget.getMeasuredWidth(), customEnd, getMeasuredHeight());
            }
        }
        View switchView = this.switchButton;
        if (switchView != null && switchView.getVisibility() != 8) {
            if (isLayoutRtl()) {
                int switchStart = getPaddingEnd() + this.switchMarginEnd;
                layoutChildView(this.switchButton, switchStart, this.switchButton.getMeasuredWidth() + switchStart, getMeasuredHeight());
            } else {
                int switchEnd = getWidth() - getPaddingEnd() - this.switchMarginEnd;
                layoutChildView(this.switchButton, switchEnd - this.switchButton.getMeasuredWidth(), switchEnd, getMeasuredHeight());
            }
        }
        View summary = this.summaryView;
        if (summary != null && summary.getVisibility() != 8) {
            boolean layoutRtl = isLayoutRtl();
            // The summary ends summaryMarginEnd before the first visible of arrow, custom widget
            // or switch; with none visible it sits marginEnd inside the padding instead. Example
            // LTR: arrow left at 940, margin 8, summary width 200 gives 732 to 932.
            int summaryMargin = this.summaryMarginEnd;
            if (layoutRtl) {
                int widgetEdge = getPaddingEnd();
                if (this.arrowView != null && this.arrowView.getVisibility() != 8) {
                    widgetEdge = this.arrowView.getRight();
                } else if (this.customWidget != null && this.customWidget.getVisibility() != 8) {
                    widgetEdge = this.customWidget.getRight();
                } else if (this.switchButton != null && this.switchButton.getVisibility() != 8) {
                    widgetEdge = this.switchButton.getRight();
                } else {
                    summaryMargin = this.marginEnd;
                }
                int summaryStart = widgetEdge + summaryMargin;
                layoutChildView(this.summaryView, summaryStart, this.summaryView.getMeasuredWidth() + summaryStart, getMeasuredHeight());
            } else {
                int widgetEdge = getWidth() - getPaddingEnd();
                if (this.arrowView != null && this.arrowView.getVisibility() != 8) {
                    widgetEdge = this.arrowView.getLeft();
                } else if (this.customWidget != null && this.customWidget.getVisibility() != 8) {
                    widgetEdge = this.customWidget.getLeft();
                } else if (this.switchButton != null && this.switchButton.getVisibility() != 8) {
                    widgetEdge = this.switchButton.getLeft();
                } else {
                    summaryMargin = this.marginEnd;
                }
                int summaryEnd = widgetEdge - summaryMargin;
                layoutChildView(this.summaryView, summaryEnd - this.summaryView.getMeasuredWidth(), summaryEnd, getMeasuredHeight());
            }
        }
        View title = this.titleView;
        // Gap between icon and title; when no icon is visible the title starts marginStart in from
        // the padding instead.
        int titleMarginStart = this.iconTitleMargin;
        if (title != null && title.getVisibility() != 8) {
            if (isLayoutRtl()) {
                int startEdge = getWidth() - getPaddingStart();
                int titleEnd;
                // In RTL the title's end edge is the icon's left edge minus the gap, and the title
                // extends leftward by its measured width.
                if (this.iconView != null && this.iconView.getVisibility() != 8) {
                    titleEnd = this.iconView.getLeft() - titleMarginStart;
                } else {
                    titleEnd = startEdge - this.marginStart;
                }
                layoutChildView(this.titleView, titleEnd - this.titleView.getMeasuredWidth(), titleEnd, getMeasuredHeight());
            } else {
                int paddingStart = getPaddingStart();
                int titleStart;
                if (this.iconView != null && this.iconView.getVisibility() != 8) {
                    titleStart = this.iconView.getRight() + titleMarginStart;
                } else {
                    titleStart = paddingStart + this.marginStart;
                }
                layoutChildView(this.titleView, titleStart, this.titleView.getMeasuredWidth() + titleStart, getMeasuredHeight());
            }
        }
        View subtitle = this.subtitleView;
        if (subtitle != null && subtitle.getVisibility() != 8) {
            boolean layoutRtl = isLayoutRtl();
            // Minimum gap kept between the subtitle and any end-side widget or the summary.
            int middleMargin = this.middleMargin;
            if (layoutRtl) {
                int minStart = getPaddingEnd() + this.marginEnd;
                int subtitleRight;
                int subtitleTop;
                // With a title visible, the title is moved up so title and subtitle form one block
                // centered between the card margins. Example: height 200, title 50, subtitle 40,
                // margins 10 and 10: free space 110, title top (110-20)/2+10 = 55, subtitle from
                // 105 to 145.
                if (this.titleView != null && this.titleView.getVisibility() != 8) {
                    subtitleRight = this.titleView.getRight();
                    int titleHeight = this.titleView.getMeasuredHeight();
                    int subtitleHeight = this.subtitleView.getMeasuredHeight();
                    int freeHeight = getMeasuredHeight() - titleHeight - subtitleHeight;
                    int topMargin = this.cardMarginStart;
                    int titleTop = (freeHeight - topMargin - this.cardMarginEnd) / 2 + topMargin;
                    this.titleView.layout(this.titleView.getLeft(), titleTop, subtitleRight, this.titleView.getMeasuredHeight() + titleTop);
                    subtitleTop = this.titleView.getBottom();
                } else {
                    int startEdge = getWidth() - getPaddingStart();
                    if (this.iconView != null && this.iconView.getVisibility() != 8) {
                        startEdge = this.iconView.getLeft();
                    } else {
                        // No icon: the subtitle's start edge uses marginStart instead of the icon
                        // gap, mirroring how the title is placed.
                        titleMarginStart = this.marginStart;
                    }
                    subtitleRight = startEdge - titleMarginStart;
                    int subtitleHeight = this.subtitleView.getMeasuredHeight();
                    int freeHeight = getMeasuredHeight() - subtitleHeight;
                    int topMargin = this.cardMarginStart;
                    // A subtitle alone is centered by itself between the card margins.
                    subtitleTop = topMargin + (freeHeight - topMargin - this.cardMarginEnd) / 2;
                }
                // The left edge is pushed rightward past each visible widget and the summary plus
                // middleMargin, so a long subtitle is narrowed instead of overlapping them.
                int subtitleLeft = subtitleRight - this.subtitleView.getMeasuredWidth();
                if (this.arrowView != null && this.arrowView.getVisibility() != 8) {
                    int bound = this.arrowView.getRight() + middleMargin;
                    if (subtitleLeft < bound) {
                        subtitleLeft = bound;
                    }
                }
                if (this.customWidget != null && this.customWidget.getVisibility() != 8) {
                    int bound = this.customWidget.getRight() + middleMargin;
                    if (subtitleLeft < bound) {
                        subtitleLeft = bound;
                    }
                }
                if (this.summaryView != null && this.summaryView.getVisibility() != 8) {
                    int bound = this.summaryView.getRight() + middleMargin;
                    if (subtitleLeft < bound) {
                        subtitleLeft = bound;
                    }
                }
                if (this.switchButton != null && this.switchButton.getVisibility() != 8) {
                    int bound = this.switchButton.getRight() + middleMargin;
                    if (subtitleLeft < bound) {
                        subtitleLeft = bound;
                    }
                }
                // Last clamp keeps the subtitle inside the end padding plus marginEnd.
                int clampedLeft = subtitleLeft >= minStart ? subtitleLeft : minStart;
                this.subtitleView.layout(clampedLeft, subtitleTop, subtitleRight, this.subtitleView.getMeasuredHeight() + subtitleTop);
            } else {
                int endInset = getPaddingEnd() + this.marginEnd;
                int subtitleLeft;
                int subtitleTop;
                if (this.titleView != null && this.titleView.getVisibility() != 8) {
                    subtitleLeft = this.titleView.getLeft();
                    int titleHeight = this.titleView.getMeasuredHeight();
                    int subtitleHeight = this.subtitleView.getMeasuredHeight();
                    int freeHeight = getMeasuredHeight() - titleHeight - subtitleHeight;
                    int topMargin = this.cardMarginStart;
                    int titleTop = (freeHeight - topMargin - this.cardMarginEnd) / 2 + topMargin;
                    // Keeps the title's horizontal bounds from the title step and only moves it
                    // vertically.
                    this.titleView.layout(subtitleLeft, titleTop, this.titleView.getRight(), this.titleView.getMeasuredHeight() + titleTop);
                    subtitleTop = this.titleView.getBottom();
                } else {
                    int startEdge = getPaddingStart();
                    if (this.iconView != null && this.iconView.getVisibility() != 8) {
                        startEdge = this.iconView.getRight();
                    } else {
                        titleMarginStart = this.marginStart;
                    }
                    subtitleLeft = startEdge + titleMarginStart;
                    int subtitleHeight = this.subtitleView.getMeasuredHeight();
                    int freeHeight = getMeasuredHeight() - subtitleHeight;
                    int topMargin = this.cardMarginStart;
                    subtitleTop = topMargin + (freeHeight - topMargin - this.cardMarginEnd) / 2;
                }
                // The right edge is pulled back before each visible end widget and the summary by
                // middleMargin, then clamped to the end padding plus marginEnd.
                int subtitleRight = this.subtitleView.getMeasuredWidth() + subtitleLeft;
                if (this.arrowView != null && this.arrowView.getVisibility() != 8) {
                    int bound = this.arrowView.getLeft() - middleMargin;
                    if (subtitleRight > bound) {
                        subtitleRight = bound;
                    }
                }
                if (this.customWidget != null && this.customWidget.getVisibility() != 8) {
                    int bound = this.customWidget.getLeft() - middleMargin;
                    if (subtitleRight > bound) {
                        subtitleRight = bound;
                    }
                }
                if (this.summaryView != null && this.summaryView.getVisibility() != 8) {
                    int bound = this.summaryView.getLeft() - middleMargin;
                    if (subtitleRight > bound) {
                        subtitleRight = bound;
                    }
                }
                if (this.switchButton != null && this.switchButton.getVisibility() != 8) {
                    int bound = this.switchButton.getLeft() - middleMargin;
                    if (subtitleRight > bound) {
                        subtitleRight = bound;
                    }
                }
                int clampedRight = subtitleRight > getWidth() - endInset ? getWidth() - endInset : subtitleRight;
                this.subtitleView.layout(subtitleLeft, subtitleTop, clampedRight, this.subtitleView.getMeasuredHeight() + subtitleTop);
            }
        }
        View badge = this.badgeView;
        if (badge != null && badge.getVisibility() != 8) {
            boolean layoutRtl = isLayoutRtl();
            // The badge follows the title by titleBadgeMargin and is centered on the title's
            // height using the badge's layout-param size; with no visible title it is not
            // positioned at all.
            int titleBadgeMargin = this.titleBadgeMargin;
            if (layoutRtl) {
                ViewGroup.LayoutParams layoutParams = this.badgeView.getLayoutParams();
                if (this.titleView != null && this.titleView.getVisibility() != 8) {
                    int badgeEnd = this.titleView.getLeft() - titleBadgeMargin;
                    int titleTop = this.titleView.getTop();
                    int titleHeight = this.titleView.getMeasuredHeight();
                    int height = layoutParams.height;
                    // Example: title top 55, title height 50, badge height 16: badge top
                    // (50-16)/2+55 = 72.
                    int badgeTop = (titleHeight - height) / 2 + titleTop;
                    this.badgeView.layout(badgeEnd - layoutParams.width, badgeTop, badgeEnd, height + badgeTop);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = this.badgeView.getLayoutParams();
                if (this.titleView != null && this.titleView.getVisibility() != 8) {
                    int badgeStart = this.titleView.getRight() + titleBadgeMargin;
                    int titleTop = this.titleView.getTop();
                    int titleHeight = this.titleView.getMeasuredHeight();
                    int height = layoutParams.height;
                    int badgeTop = (titleHeight - height) / 2 + titleTop;
                    this.badgeView.layout(badgeStart, badgeTop, layoutParams.width + badgeStart, height + badgeTop);
                }
            }
        }
        // With tryTitleSpan the divider starts at the title's start edge (or the subtitle's when
        // no title shows), so it runs under the text only; otherwise it spans the full width. If
        // neither is visible the previous start or stop value is kept.
        if (isLayoutRtl()) {
            this.dividerStartX = 0.0f;
            if (this.tryTitleSpan) {
                if (this.titleView != null && this.titleView.getVisibility() != 8) {
                    this.dividerStopX = this.titleView.getRight();
                } else if (this.subtitleView != null && this.subtitleView.getVisibility() != 8) {
                    this.dividerStopX = this.subtitleView.getRight();
                }
            } else {
                this.dividerStopX = getMeasuredWidth();
            }
        } else {
            this.dividerStopX = getMeasuredWidth();
            if (this.tryTitleSpan) {
                if (this.titleView != null && this.titleView.getVisibility() != 8) {
                    this.dividerStartX = this.titleView.getLeft();
                } else if (this.subtitleView != null && this.subtitleView.getVisibility() != 8) {
                    this.dividerStartX = this.subtitleView.getLeft();
                }
            } else {
                this.dividerStartX = 0.0f;
            }
        }
        // The divider line sits dividerLineHeight above the bottom edge.
        this.dividerStopY = this.dividerStartY = getMeasuredHeight() - this.dividerLineHeight;
        // The card divider view is laid at the bottom between the computed x bounds; clipping to
        // padding is turned off so it can draw inside the padding area, and restored when the
        // divider is off.
        if (this.dividerEnabled && this.cardDividerView != null) {
            setClipToPadding(false);
            this.cardDividerView.setVisibility(0);
            this.cardDividerView.layout((int) this.dividerStartX, getMeasuredHeight() - this.cardDividerView.getMeasuredHeight(), (int) this.dividerStopX, getMeasuredHeight());
        } else if (this.cardDividerView != null) {
            setClipToPadding(true);
            this.cardDividerView.setVisibility(8);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first with the parent's specs; the width split below then narrows
        // texts with setMaxWidth and measures them again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.summaryView != null && this.summaryView.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.summaryView);
        }
        if (this.arrowView != null && this.arrowView.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.arrowView);
        }
        if (this.switchButton != null && this.switchButton.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.switchButton);
        }
        if (this.customWidget != null && this.customWidget.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.customWidget);
        }
        if (this.iconView != null && this.iconView.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.iconView);
        }
        if (this.badgeView != null && this.badgeView.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.badgeView);
        }
        if (this.titleView != null && this.titleView.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.titleView);
        }
        if (this.subtitleView != null && this.subtitleView.getVisibility() == 0) {
            measureChild(widthMeasureSpec, heightMeasureSpec, this.subtitleView);
        }
        // Badge width includes its margin, and it is counted both inside titleAndBadgeWidth and
        // again in occupiedWidth below.
        int titleBadgeMargin = this.titleBadgeMargin;
        int badgeWidth;
        if (this.badgeView != null && this.badgeView.getVisibility() == 0) {
            badgeWidth = this.badgeView.getMeasuredWidth() + titleBadgeMargin;
        } else {
            badgeWidth = 0;
        }
        int titleAndBadgeWidth;
        int titleWidth;
        if (this.titleView != null && this.titleView.getVisibility() == 0) {
            // Widths come from measureTextWidth on the text, not from the measured view widths, so
            // they reflect how wide each text wants to be on one line.
            titleWidth = (int) VListBase.measureTextWidth(this.titleView);
            titleAndBadgeWidth = titleWidth + badgeWidth;
        } else {
            titleWidth = 0;
            titleAndBadgeWidth = 0;
        }
        int subtitleWidth;
        if (this.subtitleView != null && this.subtitleView.getVisibility() == 0) {
            subtitleWidth = (int) VListBase.measureTextWidth(this.subtitleView);
        } else {
            subtitleWidth = 0;
        }
        int summaryWidth;
        if (this.summaryView != null && this.summaryView.getVisibility() == 0) {
            int summaryTextWidth = (int) VListBase.measureTextWidth(this.summaryView);
            // SpLog.toPx(1.0f) is added to the summary and start-side text widths as a small
            // allowance.
            summaryWidth = SpLog.toPx(1.0f) + summaryTextWidth;
        } else {
            summaryWidth = 0;
        }
        // The start-side text width is the wider of title-plus-badge and subtitle, since they
        // share one column.
        int max = Math.max(titleAndBadgeWidth, subtitleWidth);
        int leftTextWidth = SpLog.toPx(1.0f) + max;
        boolean debugEnabled = VListBase.debugEnabled;
        if (debugEnabled) {
            StringBuilder builder = ToStringHelper.newPairBuilder("badgeWidth:", badgeWidth, " titleAndBadgeWidth:", titleAndBadgeWidth, " subtitleWidth:");
            ToStringHelper.appendPair(builder, subtitleWidth, " summaryWidth:", summaryWidth, " leftTextWidth:");
            TorviRiaLog.logDebug("vlistitem_5.0.2.2", builder.append(leftTextWidth).append(" text:").append((Object) this.titleView.getText()).toString());
        }
        int iconWidth;
        if (this.iconView != null && this.iconView.getVisibility() == 0) {
            iconWidth = this.iconView.getMeasuredWidth() + this.marginStart;
        } else {
            iconWidth = 0;
        }
        int badgeWidth2;
        if (this.badgeView != null && this.badgeView.getVisibility() == 0) {
            badgeWidth2 = this.badgeView.getMeasuredWidth() + titleBadgeMargin;
        } else {
            badgeWidth2 = 0;
        }
        int titleMarginStart;
        if (this.iconView != null && this.iconView.getVisibility() != 8) {
            titleMarginStart = this.iconTitleMargin;
        } else {
            titleMarginStart = this.marginStart;
        }
        int widgetWidth = getWidgetWidth();
        int middleMargin = this.middleMargin;
        int summaryMarginEnd;
        if (this.summaryView != null && this.summaryView.getVisibility() == 0) {
            // Widget type 1 uses marginEnd as the summary's end gap; other types use
            // summaryMarginEnd. Without a summary, type 1 also replaces middleMargin with
            // marginEnd.
            if (this.widgetType == 1) {
                summaryMarginEnd = this.marginEnd;
            } else {
                summaryMarginEnd = this.summaryMarginEnd;
            }
        } else {
            if (this.widgetType == 1) {
                middleMargin = this.marginEnd;
            }
            summaryMarginEnd = 0;
        }
        // Everything that is not text: icon plus its margin, the title start gap, the widget, end
        // and middle gaps and the badge; availableWidth is what remains for title-side text and
        // summary after the horizontal padding.
        int occupiedWidth = iconWidth + titleMarginStart + widgetWidth + summaryMarginEnd + middleMargin + badgeWidth2;
        int availableWidth = getMeasuredWidth() - occupiedWidth - getPaddingStart() - getPaddingEnd();
        if (debugEnabled) {
            StringBuilder builder = ToStringHelper.newPairBuilder("iconWidth:", iconWidth, " titleMarginStart:", titleMarginStart, " widgetWidth:");
            ToStringHelper.appendPair(builder, widgetWidth, " badgeWidth: ", badgeWidth2, " summaryMarginEnd:");
            TorviRiaLog.logDebug("vlistitem_5.0.2.2",
                    builder.append(summaryMarginEnd).append(" listContentWidth:").append(getMeasuredWidth())
                    .append(" availableWidth:").append(availableWidth).append(" text:").append((Object) this.titleView.getText())
                    .toString());
        }
        float availableWidthF = availableWidth;
        // A 35% share of the available width, used as the cap for one side when the other would
        // wrap onto more than two lines.
        int maxLength = Math.round(0.35f * availableWidthF);
        int totalTextWidth = leftTextWidth + summaryWidth;
        // Entered only when the texts do not fit together and at least one alone fills the row;
        // when neither alone fills it, the else branch splits around the midpoint.
        if (totalTextWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
            // Both sides alone fill the row, so title, subtitle and summary each get half.
            // Example: available 600 gives each a max width of 300.
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                int halfWidth = Math.round(availableWidthF * 0.5f);
                this.titleView.setMaxWidth(halfWidth);
                VListBase.measureUnspecified(this.titleView, halfWidth);
                if (this.subtitleView != null) {
                    this.subtitleView.setMaxWidth(halfWidth);
                    VListBase.measureUnspecified(this.subtitleView, halfWidth);
                }
                if (this.summaryView != null) {
                    this.summaryView.setMaxWidth(halfWidth);
                    VListBase.measureUnspecified(this.summaryView, halfWidth);
                }
                if (debugEnabled) {
                    StringBuilder builder = ToStringHelper.newBuilder("divide equally:", halfWidth, " summaryHeight:");
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2",
                            builder.append(this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0).append(" text:")
                            .append((Object) this.titleView.getText()).toString());
                }
            } else if (leftTextWidth >= availableWidth) {
                // Only the start text is too long; summaryWidth is below availableWidth here, so
                // the divisor is at least 1. The summary keeps its width if the title then needs
                // at most two lines; otherwise a summary wider than 35% is capped there and the
                // title gets the rest.
                int titleMaxWidth = availableWidth - summaryWidth;
                int lines = leftTextWidth / titleMaxWidth;
                int mod = leftTextWidth % titleMaxWidth;
                // Example: available 600, start text 1400, summary 300: title max 300 gives 4
                // lines, summary 300 exceeds 210, so summary 210 and title 390. With start text
                // 700 and summary 100, lines is 1, so summary 100 and title 500.
                if (lines <= 2 && (lines != 2 || mod == 0)) {
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(summaryWidth);
                        VListBase.measureUnspecified(this.summaryView, summaryWidth);
                    }
                } else if (summaryWidth > maxLength) {
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(maxLength);
                        VListBase.measureUnspecified(this.summaryView, maxLength);
                    }
                    titleMaxWidth = availableWidth - maxLength;
                } else {
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(summaryWidth);
                        VListBase.measureUnspecified(this.summaryView, summaryWidth);
                    }
                }
                // The subtitle shares the title's column, so it always gets the same max width as
                // the title.
                this.titleView.setMaxWidth(titleMaxWidth);
                VListBase.measureUnspecified(this.titleView, titleMaxWidth);
                if (this.subtitleView != null) {
                    this.subtitleView.setMaxWidth(titleMaxWidth);
                    VListBase.measureUnspecified(this.subtitleView, titleMaxWidth);
                }
                if (debugEnabled) {
                    StringBuilder builder = ToStringHelper.newPairBuilder("leftTextWidth >= availableWidth line:", lines, " mod:", mod,
                            " summaryWidth:");
                    ToStringHelper.appendPair(builder, summaryWidth, " maxLength:", maxLength, " maxWidth:");
                    StringBuilder builder1 = builder.append(titleMaxWidth).append(" summaryHeight:");
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2",
                            builder1.append(this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0).append(" text:")
                            .append((Object) this.titleView.getText()).toString());
                }
            } else {
                // Mirror case: only the summary is too long, and leftTextWidth is below
                // availableWidth, so the divisor is positive. The title side keeps its width
                // unless the summary would need more than two lines and the title is wider than
                // 35%.
                int summaryMaxWidth = availableWidth - leftTextWidth;
                int lines = summaryWidth / summaryMaxWidth;
                int mod = summaryWidth % summaryMaxWidth;
                if (lines <= 2 && (lines != 2 || mod == 0)) {
                    this.titleView.setMaxWidth(leftTextWidth);
                    VListBase.measureUnspecified(this.titleView, leftTextWidth);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(leftTextWidth);
                        VListBase.measureUnspecified(this.subtitleView, leftTextWidth);
                    }
                } else if (leftTextWidth > maxLength) {
                    this.titleView.setMaxWidth(maxLength);
                    VListBase.measureUnspecified(this.titleView, maxLength);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(maxLength);
                        VListBase.measureUnspecified(this.subtitleView, maxLength);
                    }
                    summaryMaxWidth = availableWidth - maxLength;
                } else {
                    this.titleView.setMaxWidth(leftTextWidth);
                    VListBase.measureUnspecified(this.titleView, leftTextWidth);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(leftTextWidth);
                        VListBase.measureUnspecified(this.subtitleView, leftTextWidth);
                    }
                }
                if (this.summaryView != null) {
                    this.summaryView.setMaxWidth(summaryMaxWidth);
                    VListBase.measureUnspecified(this.summaryView, summaryMaxWidth);
                }
                if (debugEnabled) {
                    StringBuilder builder = ToStringHelper.newPairBuilder("summaryWidth >= availableWidth line:", lines, " mod:", mod,
                            " summaryWidth:");
                    ToStringHelper.appendPair(builder, summaryWidth, " maxLength:", maxLength, " maxWidth:");
                    StringBuilder builder1 = builder.append(summaryMaxWidth).append(" summaryHeight:");
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2",
                            builder1.append(this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0).append(" text:")
                            .append((Object) this.titleView.getText()).toString());
                }
            }
        } else {
            // Fitting case: the longer side yields only past half the width. Example: available
            // 600, start text 400, summary 350: half 300, summary is capped at 300 and title gets
            // 300. With start text 200 and summary 100, summary keeps 100 and title gets 500.
            boolean titleLonger = leftTextWidth >= summaryWidth;
            int halfWidth = Math.round(availableWidthF * 0.5f);
            if (titleLonger) {
                int titleMaxWidth;
                if (summaryWidth >= halfWidth) {
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(halfWidth);
                        VListBase.measureUnspecified(this.summaryView, halfWidth);
                    }
                    titleMaxWidth = availableWidth - halfWidth;
                } else {
                    titleMaxWidth = availableWidth - summaryWidth;
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(summaryWidth);
                        VListBase.measureUnspecified(this.summaryView, summaryWidth);
                    }
                }
                this.titleView.setMaxWidth(titleMaxWidth);
                VListBase.measureUnspecified(this.titleView, titleMaxWidth);
                if (this.subtitleView != null) {
                    this.subtitleView.setMaxWidth(titleMaxWidth);
                    VListBase.measureUnspecified(this.subtitleView, titleMaxWidth);
                }
                if (debugEnabled) {
                    StringBuilder builder = ToStringHelper.newPairBuilder("isTitleLayoutLonger summaryWidth:", summaryWidth, " maxLength:", halfWidth,
                            " maxWidth:").append(titleMaxWidth).append(" summaryHeight:");
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2",
                            builder.append(this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0).append(" text:")
                            .append((Object) this.titleView.getText()).toString());
                }
            } else {
                int summaryMaxWidth;
                // Summary is longer: the title side is capped at half only if it exceeds half, and
                // the summary takes whatever width remains.
                if (leftTextWidth > halfWidth) {
                    this.titleView.setMaxWidth(halfWidth);
                    VListBase.measureUnspecified(this.titleView, halfWidth);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(halfWidth);
                        VListBase.measureUnspecified(this.subtitleView, halfWidth);
                    }
                    summaryMaxWidth = availableWidth - halfWidth;
                } else {
                    this.titleView.setMaxWidth(leftTextWidth);
                    VListBase.measureUnspecified(this.titleView, leftTextWidth);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(leftTextWidth);
                        VListBase.measureUnspecified(this.subtitleView, leftTextWidth);
                    }
                    summaryMaxWidth = availableWidth - leftTextWidth;
                }
                if (this.summaryView != null) {
                    this.summaryView.setMaxWidth(summaryMaxWidth);
                    VListBase.measureUnspecified(this.summaryView, summaryMaxWidth);
                }
                if (debugEnabled) {
                    StringBuilder builder = ToStringHelper.newPairBuilder("TitleLayoutLess leftTextWidth:", leftTextWidth, " maxLength:", halfWidth,
                            " maxWidth:").append(summaryMaxWidth).append(" summaryHeight:");
                    TorviRiaLog.logDebug("vlistitem_5.0.2.2",
                            builder.append(this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0).append(" text:")
                            .append((Object) this.titleView.getText()).toString());
                }
            }
        }
        boolean hasMultiLine;
        boolean singleLineWithoutIcon;
        // hasMultiLine starts true either way; only the single-text path below can clear it.
        // singleLineWithoutIcon is true for icon-less widget types 1 and 2.
        if (this.iconView != null && this.iconView.getVisibility() != 8) {
            hasMultiLine = true;
            singleLineWithoutIcon = false;
        } else {
            int widgetType = this.widgetType;
            hasMultiLine = true;
            singleLineWithoutIcon = widgetType == 1 || widgetType == 2;
        }
        int verticalPadding = this.multiLinePadding;
        int minHeight;
        // Title and subtitle both visible: start from the multi-line height and padding, switching
        // to the single-line padding when all text fits side by side and the subtitle has no line
        // break.
        if (this.subtitleView != null && this.subtitleView.getVisibility() == 0 && this.titleView.getVisibility() == 0) {
            minHeight = this.multiLineMinHeight;
            if (totalTextWidth < availableWidth) {
                if (this.subtitleView.getVisibility() != 0) {
                    verticalPadding = 0;
                } else if (!this.subtitleView.getText().toString().contains("\n")) {
                    verticalPadding = this.singleLinePadding;
                }
            }
        } else {
            // Tablets and icon-less widget types 1 and 2 use the plain single-line height; other
            // phone rows use the taller icon row height.
            minHeight = !isTablet && !singleLineWithoutIcon ? this.singleLineWithIconMinHeight : this.singleLineMinHeight;
            // The row counts as single-line when the title's text width fits its max width and the
            // summary is absent or fits too; then the vertical padding drops to 0.
            if (titleWidth <= this.titleView.getMaxWidth()) {
                if (this.summaryView == null || summaryWidth <= this.summaryView.getMaxWidth()) {
                    hasMultiLine = false;
                }
            }
            if (debugEnabled) {
                StringBuilder builder = ToStringHelper.newBuilder("titleWidth:", titleWidth, " title max:").append(this.titleView.getMaxWidth())
                        .append(" summaryWidth:").append(summaryWidth).append(" summary max:");
                TorviRiaLog.logInfo("vlistitem_5.0.2.2",
                        builder.append(this.summaryView != null ? this.summaryView.getMaxWidth() : 0).append(" hasMultiLine:").append(hasMultiLine).toString());
            }
            if (!hasMultiLine) {
                verticalPadding = 0;
            }
        }
        // Padding is set during measurement so the child heights plus padding below, and
        // onLayout's placement, use the value just chosen.
        setPaddingRelative(getPaddingStart(), verticalPadding, getPaddingEnd(), verticalPadding);
        if (this.titleView.getVisibility() != 8) {
            if (this.subtitleView == null || this.subtitleView.getVisibility() == 8) {
                // Each visible child raises the minimum to its height plus top and bottom padding;
                // title and subtitle are summed because they stack vertically.
                minHeight = Math.max(minHeight, this.titleView.getMeasuredHeight() + verticalPadding + verticalPadding);
            }
        }
        if (this.subtitleView != null && this.subtitleView.getVisibility() != 8) {
            if (this.titleView.getVisibility() != 8) {
                minHeight = Math.max(minHeight, this.titleView.getMeasuredHeight() + this.subtitleView.getMeasuredHeight() + verticalPadding + verticalPadding);
            } else {
                minHeight = Math.max(minHeight, this.subtitleView.getMeasuredHeight() + verticalPadding + verticalPadding);
            }
        }
        if (this.summaryView != null && this.summaryView.getVisibility() != 8) {
            minHeight = Math.max(minHeight, this.summaryView.getMeasuredHeight() + verticalPadding + verticalPadding);
        }
        if (this.iconView != null && this.iconView.getVisibility() != 8) {
            minHeight = Math.max(minHeight, this.iconView.getMeasuredHeight() + verticalPadding + verticalPadding);
        }
        if (this.customWidget != null && this.customWidget.getVisibility() != 8) {
            minHeight = Math.max(minHeight, this.customWidget.getMeasuredHeight() + verticalPadding + verticalPadding);
        }
        // Card margins are added on top, since layoutChildView centers children between them.
        setMinimumHeight(minHeight + this.cardMarginStart + this.cardMarginEnd);
        // A height spec of -2 has no valid measure mode, so getDefaultSize returns the suggested
        // minimum height: the larger of the minimum set above and the background's minimum,
        // whatever the parent asked for.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), -2));
        View dividerView = this.cardDividerView;
        if (dividerView != null) {
            // The divider is measured last, against the row's original specs.
            measureChild(widthMeasureSpec, heightMeasureSpec, dividerView);
        }
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Becoming visible (0) refreshes the corner radius in case the system fillet level changed
        // while hidden.
        if (visibility == 0) {
            updateCardCornerRadius();
        }
    }

    @Override
    public final void updateTitleLayout() {
        boolean debug = TorviRiaLog.isDebug;
        if (debug) {
            TorviRiaLog.logDebug("vlistitem_5.0.2.2", "updateTitlePosition " + this.titleView.getText() + ",mSubtitleView=" + this.subtitleView);
        }
        ClickableSpanTextView clickableSpanTextView = this.titleView;
        if (clickableSpanTextView != null && this.subtitleView != null) {
            boolean allShow = clickableSpanTextView.getVisibility() == 0 && this.subtitleView.getVisibility() == 0;
            if (debug) {
                TorviRiaLog.logDebug("vlistitem_5.0.2.2", "updateTitlePosition " + this.titleView.getText() + " allShow");
            }
            if (allShow) {
                this.titleView.setIncludeFontPadding(false);
                this.titleView.setPadding(0, 0, 0, this.titleSubtitlePadding);
                return;
            }
            this.titleView.setIncludeFontPadding(true);
            this.titleView.setPadding(0, 0, 0, 0);
            return;
        }
        if (clickableSpanTextView != null) {
            clickableSpanTextView.setIncludeFontPadding(true);
            this.titleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Centers a child vertically between cardMarginStart and cardMarginEnd; left and right are
     * used as given. Example: parent 200, child 40, margins 10 and 10: top (200-40-20)/2+10 = 80,
     * so the child spans 80 to 120.
     */
    public final void layoutChildView(View view, int left, int right, int parentHeight) {
        int measuredHeight = view.getMeasuredHeight();
        view.getMeasuredWidth();
        int topMargin = this.cardMarginStart;
        int top = (parentHeight - measuredHeight - topMargin - this.cardMarginEnd) / 2 + topMargin;
        // A match-parent custom widget fills the padded height
        if (view == this.customWidget && view.getLayoutParams().height == -1) {
            top = getPaddingTop();
            measuredHeight = parentHeight - getPaddingTop() - getPaddingBottom();
        }
        view.layout(left, top, right, measuredHeight + top);
    }

    /**
     * -1 means no custom color: a new drawable then uses its own defaults. An existing drawable is
     * only recolored, and only on an old ROM; it is never rebuilt here.
     */
    public final void showListItemSelector(int color) {
        if (this.selectable) {
            // A selectable row is made clickable so the drawable receives press states.
            setClickable(true);
            if (this.cardBackground == null) {
                this.cardBackground = color == -1 ? new ClickSelectorDrawable(this.contextBridge) : new ClickSelectorDrawable(this.contextBridge, color);
            } else if (!isNewRom && color != -1) {
                this.cardBackground.setPressColor(ColorStateList.valueOf(color));
            }
            setBackground(this.cardBackground);
            return;
        }
        if (TorviRiaLog.isDebug) {
            TorviRiaLog.logDebug("vlistitem_5.0.2.2", "showListItemSelector, but mIsSelectable is false");
        }
        setBackground(null);
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setBadgeVisible(boolean z) {
        // The badge is created only when shown; hiding it before it exists is a no-op.
        if (z) {
            addBadgeView();
        }
        ImageView imageView = this.badgeView;
        if (imageView != null) {
            imageView.setVisibility(z ? 0 : 8);
        }
    }

    @Override
    public void setCustomIconView(ImageView imageView) {
        // addIconView guarantees a default icon exists, so the replacement always happens: the old
        // icon is removed and the given view added with default layout params.
        addIconView();
        ImageView oldIconView = this.iconView;
        if (oldIconView != null) {
            removeView(oldIconView);
            this.iconView = imageView;
            // A view without an id (-1) takes the platform icon id; an existing id is kept.
            imageView.setId(imageView.getId() == -1 ? android.R.id.icon : imageView.getId());
            this.iconView.setVisibility(0);
            addView(this.iconView, generateDefaultLayoutParams());
        }
    }

    @Override
    public void setFollowFillet(boolean z) {
        // Only a change triggers a corner update, so repeated calls with the same value do
        // nothing.
        if (this.followFillet != z) {
            this.followFillet = z;
            updateCardCornerRadius();
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        // A null drawable hides the icon but keeps the view, so a later setIcon only needs to show
        // it again.
        addIconView();
        this.iconView.setVisibility(drawable == null ? 8 : 0);
        this.iconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconSize(int size) {
        // The layout params come from addView with generateDefaultLayoutParams, so they are
        // present; they are edited in place and set again so the change takes effect.
        addIconView();
        ImageView imageView = this.iconView;
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int px = SpLog.toPx(size);
            layoutParams.width = px;
            layoutParams.height = px;
            this.iconView.setLayoutParams(layoutParams);
            this.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void setLoadingVisible(boolean z) {
    }

    /**
     * Only a change rebuilds the selector, and it always goes through the card selector path,
     * which may build cardBackground if it does not exist yet.
     */
    public void setSelectable(boolean z) {
        if (this.selectable != z) {
            this.selectable = z;
            showCardListItemSelector();
        }
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        // Empty or null text hides an existing subtitle without creating one; non-empty text
        // creates it first.
        if (!TextUtils.isEmpty(charSequence)) {
            addSubtitleView();
        }
        TextView textView = this.subtitleView;
        if (textView != null) {
            textView.setVisibility(TextUtils.isEmpty(charSequence) ? 8 : 0);
            this.subtitleView.setText(charSequence);
            // Title padding depends on subtitle visibility, so it is refreshed after every change.
            updateTitleLayout();
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setTextWidgetStr(String str) {
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setMaxLines(1);
            this.titleView.setEllipsize(truncateAt);
        }
    }

    /**
     * Maps the system fillet level to a radius: level 0 gives toPx(4), 2 gives toPx(17), 3 gives
     * toPx(24), any other level toPx(12). Nothing happens unless followFillet is on or when the
     * radius is unchanged.
     */
    public final void updateCardCornerRadius() {
        if (this.followFillet) {
            ThemeIconColorUtils.initThemeIcon();
            int filletLevel = ThemeIconColorUtils.filletLevel;
            int px;
            if (filletLevel != 0) {
                if (filletLevel != 2) {
                    if (filletLevel != 3) {
                        px = SpLog.toPx(12.0f);
                    } else {
                        px = SpLog.toPx(24.0f);
                    }
                } else {
                    px = SpLog.toPx(17.0f);
                }
            } else {
                px = SpLog.toPx(4.0f);
            }
            if (TorviRiaLog.isDebug) {
                ToStringHelper.appendAndLog(ToStringHelper.newBuilder("newRadius:", px, " mCurrentRadius:").append(this.cardRadius).append(" mCardStyle:"), this.cardStyleType,
                        "vlistitem_5.0.2.2");
            }
            float f = px;
            if (f != this.cardRadius) {
                this.cardRadius = f;
                int cardStyleType = this.cardStyleType;
                // Corner flags change only for a card style and while cornerRadiusCache still
                // equals cardCornerRadius. Style 1 rounds all four corners, 2 only the top pair, 3
                // only the bottom pair; any other non-zero style rounds none.
                if (cardStyleType != 0 && this.cornerRadiusCache == this.cardCornerRadius) {
                    boolean z2 = cardStyleType == 2 || cardStyleType == 1;
                    boolean z3 = cardStyleType == 2 || cardStyleType == 1;
                    boolean z4 = cardStyleType == 3 || cardStyleType == 1;
                    boolean z = cardStyleType == 3 || cardStyleType == 1;
                    this.cardRadius = f;
                    this.roundTopStart = z2;
                    this.roundTopEnd = z3;
                    this.roundBottomStart = z4;
                    this.roundBottomEnd = z;
                    // The current background is set again so it redraws with the new radius and
                    // corner flags.
                    Drawable background = getBackground();
                    if (background != null) {
                        setBackground(background);
                    }
                }
            }
        }
    }
}
