/*
 * Builds a draggable, non-focusable overlay window of three coloured text rows (mode, output,
 * extra info) placed at the top-right of the screen, shared as one process-wide instance.
 * getInstance creates it lazily with double-checked locking on the class and keeps it in
 * OverlayHolder.instance, built from the application context rather than the caller's context. The
 * constructor only prepares the view, its layout params and a DragTouchListener; nothing in this
 * class adds the view to the WindowManager or changes the texts after construction.
 */
package aoa.handlers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.DragTouchListener;
import holder.OverlayHolder;

/**
 * 实时统计 overlay：显示在界面的右上角
 * 使用 TYPE_APPLICATION_OVERLAY，FLAG_NOT_FOCUSABLE 不获取焦点
 */
public final class StatsOverlay {
    public final WindowManager windowManager;
    public final LinearLayout rootLayout;
    public final WindowManager.LayoutParams layoutParams;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Drag state kept public for the DragTouchListener attached in the constructor; no method in
     * this class reads or writes these fields.
     */
    public float dragX, dragY;
    public int lastRawX, lastRawY;

    public static StatsOverlay getInstance(Context context) {
        if (OverlayHolder.instance == null) {
            synchronized (StatsOverlay.class) {
                // The second null check, made while holding the lock, stops two threads that both
                // saw null outside the lock from each creating an instance.
                if (OverlayHolder.instance == null) {
                    OverlayHolder.instance = new StatsOverlay(context.getApplicationContext());
                }
            }
        }
        return OverlayHolder.instance;
    }

    public StatsOverlay(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 构建 overlay 布局：3 行文本，右上角
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(toPx(10), toPx(6), toPx(10), toPx(6));

        // 半透明深色背景
        rootLayout.setBackgroundColor(Color.parseColor("#CC1A1A2E"));
        rootLayout.setAlpha(0.85f);

        // 模式
        TextView modeText = new TextView(context);
        modeText.setText("MODE: --");
        modeText.setTextColor(Color.parseColor("#FFD54F"));
        modeText.setTextSize(11);
        rootLayout.addView(modeText);

        // 输出
        TextView outText = new TextView(context);
        outText.setText("OUT: --");
        outText.setTextColor(Color.parseColor("#64b5f6"));
        outText.setTextSize(11);
        rootLayout.addView(outText);

        // 附加信息
        TextView infoText = new TextView(context);
        infoText.setText("");
        infoText.setTextColor(Color.parseColor("#81c784"));
        infoText.setTextSize(11);
        rootLayout.addView(infoText);

        // WindowManager.LayoutParams
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With END gravity, x is measured inward from the right edge, so x = 8 dp and y = 80 dp
        // place the box 8 dp from the right and 80 dp below the top.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.x = toPx(8);
        layoutParams.y = toPx(80);

        rootLayout.setOnTouchListener(new DragTouchListener(this, 1));
    }

    // ========== 公共 API ==========

    /**
     * 更新统计显示（空实现）
     */
    public final void update(String avgFps) {
    }

    /**
     * Converts dp to pixels using the system display density and rounds to the nearest whole
     * pixel, so no Context is needed. For example, at density 2.75, 10 dp gives 10 * 2.75 + 0.5 =
     * 28.0, which is 28 px.
     */
    public static int toPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

}
