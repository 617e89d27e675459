/*
 * The edit-mode bar of a toolbar: a ViewGroup holding a centred title TextView between two
 * VEditLayoutButtons, and it starts hidden. The constructor builds the three children and reads
 * style resources for them. onLayout measures and places the children itself: the buttons go to
 * the leading and trailing edges, swapped in right-to-left layouts, and the title is centred in
 * the width the wider button leaves. The title colour is kept as a resource id, resolved again by
 * each theme callback and reported to the toolbar's title callback. Button colours are refreshed
 * through EditButtonHelper on visibility and night-mode changes.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.compat.util.DeviceCompatUtils;
import app.superservice.SpLog;

import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.VFontUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewAnimUtils;
import com.vivo.renmevex.cast.common.CastCommonUtils;

import java.util.regex.Pattern;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    // Holds a colour resource id, not a colour value; applyTitleStyle sets it, and every colour
    // callback resolves it again with CastCommonUtils.getColor.
    public int centerTitleColor = 0;
    // Added to the vertical centre position of both buttons in onLayout, and chosen from a
    // separate dimension on tablets.
    public final int buttonVerticalOffset;
    public final VEditLayoutButton leftButton;
    public final TextView centerTitle;
    public final VEditLayoutButton rightButton;
    public final Paint horLinePaint;
    // Colour, current alpha and maximum alpha of the second-title horizontal line; the alpha
    // setter scales the maximum, and both setters invalidate only when the value changes.
    public int secondTitleHorLineColor;
    public int secondTitleHorLineAlpha;
    public int secondTitleHorLineMaxAlpha;
    // Starts from a boolean resource and can be switched later by setSecondTitleHorLineVisibility.
    public boolean drawInEdit;
    public final Context mContext;
    // Keeps only the night-mode bits of uiMode, so onConfigurationChanged can tell a day/night
    // switch apart from other configuration changes.
    public int lastUiMode;
    public boolean toolbarStyleFlag = false;
    public final VToolbar toolbar;
    // A non-null value is applied as is; null hands the choice to updateCenterTitleEllipsize. The
    // default of MIDDLE means the automatic rule stays off until null is set.
    public TextUtils.TruncateAt centerTitleEllipsize = TextUtils.TruncateAt.MIDDLE;

    public VEditLayout(Context context, AttributeSet attributeSet, VToolbar vToolbar) {
        super(context, attributeSet, 0, VToolbar.defaultStyleRes);
        this.mContext = context;
        this.toolbarStyleFlag = vToolbar.applyGlobalTheme;
        this.toolbar = vToolbar;
        // 48 is the platform's night-mode mask for uiMode.
        this.lastUiMode = getResources().getConfiguration().uiMode & 48;
        CastCommonUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        this.buttonVerticalOffset = CastCommonUtils.getDimensionPixelSize(this.mContext, SpLog.isDevice("tablet") ? R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        // Starts GONE and fills its parent; setWillNotDraw(false) below keeps onDraw running for
        // this group.
        setVisibility(8);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setFocusable(true);
        setWillNotDraw(false);
        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
        int drawInEditRes = R.bool.torviria_vtoolbar_drawInEdit_rom13_5;
        boolean inEdit;
        // read the flag only for a valid resource id; any failure counts as false
        try {
            if (CastCommonUtils.isValidResId(drawInEditRes)) {
                inEdit = context.getResources().getBoolean(drawInEditRes);
            } else {
                inEdit = false;
            }
        } catch (Exception e) {
            inEdit = false;
        }
        this.drawInEdit = inEdit;
        CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        Paint paint = new Paint();
        this.horLinePaint = paint;
        paint.setDither(true);
        paint.setAntiAlias(true);
        // The style array is read only to set centerTitleColor, and it is recycled here because
        // applyTitleStyle recycles only arrays it obtained itself.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        applyTitleStyle(obtainStyledAttributes, false);
        obtainStyledAttributes.recycle();
        int dimensionPixelSizeSafe = CastCommonUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        TextView textView = new TextView(this.mContext, (AttributeSet) null, R.attr.vToolBarEditCenterTitleStyle);
        this.centerTitle = textView;
        textView.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        textView.setGravity(17);
        float romVersion = this.toolbar.getRomVersion();
        // Device type 2 takes the pad/tablet second-title size, with separate dimensions below and
        // from ROM 14; other devices use the edit-mode title size.
        int dimensionPixelSizeSafe2 = CastCommonUtils.getDimensionPixelSize(this.mContext, this.toolbar.getResponsiveState().deviceType == 2 ? romVersion >= 14.0f ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5 : romVersion >= 14.0d ? R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5 : R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5);
        PathInterpolator pathInterpolator = ViewAnimUtils.interpolator;
        // The size is applied in pixels (unit 0), and only when it differs from the current size
        // and is not below -1.
        if (textView != null && !((float) dimensionPixelSizeSafe2 < -1.0f) && textView.getTextSize() != ((float) dimensionPixelSizeSafe2)) {
            textView.setTextSize(0, (float) dimensionPixelSizeSafe2);
        }
        // centerTitleColor already holds the resolved resource id here, because applyTitleStyle
        // ran above.
        int colorSafe = CastCommonUtils.getColor(this.mContext, this.centerTitleColor);
        if (textView != null) {
            textView.setTextColor(colorSafe);
        }
        // Only the top and bottom padding come from the margin dimension; the left and right
        // padding the style gave are kept.
        textView.setPadding(this.centerTitle.getPaddingLeft(), dimensionPixelSizeSafe, this.centerTitle.getPaddingRight(), dimensionPixelSizeSafe);
        this.centerTitle.setMaxLines(CastCommonUtils.getInteger(this.mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        updateCenterTitleEllipsize();
        addView(this.centerTitle, new ViewGroup.LayoutParams(-2, -2));
        this.leftButton = new VEditLayoutButton(this.mContext, R.attr.vToolBarEditButtonStyle, this.toolbar);
        this.leftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        // The left button aligns its drawable to the start and the right one to the end, neither
        // scaled, so each sits against its own outer edge.
        this.leftButton.setScaleType(VEditLayoutButton.ScaleType.FIT_START_CENTER_NOSCALE);
        addView(this.leftButton, new ViewGroup.LayoutParams(-2, -2));
        this.rightButton = new VEditLayoutButton(this.mContext, R.attr.vToolBarEditButtonStyle, this.toolbar);
        this.rightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        this.rightButton.setImageDrawableWidth(CastCommonUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        this.rightButton.setImageDrawableHeight(CastCommonUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        this.rightButton.setScaleType(VEditLayoutButton.ScaleType.FIT_END_CENTER_NOSCALE);
        addView(this.rightButton, new ViewGroup.LayoutParams(-2, -2));
    }

    // Every colour change for the title passes through here, so the toolbar's title callback
    // always receives the colours the TextView ends up with.
    private void setCenterTitleTextColorFinal(ColorStateList colorStateList) {
        this.centerTitle.setTextColor(colorStateList);
        this.toolbar.getTitleCallBack().callbackUpdateTitleColor(this.centerTitle.getTextColors());
    }

    // When typedArray is null it obtains and recycles its own array; an array passed in stays
    // owned by the caller. The global theme may replace the resource id when toolbarStyleFlag is
    // set. With z true, the button colours are refreshed as well.
    public final void applyTitleStyle(TypedArray typedArray, boolean z) {
        Context context = this.mContext;
        boolean z2 = true;
        if (typedArray != null) {
            z2 = false;
        }
        if (z2) {
            typedArray = context.obtainStyledAttributes((AttributeSet) null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        }
        this.centerTitleColor = typedArray.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        this.centerTitleColor = GlobalThemeUtils.getResourceOrDefault(this.mContext, this.centerTitleColor, this.toolbarStyleFlag, "window_Title_Color_light", "color", "vivo");
        if (z2) {
            typedArray.recycle();
        }
        if (z) {
            EditButtonHelper.updateColors(context, this.toolbar, this);
        }
    }

    // Acts only when no custom ellipsize is set. Chinese locales always truncate at the end;
    // otherwise a title made of an optional sign and digits, such as "-12345", truncates in the
    // middle, and "Inbox" truncates at the end.
    public final void updateCenterTitleEllipsize() {
        TextView textView = this.centerTitle;
        if (textView != null && this.centerTitleEllipsize == null) {
            if (CastCommonUtils.isChineseLocale(textView.getContext())) {
                this.centerTitle.setEllipsize(TextUtils.TruncateAt.END);
            } else if (Pattern.compile("^[-\\+]?[\\d]*$").matcher(this.centerTitle.getText()).matches()) {
                this.centerTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                this.centerTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    // With z true the whole layout becomes the focusable accessibility node: the title stops being
    // focusable, is hidden from accessibility (2), and its accessibility text is copied into this
    // layout's content description. With z false this is reversed and the description is cleared.
    public final void updateCenterTitleState(boolean z) {
        ViewAnimUtils.setFocusable(this, z);
        TextView textView = this.centerTitle;
        ViewAnimUtils.setFocusable(textView, !z);
        ViewAnimUtils.setImportantForAccessibility(textView, z ? 2 : 0);
        setContentDescription(z ? ViewAnimUtils.getAccessibilityText(textView) : null);
    }

    public TextView getCenterTitle() {
        return this.centerTitle;
    }

    public CharSequence getCenterTitleViewText() {
        return this.centerTitle.getText();
    }

    public TextView getLeftButton() {
        return this.leftButton;
    }

    public CharSequence getLeftButtonText() {
        return this.leftButton.getText();
    }

    public int getLeftButtonViewUIMode() {
        return this.leftButton.getCurEditButtonViewMode();
    }

    public TextView getRightButton() {
        return this.rightButton;
    }

    public CharSequence getRightButtonText() {
        return this.rightButton.getText();
    }

    public int getRightButtonViewUIMode() {
        return this.rightButton.getCurEditButtonViewMode();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ToolbarHelper.refresh(this.toolbar);
        // Lets children draw beyond this layout's bounds.
        setClipChildren(false);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The locale may have changed, so the automatic ellipsize rule runs again.
        updateCenterTitleEllipsize();
        int i = configuration.uiMode;
        VToolbar vToolbar = this.toolbar;
        // Button colours are recomputed only when the toolbar follows night mode and the night
        // bits actually changed; the toolbar is refreshed in every case.
        if (vToolbar.followNightMode && this.lastUiMode != (i & 48)) {
            this.lastUiMode = i & 48;
            EditButtonHelper.updateColors(this.mContext, vToolbar, this);
        }
        ToolbarHelper.refresh(this.toolbar);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int i5 = width - paddingRight;
        int i6 = (height - paddingTop) - paddingBottom;
        int minWidth = (((width - paddingLeft) - paddingRight) - this.centerTitle.getMinWidth()) / 2;
        ViewGroup.LayoutParams layoutParams = this.leftButton.getLayoutParams();
        // The height spec is built from the left button's layout params and reused for both
        // buttons; both are added with WRAP_CONTENT.
        int childMeasureSpec = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(i6, 1073741824), 0, layoutParams.height);
        int childMeasureSpec2 = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(minWidth, 1073741824), this.leftButton.getViewPaddingLeftRight(), layoutParams.width);
        this.leftButton.measure(childMeasureSpec2, childMeasureSpec);
        int childMeasureSpec3 = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(minWidth, 1073741824), this.rightButton.getViewPaddingLeftRight(), layoutParams.width);
        this.rightButton.measure(childMeasureSpec3, childMeasureSpec);
        Context context = this.mContext;
        // Layout direction 1 is right-to-left, in which case the right button takes the leading
        // (left-hand) slot and the left button the trailing one.
        boolean z2 = context != null && context.getResources().getConfiguration().getLayoutDirection() == 1;
        VEditLayoutButton vEditLayoutButton = z2 ? this.rightButton : this.leftButton;
        int measuredHeight = vEditLayoutButton.getMeasuredHeight();
        int measuredWidth = vEditLayoutButton.getMeasuredWidth();
        // Each button is centred vertically in the full height, then shifted by
        // buttonVerticalOffset.
        int i7 = (height - measuredHeight) / 2;
        int i8 = this.buttonVerticalOffset;
        vEditLayoutButton.layout(paddingLeft, i7 + i8, paddingLeft + measuredWidth, i7 + measuredHeight + i8);
        VEditLayoutButton vEditLayoutButton2 = z2 ? this.leftButton : this.rightButton;
        int measuredHeight2 = vEditLayoutButton2.getMeasuredHeight();
        int measuredWidth2 = vEditLayoutButton2.getMeasuredWidth();
        int i9 = (height - measuredHeight2) / 2;
        vEditLayoutButton2.layout(i5 - measuredWidth2, i9 + i8, i5, i9 + measuredHeight2 + i8);
        // The title keeps clear of the wider button on both sides. With width 1080 and buttons 200
        // and 150 wide, it gets at most 680.
        int max = Math.max(measuredWidth, measuredWidth2);
        int width2 = getWidth() - (max * 2);
        ViewGroup.LayoutParams layoutParams2 = this.centerTitle.getLayoutParams();
        int childMeasureSpec4 = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width2, 1073741824), 0, layoutParams2.width);
        int childMeasureSpec5 = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(i6, 1073741824), 0, layoutParams2.height);
        this.centerTitle.measure(childMeasureSpec4, childMeasureSpec5);
        // The horizontal centre uses the full width and ignores padding, so the title stays
        // centred on the bar even when the paddings differ.
        int measuredWidth3 = (width - this.centerTitle.getMeasuredWidth()) / 2;
        TextView textView = this.centerTitle;
        int measuredWidth4 = textView.getMeasuredWidth();
        int measuredHeight3 = textView.getMeasuredHeight();
        int i10 = (height - measuredHeight3) / 2;
        int minWidth2 = textView.getMinWidth();
        // A title that fits is widened to its minimum width when it is narrower; otherwise it
        // keeps the full available width.
        if (measuredWidth4 <= width2) {
            width2 = measuredWidth4 < minWidth2 ? minWidth2 : measuredWidth4;
        }
        // The title's vertical offset is read from resources on every layout pass.
        int dimensionPixelSizeSafe = CastCommonUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        this.centerTitle.layout(measuredWidth3, i10 + dimensionPixelSizeSafe, measuredWidth3 + width2, i10 + measuredHeight3 + dimensionPixelSizeSafe);
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        // Runs for visibility changes of this view or of any ancestor, recolouring the buttons
        // each time.
        super.onVisibilityChanged(view, i);
        VToolbar vToolbar = this.toolbar;
        if (vToolbar != null) {
            EditButtonHelper.updateColors(this.mContext, vToolbar, this);
        }
    }

    public void setCenterTitleContentDescription(String str) {
        this.centerTitle.setContentDescription(str);
        updateCenterTitleState(true);
    }

    // Passing null returns to the automatic rule and applies it at once; any other value overrides
    // it.
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt truncateAt) {
        this.centerTitleEllipsize = truncateAt;
        TextView textView = this.centerTitle;
        if (textView != null) {
            if (truncateAt == null) {
                updateCenterTitleEllipsize();
            } else {
                textView.setEllipsize(truncateAt);
            }
        }
    }

    public void setCenterTitleText(CharSequence charSequence) {
        TextView textView = this.centerTitle;
        // The title is hidden (GONE) when the string form of the text is empty, and shown
        // otherwise.
        ViewAnimUtils.setVisibility(SpLog.isEmpty(String.valueOf(charSequence)) ? 8 : 0, textView);
        // The font weight is applied only the first time the title becomes visible; the view tag
        // records that this has been done.
        if (ViewAnimUtils.isVisible(textView) && !SpLog.toBoolean(ViewAnimUtils.getTag(R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, textView), false)) {
            ViewAnimUtils.setTag(textView, R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, Boolean.TRUE);
            VFontUtils.setFontWeight(textView, 75);
        }
        this.centerTitle.setText(charSequence);
        updateCenterTitleEllipsize();
        // Ends by making the layout the accessibility node again and notifying the toolbar of the
        // new title.
        updateCenterTitleState(true);
        this.toolbar.getTitleCallBack().callbackUpdateCenterTitle(charSequence);
    }

    public void setCenterTitleTextAppearance(int i) {
        this.centerTitle.setTextAppearance(this.mContext, i);
    }

    public void setCenterTitleTextColor(int i) {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(i));
    }

    public void setCenterTitleViewAplha(float f) {
        ViewAnimUtils.setAlpha(this.centerTitle, f);
        this.toolbar.getTitleCallBack().callbackUpdateCenterTitleViewAplha(f);
    }

    public void setFontScaleLevel_CenterTitle(int i) {
        DeviceCompatUtils.resetFontSizeIfNeeded(this.mContext, this.centerTitle, i);
    }

    public void setFontScaleLevel_LeftButton(int i) {
        DeviceCompatUtils.resetFontSizeIfNeeded(this.mContext, this.leftButton, i);
    }

    public void setFontScaleLevel_RightButton(int i) {
        DeviceCompatUtils.resetFontSizeIfNeeded(this.mContext, this.rightButton, i);
    }

    public void setLeftButtonAlpha(float f) {
        this.leftButton.setAlpha(f);
    }

    public void setLeftButtonBackground(int i) {
        this.leftButton.setButtonBackground(i);
    }

    public void setLeftButtonClickListener(View.OnClickListener onClickListener) {
        this.leftButton.setOnClickListener(onClickListener);
    }

    public void setLeftButtonContentDescription(String str) {
        this.leftButton.setContentDescription(str);
    }

    public void setLeftButtonEnable(boolean z) {
        this.leftButton.setEnabled(z);
    }

    public void setLeftButtonText(CharSequence charSequence) {
        VEditLayoutButton vEditLayoutButton = this.leftButton;
        ViewAnimUtils.setVisibility(SpLog.isEmpty(String.valueOf(charSequence)) ? 8 : 0, vEditLayoutButton);
        vEditLayoutButton.setText(charSequence);
    }

    public void setLeftButtonTextAppearance(int i) {
        this.leftButton.setButtonAppearance(i);
    }

    public void setLeftButtonTextColor(int i) {
        ColorStateList colorStateList = ViewAnimUtils.toColorStateList(i);
        VEditLayoutButton vEditLayoutButton = this.leftButton;
        vEditLayoutButton.setTextColor(colorStateList);
        // Clearing useThemeTextColor and storing the colour marks it on the button as a custom
        // colour rather than a theme colour.
        vEditLayoutButton.useThemeTextColor = false;
        vEditLayoutButton.customTextColor = colorStateList;
    }

    public void setLeftButtonViewUIMode(int i) {
        this.leftButton.setButtonViewUIMode(i);
    }

    public void setLeftButtonVisibility(int i) {
        this.leftButton.setVisibility(i);
    }

    public void setMaxEms(int i) {
        this.centerTitle.setMaxEms(i);
    }

    public void setMaxLines(int i) {
        // Values of zero or below are ignored, so the title keeps its current line limit.
        if (i > 0) {
            this.centerTitle.setMaxLines(i);
        }
    }

    // Like the other colour callbacks below, this only re-resolves centerTitleColor; the
    // system-colour variants do it only while the toolbar follows system colour and ignore the
    // colour array they are given.
    @Override
    public final void setMyDynamicColor() {
        boolean enabled = ThemeIconColorUtils.enabled;
        boolean enabledCopy = ThemeIconColorUtils.enabled;
        setCenterTitleTextColorFinal(ColorStateList.valueOf(CastCommonUtils.getColor(this.mContext, this.centerTitleColor)));
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(CastCommonUtils.getColor(this.mContext, this.centerTitleColor)));
    }

    public void setRightButtonAlpha(float f) {
        this.rightButton.setAlpha(f);
    }

    public void setRightButtonBackground(int i) {
        this.rightButton.setButtonBackground(i);
    }

    public void setRightButtonClickListener(View.OnClickListener onClickListener) {
        this.rightButton.setOnClickListener(onClickListener);
    }

    public void setRightButtonContentDescription(String str) {
        this.rightButton.setContentDescription(str);
    }

    public void setRightButtonEnable(boolean z) {
        this.rightButton.setEnabled(z);
    }

    public void setRightButtonLoadingDrawableHeight(int i) {
        this.rightButton.setImageDrawableHeight(i);
    }

    public void setRightButtonLoadingDrawableWidth(int i) {
        this.rightButton.setImageDrawableWidth(i);
    }

    public void setRightButtonLoadingScaleType(VEditLayoutButton.ScaleType scaleType) {
        this.rightButton.setScaleType(scaleType);
    }

    public void setRightButtonText(CharSequence charSequence) {
        VEditLayoutButton vEditLayoutButton = this.rightButton;
        ViewAnimUtils.setVisibility(SpLog.isEmpty(String.valueOf(charSequence)) ? 8 : 0, vEditLayoutButton);
        vEditLayoutButton.setText(charSequence);
    }

    public void setRightButtonTextAppearance(int i) {
        this.rightButton.setButtonAppearance(i);
    }

    public void setRightButtonTextColor(int i) {
        ColorStateList colorStateList = ViewAnimUtils.toColorStateList(i);
        VEditLayoutButton vEditLayoutButton = this.rightButton;
        vEditLayoutButton.setTextColor(colorStateList);
        vEditLayoutButton.useThemeTextColor = false;
        vEditLayoutButton.customTextColor = colorStateList;
    }

    public void setRightButtonViewUIMode(int i) {
        this.rightButton.setButtonViewUIMode(i);
    }

    public void setRightButtonVisibility(int i) {
        this.rightButton.setVisibility(i);
    }

    // Values outside 0..1 are ignored. A value in range scales the maximum alpha, for example 0.5
    // with a maximum of 200 gives 100, and the view redraws only if the result changed.
    public void setSecondTitleHorLineAlpha(float f) {
        if (!(f < 0.0f) && !(f > 1.0f)) {
            int round = Math.round(f * this.secondTitleHorLineMaxAlpha);
            if (this.secondTitleHorLineAlpha != round) {
                this.secondTitleHorLineAlpha = round;
                invalidate();
            }
        }
    }

    public void setSecondTitleHorLineColor(int i) {
        if (this.secondTitleHorLineColor != i) {
            this.secondTitleHorLineColor = i;
            invalidate();
        }
    }

    public void setSecondTitleHorLineVisibility(boolean z) {
        if (this.drawInEdit != z) {
            this.drawInEdit = z;
            invalidate();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        if (this.toolbar.followSystemColor) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(CastCommonUtils.getColor(this.mContext, this.centerTitleColor)));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        if (this.toolbar.followSystemColor) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(CastCommonUtils.getColor(this.mContext, this.centerTitleColor)));
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        if (this.toolbar.followSystemColor) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(CastCommonUtils.getColor(this.mContext, this.centerTitleColor)));
        }
    }

    public void setTalkbackAutoFoucusTitleView(boolean z) {
        // Runs an EditLayoutHoverRunnable built from this view and the flag after 200 ms.
        postDelayed(new EditLayoutHoverRunnable(this, z), 200L);
    }

    @Override
    public final void setViewDefaultColor() {
        if (this.toolbar.followSystemColor) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(CastCommonUtils.getColor(this.mContext, this.centerTitleColor)));
        }
    }
}
