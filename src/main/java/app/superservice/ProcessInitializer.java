/*
 * Records the application context and package name on the owning SuperSdk, then marks the process
 * initialized. On the z path it reads every Application of the current process from a private
 * ActivityThread field through reflection and needs one whose package name equals a fixed string.
 * Without a match it returns 2 and leaves initialized false.
 */
package app.superservice;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public final class ProcessInitializer {
    public volatile boolean initialized;
    public final SuperSdk host;

    public ProcessInitializer(SuperSdk superSdk) {
        this.initialized = false;
        this.host = superSdk;
    }

    /**
     * Returns 0 on success and 2 when z is true and no match exists; context and packageName are
     * set on the host in both cases, before any check.
     */
    public final int init(boolean z, Application application) {
        SuperSdk superSdk = this.host;
        superSdk.context = application.getBaseContext();
        SuperSdk superSdk2 = this.host;
        superSdk2.packageName = superSdk2.context.getPackageName();
        if (z) {
            Application application2 = null;
            ArrayList arrayList = null;
            try {
                // A reflection failure is only logged; arrayList stays null, the search is skipped
                // and the method returns 2.
                Method declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread", new Class[0]);
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null, new Object[0]);
                Field declaredField = Class.forName("android.app.ActivityThread").getDeclaredField("mAllApplications");
                declaredField.setAccessible(true);
                arrayList = (ArrayList) declaredField.get(invoke);
            } catch (Throwable th) {
                SpLog.error("ProcessUtil", th);
            }
            // Look for the sps application among all applications of this process.
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (true) {
                    // Resetting to null on each pass means an exhausted list ends the loop with
                    // application2 null, not the last element seen.
                    application2 = null;
                    if (!it.hasNext()) {
                        break;
                    }
                    Application application3 = (Application) it.next();
                    if (application3.getPackageName().equals("com.vivo.sps")) {
                        application2 = application3;
                        break;
                    }
                }
            }
            if (application2 == null) {
                return 2;
            }
            SuperSdk superSdk3 = this.host;
            application2.getBaseContext();
            superSdk3.getClass();
        } else {
            SuperSdk superSdk4 = this.host;
            Context context = superSdk4.context;
            superSdk4.getClass();
        }
        // initialized is volatile, so other threads see true once this returns 0.
        this.initialized = true;
        return 0;
    }
}
