package com.vivo.renmevex.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayManagerActivityUiTest {
    @Test
    public void grantedPermissionClosesAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayManagerActivity activity = Robolectric.buildActivity(OverlayManagerActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionAsksSettingsThenToastsAndCloses() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<OverlayManagerActivity> controller = Robolectric.buildActivity(OverlayManagerActivity.class).create();
        OverlayManagerActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(com.vivo.renmevex.R.string.vivo_cast_overlay_permission_request_fail_promt),
                ShadowToast.getTextOfLatestToast());
    }
}
