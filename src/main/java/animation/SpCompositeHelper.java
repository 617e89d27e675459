/*
 * Small general-purpose holder whose three Object fields take roles set by its type and
 * constructor. The type-8 constructor creates a record list, which addProtectRecords updates under
 * a lock, and starts a background handler thread whose first message arrives after one second. The
 * reflective helpers read auxData as a method name, extraData as parameter types and target as a
 * required return type. findPublicMethod resolves the method, and invokeMethod and
 * invokeMethodQuietly call it with different failure handling. registerObserver statically
 * dispatches four observer kinds to the remote service, and get builds a DRBG from the stored
 * fields.
 */
package animation;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;

import com.sp.sdk.protect.SpProtectRecord;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ipc.aidl.ActivityObserver;
import app.ipc.aidl.MiscObserver;
import app.ipc.aidl.ProcessObserver;
import app.superservice.ISpServer;
import app.superservice.InstanceHolder;
import app.superservice.SpLog;
import app.superservice.SpServerProxy;
import app.superservice.SpServiceConnector;
import scene.SceneEventObserver;

import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.Mac;
import org.spongycastle.crypto.prng.EntropySource;
import org.spongycastle.crypto.prng.drbg.HMacSP800DRBG;
import org.spongycastle.crypto.prng.drbg.HashSP800DRBG;
import org.spongycastle.crypto.prng.drbg.SP80090DRBG;

/**
 * Multi-purpose holder. The meaning of target, auxData and extraData depends on type and on which
 * constructor was used. The frame form (type 0) and the list form (type 3) copied spring and
 * Lottie internals; they stand, left out of the build, in animation/AnimationFrameCallback and
 * animation/keyframe/PairedAnimations. The DRBG instantiation once inlined into get stands, left
 * out, in drbg/SpDrbgFactory.
 */
public final class SpCompositeHelper {
    public Object auxData;
    public Object extraData;
    public int type;
    public Object target;

    /**
     * Only type 8 sets up state here; any other type leaves target, auxData and extraData null.
     */
    public SpCompositeHelper(int type) {
        this.type = type;
        switch (type) {
            case 8:
                this.target = new HashMap();
                this.auxData = new ArrayList();
                // The thread must be started before getLooper, because HandlerThread.getLooper
                // returns null for a thread that is not alive.
                HandlerThread handlerThread = new HandlerThread("sp_reregister");
                handlerThread.start();
                Handler typedMessageHandler = new SpReregisterHandler(this, handlerThread.getLooper());
                this.extraData = typedMessageHandler;
                // Removing any pending message 1 before scheduling keeps at most one copy queued,
                // delivered 1000 ms later.
                typedMessageHandler.removeMessages(1);
                typedMessageHandler.sendEmptyMessageDelayed(1, 1000L);
                return;
            default:
                return;
        }
    }

    public SpCompositeHelper(Object obj, int type) {
        this.type = type;
        this.auxData = null;
        this.extraData = null;
        this.target = obj;
    }

    public SpCompositeHelper(Object obj, Serializable serializable, Object obj2, int type) {
        this.type = type;
        this.target = obj;
        this.auxData = serializable;
        this.extraData = obj2;
    }

    /**
     * Each observer kind takes the cached server from the connector, or asks getServer when none
     * is cached. A missing server is logged and returns false, and any exception from the remote
     * call is logged and also returns false. ActivityObserver sends only the name. ProcessObserver
     * and SceneEventObserver cast extra to a list of processes or events, and MiscObserver passes
     * the observer itself.
     */
    public static boolean registerObserver(String name, IInterface observer, Object extra) {
        if (observer instanceof ActivityObserver) {
            SpServiceConnector connector = InstanceHolder.instance;
            ISpServer server = connector.server != null ? connector.server : connector.getServer();
            if (server == null) {
                SpLog.logError("Cannot not get Super Process Service");
                return false;
            }
            boolean registered = false;
            try {
                return ((SpServerProxy) server).registerActivityObserver(name);
            } catch (Exception e) {
                SpLog.logException("registerActivityObserver failed!", e);
                return registered;
            }
        } else if (observer instanceof ProcessObserver) {
            List processes = (List) extra;
            SpServiceConnector connector = InstanceHolder.instance;
            ISpServer server = connector.server != null ? connector.server : connector.getServer();
            if (server == null) {
                SpLog.logError("Cannot not get Super Process Service");
                return false;
            }
            boolean registered = false;
            try {
                return ((SpServerProxy) server).registerProcessObserver(name, processes);
            } catch (Exception e) {
                SpLog.logException("registerProcessObserver failed!", e);
                return registered;
            }
        } else if (observer instanceof MiscObserver) {
            SpServiceConnector connector = InstanceHolder.instance;
            ISpServer server = connector.server != null ? connector.server : connector.getServer();
            if (server == null) {
                SpLog.logError("Cannot not get Super Process Service");
                return false;
            }
            boolean registered = false;
            try {
                return ((SpServerProxy) server).registerMiscObserver(name, (MiscObserver) observer);
            } catch (Exception e) {
                SpLog.logException("doRregisterMiscObserver failed!", e);
                return registered;
            }
        } else if (observer instanceof SceneEventObserver) {
            SceneEventObserver sceneObserver = (SceneEventObserver) observer;
            ArrayList events = (ArrayList) extra;
            SpServiceConnector connector = InstanceHolder.instance;
            ISpServer server = connector.server != null ? connector.server : connector.getServer();
            if (server == null) {
                SpLog.logError("Cannot not get Super Process Service");
                return false;
            }
            boolean registered = false;
            try {
                // If extra is null, events.toString throws NullPointerException inside the try,
                // which is logged and returns false.
                SpLog.logDebug("doRegisterSceneEventObserver:" + name + ", observer" + sceneObserver + events.toString());
                return ((SpServerProxy) server).registerSceneEventObserver(name, events);
            } catch (Exception e) {
                SpLog.logException("registerProcessObserver failed!", e);
                return registered;
            }
        } else {
            // An observer matching none of the four kinds is logged and reported as true without
            // contacting the server.
            SpLog.logError("Can not match Observer!");
            return true;
        }
    }

