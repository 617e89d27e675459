/*
 * Packs several unrelated jobs into one class through two untyped slots, delegate and handle,
 * whose meaning is set by whichever constructor or setup code filled them. In the network role,
 * handle holds a URL string and delegate an optional cache helper: skipTags opens a GET request,
 * parseResponse turns a zip or JSON body into a LottieResult, possibly through a cache file
 * renamed after success, and readErrorBody collects error text. Other roles read the same slots as
 * a service-manager class and cached Method, a toolbar and drawable, a click drawable and Context,
 * or a tracker and Context. Methods that read the slots cast them without a type check, so calling
 * one on an object set up for another role throws ClassCastException.
 */
package app.compat;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import app.layout.BlurCallback;
import app.tracking.CastTracker;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.FileExtension;
import com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vclickdrawable.R;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.identifier.IdentifierManager;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import beldedex.ClickSelectorDrawable;

import com.airbnb.lottie.utils.Utils;
import lottie.util.WarningLogger;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;

import queue.QueueEntry;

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
import java.util.function.BiFunction;
import java.util.zip.ZipInputStream;

/**
 * Holds two objects whose roles depend on the constructor used; serves as service lookup,
 * network fetch, identifier provider and several UI callbacks.
 */
public final class LottieUrlFetcher implements BlurCallback, IIdentifier, VThemeIconUtils$ISystemColorRom14 {

    /**
     * Lazily built singleton for the service-lookup role; it is volatile so the double-checked
     * lock in getInstance hands other threads a fully set-up object.
     */
    public static volatile LottieUrlFetcher instance;
    /**
     * Primary slot: a Vector, Class, cache helper, toolbar, click drawable, tracker or service,
     * depending on the role.
     */
    public Object delegate;
    /**
     * Secondary slot: a builder function, Method, URL string, drawable, Context or BigInteger,
     * depending on the role.
     */
    public Object handle;

    public LottieUrlFetcher() {
    }

    public LottieUrlFetcher(Object delegate, Object handle) {
        this.delegate = delegate;
        this.handle = handle;
    }

