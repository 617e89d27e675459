package com.vivo.renmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sp.sdk.protect.SpProtectRecord;

import app.core.CrashHandler;
import host.StandIns;
import host.StandInServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class AppStartTest {

    @Test
    public void onCreateRunsWholeInTheMainProcess() {
        StandIns.register();
        MibeRaApplication app = (MibeRaApplication) RuntimeEnvironment.getApplication();

        assertSame(app, MibeRaApplication.instance);
        assertTrue(app.renmeVexStarted);
        SpProtectRecord record = StandIns.superProcess.protectRecords.get("com.vivo.renmevex").get(0);
        assertEquals(3, record.speedUpProtectLevel);
        assertEquals(720, record.timeout);
        assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        assertNotNull(app.gson);
        assertTrue(app.backgroundThread.isAlive());
        assertEquals(1, StandIns.garlaVex.callbacks.size());
    }
}
