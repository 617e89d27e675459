/*
 * Base for the app's screens; each subclass supplies getLayoutId and initViews. The final onCreate
 * fixes the order: set the layout, register a receiver for the system-dialog-close broadcast, then
 * initViews. onDestroy unregisters that receiver. While privacy consent is missing, onResume sends
 * the user to SplashActivity for a result, and onActivityResult plays the platform close animation
 * on a RESULT_OK return. getResources is overridden so each call refreshes the returned Resources
 * with the system configuration.
 */
package com.vivo.renmevex.base;

import helper.ToStringHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.vivo.app.SavePowerActivity;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.AgreementActivity;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.util.AppUtils;

public abstract class  BaseActivity extends SavePowerActivity {
    public BaseActivity activity;
    public HomeReceiver homeReceiver;
    public boolean redirectedToSplash;

    public void closeActivity() {
        finish();
    }

    public final void closeAndRemoveTask() {
        finishAndRemoveTask();
    }

    public abstract int getLayoutId();
    public abstract void initViews();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped while the application state is 2. Otherwise the framework's own close animations
        // are looked up by name in the android package and applied.
        if (resultCode == RESULT_OK && MibeRaApplication.getInstance().getState() != 2) {
            overridePendingTransition(
                    getResources().getIdentifier("activity_close_enter",
                            "anim", "android"), getResources().getIdentifier(
                            "activity_close_exit", "anim", "android"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is one of the two fields onDestroy checks before unregistering, and it is
        // cleared there afterwards.
        activity = this;
        setContentView(getLayoutId());
        homeReceiver = new HomeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is kept in homeReceiver so that onDestroy unregisters the same instance it
        // registered.
        AppUtils.registerHomeReceiver(this, homeReceiver, filter);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are nulled after unregistering, so a second onDestroy call won't unregister
        // again.
        if (this.homeReceiver != null && this.activity != null) {
            this.activity.unregisterReceiver(this.homeReceiver);
            activity = null;
            homeReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 协议未同意时跳转到启动页（AgreementActivity 自己处理）
        if (!AppUtils.isPrivacyAgreed() && !(this instanceof AgreementActivity)) {
            final Intent i = new Intent(this, SplashActivity.class);
            i.putExtra("intent_from", "BaseActivity");
            // Request code 100; the splash screen's result comes back through onActivityResult.
            startActivityForResult(i, 100);
            // Records whether this resume triggered the redirect; each resume that passes the
            // consent check resets it to false.
            redirectedToSplash =true;
        } else {
            redirectedToSplash = false;
        }
    }

    // 按下 Home 键时关闭页面
    public class HomeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String reason = null;
            try {
                // If reading the extra fails, the error is logged and reason stays null, so no
                // branch below matches.
                reason = intent.getStringExtra("reason");
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("onReceive error "), "zkzkzk");
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                    .equals(intent.getAction())) {
                // Only the home key closes the page; other reasons, recentapps included, leave it
                // open.
                if ("homekey".equals(reason)) {
                    closeActivity();
                } else if ("recentapps".equals(reason)) {
                }
            }
        }
    }

    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        final Configuration config = Resources.getSystem().getConfiguration();
        config.setTo(config);
        // Applies the system-wide configuration to this activity's Resources before each return,
        // so looked-up values follow the system settings.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
