package usage;

import java.util.ArrayList;

import app.compat.DeviceHelper;

public abstract class AppUsageStore {
    /** The usage store of the process: its data is the list of app usage entries counted while casting. */
    public static final DeviceHelper instance;

    static {
        DeviceHelper store = new DeviceHelper();
        store.data = new ArrayList();
        instance = store;
    }
}
