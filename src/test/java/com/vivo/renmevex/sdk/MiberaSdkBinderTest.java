package com.vivo.renmevex.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.vivo.renmevex.service.MibeRaObserver;

import host.StandInServiceManager;
import host.StandIns;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import mibera.net.PcServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInServiceManager.class)
public class MiberaSdkBinderTest {

    @After
    public void tearDown() {
        PcServer.channel = null;
        MibeRaObserver.connectState = -1;
    }

    private static Parcel transact(IBinder binder, int code, Object... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.renmevex.IMiberaInterface");
        for (Object arg : args) {
            if (arg instanceof String) {
                data.writeString((String) arg);
            } else {
                data.writeInt((Integer) arg);
            }
        }
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void clientsReadTheStateAndSendToTheConnectedPc() throws Exception {
        StandIns.register();
        IBinder binder = Robolectric.buildService(MibeRaSdkManagerService.class).create().get().onBind(new Intent());
        assertEquals(-1, transact(binder, 3).readInt());

        EmbeddedChannel pc = new EmbeddedChannel();
        PcServer.channel = pc;
        MibeRaObserver.connectState = 1;
        assertEquals(0, transact(binder, 3).readInt());
        transact(binder, 2, "NOTE_SYNC:{}", 7);
        TextWebSocketFrame frame = pc.readOutbound();
        assertEquals("NOTE_SYNC:{}", frame.text());
    }
}
