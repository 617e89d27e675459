package app.mibera.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.connbase.VivoConnectService;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.service.MibeRaObserver;

import host.StandInServiceManager;
import host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** BLE share link: the observer service binds the PC share link, and a PC's request is recorded and answered. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = MibeRaApplication.class, shadows = StandInServiceManager.class)
public class ShareLinkRequestTest {
    /** The PC side of connbase's share link: keeps the observer it is given and records the calls. */
    private static final class ShareLinkService extends Binder {
        final List<String> calls = new ArrayList<>();
        IBinder observer;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.vivo.mibera.pcconnect.IShareLinkManager");
            if (code == 11) {
                observer = data.readStrongBinder();
            }
            calls.add(code == 17 ? code + "=" + data.readInt() : String.valueOf(code));
            reply.writeNoException();
            return true;
        }
    }

    private static void request(IBinder observer, String deviceId, int scene) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.mibera.pcconnect.ShareLinkObserver");
        data.writeString("PC");
        data.writeString(deviceId);
        data.writeString("me");
        data.writeInt(scene);
        observer.transact(17, data, reply, 0);
        reply.readException();
    }

    @Test
    public void pcRequestIsRecordedAndAgreed() throws Exception {
        StandIns.register();
        MibeRaApplication app = (MibeRaApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.FOREGROUND_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(VivoConnectService.ACTION).setComponent(VivoConnectService.COMPONENT),
                VivoConnectService.COMPONENT, new VivoConnectService.ClientBinder(app));
        ShareLinkService pc = new ShareLinkService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.mibera.pcconnect.action.SHARE_LINK").setPackage("com.vivo.connbase"),
                new ComponentName("com.vivo.connbase", "ShareLinkService"), pc);

        Robolectric.buildService(MibeRaObserver.class).create();
        for (int i = 0; i < 200 && pc.observer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Same account (scene 1): the PC is recorded, the connection starts and the PC is told "agree" (0).
        request(pc.observer, "pc-9", 1);
        assertEquals("pc-9", ConnectControlModel.getCurrentConnectBean().getDeviceId());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.hasExtra("connect_type"));
        assertEquals(MibeRaObserver.class.getName(), started.getComponent().getClassName());
        // Another PC while this one connects is told "busy" (4).
        request(pc.observer, "pc-8", 1);
        assertEquals("[11, 1, 17=0, 17=4]", pc.calls.toString());
    }
}
