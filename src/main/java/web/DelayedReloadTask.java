package web;

import com.vivo.renmevex.activity.WebActivity;

/**
 * Type 1 loads the page again after the network screen or the retry view: the page may show
 * again once loaded, then the full URL is requested.
 */
public final class DelayedReloadTask implements Runnable {
    public final WebActivity activity;
    public final int type;

    public DelayedReloadTask(WebActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        // The activity may have been destroyed during the delay, which nulls its WebView.
        if (type == 1 && activity.webView != null) {
            WebActivity.markEnabled(activity);
            activity.webView.loadUrl(activity.fullUrl);
        }
    }
}
