/*
 * Gathers static helpers that the cast code calls from many places: Android resource, settings and
 * system-property lookups that return defaults instead of throwing; permission and settings
 * dialogs; log wrappers that prepend a shared prefix; byte and word conversions; unsigned
 * arithmetic on 160-bit values held as five little-endian int words, with 384-bit Karatsuba
 * variants built on Nat192; binary-curve point helpers; and RxJava emitters serialized through a
 * shared work counter and error holder. Shared state lives in public static fields. init stores
 * the application context and builds the server and client TLS objects, and applyLocale and
 * generateSelfSignedCertificate need that context to be set first. The reflective system-property
 * getters share cached class and method objects, and getBottomBarPortraitSize keeps its answer for
 * the life of the process.
 */
package com.vivo.renmevex.cast.common;

import alert.AlertBuilder;
import app.cast.SessionHolder;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DEROutputStream;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERTaggedObject;

import org.spongycastle.math.raw.Nat;
import org.spongycastle.math.raw.Nat192;
import org.spongycastle.util.Pack;


import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.permission.PermissionFragment;
import com.vivo.renmevex.permission.PermissionInfo;


import dialog.AlertDialogParams;
import dialog.ControlledDialog;
import dialog.DialogUtils;
import dialog.VDialogBuilder;


import org.spongycastle.math.ec.ECConstants;
import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECFieldElement;
import org.spongycastle.math.ec.ECPoint;

import org.spongycastle.asn1.x9.X962Parameters;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.jcajce.provider.asymmetric.util.EC5Util;
import org.spongycastle.jcajce.provider.asymmetric.util.ECUtil;

import crypto.params.NamedCurveParameterSpec;

import helper.ToStringHelper;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.DirectoryStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.ECParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;


import com.vivo.sdk.vivocastsdk.utils.CastLog;

import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;

import okhttp3.HttpUrl;
import okhttp3.internal.Util;

import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.util.Strings;
import org.spongycastle.operator.RuntimeOperatorException;

import app.permission.WriteSettingsClickListener;
import app.permission.LocationSettingsClickListener;
import app.permission.ObserverDismissListener;
import app.permission.NightModeShowListener;
import app.permission.AppSettingsClickListener;
import app.permission.PermissionRunnable;
import app.permission.PermissionRationaleClickListener;
import app.permission.DialogRefreshObserver;


import org.reactivestreams.Subscriber;

import com.vivo.renmevex.common.util.VivoNightModeUtils;
import com.vivo.renmevex.util.AppUtils;
import app.compat.util.DeviceCompatUtils;





import tls.CustomTrustManager;
import tls.HostVerifier;

import vivo.util.VLog;

import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.Extensions;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x509.TBSCertificate;
import org.spongycastle.asn1.x509.Time;

/**
 * Declared abstract and holding only static members, so callers reach everything through the class
 * name; nothing here creates an instance.
 */
public abstract class CastCommonUtils {
    /**
     * Set to true by markStarted while holding the class monitor.
     */
    public static boolean started;
    /**
     * Prepended to the tag by logWarn, logWarnWithException, logError, logErrorWithException and
     * the two joined variants; logResponsiveDebug and logResponsiveCaller do not use it. It starts
     * empty, so tags pass through unchanged until something assigns it.
     */
    public static String logPrefix = "";
    /**
     * Netty server context that init builds from a fresh RSA key and a self-signed certificate, or
     * null when that build fails with one of the caught checked exceptions.
     */
    public static SslContext serverSslContext;
    /**
     * Written by init as a one-element array holding a CustomTrustManager; the same array is
     * handed to the client SSLContext.
     */
    public static TrustManager[] trustManagers;
    /**
     * Socket factory of the client TLS context from init; it is null together with hostVerifier
     * when that context cannot be created.
     */
    public static SSLSocketFactory socketFactory;
    public static HostVerifier hostVerifier;
    /**
     * Application context stored by init before any TLS work; applyLocale dereferences it, so
     * calling applyLocale or generateSelfSignedCertificate before init throws
     * NullPointerException.
     */
    public static Context appContext;
    /**
     * Cache for getBottomBarPortraitSize; null means not yet computed, and once set, even to 0, it
     * is returned without checking again.
     */
    public static Integer bottomBarSize;
    /**
     * The reflected SystemProperties class, assigned by whichever of the two property getters
     * first resolves its method; static methods ignore the receiver, so it only fills the invoke
     * target slot.
     */
    public static Class systemPropertiesClass;
    /**
     * Cached reflective handles for SystemProperties.get and getInt, resolved on first use; if the
     * lookup throws, the field stays null and the next call tries again.
     */
    public static Method getMethod;
    public static Method getIntMethod;

    /**
     * Returns whatever SystemProperties.get yields for the key and default, reached by reflection;
     * when any reflective step throws, the failure is logged and the default comes back unchanged.
     */
    public static String getSystemProperty(String key, String value) {
        try {
            if (getMethod == null) {
                getMethod = (systemPropertiesClass = Class.forName("android.os.SystemProperties"))
                        .getDeclaredMethod("get", String.class, String.class);
            }
            // value is both the default passed in and the result, so an exception thrown here
            // still leaves the caller's own default to be returned.
            value = (String) getMethod.invoke(systemPropertiesClass, key, value);
        } catch (Exception e) {
            CastLog.e("SystemProperties", "get(<String>), e = " + e);
        }
        return value;
    }

    /** Subtracts the five-word value x from z in place. */
    public static void subtractFrom(int[] x, int[] z) {
        // Each step masks both words to unsigned 64-bit values and adds the previous difference
        // shifted arithmetically by 32, which is -1 after a borrow and 0 otherwise. Example: z =
        // {0, 1, 0, 0, 0} minus x = {1, 0, 0, 0, 0} leaves z[0] = 0xffffffff and borrows -1 into
        // z[1], which becomes 0. The borrow out of the top word is dropped, so x greater than z
        // wraps modulo 2^160.
        long diff0 = (z[0] & 0xffffffffL) - (x[0] & 0xffffffffL);
        z[0] = (int) diff0;
        long diff1 = (z[1] & 0xffffffffL) - (x[1] & 0xffffffffL) + (diff0 >> 32);
        z[1] = (int) diff1;
        long diff2 = (z[2] & 0xffffffffL) - (x[2] & 0xffffffffL) + (diff1 >> 32);
        z[2] = (int) diff2;
        long diff3 = (z[3] & 0xffffffffL) - (x[3] & 0xffffffffL) + (diff2 >> 32);
        z[3] = (int) diff3;
        z[4] = (int) ((z[4] & 0xffffffffL) - (0xffffffffL & x[4]) + (diff3 >> 32));
    }

    /**
     * Parity of the whole 160-bit value, since word 0 holds the least significant 32 bits.
     */
    public static int getLowestBit(int[] x) {
        return x[0] & 1;
    }

    /**
     * Converts the five little-endian words into a non-negative BigInteger through a 20-byte
     * big-endian buffer.
     */
    public static BigInteger toBigInteger(int[] x) {
        byte[] bytes = new byte[20];
        // Word i lands at byte offset (4 - i) * 4, so word 0 fills bytes 16..19 at the least
        // significant end; zero words are skipped because the new array is already zero. Example:
        // {1, 0, 0, 0, 0} sets only bytes[19] = 1 and gives 1.
        for (int i = 0; i < 5; i++) {
            int word = x[i];
            if (word != 0) {
                Pack.intToBigEndian(word, bytes, 4 - i << 2);
            }
        }
        // Signum 1 makes the buffer read as unsigned, so a top word with its high bit set does not
        // produce a negative number.
        return new BigInteger(1, bytes);
    }

    /**
     * Returns 0 for a null context, for ids 0 or -1 rejected by isValidResId, or when the lookup
     * throws, so a failed lookup cannot be told apart from the color value 0.
     */
    public static int getColor(Context context, int resId) {
        int color = 0;
        if (context == null) {
            return 0;
        }
        try {
            if (!isValidResId(resId)) {
                return 0;
            }
            color = context.getResources().getColor(resId);
        } catch (Exception e) {}
        return color;
    }

