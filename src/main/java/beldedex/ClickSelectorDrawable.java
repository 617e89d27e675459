/*
 * Paints a press highlight over a two-layer LayerDrawable whose layer 0 is a background fill and
 * layer 1 a transparent rounded foreground, both rebuilt by updateBackground from radius, the four
 * corner flags and normalColor. onStateChange reduces the view state to one pressed flag. When
 * that flag turns on, startPressAnimation fades the current PressAnimationEffect from alpha 0 up
 * to pressAlpha; when it turns off, the effect moves into the effects array and fades back to 0.
 * draw paints the layers, drops finished effects, then paints the fading ones and the current
 * press with pressColor. Until setPressColor runs, pressAlpha is 0, so the enter fade targets
 * alpha 0.
 */
package beldedex;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.torviria.core.utils.RoundCornerDrawable;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.vclickdrawable.R;
import com.vivo.renmevex.cast.common.CastCommonUtils;

import helper.ToStringHelper;

import app.compat.LottieUrlFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.reflect.KotlinErrorHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ClickSelectorDrawable extends LayerDrawable {
    /**
     * Gates the extra state and color logging in setPressColor and onStateChange.
     */
    public static final boolean DEBUG = TorviRiaLog.debugEnabled;
    public ColorStateList baseColor;
    public Bitmap bitmap;
    public boolean alwaysFill;
    public Context context;
    /**
     * Released presses that are still fading out; the array gets 10 slots on the first release,
     * and only the first effectCount entries are live.
     */
    public PressEffect[] effects;
    /**
     * Number of live entries in effects; draw lowers it as effects finish and clearEffects sets it
     * to 0.
     */
    public int effectCount;
    /**
     * Fill paint for the highlight, created lazily by draw or setColorFilter so both share one
     * object and one color filter.
     */
    public Paint paint;
    /**
     * Alpha (0 to 255) of the press color in the pressed state; the enter fade ends at it and the
     * exit fade starts from it.
     */
    public int pressAlpha;
    /**
     * Effect for the press in progress; set to null on release after it is handed to effects, so
     * the next press builds a new one.
     */
    public PressAnimationEffect pressEffect;
    /**
     * When true, selected, active and activated states count as a press, as pressed and hovered
     * do.
     */
    public boolean pressEnabled;
    /**
     * Last press state computed by onStateChange, so animations start only when it changes.
     */
    public boolean pressed;
    public ColorStateList pressColor;
    public ColorStateList normalColor;
    /**
     * Which corners are rounded; set by setCorners(int) and read by updateBackground and by draw
     * when it shapes the highlight.
     */
    public boolean roundTopLeft;
    public boolean roundTopRight;
    public boolean roundBottomLeft;
    public boolean roundBottomRight;
    /**
     * Corner radius in pixels for both layers and for rounded highlights.
     */
    public int radius;
    /**
     * When false, onStateChange skips all press handling and only forwards to LayerDrawable.
     */
    public boolean stateAnimationEnabled;
    public boolean watchStates;

    /**
     * Chooses the default color resource by comparing the value from getRomVersion with 15.0:
     * below it the rom13_5 color is used, otherwise the rom15_0 color.
     */
    public ClickSelectorDrawable(Context context) {
        this(context, CastCommonUtils.getColor(context, KotlinErrorHandler.getRomVersion(context) < 15.0f ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0));
    }

    public ClickSelectorDrawable(Context context, int color) {
        // Starts with two layers, index 0 a ColorDrawable and index 1 a RoundCornerDrawable;
        // updateBackground later replaces them by index.
        super(new Drawable[]{new ColorDrawable(), new RoundCornerDrawable(0, 0)});
        // Stays 0 until setPressColor runs, so a press before that fades its alpha to 0.
        this.pressAlpha = 0;
        this.pressEnabled = true;
        this.pressed = false;
        // Fallback press color; draw and onStateChange pass the same constant as the default to
        // getColorForState.
        this.pressColor = ColorStateList.valueOf(-855310);
        this.normalColor = ColorStateList.valueOf(0);
        this.effectCount = 0;
        boolean initialized = ThemeIconColorUtils.sInitialized;
        this.watchStates = true;
        this.stateAnimationEnabled = true;
        this.alwaysFill = true;
        new RoundCornerDrawable(0, 0);
        new Handler(Looper.getMainLooper());
        this.context = context;
        ColorStateList valueOf = ColorStateList.valueOf(color);
        if (valueOf == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        this.baseColor = valueOf;
        LottieUrlFetcher listener = new LottieUrlFetcher(this, context);
        ThemeIconColorUtils.applyThemeIconColor(context, this.watchStates, listener, 0);
        TorviRiaLog.logDebug("vclickdrawable_5.0.1.1", "vclickdrawable_5.0.1.1");
    }

    /**
     * Fields keep Java defaults here: stateAnimationEnabled and pressEnabled are false, so
     * onStateChange never starts a press, and pressColor is null.
     */
    public ClickSelectorDrawable(Drawable[] drawables) {
        super(drawables);
    }

    /**
     * Reads the pixel at the rounded center: for a 100 by 61 bitmap that is (50, 31), since 30.5
     * rounds up. Any exception from getPixel is rethrown as a RuntimeException with a fixed
     * message, and the pixel is logged in hex before it is returned.
     */
    public static int getCentralPixelColorFromBitmap(ClickSelectorDrawable clickSelectorDrawable, Bitmap bitmap) {
        int centerX = Math.round(bitmap.getWidth() / 2.0f);
        int centerY = Math.round(bitmap.getHeight() / 2.0f);
        int pixel;
        try {
            pixel = bitmap.getPixel(centerX, centerY);
        } catch (Exception exception) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
        TorviRiaLog.logInfo("vclickdrawable_5.0.1.1", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixel));
        return pixel;
    }

    /**
     * Builds a card background in the default card color with the dimension radius. Position 1
     * leaves the corner setting alone, 2 rounds the top pair and 3 the bottom pair; any other
     * value gets radius 0, so its corners draw square.
     */
    public static RoundCornerDrawable createCardBackground(ContextBridge contextBridge, int position) {
        RoundCornerDrawable background;
        int cornerRadius = CastCommonUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vclickdrawable_radius);
        int color = CastCommonUtils.getColor(contextBridge, R.color.torviria_vclickdrawable_card_default_background);
        if (position == 1) {
            background = new RoundCornerDrawable(cornerRadius, color);
        } else if (position == 2) {
            background = new RoundCornerDrawable(cornerRadius, color);
            background.setCorners(true, true, false, false);
        } else if (position == 3) {
            background = new RoundCornerDrawable(cornerRadius, color);
            background.setCorners(false, false, true, true);
        } else {
            background = new RoundCornerDrawable(0, color);
            background.setCorners(false, false, true, true);
        }
        return background;
    }

    /**
     * Resets every live fading effect, nulls their slots so the array keeps no references, and
     * redraws; the null check lets it run before the array exists when effectCount is 0.
     */
    public void clearEffects() {
        int count = this.effectCount;
        PressEffect[] pressEffectArr = this.effects;
        for (int index = 0; index < count; index++) {
            pressEffectArr[index].reset();
        }
        if (pressEffectArr != null) {
            Arrays.fill(pressEffectArr, 0, count, null);
        }
        this.effectCount = 0;
        super.invalidateSelf();
    }

    public void refresh() {
        super.invalidateSelf();
    }

    /**
     * Ignores the alpha and does not pass it to LayerDrawable, so neither the layers nor the
     * highlight change.
     */
    public void setAlpha(int alpha) {
    }

    /**
     * Applies the filter only to the highlight paint; the layers never get it because
     * super.setColorFilter is not called.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        this.paint.setColorFilter(colorFilter);
        super.invalidateSelf();
    }

    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    /**
     * Takes the pressed-state color, falling back to the list's default, and keeps its alpha. For
     * a color with alpha 0x33, pressAlpha becomes 51 and a press fades from 0 to 51. Null throws
     * IllegalArgumentException.
     */
    public void setPressColor(ColorStateList colorStateList) {
        if (colorStateList == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        this.pressColor = colorStateList;
        int colorForState = colorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, colorStateList.getDefaultColor());
        this.pressAlpha = Color.alpha(colorForState);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder("pressColor:");
            ToStringHelper.appendColor(colorForState, sb, "  mPressAlpha:");
            TorviRiaLog.logDebug("vclickdrawable_5.0.1.1", sb.append(this.pressAlpha).append(" this:").append(this).toString());
        }
        super.invalidateSelf();
    }

    /**
     * Starts or restarts the fade-in of the current press effect, creating it on first use; it
     * does nothing while 10 released effects are still fading, matching the 10 slots of effects.
     */
    public void startPressAnimation() {
        if (this.effectCount >= 10) {
            return;
        }
        if (this.pressEffect == null) {
            this.pressEffect = new PressAnimationEffect(this);
        }
        PressAnimationEffect pressAnimationEffect = this.pressEffect;
        // Clears delay, interpolator and duration before configureAnimator reads them, and stamps
        // startTime so a release can keep the press shown for its minimum time.
        pressAnimationEffect.enterDelay = 0;
        pressAnimationEffect.enterInterpolator = null;
        pressAnimationEffect.duration = 0;
        pressAnimationEffect.owner.refresh();
        pressAnimationEffect.startTime = AnimationUtils.currentAnimationTimeMillis();
        // Cancels and drops any earlier animators on this effect, so the new 0 to pressAlpha
        // animator alone drives its ALPHA property.
        int index = 0;
        while (true) {
            ArrayList<Animator> animators = pressAnimationEffect.animators;
            if (index < animators.size()) {
                animators.get(index).cancel();
                index++;
            } else {
                animators.clear();
                ObjectAnimator animator = ObjectAnimator.ofInt(pressAnimationEffect, PressAnimationEffect.ALPHA, new int[]{0, pressAnimationEffect.owner.pressAlpha});
                PressAnimationEffect.configureAnimator(animator, pressAnimationEffect.duration, pressAnimationEffect.enterDelay, pressAnimationEffect.enterInterpolator, true);
                animator.start();
                animators.add(animator);
                return;
            }
        }
    }

    /**
     * Rebuilds both layers from radius, the corner flags and normalColor; call it after changing
     * any of them, since setCorners(int) only sets flags.
     */
    public void updateBackground() {
        RoundCornerDrawable background;
        RoundCornerDrawable foreground;
        // A transparent normal color removes layer 0 by setting it to null. Otherwise an existing
        // RoundCornerDrawable is updated in place, or a new one replaces the initial
        // ColorDrawable.
        if (this.normalColor.getDefaultColor() == 0) {
            background = null;
        } else {
            background = getDrawable(0) instanceof RoundCornerDrawable ? (RoundCornerDrawable) getDrawable(0) : null;
            if (background == null) {
                background = new RoundCornerDrawable(this.radius, this.normalColor.getDefaultColor());
                background.setCorners(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
            } else {
                background.radius = this.radius;
                background.invalidateSelf();
                background.color = ColorStateList.valueOf(this.normalColor.getDefaultColor());
                background.updateColor();
                background.invalidateSelf();
                background.setCorners(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
            }
        }
        setDrawable(0, background);
        // Layer 1 always ends as a transparent RoundCornerDrawable with the current radius and
        // corners, reused when one is already there.
        if (getDrawable(1) instanceof RoundCornerDrawable) {
            foreground = (RoundCornerDrawable) getDrawable(1);
        } else {
            foreground = null;
        }
        if (foreground == null) {
            foreground = new RoundCornerDrawable(this.radius, 0);
            foreground.setCorners(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
        } else {
            foreground.radius = this.radius;
            foreground.invalidateSelf();
            foreground.color = ColorStateList.valueOf(0);
            foreground.updateColor();
            foreground.invalidateSelf();
            foreground.setCorners(this.roundTopLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
        }
        setDrawable(1, foreground);
        super.invalidateSelf();
    }

    /**
     * Paints the layers, then the highlight on top: fading effects first, then the current press
     * so it lands above them.
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
        PressEffect[] pressEffectArr = this.effects;
        int count = this.effectCount;
        // Moves live effects to the front in order: for [A finished, B, C finished], B moves to
        // slot 0, slots 1 and 2 become null, and effectCount becomes 1.
        int alive = 0;
        for (int index = 0; index < count; index++) {
            PressEffect effect = pressEffectArr[index];
            if (!effect.finished) {
                pressEffectArr[alive] = effect;
                alive++;
            }
        }
        for (int index = alive; index < count; index++) {
            pressEffectArr[index] = null;
        }
        this.effectCount = alive;
        // With no press and nothing fading, returns before allocating a paint.
        if (this.pressEffect == null && alive <= 0) {
            return;
        }
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // The highlight color follows the drawable's current state; each effect then changes only
        // the paint's alpha.
        int colorForState = this.pressColor.getColorForState(getState(), -855310);
        Paint fillPaint = this.paint;
        fillPaint.setColor(colorForState);
        boolean fillWhole = this.alwaysFill;
        if (alive > 0) {
            PressEffect[] activeEffects = this.effects;
            for (int index = 0; index < alive; index++) {
                boolean topLeft = this.roundTopLeft;
                // With no rounded corner, or with alwaysFill set, the whole bounds rectangle is
                // filled; otherwise the effect draws its own shape from radius and the corner
                // flags.
                if ((!topLeft && !this.roundTopRight && !this.roundBottomLeft && !this.roundBottomRight) || fillWhole) {
                    PressAnimationEffect effect = (PressAnimationEffect) activeEffects[index];
                    effect.updateAlpha();
                    fillPaint.setAlpha(effect.alpha);
                    canvas.drawRect(effect.owner.getBounds(), fillPaint);
                } else {
                    activeEffects[index].draw(canvas, fillPaint, this.radius, topLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
                }
            }
        }
        PressAnimationEffect pressAnimationEffect = this.pressEffect;
        if (pressAnimationEffect != null) {
            boolean topLeft = this.roundTopLeft;
            if ((!topLeft && !this.roundTopRight && !this.roundBottomLeft && !this.roundBottomRight) || fillWhole) {
                pressAnimationEffect.updateAlpha();
                fillPaint.setAlpha(pressAnimationEffect.alpha);
                canvas.drawRect(pressAnimationEffect.owner.getBounds(), fillPaint);
            } else {
                pressAnimationEffect.draw(canvas, fillPaint, this.radius, topLeft, this.roundTopRight, this.roundBottomLeft, this.roundBottomRight);
            }
        }
    }

    /**
     * Reports a plain rectangle over the bounds even when corners are rounded, with alpha mapped
     * from 0 to 255 onto 0 to 1, so 255 gives 1.0.
     */
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    /**
     * -3 is PixelFormat.TRANSLUCENT.
     */
    public int getOpacity() {
        return -3;
    }

    /**
     * Maps a position to corner flags: 1 sets all four, 2 the top pair, 3 the bottom pair, and any
     * other value none. It does not redraw; updateBackground and draw pick up the flags.
     */
    public void setCorners(int position) {
        if (position != 1) {
            if (position != 2) {
                if (position != 3) {
                    this.roundTopLeft = false;
                    this.roundTopRight = false;
                    this.roundBottomLeft = false;
                    this.roundBottomRight = false;
                    return;
                }
                this.roundTopLeft = false;
                this.roundTopRight = false;
                this.roundBottomLeft = true;
                this.roundBottomRight = true;
                return;
            }
            this.roundTopLeft = true;
            this.roundTopRight = true;
            this.roundBottomLeft = false;
            this.roundBottomRight = false;
            return;
        }
        this.roundTopLeft = true;
        this.roundTopRight = true;
        this.roundBottomLeft = true;
        this.roundBottomRight = true;
    }

    /**
     * Reads click_color from XML, through the theme when one is given, and passes it to
     * setPressColor so pressAlpha follows it.
     */
    public void inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray attributes;
        int[] styleable = R.styleable.ColorDrawable;
        if (theme == null) {
            attributes = resources.obtainAttributes(attributeSet, styleable);
        } else {
            attributes = theme.obtainStyledAttributes(attributeSet, styleable, 0, 0);
        }
        // Padding mode 1 is LayerDrawable.PADDING_MODE_STACK, set before the layers are inflated.
        super.setPaddingMode(1);
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        ColorStateList colorStateList = attributes.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (colorStateList != null) {
            setPressColor(colorStateList);
        }
        // Recycled only after the color list has been read.
        attributes.recycle();
    }

    public void invalidateSelf() {
        super.invalidateSelf();
    }

    /**
     * Always reports itself as stateful, so the view passes every state change to onStateChange.
     */
    public boolean isStateful() {
        return true;
    }

    /**
     * Resets the press effect but keeps it and the pressed flag, then drops all fading effects, so
     * no fade survives a state jump.
     */
    public void jumpToCurrentState() {
        super.jumpToCurrentState();
        PressAnimationEffect pressAnimationEffect = this.pressEffect;
        if (pressAnimationEffect != null) {
            pressAnimationEffect.reset();
        }
        clearEffects();
    }

    /**
     * Effects draw against their owner's bounds, so each one refreshes its owner to repaint at the
     * new size.
     */
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        PressEffect currentEffect = this.pressEffect;
        if (currentEffect != null) {
            currentEffect.owner.refresh();
        }
        int count = this.effectCount;
        if (count > 0) {
            PressEffect[] pressEffectArr = this.effects;
            for (int index = 0; index < count; index++) {
                ((PressAnimationEffect) pressEffectArr[index]).owner.refresh();
            }
        }
        super.invalidateSelf();
    }

    /**
     * Reduces the state set to one flag: enabled and (pressed or hovered or pressEnabled and
     * (selected or activated)). For {enabled, hovered} it is true; for {pressed} without enabled
     * it is false.
     */
    public boolean onStateChange(int[] states) {
        boolean pressedOrHovered;
        boolean pressedHoveredOrSelected;
        boolean isHovered;
        boolean isSelected;
        boolean shouldPress;
        boolean isPressed;
        boolean enabled = false;
        boolean focused = false;
        boolean pressedState = false;
        boolean hovered = false;
        boolean activated = false;
        boolean selected = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressedState = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = true;
            } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }
        if (DEBUG) {
            TorviRiaLog.logDebug("vclickdrawable_5.0.1.1", "enabled:" + enabled + " focused:" + focused + " pressed:" + pressedState + " hovered:" + hovered + " selected:" + selected + " activated:" + activated + " color:" + Integer.toHexString(this.pressColor.getColorForState(getState(), -855310)));
        }
        if (this.stateAnimationEnabled) {
            if (enabled && pressedState) {
                isPressed = true;
            } else {
                isPressed = false;
            }
            if (enabled && hovered) {
                isHovered = true;
            } else {
                isHovered = false;
            }
            if (isPressed || isHovered) {
                pressedOrHovered = true;
            } else {
                pressedOrHovered = false;
            }
            boolean selectionPresses = this.pressEnabled;
            if (enabled && selected && selectionPresses) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            if (pressedOrHovered || isSelected) {
                pressedHoveredOrSelected = true;
            } else {
                pressedHoveredOrSelected = false;
            }
            if (pressedHoveredOrSelected || (enabled && activated && selectionPresses)) {
                shouldPress = true;
            } else {
                shouldPress = false;
            }
            // Only a change acts: turning on starts the fade-in, and turning off hands the current
            // effect to effects and fades it out.
            if (this.pressed != shouldPress) {
                this.pressed = shouldPress;
                if (shouldPress) {
                    startPressAnimation();
                } else {
                    PressAnimationEffect pressAnimationEffect = this.pressEffect;
                    if (pressAnimationEffect != null) {
                        // Gives effects its 10 slots on the first release.
                        if (this.effects == null) {
                            this.effects = new PressEffect[10];
                        }
                        PressEffect[] pressEffectArr = this.effects;
                        int index = this.effectCount;
                        this.effectCount = index + 1;
                        pressEffectArr[index] = pressAnimationEffect;
                        pressAnimationEffect.exitDelay = 0;
                        pressAnimationEffect.exitInterpolator = null;
                        pressAnimationEffect.duration = 0;
                        // Fades from pressAlpha to 0, with endListener attached to this animator.
                        ObjectAnimator animator = ObjectAnimator.ofInt(pressAnimationEffect, PressAnimationEffect.ALPHA, new int[]{pressAnimationEffect.owner.pressAlpha, 0});
                        PressAnimationEffect.configureAnimator(animator, pressAnimationEffect.duration, pressAnimationEffect.exitDelay, pressAnimationEffect.exitInterpolator, false);
                        animator.addListener(pressAnimationEffect.endListener);
                        // Keep the press visible for at least 100 ms before fading it out.
                        long elapsed = AnimationUtils.currentAnimationTimeMillis() - pressAnimationEffect.startTime;
                        // For a press released 30 ms after it began, the start delay is 70 ms; at
                        // 100 ms or more, or with a non-positive elapsed time, it is 0.
                        animator.setStartDelay(elapsed > 0L && elapsed < 100L ? 100L - elapsed : 0L);
                        animator.start();
                        pressAnimationEffect.animators.add(animator);
                        // Cleared so the next press builds a new effect while this one keeps
                        // fading from effects.
                        this.pressEffect = null;
                    }
                }
            }
        }
        // Returns LayerDrawable's own result for the layers.
        return super.onStateChange(states);
    }

    /**
     * Hiding drops the current press and clears pressed and all fading effects. Showing, when
     * visibility actually changed, restarts the fade-in if pressed was still set and then calls
     * jumpToCurrentState.
     */
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            PressAnimationEffect pressAnimationEffect = this.pressEffect;
            if (pressAnimationEffect != null) {
                pressAnimationEffect.reset();
                this.pressEffect = null;
                this.pressed = false;
            }
            clearEffects();
            return changed;
        } else if (!changed) {
            return changed;
        } else {
            if (this.pressed) {
                startPressAnimation();
            }
            jumpToCurrentState();
            return changed;
        }
    }
}
