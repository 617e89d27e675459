package app.cast.tracker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.FileExtension;
import com.torviria.core.utils.q_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.renmevex.cast.common.ExtensionMap;
import com.vivo.renmevex.xfc.core.BaseWindow;
import com.vivo.renmevex.xfc.floatball.BallWindow;
import com.vivo.renmevex.xfc.floatball.CloseWindow;
import com.vivo.identifier.IdentifierManager;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import asn1.Asn1Key;
import asn1.Asn1Sequence;
import asn1.Asn1Tagged;
import asn1.Asn1Value;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import request.Entry;

import app.tracking.CastTracker;

import utils.Closer;
import utils.Trace;

import touch.TouchHandler;

import windows.WindowType;
import windows.WindowUtils;

import provider.IdentifierProvider;

import com.vivo.renmevex.cast.source.encode.EncodeManager;

/**
 * Each constructor and method gives primary and secondary a different type, and every method casts
 * them back, so an instance only works with the methods matching how it was built; any other call
 * fails with ClassCastException.
 */
public final class CastHelper implements TouchHandler, IIdentifier, IdentifierProvider {
    public Object primary;
    public Object secondary;

    public CastHelper(Object first, Object second) {
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Looks up the public no-argument isInteractive method once so later calls can invoke it
     * reflectively; its absence is an AssertionError, not a checked failure.
     */
    public CastHelper(IInterface iInterface) {
        this.primary = iInterface;
        try {
            this.secondary = iInterface.getClass().getMethod("isInteractive", new Class[0]);
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The order is reversed on purpose: the second argument becomes primary and the first becomes
     * secondary.
     */
    public CastHelper(BigInteger bigInteger, BigInteger bigInteger2) {
        this.secondary = bigInteger;
        this.primary = bigInteger2;
    }

    public static String readErrorBody(HttpURLConnection conn) {
        try {
            // Reading the response code first makes the connection send the request and read the
            // response, so the error stream is available below.
            conn.getResponseCode();
            BufferedReader errorStreamReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            StringBuilder response = new StringBuilder();
            try {
                String line;
                while ((line = errorStreamReader.readLine()) != null) {
                    response.append(line);
                    // Every line, including the last, ends with a newline.
                    response.append('\n');
                }
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    errorStreamReader.close();
                } catch (Exception e) {
                }
            }
            return response.toString();
        } catch (Throwable th) {
            // Any failure, including checked IOException, leaves this method unchecked.
            throw sneakyThrow(th);
        }
    }

    public static volatile CastHelper instance;

    public static CastHelper getInstance() {
        // Double-checked locking; it relies on instance being volatile so other threads never see
        // a half-built helper.
        if (instance == null) {
            synchronized (CastHelper.class) {
                if (instance == null) {
                    CastHelper c = new CastHelper();
                    // ServiceManager is a hidden class, so it is resolved reflectively
                    try {
                        c.primary = Class.forName("android.os.ServiceManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Published even when the lookup failed, so primary can stay null;
                    // getSpsBinder then logs and returns null.
                    instance = c;
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatchTouchDown(BaseWindow window, MotionEvent event) {
        EncodeManager manager = (EncodeManager) primary;
        // The close window is created on the first touch-down and kept on the manager; later
        // touch-downs reuse it.
        if (manager.closeWindow == null) {
            CloseWindow closeWindow = new CloseWindow(((Context) secondary).getApplicationContext());
            manager.closeWindow = closeWindow;
            closeWindow.setTouchRangeListener(new CacheManager(manager, 25));
            WindowUtils.addView((Context) secondary, (CloseWindow) manager.closeWindow, WindowType.FLOAT);
            ((CloseWindow) manager.closeWindow).getDragCloseView().setVisible(true, false, null);
        }
        ((CloseWindow) manager.closeWindow).handleTouch(event);
    }

    @Override
    public void dispatchTouchUp(BaseWindow window, MotionEvent event) {
        EncodeManager manager = (EncodeManager) primary;
        try {
            // True resets the ball's drag state and cancels its pending message 1000; false stops
            // the running state instead.
            if (((CloseWindow) manager.closeWindow).handleTouch(event)) {
                BallWindow ballWindow = (BallWindow) manager.ballWindow;
                ballWindow.dragging.set(false);
                ballWindow.dragTracker.reset();
                ballWindow.handler.removeMessages(1000);
            } else {
                EncodeManager.setRunning(manager, false);
            }
        } catch (Exception e) {
        }
    }

    public void enqueueRequest(String key, Asn1Key keyValue) {
        Asn1Value value = ((ExtensionMap) secondary).createValue(key, keyValue);
        Vector<Object> queue = (Vector<Object>) primary;
        Entry state = new Entry();
        CacheManager contents = new CacheManager(17);
        contents.add(keyValue);
        contents.add(value);
        // Wraps the sequence [keyValue, value] in context tag 0 before queueing it.
        Asn1Tagged tagged = new Asn1Tagged(new Asn1Sequence(contents), 0);
        tagged.tagValue = -1;
        state.result = tagged;
        queue.addElement(state);
    }

    public IBinder getSpsBinder() {
        try {
            Class serviceManager = (Class) primary;
            if (null == serviceManager) {
                Log.e("ServiceManagerDelegate", "mCheckService but ServiceManager class is null");
                return null;
            }
            // The checkService method is resolved once and cached in secondary for later calls.
            if (secondary == null) {
                secondary = serviceManager.getMethod("checkService", String.class);
                ((Method) secondary).setAccessible(true);
            }
            // Static method, so the receiver is null.
            IBinder service = (IBinder) ((Method) secondary).invoke(null, "sps_rms");
            Log.i("ServiceManagerDelegate", "mCheckService : sps_rms=" + service);
            return service;
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public LottieResult fetchResult() throws IOException {
        Trace.checkpoint();
        String url = (String) secondary;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        try {
            conn.connect();
            // Any error stream, or any status other than 200 (including other 2xx codes), is
            // reported as a failed result with the error body.
            if (conn.getErrorStream() != null || conn.getResponseCode() != 200) {
                String error = readErrorBody(conn);
                return new LottieResult(new IllegalArgumentException("Unable to fetch " + url + ". Failed with "
                        + conn.getResponseCode() + "\n" + error));
            }
            LottieResult result = parseResponse(conn);
            Trace.checkpoint();
            return result;
        } catch (Exception e) {
            return new LottieResult(e);
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public String getAaid() {
        return null;
    }

    @Override
    public String getAsid() {
        return null;
    }

    @Override
    public String getDid() {
        return null;
    }

    @Override
    public String getEmmcid() {
        return null;
    }

    @Override
    public String getGaid() {
        return null;
    }

    @Override
    public String getGuid() {
        return ((CastTracker) primary).tag;
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public String getSN() {
        return null;
    }

    @Override
    public String getVaid() {
        try {
            return IdentifierManager.getVAID((Context) secondary);
        } catch (Exception e) {
            CastLog.e("CastTrackerUtil", "vaid error", e);
            // Failure yields an empty string, while the other unsupported identifiers return null.
            return "";
        }
    }

    public LottieResult parseResponse(HttpURLConnection conn) throws IOException {
        String contentType = conn.getContentType();
        if (contentType == null) {
            // A missing content type is treated as JSON; zip is detected by substring, so
            // parameters after the type still match.
            contentType = "application/json";
        }
        boolean isZip = contentType.contains("application/zip");
        LottieResult result;
        FileExtension extension;
        CacheManager manager = (CacheManager) primary;
        String url = (String) secondary;
        if (isZip) {
            Trace.checkpoint();
            extension = FileExtension.ZIP;
            if (manager == null) {
                ZipInputStream inputStream = new ZipInputStream(conn.getInputStream());
                try {
                    result = LottieCompositionFactory.fromZipStreamSync(inputStream, null);
                } finally {
                    Closer.closeQuietly(inputStream);
                }
            } else {
                // With a cache manager, the body is first written to a cache file keyed by url and
                // parsed from that file.
                File file = manager.writeFile(url, conn.getInputStream(), extension);
                ZipInputStream inputStream = new ZipInputStream(new FileInputStream(file));
                try {
                    result = LottieCompositionFactory.fromZipStreamSync(inputStream, url);
                } finally {
                    Closer.closeQuietly(inputStream);
                }
            }
        } else {
            Trace.checkpoint();
            extension = FileExtension.JSON;
            if (manager == null) {
                result = LottieCompositionFactory.fromJsonInputStreamSync(conn.getInputStream(), null);
            } else {
                File file = manager.writeFile(url, conn.getInputStream(), extension);
                FileInputStream fis = new FileInputStream(new File(file.getAbsolutePath()));
                result = LottieCompositionFactory.fromJsonInputStreamSync(fis, url);
            }
        }
        // The cache file is only promoted after a successful parse; a failed parse leaves it under
        // its temporary name.
        if (manager == null || result.getValue() == null) {
            return result;
        }
        // Promote the temporary cache file to its final name
        String cacheFileName = CacheManager.getFileName(url, extension, true);
        File output = new File(manager.getCacheDir(), cacheFileName);
        // replace strips every ".temp" in the full path, not just the suffix.
        String path = output.getAbsolutePath().replace(".temp", "");
        File file = new File(path);
        boolean renamed = output.renameTo(file);
        file.toString();
        Trace.checkpoint();
        // A failed rename only logs a warning; the parsed result is still returned.
        if (!renamed) {
            Trace.warn("Unable to rename cache file " + output.getAbsolutePath() + " to " + file.getAbsolutePath() + ".");
        }
        return result;
    }

    @Override
    public void setTranslucent(boolean isTranslucent) {
        VToolbar toolbar = (VToolbar) primary;
        Drawable drawable = (Drawable) secondary;
        toolbar.j("setBackground", drawable);
        toolbar.P0 = isTranslucent;
        // Opaque mode uses the stored drawable; translucent mode uses a fully transparent colour
        // and takes the divider alpha from the blur parameters.
        if (!isTranslucent) {
            q_2.n(drawable, VToolbar.d(toolbar));
            VToolbar.e(toolbar, drawable);
        } else {
            VToolbar.e(toolbar, new ColorDrawable(0));
            toolbar.setTitleDividerAlpha(toolbar.getBlurParams().c);
        }
    }

    public CastHelper() {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a checked exception propagates undeclared; the
        // return type only lets callers write "throw sneakyThrow(...)", and the method never
        // returns.
        throw (T) thrown;
    }
}