    /**
     * Writes the low length bytes of value in big-endian order, filling from the last index
     * backward. Example: length 2 and value 0x1234 give {0x12, 0x34}. Bytes above the length are
     * dropped, and a length over 8 leaves leading zeros because the unsigned shift feeds in zeros.
     */
    public static byte[] longToBytes(int length, long value) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) (int) value;
            value >>>= 8;
        }
        return bytes;
    }

    /**
     * Returns null for a null context, an invalid id or any lookup failure.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        ColorStateList list = null;
        if (context != null && isValidResId(resId)) {
            try {
                list = context.getResources().getColorStateList(resId);
            } catch (Exception e) {}
        }
        return list;
    }

    /** Sums the repeated squares of the element over the field size. */
    public static ECFieldElement trace(ECFieldElement element) {
        // Starting from the element, each of the m - 1 rounds computes result^2 + element, giving
        // element + element^2 + element^4 + ... + element^(2^(m-1)) for field size m; on a binary
        // field this is the absolute trace, which is 0 or 1. decompressPoint compares it against
        // field elements to choose between candidates.
        ECFieldElement result = element;
        for (int i = 1; i < element.getFieldSize(); i++) {
            result = result.square().add(element);
        }
        return result;
    }

    /**
     * Collects every permission that checkSelfPermission reports as denied (-1).
     * MANAGE_EXTERNAL_STORAGE is also listed when Environment.isExternalStorageManager returns
     * false. An empty input gives an empty array.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        ArrayList list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == -1) {
                list.add(permission);
            }
            if (permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE") && !Environment.isExternalStorageManager()) {
                list.add(permission);
            }
        }
        list.size();
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Passes the exception to VLog.w under the prefixed tag; in this signature the exception comes
     * first, while logErrorWithException takes it last.
     */
    public static void logWarnWithException(Exception e, String tag, String message) {
        VLog.w(logPrefix + tag, message, e);
    }

    /**
     * Pairs grantResults[i] with permissions[i], so grantResults must be at least as long as
     * permissions or an ArrayIndexOutOfBoundsException is thrown. Returns null, not an empty list,
     * when nothing is denied. Example: permissions {A, B} with results {0, -1} give [B].
     */
    public static ArrayList getDeniedFromResults(int[] grantResults, String[] permissions) {
        ArrayList list = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == -1) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(permissions[i]);
            }
        }
        return list;
    }

    /**
     * Warning-level log with logPrefix prepended to the tag.
     */
    public static void logWarn(String tag, String message) {
        VLog.w(logPrefix + tag, message);
    }

    /**
     * Same defaults as getColor: 0 for a null context, an invalid id or a failed lookup; otherwise
     * the dimension converted to whole pixels by getDimensionPixelSize.
     */
    public static int getDimensionPixelSize(Context context, int resId) {
        int size = 0;
        if (context == null) {
            return 0;
        }
        try {
            if (!isValidResId(resId)) {
                return 0;
            }
            size = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {}
        return size;
    }

    /**
     * Builds the tag with ToStringHelper.concat from logPrefix and tag, then joins the parts with
     * no separator through StringBuilder.append. Example: parts ("count=", 3) give the message
     * "count=3"; a null part appears as "null".
     */
    public static void logWarnJoined(String tag, Object... parts) {
        String fullTag = ToStringHelper.concat(new StringBuilder(), logPrefix, tag);
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        VLog.w(fullTag, builder.toString());
    }

    /**
     * Resolves the value with resolveRefs set to true, so a reference to another resource is
     * followed to its final value; returns null for a null context, an invalid id or a lookup
     * failure.
     */
    public static TypedValue getTypedValue(Context context, int resId) {
        TypedValue value = null;
        if (context != null) {
            try {
                if (isValidResId(resId)) {
                    TypedValue resolved = new TypedValue();
                    context.getResources().getValue(resId, resolved, true);
                    value = resolved;
                }
            } catch (Exception e) {}
        }
        return value;
    }

    /**
     * Chooses one of three X9.62 parameter forms. A NamedCurveParameterSpec becomes a curve OID,
     * taken from ECUtil.getNamedCurveOid or, when that returns null, parsed from the name itself.
     * A null spec becomes DER NULL. Any other spec is written out explicitly as curve, generator,
     * order, cofactor and seed.
     */
    public static X962Parameters toCurveParameters(ECParameterSpec spec, boolean flag) {
        X962Parameters parameters;
        if (spec instanceof NamedCurveParameterSpec) {
            NamedCurveParameterSpec namedSpec = (NamedCurveParameterSpec) spec;
            ASN1ObjectIdentifier oid = ECUtil.getNamedCurveOid(namedSpec.name);
            // A name that ECUtil does not know and that is not in dotted OID form makes the
            // ASN1ObjectIdentifier constructor throw IllegalArgumentException.
            ASN1ObjectIdentifier curveOid = oid == null ? new ASN1ObjectIdentifier(namedSpec.name) : oid;
            parameters = new X962Parameters(curveOid);
        } else if (spec == null) {
            parameters = new X962Parameters(DERNull.INSTANCE);
        } else {
            ECCurve curve = EC5Util.convertCurve(spec.getCurve());
            // flag goes only to EC5Util.convertPoint as its third argument and affects just the
            // conversion of the generator point; named and null specs never read it.
            X9ECParameters explicitSpec = new X9ECParameters(curve,
                    EC5Util.convertPoint(curve, spec.getGenerator(), flag),
                    spec.getOrder(), BigInteger.valueOf(spec.getCofactor()), spec.getCurve().getSeed());
            parameters = new X962Parameters(explicitSpec);
        }
        return parameters;
    }

    /**
     * Uses Context.getDrawable, which applies the context's theme; returns null for a null
     * context, an invalid id or a failure.
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = null;
        if (context == null) {
            return null;
        }
        try {
            if (!isValidResId(resId)) {
                return null;
            }
            drawable = context.getDrawable(resId);
        } catch (Exception e) {}
        return drawable;
    }

    /** Returns 1 for parameter sets, 2 for IDR slices, 0 for other units and 3 for invalid input. */
    public static int getAvcFrameType(byte[] frame) {
        // Only a four-byte start code 00 00 00 01 followed by at least one header byte is
        // examined, and the NAL unit type is the low five bits of byte 4. Example: header byte
        // 0x67 gives type 7 and result 1, 0x65 gives 5 and result 2, and 0x41 gives 1 and result
        // 0. A three-byte start code or any other prefix gives 0, while null or fewer than five
        // bytes give 3.
        if (frame != null && frame.length >= 5) {
            int type = 0;
            if (frame[0] == 0 && frame[1] == 0 && frame[2] == 0 && frame[3] == 1) {
                int nalType = frame[4] & 0x1f;
                if (nalType != 1) {
                    if (nalType != 5) {
                        if (nalType == 7 || nalType == 8) {
                            type = 1;
                        }
                    } else {
                        type = 2;
                    }
                }
            }
            return type;
        }
        return 3;
    }

    /** Returns 1 for parameter sets, 2 for IRAP slices, 0 for other units and 3 for invalid input. */
    public static int getHevcFrameType(byte[] frame) {
        if (frame != null && frame.length >= 5) {
            int type = 0;
            if (frame[0] == 0 && frame[1] == 0 && frame[2] == 0 && frame[3] == 1) {
                // The HEVC NAL header keeps the unit type in bits 1..6 of its first byte, so
                // masking with 0x7e and shifting right once extracts it. Example: 0x40 gives type
                // 32, 0x26 gives type 19, and 0x02 gives type 1.
                int nalType = (frame[4] & 0x7e) >> 1;
                if (nalType != 1) {
                    // Types 19, 20 and 39 return 2, types 32, 33 and 34 return 1, and every other
                    // type, including 1, leaves 0.
                    if (nalType != 39 && nalType != 19 && nalType != 20) {
                        switch (nalType) {
                            case 32:
                            case 33:
                            case 34:
                                type = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        type = 2;
                    }
                }
            }
            return type;
        }
        return 3;
    }

    /**
     * Starts from ToStringHelper.fromInt(resId, "") and replaces it with the entry name when the
     * lookup succeeds; a null context or an unknown id throws inside the try and leaves that
     * starting value.
     */
    public static String getResourceEntryName(Context context, int resId) {
        String name = ToStringHelper.fromInt(resId, "");
        try {
            name = context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {}
        return name;
    }

    /**
     * A null view gives null. Otherwise the full package:type/entry name from getResourceName is
     * returned, and a view without an id or with an id outside the resources keeps the
     * ToStringHelper.fromInt value.
     */
    public static String getViewIdName(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        int id = view.getId();
        String name = ToStringHelper.fromInt(id, "");
        try {
            name = context.getResources().getResourceName(id);
        } catch (Exception e) {}
        return name;
    }

    /**
     * Resources.getIdentifier itself returns 0 when nothing matches, while this wrapper returns -1
     * when the call throws, for example on a null context; isValidResId rejects both values.
     */
    public static int getIdentifier(Context context, String name, String defType, String defPackage) {
        int id = -1;
        try {
            id = context.getResources().getIdentifier(name, defType, defPackage);
        } catch (Exception e) {}
        return id;
    }

    /**
     * There is no explicit null check: a null context throws inside the try and yields 0, the same
     * as an invalid id or a missing resource.
     */
    public static int getInteger(Context context, int resId) {
        int value = 0;
        try {
            if (!isValidResId(resId)) {
                return 0;
            }
            value = context.getResources().getInteger(resId);
        } catch (Exception e) {}
        return value;
    }

    /**
     * Bounds-checked read that returns -1 for a null array or an index outside 0..length-1.
     * Example: index 2 of {5, 6} gives -1.
     */
    public static int getValueAt(int index, int[] values) {
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return -1;
    }

    /**
     * Computed once per process: the answer is stored in bottomBarSize and reused afterwards, even
     * when it is 0.
     */
    public static int getBottomBarPortraitSize() {
        Integer cached = bottomBarSize;
        if (cached != null) {
            return cached;
        }
        Object supported = null;
        try {
            // Calls FtFeature.isFeatureSupport by reflection with a fixed feature string; any
            // failure, including the class not existing on the device, leaves supported null.
            supported = Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", String.class)
                    .invoke(null, "vivo.software.immersive.v2");
        } catch (Exception e) {
        }
        // Only a Boolean TRUE leads to reading the bottom bar size system property, with 18 as its
        // default; any other result caches 0.
        return bottomBarSize = Boolean.TRUE.equals(supported)
                ? getSystemPropertyInt(18, "persist.vivo.bottom.bar.portrait.size") : 0;
    }

    /**
     * Unlike getSystemProperty, it resolves the method on every call and does not touch the cached
     * fields; "no" is returned when reflection fails, and the value is always logged at debug
     * level.
     */
    public static String getLogCtrlProperty() {
        String value = "no";
        try {
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            value = (String) propertiesClass.getMethod("get", String.class, String.class)
                    .invoke(propertiesClass, "persist.sys.log.ctrl", "no");
        } catch (Exception e) {
            CastLog.e("ReflectUtils", "Reflect exception : " + e.toString());
        }
        CastLog.d("ReflectUtils", "value = " + value);
        return value;
    }

    /**
     * Three different fallbacks: null for a null context, an empty string for an invalid id or a
     * failed lookup, otherwise the resource string.
     */
    public static String getString(Context context, int resId) {
        if (context == null) {
            return null;
        }
        String text = "";
        try {
            if (!isValidResId(resId)) {
                return "";
            }
            text = context.getString(resId);
        } catch (Exception e) {}
        return text;
    }

    /**
     * When the window manager is missing or reports a height of 0, falls back to 2400
     * density-independent pixels converted with the application's density and rounded by adding
     * 0.5 before truncating. Example: density 3.0 gives 7200.5, so 7200.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        if (metrics.heightPixels == 0) {
            metrics.heightPixels = (int) (2400
                    * context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
        }
        return metrics.heightPixels;
    }

    /**
     * Same fallback as getScreenHeight with 1080 dp. Example: density 2.75 gives 2970.0 + 0.5,
     * truncated to 2970.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        if (metrics.widthPixels == 0) {
            metrics.widthPixels = (int) (1080
                    * context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
        }
        return metrics.widthPixels;
    }

    /**
     * Compares as unsigned 160-bit numbers from the most significant word down, returning at the
     * first differing word and true when all words are equal.
     */
    public static boolean isGreaterOrEqual(int[] x, int[] y) {
        for (int i = 4; i >= 0; i--) {
            // Flipping the sign bit maps unsigned order onto signed int order. Example: 0xffffffff
            // becomes 0x7fffffff and 1 becomes 0x80000001, so the larger unsigned word also
            // compares larger as a signed int.
            int xWord = x[i] ^ 0x80000000;
            int yWord = 0x80000000 ^ y[i];
            if (xWord < yWord) {
                return false;
            }
            if (xWord > yWord) {
                return true;
            }
        }
        return true;
    }

    /**
     * Reads a fixed depth of 3 in the current thread's stack trace, so the reported method depends
     * on how many frames lie between getStackTrace and the caller; calling this through another
     * helper shifts the reported frame by one.
     */
    public static void logResponsiveCaller(String message) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        String caller = element.getClassName() + "#" + element.getMethodName() + "--> ";
        VLog.i("ResponsiveDebug", caller + message);
    }

    /**
     * Stores the context first, because generateSelfSignedCertificate calls applyLocale, which
     * reads appContext. It then builds the server side (2048-bit RSA key, self-signed certificate,
     * Netty SslContext) and the client side (a TLS SSLContext using CustomTrustManager) and
     * publishes both through static fields. Calling it again replaces all of them with new keys
     * and objects.
     */
    public static void init(Context context) {
        appContext = context;
        SslContext sslContext;
        build: {
            try {
                X509Certificate[] certificates = new X509Certificate[1];
                KeyPair keyPair = generateRsaKeyPair();
                certificates[0] = generateSelfSignedCertificate(keyPair);
                // SslContextBuilder.forServer takes the private key and its certificate chain,
                // here the single self-signed certificate.
                sslContext = SslContextBuilder.forServer(keyPair.getPrivate(), certificates).build();
                // Leaving the labeled block skips the error log and the null assignment below;
                // only the listed checked exceptions reach that path, while unchecked ones, such
                // as IllegalStateException from certificate building, propagate out of init.
                break build;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (OperatorCreationException e) {
                e.printStackTrace();
            } catch (SignatureException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (SSLException e) {
                e.printStackTrace();
            }
            logError("SSLContextFactoryUtil", "generateRandomSslContextForNettyServer error, return null.");
            sslContext = null;
        }
        serverSslContext = sslContext;
        // The trust manager array is created even when the server context failed, so the client
        // side does not depend on the server side.
        trustManagers = new TrustManager[]{new CustomTrustManager()};
        SSLContext tlsContext;
        try {
            tlsContext = SSLContext.getInstance("TLS");
            // No key managers are supplied, so this context presents no client certificate, and
            // checks on the peer's certificate go through CustomTrustManager.
            tlsContext.init(null, trustManagers, new SecureRandom());
            tlsContext.toString();
        } catch (Exception e) {
            e.printStackTrace();
            tlsContext = null;
        }
        // socketFactory and hostVerifier are set or cleared together, so a non-null socketFactory
        // comes with a non-null hostVerifier.
        if (tlsContext != null) {
            socketFactory = tlsContext.getSocketFactory();
            hostVerifier = new HostVerifier();
        } else {
            socketFactory = null;
            hostVerifier = null;
        }
    }

    /**
     * Treats 0 and -1 as meaning no resource; each resource getter in this class checks this
     * before touching Resources.
     */
    public static boolean isValidResId(int resId) {
        return resId != 0 && resId != -1;
    }

    /**
     * Writes value least significant byte first into buffer[offset..offset+3]. Example: 0x11223344
     * gives 44 33 22 11.
     */
    public static void intToLittleEndian(int value, int offset, byte[] buffer) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset + 2] = (byte) (value >>> 16);
        buffer[offset + 3] = (byte) (value >>> 24);
    }

    /**
     * Asks ActivityManager.getRunningTasks(1) for the top task and compares its top activity's
     * class name. A null application or an empty name gives FALSE, and a null className throws on
     * length().
     */
    public static Boolean isTopActivity(MibeRaApplication application, String className) {
        if (application != null && className.length() != 0) {
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) application.getSystemService("activity"))
                    .getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0
                    && className.equals(runningTasks.get(0).topActivity.getClassName())) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Inverse of intToLittleEndian: each byte is masked with 0xff before shifting so negative
     * bytes do not sign-extend into higher bits. Example: bytes 44 33 22 11 give 0x11223344.
     */
    public static int littleEndianToInt(int offset, byte[] buffer) {
        int low = buffer[offset] & 0xff;
        int lower3 = (buffer[offset + 1] & 0xff) << 8 | low | (buffer[offset + 2] & 0xff) << 16;
        return (buffer[offset + 3] & 0xff) << 24 | lower3;
    }

    /**
     * Checks that a non-negative index lies below 2 to the power height. Example: height 3 accepts
     * 0..7 and rejects 8. A negative index throws IllegalStateException rather than returning
     * false.
     */
    public static boolean isIndexValid(int height, long index) {
        if (index < 0L) {
            throw new IllegalStateException("index must not be negative");
        }
        return index < 1L << height;
    }

    /**
     * Does nothing unless the activity is a FragmentActivity with no fragment tagged "Permission"
     * in its support fragment manager. Otherwise it builds a non-cancelable dialog on the
     * application context taken from MibeRaApplication.instance, with the given subtitle, a
     * formatted description, a button handled by AppSettingsClickListener and one handled by
     * PermissionRationaleClickListener with the permissions.
     */
    public static void showPermissionSettingsDialog(Activity activity, String subtitle, String[] permissions) {
        if (activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("Permission") == null) {
            // The listeners reach the activity only through this weak reference, so a dialog left
            // on screen does not keep the activity from being garbage collected.
            WeakReference reference = new WeakReference<>(activity);
            Object[] formatArgs = new Object[1];
            Context applicationContext = MibeRaApplication.instance.getApplicationContext();
            VDialogBuilder builder = new VDialogBuilder(applicationContext);
            String title = applicationContext.getString(2131624097);
            builder.flags |= 1;
            AlertBuilder titleBuilder = builder.builder;
            ((AlertDialogParams) titleBuilder.params).title = title;
            builder.builder = titleBuilder;
            builder.setSubtitle(subtitle);
            AlertBuilder cancelBuilder = builder.builder;
            ((AlertDialogParams) cancelBuilder.params).cancelable = false;
            builder.builder = cancelBuilder;
            formatArgs[0] = applicationContext.getString(2131623964);
            // The description resource is a format string with one argument, itself a resource
            // string, held in formatArgs.
            builder.addDescription(applicationContext.getString(2131624122, formatArgs));
            builder.setPositiveButton(applicationContext.getString(2131624098), new AppSettingsClickListener(reference));
            builder.setNegativeButton(applicationContext.getString(2131624100), new PermissionRationaleClickListener(reference, permissions));
            ControlledDialog dialog = builder.create();
            dialog.autoDismiss = false;
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // The dialog belongs to the application context rather than the activity, and
                    // its window type is replaced here before show.
                    attributes.type = 2008;
                }
                window.setAttributes(attributes);
            }
            // Sets a static flag on DialogUtils that stays set after this dialog closes.
            DialogUtils.compatEnabled = true;
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Night mode is applied to the message view only after show, through the controller of
            // the dialog that create produced.
            VivoNightModeUtils.setNightMode(dialog.controller.messageView, 0);
        }
    }

    /**
     * Chooses the HEVC or AVC parser by MIME type and returns true for any non-zero result; other
     * MIME types give false. Since invalid input maps to 3, a null frame or one shorter than five
     * bytes also returns true for those two MIME types.
     */
    public static boolean isKeyOrConfigFrame(byte[] frame, String mimeType, boolean flag) {
        return ("video/hevc".equals(mimeType) ? getHevcFrameType(frame)
                : "video/avc".equals(mimeType) ? getAvcFrameType(frame) : 0) != 0;
    }

    /**
     * Adds two five-word values into z and returns the carry out of the top word, 0 or 1. Example:
     * x = {0xffffffff, 0, 0, 0, 0} plus y = {1, 0, 0, 0, 0} gives z = {0, 1, 0, 0, 0} and returns
     * 0. z may be the same array as x or y, because each word is read before it is written.
     */
    public static int add(int[] x, int[] y, int[] z) {
        long sum0 = (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL);
        z[0] = (int) sum0;
        long sum1 = (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (sum0 >>> 32);
        z[1] = (int) sum1;
        long sum2 = (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (sum1 >>> 32);
        z[2] = (int) sum2;
        long sum3 = (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (sum2 >>> 32);
        z[3] = (int) sum3;
        long sum4 = (x[4] & 0xffffffffL) + (y[4] & 0xffffffffL) + (sum3 >>> 32);
        z[4] = (int) sum4;
        return (int) (sum4 >>> 32);
    }

    /**
     * Builds "language-country" from the first configured locale and matches by suffix. Example:
     * Chinese with country CN gives "zh-CN" and true, Chinese with no country gives "zh-" and
     * true, and Chinese with country TW gives "zh-TW" and false.
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String tag = locale.getLanguage() + "-" + locale.getCountry();
        return tag.endsWith("zh-") || tag.endsWith("zh-CN") || tag.endsWith("zh-rCN");
    }

    /** Adds x and y to z in place and returns the carry. */
    public static int addBothTo(int[] x, int[] y, int[] z) {
        // Three 32-bit words plus a carry fit in a long, so the returned carry can reach 2.
        // Example: three top words of 0xffffffff sum to 0x2fffffffd, leaving 0xfffffffd in z[4]
        // and returning 2.
        long sum0 = (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL);
        z[0] = (int) sum0;
        long sum1 = (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL) + (sum0 >>> 32);
        z[1] = (int) sum1;
        long sum2 = (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL) + (sum1 >>> 32);
        z[2] = (int) sum2;
        long sum3 = (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL) + (sum2 >>> 32);
        z[3] = (int) sum3;
        long sum4 = (x[4] & 0xffffffffL) + (y[4] & 0xffffffffL) + (z[4] & 0xffffffffL) + (sum3 >>> 32);
        z[4] = (int) sum4;
        return (int) (sum4 >>> 32);
    }

    /**
     * Reads Settings.Secure location_mode with default 0; 0 means off, so a missing setting also
     * counts as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean featureEnabled = AppUtils.enabled;
        return Settings.Secure.getInt(context.getContentResolver(), "location_mode", 0) != 0;
    }

    /**
     * Reads the first length bytes big-endian; bytes after length are ignored, and more than eight
     * bytes push the earliest ones out of the long. Example: {0x01, 0x02} with length 2 gives 258.
     * A null array throws NullPointerException with its own message, and a length past the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static long bytesToLong(int length, byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("in == null");
        }
        long value = 0L;
        for (int i = 0; i < length; i++) {
            value = value << 8 | bytes[i] & 0xff;
        }
        return value;
    }

    /**
     * True only for the value 1: word 0 equal to 1 and words 1..4 zero.
     */
    public static boolean isOne(int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < 5; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static void markFirstScreenIfQuiet() {
        // The app's context, set whether or not a server has started (an AOA session starts none).
        Context appContext = SessionHolder.instance.getContext();
        // The flag defaults to true, so on first use this branch is entered; it is cleared only
        // when the music stream (stream 3) volume is 5 or lower, and once false it is never set
        // back here.
        if (appContext.getSharedPreferences("app", 0).getBoolean("is_first_screen", true)) {
            AudioManager audioManager = (AudioManager) appContext.getSystemService("audio");
            if (audioManager != null && audioManager.getStreamVolume(3) <= 5) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later read through getSharedPreferences already sees false.
                SharedPreferences.Editor editor = appContext.getSharedPreferences("app", 0).edit();
                editor.putBoolean("is_first_screen", false);
                editor.apply();
            }
        }
    }

    /**
     * Same top-task lookup as isTopActivity but compares package names; any exception while
     * reading the top activity, such as a null topActivity, is printed and gives FALSE.
     */
    public static Boolean isTopPackage(Context context, String packageName) {
        if (context != null && packageName.length() != 0) {
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity"))
                    .getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() != 0) {
                try {
                    return packageName.equals(runningTasks.get(0).topActivity.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            }
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Returns true at once when location is on. Otherwise it shows a non-cancelable dialog and
     * returns false without waiting; the user's choice is handled by LocationSettingsClickListener
     * or WriteSettingsClickListener variant 0. Both references are weak, and the fragment
     * reference is null when no fragment is passed.
     */
    public static boolean checkLocationEnabled(FragmentActivity activity, PermissionFragment fragment) {
        if (!isLocationEnabled(activity)) {
            // The message is a format resource whose argument is the same name string that
            // showRationaleIfNeeded uses for the Location group; checkWriteSettings fills the same
            // format with another name.
            String message = activity.getString(2131624121, activity.getString(2131624150));
            WeakReference activityRef = new WeakReference<>(activity);
            WeakReference fragmentRef;
            if (fragment == null) {
                fragmentRef = null;
            } else {
                fragmentRef = new WeakReference<>(fragment);
            }
            ContentResolver contentResolver = activity.getContentResolver();
            VDialogBuilder builder = new VDialogBuilder(activity);
            builder.setTitle(2131624097);
            builder.addMessage(message);
            builder.setPositiveButton(activity.getString(2131624098),
                    new LocationSettingsClickListener(fragmentRef, fragment, activityRef, activity));
            builder.setNegativeButton(activity.getString(2131624100), new WriteSettingsClickListener(fragmentRef, activityRef, 0));
            ControlledDialog dialog = builder.create();
            dialog.autoDismiss = false;
            // The observer is built with a main-looper Handler and passed, with the content
            // resolver, to both the show listener and the dismiss listener; the trailing integers
            // pick variants of these shared listener classes, and checkWriteSettings passes the
            // other values.
            DialogRefreshObserver observer = new DialogRefreshObserver(new Handler(Looper.getMainLooper()), dialog, activity, 1);
            dialog.setOnShowListener(new NightModeShowListener(contentResolver, observer, dialog, activity, 0));
            dialog.setOnDismissListener(new ObserverDismissListener(contentResolver, observer, 0));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(2131689714);
                // Type 2038 is WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY and flag 128 is
                // FLAG_KEEP_SCREEN_ON, so the dialog appears as an overlay window that keeps the
                // screen on while visible.
                window.setType(2038);
                window.setFlags(128, 128);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            VivoNightModeUtils.setNightMode(dialog.controller.messageView, 0);
            // The width is set after show and pushed back with setAttributes, so it replaces the
            // width chosen when the dialog was laid out.
            Window shownWindow = dialog.getWindow();
            WindowManager.LayoutParams attributes = shownWindow.getAttributes();
            attributes.width = activity.getResources().getDimensionPixelSize(2131100753);
            shownWindow.setAttributes(attributes);
            return false;
        }
        return true;
    }

    /**
     * True when all five words are zero.
     */
    public static boolean isZero(int[] x) {
        for (int i = 0; i < 5; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when activity is null or the app can already write system settings. Otherwise
     * it shows the same kind of dialog as checkLocationEnabled, with WriteSettingsClickListener
     * variants 1 and 2 on the two buttons, and returns false before the user answers.
     */
    public static boolean checkWriteSettings(FragmentActivity activity, PermissionFragment fragment) {
        boolean granted = true;
        if (activity == null) {
            return true;
        }
        if (!Settings.System.canWrite(activity)) {
            String message = activity.getString(2131624121, activity.getString(2131624158));
            WeakReference activityRef = new WeakReference<>(activity);
            WeakReference fragmentRef;
            if (fragment == null) {
                fragmentRef = null;
            } else {
                fragmentRef = new WeakReference<>(fragment);
            }
            ContentResolver contentResolver = activity.getContentResolver();
            VDialogBuilder builder = new VDialogBuilder(activity);
            builder.setTitle(2131624097);
            builder.addMessage(message);
            builder.setPositiveButton(activity.getString(2131624098), new WriteSettingsClickListener(fragmentRef, activityRef, 1));
            builder.setNegativeButton(activity.getString(2131624100), new WriteSettingsClickListener(fragmentRef, activityRef, 2));
            ControlledDialog dialog = builder.create();
            // granted turns false as soon as the dialog is created, before it is shown.
            granted = false;
            dialog.autoDismiss = false;
            DialogRefreshObserver observer = new DialogRefreshObserver(new Handler(Looper.getMainLooper()), dialog, activity, 0);
            dialog.setOnShowListener(new NightModeShowListener(contentResolver, observer, dialog, activity, 1));
            dialog.setOnDismissListener(new ObserverDismissListener(contentResolver, observer, 1));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(2131689714);
                window.setType(2038);
                window.setFlags(128, 128);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            VivoNightModeUtils.setNightMode(dialog.controller.messageView, 0);
            Window shownWindow = dialog.getWindow();
            WindowManager.LayoutParams attributes = shownWindow.getAttributes();
            attributes.width = activity.getResources().getDimensionPixelSize(2131100753);
            shownWindow.setAttributes(attributes);
        }
        return granted;
    }

    /**
     * Loads the class through the anchor's class loader. A null loader, as for classes loaded by
     * the bootstrap loader, falls back to Class.forName inside doPrivileged, which turns any
     * failure into null. ClassNotFoundException from the anchor's loader also gives null; other
     * exceptions propagate.
     */
    public static Class loadClass(Class anchor, String className) {
        try {
            ClassLoader classLoader = anchor.getClassLoader();
            if (classLoader != null) {
                return classLoader.loadClass(className);
            }
            return AccessController.doPrivileged((PrivilegedAction<Class>) () -> {
                try {
                    return Class.forName(className);
                } catch (Exception e) {
                    return null;
                }
            });
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Divides BigDecimal values built from Double.toString, so the operands are the short decimal
     * forms (0.1 stays 0.1 rather than its binary expansion), and rounds to scale digits with
     * rounding mode 4, ROUND_HALF_UP. Example: 2 divided by 3 with scale 2 gives 0.67.
     */
    public static double divide(double dividend, double divisor, int scale) {
        // A zero divisor is only logged here; the BigDecimal divide below then throws
        // ArithmeticException.
        if (divisor == 0.0) {
            try {
                throw new Exception("\u5206\u6bcd\u4e0d\u80fd\u4e3a0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    /** Multiplies two five-word values into the ten-word result zz. */
    public static void multiply(int[] x, int[] y, int[] zz) {
        // Row 0 writes x[0] * y straight into zz[0..5], so zz does not need clearing before the
        // later rows accumulate into it. Each step stays within a long: the largest case, (2^32 -
        // 1)^2 + 2 * (2^32 - 1), equals 2^64 - 1.
        long yWord0 = y[0] & 0xffffffffL;
        int i = 1;
        long yWord1 = y[1] & 0xffffffffL;
        long yWord2 = y[2] & 0xffffffffL;
        long yWord3 = y[3] & 0xffffffffL;
        long yWord4 = y[4] & 0xffffffffL;
        long xWord0 = x[0] & 0xffffffffL;
        long prod0 = xWord0 * yWord0;
        zz[0] = (int) prod0;
        long prod1 = xWord0 * yWord1 + (prod0 >>> 32);
        zz[1] = (int) prod1;
        long prod2 = xWord0 * yWord2 + (prod1 >>> 32);
        zz[2] = (int) prod2;
        long prod3 = xWord0 * yWord3 + (prod2 >>> 32);
        zz[3] = (int) prod3;
        long prod4 = xWord0 * yWord4 + (prod3 >>> 32);
        zz[4] = (int) prod4;
        zz[5] = (int) (prod4 >>> 32);
        int next;
        // Rows 1..4 add x[i] * y into zz[i..i+4] and store the row's final carry in zz[i+5], a
        // word no earlier row has written. The i += 5 only addresses that top word; the loop
        // update then moves i to next = i + 1.
        for (; i < 5; i = next) {
            long xWord = x[i] & 0xffffffffL;
            long acc0 = xWord * yWord0 + (zz[i] & 0xffffffffL);
            zz[i] = (int) acc0;
            next = i + 1;
            long acc1 = xWord * yWord1 + (zz[next] & 0xffffffffL) + (acc0 >>> 32);
            zz[next] = (int) acc1;
            int idx2 = i + 2;
            long acc2 = xWord * yWord2 + (zz[idx2] & 0xffffffffL) + (acc1 >>> 32);
            zz[idx2] = (int) acc2;
            int idx3 = i + 3;
            long acc3 = xWord * yWord3 + (zz[idx3] & 0xffffffffL) + (acc2 >>> 32);
            zz[idx3] = (int) acc3;
            int idx4 = i + 4;
            long acc4 = xWord * yWord4 + (zz[idx4] & 0xffffffffL) + (acc3 >>> 32);
            zz[idx4] = (int) acc4;
            i += 5;
            zz[i] = (int) (acc4 >>> 32);
        }
    }

    /**
     * Copies element by element; null throws NullPointerException with the message "in == null",
     * and an empty array gives a new empty array.
     */
    public static byte[] cloneBytes(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("in == null");
        }
        byte[] copy = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            copy[i] = bytes[i];
        }
        return copy;
    }

    /** Multiplies two twelve-word values, combining the half products Karatsuba style. */
    public static void multiplyWide(int[] x, int[] y, int[] zz) {
        // Splits each 12-word operand into low words 0..5 and high words 6..11; this line puts the
        // low product into zz[0..11].
        Nat192.mul(x, y, zz);
        // The high product x[6..11] * y[6..11] is computed below into zz[12..23], row by row as in
        // multiply but with six words per row.
        long y6 = y[6] & 0xffffffffL;
        long y7 = y[7] & 0xffffffffL;
        long y8 = y[8] & 0xffffffffL;
        long y9 = y[9] & 0xffffffffL;
        int y10Word = y[10];
        int y11Word = y[11];
        long y10 = y10Word & 0xffffffffL;
        long y11 = y11Word & 0xffffffffL;
        long x6 = x[6] & 0xffffffffL;
        long prod0 = x6 * y6;
        zz[12] = (int) prod0;
        long prod1 = x6 * y7 + (prod0 >>> 32);
        zz[13] = (int) prod1;
        long prod2 = x6 * y8 + (prod1 >>> 32);
        zz[14] = (int) prod2;
        long prod3 = x6 * y9 + (prod2 >>> 32);
        zz[15] = (int) prod3;
        long prod4 = x6 * y10 + (prod3 >>> 32);
        zz[16] = (int) prod4;
        long prod5 = x6 * y11 + (prod4 >>> 32);
        zz[17] = (int) prod5;
        zz[18] = (int) (prod5 >>> 32);
        int base = 12;
        int i = 1;
        while (i < 6) {
            int pos1 = base + 1;
            long xWord = x[6 + i] & 0xffffffffL;
            long acc1 = xWord * y6 + (zz[pos1] & 0xffffffffL);
            zz[pos1] = (int) acc1;
            int pos2 = base + 2;
            long acc2 = xWord * y7 + (zz[pos2] & 0xffffffffL) + (acc1 >>> 32);
            zz[pos2] = (int) acc2;
            int pos3 = base + 3;
            long acc3 = xWord * y8 + (zz[pos3] & 0xffffffffL) + (acc2 >>> 32);
            zz[pos3] = (int) acc3;
            int pos4 = base + 4;
            long acc4 = xWord * y9 + (zz[pos4] & 0xffffffffL) + (acc3 >>> 32);
            zz[pos4] = (int) acc4;
            int pos5 = base + 5;
            long acc5 = xWord * y10 + (zz[pos5] & 0xffffffffL) + (acc4 >>> 32);
            zz[pos5] = (int) acc5;
            int pos6 = base + 6;
            long acc6 = xWord * y11 + (zz[pos6] & 0xffffffffL) + (acc5 >>> 32);
            zz[pos6] = (int) acc6;
            zz[base + 7] = (int) (acc6 >>> 32);
            i++;
            base = pos1;
        }
        // With B = 2^192 the result is high * B^2 + middle * B + low, where middle equals the high
        // product plus the low product minus (xH - xL)(yH - yL). These additions fold both half
        // products into the middle position zz[6..17], and carry and highCarry keep the overflow
        // for the final step.
        int carry = Nat192.addToEachOther(zz, 6, zz, 12);
        int highCarry = Nat192.addTo(zz, 18, zz, 12, Nat192.addTo(zz, 0, zz, 6, 0) + carry) + carry;
        int[] dx = new int[6];
        int[] dy = new int[6];
        // Nat192.diff stores the magnitude of the difference and returns whether the first operand
        // was at least the second. When the two results differ, (xH - xL)(yH - yL) is negative, so
        // subtracting it means adding the magnitude tt; otherwise tt is subtracted. The net carry
        // or borrow then goes into zz[18..23].
        int negative = Nat192.diff(x, 6, x, 0, dx, 0) != Nat192.diff(y, 6, y, 0, dy, 0) ? 1 : 0;
        int[] tt = new int[12];
        Nat192.mul(dx, dy, tt);
        Nat.addWordAt(24, highCarry + (negative != 0 ? Nat.addTo(12, tt, 0, zz, 6)
                : Nat.subFrom(12, tt, 0, zz, 6)), zz, 18);
    }

    /**
     * First checks that the outer array and every row are non-null, throwing NullPointerException
     * "in has null pointers" before anything is copied; then gives each row a new array of the
     * same length. Rows may differ in length, and an empty outer array gives an empty copy.
     */
    public static byte[][] cloneBytes2D(byte[][] arrays) {
        check: {
            if (arrays != null) {
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays[i] == null) {
                        break check;
                    }
                }
                byte[][] copy = new byte[arrays.length][];
                for (int i = 0; i < arrays.length; i++) {
                    copy[i] = new byte[arrays[i].length];
                    int j = 0;
                    while (true) {
                        byte[] source = arrays[i];
                        if (j >= source.length) {
                            break;
                        }
                        copy[i][j] = source[j];
                        j++;
                    }
                }
                return copy;
            }
        }
        throw new NullPointerException("in has null pointers");
    }

    /** Adds the product of two five-word values to zz and returns the final carry. */
    public static int multiplyAddTo(int[] x, int[] y, int[] zz) {
        // Unlike multiply, zz is read in full: zz[0..9] already hold a ten-word value and the
        // product is added on top of it.
        long yWord0 = y[0] & 0xffffffffL;
        long yWord1 = y[1] & 0xffffffffL;
        long yWord2 = y[2] & 0xffffffffL;
        long yWord3 = y[3] & 0xffffffffL;
        long yWord4 = y[4] & 0xffffffffL;
        long carry = 0L;
        int next;
        for (int i = 0; i < 5; i = next) {
            long xWord = x[i] & 0xffffffffL;
            long acc0 = xWord * yWord0 + (zz[i] & 0xffffffffL);
            zz[i] = (int) acc0;
            next = i + 1;
            long acc1 = xWord * yWord1 + (zz[next] & 0xffffffffL) + (acc0 >>> 32);
            zz[next] = (int) acc1;
            int idx2 = i + 2;
            long acc2 = xWord * yWord2 + (zz[idx2] & 0xffffffffL) + (acc1 >>> 32);
            zz[idx2] = (int) acc2;
            int idx3 = i + 3;
            long acc3 = xWord * yWord3 + (zz[idx3] & 0xffffffffL) + (acc2 >>> 32);
            zz[idx3] = (int) acc3;
            int idx4 = i + 4;
            long acc4 = xWord * yWord4 + (zz[idx4] & 0xffffffffL) + (acc3 >>> 32);
            zz[idx4] = (int) acc4;
            i += 5;
            // The top word of each row also absorbs carry, the overflow left from the previous
            // row's top word, so overflow moves upward instead of being lost; whatever remains
            // after row 4 is returned, 0 or 1.
            long total = carry + (zz[i] & 0xffffffffL) + (acc4 >>> 32);
            zz[i] = (int) total;
            carry = total >>> 32;
        }
        return (int) carry;
    }

    /**
     * Closes the stream after a block. Without a pending cause, a failure from close propagates;
     * with one, that failure is attached to the cause through addSuppressed and not thrown, so the
     * original error stays primary.
     */
    public static final void closeFinally(DirectoryStream stream, Throwable cause) throws IOException, IllegalAccessException,
            InvocationTargetException {
        if (cause == null) {
            stream.close();
        } else {
            try {
                stream.close();
            } catch (Throwable closeError) {
                cause.addSuppressed(closeError);
            }
        }
    }

    /**
     * Terminal half of an emitter serialized with emitNextToObserver, where the counter is
     * non-zero while an onNext is running. If the increment finds 0, this thread delivers the
     * terminal event now: the collected error if there is one, else onComplete. Otherwise the
     * thread inside emitNextToObserver sees the raised counter when it decrements and delivers it.
     * The counter never returns to 0 afterwards, so later values are dropped.
     */
    public static void emitCompleteToObserver(Observer observer, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable terminal = error.terminate();
            if (terminal != null) {
                observer.onError(terminal);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * Copies source into destination from offset after checking for a null source, a negative
     * offset and a copy running past the end. Example: 3 source bytes at offset 2 need a
     * destination of at least 5 bytes.
     */
    public static void copyBytesAt(byte[] destination, int offset, byte[] source) {
        if (source == null) {
            throw new NullPointerException("src == null");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("offset hast to be >= 0");
        }
        if (source.length + offset > destination.length) {
            throw new IllegalArgumentException("src length + offset must not be greater than size of destination");
        }
        for (int i = 0; i < source.length; i++) {
            destination[offset + i] = source[i];
        }
    }

    /**
     * Same protocol as emitCompleteToObserver, for a Reactive Streams Subscriber.
     */
    public static void emitCompleteToSubscriber(Subscriber subscriber, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable terminal = error.terminate();
            if (terminal != null) {
                subscriber.onError(terminal);
            } else {
                subscriber.onComplete();
            }
        }
    }

    /**
     * Debug-level log whose tag is "ResponsiveDebug/" plus tag, without logPrefix.
     */
    public static void logResponsiveDebug(String tag, String message) {
        VLog.d("ResponsiveDebug/".concat(tag), message);
    }

    /**
     * Adds the error to the shared holder. If the holder is already terminated, addThrowable
     * returns false and the error goes to RxJavaPlugins.onError instead of the observer. Otherwise
     * the thread that raises the counter from 0 delivers the terminated error, and an onNext
     * already running leaves that delivery to emitNextToObserver.
     */
    public static void emitErrorToObserver(Observer observer, Throwable e, AtomicInteger wip, AtomicThrowable error) {
        if (error.addThrowable(e)) {
            if (wip.getAndIncrement() == 0) {
                observer.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(e);
        }
    }

    /** Recovers a point on a binary curve from its compressed encoding. */
    public static ECPoint decompressPoint(ECCurve curve, byte[] encoded) {
        // yTilde is the lowest bit of the last encoded byte, as the field element 0 or 1; it later
        // decides which of the two roots of the quadratic becomes y.
        ECFieldElement yTilde = curve.fromBigInteger(BigInteger.valueOf(encoded[encoded.length - 1] & 1));
        // The whole byte array is read as an unsigned integer for the x coordinate.
        ECFieldElement xElement = curve.fromBigInteger(new BigInteger(1, encoded));
        if (!trace(xElement).equals(curve.getA())) {
            xElement = xElement.addOne();
        }
        ECFieldElement yElement;
        // For x = 0 the curve equation y^2 + xy = x^3 + ax^2 + b reduces to y^2 = b, so y is the
        // square root of b.
        if (xElement.isZero()) {
            yElement = curve.getB().sqrt();
        } else {
            // beta = x + a + b / x^2; a root z of z^2 + z = beta gives y = x * z. The labeled
            // block solves that quadratic, leaving the root in beta, or null when none exists.
            ECFieldElement beta = xElement.square().invert().multiply(curve.getB()).add(curve.getA()).add(xElement);
            solve: {
                // beta = 0 keeps 0 as its root, since 0^2 + 0 = 0, so the search is skipped.
                if (!beta.isZero()) {
                    ECFieldElement start = curve.fromBigInteger(ECConstants.ZERO);
                    Random random = new Random();
                    int size = beta.getFieldSize();
                    ECFieldElement t;
                    // Each attempt draws a random field element r and runs size - 1 rounds; if w
                    // ends non-zero the equation has no solution and the block exits with null. An
                    // attempt whose t satisfies t^2 + t = 0, meaning t is 0 or 1, is discarded and
                    // a new r is drawn.
                    do {
                        ECFieldElement r = curve.fromBigInteger(new BigInteger(size, random));
                        ECFieldElement w = beta;
                        t = start;
                        for (int i = 1; i <= size - 1; i++) {
                            ECFieldElement wSquared = w.square();
                            t = t.square().add(wSquared.multiply(r));
                            w = wSquared.add(beta);
                        }
                        if (!w.isZero()) {
                            beta = null;
                            break solve;
                        }
                    } while (t.square().add(t).isZero());
                    beta = t;
                }
            }
            if (beta != null) {
                // Of the two roots z and z + 1, keeps the one whose trace matches yTilde, then
                // multiplies it by x to get y.
                yElement = xElement.multiply(!trace(beta).equals(yTilde) ? beta.addOne() : beta);
            } else {
                yElement = null;
            }
        }
        // No root means the bytes do not describe a point on this curve, reported as
        // IllegalArgumentException.
        if (yElement == null) {
            throw new IllegalArgumentException("Invalid point compression");
        }
        return curve.createPoint(xElement.toBigInteger(), yElement.toBigInteger());
    }

    /**
     * Same as emitErrorToObserver, for a Subscriber.
     */
    public static void emitErrorToSubscriber(Subscriber subscriber, Throwable e, AtomicInteger wip, AtomicThrowable error) {
        if (error.addThrowable(e)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(e);
        }
    }

    public static int dpToPx(Activity activity, float dp) {
        float px = activity.getResources().getDisplayMetrics().density * dp;
        // A magnitude up to 0.2 px becomes 0. Otherwise the value is rounded to the nearest
        // pixel. Example: 1.5 dp at density 2 gives 3 px.
        return Math.abs(px) <= 0.2F ? 0 : Math.round(px);
    }

    /**
     * Emits only when nothing else is active: the plain get avoids a compareAndSet while busy, and
     * a value arriving while busy or after termination is dropped. After onNext the counter is
     * decremented; a non-zero result means a terminal event arrived during onNext, and this thread
     * delivers it.
     */
    public static void emitNextToObserver(Observer observer, Object value, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable terminal = error.terminate();
                if (terminal != null) {
                    observer.onError(terminal);
                } else {
                    observer.onComplete();
                }
            }
        }
    }

    /**
     * Error-level log with logPrefix prepended to the tag.
     */
    public static void logError(String tag, String message) {
        VLog.e(logPrefix + tag, message);
    }

    /**
     * Same as emitNextToObserver, for a Subscriber.
     */
    public static void emitNextToSubscriber(Subscriber subscriber, Object value, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable terminal = error.terminate();
                if (terminal != null) {
                    subscriber.onError(terminal);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    /**
     * Error-level log with logPrefix prepended to the tag and the throwable attached.
     */
    public static void logErrorWithException(String tag, String message, Throwable e) {
        VLog.e(logPrefix + tag, message, e);
    }

    /** Returns the path of the url, followed by its query if there is one. */
    public static String requestPath(HttpUrl url) {
        // Skips the scheme and "://" (scheme length + 3), then finds the first '/' (character 47)
        // after the host, where the path starts. The path ends at the first '?' or '#', and the
        // encoded query, if present, is added back. Example: path "/c/d" with query "x=1" gives
        // "/c/d?x=1"; without a query only the path is returned, and the fragment is never kept.
        int start = url.scheme().length() + 3;
        String text = url.toString();
        int slash = text.indexOf(47, start);
        String path = text.substring(slash, Util.delimiterOffset(text, slash, text.length(), "?#"));
        String query = url.encodedQuery();
        return query != null ? path + "?" + query : path;
    }

    /**
     * Same joining as logWarnJoined, at error level.
     */
    public static void logErrorJoined(String tag, Object... parts) {
        String fullTag = ToStringHelper.concat(new StringBuilder(), logPrefix, tag);
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        VLog.e(fullTag, builder.toString());
    }

    public static void markStarted() {
        synchronized (CastCommonUtils.class) {
            started = true;
        }
        // FlagTask stands nowhere in the tree and nothing calls markStarted, so nothing is posted:
        // MibeRaApplication.mainHandler.post(new FlagTask(0));
    }

    /**
     * Compares words from the top down and returns false at the first mismatch.
     */
    public static boolean isEqual(int[] x, int[] y) {
        for (int i = 4; i >= 0; i--) {
            if (x[i] != y[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the JVM default locale and the locale of appContext's current Configuration, then calls
     * createConfigurationContext with it. Needs appContext from init; before that it throws
     * NullPointerException.
     */
    public static void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = appContext.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        appContext.createConfigurationContext(configuration);
    }

    /**
     * Copies length bytes from offset, after checking the arguments. Example: offset 2, length 3
     * from a 6-byte source gives bytes 2, 3 and 4, while offset 4, length 3 throws
     * IllegalArgumentException. A null source throws NullPointerException at source.length.
     */
    public static byte[] copyOfRange(int offset, int length, byte[] source) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset hast to be >= 0");
        }
        if (length < 0) {
            throw new IllegalArgumentException("length hast to be >= 0");
        }
        if (offset + length > source.length) {
            throw new IllegalArgumentException("offset + length must not be greater then size of source array");
        }
        byte[] copy = new byte[length];
        for (int i = 0; i < length; i++) {
            copy[i] = source[offset + i];
        }
        return copy;
    }

    /**
     * Brightness 0 is ignored. Writing the setting needs the write-settings grant that
     * checkWriteSettings checks, and a failure such as the SecurityException thrown without it is
     * logged, not rethrown.
     */
    public static void setBrightness(Context context, int brightness) {
        if (brightness != 0) {
            try {
                Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
            } catch (Exception e) {
                logErrorWithException("BrightnessUtil", "setBrightness error", e);
            }
        }
    }

    /**
     * Rejects negative values and values wider than 160 bits with IllegalArgumentException, then
     * fills words from the least significant up: intValue takes the low 32 bits and the shift
     * drops them. Example: 2^32 + 5 gives {5, 1, 0, 0, 0}, and zero gives five zero words.
     */
    public static int[] fromBigInteger(BigInteger value) {
        if (value.signum() < 0 || value.bitLength() > 160) {
            throw new IllegalArgumentException();
        }
        int[] words = new int[5];
        int i = 0;
        while (value.signum() != 0) {
            words[i] = value.intValue();
            value = value.shiftRight(32);
            i++;
        }
        return words;
    }

    /**
     * Returns false for an empty array or when each permission would show a rationale. For the
     * others it builds one PermissionInfo per permission group, skipping groups already seen,
     * joins their names and detail texts, and posts a PermissionRunnable with those texts to the
     * main-thread handler after 300 ms, returning true at once.
     */
    public static boolean showRationaleIfNeeded(Activity activity, Fragment fragment, String[] permissions) {
        if (permissions.length > 0) {
            HashSet modules = new HashSet<>();
            List infos = null;
            for (String permission : permissions) {
                boolean featureEnabled = AppUtils.enabled;
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after a denial with "don't ask again", so both cases are collected here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    PermissionInfo info = new PermissionInfo();
                    switch (permission) {
                        case "android.permission.ACCESS_FINE_LOCATION":
                        case "android.permission.ACCESS_COARSE_LOCATION":
                            info.moduleName = "Location";
                            info.name = activity.getString(2131624150);
                            break;
                        case "android.permission.READ_EXTERNAL_STORAGE":
                        case "android.permission.WRITE_EXTERNAL_STORAGE":
                            info.moduleName = "Storage";
                            info.name = activity.getString(2131624125);
                            break;
                        case "android.permission.RECORD_AUDIO":
                            info.moduleName = "Microphone";
                            info.name = activity.getString(2131624151);
                            break;
                        default:
                            break;
                    }
                    // Fine and coarse location share the module name Location and so yield one
                    // entry. Example: fine location, coarse location and record audio produce two
                    // entries.
                    if (!modules.contains(info.moduleName)) {
                        modules.add(info.moduleName);
                        if (infos == null) {
                            infos = new ArrayList<>();
                        }
                        infos.add(info);
                    }
                }
            }
            if (infos != null) {
                String[] texts = {"", ""};
                for (int i = 0; i < infos.size(); i++) {
                    PermissionInfo info = (PermissionInfo) infos.get(i);
                    texts[0] = texts[0] + info.name;
                    // detailInfo is not assigned in this method, so texts[1] joins whatever each
                    // PermissionInfo already holds.
                    texts[1] = texts[1] + info.detailInfo;
                    if (i < infos.size() - 1) {
                        // The separator depends on whether the configuration's language starts
                        // with "zh", with a comma used otherwise; it goes only between entries, so
                        // two entries in a non-Chinese locale give "name1,name2".
                        if (activity.getResources().getConfiguration().locale.getLanguage().startsWith("zh")) {
                            texts[0] = ToStringHelper.concat(new StringBuilder(), texts[0], "\u3001");
                            texts[1] = ToStringHelper.concat(new StringBuilder(), texts[1], "\u3001");
                        } else {
                            texts[0] = ToStringHelper.concat(new StringBuilder(), texts[0], ",");
                            texts[1] = ToStringHelper.concat(new StringBuilder(), texts[1], ",");
                        }
                    }
                }
                PermissionRunnable task = new PermissionRunnable(texts, activity, fragment, permissions);
                // The handler on DeviceCompatUtils is shared and created on the main looper only
                // if nothing has set it yet.
                if (DeviceCompatUtils.mainHandler == null) {
                    DeviceCompatUtils.mainHandler = new Handler(Looper.getMainLooper());
                }
                DeviceCompatUtils.mainHandler.postDelayed(task, 300L);
                return true;
            }
        }
        return false;
    }

    /** Builds a self-signed SHA256withRSA certificate for the key pair, issued under the English locale. */
    public static X509Certificate generateSelfSignedCertificate(KeyPair keyPair) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, SignatureException, CertificateException, OperatorCreationException {
        // The current default locale is saved and English applied for the whole build, and the
        // saved one is restored after verification; both applyLocale calls need appContext to be
        // set.
        Locale locale = Locale.getDefault();
        applyLocale(Locale.ENGLISH);
        // Issuer and subject are both the empty name with zero RDNs, and the serial number is 1.
        X500Name issuer = new X500Name(new RDN[0]);
        BigInteger serial = BigInteger.ONE;
        // 31,536,000,000 ms is 365 days, so the certificate already counts as valid for checks
        // made with a clock up to a year behind.
        long notBeforeMillis = System.currentTimeMillis() - 31536000000L;
        Date notBefore = new Date(notBeforeMillis);
        // The end time is a fixed instant, so every certificate made here expires at the same
        // moment no matter when it was created.
        Date notAfter = new Date(253402300799000L);
        X500Name subject = new X500Name(new RDN[0]);
        SubjectPublicKeyInfo keyInfo = SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded());
        Time startTime = new Time(notBefore);
        Time endTime = new Time(notAfter);
        // X.509 encodes version 3 as the integer 2, wrapped in explicit context tag 0.
        ASN1Integer version = new ASN1Integer(2L);
        DERTaggedObject taggedVersion = new DERTaggedObject(true, 0, version);
        ASN1Integer serialNumber = new ASN1Integer(serial);
        Hashtable extensions = new Hashtable<>();
        // Both extension collections stay empty, so the branch below sets certExtensions to null
        // and the certificate carries no extensions field.
        Vector extensionOrder = new Vector<>();
        String algorithmName = Strings.toUpperCase("SHA256WithRSA");
        // Throws IllegalArgumentException for an algorithm name the finder does not know, before
        // any signing work.
        AlgorithmIdentifier signatureAlgorithm = new DefaultSignatureAlgorithmIdentifierFinder().find(algorithmName);
        PrivateKey privateKey = keyPair.getPrivate();
        // The signer uses the RSA private key; the same algorithm identifier is placed in the TBS
        // structure and in the outer certificate, where X.509 requires the two to match.
        ContentSigner signer = new JcaContentSignerBuilder(algorithmName).build(privateKey);
        Extensions certExtensions;
        if (!extensionOrder.isEmpty()) {
            int size = extensionOrder.size();
            Extension[] entries = new Extension[size];
            for (int i = 0; i != extensionOrder.size(); i++) {
                entries[i] = (Extension) extensions.get(extensionOrder.elementAt(i));
            }
            certExtensions = new Extensions(entries);
            certExtensions.getExtension(Extension.subjectAlternativeName);
        } else {
            certExtensions = null;
        }
        if (keyInfo == null) {
            throw new IllegalStateException("not all mandatory fields set in V3 TBScertificate generator");
        }
        // Fields are added in the order X.509 defines for TBSCertificate: version, serial,
        // signature algorithm, issuer, validity, subject, public key info, then the optional
        // extensions.
        ASN1EncodableVector tbsFields = new ASN1EncodableVector();
        tbsFields.add(taggedVersion);
        tbsFields.add(serialNumber);
        tbsFields.add(signatureAlgorithm);
        tbsFields.add(issuer);
        ASN1EncodableVector validity = new ASN1EncodableVector();
        validity.add(startTime);
        validity.add(endTime);
        tbsFields.add(new DERSequence(validity));
        tbsFields.add(subject);
        tbsFields.add(keyInfo);
        if (certExtensions != null) {
            tbsFields.add(new DERTaggedObject(true, 3, certExtensions));
        }
        TBSCertificate tbsCertificate = TBSCertificate.getInstance(new DERSequence(tbsFields));
        X509CertificateHolder holder;
        try {
            // The encoded TBS structure is written through the signer and the stream closed before
            // the signature is taken.
            OutputStream signerStream = signer.getOutputStream();
            new DEROutputStream(signerStream).writeObject(tbsCertificate);
            signerStream.close();
            byte[] signatureBytes = signer.getSignature();
            ASN1EncodableVector certFields = new ASN1EncodableVector();
            certFields.add(tbsCertificate);
            certFields.add(signatureAlgorithm);
            // The signature is wrapped in a BIT STRING with 0 unused bits.
            certFields.add(new DERBitString(signatureBytes, 0));
            Certificate certificateData = Certificate.getInstance(new DERSequence(certFields));
            holder = new X509CertificateHolder(certificateData);
        } catch (IOException e) {
            throw new IllegalStateException("cannot produce certificate signature");
        }
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
        // checkValidity throws if the current time falls outside the validity window, and verify
        // throws if the signature does not check against the public key.
        certificate.checkValidity(new Date());
        certificate.verify(keyPair.getPublic());
        applyLocale(locale);
        return certificate;
    }

    /** Squares a five-word value into the ten-word result zz. */
    public static void square(int[] x, int[] zz) {
        // Uses x^2 = 2 * (sum of xi * xj for i < j) + sum of xi^2: the word squares are stored
        // halved, the cross products are added once, and the whole sum is then shifted left one
        // bit.
        long x0 = x[0] & 0xffffffffL;
        int j = 10;
        int c = 0;
        int i = 4;
        // For words 4 down to 1, xi^2 shifted right one bit goes into zz[2i..2i+1], and the bit
        // shifted out of the higher pair (the low bit of its square, kept in c) becomes bit 31 of
        // the next lower pair. Word 0 is squared in the tail below.
        while (true) {
            int next = i - 1;
            long xi = x[i] & 0xffffffffL;
            long p = xi * xi;
            zz[j - 1] = c << 31 | (int) (p >>> 33);
            j -= 2;
            zz[j] = (int) (p >>> 1);
            c = (int) p;
            if (next <= 0) {
                // sq0 stays whole in zz[0], while its upper half joins the halved sum as sq0 >>>
                // 33 together with c.
                long sq0 = x0 * x0;
                zz[0] = (int) sq0;
                long x1 = x[1] & 0xffffffffL;
                long zz2 = zz[2] & 0xffffffffL;
                long acc1 = (sq0 >>> 33 | c << 31 & 0xffffffffL) + x1 * x0;
                int w1 = (int) acc1;
                // Each zz[k] takes its word shifted left one bit plus the top bit of the word
                // below, which doubles the accumulated sum; zz[1] takes bit 32 of sq0 because that
                // bit was dropped when sq0's upper half was halved.
                zz[1] = w1 << 1 | (int) (sq0 >>> 32) & 1;
                long x2 = x[2] & 0xffffffffL;
                int zz3 = zz[3];
                long zz4 = zz[4] & 0xffffffffL;
                long acc2 = zz2 + (acc1 >>> 32) + x2 * x0;
                int w2 = (int) acc2;
                zz[2] = w1 >>> 31 | w2 << 1;
                long acc3 = x2 * x1 + (acc2 >>> 32) + (zz3 & 0xffffffffL);
                long zz4Sum = zz4 + (acc3 >>> 32);
                long x3 = x[3] & 0xffffffffL;
                long zz5 = (zz[5] & 0xffffffffL) + (zz4Sum >>> 32);
                long zz6 = (zz[6] & 0xffffffffL) + (zz5 >>> 32);
                long acc4 = x3 * x0 + (acc3 & 0xffffffffL);
                int w3 = (int) acc4;
                zz[3] = w2 >>> 31 | w3 << 1;
                long acc5 = x3 * x1 + (acc4 >>> 32) + (zz4Sum & 0xffffffffL);
                long acc6 = x3 * x2 + (acc5 >>> 32) + (zz5 & 0xffffffffL);
                long zz6Sum = zz6 + (acc6 >>> 32);
                long x4 = x[4] & 0xffffffffL;
                long zz7 = (zz[7] & 0xffffffffL) + (zz6Sum >>> 32);
                long zz8 = (zz[8] & 0xffffffffL) + (zz7 >>> 32);
                long acc7 = x0 * x4 + (acc5 & 0xffffffffL);
                int w4 = (int) acc7;
                zz[4] = w4 << 1 | w3 >>> 31;
                long acc8 = x4 * x1 + (acc7 >>> 32) + (acc6 & 0xffffffffL);
                long acc9 = x4 * x2 + (acc8 >>> 32) + (zz6Sum & 0xffffffffL);
                long acc10 = x4 * x3 + (acc9 >>> 32) + (zz7 & 0xffffffffL);
                long zz8Sum = zz8 + (acc10 >>> 32);
                int w5 = (int) acc8;
                zz[5] = w5 << 1 | w4 >>> 31;
                int w6 = (int) acc9;
                zz[6] = w5 >>> 31 | w6 << 1;
                int w7 = (int) acc10;
                zz[7] = w6 >>> 31 | w7 << 1;
                int w8 = (int) zz8Sum;
                zz[8] = w7 >>> 31 | w8 << 1;
                // The top word takes the final carry before doubling, plus the top bit of w8.
                zz[9] = zz[9] + (int) (zz8Sum >>> 32) << 1 | w8 >>> 31;
                return;
            }
            i = next;
        }
    }

    /**
     * Uses the default provider and a new SecureRandom; init calls this synchronously on its
     * caller's thread, so that thread waits for RSA key generation.
     */
    public static KeyPair generateRsaKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        return generator.generateKeyPair();
    }

    /** Squares a twelve-word value, combining the half squares Karatsuba style. */
    public static void squareWide(int[] x, int[] zz) {
        // Karatsuba squaring with B = 2^192: x^2 = xH^2 * B^2 + (xH^2 + xL^2 - (xH - xL)^2) * B +
        // xL^2. This line writes xL^2 into zz[0..11], and the loop and tail below compute xH^2
        // into zz[12..23] with the halving method of square.
        Nat192.square(x, zz);
        long x0 = x[6] & 0xffffffffL;
        int i = 5;
        int j = 12;
        int c = 0;
        while (true) {
            int next = i - 1;
            long xi = x[i + 6] & 0xffffffffL;
            long p = xi * xi;
            // For i = 5 down to 1 the halved square of x[6 + i] goes to zz[2i + 12..2i + 13]: j
            // starts at 12 and drops by 2, so zz[j + 10] and zz[j + 11] step from zz[22..23] down
            // to zz[14..15].
            zz[j + 11] = (int) (p >>> 33) | c << 31;
            int nextJ = j - 2;
            zz[j + 10] = (int) (p >>> 1);
            c = (int) p;
            if (next <= 0) {
                long sq0 = x0 * x0;
                zz[12] = (int) sq0;
                long x1 = x[7] & 0xffffffffL;
                long zz14 = zz[14] & 0xffffffffL;
                long acc1 = x1 * x0 + (c << 31 & 0xffffffffL | sq0 >>> 33);
                int w1 = (int) acc1;
                zz[13] = (int) (sq0 >>> 32) & 1 | w1 << 1;
                long x2 = x[8] & 0xffffffffL;
                long zz15 = zz[15] & 0xffffffffL;
                long zz16 = zz[16] & 0xffffffffL;
                long acc2 = x2 * x0 + (zz14 + (acc1 >>> 32));
                int w2 = (int) acc2;
                zz[14] = w1 >>> 31 | w2 << 1;
                long acc3 = x2 * x1 + (acc2 >>> 32) + (zz15);
                int x3Word = x[9];
                long zz16Sum = zz16 + (acc3 >>> 32);
                long x3 = x3Word & 0xffffffffL;
                long zz17 = (zz[17] & 0xffffffffL) + (zz16Sum >>> 32);
                int zz18Word = zz[18];
                long acc4 = x3 * x0 + (acc3 & 0xffffffffL);
                int w3 = (int) acc4;
                zz[15] = w3 << 1 | w2 >>> 31;
                long acc5 = x3 * x1 + (acc4 >>> 32) + (zz16Sum & 0xffffffffL);
                long acc6 = x3 * x2 + (acc5 >>> 32) + (zz17 & 0xffffffffL);
                long zz18Sum = (zz18Word & 0xffffffffL) + (zz17 >>> 32) + (acc6 >>> 32);
                long x4 = x[10] & 0xffffffffL;
                long zz19 = (zz[19] & 0xffffffffL) + (zz18Sum >>> 32);
                int zz20Word = zz[20];
                long acc7 = x4 * x0 + (acc5 & 0xffffffffL);
                int w4 = (int) acc7;
                zz[16] = w3 >>> 31 | w4 << 1;
                long acc8 = x4 * x1 + (acc7 >>> 32) + (acc6 & 0xffffffffL);
                long acc9 = x4 * x2 + (acc8 >>> 32) + (zz18Sum & 0xffffffffL);
                long acc10 = x4 * x3 + (acc9 >>> 32) + (zz19 & 0xffffffffL);
                long zz20Sum = (zz20Word & 0xffffffffL) + (zz19 >>> 32) + (acc10 >>> 32);
                long x5 = x[11] & 0xffffffffL;
                long zz21 = (zz[21] & 0xffffffffL) + (zz20Sum >>> 32);
                long zz22 = (zz[22] & 0xffffffffL) + (zz21 >>> 32);
                long acc11 = x0 * x5 + (acc8 & 0xffffffffL);
                int w5 = (int) acc11;
                zz[17] = w4 >>> 31 | w5 << 1;
                long acc12 = x5 * x1 + (acc11 >>> 32) + (acc9 & 0xffffffffL);
                long acc13 = x5 * x2 + (acc12 >>> 32) + (acc10 & 0xffffffffL);
                long acc14 = x5 * x3 + (acc13 >>> 32) + (zz20Sum & 0xffffffffL);
                long acc15 = x5 * x4 + (acc14 >>> 32) + (zz21 & 0xffffffffL);
                long zz22Sum = zz22 + (acc15 >>> 32);
                int w6 = (int) acc12;
                zz[18] = w5 >>> 31 | w6 << 1;
                int w7 = (int) acc13;
                zz[19] = w6 >>> 31 | w7 << 1;
                int w8 = (int) acc14;
                zz[20] = w7 >>> 31 | w8 << 1;
                int w9 = (int) acc15;
                zz[21] = w8 >>> 31 | w9 << 1;
                int w10 = (int) zz22Sum;
                zz[22] = w9 >>> 31 | w10 << 1;
                zz[23] = w10 >>> 31 | zz[23] + (int) (zz22Sum >>> 32) << 1;
                // As in multiplyWide, both half squares are added into the middle position
                // zz[6..17], and the carries from these additions are summed in total.
                int carry = Nat192.addToEachOther(zz, 6, zz, 12);
                int total = carry + Nat192.addTo(zz, 18, zz, 12, Nat192.addTo(zz, 0, zz, 6, 0) + carry);
                int[] diff = new int[6];
                // The order returned by diff is ignored because (xH - xL)^2 is the same either
                // way; the square of the magnitude is always subtracted, and the net borrow plus
                // total is carried into zz[18..23].
                Nat192.diff(x, 6, x, 0, diff, 0);
                int[] diffSquared = new int[12];
                Nat192.square(diff, diffSquared);
                Nat.addWordAt(24, Nat.subFrom(12, diffSquared, 0, zz, 6) + total, zz, 18);
                return;
            }
            j = nextJ;
            i = next;
        }
    }

    /** True when the system setting cur_old_def_font_type selects the old default font. */
    public static boolean useDefaultFont(Context context) {
        // A missing setting reads as 0, so only an explicit value of 1 returns true.
        return Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) == 1;
    }

    /**
     * Integer counterpart of getSystemProperty: the default comes first here, unlike the key-first
     * string version, and it shares systemPropertiesClass with that method while caching its own
     * getIntMethod.
     */
    public static int getSystemPropertyInt(int value, String key) {
        try {
            if (getIntMethod == null) {
                getIntMethod = (systemPropertiesClass = Class.forName("android.os.SystemProperties"))
                        .getDeclaredMethod("getInt", String.class, int.class);
            }
            value = (Integer) getIntMethod.invoke(systemPropertiesClass, key, value);
        } catch (Exception e) {
            CastLog.e("SystemProperties", "get(<int>), e = " + e);
        }
        return value;
    }

    /**
     * Computes x - y into z and returns the final borrow, 0 when x >= y and -1 otherwise, taken
     * from the arithmetic shift of the top difference. Example: {0, 0, 0, 0, 0} minus {1, 0, 0, 0,
     * 0} leaves every word 0xffffffff and returns -1.
     */
    public static int subtract(int[] x, int[] y, int[] z) {
        long diff0 = (x[0] & 0xffffffffL) - (y[0] & 0xffffffffL);
        z[0] = (int) diff0;
        long diff1 = (x[1] & 0xffffffffL) - (y[1] & 0xffffffffL) + (diff0 >> 32);
        z[1] = (int) diff1;
        long diff2 = (x[2] & 0xffffffffL) - (y[2] & 0xffffffffL) + (diff1 >> 32);
        z[2] = (int) diff2;
        long diff3 = (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL) + (diff2 >> 32);
        z[3] = (int) diff3;
        long diff4 = (x[4] & 0xffffffffL) - (y[4] & 0xffffffffL) + (diff3 >> 32);
        z[4] = (int) diff4;
        return (int) (diff4 >> 32);
    }
}
