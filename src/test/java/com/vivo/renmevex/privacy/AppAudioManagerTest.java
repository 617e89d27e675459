package com.vivo.renmevex.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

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
public class AppAudioManagerTest {

    @Test
    public void listsInstalledAudioAppsMutesAndDeletesThem() {
        StandIns.register();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.tencent.tmgp.sgame";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.uid = 10_100;
        shadowOf(app.getPackageManager()).installPackage(game);
        AppAudioManager manager = AppAudioManager.getInstance();

        assertTrue(manager.getAppAudioList().stream().anyMatch(b -> b.getPkgName().equals("com.tencent.tmgp.sgame") && !b.isMute()));
        manager.updateAppAudio("com.tencent.tmgp.sgame", true);
        assertTrue(manager.getCurrentAudioApps().stream().anyMatch(b -> b.getPkgName().equals("com.tencent.tmgp.sgame") && b.isMute()));
        manager.deleteAudioApp("com.tencent.tmgp.sgame");
        assertFalse(manager.getCurrentAudioApps().stream().anyMatch(b -> b.getPkgName().equals("com.tencent.tmgp.sgame")));
    }
}
