/*
 * Bundles many unrelated callback interfaces in one class, with kind choosing behaviour where it
 * matters. Kind 9 acts as a consumer that discards values, other kinds route values to
 * RxJavaPlugins as errors, and kind 2 also resets the observer's connection on a status callback.
 * Alongside these, the static dpToPx converts with a cached, reflectively read display density,
 * and reportUsage sends a usage event when tracking is on. lookup resolves hosts for OkHttp and
 * returns an empty list on failure. The shared instance field is filled lazily by WindowSizeInfo.
 */
package app.layout2;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.res.Resources;

import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.Task;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.sdk.vivocastsdk.bean.ApiError;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


import okhttp3.Dns;

import org.json.JSONException;
import org.json.JSONObject;

import app.connect.dialog.StatusCallback;
import com.airbnb.lottie.value.Keyframe;

import crypto.DnsResolver;
import io.reactivex.functions.Consumer;
import scale.ScaleProvider;
import app.tracking.CastTracker;
import app.tracking.TrackerHolder;

public final class CastEventHub implements StatusCallback, ApiListener, Dns, DnsResolver, ScaleProvider, Consumer, OnCompleteListener {
    /**
     * Reflection handles are cached across calls once found, so only the first successful lookup
     * pays for Class.forName and getMethod.
     */
    public static Method windowManagerServiceMethod;
    public static Class windowManagerGlobalClass;
    public static Method densityMethod;
    /**
     * -1 means no density has been read; a failed read stores -1 again, so the reflective read is
     * retried on the next call.
     */
    public static int displayDensityCache = -1;
    public static volatile CastEventHub instance;
    public final int kind;

    public CastEventHub(int kind) {
        this.kind = kind;
    }

    private void discardResult(Object result) {
    }

    /** Converts dp to px using the device's initial display density when it can be read. */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (displayDensityCache == -1) {
            int i = -1;
            try {
                if (windowManagerGlobalClass == null) {
                    windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
                }
                if (windowManagerServiceMethod == null) {
                    windowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService", new Class[0]);
                }
                windowManagerServiceMethod.setAccessible(true);
                Object invoke = windowManagerServiceMethod.invoke(windowManagerGlobalClass, new Object[0]);
                if (densityMethod == null) {
                    // Asks the window manager service for the initial density of display 0.
                    densityMethod = invoke.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
                }
                densityMethod.setAccessible(true);
                i = ((Integer) densityMethod.invoke(invoke, 0)).intValue();
                CastCommonUtils.logResponsiveDebug("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + i + ", density : " + Resources.getSystem().getDisplayMetrics().density);
            } catch (Throwable th) {
                CastCommonUtils.logResponsiveDebug("GridSystemFactory", "getDefaultDisplayDensity error , " + th.getMessage());
            }
            displayDensityCache = i;
        }
        int cachedDensity = displayDensityCache;
        // Below 160 the cached value is ignored and the current density is used. Example: an
        // initial density of 480 gives 480 / 160 = 3.0, so 8 dp becomes round(24.0) = 24 px.
        return Math.round((cachedDensity != -1 && cachedDensity >= 160.0f ? cachedDensity / 160.0f : density) * dp);
    }

    private void discardError(ApiError apiError) {
    }

    private void discardCallError(ApiError apiError) {
    }

    private void discardSdkError(ApiError apiError) {
    }

    public static void reportUsage(int connections) {
        // Nothing is sent unless the user experience plan flag in TrackerHolder is on; the event
        // carries the current time in ms and the count, both as strings.
        if (!TrackerHolder.INSTANCE.enabled) {
            CastLog.e("CastTrackerUtil", "not open user experience plan!");
            return;
        }
        HashMap map = new HashMap();
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("count", String.valueOf(connections));
        CastTracker.reportEvent("A831|10007", map);
    }

    /**
     * Raises UnknownHostException for a null host or for a NullPointerException from InetAddress,
     * but catches it here and returns an empty list, so callers see no addresses instead of an
     * exception.
     */
    @Override
    public final List lookup(String host) {
        try {
            if (host == null) {
                throw new UnknownHostException("hostname == null");
            }
            try {
                return Arrays.asList(InetAddress.getAllByName(host));
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(host));
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (UnknownHostException e) {
            e.getMessage();
            return new ArrayList<>();
        }
    }

    /**
     * Kind 9 ignores the value; any other kind expects a Throwable, and a non-Throwable value
     * fails the cast with ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 9:
                return;
            default:
                RxJavaPlugins.onError(new OnErrorNotImplementedException((Throwable) obj));
                return;
        }
    }

    @Override
    public final boolean isChangedAt(float progress) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public final Keyframe currentFrame() {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Parameters for the PSS signature scheme; NoSuchAlgorithmException reaches the caller if no
     * provider offers it.
     */
    @Override
    public final AlgorithmParameters createAlgorithmParameters() throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance("PSS");
    }

    @Override
    public final boolean isCachedAt(float progress) {
        return false;
    }

    @Override
    public final MessageDigest createMessageDigest(String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    @Override
    public final float getEndValue() {
        return 1.0f;
    }

    @Override
    public final float getStartValue() {
        return 0.0f;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final Signature createSignature(String algorithm) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithm);
    }

    @Override
    public final void onCallError(ApiError apiError) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onComplete(Task task) {
        // A failed task, e.g. when the connect service cannot be reached, has no result to read.
        if (!task.isSuccessful()) {
            return;
        }
        try {
            // Keys are read with get, so a missing deviceName or deviceId throws JSONException,
            // caught below; if only deviceId is missing, deviceName has already been updated.
            JSONObject jSONObject = new JSONObject((String) task.getResult());
            int i = MibeRaObserver.connectType;
            String result = (String) task.getResult();
            MibeRaApplication.instance.deviceName = (String) jSONObject.get("deviceName");
            MibeRaApplication.instance.deviceId = (String) jSONObject.get("deviceId");
            String deviceName = MibeRaApplication.instance.deviceName;
            String deviceId = MibeRaApplication.instance.deviceId;
        } catch (JSONException e) {
            int i2 = MibeRaObserver.connectType;
            e.getMessage();
        }
    }

    /**
     * Both flags are ignored: every kind marks connectState as -1, and kind 2 also resets the live
     * observer's connection when one exists.
     */
    @Override
    public final void onStatus(boolean connected, boolean authorized) {
        switch (this.kind) {
            case 2:
                MibeRaObserver.connectState = -1;
                if (MibeRaObserver.instance != null) {
                    MibeRaObserver.instance.resetConnection(false);
                    return;
                }
                return;
            default:
                MibeRaObserver.connectState = -1;
                return;
        }
    }

    /**
     * Kind 9 names itself EmptyConsumer, matching its accept, which drops every value.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 9:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