    /**
     * auxData must be the list made by the type-8 constructor; with null auxData, the synchronized
     * block throws NullPointerException. A null or empty input is ignored. Each record already
     * present, by equals, is removed and appended again, so it moves to the end and appears once:
     * [A, B] plus [A, C] gives [B, A, C].
     */
    public final void addProtectRecords(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            synchronized (this.auxData) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SpProtectRecord spProtectRecord = (SpProtectRecord) it.next();
                    if (((ArrayList) this.auxData).contains(spProtectRecord)) {
                        ((ArrayList) this.auxData).remove(spProtectRecord);
                    }
                    ((ArrayList) this.auxData).add(spProtectRecord);
                }
            }
        }
    }

    /**
     * Looks up a method on cls named by auxData, with the parameter types in extraData. Null
     * auxData, no such method, or a return type target cannot accept all give null.
     */
    public final Method findPublicMethod(Class cls) {
        Method method = null;
        if (this.auxData != null) {
            Method publicMethod = null;
            try {
                Method candidate = cls.getMethod((String) this.auxData, (Class[]) this.extraData);
                // Bit 1 is Modifier.PUBLIC, so only public methods are kept.
                if ((candidate.getModifiers() & 1) != 0) {
                    publicMethod = candidate;
                }
            } catch (NoSuchMethodException e) {
                // no such method: result stays null
            }
            method = publicMethod;
            if (publicMethod != null) {
                method = publicMethod;
                if (this.target != null) {
                    method = null;
                    // When target is set, it is a Class the return type must be assignable to.
                    // With CharSequence.class, a method returning String passes and one returning
                    // int is rejected.
                    if (((Class) this.target).isAssignableFrom(publicMethod.getReturnType())) {
                        method = publicMethod;
                    }
                }
            }
        }
        return method;
    }

    /**
     * An unresolvable method is treated as a programming error and raises AssertionError naming
     * the method and object. An exception thrown by the method itself reaches the caller as
     * InvocationTargetException.
     */
    public final Object invokeMethod(Object obj, Object... objArr) throws InvocationTargetException {
        Method publicMethod = findPublicMethod(obj.getClass());
        if (publicMethod == null) {
            throw new AssertionError("Method " + (String) this.auxData + " not supported for object " + obj);
        }
        try {
            return publicMethod.invoke(obj, objArr);
        } catch (IllegalAccessException e) {
            AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + publicMethod);
            assertionError.initCause(e);
            throw assertionError;
        }
    }

    /**
     * The return value is discarded. A missing method or an IllegalAccessException is silently
     * ignored. A RuntimeException thrown by the method is rethrown unchanged, and anything else it
     * throws is wrapped in an AssertionError with that cause.
     */
    public final void invokeMethodQuietly(Object obj, Object... objArr) {
        try {
            Method publicMethod = findPublicMethod(obj.getClass());
            if (publicMethod != null) {
                try {
                    publicMethod.invoke(obj, objArr);
                } catch (IllegalAccessException e) {
                }
            }
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw ((RuntimeException) targetException);
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        }
    }

    /**
     * A deterministic random bit generator of security strength 256 over the entropy source: type
     * 1 uses target as the HMAC, any other type uses it as the digest. auxData is the nonce and
     * extraData the personalization string.
     */
    public final SP80090DRBG get(EntropySource entropySource) {
        // type must match what target holds. Type 1 with a non-Mac target, or any other type with
        // a non-Digest target, fails its cast with ClassCastException.
        switch (this.type) {
            case 1:
                return new HMacSP800DRBG((Mac) this.target, 256, entropySource, (byte[]) this.extraData, (byte[]) this.auxData);
            default:
                return new HashSP800DRBG((Digest) this.target, 256, entropySource, (byte[]) this.extraData, (byte[]) this.auxData);
        }
    }
}
