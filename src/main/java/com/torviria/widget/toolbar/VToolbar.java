package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the UI kit: a navigation button, the title and an optional "more" (popup) button.
 */
public class VToolbar extends LinearLayout {
    /** Navigation icon kinds the screens pass to setNavigationIcon. */
    public static final int NAVIGATION_BACK = 3859;
    public static final int NAVIGATION_CLOSE = 3909;

    public final TextView navigationView;
    public final TextView titleView;
    public final ImageView popupView;
    /** The toolbar style a screen asks for (p); this build draws one style. */
    public int toolbarType;
    /** Whether the divider under the title shows (s). */
    public boolean titleDividerVisible = true;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        navigationView = new TextView(context);
        navigationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        navigationView.setTextColor(Color.BLACK);
        navigationView.setPadding(dp(16), 0, dp(16), 0);
        navigationView.setVisibility(GONE);
        addView(navigationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setPadding(dp(16), 0, dp(16), 0);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        popupView = new ImageView(context);
        popupView.setPadding(dp(12), dp(12), dp(12), dp(12));
        popupView.setVisibility(GONE);
        addView(popupView, new LayoutParams(dp(48), dp(48)));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    /** Marks the title as an accessibility heading (level 1 and above). */
    public void setHeadingLevel(int level) {
        titleView.setAccessibilityHeading(level > 0);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** Shows the navigation button: NAVIGATION_CLOSE as a close mark, any other kind as back. */
    public void setNavigationIcon(int kind) {
        navigationView.setText(kind == NAVIGATION_CLOSE ? "\u2715" : "\u2190");
        navigationView.setContentDescription(kind == NAVIGATION_CLOSE ? "Close" : "Back");
        navigationView.setVisibility(VISIBLE);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }

    public View getNavigationView() {
        return navigationView;
    }

    public void setPopupViewDrawable(int drawableRes) {
        popupView.setImageResource(drawableRes);
    }

    public ImageView getPopupView() {
        return popupView;
    }

    public void p(int type) {
        toolbarType = type;
    }

    /** Shows or hides the popup ("more") button. */
    public void r(boolean show) {
        popupView.setVisibility(show ? VISIBLE : GONE);
    }

    public void s(boolean visible) {
        titleDividerVisible = visible;
    }
}
