package com.vivo.renmevex.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import host.StandIns;
import host.StandInServiceManager;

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
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class AppTaskManagerTest {

    @After
    public void tearDown() {
        PcServer.channel = null;
    }

    @Test
    public void lowMemoryAsksThePcOnceToClearTasksAndKillNeedsAList() {
        StandIns.register();
        Context app = RuntimeEnvironment.getApplication();
        EmbeddedChannel pc = new EmbeddedChannel();
        PcServer.channel = pc;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 8L << 30;
        info.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        AppTaskManager manager = AppTaskManager.getInstance();
        manager.exitCheck();

        manager.checkMemoryTask();
        assertEquals("need_clear_task", ((TextWebSocketFrame) pc.readOutbound()).text());
        manager.checkMemoryTask();
        assertNull(pc.readOutbound());
        assertFalse(manager.killTasks(new String[0], null));
    }
}
