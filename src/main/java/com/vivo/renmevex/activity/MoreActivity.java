/*
 * Presents a short menu: two rows open AgreementActivity with intent_type 3 or 4, and a third
 * fires an auxiliary Wi-Fi settings action. That action is resolved by its action string, and a
 * failure to launch it is logged rather than crashing. The toolbar navigation listener and the
 * back key both close the screen.
 */
package com.vivo.renmevex.activity;

import R.NavigationClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.renmevex.R;
import com.vivo.renmevex.base.BaseActivity;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.util.VivoNightModeUtils;
import com.vivo.renmevex.util.LocaleCodeMap;

import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    public VToolbar toolbar;

    /**
     * Static helper whose only effect is finishing the given instance.
     */
    public static void closeActivity(MoreActivity activity) {
        Activity activityContext = activity;
        activityContext.finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public final void initViews() {
        toolbar = findViewById(R.id.title_bar);
        toolbar.p(2);
        toolbar.s(false);
        toolbar.setTitle(getResources().getString(R.string.more_title));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
        toolbar.r(false);

        // This activity is the click listener for all three rows, and onClick tells them apart by
        // view id.
        findViewById(R.id.icon_user_agreement).setOnClickListener(this);
        findViewById(R.id.item_private_policy).setOnClickListener(this);
        findViewById(R.id.item_auxiliary_wifi_ap).setOnClickListener(this);

        ImageView switchIcon = findViewById(R.id.iv_switch);
        ImageView wifiSwitchIcon = findViewById(R.id.iv_switch_wifi);
        VivoNightModeUtils.setNightMode(switchIcon, 0);
        VivoNightModeUtils.setNightMode(wifiSwitchIcon, 0);

        Map localeMap = LocaleCodeMap.LOCALE_MAP;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.icon_user_agreement:
                intent = new Intent(MoreActivity.this, AgreementActivity.class);
                // The values 3 and 4 must match the types AgreementActivity checks; any other
                // value would show an empty page.
                intent.putExtra("intent_type", 3);
                startActivity(intent);
                break;
            case R.id.item_private_policy:
                intent = new Intent(MoreActivity.this, AgreementActivity.class);
                intent.putExtra("intent_type", 4);
                startActivity(intent);
                break;
            case R.id.item_auxiliary_wifi_ap:
                // An implicit intent: with no activity to handle it, startActivity throws, and the
                // exception is caught and logged.
                intent = new Intent("vivo.wifi.settings.AUXILIARY_WIFI");
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    CastCommonUtils.logErrorJoined("MoreActivity", e);
                }
                break;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes here, and the key still goes on to super, whose result is returned.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
