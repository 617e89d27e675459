package animation;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.view.Choreographer;

import com.sp.sdk.protect.SpProtectRecord;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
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
import app.compat.CompatWrapper;
import anim.handler.TypedMessageHandler;
import animation.keyframe.TypedKeyframeValue;
import model.RecordPair;
import scene.SceneEventObserver;
import kotlin.reflect.w_2;
import macs.DrbgParameters;
import entropy.DrbgFactory;
import entropy.EntropySource;
import drbg.DrbgGenerator;
import drbg.DrbgUtil;
import drbg.HashDrbgGenerator;
import drbg.HmacDrbgGenerator;

/**
 * Multi-purpose holder. The meaning of target, auxData and extraData depends on type and on which
 * constructor was used.
 */
public final class SpCompositeHelper implements DrbgFactory {
    public Object auxData;
    public Object extraData;
    public int type;
    public Object target;

    /**
     * Type 8 builds a map, a list and a handler on its own thread. Message 1 is then delivered
     * after 1000 ms.
     */
    public SpCompositeHelper(int type) {
        this.type = type;
        switch (type) {
            case 8:
                this.target = new HashMap();
                this.auxData = new ArrayList();
                HandlerThread handlerThread = new HandlerThread("sp_reregister");
                handlerThread.start();
                Handler typedMessageHandler = new TypedMessageHandler(this, handlerThread.getLooper(), 8);
                this.extraData = typedMessageHandler;
                // Clears any pending message 1 so only one delayed message is queued.
                typedMessageHandler.removeMessages(1);
                typedMessageHandler.sendEmptyMessageDelayed(1, 1000L);
                return;
            default:
                return;
        }
    }

    /**
     * Frame form used by AnimationHandler. auxData is this thread's Choreographer, which requires
     * a looper on the calling thread. extraData is the kind-0 callback posted each frame.
     */
    public SpCompositeHelper(CompatWrapper compatWrapper) {
        this.type = 0;
        this.type = 0;
        this.target = compatWrapper;
        this.auxData = Choreographer.getInstance();
        this.extraData = new ChoreographerFrameCallback(this, 0);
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
     * Type 3 builds parallel lists. Index i of target holds pair i's first animatable, and index i
     * of auxData holds its second. extraData keeps the source list.
     */
    public SpCompositeHelper(List list) {
        this.type = 3;
        this.extraData = list;
        this.target = new ArrayList(list.size());
        this.auxData = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            ((ArrayList) this.target).add(((RecordPair) list.get(i)).first.createAnimatable());
            TypedKeyframeValue typedKeyframeValue = ((RecordPair) list.get(i)).second;
            ((ArrayList) this.auxData).add(typedKeyframeValue.createAnimatable());
        }
    }

