package host;

import android.os.ServiceManager;

import com.vivo.common.SpServer;
import com.vivo.services.garlavex.GarlaVexServer;

/** Registers the system-service stand-ins of stubs/ as the phone would hold them. */
public final class StandIns {
    public static SpServer superProcess;
    public static GarlaVexServer garlaVex;

    private StandIns() {
    }

    public static void register() {
        superProcess = new SpServer();
        ServiceManager.addService("sps_rms", superProcess);
        garlaVex = new GarlaVexServer();
        ServiceManager.addService("garlavex_server", garlaVex);
    }
}
