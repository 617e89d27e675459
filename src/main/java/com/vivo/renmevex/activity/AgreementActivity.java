/*
 * Shows one legal text, chosen by an integer intent extra, as inline HTML in a WebView under a
 * toolbar. Before returning the layout id, getLayoutId uses reflection to fill the platform
 * WebView factory's cached provider if it is still empty. initViews then finds the WebView, turns
 * off file access, picks the HTML from DeviceInfo2 by type and loads it. The application is marked
 * ready during setup, and that flag is cleared on destroy, where the WebView is also torn down.
 * Leaving through back plays the platform close animation.
 */
package com.vivo.renmevex.activity;

import R.ActionClickListener;
import R.AgreementScrollListener;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.base.BaseActivity;
import com.vivo.renmevex.common.util.VivoNightModeUtils;
import com.vivo.renmevex.util.DeviceInfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AgreementActivity extends BaseActivity {
    /**
     * Extra key read in initViews; MoreActivity puts 3 or 4 under this same literal string.
     */
    private static final String INTENT_TYPE = "intent_type";
    public int mIntentType;
    public WebView mWebView;
    public View mBgView;
    public VToolbar mToolbar;

    /**
     * Static accessor that gives code holding an instance access to the background view.
     */
    public static View getBgView(AgreementActivity activity) {
        return activity.mBgView;
    }

    @Override
    public final int getLayoutId() {
        // Create the WebView provider through reflection if it has not been created yet
        try {
            // Reads the factory's private static provider field first; the rebuild below runs only
            // when that field is still null.
            Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Field sProviderInstanceField = webViewFactoryClass.getDeclaredField("sProviderInstance");
            sProviderInstanceField.setAccessible(true);
            Object webViewProvider = sProviderInstanceField.get(null);
            if (webViewProvider == null) {
                Method getProviderClassMethod = webViewFactoryClass.getDeclaredMethod("getProviderClass");
                getProviderClassMethod.setAccessible(true);
                // Builds a provider by calling the static factory method on the provider class,
                // passing a fresh WebViewDelegate from its no-argument constructor.
                Class<?> factoryProviderClass = (Class<?>) getProviderClassMethod.invoke(webViewFactoryClass);
                Class<?> webViewDeletateClass = Class.forName("android.webkit.WebViewDelegate");
                Constructor<?> webViewDelegateConstructor = webViewDeletateClass.getDeclaredConstructor();
                webViewDelegateConstructor.setAccessible(true);
                Field chromiumMethodNameField = webViewFactoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodNameField.setAccessible(true);
                String chromiumMethodName = (String) chromiumMethodNameField.get(null);
                // When the factory-method-name constant reads null, the method name falls back to
                // "create".
                if (chromiumMethodName == null) {
                    chromiumMethodName = "create";
                }
                Method staticFactory = factoryProviderClass.getMethod(chromiumMethodName, webViewDeletateClass);
                if (staticFactory != null) {
                    webViewProvider = staticFactory.invoke(null, webViewDelegateConstructor.newInstance());
                }
                if (webViewProvider != null) {
                    // Stores the new provider in the static field, so later calls here read it as
                    // non-null and skip the rebuild.
                    sProviderInstanceField.set("sProviderInstance", webViewProvider);
                }
            }
        } catch (Exception e) {

        }
        // Any reflective exception is swallowed above, so this id is returned whether or not the
        // provider was set.
        return R.layout.activity_agreement;
    }

    @Override
    public final void initViews() {
        mToolbar = findViewById(R.id.title_bar);
        mToolbar.p(2);
        mToolbar.setNavigationIcon(3859);
        mToolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));

        MibeRaApplication.getInstance().markReady();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 without the extra; any type other than 3 or 4 leaves loadString empty,
            // so a blank page loads and the toolbar gets no content description.
            mIntentType = intent.getIntExtra(INTENT_TYPE, 0);
        }
        mWebView = (WebView) findViewById(R.id.agreement_webview);
        // With all three file-access settings off, the loaded HTML cannot reach local files
        // through file URLs.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);
        // A transparent WebView lets whatever the layout places behind it show through.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mBgView = (View) findViewById(R.id.bg_view);
        //mIntentType 3 用户协议，intentType 4 隐私政策
        mWebView.setOnScrollChangeListener(new AgreementScrollListener(this));

        String loadString = "";
        if (3 == mIntentType) {
            loadString = DeviceInfo2.getUserAgreement(this);
            mToolbar.setContentDescription(activity.getString(R.string.me_user_agreement));

        } else if (4 == mIntentType) {
            loadString = DeviceInfo2.getPrivacyPolicy(this);
            mToolbar.setContentDescription(activity.getString(R.string.me_user_privacy));
        }

        // Force dark is only ever switched on here; outside night mode the WebView keeps its
        // default.
        if (VivoNightModeUtils.isNightMode(this)) {
            mWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
        }

        // A null base URL means relative links in the HTML do not resolve against any site.
        mWebView.loadDataWithBaseURL(null, loadString, "text/html", "utf-8", null);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition must be set right after finish to apply to this exit; getIdentifier
        // returns 0 for a missing name, and 0 means no animation.
        overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim", "android"),
                getResources().getIdentifier("activity_close_exit", "anim", "android"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the ready flag that initViews set through markReady.
        MibeRaApplication.instance.ready = false;
        if (null != mWebView) {
            mWebView.clearHistory();
            // The reference is nulled after destroy so the guard above skips a second teardown.
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mBgView) {
            // Reloads the white background drawable so it resolves against the new configuration's
            // resources.
            mBgView.setBackground(AgreementActivity.this.getDrawable(R.drawable.bg_color_white));
        }
    }
}
