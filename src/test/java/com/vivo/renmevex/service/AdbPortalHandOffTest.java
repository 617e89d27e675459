package com.vivo.renmevex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.renmevex.cast.common.CastConfig;

import host.StandInServiceManager;
import host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdbPortalHandOffTest {

    @Test
    public void thePortalKeepsTheTokenAndStartsTheObserverAsConnectType0() {
        StandIns.register();
        Application app = RuntimeEnvironment.getApplication();
        // A normal permission: the system grants it at install.
        shadowOf(app).grantPermissions("android.permission.FOREGROUND_SERVICE");
        Intent fromAdb = new Intent().putExtra("connectionId", "c-1").putExtra("token", "usb-token")
                .putExtra("pc_name", "Desk").putExtra("user_name", "Ann");
        Robolectric.buildService(AdbPortalService.class, fromAdb).create().startCommand(0, 1);

        assertEquals("usb-token", CastConfig.token);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MibeRaObserver.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("connect_type", -1));
        assertEquals("Desk", started.getStringExtra("pc_name"));
        assertEquals("Ann", started.getStringExtra("user_name"));
    }
}
