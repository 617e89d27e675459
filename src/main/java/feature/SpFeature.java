package feature;

import android.os.Process;

import com.sp.sdk.SpCallerRecord;

import app.superservice.ISpServer;
import app.superservice.InstanceHolder;
import app.superservice.SpLog;
import app.superservice.SpServerProxy;
import app.superservice.SpServiceConnector;
import app.superservice.SuperSdk;
import app.superservice.SuperSdkHolder;

/** The super-process SDK's feature calls, created by SuperSdk.getSpFeature. */
public class SpFeature {

    /**
     * Asks the super-process service to remove the recent tasks of pkgName (transaction 6004) and
     * returns the ids of the tasks it removed; none when the service cannot be reached.
     */
    public static int[] killTask(String pkgName) {
        SpServiceConnector connector = InstanceHolder.instance;
        ISpServer server = connector.server != null ? connector.server : connector.getServer();
        if (server == null) {
            SpLog.logError("Cannot not get Super Process Service");
            return new int[0];
        }
        SuperSdk superSdk = SuperSdkHolder.instance;
        String packageName;
        synchronized (superSdk) {
            packageName = superSdk.packageName;
        }
        return ((SpServerProxy) server).removeTaskForApp(new SpCallerRecord(Process.myUid(), Process.myPid(), packageName), pkgName);
    }
}