    /**
     * Construction fails with an AssertionError, not a checked exception, when the service's class
     * has no public isInteractive method.
     */
    public LottieUrlFetcher(IInterface service) {
        delegate = service;
        try {
            // cache the interface's isInteractive method for later reflective calls
            handle = service.getClass().getMethod("isInteractive", null);
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The first BigInteger goes to handle and the second to delegate, the reverse of the order the
     * two-object constructor uses.
     */
    public LottieUrlFetcher(BigInteger handle, BigInteger delegate) {
        this.handle = handle;
        this.delegate = delegate;
    }

    /**
     * The outer null test skips the lock once the instance exists, and the inner one stops two
     * threads that both passed the first test from each building one. If ServiceManager cannot be
     * loaded, the trace is printed and the instance is still stored with a null delegate, which
     * getSpsBinder then logs as an error and answers with null.
     */
    public static LottieUrlFetcher getInstance() {
        if (instance == null) {
            synchronized (LottieUrlFetcher.class) {
                if (instance == null) {
                    LottieUrlFetcher fetcher = new LottieUrlFetcher();
                    try {
                        fetcher.delegate = Class.forName("android.os.ServiceManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    instance = fetcher;
                }
            }
        }
        return instance;
    }

    /**
     * Needs handle to make the object from the name and algorithm, and delegate a Vector. The entry holds the sequence [algorithm,
     * object] tagged 0 and is appended at the end.
     */
    public void addEntry(String str, AlgorithmIdentifier algorithmIdentifier) {
        ASN1Encodable object = ((BiFunction<String, AlgorithmIdentifier, ASN1Encodable>) handle).apply(str, algorithmIdentifier);
        Vector entries = (Vector) delegate;
        QueueEntry entry = new QueueEntry();
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(algorithmIdentifier);
        vector.add(object);
        // Tag number 0 wraps the whole [algorithm, object] sequence, so each appended entry
        // carries one tagged sequence.
        DERTaggedObject tagged = new DERTaggedObject(0, new DERSequence(vector));
        entry.value = tagged;
        entries.addElement(entry);
    }

    /**
     * delegate must be the ServiceManager Class from getInstance. The checkService Method is
     * looked up once and kept in handle, so later calls skip the lookup. Reflection failures are
     * printed and turned into null, as is a missing class, so callers must handle a null binder.
     */
    public IBinder getSpsBinder() {
        try {
            Class serviceManagerCls = (Class) delegate;
            if (serviceManagerCls != null) {
                if ((Method) handle == null) {
                    handle = serviceManagerCls.getMethod("checkService", String.class);
                    ((Method) handle).setAccessible(true);
                }
                Method method = (Method) handle;
                // checkService is static, hence the null receiver; a null result means no such
                // service is registered and is logged and returned as it is.
                IBinder service = (IBinder) method.invoke(null, "sps_rms");
                Log.i("ServiceManagerDelegate", "mCheckService : " + "sps_rms" + "=" + service);
                return service;
            } else {
                Log.e("ServiceManagerDelegate", "mCheckService but ServiceManager class is null");
                return null;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Success needs both no error stream and code 200. Any other code, 2xx included, is turned
     * into an IllegalArgumentException inside the result, for example "Unable to fetch <url>.
     * Failed with 404" followed by the error body. Exceptions inside the try are returned in a
     * LottieResult rather than thrown, so only URL, openConnection and setRequestMethod failures
     * escape as IOException. The finally block disconnects on every path.
     */
    public LottieResult skipTags() throws IOException {
        WarningLogger.debug();
        HttpURLConnection connection = (HttpURLConnection) new URL((String) handle).openConnection();
        connection.setRequestMethod("GET");
        try {
            connection.connect();
            if (connection.getErrorStream() == null && connection.getResponseCode() == 200) {
                LottieResult parseResponse = parseResponse(connection);
                WarningLogger.debug();
                return parseResponse;
            } else {
                String readErrorBody = readErrorBody(connection);
                StringBuilder readErrorBody2 = new StringBuilder();
                readErrorBody2.append("Unable to fetch ");
                readErrorBody2.append((String) handle);
                readErrorBody2.append(". Failed with ");
                readErrorBody2.append(connection.getResponseCode());
                readErrorBody2.append("\n");
                readErrorBody2.append(readErrorBody);
                return new LottieResult(new IllegalArgumentException(readErrorBody2.toString()));
            }
        } catch (Exception e) {
            return new LottieResult(e);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void onBlurFinished(boolean z) {
        // delegate must be the toolbar and handle the drawable to restore; the drawable is logged
        // whichever branch runs.
        VToolbar vToolbar = (VToolbar) delegate;
        Drawable drawable = (Drawable) handle;
        TorviRiaLog.logDebug("VToolbar", "setBackground:" + drawable);
        // A blurred toolbar gets a transparent background. Otherwise the saved drawable is
        // restored. (The UI kit's toolbar here has no blur params or divider alpha; the full
        // kit's version stands, left out, in com/torviria/widget/toolbar/ToolbarBlurListener.)
        if (z) {
            vToolbar.setBackground(new ColorDrawable(0));
            return;
        }
        vToolbar.setBackground(drawable);
    }

    /**
     * getResponseCode is called first so the request completes and the error stream can be read.
     * Each line gets a trailing newline, so lines a and b give "a\nb\n". Close failures are
     * ignored, and any other throwable, checked IOException included, leaves through
     * rethrowUnchecked, which is why no exception is declared.
     */
    public static String readErrorBody(HttpURLConnection connection) {
        try {
            connection.getResponseCode();
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            StringBuilder errorBuilder = new StringBuilder();
            try {
                while (true) {
                    String readed = errorReader.readLine();
                    if (readed == null) {
                        return errorBuilder.toString();
                    }
                    errorBuilder.append(readed);
                    errorBuilder.append('\n');
                }
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    errorReader.close();
                } catch (Exception e) {
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * A missing content type counts as JSON; a type containing application/zip is read as a zip
     * and every other type as JSON. Without a cache helper in delegate, the body is parsed
     * straight from the stream with no cache key. With one, writeToCache first stores the body to
     * a file, which is then parsed with the URL as key.
     */
    public LottieResult parseResponse(HttpURLConnection connection) throws IOException {
        LottieResult result;
        String contentType = connection.getContentType();
        if (contentType == null) {
            contentType = "application/json";
        }
        FileExtension fileExtension;
        if (contentType.contains("application/zip")) {
            WarningLogger.debug();
            fileExtension = FileExtension.ZIP;
            if (((CompatWrapper) delegate) == null) {
                ZipInputStream zipInputStream = new ZipInputStream(connection.getInputStream());
                try {
                    result = LottieCompositionFactory.fromZipStreamSync(zipInputStream, null);
                } finally {
                    Utils.closeQuietly(zipInputStream);
                }
            } else {
                File writeToCache = ((CompatWrapper) delegate).writeToCache((String) handle, connection.getInputStream(), fileExtension);
                ZipInputStream zipInputStream2 = new ZipInputStream(new FileInputStream(writeToCache));
                try {
                    result = LottieCompositionFactory.fromZipStreamSync(zipInputStream2, (String) handle);
                } finally {
                    Utils.closeQuietly(zipInputStream2);
                }
            }
        } else {
            WarningLogger.debug();
            fileExtension = FileExtension.JSON;
            if (((CompatWrapper) delegate) == null) {
                result = LottieCompositionFactory.fromJsonInputStreamSync(connection.getInputStream(), null);
            } else {
                File writeToCache2 = ((CompatWrapper) delegate).writeToCache((String) handle, connection.getInputStream(), fileExtension);
                FileInputStream fileInputStream = new FileInputStream(new File(writeToCache2.getAbsolutePath()));
                result = LottieCompositionFactory.fromJsonInputStreamSync(fileInputStream, (String) handle);
            }
        }
        // The cache file is renamed only after a successful parse: the temporary name built with
        // the true flag has ".temp" removed, so a path ending in x.temp becomes one ending in x. A
        // failed rename is only warned about, and the parsed result is still returned.
        if (((CompatWrapper) delegate) != null && result.getValue() != null) {
            File cacheFile = new File(((CompatWrapper) delegate).getNetworkCacheDir(), CompatWrapper.buildCacheFileName((String) handle, fileExtension, true));
            File newFile = new File(cacheFile.getAbsolutePath().replace(".temp", ""));
            boolean renamed = cacheFile.renameTo(newFile);
            newFile.toString();
            WarningLogger.debug();
            if (!renamed) {
                WarningLogger.warnOnce("Unable to rename cache file " + cacheFile.getAbsolutePath() + " to " + newFile.getAbsolutePath() + ".");
            }
        }
        return result;
    }

    @Override
    public void setViewDefaultColor() {
        // The vendor's light selector resources apply in day mode only.
        if (!ThemeIconColorUtils.isNightMode((Context) handle)) {
            int bgColor = ((ClickSelectorDrawable) delegate).alwaysFill ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
            try {
                if (((ClickSelectorDrawable) delegate).bitmap == null) {
                    ((ClickSelectorDrawable) delegate).bitmap = BitmapFactory.decodeResource(((ClickSelectorDrawable) delegate).context.getResources(), CastCommonUtils.getIdentifier(((ClickSelectorDrawable) delegate).context, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                }
                ((ClickSelectorDrawable) delegate).setPressColor(ColorStateList.valueOf(ClickSelectorDrawable.getCentralPixelColorFromBitmap((ClickSelectorDrawable) delegate, ((ClickSelectorDrawable) delegate).bitmap)));
            } catch (Exception e) {
                TorviRiaLog.logError("vclickdrawable_5.0.1.1", "vigour_preference_unround_light not found:" + e);
                int vendorColor = CastCommonUtils.getIdentifier((Context) handle, "vigour_color_list_selector_background", "color", "vivo");
                ((ClickSelectorDrawable) delegate).setPressColor(CastCommonUtils.getColorStateList((Context) handle, vendorColor > 0 ? vendorColor : bgColor));
            }
        } else {
            ((ClickSelectorDrawable) delegate).setPressColor(((ClickSelectorDrawable) delegate).baseColor);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float buttonAlpha) {
        ((ClickSelectorDrawable) delegate).setPressColor(((ClickSelectorDrawable) delegate).baseColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorList) {
        ((ClickSelectorDrawable) delegate).setPressColor(ColorStateList.valueOf(systemColorList[12]));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorList) {
        ((ClickSelectorDrawable) delegate).setPressColor(ColorStateList.valueOf(systemColorList[6]));
    }

    /**
     * Every identifier getter returns null except getGuid and getVaid, which are the only two that
     * read the slots.
     */
    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getAaid() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getAsid() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getDid() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getEmmcid() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getGaid() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getGuid() {
        // delegate must be the tracker, and its tag is returned as the GUID, null if the tag is
        // unset.
        return ((CastTracker) this.delegate).tag;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getOaid() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getSN() {
        return null;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public String getVaid() {
        // handle must be a Context. Any exception is logged and answered with an empty string, not
        // the null that the unsupported getters return.
        try {
            return IdentifierManager.getVAID((Context) this.handle);
        } catch (Exception e) {
            CastLog.e("CastTrackerUtil", "vaid error", e);
            return "";
        }
    }

    // Rethrows any throwable without the caller having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to the type variable is erased at run time, so the original throwable passes
        // through unchanged; the RuntimeException return type only lets callers write throw
        // rethrowUnchecked(th).
        throw (T) th;
    }
}
