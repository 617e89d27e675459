/*
 * Entry activity that vets the calling package and device support, then either routes a deep link
 * or closes itself. onCreate reads the caller reflectively and finishes unless the caller is this
 * app or a listed package installed as a system app. If either support check fails, onCreate shows
 * the support checker's dialog and stops there. Otherwise it registers a home-key receiver and
 * handles a "connect" link by scanning or by a delayed dialog task. When AppUtils.isPrivacyAgreed
 * holds on an unlocked user, it opens the guide for "jump" links and finishes; otherwise it sets
 * pendingLaunch, which onWindowFocusChanged consumes by posting a delayed task on the shared main
 * handler.
 */
package com.vivo.renmevex.activity;

import R.SplashJumpRunnable;
import R.SplashDialogTask;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.os.UserManagerCompat;

import app.tracking.TrackerHolder;

import com.torviria.core.utils.ThemeIconColorUtils;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.util.ToastUtils;
import com.vivo.renmevex.connect.ConnectModel;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.RenmevexSupportChecker;
import com.vivo.renmevex.util.AppUtils;

import dialog.ControlledDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class SplashActivity extends Activity {
    public static final int DEFAULT_CODE;
    /**
     * Stays null when onCreate finishes early at the referrer check, because it is only assigned
     * after that check passes.
     */
    public Intent launchIntent;
    /**
     * Created and registered only after both support checks pass, so it stays null when onCreate
     * returns earlier; onDestroy depends on that.
     */
    public HomeReceiver homeReceiver;
    /**
     * Host of the launch intent's data URI. It stays "" without data and becomes null when the URI
     * has no host; the literal-first equals checks tolerate both.
     */
    public String host = "";
    public String extraText = "";
    /**
     * Dialog that the home-key receiver dismisses before finishing; it is cleared to null there.
     */
    public ControlledDialog activeDialog;
    /**
     * Set at the end of onCreate only when the privacy check fails; onWindowFocusChanged reads it
     * to pick which delayed task to post.
     */
    public boolean pendingLaunch;
    /**
     * Primitive copy of ThemeIconColorUtils.sPrimaryColor taken at construction, so a later change
     * to the static value does not reach it.
     */
    public final int displayMode;
    public final int[] displayValues;
    public String primaryText;
    public String secondaryText;
    public boolean handled = false;
    /**
     * Owns the support dialog, which onCreate shows and onStop dismisses.
     */
    public final RenmevexSupportChecker supportChecker;
    public final WeakReference<SplashActivity> selfRef;
    public ControlledDialog nightModeDialog;

    /**
     * Reacts only to the CLOSE_SYSTEM_DIALOGS action whose "reason" extra is exactly "homekey";
     * any other reason is ignored.
     */
    public class HomeReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("reason");
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS") && "homekey".equals(stringExtra)) {
                SplashActivity splashActivity = SplashActivity.this;
                // The dialog is dismissed before finish so its window does not outlive the
                // finishing activity.
                if (splashActivity.activeDialog != null) {
                    splashActivity.activeDialog.dismiss();
                    splashActivity.activeDialog = null;
                }
                splashActivity.finish();
            }
        }
    }

    static {
        DEFAULT_CODE = 0;
    }

    public SplashActivity() {
        ThemeIconColorUtils.initThemeIcon();
        this.displayMode = ThemeIconColorUtils.sPrimaryColor;
        ThemeIconColorUtils.initThemeIcon();
        this.displayValues = ThemeIconColorUtils.sSystemColorWheel;
        this.supportChecker = new RenmevexSupportChecker(this);
        this.selfRef = new WeakReference<>(this);
    }

    /**
     * If the launch intent's intent_from extra is "BaseActivity", only this activity closes, with
     * the platform close animation unless the application state is 2. For any other or missing
     * value, the process is killed and the JVM exits with status 1. launchIntent must already be
     * set, since it is dereferenced directly.
     */
    public final void finishOrExit() {
        if ("BaseActivity".equals(this.launchIntent.getStringExtra("intent_from"))) {
            finish();
            if (MibeRaApplication.instance.state != 2) {
                overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim", "android"), getResources().getIdentifier("activity_close_exit", "anim", "android"));
                return;
            }
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Routes a connect URL by its query parameters. Example: "...?f=pc&pb=0" upper-cases f to
     * "PC"; pb is not "1", so the start time is recorded and startByScan gets 4 and the URL. With
     * pb=1, only the busy dialog shows. A URL without f ends in a short toast, including the empty
     * string used when the extra is missing or unreadable.
     */
    public final void handleConnectUrl(Intent intent) {
        String connectUrl;
        try {
            connectUrl = intent.getStringExtra("extra_key_connecturl");
        } catch (Exception e) {
            CastLog.e("SplashActivity", "onCreate getStringExtra error = " + e);
            connectUrl = "";
        }
        if (connectUrl == null) {
            connectUrl = "";
        }
        Uri parse = Uri.parse(connectUrl);
        String from = parse.getQueryParameter("f");
        // Upper-casing makes the match case-insensitive, so "web" and "Web" both match "WEB".
        String upperCase = from == null ? "" : from.toUpperCase();
        String queryParameter = parse.getQueryParameter("pb");
        parse.toString();
        if ("PC".equals(upperCase) || "WEB".equals(upperCase)) {
            if (!TextUtils.isEmpty(queryParameter) && queryParameter.equals("1")) {
                ConnectModel.getInstance().showBusyDialog();
                return;
            }
            // Recorded immediately before startByScan, so it marks when this connection attempt
            // began.
            TrackerHolder.INSTANCE.connectStartTime = System.currentTimeMillis();
            MibeRaObserver.startByScan(this, 4, connectUrl);
        } else {
            ToastUtils.showShortToast(this, String.format(getString(2131624131), new Object[]{getString(2131623964)}));
        }
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode;
    }

    public final void onCreate(Bundle savedInstanceState) {
        String referrer;
        super.onCreate(savedInstanceState);
        // 通过反射读取调起方包名
        try {
            // mReferrer is a hidden Activity field. If it is absent or inaccessible, the referrer
            // becomes "No referrer"; that value, like a null field value, matches no accepted
            // package, so the activity finishes.
            Field field = Activity.class.getDeclaredField("mReferrer");
            field.setAccessible(true);
            referrer = (String) field.get(this);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            referrer = "No referrer";
        }
        // 只允许白名单内的系统应用调起
        if (!"com.vivo.renmevex".equals(referrer)) {
            // A listed caller still has to be installed and flagged as a system app; an unlisted
            // caller finishes at once.
            if ("com.vivo.globalsearch".equals(referrer) || "com.vivo.Tips".equals(referrer) || "com.vivo.vtouch".equals(referrer) || "com.vivo.base.vtouch".equals(referrer) || "com.vivo.renmevex".equals(referrer) || "com.vivo.ai.gptagent".equals(referrer) || "com.vivo.ai.copilot".equals(referrer) || "com.vivo.easyshare".equals(referrer) || "com.vivo.vdfs.sdk".equals(referrer) || "com.vivo.agent".equals(referrer) || "com.vivo.base.agent".equals(referrer)) {
                PackageInfo packageInfo;
                try {
                    packageInfo = getApplicationContext().getPackageManager().getPackageInfo(referrer, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                }
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM. A failed lookup leaves
                // packageInfo null and is treated the same as a non-system caller.
                if (packageInfo == null || (packageInfo.applicationInfo.flags & 1) != 1) {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        }
        // Read before the support check: finishOrExit reads it when the unsupported-device dialog stops here.
        this.launchIntent = getIntent();
        // There are two separate gates, a global support flag and then a per-device check. Either
        // failure shows the same dialog and returns without finishing or registering the receiver.
        if (!RenmevexSupportChecker.isSupportRenmevex()) {
            this.supportChecker.showDialog();
            return;
        }
        if (this.supportChecker.isUnsupportedDevice()) {
            this.supportChecker.showDialog();
            return;
        }
        this.homeReceiver = new HomeReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, while system
        // broadcasts such as this action still arrive.
        registerReceiver(this.homeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), Context.RECEIVER_NOT_EXPORTED);
        // Privacy is queried only once the user is unlocked; while locked it counts as not agreed,
        // which leads to the pendingLaunch path.
        boolean isPrivacyAgreed = UserManagerCompat.isUserUnlocked(this) ? AppUtils.isPrivacyAgreed() : false;
        if (this.launchIntent != null) {
            Uri data = this.launchIntent.getData();
            if (data != null) {
                this.host = data.getHost();
            }
            if ("connect".equals(this.host)) {
                int connectType;
                try {
                    // Defaults to -1 when the extra is absent and becomes 0 if reading it throws;
                    // neither value is 1 or 4, so such intents skip connect handling.
                    connectType = this.launchIntent.getIntExtra("connect_type", -1);
                } catch (Exception e) {
                    CastLog.e("SplashActivity", "onCreate getIntExtra error = " + e);
                    connectType = 0;
                }
                if (4 == connectType || 1 == connectType) {
                    // When connectState is 0 or 1, the URL is not handled now; a SplashDialogTask
                    // with code 0 runs after one second instead.
                    if (MibeRaObserver.connectState == 1 || MibeRaObserver.connectState == 0) {
                        MibeRaApplication.mainHandler.postDelayed(new SplashDialogTask(this, 0), 1000);
                    } else {
                        handleConnectUrl(this.launchIntent);
                    }
                }
            }
        }
        if (isPrivacyAgreed) {
            boolean showGuide = true;
            if ("jump".equals(this.host)) {
                // Both preferences default to false, so the guide opens unless they record both a
                // PC connection and an earlier guide visit.
                boolean connectedPc = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getBoolean("is_connected_pc", false);
                boolean openedGuide = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getBoolean("is_opened_guideact", false);
                if (connectedPc && openedGuide) {
                    showGuide = false;
                }
                if (showGuide) {
                    Intent intent = new Intent(this, RenmeVexGuidActivity.class);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(268435456);
                    startActivity(intent);
                }
            }
            // With privacy agreed, the splash finishes here for every host, using the same
            // close-animation rule as finishOrExit; connect links were already dispatched above.
            finish();
            if (MibeRaApplication.instance.state != 2) {
                overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim", "android"), getResources().getIdentifier("activity_close_exit", "anim", "android"));
                return;
            }
            return;
        }
        this.pendingLaunch = true;
    }

    public final void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned before registering. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (this.homeReceiver != null) {
            unregisterReceiver(this.homeReceiver);
            this.homeReceiver = null;
        }
    }

    public final void onStop() {
        super.onStop();
        // The support dialog is dropped each time the activity leaves the foreground.
        this.supportChecker.dismissDialog();
    }

    /**
     * Runs on every focus gain, so each return to focus posts another 500 ms task on the shared
     * main handler. A pending launch on an unlocked user gets SplashDialogTask with code 2. Any
     * other state, including a pending launch while still locked, gets SplashJumpRunnable.
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        if (!this.pendingLaunch || !UserManagerCompat.isUserUnlocked(this)) {
            MibeRaApplication.mainHandler.postDelayed(new SplashJumpRunnable(this, 0), 500);
        } else {
            System.currentTimeMillis();
            SplashDialogTask timerRunnable = new SplashDialogTask(this, 2);
            MibeRaApplication.mainHandler.postDelayed(timerRunnable, 500);
        }
    }
}
