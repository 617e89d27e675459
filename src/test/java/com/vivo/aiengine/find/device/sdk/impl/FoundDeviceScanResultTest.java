package com.vivo.aiengine.find.device.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.discovery.ScanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoundDeviceScanResultTest {
    private static Bundle bundle(int type, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void scanResultBundlesReachTheListener() throws Exception {
        final List<String> events = new ArrayList<>();
        FoundDeviceApi.create(RuntimeEnvironment.getApplication()).setResultListener(new FoundDeviceApi.ScanResultListener() {
            @Override
            public void onFoundService(ScanInfo scanInfo) {
                events.add("service " + scanInfo.getDeviceId());
            }

            @Override
            public void onConnectionResult(String deviceId, ConnectionResult result) {
                events.add("result " + deviceId + " " + result.getStatus());
            }

            @Override
            public void onDisconnected(String deviceId, int dataAmount) {
                events.add("disconnected " + deviceId);
            }

            @Override
            public void onBinderStateChanged(boolean alive) {
                events.add("binder " + alive);
            }
        });

        IFoundDevice binder = IFoundDevice.Stub.asInterface(Robolectric.setupService(FoundDeviceService.class)
                .onBind(new Intent("com.vivo.find.device.sdk.SCAN_RESULT_SERVICE")));
        assertTrue(FoundDeviceApi.isBinderAlive());
        assertEquals(16, binder.getSdkApiVersionCode());
        binder.onDevice(bundle(3, "config_json", "{\"device_id\":\"pc-1\"}"));
        binder.onDevice(bundle(5, "config_json", "{\"device_id\":\"pc-1\",\"status\":204}"));
        binder.onDevice(bundle(7, "device_id", "pc-1"));
        binder.onDevice(bundle(0, "config_json", "{}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[binder true, service pc-1, result pc-1 204, disconnected pc-1]", events.toString());
    }
}
