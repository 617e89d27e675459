/*
 * Hosts an H5 page in a WebView, building its relative path either from the intent_url extra or,
 * when that is empty, from the launching URI's path mapped through resolveUrl, then prefixing a
 * fixed host to form fullUrl. initViews binds the toolbar and layouts, reads the intent,
 * configures the WebView and loads the page only once the privacy agreement is accepted. onResume
 * loads it again the first time the agreement is seen, guarded by a shared-preferences flag. The
 * retry view and the settings round trip both restore the content layout and post a
 * DelayedReloadTask; onActivityResult also dispatches scan results by their f query parameter.
 */
package com.vivo.renmevex.activity;

import web.DelayedReloadTask;
import web.WebActivityChromeClient;
import web.WebActivityClickListener;
import web.WebActivityHolder;
import web.WebActivityViewClient;
import web.WebScrollListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.base.BaseActivity;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.common.util.ToastUtils;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.common.util.VivoNightModeUtils;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.AppVersionUtils;

import app.tracking.CastTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

// 承载 H5 页面的 Activity。
public class WebActivity extends BaseActivity implements View.OnClickListener {
    public static String currentUrl;

    /**
     * Shared static holder created once with the class, so every instance of this activity sees
     * the same object.
     */
    public static final WebActivityHolder holder = new WebActivityHolder();

    public LottieAnimationView animationView;

    public FrameLayout animationContainer;

    public ConstraintLayout contentLayout;

    /**
     * Read from the connectCenterVersion extra, default 0; resolveUrl uses it for the clipboard
     * title and query.
     */
    public int connectCenterVersion;

    public ConstraintLayout errorLayout;

    public ConstraintLayout loadingLayout;

    /**
     * Raw HashMap with no type parameters; callers must cast what they read from it.
     */
    public final HashMap paramMap = new HashMap();

    /**
     * Fixed host prefix plus url, built at the end of initViews; onResume reloads this same value.
     */
    public String fullUrl;

    /**
     * Launching URI path with every slash removed, so a path of /connect_relay gives
     * connect_relay.
     */
    public String jumpTarget;

    public TextView titleView;

    public VToolbar toolbar;

    /**
     * Relative H5 path with its query string; reset to an empty string when the intent parameters
     * are rejected.
     */
    public String url;

    public WebView webView;

    /**
     * Request code shared by onClick, which starts the settings screen, and onActivityResult,
     * which matches the result.
     */
    public final int requestCode = 200;

    /**
     * Starts true, and markEnabled only ever sets it back to true.
     */
    public boolean enabled = true;

    public int state;

    public View emptyView;

    /**
     * Weak reference to this activity, so a holder of the reference does not keep the activity
     * alive.
     */
    public final WeakReference<WebActivity> activityRef = new WeakReference<>(this);

    /**
     * Static accessors hand fields and contexts to code that holds an instance; getAppContext,
     * getHostContext, getBaseContext, getRootContext and getCurrentContext all return the same
     * inherited activity field.
     */
    public static ConstraintLayout getContentLayout(WebActivity webActivity) {
        return webActivity.contentLayout;
    }

    public static ConstraintLayout getErrorLayout(WebActivity webActivity) {
        return webActivity.errorLayout;
    }

