/*
 * Sizes the pager's height from the screen instead of from its content, and tells an optional
 * listener when a touch starts and ends. onMeasure reads the application's display metrics and
 * subtracts side margins chosen by device kind and screen shape. It splits the rest into 31 units
 * (29 on a pad) and sets the height to 20 units (15 on a pad). onTouchEvent calls the listener
 * before passing each event on to ViewPager.
 */
package com.vivo.renmevex.activity;

import app.compat.util.DeviceMode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.interfaces.OnViewPagerTouchListener;
import com.vivo.renmevex.util.AppUtils;

public class MyViewPager extends ViewPager {

    /**
     * Null until set; each callback checks for null, so nothing fires without a listener.
     */
    public OnViewPagerTouchListener touchListener;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchListener(OnViewPagerTouchListener listener){
        this.touchListener = listener;
    }

    // 高度按屏幕宽度（减去两侧边距）等分后的单位尺寸计算
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int viewPagerWidth = 0;
        int viewPagerHeight = 0;
        DisplayMetrics dm = MibeRaApplication.instance.getApplicationContext().getResources().getDisplayMetrics();
        if (dm != null) {
            viewPagerWidth = dm.widthPixels;
        }
        DisplayMetrics dm1 = MibeRaApplication.instance.getApplicationContext().getResources().getDisplayMetrics();
        if (dm1 != null) {
            viewPagerHeight = dm1.heightPixels;
        }
        // Example at density 3, 1080 px wide, not a pad, deviceType not 2: 24 dp is 72 px, (1080 −
        // 144) / 31 truncates to 30, so the height is 30 × 20 = 600 px.
        if (!CastUtils.isVivoPad()) {
            boolean orientationPoriat = DeviceMode.deviceType == 2;
            if (orientationPoriat) {
                DisplayMetrics dm2 = MibeRaApplication.instance.getApplicationContext().getResources().getDisplayMetrics();
                if (dm2 != null) {
                    // A screen more than twice as long as it is wide, in either direction, gets 24
                    // dp margins; squarer screens get 100 dp.
                    if (dm2.heightPixels > (dm2.widthPixels * 2) || dm2.widthPixels > (dm2.heightPixels * 2)) {
                        viewPagerWidth = (int)(viewPagerWidth - AppUtils.dpToPx(24.0F) * 2.0F)/31;
                    } else {
                        viewPagerWidth = (int)(viewPagerWidth - AppUtils.dpToPx(100.0F) * 2.0F)/31;
                    }
                } else {
                    viewPagerWidth = (int)(viewPagerWidth - AppUtils.dpToPx(100.0F) * 2.0F)/31;
                }

                viewPagerHeight = viewPagerWidth * 20;

            } else {
                viewPagerWidth = (int)(viewPagerWidth - AppUtils.dpToPx(24.0F) * 2.0F)/31;
                viewPagerHeight = viewPagerWidth * 20;
            }
        } else {
            // On a pad the current orientation picks the margin: 100 dp per side when taller than
            // wide, otherwise 168 dp.
            if (viewPagerHeight > viewPagerWidth) {
                viewPagerWidth = (int)(viewPagerWidth - AppUtils.dpToPx(100.0F) * 2.0F)/29;
            } else {
                viewPagerWidth = (int)(viewPagerWidth - AppUtils.dpToPx(168.0F) * 2.0F)/29;
            }
            viewPagerHeight = viewPagerWidth * 15;
        }
        // The height goes in as EXACTLY, so the parent's height spec is ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewPagerHeight, MeasureSpec.EXACTLY));
    }
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Other actions such as MOVE trigger no callback; every event still reaches super so
        // paging keeps working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(touchListener!=null){
                    touchListener.onPagerTouch(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(touchListener!=null){
                    touchListener.onPagerTouch(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
