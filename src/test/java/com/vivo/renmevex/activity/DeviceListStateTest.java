package com.vivo.renmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.service.MibeRaObserver;

import de.greenrobot.event.EventBus;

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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class DeviceListStateTest {

    @Test
    public void idleMovesToConnectedAndBackOnTheConnectEvents() {
        StandIns.register();
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        MibeRaObserver.connectState = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_agree_priv_protol", true).commit();
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        View status = screen.findViewById(R.id.status_panel);
        View action = screen.findViewById(R.id.retry_button);
        assertEquals(View.GONE, status.getVisibility());
        assertTrue(action.isEnabled());

        EventBus.getDefault().post(new EventBean(1, "test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(screen.getString(R.string.connect_dialog_unknown), ((TextView) screen.findViewById(R.id.renmevex_status)).getText().toString());
        assertFalse(action.isEnabled());

        EventBus.getDefault().post(new EventBean(2, "test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, status.getVisibility());

        screen.showConnectingState();
        assertEquals(screen.getString(R.string.renmevex_status_connecting), ((TextView) screen.findViewById(R.id.renmevex_status)).getText().toString());
        EventBus.getDefault().post(new EventBean(3, "test"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, status.getVisibility());
        assertTrue(action.isEnabled());
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().clear().commit();
    }

    @Test
    public void theMainButtonsOpenWhatTheirLabelsSay() {
        StandIns.register();
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        ShadowBuild.setBrand("vivo");
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.vivo.base.vtouch";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(scanner);
        RuntimeEnvironment.getApplication().getSharedPreferences("mibeRa_info", 0).edit().putBoolean("is_agree_priv_protol", true).commit();
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        screen.showIdleState();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the screen opened on its own
        }
        TextView guide = screen.findViewById(R.id.scan);
        guide.performClick();
        assertEquals(RenmeVexGuidActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.game_cast_guid_title), guide.getText().toString());
        TextView scan = screen.findViewById(R.id.retry_button);
        scan.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("scan_code", opened.getData().getQueryParameter("default_mode"));
        assertEquals(screen.getString(R.string.go_scan), scan.getText().toString());
    }
}
