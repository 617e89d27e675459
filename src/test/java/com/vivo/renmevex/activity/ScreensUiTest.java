package com.vivo.renmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.connect.dialog.ConnectDialog;

import com.vivo.renmevex.R;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.service.MibeRaObserver;

import de.greenrobot.event.EventBus;

import host.StandIns;
import host.StandInServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class ScreensUiTest {
    private Application app;

    @Before
    public void setUp() {
        StandIns.register();
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_agree_priv_protol", true).commit();
    }

    /** Starts the splash as the given caller would: Robolectric itself names no caller package. */
    private SplashActivity deepLink(String referrer, String uri, int connectType, String connectUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName())
                .putExtra("connect_type", connectType).putExtra("extra_key_connecturl", connectUrl);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        ReflectionHelpers.setField(controller.get(), "mReferrer", referrer);
        return controller.create().get();
    }

    @Test
    public void splashDeepLinksOpenTheGuideOrConnectToThePc() {
        assertTrue(deepLink("com.example.other", "renmevex://jump", -1, null).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        SplashActivity splash = deepLink(app.getPackageName(), "renmevex://jump", -1, null);
        assertTrue(splash.isFinishing());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(RenmeVexGuidActivity.class.getName(), guide.getComponent().getClassName());

        shadowOf(app).grantPermissions("android.permission.FOREGROUND_SERVICE");
        deepLink(app.getPackageName(), "renmevex://connect", 4, "https://pc.example/c?f=pc&d=DESK");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MibeRaObserver.class.getName(), service.getComponent().getClassName());
        assertEquals(4, service.getIntExtra("connect_type", -1));
        assertEquals("DESK", service.getStringExtra("pc_name"));
    }

    @Test
    public void connectLinkWithoutAUsableUrlShowsFailureInsteadOfConnecting() {
        shadowOf(app).grantPermissions("android.permission.FOREGROUND_SERVICE");
        deepLink(app.getPackageName(), "renmevex://connect", 4, null);
        deepLink(app.getPackageName(), "renmevex://connect", 4, "https://pc.example/c?d=DESK");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void moreLinksOpenAgreementsAndWifiAndAgreementShowsItsPage() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.icon_user_agreement).performClick();
        assertEquals(3, shadowOf(more).getNextStartedActivity().getIntExtra("intent_type", 0));
        more.findViewById(R.id.item_private_policy).performClick();
        Intent policy = shadowOf(more).getNextStartedActivity();
        assertEquals(4, policy.getIntExtra("intent_type", 0));
        more.findViewById(R.id.item_auxiliary_wifi_ap).performClick();
        assertEquals("vivo.wifi.settings.AUXILIARY_WIFI", shadowOf(more).getNextStartedActivity().getAction());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, policy).setup().get();
        String page = shadowOf(agreement.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Privacy Policy"));
        assertFalse(agreement.isFinishing());

        RenmeVexGuidActivity guide = Robolectric.buildActivity(RenmeVexGuidActivity.class).setup().get();
        assertFalse(guide.isFinishing());
    }

    @Test
    public void connectDialogShowsAndItsCancelButtonClosesIt() {
        ConnectDialog connect = ConnectDialog.getInstance();
        connect.showConnectDialog(0, null);
        connect.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connect.isShowing());
        connect.retryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(connect.isShowing());
    }

    @Test
    public void aLinkThatConnectsAtOnceShowsConnectingUntilItFails() {
        ConnectDialog connect = ConnectDialog.getInstance();
        connect.showConnectDialog(4, null);
        connect.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connecting…", connect.titleText.getText().toString());
        EventBus.getDefault().post(new EventBean(2, "ConnectModel"));
        assertEquals("Connection failed", connect.titleText.getText().toString());
        connect.dismissDialog();
    }
}
