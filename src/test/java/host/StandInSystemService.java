package host;

import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.IInterface;
import android.os.ServiceManager;
import android.view.DisplayInfo;
import android.view.InputEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A hidden system service of the phone that Robolectric's ServiceManager lacks: a binder whose local
 * interface answers from the given host object the methods it has, and every other call with nothing.
 */
public final class StandInSystemService {
    private StandInSystemService() {
    }

    public static void add(String name, String interfaceName, Object host) throws ClassNotFoundException {
        Class<?> type = Class.forName(interfaceName);
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) {
                return binder;
            }
            for (Method own : host.getClass().getMethods()) {
                if (own.getName().equals(method.getName()) && own.getParameterCount() == method.getParameterCount()) {
                    return own.invoke(host, args);
                }
            }
            Class<?> result = method.getReturnType();
            return result == boolean.class ? false : result.isPrimitive() && result != void.class ? 0 : null;
        });
        binder.attachInterface(service, interfaceName);
        ServiceManager.addService(name, binder);
    }

    /** The display service: the default display as Robolectric shows it. */
    public static class Display {
        public DisplayInfo getDisplayInfo(int displayId) {
            return DisplayManagerGlobal.getInstance().getDisplayInfo(displayId);
        }
    }

    /** The input service: keeps the events injected into it. */
    public static class Input {
        public final List<InputEvent> injected = new CopyOnWriteArrayList<>();

        public boolean injectInputEvent(InputEvent event, int mode) {
            return injected.add(event);
        }
    }

    /** The power service of a phone whose screen is on. */
    public static class Power {
        public boolean isInteractive() {
            return true;
        }
    }
}
