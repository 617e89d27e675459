package host;

import android.os.ServiceManager;

import app.connect.dialog.ConnectDialog;
import audio.AudioRecordHolder;
import app.superservice.InstanceHolder;
import app.superservice.SuperSdkHolder;

import com.vivo.common.SpServer;
import com.vivo.connect.ConnectBase;
import com.vivo.connect.sdk.scan.ScanResultStub;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.TetheringHelper;
import com.vivo.services.garlavex.GarlaVexServer;

import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the phone for the app: registers the system-service stand-ins of stubs/ and gives the app
 * a process id of its own (the JVM's /proc entry would name java, not the app's process). Each
 * call starts a fresh process for the app: the super-process SDK state that an earlier app left in
 * the sandbox's statics is dropped, as a new process would not have it.
 */
public final class StandIns {
    public static SpServer superProcess;
    public static GarlaVexServer garlaVex;

    private StandIns() {
    }

    public static void register() {
        ShadowProcess.setPid(999_999_999);
        SuperSdkHolder.instance.initializer.initialized = false;
        InstanceHolder.instance.server = null;
        InstanceHolder.instance.linked = false;
        // The connect SDK's client, the scan listeners and the connection state are per process too.
        ReflectionHelpers.setStaticField(ConnectBase.class, "connectionClient", null);
        ReflectionHelpers.setStaticField(ConnectBase.class, "pcShare", null);
        ScanResultStub.listeners.clear();
        ConnectControlModel.pcOtherShare = null;
        MibeRaObserver.connectState = -1;
        MibeRaObserver.instance = null;
        TetheringHelper.tetheringStarted = false;
        TetheringHelper.startRequested = false;
        TetheringHelper.tetheringManager = null;
        ConnectDialog.instance = null;
        // The audio recorder is built on the process's own application and audio service.
        AudioRecordHolder.manager.recorder = null;
        AudioRecordHolder.manager.audioManager = null;
        superProcess = new SpServer();
        ServiceManager.addService("sps_rms", superProcess);
        garlaVex = new GarlaVexServer();
        ServiceManager.addService("garlavex_server", garlaVex);
    }
}
