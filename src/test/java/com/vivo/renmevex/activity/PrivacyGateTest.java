package com.vivo.renmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vivo.renmevex.R;
import com.vivo.renmevex.util.AppUtils;

import host.Start;
import host.StandIns;
import host.StandInServiceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class PrivacyGateTest {

    @Test
    public void screensSendToSplashUntilAgreedAndAgreeStoresIt() {
        StandIns.register();
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(DeviceListActivity.class).setup();
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("BaseActivity", gate.getStringExtra("intent_from"));

        app.registerActivityLifecycleCallbacks(new Start.ReferrerSetter());
        Start.referrer = app.getPackageName();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, gate).setup().windowFocusChanged(true).get();
        Start.referrer = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppUtils.isPrivacyAgreed());
        // Each link opens the page it names: 4 is the privacy policy, 3 the user agreement.
        Spanned terms = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_text)).getText();
        assertEquals(4, pageOpenedBy(splash, terms, R.string.vivo_private));
        assertEquals(3, pageOpenedBy(splash, terms, R.string.vivo_user));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_key).performClick();
        assertTrue(AppUtils.isPrivacyAgreed());
        assertTrue(splash.handled);

        Robolectric.buildActivity(DeviceListActivity.class).setup();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(SplashActivity.class.getName()));
        }
    }

    private static int pageOpenedBy(SplashActivity splash, Spanned terms, int link) {
        int at = terms.toString().indexOf(splash.getString(link));
        terms.getSpans(at, at, ClickableSpan.class)[0].onClick(null);
        return shadowOf(splash).getNextStartedActivity().getIntExtra("intent_type", 0);
    }

    @Test
    public void unsupportedPhoneGetsTheSupportDialogAndNoFurther() {
        StandIns.register();
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "0");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(DeviceListActivity.class).setup();
        Intent gate = shadowOf(app).getNextStartedActivity();
        app.registerActivityLifecycleCallbacks(new Start.ReferrerSetter());
        Start.referrer = app.getPackageName();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, gate).setup().windowFocusChanged(true).get();
        Start.referrer = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Phone not supported", ((TextView) dialog.findViewById(R.id.unsupported_device_title)).getText().toString());
        assertEquals("This phone cannot link with a PC. Please use a supported phone.",
                ((TextView) dialog.findViewById(R.id.unsupported_device_message)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(splash.pendingLaunch);
        assertTrue(splash.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppUtils.isPrivacyAgreed());
    }
}
