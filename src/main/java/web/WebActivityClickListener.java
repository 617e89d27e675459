package web;

import android.view.View;

import com.vivo.renmevex.activity.WebActivity;

/**
 * Type 0 is the toolbar's back button and closes the page. Type 1 is a tap on the title and
 * scrolls the page back to its top.
 */
public final class WebActivityClickListener implements View.OnClickListener {
    public final WebActivity activity;
    public final int type;

    public WebActivityClickListener(WebActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        if (type == 0) {
            activity.finish();
        } else if (activity.webView != null) {
            activity.webView.scrollTo(0, 0);
        }
    }
}
