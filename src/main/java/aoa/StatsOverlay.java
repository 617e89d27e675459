/*
 * Builds a single floating overlay from the application context: a translucent panel with three
 * stacked text lines (a mode line, an output line and an empty third line), window layout params
 * offset 8 dp and 80 dp from their gravity edges, and a drag listener on the panel. The
 * constructor builds the view without adding it to windowManager.
 */
package aoa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.DragTouchListener;
import holder.InstanceHolder;

public final class StatsOverlay {
    public final WindowManager windowManager;
    public final LinearLayout rootLayout;
    public final WindowManager.LayoutParams layoutParams;
    public float touchStartX;
    public float touchStartY;
    public int windowStartX;
    public int windowStartY;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static StatsOverlay getInstance(Context context) {
        // Double-checked creation under the class lock; the overlay keeps the application context
        // rather than the one passed in.
        if (InstanceHolder.statsOverlay == null) {
            synchronized (StatsOverlay.class) {
                if (InstanceHolder.statsOverlay == null) {
                    InstanceHolder.statsOverlay = new StatsOverlay(context.getApplicationContext());
                }
            }
        }
        return InstanceHolder.statsOverlay;
    }

    public final void updateStatus(String status) {
    }

    public StatsOverlay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        this.windowManager = windowManager;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(10), dpToPx(6), dpToPx(10), dpToPx(6));
        linearLayout.setBackgroundColor(Color.parseColor("#CC1A1A2E"));
        linearLayout.setAlpha(0.85f);
        TextView textView = new TextView(context);
        textView.setText("MODE: --");
        textView.setTextColor(Color.parseColor("#FFD54F"));
        textView.setTextSize(11.0f);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setText("OUT: --");
        textView2.setTextColor(Color.parseColor("#64b5f6"));
        textView2.setTextSize(11.0f);
        linearLayout.addView(textView2);
        TextView textView3 = new TextView(context);
        textView3.setText("");
        textView3.setTextColor(Color.parseColor("#81c784"));
        textView3.setTextSize(11.0f);
        linearLayout.addView(textView3);
        this.rootLayout = linearLayout;
        this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2038, 264, -3);
        this.layoutParams.gravity = 8388661;
        this.layoutParams.x = dpToPx(8);
        this.layoutParams.y = dpToPx(80);
        this.rootLayout.setOnTouchListener(new DragTouchListener(this, 1));
    }
}