    public static Context getAppContext(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Context getHostContext(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Context getBaseContext(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Context getRootContext(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Context getCurrentContext(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static boolean isEnabled(WebActivity webActivity) {
        return webActivity.enabled;
    }

    public static void markEnabled(WebActivity webActivity) {
        webActivity.enabled = true;
    }

    /**
     * Delegates to showContent, so errorLayout and loadingLayout must already be bound by
     * initViews.
     */
    public static void refreshContent(WebActivity webActivity) {
        webActivity.showContent();
    }

    public static TextView getTitleView(WebActivity webActivity) {
        return webActivity.titleView;
    }

    public static LottieAnimationView getAnimationView(WebActivity webActivity) {
        return webActivity.animationView;
    }

    public static void setAnimationView(WebActivity webActivity, LottieAnimationView mGameguideAnimation) {
        webActivity.animationView = mGameguideAnimation;
    }

    public static FrameLayout getAnimationContainer(WebActivity animatronicsContainer) {
        return animatronicsContainer.animationContainer;
    }

    public static ConstraintLayout getLoadingLayout(WebActivity loadingLayout) {
        return loadingLayout.loadingLayout;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public final void initViews() {

        this.toolbar = this.findViewById(R.id.vToolbar);
        CastLog.i("mibera_WebActivity", "mVToolbar : " + this.toolbar);
        // Titles set here are defaults; resolveUrl later overwrites the title for known jump
        // targets because the toolbar is bound first.
        this.toolbar.p(2);
        this.toolbar.setTitle(getResources().getString(R.string.go_relay_m));
        this.toolbar.setNavigationIcon(3859);
        this.toolbar.setNavigationOnClickListener(new WebActivityClickListener(this, 0));

        Intent intent = this.getIntent();
        if (intent != null) {
            try {
                url = intent.getStringExtra("intent_url");
                connectCenterVersion = intent.getIntExtra("connectCenterVersion", 0);
                CastLog.i("mibera_WebActivity", "version = " + connectCenterVersion);
                // An empty intent_url means the activity was opened from a URI, so the path is
                // derived from intent data; if that data is null, the exception reaches the catch
                // below and the activity finishes.
                boolean equals = TextUtils.isEmpty(url);
                if (equals) {
                    this.jumpTarget = intent.getData()
                            .getPath()
                            .replaceAll("/", "");
                    CastLog.i("mibera_WebActivity", "come form outside jumpTarget=" + this.jumpTarget);
                    url = resolveUrl(this.jumpTarget);
                } else {
                    boolean connect_center_cloud = intent.getBooleanExtra("connect_center_cloud", false);
                    // Only the coordinate page always gets the real version code; each sync page
                    // gets appVersion=0 only when its support check fails, otherwise it falls
                    // through to the scan or plain branches below.
                    if (TextUtils.equals("/h5#/common/coordinate", url)) {
                        url = url + "?isVivoPad=" + CastUtils.isVivoPad() + "&isLogin=false&appVersion=" + VersionUtil.getVersionCode();
                    } else if (TextUtils.equals("/h5#/calendar/multiDevicesSync", url) && !AppVersionUtils.isCalendarSyncSupported()) {
                        url = url + "?isVivoPad=" + CastUtils.isVivoPad() + "&isLogin=false&appVersion=" + 0;
                    } else if (TextUtils.equals("/h5#/note/multiDevicesSync", url) && !AppVersionUtils.isNoteSyncSupported()) {
                        url = url + "?isVivoPad=" + CastUtils.isVivoPad() + "&isLogin=false&appVersion=" + 0;
                    } else if (TextUtils.equals("/h5#/album/multiDevicesSync", url) && !AppVersionUtils.isAlbumSyncSupported()) {
                        url = url + "?isVivoPad=" + CastUtils.isVivoPad() + "&isLogin=false&appVersion=" + 0;
                    } else if (connect_center_cloud) {
                        url = url + "?isVivoPad=" + CastUtils.isVivoPad() + "&isLogin=false&position=scan";
                    } else {
                        url = url + "?isVivoPad=" + CastUtils.isVivoPad() + "&isLogin=false";
                    }
                    // The extra must be a relative path; for example
                    // bar?isVivoPad=false&isLogin=false is rejected, url is cleared and the
                    // activity finishes.
                    if (!url.startsWith("/")) {
                        CastLog.e("mibera_WebActivity", "param error :" + url);
                        url = "";
                        finish();
                    }
                }
            } catch (Exception e) {
                CastLog.e("mibera_WebActivity", "param error :" + url);
                url = "";
                finish();
            }
        }

        this.emptyView = this.findViewById(R.id.emptyView);
        this.webView = this.findViewById(R.id.vivoWebView);
        this.errorLayout = this.findViewById(R.id.layout_net_error);
        this.loadingLayout = this.findViewById(R.id.layout_loading);
        this.contentLayout = this.findViewById(R.id.content);
        this.titleView = this.findViewById(R.id.recent_tasks_label);
        this.findViewById(R.id.errorLayout_emptyView)
                .setOnClickListener(this);
        this.findViewById(R.id.go_setting)
                .setOnClickListener(this);
        this.animationContainer = this.findViewById(R.id.layout_animation);
        WebSettings settings = this.webView.getSettings();
        // File URL access and general file access are all turned off before JavaScript is enabled
        // below.
        settings.setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings()
                .setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings()
                .setAllowFileAccess(false);
        settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String userAgentString = this.webView.getSettings()
                .getUserAgentString();
        // The token is appended straight onto the existing user agent with no separator.
        userAgentString = userAgentString.concat("VIVO_AUTHORIZED_UA/1.0.0");
        this.webView.getSettings()
                .setUserAgentString(userAgentString);
        this.webView.setBackgroundColor(0);
        this.webView.setOnScrollChangeListener(new WebScrollListener(this, 1));

        this.toolbar.setOnTitleClickListener(new WebActivityClickListener(this, 1));

        this.webView.setWebViewClient(new WebActivityViewClient(this));
        if (VivoNightModeUtils.isNightMode(this)) {
            this.webView.getSettings()
                    .setForceDark(2);
        }
        // Shows content before loading, so the error and loading layouts start hidden.
        this.showContent();
        // When url was cleared after a parameter error, fullUrl is just the host prefix.
        fullUrl = String.valueOf(new StringBuilder().append("https://mibera.example")
                .append(this.url));
        CastLog.i("mibera_WebActivity", "loadUrl : " + fullUrl);
        // Without privacy agreement nothing loads here; onResume loads fullUrl later once
        // agreement is recorded.
        if (AppUtils.isPrivacyAgreed()) {
            this.webView.loadUrl(fullUrl);
        }
        this.webView.setWebChromeClient(new WebActivityChromeClient(this));
        TextUtils.isEmpty(url);
    }

    @Override
    public final void onActivityResult(int n, int n2, Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Returning from the settings screen started in onClick repeats the retry path: show
        // content, then post the task after 500 ms.
        if (n == this.requestCode) {
            this.showContent();
            MibeRaApplication.mainHandler.postDelayed(new DelayedReloadTask(this, 1), 500L);
        } else if (n == 100) {
            // A resultCode of 0 is RESULT_CANCELED, so a cancelled scan is ignored.
            if (n2 != 0) {
                if (intent == null) {
                    return;
                }
                String string2 = "";
                try {
                    string2 = intent.getStringExtra("code_value");
                } catch (Exception exception) {
                    CastLog.e("mibera_WebActivity", "getStringExtra error = " + exception);
                }
                CastLog.i("mibera_WebActivity", "decode string:" + string2);
                // A null extra becomes an empty string before parsing, and a non-hierarchical URI
                // yields a null f, which ends in the failure toast.
                Uri codeUri = Uri.parse(string2 == null ? "" : string2);
                String string3 = codeUri.isHierarchical() ? codeUri.getQueryParameter("f") : null;
                // For example a scanned value with ?f=pc records the connect time and starts with
                // type 1, f=web starts with type 2, and any other f shows the error toast.
                if ("pc".equals(string3)) {
                    CastTracker.getInstance().setConnectTime(System.currentTimeMillis());
                    MibeRaObserver.startByScan(this, 1, string2);
                } else if ("web".equals(string3)) {
                    MibeRaObserver.startByScan(this, 2, string2);
                } else {
                    ToastUtils.showShortToast(this, String.format(this.getString(R.string.error_domain), this.getString(R.string.connect_failed)));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int n = view.getId();
        // Clicks on views other than the retry view and the settings button fall through with no
        // action.
        if (n != R.id.errorLayout_emptyView) {
            if (n == R.id.go_setting) {
                // A pad opens Wi-Fi settings, other devices open general settings; both results
                // return through requestCode.
                if (CastUtils.isVivoPad()) {
                    this.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), this.requestCode);
                } else {
                    this.startActivityForResult(new Intent("android.settings.SETTINGS"), this.requestCode);
                }
            }
        } else {
            this.showContent();
            MibeRaApplication.mainHandler.postDelayed(new DelayedReloadTask(this, 1), 500L);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CastLog.i("mibera_WebActivity", "onDestroy");
        // Callbacks and clients are detached before destroy so they no longer reach this activity,
        // and the field is nulled so later onKeyDown calls skip the WebView.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.setOnScrollChangeListener(null);
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            this.webView.loadUrl(null);
            this.webView.destroy();
            this.webView = null;
        }
        if (this.animationView != null) {
            // 停止动画并释放动画容器
            this.animationView.cancelAnimation();
            this.animationContainer.removeAllViews();
            this.animationView = null;
        }
    }

    @Override
    public final boolean onKeyDown(int n, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK: it walks back through WebView history first and finishes
        // only when no history is left.
        if (n == 4) {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.finish();
            }
        }
        // Returns false for every key, including the back key handled above.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean bl = AppUtils.isPrivacyAgreed();
        SharedPreferences sharedPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0);
        // The flag is written once and never cleared here, so this load happens at most once per
        // install after agreement.
        boolean bl2 = sharedPreferences.getBoolean("is_opened_webact", false);
        if (bl && !bl2) {
            SharedPreferences.Editor editor = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit();
            editor.putBoolean("is_opened_webact", true);
            editor.apply();
            this.webView.loadUrl(fullUrl);
        }
    }

    // 根据外部跳转目标解析 H5 路径，并设置对应标题。
    public final String resolveUrl(String jumpTarget) {
        String tmpUrl = "";
        // An empty target skips the switch and returns an empty path, leaving the toolbar title
        // unchanged, as any unknown target also does.
        if (!TextUtils.isEmpty(jumpTarget)) {
            boolean isVivoPad = CastUtils.isVivoPad();
            // suffix starts the query with a question mark; midfix joins with an ampersand for
            // paths that already carry a query, e.g. connect_relay_picture on a phone gives
            // /h5#/connectCenter/relay?toPicRelay=true&isVivoPad=false&isLogin=false&pageReferrer=connenctcenter.
            String suffix = "?isVivoPad=" + isVivoPad + "&isLogin=false&pageReferrer=";
            String midfix = "&isVivoPad=" + isVivoPad + "&isLogin=false&pageReferrer=";
            switch (jumpTarget) {
                case "gameCube":
                    tmpUrl = "/h5#/gameCube";
                    this.setTitleText(this.getResources().getString(R.string.go_relay_m));
                    break;
                case "connect_coordinate":
                    tmpUrl = "/h5#/connectCenter/coordinate" + suffix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_statistics));
                    break;
                case "connect_relay":
                    tmpUrl = "/h5#/connectCenter/relay" + suffix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_relay));
                    break;
                case "connect_trans":
                    tmpUrl = "/h5#/connectCenter/transferCrossPlatform" + suffix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_statistics_trans));
                    break;
                case "connect_backup":
                    tmpUrl = "/h5#/connectCenter/backup" + suffix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_back_up));
                    break;
                case "note_guide":
                    tmpUrl = "/h5#/originNoteMain" + suffix + "note";
                    this.setTitleText(getResources().getString(R.string.go_note));
                    break;
                case "album_guide":
                    tmpUrl = "/h5#/albumMain" + suffix + "album";
                    // The album and file-management targets pick a separate title string on a pad.
                    if (isVivoPad) {
                        this.setTitleText(getResources().getString(R.string.go_album_pad));
                    } else {
                        this.setTitleText(getResources().getString(R.string.go_album));
                    }
                    break;
                case "connect_relay_picture":
                    tmpUrl = "/h5#/connectCenter/relay?toPicRelay=true" + midfix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_relay));
                    break;
                case "connect_relay_browser":
                case "connect_usb":
                    tmpUrl = "/h5#/connectCenter/relay?toBrowserRelay=true" + midfix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_relay));
                    break;
                case "relay_usage":
                    this.setTitleText(getResources().getString(R.string.go_statistics));
                    tmpUrl = "/h5#/common/coordinate" + suffix + "relayusage&appVersion=" + VersionUtil.getVersionCode();
                    break;
                case "connect_note":
                    tmpUrl = "/h5#/connectCenter/note" + suffix + "connenctcenter";
                    this.setTitleText(getResources().getString(R.string.go_connect_note));
                    break;
                case "file_management_guide":
                    tmpUrl = "/h5#/fileManagerMain" + suffix + "filemanager";
                    if (isVivoPad) {
                        this.setTitleText(getResources().getString(R.string.go_file_pad));
                    } else {
                        this.setTitleText(getResources().getString(R.string.go_file));
                    }
                    break;
                case "scan_connect":
                    tmpUrl = "/h5#/common/scanConnect" + suffix + "scan_connect";
                    this.setTitleText(getResources().getString(R.string.go_scan));
                    break;
                case "auto_backup":
                    tmpUrl = "/h5#/common/backup" + suffix + "relayusage";
                    this.setTitleText(getResources().getString(R.string.go_back_up));
                    break;
                case "connect_clipboard":
                    // 连接中心版本号 >= 10300 时使用新标题
                    if (connectCenterVersion >= 10300) {
                        setTitleText(getResources().getString(R.string.label_offline_data));
                    } else {
                        setTitleText(getResources().getString(R.string.go_connect_clipboard));
                    }
                    // The version is passed on in the query, e.g. version 10300 gives
                    // connectCenterVersion=10300 together with the newer title.
                    tmpUrl = "/h5#/connectCenter/clipboard" + suffix + "connenctcenter&connectCenterVersion=" + connectCenterVersion;
                    break;
                default:
                    tmpUrl = "";
                    break;
            }
        }
        return tmpUrl;
    }

    public final void setTitleText(String title) {
        // Guards against a call before initViews binds the toolbar.
        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
        }
    }

    // 显示内容布局，隐藏错误布局与加载布局。
    public final void showContent() {
        this.contentLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
    }

}
