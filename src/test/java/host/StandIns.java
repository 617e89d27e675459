package host;

import android.os.ServiceManager;

import app.superservice.InstanceHolder;
import app.superservice.SuperSdkHolder;

import com.vivo.common.SpServer;
import com.vivo.services.garlavex.GarlaVexServer;

import org.robolectric.shadows.ShadowProcess;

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
        superProcess = new SpServer();
        ServiceManager.addService("sps_rms", superProcess);
        garlaVex = new GarlaVexServer();
        ServiceManager.addService("garlavex_server", garlaVex);
    }
}
