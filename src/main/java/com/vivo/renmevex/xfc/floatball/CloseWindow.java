/*
 * Hosts a CloseView, taken from layout_window_drag_close by id after BaseWindow's initView, and
 * turns raw drag events into enter, leave and release-inside signals. handleTouch maps screen
 * coordinates into CloseView-local ones, tests them against its clipRegion, and calls
 * onTouchInRange or onTouchOutOfRange only when the result changes. A release inside notifies the
 * view's touchRangeListener and returns true.
 */
package com.vivo.renmevex.xfc.floatball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.renmevex.R;
import com.vivo.renmevex.xfc.core.BaseWindow;

import listener.TouchRangeListener;

public class CloseWindow extends BaseWindow {

    public CloseView closeView;

    public CloseWindow(Context context) {
        super(context);
    }

    public CloseWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initView(AttributeSet attrs) {
        super.initView(attrs);
        // handleTouch and setTouchRangeListener read this field, so initView must run before
        // either is called.
        closeView = (CloseView) findViewById(R.id.ivAddBg);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_window_drag_close;
    }

    public final boolean handleTouch(MotionEvent event) {
        boolean rst = false;
        CloseView closeView = this.closeView;
        int[] location = new int[2];
        closeView.getLocationOnScreen(location);
        // Example: with the view at screen (100, 1800) and a raw touch at (150, 1850), the local
        // point is (50, 50).
        int touchX = (int) (event.getRawX() - location[0]);
        int touchY = (int) (event.getRawY() - location[1]);
        boolean inside = closeView.clipRegion.contains(touchX, touchY);
        // clipEnabled holds the last in/out result, so each method fires once per crossing, not on
        // every move event.
        if (inside != closeView.clipEnabled) {
            closeView.clipEnabled = inside;
            if (inside) {
                // 进入退出区域
                closeView.onTouchInRange();
            } else {
                // 超出退出区域
                closeView.onTouchOutOfRange();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP && inside) {
            TouchRangeListener listener = closeView.touchRangeListener;
            if (listener != null) {
                listener.touchUpInRange();
            }
            rst = true;
        }
        return rst;
    }

    public CloseView getDragCloseView() {
        return closeView;
    }

    public void setTouchRangeListener(TouchRangeListener listener) {
        closeView.setTouchRangeListener(listener);
    }

}
