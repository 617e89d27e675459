package com.vivo.renmevex.installer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PcLinkInstallResultTest {

    private static String toastFor(int status) {
        Intent intent = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status);
        Robolectric.buildService(AppInstallerService.class, intent).create().startCommand(0, 1);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theInstallersStatusIsShownAsSuccessOrFailure() {
        assertEquals("Installed", toastFor(PackageInstaller.STATUS_SUCCESS));
        assertEquals("Install failed", toastFor(PackageInstaller.STATUS_FAILURE_CONFLICT));
    }
}
