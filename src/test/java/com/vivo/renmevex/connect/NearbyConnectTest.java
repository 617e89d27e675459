package com.vivo.renmevex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceService;
import com.vivo.connbase.IConnectionCallback;
import com.vivo.connbase.IPayloadCallback;
import com.vivo.connbase.VivoConnectService;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.service.MibeRaObserver;

import app.connect.dialog.ConnectDialog;
import de.greenrobot.event.EventBus;
import host.StandInServiceManager;
import host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Nearby discovery, from the app's start: a found PC is confirmed in the dialog or connected at once, then accepted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = MibeRaApplication.class, shadows = StandInServiceManager.class)
public class NearbyConnectTest {
    private static Bundle bundle(int type, String json) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("config_json", json);
        return bundle;
    }

    private static String scan(String deviceId, boolean sameAccount) {
        // customized_data is {"isAutoConnectNew":"0","pcMiberaVersion":520}, as bytes
        StringBuilder bytes = new StringBuilder();
        for (byte b : "{\"isAutoConnectNew\":\"0\",\"pcMiberaVersion\":520}".getBytes()) {
            bytes.append(bytes.length() == 0 ? "" : ",").append(b);
        }
        return "{\"device_id\":\"" + deviceId + "\",\"device_name\":\"PC\",\"account\":\"me\",\"is_same_openid\":" + sameAccount
                + ",\"pc_token\":\"t-" + deviceId + "\",\"customized_data\":[" + bytes + "]}";
    }

    @Test
    public void foundPcIsConfirmedOrConnectedThenAccepted() throws Exception {
        StandIns.register();
        MibeRaApplication app = (MibeRaApplication) RuntimeEnvironment.getApplication();
        // Granted at install on the phone, as the manifest asks for it.
        shadowOf(app).grantPermissions("android.permission.FOREGROUND_SERVICE");
        final List<String> accepted = new ArrayList<>();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(VivoConnectService.ACTION).setComponent(VivoConnectService.COMPONENT),
                VivoConnectService.COMPONENT, new VivoConnectService.ClientBinder(app) {
                    @Override
                    public void acceptConnection(Messenger m, String sd, String dd, IPayloadCallback cb) throws RemoteException {
                        accepted.add(dd);
                        super.acceptConnection(m, sd, dd, cb);
                    }
                });
        IFoundDevice found = IFoundDevice.Stub.asInterface(Robolectric.setupService(FoundDeviceService.class).onBind(new Intent()));
        app.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("connect_confirm", true).commit();

        // The user asked to confirm: the dialog shows, and the PC's cancel (204) takes it away.
        found.onDevice(bundle(3, scan("pc-1", true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectDialog.getInstance().isShowing());
        assertEquals("t-pc-1", app.token);
        found.onDevice(bundle(5, "{\"status\":204}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectDialog.getInstance().isShowing());

        // Shown again, the user connects: the PC is recorded, the observer starts, and the connection is accepted.
        found.onDevice(bundle(3, scan("pc-1", true)));
        shadowOf(Looper.getMainLooper()).idle();
        ConnectDialog.getInstance().primaryButton.performClick();
        assertEquals("pc-1", ConnectControlModel.getCurrentConnectBean().getDeviceId());
        assertEquals(MibeRaObserver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        for (int i = 0; i < 100 && accepted.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals("[pc-1]", accepted.toString());

        // Same account and no confirmation asked: connected at once, no dialog.
        ConnectDialog.getInstance().dismissDialog();
        MibeRaObserver.connectState = -1;
        app.getSharedPreferences("mibeRa_info", 0).edit().putBoolean("connect_confirm", false).commit();
        found.onDevice(bundle(3, scan("pc-2", true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectDialog.getInstance().isShowing());
        assertEquals("pc-2", ConnectControlModel.getCurrentConnectBean().getDeviceId());
    }

    public final List<String> events = new ArrayList<>();

    /** EventBus callback, registered by connectFailsWhenTheServiceCallFails. */
    public void onEvent(EventBean bean) {
        events.add(bean.getType() + ":" + bean.getObject());
    }

    @Test
    public void connectFailsWhenTheServiceCallFails() throws Exception {
        StandIns.register();
        MibeRaApplication app = (MibeRaApplication) RuntimeEnvironment.getApplication();
        // The connect service binds, but its connect call throws, as when it dies mid-call.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(VivoConnectService.ACTION).setComponent(VivoConnectService.COMPONENT),
                VivoConnectService.COMPONENT, new VivoConnectService.ClientBinder(app) {
                    @Override
                    public void connect(Messenger m, String sd, String dd, String options, IConnectionCallback cb) throws RemoteException {
                        throw new RemoteException("connect failed");
                    }
                });
        EventBus.getDefault().register(this);
        try {
            ConnectControlModel.getInstance().connect("pc-3", "PC");
            for (int i = 0; i < 100 && !events.contains("2:connectFail"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(events.toString(), events.contains("2:connectFail"));
    }
}
