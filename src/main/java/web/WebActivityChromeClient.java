package web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.vivo.renmevex.R;
import com.vivo.renmevex.activity.WebActivity;

/**
 * While the page loads, the loading layout plays an animation in its container; at 100 % it is
 * hidden and the animation stopped. The page's title goes to the title label.
 */
public final class WebActivityChromeClient extends WebChromeClient {
    public final WebActivity activity;

    public WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LottieAnimationView animation = WebActivity.getAnimationView(activity);
        if (newProgress < 100 && WebActivity.isEnabled(activity)) {
            if (animation == null) {
                animation = new LottieAnimationView(activity);
                animation.setAnimation(R.raw.ready_work);
                animation.setRepeatCount(LottieDrawable.INFINITE);
                WebActivity.getAnimationContainer(activity).addView(animation);
                WebActivity.setAnimationView(activity, animation);
            }
            WebActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
            animation.playAnimation();
        } else {
            WebActivity.getLoadingLayout(activity).setVisibility(View.GONE);
            if (animation != null) {
                animation.cancelAnimation();
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebActivity.getTitleView(activity).setText(title);
    }
}
