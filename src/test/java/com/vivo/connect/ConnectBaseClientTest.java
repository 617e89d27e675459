package com.vivo.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.connbase.VivoConnectService;
import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.connect.tasks.Task;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectBaseClientTest {
    /** Runs the main looper until the task is complete; the client calls the service on its work thread. */
    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isComplete());
        return task;
    }

    @Test
    public void opsCompleteTheirTasksFromTheServiceReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-7");
        // One client per process: drop one that an earlier test in this JVM made.
        ReflectionHelpers.setStaticField(ConnectBase.class, "connectionClient", null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(VivoConnectService.ACTION).setComponent(VivoConnectService.COMPONENT),
                VivoConnectService.COMPONENT, new VivoConnectService.ClientBinder(app));
        ConnectClient client = ConnectBase.getConnectionClient(app);
        assertTrue(client == ConnectBase.getConnectionClient(app));

        assertEquals("phone-7", await(client.getDeviceId()).getResult());
        assertEquals("phone-7", new JSONObject(await(client.getNickNameAvatarUrl()).getResult()).getString("deviceId"));
        assertFalse(await(client.checkAppAuthorization()).getResult());
        final List<String> events = new ArrayList<>();
        assertTrue(await(client.openAuthorization(authorized -> events.add("authorized " + authorized))).getResult());
        assertTrue(await(client.checkAppAuthorization()).getResult());

        ConnectionCallback callback = new ConnectionCallback() {
            @Override
            public void onConnectionInitiated(String deviceId, ConnectionInfo info) {
            }

            @Override
            public void onConnectionResult(String deviceId, ConnectionResult result) {
            }

            @Override
            public void onDisconnected(String deviceId, int dataAmount) {
                events.add("disconnected " + deviceId);
            }

            @Override
            public void onTransferLayerSwitched(String deviceId, SwitchLayerResult result) {
            }
        };
        Task<Void> connect = await(client.connect("svc", "pc-1", new ConnectOptions.Builder().build(), callback));
        connect.addOnCompleteListener(task -> events.add("connect " + task.isSuccessful()));
        await(client.acceptConnection("svc", "pc-1", null));
        assertTrue(await(client.disconnect("svc", "pc-1")).isSuccessful());
        assertTrue(await(client.rejectConnection("svc", "pc-2")).isSuccessful());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[authorized true, connect true, disconnected pc-1]", events.toString());
    }

    @Test
    public void refusedBindFailsTheTaskWithCode403() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(VivoConnectService.COMPONENT);
        final List<String> events = new ArrayList<>();
        new ConnectClientImpl(app).getDeviceId()
                .addOnSuccessListener(id -> events.add("success"))
                .addOnFailureListener(e -> events.add("failure"))
                .addOnCompleteListener(task -> events.add("complete " + task.getErrorCode()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure, complete 403]", events.toString());
    }
}