    /**
     * Registers by the observer's runtime type, and extra is read per type: a List for process
     * observers, an ArrayList for scene events. An unmatched type is logged and returns true.
     */
    public static boolean registerObserver(String name, IInterface observer, Object extra) {
        if (observer instanceof ActivityObserver) {
            SpServiceConnector connector = InstanceHolder.instance;
            // Reuses the connected server or binds one. Null gives false without a call.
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
                // A null events list makes toString throw here. The catch below then turns that
                // into false.
                SpLog.logDebug("doRegisterSceneEventObserver:" + name + ", observer" + sceneObserver + events.toString());
                return ((SpServerProxy) server).registerSceneEventObserver(name, events);
            } catch (Exception e) {
                SpLog.logException("registerProcessObserver failed!", e);
                return registered;
            }
        } else {
            SpLog.logError("Can not match Observer!");
            return true;
        }
    }

    /**
     * Null or empty input is ignored. A record already cached (by equals) is removed and re-added
     * at the end, so it is never held twice. Access is synchronized on the list.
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
     * Looks up the public method named by auxData with parameter types from extraData. When target
     * is set, the return type must be assignable to that class. Otherwise the result is null, and
     * it is also null when auxData is null or the method is missing.
     */
    public final Method findPublicMethod(Class cls) {
        Method method = null;
        if (this.auxData != null) {
            Method publicMethod = null;
            try {
                Method candidate = cls.getMethod((String) this.auxData, (Class[]) this.extraData);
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
                    if (((Class) this.target).isAssignableFrom(publicMethod.getReturnType())) {
                        method = publicMethod;
                    }
                }
            }
        }
        return method;
    }

    /**
     * An unsupported method raises an AssertionError. Exceptions thrown by the method itself
     * arrive wrapped in InvocationTargetException.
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
     * A missing method or an access failure is ignored. Runtime exceptions from the method are
     * rethrown unwrapped, and checked ones are wrapped in an AssertionError.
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

    @Override
    public final DrbgGenerator get(EntropySource entropySource) {
        switch (this.type) {
            case 1: {
                HmacDrbgGenerator hmacDrbgGenerator = new HmacDrbgGenerator();
                Hashtable hashtable = DrbgUtil.securityStrengths;
                org.spongycastle.crypto.d_2 mac = (org.spongycastle.crypto.d_2) this.target;
                DrbgParameters drbgParameters = (DrbgParameters) mac;
                String algorithm = drbgParameters.digest.c() + "/HMAC";
                // The name before the slash selects the digest's strength. Strengths below 256 are
                // rejected, and a name missing from the table fails on unboxing.
                if (256 > ((Integer) DrbgUtil.securityStrengths.get(algorithm.substring(0, algorithm.indexOf("/")))).intValue()) {
                    throw new IllegalArgumentException("Requested security strength is not supported by the derivation function");
                }
                if (entropySource.entropySize() < 256) {
                    throw new IllegalArgumentException("Not enough entropy for security strength required");
                }
                hmacDrbgGenerator.securityStrength = 256;
                hmacDrbgGenerator.entropySource = entropySource;
                hmacDrbgGenerator.mac = mac;
                byte[] entropy = entropySource.getEntropy();
                // At least (256 + 7) / 8 = 32 bytes of entropy are required.
                if (entropy.length < (hmacDrbgGenerator.securityStrength + 7) / 8) {
                    throw new IllegalStateException("Insufficient entropy provided by entropy source");
                }
                byte[] seedMaterial = w_2.p(entropy, (byte[]) this.auxData, (byte[]) this.extraData);
                int macSize = drbgParameters.macSize;
                hmacDrbgGenerator.key = new byte[macSize];
                byte[] value = new byte[macSize];
                hmacDrbgGenerator.value = value;
                // The key starts as zero bytes and the value as bytes of 1. With a 32-byte MAC
                // that gives 32 zeros and 32 ones.
                for (int i = 0; i < macSize; i++) {
                    value[i] = 1;
                }
                hmacDrbgGenerator.update(seedMaterial, (byte) 0);
                // The second update runs only when seed material exists.
                if (seedMaterial != null) {
                    hmacDrbgGenerator.update(seedMaterial, (byte) 1);
                }
                // The counter starts at 1 after instantiation.
                hmacDrbgGenerator.reseedCounter = 1L;
                return hmacDrbgGenerator;
            }
            default: {
                HashDrbgGenerator hashDrbgGenerator = new HashDrbgGenerator();
                Hashtable hashtable = DrbgUtil.securityStrengths;
                org.spongycastle.crypto.c_2 digest = (org.spongycastle.crypto.c_2) this.target;
                if (256 > ((Integer) hashtable.get(digest.c())).intValue()) {
                    throw new IllegalArgumentException("Requested security strength is not supported by the derivation function");
                }
                if (entropySource.entropySize() < 256) {
                    throw new IllegalArgumentException("Not enough entropy for security strength required");
                }
                hashDrbgGenerator.digest = digest;
                hashDrbgGenerator.entropySource = entropySource;
                hashDrbgGenerator.securityStrength = 256;
                // The seed length comes from a table keyed by digest name. A name missing from it
                // fails on unboxing.
                int seedLength = (Integer) HashDrbgGenerator.seedLengths.get(digest.c());
                hashDrbgGenerator.seedLength = seedLength;
                byte[] entropy = hashDrbgGenerator.entropySource.getEntropy();
                if (entropy.length < (hashDrbgGenerator.securityStrength + 7) / 8) {
                    throw new IllegalStateException("Insufficient entropy provided by entropy source");
                }
                byte[] seed = DrbgUtil.hashDf(digest, w_2.p(entropy, (byte[]) this.auxData, (byte[]) this.extraData), seedLength);
                hashDrbgGenerator.value = seed;
                // The leading byte stays 0 before the copied seed. For example, a 55-byte seed
                // gives 56 bytes, from which the constant is derived.
                byte[] prefixed = new byte[seed.length + 1];
                System.arraycopy(seed, 0, prefixed, 1, seed.length);
                hashDrbgGenerator.constant = DrbgUtil.hashDf(digest, prefixed, seedLength);
                hashDrbgGenerator.reseedCounter = 1L;
                return hashDrbgGenerator;
            }
        }
    }
}
