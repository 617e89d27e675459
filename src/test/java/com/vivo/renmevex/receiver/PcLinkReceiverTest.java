package com.vivo.renmevex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.IIntResultListener;
import android.os.Looper;

import com.vivo.renmevex.service.AdbPortalService;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.TetheringHelper;

import host.StandInServiceManager;
import host.StandInSystemService;
import host.StandIns;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.concurrent.atomic.AtomicInteger;

import mibera.net.PcServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The broadcasts of the PC link's system side: USB tethering (MTP) and the pad's disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PcLinkReceiverTest {

    /** The phone's tethering service: it counts the starts and stops and reports each start as started (when reportsLate, it keeps the report for the case to give). */
    public static class Tethering {
        final AtomicInteger starts = new AtomicInteger();
        final AtomicInteger stops = new AtomicInteger();
        boolean reportsLate;
        IIntResultListener unreported;

        public void startTethering(Object request, String pkg, String tag, IIntResultListener listener) throws Exception {
            starts.incrementAndGet();
            if (reportsLate) {
                unreported = listener;
            } else {
                listener.onResult(0);
            }
        }

        public void stopTethering(int type, String pkg, String tag, IIntResultListener listener) {
            stops.incrementAndGet();
        }
    }

    @After
    public void tearDown() {
        PcServer.channel = null;
    }

    @Test
    public void mtpStartsTetheringOnceAndItsCallbackStartsTheAdbPortal() throws Exception {
        StandIns.register();
        Application app = RuntimeEnvironment.getApplication();
        Tethering tethering = new Tethering();
        StandInSystemService.add("tethering", "android.net.ITetheringConnector", tethering);

        new MTPReceiver().onReceive(app, new Intent());
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(AdbPortalService.class.getName(), started.getComponent().getClassName());
        assertTrue(TetheringHelper.tetheringStarted);
        new MTPReceiver().onReceive(app, new Intent());
        assertEquals(1, tethering.starts.get());
    }

    @Test
    public void aStopBeforeTheStartReportStopsTetheringAndTheLateReportStartsNothing() throws Exception {
        StandIns.register();
        Application app = RuntimeEnvironment.getApplication();
        Tethering tethering = new Tethering();
        tethering.reportsLate = true;
        StandInSystemService.add("tethering", "android.net.ITetheringConnector", tethering);

        new MTPReceiver().onReceive(app, new Intent());
        TetheringHelper.stopTethering(app, null);
        assertEquals(1, tethering.stops.get());
        tethering.unreported.onResult(0);
        Thread.sleep(500);
        assertFalse(TetheringHelper.tetheringStarted);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void thePadsDisconnectIsSentToTheConnectedPc() {
        StandIns.register();
        Application app = RuntimeEnvironment.getApplication();
        EmbeddedChannel pc = new EmbeddedChannel();
        PcServer.channel = pc;
        Intent disconnect = new Intent("com.vivo.mibera.ACTION_DISCONNECT").setPackage(app.getPackageName());
        app.sendBroadcast(disconnect);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pc.readOutbound());

        MibeRaObserver.connectState = 1;
        app.sendBroadcast(disconnect);
        shadowOf(Looper.getMainLooper()).idle();
        String text = ((TextWebSocketFrame) pc.readOutbound()).text();
        assertTrue(text, text.startsWith("connectCenterMsg:{") && text.contains("\"name\":\"closeVivoScreen\""));
    }
}
