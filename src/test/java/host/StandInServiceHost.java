package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.util.HashMap;
import java.util.Map;

/**
 * The system's part for services in the start (Robolectric only records what is started or bound).
 * A service of the app that the app starts or binds is created once, on the main thread: onCreate,
 * then onStartCommand with each start intent; a bind hands onBind's binder to the connection with
 * the service's ComponentName. stopService, stopSelf with the latest start id and the last
 * unbindService end it (onUnbind, onDestroy) once it is neither started nor bound. A bind to another
 * package's service reaches only a stand-in given to provide(): this phone has no other, so the bind
 * fails.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class StandInServiceHost extends ShadowContextImpl {
    /** The app's running services, by component; touched on the main thread only. */
    private static final Map<ComponentName, Running> running = new HashMap<>();
    /** Other packages' services that this phone has: a stand-in's component and binder, by intent. */
    private static final Map<Intent.FilterComparison, Object[]> provided = new HashMap<>();

    private static final class Running {
        ServiceController<? extends Service> controller;
        boolean started;
        int lastStartId;
        final Map<ServiceConnection, Intent.FilterComparison> connections = new HashMap<>();
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
    }

    public static synchronized void provide(Intent intent, ComponentName component, IBinder binder) {
        provided.put(new Intent.FilterComparison(intent), new Object[]{component, binder});
    }

    private static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** The app's own service that the intent names, or null. */
    private static ComponentName resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        return component != null && component.getPackageName().equals(app.getPackageName()) ? component : null;
    }

    private static Running running(ComponentName component) {
        Running service = running.get(component);
        if (service == null) {
            service = new Running();
            try {
                service.controller = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class),
                        new Intent().setComponent(component)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no class " + component.getClassName(), e);
            }
            running.put(component, service);
        }
        return service;
    }

    /** Ends the service once nothing keeps it: not started, no connection. */
    private static void endIfUnused(ComponentName component, Running service) {
        if (!service.started && service.connections.isEmpty() && running.remove(component) != null) {
            for (Intent.FilterComparison bound : service.binders.keySet()) {
                service.controller.get().onUnbind(bound.getIntent());
            }
            service.controller.destroy();
        }
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        validateServiceIntent(intent);
        ComponentName component = resolve(intent);
        if (component != null) {
            Intent start = new Intent(intent);
            post(() -> {
                Running service = running(component);
                service.started = true;
                service.controller.withIntent(start).startCommand(0, ++service.lastStartId);
            });
        }
        return component;
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        validateServiceIntent(intent);
        ComponentName component = resolve(intent);
        post(() -> stop(component, -1));
        return component != null;
    }

    /** stopService (startId -1) or stopSelf(startId): only the latest start id stops the service. */
    private static void stop(ComponentName component, int startId) {
        Running service = running.get(component);
        if (service != null && (startId < 0 || startId == service.lastStartId)) {
            service.started = false;
            endIfUnused(component, service);
        }
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        validateServiceIntent(intent);
        ComponentName component = resolve(intent);
        Object[] standIn;
        synchronized (StandInServiceHost.class) {
            standIn = provided.get(new Intent.FilterComparison(intent));
        }
        if (standIn != null) {
            post(() -> connection.onServiceConnected((ComponentName) standIn[0], (IBinder) standIn[1]));
            return true;
        }
        if (component == null) {
            return false;
        }
        Intent.FilterComparison bind = new Intent.FilterComparison(new Intent(intent));
        post(() -> {
            Running service = running(component);
            service.connections.put(connection, bind);
            IBinder binder = service.binders.get(bind);
            if (!service.binders.containsKey(bind)) {
                binder = service.controller.get().onBind(bind.getIntent());
                service.binders.put(bind, binder);
            }
            if (binder != null) {
                connection.onServiceConnected(component, binder);
            } else {
                connection.onNullBinding(component);
            }
        });
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        post(() -> {
            for (Map.Entry<ComponentName, Running> service : running.entrySet()) {
                if (service.getValue().connections.remove(connection) != null) {
                    endIfUnused(service.getKey(), service.getValue());
                    return;
                }
            }
        });
    }

    /** stopSelf asks the system to stop the service, as stopService does. */
    @Implements(Service.class)
    public static class SelfStopping extends ShadowService {
        @RealObject
        private Service service;

        private ComponentName component() {
            return new ComponentName(service, service.getClass());
        }

        @Implementation
        protected void stopSelf() {
            super.stopSelf();
            ComponentName component = component();
            post(() -> stop(component, -1));
        }

        @Implementation
        protected void stopSelf(int startId) {
            super.stopSelf(startId);
            ComponentName component = component();
            post(() -> stop(component, startId));
        }
    }
}
