/*
 * Base for a view shown as its own window through WindowManager: each constructor inflates the
 * subclass's layout into itself and caches the screen size from the default display. Touch-down
 * and touch-up callbacks go on to an optional listener set with setWindowDragListener.
 * layoutParams is never assigned here, so whoever adds the view must set it before moveTo or
 * getParams are of use. Screen size is refreshed on configuration changes, and again by a getter
 * that finds zero.
 */
package com.vivo.renmevex.xfc.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.floatball.touch.BallTouchListener;

public abstract class BaseWindow extends RelativeLayout implements BallTouchListener {

    public WindowManager.LayoutParams layoutParams;
    public BallTouchListener dragListener;
    public WindowManager windowManager;
    public int screenWidth = 0;
    public int screenHeight = 0;

    public abstract int getLayoutRes();

    public BaseWindow(Context context) {
        super(context);
        initView(null);
    }

    public BaseWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public BaseWindow(Context context, AttributeSet attr) {
        super(context, attr);
        initView(attr);
    }

    @Override
    public void onTouchDown(BaseWindow window, MotionEvent event) {
        if (dragListener != null) dragListener.onTouchDown(window, event);
    }

    @Override
    final public void onTouchUp(BaseWindow window, MotionEvent event) {
        if (dragListener != null) dragListener.onTouchUp(window, event);
    }

    /**
     * Any exception from removal is swallowed, for example when the view is not currently added,
     * so hide can be called more than once.
     */
    public void hide() {
        try {
            setVisibility(View.GONE);
            getWindowManager().removeView(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs inside the constructor, before any subclass field initializers, so getLayoutRes must
     * not read subclass fields.
     */
    public void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        updateScreenSize();
    }

    /**
     * Also caches the WindowManager; if the service lookup gives null, the previous width and
     * height stay unchanged.
     */
    public final void updateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        this.windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
        }
    }


    /**
     * Does nothing while detached; otherwise x and y are written into layoutParams and applied at
     * once.
     */
    public final void moveTo(int x, int y) {
        if (isAttachedToWindow()) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Screen coordinates of the view, e.g. located at (100, 200) with size 46x46 gives (100, 200,
     * 146, 246); an empty rect while detached.
     */
    public Rect getFloatingViewRect() {
        Rect rect = new Rect();
        if (isAttachedToWindow()) {
            int[] flv = new int[]{0, 0};
            this.getLocationOnScreen(flv);
            rect = new Rect(flv[0], flv[1], flv[0] + this.getWidth(), flv[1] + this.getHeight());
        }
        rect.toString();
        return rect;
    }


    public WindowManager.LayoutParams getParams() {
        return this.layoutParams;
    }

    /**
     * Zero means not yet measured, so the size is read again; it stays zero if no WindowManager is
     * available.
     */
    public int getScreenHeight() {
        if (screenHeight == 0) updateScreenSize();
        return screenHeight;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) updateScreenSize();
        return screenWidth;
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Size is refreshed before the superclass runs, so subclasses that call super first see
        // the new dimensions.
        updateScreenSize();
        super.onConfigurationChanged(newConfig);
    }

    public void setWindowDragListener(BallTouchListener ballChangeListener) {
        dragListener = ballChangeListener;
    }
}
