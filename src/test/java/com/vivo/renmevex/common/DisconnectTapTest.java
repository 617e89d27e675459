package com.vivo.renmevex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.renmevex.MibeRaApplication;

import host.StandInServiceManager;
import host.StandIns;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import mibera.net.PcServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DisconnectTapTest {

    @After
    public void tearDown() {
        PcServer.channel = null;
    }

    @Test
    public void theDisconnectActionTellsThePcToClose() {
        StandIns.register();
        Application app = RuntimeEnvironment.getApplication();
        EmbeddedChannel pc = new EmbeddedChannel();
        PcServer.channel = pc;
        app.sendBroadcast(new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action")
                .setPackage(app.getPackageName()).putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 111));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MibeRaApplication.disconnectRequested);
        TextWebSocketFrame frame = pc.readOutbound();
        assertEquals("close", frame.text());
    }
}
