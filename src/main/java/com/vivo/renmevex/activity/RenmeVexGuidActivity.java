/*
 * Shows a static guide layout under a toolbar whose navigation listener closes it. On each setup
 * it records in the "mibeRa_info" preferences that the guide has been opened.
 */
package com.vivo.renmevex.activity;

import R.NavigationClickListener;

import android.app.Activity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.base.BaseActivity;

public class RenmeVexGuidActivity extends BaseActivity {

    /**
     * Static helper whose only effect is finishing the given instance.
     */
    public static void closeActivity(RenmeVexGuidActivity activity) {
        Activity activityContext = activity;
        activityContext.finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_game_cast_guid;
    }

    @Override
    public final void initViews() {
        VToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.p(2);
        toolbar.setTitle(getResources().getString(R.string.game_cast_guid_title));
        toolbar.s(false);
        toolbar.setNavigationIcon(3909);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        // Mode 0 is MODE_PRIVATE; apply writes in the background, and since only true is written,
        // the flag stays set once stored.
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_opened_guideact", true).apply();
    }
}
