package host;

import android.os.ServiceManager;

import com.vivo.common.SpServer;
import com.vivo.services.garlavex.GarlaVexServer;

import org.robolectric.shadows.ShadowProcess;

/**
 * Plays the phone for the app: registers the system-service stand-ins of stubs/ and gives the app
 * a process id of its own (the JVM's /proc entry would name java, not the app's process).
 */
public final class StandIns {
    public static SpServer superProcess;
    public static GarlaVexServer garlaVex;

    private StandIns() {
    }

    public static void register() {
        ShadowProcess.setPid(999_999_999);
        superProcess = new SpServer();
        ServiceManager.addService("sps_rms", superProcess);
        garlaVex = new GarlaVexServer();
        ServiceManager.addService("garlavex_server", garlaVex);
    }
}
