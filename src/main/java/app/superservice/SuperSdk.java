/*
 * Process-wide SDK entry point reached through getInstance. Loading the class reads a device model
 * system property once through reflection, with "UNKNOWN" as the fallback. Construction checks
 * whether the current process name equals a fixed string and sets the shared isHighVersion flag
 * from a version string obtained through CompatWrapper. ProcessInitializer later fills in context
 * and packageName; getSpServer and getSpFeature return null until that context exists, then hand
 * out lazily built instances stored on SpLog.
 */
package app.superservice;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import app.compat.CompatWrapper;
import app.compat.DeviceHelper;
import feature.SpFeature;
import observer.ProcessObserverRegistrar;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SuperSdk {
    public static final String deviceModel;
    public static boolean isHighVersion;
    public Context context;
    public final ProcessInitializer initializer;
    public final boolean isSpsProcess;
    public String packageName;
    public final SparseArray processCache;

    // Reads the device model from android.os.SystemProperties via reflection.
    static {
        // Double-checked creation under the DeviceHelper class lock; if SystemProperties is
        // missing, propertiesClass stays null but the helper is still published.
        if (DeviceHelper.instance == null) {
            synchronized (DeviceHelper.class) {
                if (DeviceHelper.instance == null) {
                    DeviceHelper created = new DeviceHelper();
                    try {
                        created.propertiesClass = Class.forName("android.os.SystemProperties");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    DeviceHelper.instance = created;
                }
            }
        }
        DeviceHelper deviceHelper = DeviceHelper.instance;
        String model = "UNKNOWN";
        deviceHelper.getClass();
        try {
            Class propertiesClass = (Class) deviceHelper.propertiesClass;
            if (propertiesClass != null) {
                // get(String, String) is looked up once and cached on the helper.
                if ((Method) deviceHelper.getterMethod == null) {
                    AccessibleObject method = propertiesClass.getMethod("get", String.class, String.class);
                    deviceHelper.getterMethod = method;
                    method.setAccessible(true);
                }
                // The second argument is the value returned when the property is unset, matching
                // the local fallback; reflection failures below also leave "UNKNOWN".
                model = (String) ((Method) deviceHelper.getterMethod).invoke(null, "ro.vivo.product.model", "UNKNOWN");
            } else {
                Log.e("SystemPropertiesDelegate", "get but SystemProperties class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        deviceModel = model;
    }

    public SuperSdk() {
        this.initializer = new ProcessInitializer(this);
        this.processCache = new SparseArray();
        String str = null;
        try {
            // ActivityThread is loaded without being initialized; any failure is logged and leaves
            // the process name null.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            str = null;
            if (invoke instanceof String) {
                str = (String) invoke;
            }
        } catch (Throwable th) {
            SpLog.error("ProcessUtil", th);
        }
        // With the constant on the left, a null process name yields false instead of throwing.
        this.isSpsProcess = "com.vivo.sps".equals(str);
        StringBuilder sb = new StringBuilder("SuperSdk, curretnProcessName:");
        sb.append(str);
        SpLog.debug(sb.toString());
        CompatWrapper compatWrapper;
        synchronized (CompatWrapper.class) {
            if (CompatWrapper.sInstance == null) {
                CompatWrapper.sInstance = new CompatWrapper(0);
            }
            compatWrapper = CompatWrapper.sInstance;
        }
        String versionString = null;
        // mTmp holds a reflected static no-arg method; when it is absent or the call fails,
        // versionString stays null.
        Method versionMethod = (Method) compatWrapper.mTmp;
        if (versionMethod != null) {
            try {
                Object version = versionMethod.invoke(null, new Object[0]);
                if (version != null) {
                    versionString = (String) version;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.d("FtBuild", "Invoke failed!", e);
            }
        }
        boolean z = false;
        // No version means false. Otherwise "13.0" parses to 13.0 > 12.0, giving true, and "12.0"
        // gives false; a non-numeric string throws NumberFormatException out of the constructor.
        if (versionString != null) {
            z = false;
            if (Float.parseFloat(versionString) > 12.0f) {
                z = true;
            }
        }
        // isHighVersion is static, so each construction overwrites it for the whole process.
        isHighVersion = z;
    }

    public static SuperSdk getInstance() {
        return SuperSdkHolder.instance;
    }

    /**
     * Returns null until a context is set. Otherwise it creates the registrar reflectively under
     * the SpLog class lock on first use; if instantiation fails, the error is printed, null is
     * returned and a later call tries again.
     */
    public final ProcessObserverRegistrar getSpServer() {
        if (this.context == null) {
            return null;
        }
        ProcessObserverRegistrar registrar;
        synchronized (SpLog.class) {
            if (SpLog.observerRegistrar == null) {
                try {
                    SpLog.observerRegistrar = ProcessObserverRegistrar.class.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
            registrar = (ProcessObserverRegistrar) SpLog.observerRegistrar;
        }
        return registrar;
    }

    /**
     * Same lazy pattern as getSpServer, for the shared SpFeature.
     */
    public final SpFeature getSpFeature() {
        if (this.context == null) {
            return null;
        }
        SpFeature feature;
        synchronized (SpLog.class) {
            if (SpLog.spFeature == null) {
                try {
                    SpLog.spFeature = SpFeature.class.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
            feature = (SpFeature) SpLog.spFeature;
        }
        return feature;
    }
}
