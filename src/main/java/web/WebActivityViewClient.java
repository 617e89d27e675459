package web;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.renmevex.activity.WebActivity;

/**
 * A failed load of the page itself shows the network-error layout (retry and settings) and keeps
 * it up; a finished load shows the content again unless it failed.
 */
public final class WebActivityViewClient extends WebViewClient {
    public final WebActivity activity;

    public WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of images or scripts inside the page leave the page shown.
        if (request.isForMainFrame()) {
            activity.enabled = false;
            WebActivity.getContentLayout(activity).setVisibility(View.GONE);
            WebActivity.getLoadingLayout(activity).setVisibility(View.GONE);
            WebActivity.getErrorLayout(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (WebActivity.isEnabled(activity)) {
            WebActivity.refreshContent(activity);
        }
    }
}
