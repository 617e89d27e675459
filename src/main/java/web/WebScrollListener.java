package web;

import android.view.View;

import com.vivo.renmevex.activity.WebActivity;

/**
 * Shows the toolbar's divider once the page is scrolled down, and hides it again at the top.
 */
public final class WebScrollListener implements View.OnScrollChangeListener {
    public final WebActivity activity;
    public final int type;

    public WebScrollListener(WebActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (activity.toolbar != null) {
            activity.toolbar.s(scrollY > 0);
        }
    }
}
