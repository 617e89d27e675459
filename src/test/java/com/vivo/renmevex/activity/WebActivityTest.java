package com.vivo.renmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.vivo.renmevex.R;

import host.StandIns;
import host.StandInServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
public class WebActivityTest {
    private Application app;

    @Before
    public void setUp() {
        StandIns.register();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_agree_priv_protol", true).commit();
    }

    private WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent.setClass(app, WebActivity.class)).setup().get();
    }

    @Test
    public void syncPageWithoutTheAppAndOutsideJumpLoadTheirPages() {
        WebActivity sync = open(new Intent().putExtra("intent_url", "/h5#/note/multiDevicesSync"));
        assertEquals("https://mibera.example/h5#/note/multiDevicesSync?isVivoPad=false&isLogin=false&appVersion=0",
                shadowOf(sync.webView).getLastLoadedUrl());

        WebActivity jump = open(new Intent(Intent.ACTION_VIEW, Uri.parse("renmevex://web/note_guide")));
        assertEquals("https://mibera.example/h5#/originNoteMain?isVivoPad=false&isLogin=false&pageReferrer=note",
                shadowOf(jump.webView).getLastLoadedUrl());
        assertEquals(app.getString(R.string.go_note), jump.toolbar.getTitle().toString());
    }

    @Test
    public void unusableScanResultShowsFailureInsteadOfCrashing() {
        WebActivity web = open(new Intent().putExtra("intent_url", "/h5#/common/coordinate"));
        web.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("code_value", "WIFI:S:home;T:WPA;P:pw;;"));
        web.onActivityResult(100, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(web.isFinishing());
    }
}
