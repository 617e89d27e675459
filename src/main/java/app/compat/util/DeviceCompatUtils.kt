/*
 * Gathers static helpers on the companion object of an abstract class, and @JvmStatic and
 * @JvmField expose them to Java as plain static members. The file-wide INVISIBLE_REFERENCE
 * suppression lets the XMSS helpers use library classes and members that are not public. The
 * window helpers find an Activity from a Context, compare its window with the display and with
 * values read from platform calls by reflection, then set a device kind from the cached
 * getDeviceType result. Reflective lookups walk the class chain and cache method and field handles
 * in companion fields without a lock; only the two executors are created under the class lock. The
 * limb arithmetic uses IntArray or LongArray values with element 0 least significant and writes
 * into output arrays the caller must size. The font-limit helpers share one parsed step table, so
 * getSysFontLevels feeds both getFontScaleLevel and resetFontSizeIfNeeded.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.compat.util

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.provider.Settings
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.animation.PathInterpolator
import android.widget.OverScroller
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.superservice.SpLog
import app.compat.CompatHelper
import app.layout2.WindowSizeInfo
import app.cast.SessionHolder
import app.tracking.TrackerHolder
import com.torviria.core.R
import com.torviria.core.utils.CommonUtils
import com.torviria.core.utils.TorviRiaLog
import com.torviria.core.utils.ViewAnimUtils
import com.torviria.resmap.bridge.ContextBridge
import com.vivo.renmevex.cast.common.CastCommonUtils
import com.vivo.renmevex.common.util.NetworkUtils
import io.reactivex.exceptions.ProtocolViolationException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.BigInteger
import java.security.Security
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.reflect.KClass
import com.airbnb.lottie.utils.MiscUtils
import io.reactivex.plugins.RxJavaPlugins
import org.spongycastle.asn1.ASN1Encodable
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.asn1.ASN1Sequence
import org.spongycastle.asn1.DERNull
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.spongycastle.asn1.pkcs.RSASSAPSSparams
import org.spongycastle.asn1.x509.AlgorithmIdentifier
import org.spongycastle.asn1.x9.X9ObjectIdentifiers
import org.spongycastle.jcajce.util.MessageDigestUtils
import org.spongycastle.pqc.crypto.xmss.HashTreeAddress
import org.spongycastle.pqc.crypto.xmss.LTreeAddress
import org.spongycastle.pqc.crypto.xmss.WOTSPlus
import org.spongycastle.pqc.crypto.xmss.WOTSPlusPublicKeyParameters
import org.spongycastle.pqc.crypto.xmss.XMSSAddress
import org.spongycastle.pqc.crypto.xmss.XMSSNode
import org.spongycastle.util.Pack
import vivo.util.VLog

/**
 * Static helpers for responsive window state, font-size limits, vector drawable
 * coloring, reflection lookups, fixed-width multi-precision arithmetic and the
 * dual Wi-Fi calls of the cast service.
 */
abstract class DeviceCompatUtils : CompatHelper {

    /**
     * Subclasses supply the read half of a float get/set pair on target; the companion helpers
     * below are static and need no instance.
     */
    abstract fun getValue(target: Any?): Float

    abstract fun setValue(target: Any?, value: Float)

    companion object {
        // Cached WindowConfiguration.getWindowingMode handle, filled on first use in
        // calculateResponsiveState and reused on later calls without a lock.
        @JvmField
        var getWindowingModeMethod: Method? = null

        @Volatile
        @JvmField
        var mainHandler: Handler? = null

        // Pool behind submitParallelRunnable, created lazily inside a lock on the class object;
        // @Volatile makes the finished reference visible to every thread that reads it.
        @Volatile
        @JvmField
        var workExecutor: ThreadPoolExecutor? = null

        // Pool behind scheduleParallelTask, created and published the same way as workExecutor.
        @Volatile
        @JvmField
        var scheduledExecutor: ScheduledThreadPoolExecutor? = null

        // Set only by initFlingEffectMethod; while it stays null, setSpringEffect returns false
        // without touching the scroller.
        @JvmField
        var setSpringEffectMethod: Method? = null

        // Parsed font-scale table cached by getSysFontLevels. Once it is non-null the same array
        // is handed to every caller, so a caller that changes an element changes it for all of
        // them.
        @JvmField
        var sysFontLevels: FloatArray? = null

        // Cached View.setNightMode(int) handle used by setViewNightMode.
        @JvmField
        var setNightModeMethod: Method? = null

        @JvmField
        var getSetNightModeMethod: Method? = null

        // Cached BaseCanvas.setNightMode(int) handle used by disableCanvasNightMode.
        @JvmField
        var setCanvasNightModeMethod: Method? = null

        @JvmField
        var cachedFontScale: Float = -1.0f

        // Last result of isOverSeas; it only counts as final once overSeasChecked is true.
        @JvmField
        var overSeas = false

        // Becomes true only after a successful reflective lookup, so a failed lookup is retried on
        // the next isOverSeas call.
        @JvmField
        var overSeasChecked = false

        @JvmField
        var setNightModeDrawableMethod: Method? = null

        @JvmField
        var lastDeviceType: String = ""

        // Filled lazily by initWifiManager from the cast session context, then used as the
        // receiver of the reflective WifiManager calls.
        @JvmField
        var wifiManager: WifiManager? = null

        const val defaultDeviceKind: Int = 0

        // Holds the result of getDeviceType. Its starting value is replaced on the first
        // getDeviceType call, which falls back to "phone" when both lookups give nothing.
        @JvmField
        var deviceType: String? = "phone"

        // Makes getDeviceType run its reflective lookups only once; after that the cached
        // deviceType is returned.
        @JvmField
        var deviceTypeResolved = false

        // Cached public Configuration.windowConfiguration field, read reflectively only on SDK
        // levels above 34.
        @JvmField
        var windowConfigurationField: Field? = null

        // Reads a system property through the two-argument SystemProperties.get(key, default)
        // found by reflection. Any failure, such as a missing class or method, leaves defaultValue
        // as the result, and a null returned by the call is passed back as null.
        @JvmStatic
        fun getSystemProperty(key: String?, defaultValue: String?): String? {
            var value = defaultValue
            try {
                val clazz: Class<*> = Class.forName("android.os.SystemProperties")
                value = clazz.getMethod("get", String::class.java, String::class.java)
                    .invoke(clazz, key, defaultValue) as String?
            } catch (ignored: Exception) {
            }
            return value
        }

        // z -= x over eight 32-bit little-endian limbs.
        @JvmStatic
        fun subFrom256(x: IntArray, z: IntArray) {
            // Each limb is widened to Long with the sign bits masked off. d shr 32 is an
            // arithmetic shift that gives -1 when the limb underflowed and 0 otherwise, and that
            // value is added into the next limb as the borrow. Example: z[0] = 0 and x[0] = 1 give
            // d0 = -1, z[0] = 0xFFFFFFFF, and -1 is carried into limb 1.
            val d0 = (z[0].toLong() and 0xffffffffL) - (x[0].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (z[1].toLong() and 0xffffffffL) - (x[1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (z[2].toLong() and 0xffffffffL) - (x[2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (z[3].toLong() and 0xffffffffL) - (x[3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            val d4 = (z[4].toLong() and 0xffffffffL) - (x[4].toLong() and 0xffffffffL) + (d3 shr 32)
            z[4] = d4.toInt()
            val d5 = (z[5].toLong() and 0xffffffffL) - (x[5].toLong() and 0xffffffffL) + (d4 shr 32)
            z[5] = d5.toInt()
            val d6 = (z[6].toLong() and 0xffffffffL) - (x[6].toLong() and 0xffffffffL) + (d5 shr 32)
            z[6] = d6.toInt()
            // The top limb keeps only its low 32 bits, so a borrow out of limb 7 is dropped and
            // the result wraps modulo 2^256.
            z[7] = ((z[7].toLong() and 0xffffffffL) - (0xffffffffL and x[7].toLong()) + (d6 shr 32)).toInt()
        }

        // Snaps the default display's reported refresh rate to a nominal value using half-open
        // bands: [20,59) gives 30, [59,65) gives 60, [65,90) gives 72, [90,120) gives 90,
        // [120,140) gives 120 and [140,150) gives 144. Any rate below 20 or from 150 up is
        // truncated to Int, so 59.94 becomes 60, 165.0 stays 165 and 12.5 becomes 12.
        @JvmStatic
        fun getRefreshRate(context: Context): Int {
            val refreshRate: Float =
                (context.getSystemService("window") as WindowManager).defaultDisplay.refreshRate
            VLog.d("getRefreshRate", "rate=$refreshRate")
            if (refreshRate >= 20.0f && refreshRate < 59.0f) {
                return 30
            }
            if (refreshRate >= 59.0f && refreshRate < 65.0f) {
                return 60
            }
            if (refreshRate >= 65.0f && refreshRate < 90.0f) {
                return 72
            }
            if (refreshRate >= 90.0f && refreshRate < 120.0f) {
                return 90
            }
            if (refreshRate >= 120.0f && refreshRate < 140.0f) {
                return 120
            }
            if (refreshRate >= 140.0f && refreshRate < 150.0f) {
                return 144
            }
            return refreshRate.toInt()
        }

        // Converts eight little-endian 32-bit limbs to a non-negative BigInteger. Limb i is
        // written big-endian at byte offset (7 - i) * 4, so limb 7 fills bytes 0..3 and limb 0
        // fills bytes 28..31. Zero limbs are skipped because the new array is already zero, and
        // signum 1 keeps a set top bit from reading as negative. x needs at least eight elements.
        @JvmStatic
        fun toBigInteger(x: IntArray): BigInteger {
            val bytes = ByteArray(32)
            for (i in 0 until 8) {
                val limb = x[i]
                if (limb != 0) {
                    Pack.intToBigEndian(limb, bytes, (7 - i) shl 2)
                }
            }
            return BigInteger(1, bytes)
        }

        // Sorts an Activity's window into a windowMode value and a deviceType kind for
        // WindowSizeInfo; a null activity gives null. The labelled run blocks act as exits.
        // return@resolved keeps the deviceKind and windowState set just before it.
        // return@freeform, or normal completion of the inner block, falls to the line that sets
        // deviceKind to 1 and leaves windowState as it stands. Either way, every path reaches the
        // device-type switch with deviceKind equal to 1.
        @JvmStatic
        fun calculateResponsiveState(activity: Activity?): WindowSizeInfo? {
            if (activity != null) {
                val defaultDisplay = (activity.getSystemService("window") as WindowManager).defaultDisplay
                val point = Point()
                defaultDisplay.getSize(point)
                defaultDisplay.getRealSize(Point())
                val rotation = defaultDisplay.rotation
                defaultDisplay.rotation
                val sdkInt = Build.VERSION.SDK_INT
                // 256 is the result whenever a freeform test succeeds, because those paths exit
                // without touching windowState.
                var windowState = 256
                var deviceKind = 0
                run resolved@{
                    run freeform@{
                        // Only on SDK levels above 34 is the windowing mode read from the
                        // configuration's windowConfiguration by reflection. Any reflection
                        // failure is swallowed, so the checks below still run.
                        if (sdkInt > 34) {
                            val configuration = activity.resources.configuration
                            try {
                                if (windowConfigurationField == null) {
                                    windowConfigurationField =
                                        Configuration::class.java.getField("windowConfiguration")
                                }
                                windowConfigurationField!!.isAccessible = true
                                val windowConfiguration = windowConfigurationField!!.get(configuration)
                                if (getWindowingModeMethod == null) {
                                    getWindowingModeMethod =
                                        windowConfiguration!!.javaClass.getMethod("getWindowingMode")
                                }
                                val windowingMode = getWindowingModeMethod!!.invoke(windowConfiguration) as Int
                                CastCommonUtils.logResponsiveDebug(
                                    "ResponsiveCalculate",
                                    "isWindowInFreeFormByTaskInfo, windowingMode: $windowingMode"
                                )
                                // Mode 106 goes straight to the freeform exit. Any other mode,
                                // like a failed lookup, falls through to the multi-window checks.
                                if (windowingMode == 106) {
                                    return@freeform
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                        // Outside multi-window mode the state depends only on orientation: 1 when
                        // the configuration orientation is 1 (portrait) and 16 otherwise.
                        // deviceKind then becomes 1 after the freeform block.
                        if (!activity.isInMultiWindowMode) {
                            windowState =
                                if (activity.resources.configuration.orientation == 1) 1 else 16
                        } else {
                            val window = activity.window
                            var inFreeform = false
                            // Gets the window's controller callback through
                            // getWindowControllerCallback, declared on the window's superclass,
                            // then calls a freeform query declared on the callback's class. When
                            // several declared methods share a name, the last one found wins. A
                            // missing method, a null callback or any exception counts as not
                            // freeform.
                            try {
                                val windowClass: Class<*> = window.javaClass
                                var method: Method?
                                if (windowClass.superclass != null) {
                                    val declaredMethods = windowClass.superclass.declaredMethods
                                    method = null
                                    for (candidate in declaredMethods) {
                                        if (candidate != null && "getWindowControllerCallback" == candidate.name) {
                                            method = candidate
                                        }
                                    }
                                } else {
                                    method = null
                                }
                                if (method != null) {
                                    val callback = method.invoke(window)
                                    if (callback != null) {
                                        for (candidate in callback.javaClass.declaredMethods) {
                                            if (candidate != null && "isInVivoFreeformMode" == candidate.name) {
                                                method = candidate
                                            }
                                        }
                                        inFreeform = method!!.invoke(callback) as Boolean
                                    } else {
                                        inFreeform = false
                                    }
                                } else {
                                    VLog.e(
                                        "ResponsiveDebug/ResponsiveCalculate",
                                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager"
                                    )
                                    inFreeform = false
                                }
                            } catch (e: Exception) {
                                VLog.e(
                                    "ResponsiveDebug/ResponsiveCalculate",
                                    "<isWindowModeFreeForm> registerActivityObserver-e = ", e
                                )
                                inFreeform = false
                            }
                            // When the callback does not report freeform, the window is compared
                            // with the display. rect holds the real display size, displayRect
                            // holds the size from getSize, and widthPixels and heightPixels come
                            // from the activity's display metrics.
                            if (!inFreeform) {
                                val rect = Rect()
                                val realSize = Point()
                                defaultDisplay.getRealSize(realSize)
                                rect.set(0, 0, realSize.x, realSize.y)
                                val displaySize = Point()
                                defaultDisplay.getSize(displaySize)
                                val displayRect = Rect()
                                displayRect.set(0, 0, displaySize.x, displaySize.y)
                                val height = rect.height()
                                val width = rect.width()
                                val heightPixels = activity.resources.displayMetrics.heightPixels
                                val widthPixels = activity.resources.displayMetrics.widthPixels
                                val builder = StringBuilder("calculateResponsiveState mAbsHeight:").append(height)
                                    .append(" ,mAbsWidth:").append(width).append(" ,windowHeight: ")
                                    .append(heightPixels).append(" ,windowWidth: ").append(widthPixels)
                                    .append(" ,displayHeight: ")
                                VLog.i(
                                    "ResponsiveDebug/ResponsiveCalculate",
                                    builder.append(displayRect.height()).append(" ,displayWidth: ")
                                        .append(displayRect.width())
                                        .append(" , responsive_5.0.2.0").toString()
                                )
                                // A window smaller than the real display in both dimensions counts
                                // as freeform only when the system setting
                                // smartmultiwindow_freeform reads 1. A missing or unreadable
                                // setting counts as 0.
                                if (widthPixels < width && heightPixels < height) {
                                    var smartFreeform: Int
                                    try {
                                        smartFreeform = if (Settings.System.getInt(
                                                activity.contentResolver,
                                                "smartmultiwindow_freeform", 0
                                            ) == 1
                                        ) {
                                            1
                                        } else {
                                            0
                                        }
                                    } catch (e: Exception) {
                                        smartFreeform = 0
                                    }
                                    if (smartFreeform != 0) {
                                        return@freeform
                                    }
                                }
                                // A window narrower than 95% of the real display width is sorted
                                // by its width share. (20,40] gives 128, (40,55] gives 64, (55,80)
                                // gives 32, and any other share gives 1 outside multi-window mode
                                // and 64 inside it. Each of these cases sets deviceKind 1.
                                // Example: 540 of 1080 pixels is 50%, which gives 64.
                                if (widthPixels != width && !(widthPixels >= width * 0.95)) {
                                    val percent: Double = (widthPixels.toFloat() / width * 100.0f).toDouble()
                                    if (percent > 20.0 && percent <= 40.0) {
                                        windowState = 128
                                    } else {
                                        windowState = 64
                                        if (!(percent > 40.0) || !(percent <= 55.0)) {
                                            if (percent > 55.0 && percent < 80.0) {
                                                deviceKind = 1
                                                windowState = 32
                                                return@resolved
                                            }
                                            if (!activity.isInMultiWindowMode) {
                                                deviceKind = 1
                                                windowState = 1
                                                return@resolved
                                            }
                                        }
                                    }
                                    deviceKind = 1
                                    return@resolved
                                }
                                // Here the width matches, so the height share decides. (20,40]
                                // gives 8, (40,55] gives 4, (55,80) gives 2, and any other share
                                // gives 1 outside multi-window mode and 4 inside it. Example: 1200
                                // of 2400 pixels is 50%, which gives 4.
                                val percent: Double = (heightPixels.toFloat() / height * 100.0f).toDouble()
                                if (percent > 20.0 && percent <= 40.0) {
                                    deviceKind = 1
                                    windowState = 8
                                    return@resolved
                                }
                                if (!(percent > 40.0) || !(percent <= 55.0)) {
                                    if (percent > 55.0 && percent < 80.0) {
                                        deviceKind = 1
                                        windowState = 2
                                        return@resolved
                                    }
                                    if (!activity.isInMultiWindowMode) {
                                        deviceKind = 1
                                        windowState = 1
                                        return@resolved
                                    }
                                }
                                deviceKind = 1
                                windowState = 4
                                return@resolved
                            }
                        }
                    }
                    deviceKind = 1
                }
                // Orientation value 1 is reported for states 1, 2, 4, 8 and 15, and 2 for every
                // other state, including 16, 32, 64, 128 and 256.
                val orientation =
                    if (windowState != 1 && windowState != 2 && windowState != 4 && windowState != 8 && windowState != 15) 2 else 1
                val info = WindowSizeInfo()
                info.display = defaultDisplay
                info.rotation = rotation
                info.orientation = orientation
                info.windowMode = windowState
                // The width set here comes from getSize, not from the real display size measured
                // earlier.
                info.updateWindowWidth(point.x)
                // Computed before the device switch because a foldable in a freeform-type state is
                // judged by display aspect ratio instead of by screenLayout.
                val isFreeForm = isFreeFormWindowMode(windowState)
                // Device types other than tablet, flip and foldable keep kind 1 from the window
                // analysis.
                when (getDeviceType()) {
                    "tablet" -> deviceKind = 2
                    "flip" -> deviceKind = 16
                    "foldable" -> {
                        val configuration: Configuration? = activity.resources.configuration
                        if (configuration != null) {
                            // screenLayout is masked with 0x30; a result of 32 gives kind 4, 16
                            // gives kind 8, and any other value keeps kind 1. In a freeform-type
                            // state, isFolderByDisplay chooses between 4 and 8 instead.
                            val layoutSize = configuration.screenLayout and 0x30
                            if (!isFreeForm) {
                                if (layoutSize == 32) {
                                    deviceKind = 4
                                } else if (layoutSize == 16) {
                                    deviceKind = 8
                                }
                            } else if (isFolderByDisplay(activity)) {
                                deviceKind = 4
                            } else {
                                deviceKind = 8
                            }
                        }
                    }
                    else -> {
                    }
                }
                info.deviceType = deviceKind
                return info
            }
            return null
        }

        // Same as toBigInteger but with four 64-bit limbs. Limb i goes to byte offset (3 - i) * 8,
        // so limb 3 is the most significant, and the result is never negative.
        @JvmStatic
        fun toBigInteger64(x: LongArray): BigInteger {
            val bytes = ByteArray(32)
            for (i in 0 until 4) {
                val limb = x[i]
                if (limb != 0L) {
                    Pack.longToBigEndian(limb, bytes, (3 - i) shl 3)
                }
            }
            return BigInteger(1, bytes)
        }

        // Walks the ContextWrapper chain through baseContext until it meets an Activity and hands
        // that Activity to calculateResponsiveState; a null context gives null. When no Activity
        // is found, only display facts are used. windowMode is 0, orientation is 1 for rotation 0
        // or 2 and 2 otherwise, and deviceKind is 1 unless the device type is tablet (2), flip
        // (16) or foldable (4 or 8, as isFolderByDisplay decides).
        @JvmStatic
        fun getResponsiveState(context: Context?): WindowSizeInfo? {
            var activity: Activity? = null
            if (context != null) {
                var current: Context? = context
                while (current is ContextWrapper) {
                    if (current is Activity) {
                        // The nearest Activity in the chain wins; wrappers beyond it are not
                        // examined.
                        activity = current
                        break
                    }
                    current = current.baseContext
                }
                if (activity != null) {
                    return calculateResponsiveState(activity)
                }
                val defaultDisplay = (context.getSystemService("window") as WindowManager).defaultDisplay
                val point = Point()
                defaultDisplay.getSize(point)
                defaultDisplay.getRealSize(Point())
                val rotation = defaultDisplay.rotation
                var deviceKind = 1
                val orientation = if (rotation != 0 && rotation != 2) 2 else 1
                val info = WindowSizeInfo()
                info.display = defaultDisplay
                info.rotation = rotation
                info.orientation = orientation
                // typeIndex starts at 0 and the tablet branch leaves it there, so tablet maps to
                // kind 2 in the second switch. Unknown types get -1 and keep kind 1.
                var typeIndex = 0
                info.windowMode = 0
                when (getDeviceType()) {
                    "tablet" -> {
                    }
                    "flip" -> typeIndex = 1
                    "foldable" -> typeIndex = 2
                    else -> typeIndex = -1
                }
                when (typeIndex) {
                    0 -> deviceKind = 2
                    1 -> deviceKind = 16
                    2 -> deviceKind = if (isFolderByDisplay(context)) 4 else 8
                    else -> {
                    }
                }
                info.deviceType = deviceKind
                info.updateWindowWidth(point.x)
                return info
            }
            return null
        }

        // Reads the VectorDrawable held inside an AnimatedVectorDrawable through the private
        // fields mAnimatedVectorState and mVectorDrawable, recolors it with fillVectorColors, and
        // returns that inner drawable rather than the animated one. A drawable that fails
        // ViewAnimUtils.isAnimatedVector is returned unchanged. When the fields cannot be read the
        // result is null, and fillVectorColors then logs and returns without doing any work.
        @JvmStatic
        fun fillAnimatedVectorColor(drawable: Drawable?, map: HashMap<String?, Int?>, fillType: Int): Drawable? {
            if (!ViewAnimUtils.isAnimatedVector(drawable)) {
                TorviRiaLog.logError("SvgColorUtil", "not AnimatedVectorDrawable")
                return drawable
            }
            var targetDrawable: Drawable?
            try {
                targetDrawable = getFieldValue(
                    getFieldValue(drawable, "mAnimatedVectorState"),
                    "mVectorDrawable"
                ) as Drawable?
            } catch (e: Exception) {
                CommonUtils.logException(e, StringBuilder("getAnimVectorDrawableAfterFillColor:"), "SvgColorUtil")
                targetDrawable = null
            }
            fillVectorColors(targetDrawable, map, fillType)
            return targetDrawable
        }

        // Names a signature algorithm from its AlgorithmIdentifier. For RSASSA-PSS and
        // ecdsa-with-SHA2 with parameters, the name is built from the digest; for example, a
        // SHA-256 hash algorithm gives "SHA256withRSAandMGF1". Otherwise the name comes from an
        // Alg.Alias.Signature entry of the provider registered as "SC", then of each installed
        // provider in order, and finally falls back to the dotted OID string.
        @JvmStatic
        fun getSignatureAlgorithmName(algorithmId: AlgorithmIdentifier): String {
            val parameters: ASN1Encodable? = algorithmId.parameters
            val algorithm: ASN1ObjectIdentifier = algorithmId.algorithm
            var index = 0
            // DERNull counts as no parameters, so an identifier with explicit NULL parameters goes
            // straight to the alias lookups.
            if (parameters != null && DERNull.INSTANCE != parameters) {
                if (algorithm == PKCSObjectIdentifiers.id_RSASSA_PSS) {
                    return getDigestName(RSASSAPSSparams.getInstance(parameters).hashAlgorithm.algorithm) + "withRSAandMGF1"
                }
                if (algorithm == X9ObjectIdentifiers.ecdsa_with_SHA2) {
                    return getDigestName(
                        ASN1Sequence.getInstance(parameters).getObjectAt(0) as ASN1ObjectIdentifier
                    ) + "withECDSA"
                }
            }
            val provider = Security.getProvider("SC")
            if (provider != null) {
                val property = provider.getProperty("Alg.Alias.Signature." + algorithm.id)
                if (property != null) {
                    return property
                }
            }
            val providers = Security.getProviders()
            while (index != providers.size) {
                val property = providers[index].getProperty("Alg.Alias.Signature." + algorithm.id)
                if (property != null) {
                    return property
                }
                index++
            }
            return algorithm.id
        }

        // Recolors named paths of a VectorDrawable or VectorDrawableCompat in place. It calls the
        // drawable's own getTargetByName through reflection, then setStrokeColor or setFillColor
        // on each returned target. fillType 1 sets stroke and 2 sets fill; any other value picks
        // stroke for keys containing "STROKE" and fill for the rest. Each map entry is tried on
        // its own, so a failing entry is logged and the loop moves on.
        @JvmStatic
        fun fillVectorColors(
            drawable: Drawable?, colorMap: HashMap<String?, Int?>,
            fillType: Int
        ) {
            val interpolator: PathInterpolator? = ViewAnimUtils.interpolator
            val isVectroDrawable = drawable is VectorDrawable
            var getTargetByName: Method? = null
            if (!isVectroDrawable) {
                // ViewAnimUtils.vectorCompatSupport is a shared three-way flag: -1 means not yet
                // checked, and the first call stores 1 when the compat class resolves or 0
                // otherwise.
                if (ViewAnimUtils.vectorCompatSupport == -1) {
                    var animatorCompat: Class<*>?
                    try {
                        animatorCompat = AnimatedVectorDrawableCompat::class.java
                    } catch (ignored: Exception) {
                        animatorCompat = null
                    }
                    ViewAnimUtils.vectorCompatSupport = if (animatorCompat == null) 0 else 1
                }
                // A drawable that is not a platform VectorDrawable must be a VectorDrawableCompat;
                // a null drawable also ends here with a log line.
                if (ViewAnimUtils.vectorCompatSupport == 0 || drawable !is VectorDrawableCompat) {
                    TorviRiaLog.logError("SvgColorUtil", "not VctorDrawable")
                    return
                }
            }
            try {
                // getTargetByName is searched from the drawable's runtime class upward, so it may
                // be declared on a superclass; setAccessible lets a non-public declaration be
                // invoked.
                getTargetByName = findDeclaredMethod(
                    drawable!!.javaClass,
                    "getTargetByName", String::class.java
                )
                getTargetByName!!.isAccessible = true
            } catch (e: Exception) {
                CommonUtils.logException(e, StringBuilder("getSvgAfterFillColor:"), "SvgColorUtil")
            }
            if (getTargetByName == null) {
                return
            }

            val iterator: MutableIterator<MutableMap.MutableEntry<String?, Int?>> =
                colorMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry: Map.Entry<String?, Int?> = iterator.next()
                try {
                    // A null target from getTargetByName fails at path!! inside the try, so only
                    // that entry is skipped. A null key with fillType other than 1 or 2 fails at
                    // the contains check in the same way.
                    val path: Any? = getTargetByName.invoke(drawable, entry.key)
                    if (fillType == 1) {
                        invokeInstanceMethod(
                            path!!,
                            "setStrokeColor",
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                            arrayOf<Any?>(entry.value)
                        )
                    } else if (fillType == 2) {
                        invokeInstanceMethod(
                            path!!,
                            "setFillColor",
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                            arrayOf<Any?>(entry.value)
                        )
                    } else if (entry.key!!.contains("STROKE")) {
                        invokeInstanceMethod(
                            path!!,
                            "setStrokeColor",
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                            arrayOf<Any?>(entry.value)
                        )
                    } else {
                        invokeInstanceMethod(
                            path!!,
                            "setFillColor",
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                            arrayOf<Any?>(entry.value)
                        )
                    }
                } catch (e: Exception) {
                    CommonUtils.logException(e, StringBuilder("getSvgAfterFillColor:"), "SvgColorUtil")
                }
            }
        }

        // Returns the font-scale steps used by the font-limit helpers. They are parsed once from
        // the semicolon-separated font-size-level system property and cached in sysFontLevels; for
        // example "0.8;1.0;1.2" gives [0.8, 1.0, 1.2]. A null property or any parse failure falls
        // through to the seven built-in steps, which also replace an array that was partly filled
        // before the failure.
        @JvmStatic
        fun getSysFontLevels(): FloatArray {
            val levels = sysFontLevels
            if (levels != null) {
                return levels
            }
            try {
                val sysLevel: String? = getSystemFontSizeLevel()
                TorviRiaLog.logDebug("VFontSizeLimitUtils", "getSysLevel: $sysLevel")
                if (sysLevel != null) {
                    // Pattern.split drops trailing empty strings, so "0.8;1.0;" yields two steps.
                    // An empty middle field such as "0.8;;1.0" makes toFloat throw, and the
                    // defaults are used.
                    val temp: Array<String> = Pattern.compile(";").split(sysLevel)
                    sysFontLevels = FloatArray(temp.size)
                    for (i in temp.indices) {
                        sysFontLevels!![i] = temp[i].toFloat()
                    }
                    return sysFontLevels!!
                }
            } catch (e: Exception) {
                CommonUtils.logException(e, StringBuilder("getSysLevel error="), "VFontSizeLimitUtils")
            }
            // Default steps run from 0.8 to 1.88. Position i is font level i + 1, so 1.0 is level
            // 3.
            sysFontLevels = floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
            return sysFontLevels!!
        }

        // Writes a presence flag before the string so readOptionalString can tell absent from
        // present. Null and the empty string both write flag 0, so both read back as null.
        @JvmStatic
        fun writeOptionalString(parcel: Parcel, value: String?) {
            if (!TextUtils.isEmpty(value)) {
                parcel.writeInt(1)
                parcel.writeString(value)
            } else {
                parcel.writeInt(0)
            }
        }

        // Reads the font-size-level property through the one-argument SystemProperties.get found
        // by reflection. If the class or method cannot be reached or the call throws, the error is
        // logged and null is returned.
        @JvmStatic
        fun getSystemFontSizeLevel(): String? {
            try {
                val spClass: Class<*> = Class.forName("android.os.SystemProperties")
                val getMethod: Method = spClass.getDeclaredMethod("get", String::class.java)
                getMethod.isAccessible = true
                return getMethod.invoke(null, "persist.vivo.font_size_level") as String?
            } catch (e: Exception) {
                CommonUtils.logException(
                    e, StringBuilder("getSystemProperties exception, e = "), "VFontSizeLimitUtils"
                )
                return null
            }
        }

        // Clears the eight limbs of a 256-bit value; z needs at least eight elements.
        @JvmStatic
        fun zeroUint8(z: IntArray) {
            z[0] = 0
            z[1] = 0
            z[2] = 0
            z[3] = 0
            z[4] = 0
            z[5] = 0
            z[6] = 0
            z[7] = 0
        }

        // Inflates the drawable with the theme of themeResId, so theme attributes inside it
        // resolve against that theme. mutate then gives it its own state, so later tint or alpha
        // changes do not reach other drawables loaded from the same resource. The cast throws
        // ClassCastException when the resource is not a VectorDrawable, and a null context throws
        // at context!!.
        @JvmStatic
        fun getVectorDrawable(context: Context?, themeResId: Int, drawableResId: Int): VectorDrawable {
            val contextTheme: Context = ContextThemeWrapper(context, themeResId)
            val drawable: Drawable = context!!.resources
                .getDrawable(drawableResId, contextTheme.theme)
            return (drawable as VectorDrawable).mutate() as VectorDrawable
        }

        // Unsigned x >= y over four 32-bit limbs.
        @JvmStatic
        fun gte128(x: IntArray, y: IntArray): Boolean {
            for (i in 3 downTo 0) {
                // Flipping the sign bit with Int.MIN_VALUE maps unsigned order onto signed order.
                // 0xFFFFFFFF becomes 0x7FFFFFFF, the largest Int, while 1 becomes 0x80000001, a
                // negative Int, so signed < and > compare the limbs as unsigned values. Limbs are
                // scanned from the top, the first difference decides, and equal values return
                // true.
                val xi = x[i] xor Int.MIN_VALUE
                val yi = Int.MIN_VALUE xor y[i]
                if (xi < yi) {
                    return false
                }
                if (xi > yi) {
                    return true
                }
            }
            return true
        }

        // Unsigned x >= y over eight 32-bit limbs.
        @JvmStatic
        fun gte256(x: IntArray, y: IntArray): Boolean {
            for (i in 7 downTo 0) {
                // Same sign-flip comparison as gte128, running from limb 7 down to limb 0.
                val xi = x[i] xor Int.MIN_VALUE
                val yi = Int.MIN_VALUE xor y[i]
                if (xi < yi) {
                    return false
                }
                if (xi > yi) {
                    return true
                }
            }
            return true
        }

        // Turns on the platform fling effect for scroller through the handle cached by
        // initFlingEffectMethod, which must run first. With no handle or a null scroller it
        // returns false; a call that throws is logged and also returns false.
        @JvmStatic
        fun setSpringEffect(context: Context?, scroller: OverScroller?): Boolean {
            var result = false
            if (scroller == null) {
                return false
            }
            val method = setSpringEffectMethod
            if (method != null) {
                try {
                    method.invoke(scroller, context, true)
                    result = true
                } catch (e: Exception) {
                    Log.e("FlingEffectHelper", "setSpringEffect e: $e")
                }
            }
            return result
        }

        // Looks up OverScroller.setFlingEffect(Context, boolean) by reflection, stores it for
        // setSpringEffect and returns whether it was found. A failed lookup leaves any earlier
        // handle in place.
        @JvmStatic
        fun initFlingEffectMethod(): Boolean {
            var result: Boolean
            try {
                setSpringEffectMethod = Class.forName("android.widget.OverScroller")
                    .getMethod("setFlingEffect", Context::class.java, Boolean::class.javaPrimitiveType)
                result = true
            } catch (e: Exception) {
                Log.e("FlingEffectHelper", "initMethod fail e: " + e.message)
                result = false
            }
            return result
        }

        // Fetches WifiManager from the cast session's context the first time it is needed; later
        // calls keep that first instance.
        @JvmStatic
        fun initWifiManager() {
            if (wifiManager == null) {
                wifiManager = SessionHolder.instance.getContext().getSystemService(WifiManager::class.java)
            }
        }

        // Finds methodName with the given parameter types on target's class or a superclass
        // through findDeclaredMethod, makes it accessible and invokes it. The result is null for a
        // missing method, for a call that throws, and also for a method that returns void or null,
        // so callers cannot tell these cases apart from the result.
        @JvmStatic
        fun invokeInstanceMethod(
            target: Any, methodName: String?, parameterTypes: Array<Class<*>?>,
            parameterVals: Array<Any?>
        ): Any? {
            val method: Method? =
                findDeclaredMethod(target.javaClass, methodName, *parameterTypes)
            if (method != null) {
                try {
                    method.isAccessible = true
                    return method.invoke(target, *parameterVals)
                } catch (e: Exception) {
                    CommonUtils.logException(e, StringBuilder("setFieldValue: "), "ReflectionUtils")
                    return null
                }
            }
            return null
        }

        // Static counterpart of invokeInstanceMethod: it loads className, searches declared
        // methods up the class chain and invokes with a null receiver. Any failure, including an
        // unknown class, returns null without logging.
        @JvmStatic
        fun invokeStaticMethod(
            className: String?, methodName: String?, parameterTypes: Array<Class<*>?>,
            parameterVal: Array<Any?>
        ): Any? {
            try {
                val clzz: Class<*> = Class.forName(className)
                val method: Method =
                    findDeclaredMethod(clzz, methodName, *parameterTypes) ?: return null
                method.isAccessible = true
                return method.invoke(null, *parameterVal)
            } catch (ignored: Exception) {
                return null
            }
        }

        // Decides by the aspect ratio of the largest window bounds the WindowManager reports,
        // longer side over shorter side, and returns true when the ratio is above 1.67. Example:
        // 1080 x 2400 gives 2.22 and true, while 1916 x 2160 gives 1.13 and false. Throwable is
        // caught, so an error on an API level without maximumWindowMetrics is logged and returns
        // false.
        @JvmStatic
        fun isFolderByDisplay(context: Context): Boolean {
            val result = false
            try {
                val bounds: Rect =
                    (context.getSystemService("window") as WindowManager).maximumWindowMetrics.bounds
                val height = bounds.height().toFloat()
                val width = bounds.width().toFloat()
                return if ((if (height > width) height / width else width / height) > 1.67f) true else result
            } catch (e: Throwable) {
                VLog.e("ResponsiveDebug/ResponsiveCalculate", "isFolderByDisplay error : " + e.message)
                return false
            }
        }

        // Returns true only when both the density index and the font-scale level meet their
        // thresholds. The density index must be at least 3 on a foldable and at least 4 otherwise,
        // and getFontScaleLevel must report 6 or more. Example: a phone with density index 4 and
        // fontScale 1.54 reaches level 6 with the default steps, so the result is true.
        @JvmStatic
        fun isMaxDensityAndFontLevel(context: Context): Boolean {
            val result = false
            var densityIndex: Int
            try {
                // When the secure setting is not found, Settings.Secure.getIntForUser is tried by
                // reflection with the extra int argument 0. Its result goes through SpLog.getIntOr
                // with -1 as the fallback value.
                densityIndex = Settings.Secure.getInt(context.contentResolver, "vivo_settings_density_index")
            } catch (e: Settings.SettingNotFoundException) {
                densityIndex = SpLog.getIntOr(
                    invokeStaticMethod(
                        Settings.Secure::class.java.name, "getIntForUser",
                        arrayOf<Class<*>?>(ContentResolver::class.java, String::class.java, Int::class.javaPrimitiveType),
                        arrayOf<Any?>(context.contentResolver, "vivo_settings_density_index", 0)
                    ), -1
                )
            }
            var isFoldable: Boolean
            try {
                // The device type is read directly from FtDeviceInfo here, not through the cached
                // getDeviceType, so the system property is not consulted for this check.
                val declaredMethod: Method =
                    Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType")
                declaredMethod.isAccessible = true
                isFoldable = "foldable" == (declaredMethod.invoke(null) as String?)
            } catch (e: Exception) {
                CommonUtils.logException(e, StringBuilder("isFold exception, e = "), "VFontSizeLimitUtils")
                isFoldable = false
            }
            val densityReached = if (if (isFoldable) densityIndex >= 3 else densityIndex >= 4) 1 else 0
            val fontReached = if (getFontScaleLevel(context) >= 6) 1 else 0
            return if (densityReached != 0 && fontReached != 0) true else result
        }

        // Window states 2, 4, 8, 32, 64, 128 and 256 count as freeform-type. States 1, 15 and 16,
        // and the 0 set by getResponsiveState, do not.
        @JvmStatic
        fun isFreeFormWindowMode(windowModeType: Int): Boolean {
            return windowModeType == 2 || windowModeType == 4 || windowModeType == 8 || windowModeType == 32 || windowModeType == 64 || windowModeType == 128 || windowModeType == 256
        }

        // True when four little-endian limbs hold exactly 1, meaning limb 0 is 1 and limbs 1 to 3
        // are 0.
        @JvmStatic
        fun isOne128(x: IntArray): Boolean {
            if (x[0] != 1) {
                return false
            }
            for (i in 1 until 4) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        // Eight-limb form of isOne128.
        @JvmStatic
        fun isOne256(x: IntArray): Boolean {
            if (x[0] != 1) {
                return false
            }
            for (i in 1 until 8) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        // Four 64-bit-limb form of isOne128.
        @JvmStatic
        fun isOne64x4(x: LongArray): Boolean {
            if (x[0] != 1L) {
                return false
            }
            for (i in 1 until 4) {
                if (x[i] != 0L) {
                    return false
                }
            }
            return true
        }

        // Reads FtBuild.isOverSeas through reflection once and caches the result. If the lookup
        // throws, the current overSeas value is returned (false until a lookup succeeds), and the
        // next call tries again.
        @JvmStatic
        fun isOverSeas(): Boolean {
            if (overSeasChecked) {
                return overSeas
            }
            try {
                val clazz: Class<*> = Class.forName("android.os.FtBuild")
                val isOverseaMethod: Method = clazz.getDeclaredMethod("isOverSeas")
                overSeas = isOverseaMethod.invoke(null) as Boolean
                TorviRiaLog.logInfo("ReflectionUtils", "isOverSeas sOverSeas : $overSeas")
                overSeasChecked = true
                return overSeas
            } catch (e: Exception) {
                CommonUtils.logException(e, StringBuilder("isOverSeas failed: "), "ReflectionUtils")
                return overSeas
            }
        }

        // True when all four limbs are zero.
        @JvmStatic
        fun isZero128(x: IntArray): Boolean {
            for (i in 0 until 4) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isZero256(x: IntArray): Boolean {
            for (i in 0 until 8) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isZero64x4(x: LongArray): Boolean {
            for (i in 0 until 4) {
                if (x[i] != 0L) {
                    return false
                }
            }
            return true
        }

        // Standard sRGB decoding of a channel value in [0,1]: a linear segment up to 0.04045 and
        // the 2.4 power curve above it. For example, 0.5 maps to about 0.214.
        @JvmStatic
        fun srgbToLinear(value: Float): Float {
            return if (value <= 0.04045f) value / 12.92f
            else Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        // Compresses a WOTS+ public key into a single node by hashing pairs level by level.
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
        @JvmStatic
        fun buildLTree(wotsPlus: WOTSPlus, publicKey: WOTSPlusPublicKeyParameters, address: LTreeAddress): XMSSNode {
            // len comes from wotsPlus.params.len, not from keys.size, so keys must hold at least len
            // entries. Each pass hashes nodes in pairs into the front of nodes and halves len,
            // rounding up, until one node is left in nodes[0].
            var len: Int = wotsPlus.params.len
            // cloneBytes2D receives the WOTS+ public key as one ByteArray per chain, and each
            // ByteArray becomes a height-0 leaf node.
            @Suppress("UNCHECKED_CAST")
            val keys: Array<ByteArray> = CastCommonUtils.cloneBytes2D(publicKey.toByteArray())
            val nodes = arrayOfNulls<XMSSNode>(keys.size)
            for (i in keys.indices) {
                nodes[i] = XMSSNode(0, keys[i])
            }
            // Starts from the caller's address with tree height forced to 0; the layer, tree,
            // L-tree index, tree index and keyAndMask are carried over.
            var lTreeAddress = LTreeAddress.Builder().withLayerAddress(address.layerAddress).withTreeAddress(address.treeAddress)
                .withLTreeAddress(address.lTreeAddress).withTreeHeight(0).withTreeIndex(address.treeIndex)
                .withKeyAndMask(address.keyAndMask).build() as LTreeAddress
            while (len > 1) {
                var i = 0
                var half = 0.0
                var keyAndMask = 0
                var treeHeight = 0
                var lTreeIndex = 0
                var treeAddress = 0L
                var layerAddress = 0
                // The address fields are re-read from lTreeAddress before the pair test on every
                // turn, so after the break they hold the current values needed for the height step
                // below.
                while (true) {
                    half = (len / 2).toDouble()
                    val pairs = Math.floor(half).toInt()
                    keyAndMask = lTreeAddress.keyAndMask
                    treeHeight = lTreeAddress.treeHeight
                    lTreeIndex = lTreeAddress.lTreeAddress
                    treeAddress = lTreeAddress.treeAddress
                    layerAddress = lTreeAddress.layerAddress
                    if (i >= pairs) {
                        break
                    }
                    // Each pair gets a fresh address whose tree index is the pair number i, and
                    // the hashed node replaces slot i. Slots 2i and 2i+1 are read before slot i is
                    // written, and slot i was already consumed by an earlier pair, so the in-place
                    // overwrite never destroys a node that is still unread.
                    lTreeAddress = LTreeAddress.Builder().withLayerAddress(layerAddress).withTreeAddress(treeAddress)
                        .withLTreeAddress(lTreeIndex).withTreeHeight(treeHeight).withTreeIndex(i)
                        .withKeyAndMask(keyAndMask).build() as LTreeAddress
                    val left = i * 2
                    nodes[i] = treeHashNode(wotsPlus, nodes[left], nodes[left + 1], lTreeAddress)
                    i++
                }
                // A leftover odd node moves up unchanged into slot len/2. Example: len 67 gives 33
                // pairs, node 66 moves to slot 33 and len becomes 34. The lengths then run 17, 9,
                // 5, 3, 2, 1, so seven passes end with the root in slot 0.
                if (len % 2 == 1) {
                    nodes[Math.floor(half).toInt()] = nodes[len - 1]
                }
                len = Math.ceil(len / 2.0).toInt()
                // The next pass works one level higher, so the address is rebuilt with the height
                // raised by 1 and with the tree index of the last pair.
                treeHeight++
                lTreeAddress = LTreeAddress.Builder().withLayerAddress(layerAddress).withTreeAddress(treeAddress)
                    .withLTreeAddress(lTreeIndex).withTreeHeight(treeHeight).withTreeIndex(lTreeAddress.treeIndex)
                    .withKeyAndMask(keyAndMask).build() as LTreeAddress
            }
            // With len of 1 the loop never runs, and the first leaf is returned as it is.
            return nodes[0]!!
        }

        // Inverse of srgbToLinear: 12.92 times the value up to 0.0031308, otherwise 1.055 *
        // value^(1/2.4) - 0.055. For example, 0.5 maps to about 0.735.
        @JvmStatic
        fun linearToSrgb(value: Float): Float {
            return if (value <= 0.0031308f) value * 12.92f
            else (Math.pow(value.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        // Debug log under the VMoveBoolButton tag, written only while TorviRiaLog.debugEnabled is
        // true.
        @JvmStatic
        fun logMoveBoolButton(message: String?) {
            if (TorviRiaLog.debugEnabled) {
                TorviRiaLog.logDebug("VMoveBoolButton", message)
            }
        }

        // z = x + y over eight limbs; returns the carry.
        @JvmStatic
        fun add256(x: IntArray, y: IntArray, z: IntArray): Int {
            // Masking each limb with 0xffffffffL reads it as unsigned. The sum of two limbs plus a
            // carry fits in 33 bits, so ushr 32 gives a carry of 0 or 1 for the next limb.
            // Example: x all 0xFFFFFFFF and y equal to 1 leave z all zero and return 1. z may be
            // the same array as x or y, because each limb is read before its z limb is written.
            val c0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL)
            z[0] = c0.toInt()
            val c1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (c0 ushr 32)
            z[1] = c1.toInt()
            val c2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (c1 ushr 32)
            z[2] = c2.toInt()
            val c3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (c2 ushr 32)
            z[3] = c3.toInt()
            val c4 = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (c3 ushr 32)
            z[4] = c4.toInt()
            val c5 = (x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL) + (c4 ushr 32)
            z[5] = c5.toInt()
            val c6 = (x[6].toLong() and 0xffffffffL) + (y[6].toLong() and 0xffffffffL) + (c5 ushr 32)
            z[6] = c6.toInt()
            val c7 = (x[7].toLong() and 0xffffffffL) + (y[7].toLong() and 0xffffffffL) + (c6 ushr 32)
            z[7] = c7.toInt()
            return (c7 ushr 32).toInt()
        }

        // zz = x * y for four-limb inputs, eight-limb result.
        @JvmStatic
        fun mul128(x: IntArray, y: IntArray, zz: IntArray) {
            // Schoolbook product. The first row writes x0 * y into zz[0..4], and each later row i
            // adds xi * y into zz[i..i+3] and stores its carry in zz[i+4], so zz is fully written
            // and its old contents are never read. Each step fits in an unsigned Long because
            // (2^32-1)^2 plus two 32-bit addends equals 2^64-1, so ushr 32 yields the carry. zz
            // needs eight elements and must not share storage with x or y.
            val y0 = y[0].toLong() and 0xffffffffL
            var i = 1
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val x0 = x[0].toLong() and 0xffffffffL
            val c0 = x0 * y0
            zz[0] = c0.toInt()
            val c1 = x0 * y1 + (c0 ushr 32)
            zz[1] = c1.toInt()
            val c2 = x0 * y2 + (c1 ushr 32)
            zz[2] = c2.toInt()
            val c3 = x0 * y3 + (c2 ushr 32)
            zz[3] = c3.toInt()
            zz[4] = (c3 ushr 32).toInt()
            while (i < 4) {
                val xi = x[i].toLong() and 0xffffffffL
                val s0 = xi * y0 + (zz[i].toLong() and 0xffffffffL)
                zz[i] = s0.toInt()
                val next = i + 1
                val s1 = xi * y1 + (zz[next].toLong() and 0xffffffffL) + (s0 ushr 32)
                zz[next] = s1.toInt()
                val s2 = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (s1 ushr 32)
                zz[i + 2] = s2.toInt()
                val s3 = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (s2 ushr 32)
                zz[i + 3] = s3.toInt()
                zz[i + 4] = (s3 ushr 32).toInt()
                i = next
            }
        }

        // z += x + y over four limbs; returns the carry.
        @JvmStatic
        fun addBothTo128(x: IntArray, y: IntArray, z: IntArray): Int {
            // Three unsigned limbs plus a carry can reach 3 * (2^32 - 1) + 2, so the carry passed
            // upward and the returned carry range from 0 to 2. Example: x, y and z with every limb
            // at 0xFFFFFFFF leave z[0] at 0xFFFFFFFD, the other limbs at 0xFFFFFFFF, and return 2.
            val c0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL) + (z[0].toLong() and 0xffffffffL)
            z[0] = c0.toInt()
            val c1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (z[1].toLong() and 0xffffffffL) + (c0 ushr 32)
            z[1] = c1.toInt()
            val c2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (z[2].toLong() and 0xffffffffL) + (c1 ushr 32)
            z[2] = c2.toInt()
            val c3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (z[3].toLong() and 0xffffffffL) + (c2 ushr 32)
            z[3] = c3.toInt()
            return (c3 ushr 32).toInt()
        }

        // zz = x * y for eight-limb inputs, sixteen-limb result.
        @JvmStatic
        fun mul256(x: IntArray, y: IntArray, zz: IntArray) {
            // Same row-by-row scheme as mul128 with eight limbs. Row 0 fills zz[0..8], and row i
            // adds into zz[i..i+7] and writes its carry to zz[i+8], so all sixteen limbs are
            // written without reading stale values.
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL
            val y5 = y[5].toLong() and 0xffffffffL
            val y6 = y[6].toLong() and 0xffffffffL
            val y7 = y[7].toLong() and 0xffffffffL
            val x0 = x[0].toLong() and 0xffffffffL
            val c0 = x0 * y0
            zz[0] = c0.toInt()
            val c1 = x0 * y1 + (c0 ushr 32)
            zz[1] = c1.toInt()
            val c2 = x0 * y2 + (c1 ushr 32)
            zz[2] = c2.toInt()
            val c3 = x0 * y3 + (c2 ushr 32)
            zz[3] = c3.toInt()
            val c4 = x0 * y4 + (c3 ushr 32)
            zz[4] = c4.toInt()
            val c5 = x0 * y5 + (c4 ushr 32)
            zz[5] = c5.toInt()
            val c6 = x0 * y6 + (c5 ushr 32)
            zz[6] = c6.toInt()
            val c7 = x0 * y7 + (c6 ushr 32)
            zz[7] = c7.toInt()
            zz[8] = (c7 ushr 32).toInt()
            var i = 1
            while (i < 8) {
                val xi = x[i].toLong() and 0xffffffffL
                val s0 = xi * y0 + (zz[i].toLong() and 0xffffffffL)
                zz[i] = s0.toInt()
                val next = i + 1
                val s1 = xi * y1 + (zz[next].toLong() and 0xffffffffL) + (s0 ushr 32)
                zz[next] = s1.toInt()
                val s2 = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (s1 ushr 32)
                zz[i + 2] = s2.toInt()
                val s3 = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (s2 ushr 32)
                zz[i + 3] = s3.toInt()
                val s4 = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (s3 ushr 32)
                zz[i + 4] = s4.toInt()
                val s5 = xi * y5 + (zz[i + 5].toLong() and 0xffffffffL) + (s4 ushr 32)
                zz[i + 5] = s5.toInt()
                val s6 = xi * y6 + (zz[i + 6].toLong() and 0xffffffffL) + (s5 ushr 32)
                zz[i + 6] = s6.toInt()
                val s7 = xi * y7 + (zz[i + 7].toLong() and 0xffffffffL) + (s6 ushr 32)
                zz[i + 7] = s7.toInt()
                zz[i + 8] = (s7 ushr 32).toInt()
                i = next
            }
        }

        // z += x + y over eight limbs; returns the carry.
        @JvmStatic
        fun addBothTo256(x: IntArray, y: IntArray, z: IntArray): Int {
            // Eight-limb version of addBothTo128; the returned carry is 0, 1 or 2.
            val c0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL) + (z[0].toLong() and 0xffffffffL)
            z[0] = c0.toInt()
            val c1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (z[1].toLong() and 0xffffffffL) + (c0 ushr 32)
            z[1] = c1.toInt()
            val c2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (z[2].toLong() and 0xffffffffL) + (c1 ushr 32)
            z[2] = c2.toInt()
            val c3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (z[3].toLong() and 0xffffffffL) + (c2 ushr 32)
            z[3] = c3.toInt()
            val c4 = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (z[4].toLong() and 0xffffffffL) + (c3 ushr 32)
            z[4] = c4.toInt()
            val c5 = (x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL) + (z[5].toLong() and 0xffffffffL) + (c4 ushr 32)
            z[5] = c5.toInt()
            val c6 = (x[6].toLong() and 0xffffffffL) + (y[6].toLong() and 0xffffffffL) + (z[6].toLong() and 0xffffffffL) + (c5 ushr 32)
            z[6] = c6.toInt()
            val c7 = (x[7].toLong() and 0xffffffffL) + (y[7].toLong() and 0xffffffffL) + (z[7].toLong() and 0xffffffffL) + (c6 ushr 32)
            z[7] = c7.toInt()
            return (c7 ushr 32).toInt()
        }

        // zz += x * y for eight-limb inputs; returns the final carry.
        @JvmStatic
        fun mulAddTo256(x: IntArray, y: IntArray, zz: IntArray): Int {
            // Unlike mul256, this adds onto the existing sixteen limbs of zz. Row i adds xi * y
            // into zz[i..i+7], and its top carry goes into zz[i+8] together with the carry left by
            // the previous row, which is why carry is threaded through s8. The return value is the
            // carry out of zz[15], which is 0 or 1.
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL
            val y5 = y[5].toLong() and 0xffffffffL
            val y6 = y[6].toLong() and 0xffffffffL
            val y7 = y[7].toLong() and 0xffffffffL
            var carry = 0L
            var i = 0
            while (i < 8) {
                val xi = x[i].toLong() and 0xffffffffL
                val s0 = (zz[i].toLong() and 0xffffffffL) + xi * y0
                zz[i] = s0.toInt()
                val next = i + 1
                val s1 = xi * y1 + (zz[next].toLong() and 0xffffffffL) + (s0 ushr 32)
                zz[next] = s1.toInt()
                val s2 = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (s1 ushr 32)
                zz[i + 2] = s2.toInt()
                val s3 = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (s2 ushr 32)
                zz[i + 3] = s3.toInt()
                val s4 = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (s3 ushr 32)
                zz[i + 4] = s4.toInt()
                val s5 = xi * y5 + (zz[i + 5].toLong() and 0xffffffffL) + (s4 ushr 32)
                zz[i + 5] = s5.toInt()
                val s6 = xi * y6 + (zz[i + 6].toLong() and 0xffffffffL) + (s5 ushr 32)
                zz[i + 6] = s6.toInt()
                val s7 = xi * y7 + (zz[i + 7].toLong() and 0xffffffffL) + (s6 ushr 32)
                zz[i + 7] = s7.toInt()
                val s8 = carry + (zz[i + 8].toLong() and 0xffffffffL) + (s7 ushr 32)
                zz[i + 8] = s8.toInt()
                carry = s8 ushr 32
                i = next
            }
            return carry.toInt()
        }

        // z[zOff..] += x[xOff..] + carryIn over eight limbs; returns the carry.
        @JvmStatic
        fun addToWithCarry(x: IntArray, xOff: Int, z: IntArray, zOff: Int, carryIn: Int): Int {
            // carryIn is masked as unsigned, so it is expected to be 0 or 1. The offsets let the
            // caller add into the middle of a longer array; for example, zOff 8 adds x into the
            // upper half of a sixteen-limb product.
            val c0 = (x[xOff].toLong() and 0xffffffffL) + (z[zOff].toLong() and 0xffffffffL) + (carryIn.toLong() and 0xffffffffL)
            z[zOff] = c0.toInt()
            val c1 = (x[xOff + 1].toLong() and 0xffffffffL) + (z[zOff + 1].toLong() and 0xffffffffL) + (c0 ushr 32)
            z[zOff + 1] = c1.toInt()
            val c2 = (x[xOff + 2].toLong() and 0xffffffffL) + (z[zOff + 2].toLong() and 0xffffffffL) + (c1 ushr 32)
            z[zOff + 2] = c2.toInt()
            val c3 = (x[xOff + 3].toLong() and 0xffffffffL) + (z[zOff + 3].toLong() and 0xffffffffL) + (c2 ushr 32)
            z[zOff + 3] = c3.toInt()
            val c4 = (x[xOff + 4].toLong() and 0xffffffffL) + (z[zOff + 4].toLong() and 0xffffffffL) + (c3 ushr 32)
            z[zOff + 4] = c4.toInt()
            val c5 = (x[xOff + 5].toLong() and 0xffffffffL) + (z[zOff + 5].toLong() and 0xffffffffL) + (c4 ushr 32)
            z[zOff + 5] = c5.toInt()
            val c6 = (x[xOff + 6].toLong() and 0xffffffffL) + (z[zOff + 6].toLong() and 0xffffffffL) + (c5 ushr 32)
            z[zOff + 6] = c6.toInt()
            val c7 = (x[xOff + 7].toLong() and 0xffffffffL) + (0xffffffffL and z[zOff + 7].toLong()) + (c6 ushr 32)
            z[zOff + 7] = c7.toInt()
            return (c7 ushr 32).toInt()
        }

        // Acts only when NetworkUtils reports dual Wi-Fi. It calls
        // WifiManager.notifyRenmevexStuck(boolean) through reflection on the cached manager, then
        // tells TrackerHolder. Every failure is logged under DualWifiUtils and not rethrown.
        @JvmStatic
        fun notifyRenmevexStuck(wifiAvailable: Boolean) {
            val instance: NetworkUtils = NetworkUtils.getInstance()
            if (!instance.isDualWifi()) {
                return
            }
            try {
                initWifiManager()
                val notifyRenmevexStuck: Method = Class.forName("android.net.wifi.WifiManager")
                    .getDeclaredMethod("notifyRenmevexStuck", Boolean::class.javaPrimitiveType)
                // The Boolean cast makes a null or non-Boolean return value throw into the catch
                // below, which also skips the tracker call.
                notifyRenmevexStuck.invoke(wifiManager, wifiAvailable) as Boolean
                // This throws when no mirror service is bound, so TrackerHolder is not notified and
                // the exception is logged below.
                SessionHolder.instance.service!!
                TrackerHolder.INSTANCE.notifyStuck(wifiAvailable)
            } catch (e: Exception) {
                CastCommonUtils.logErrorWithException(
                    "DualWifiUtils",
                    "notifyRenmevexStuck error!",
                    e
                )
            }
        }

        // Adds the upper half of a into the upper half of c, storing the sum in both.
        @JvmStatic
        fun addUpperHalf8(a: IntArray, c: IntArray): Int {
            // a needs sixteen limbs and c at least twenty-four, and limb a[8+k] pairs with
            // c[16+k]. The carry runs through c00 with ushr 32, so the return value is 0 or 1.
            // After the call, a[8..15] and c[16..23] hold the same eight limbs.
            var c00: Long = (a[8].toLong() and 0xFFFFFFFFL) + (c[16].toLong() and 0xFFFFFFFFL)
            a[8] = c00.toInt()
            c[16] = a[8]
            c00 = (c00 ushr 32)

            c00 += (a[9].toLong() and 0xFFFFFFFFL) + (c[17].toLong() and 0xFFFFFFFFL)
            a[9] = c00.toInt()
            c[17] = a[9]
            c00 = (c00 ushr 32)

            c00 += (a[10].toLong() and 0xFFFFFFFFL) + (c[18].toLong() and 0xFFFFFFFFL)
            a[10] = c00.toInt()
            c[18] = a[10]
            c00 = (c00 ushr 32)

            c00 += (a[11].toLong() and 0xFFFFFFFFL) + (c[19].toLong() and 0xFFFFFFFFL)
            a[11] = c00.toInt()
            c[19] = a[11]
            c00 = (c00 ushr 32)

            c00 += (a[12].toLong() and 0xFFFFFFFFL) + (c[20].toLong() and 0xFFFFFFFFL)
            a[12] = c00.toInt()
            c[20] = a[12]
            c00 = (c00 ushr 32)

            c00 += (a[13].toLong() and 0xFFFFFFFFL) + (c[21].toLong() and 0xFFFFFFFFL)
            a[13] = c00.toInt()
            c[21] = a[13]
            c00 = (c00 ushr 32)

            c00 += (a[14].toLong() and 0xFFFFFFFFL) + (c[22].toLong() and 0xFFFFFFFFL)
            a[14] = c00.toInt()
            c[22] = a[14]
            c00 = (c00 ushr 32)

            c00 += (a[15].toLong() and 0xFFFFFFFFL) + (c[23].toLong() and 0xFFFFFFFFL)
            a[15] = c00.toInt()
            c[23] = a[15]
            c00 = (c00 ushr 32)

            return c00.toInt()
        }

        // Any method name except GET and HEAD may carry a request body. The comparison is
        // case-sensitive, so "get" returns true.
        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun checkRadix() {
            if (10 > IntRange(2, 36).last) {
                throw IllegalArgumentException("radix 10 was not in valid range " + IntRange(2, 36))
            }
        }

        // Runs command on a shared pool built on first use under the class lock, with 15 core
        // threads, no practical maximum, a 10-second idle timeout for extra threads and a queue
        // that holds one task. Under ThreadPoolExecutor rules, once 15 threads are busy one task
        // waits in the queue and the next submission starts a new thread, so bursts grow the pool
        // instead of being rejected. A warning is logged when 15 or more threads are active.
        @JvmStatic
        fun submitParallelRunnable(command: Runnable): Future<*> {
            val executor: ThreadPoolExecutor = synchronized(DeviceCompatUtils::class.java) {
                if (workExecutor == null) {
                    workExecutor = ThreadPoolExecutor(
                        15,
                        Int.MAX_VALUE,
                        10L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(1)
                    )
                }
                workExecutor!!
            }
            val activeCount = executor.activeCount
            if (activeCount >= 15) {
                CastCommonUtils.logWarnJoined("ThreadPoolUtils", "ActiveCount = ", activeCount)
            }
            return executor.submit(command)
        }

        // Builds a separate drawable from drawable's constant state and mutates it, so setting
        // alpha changes only the new instance. A drawable without a constant state throws at the
        // !!.
        @JvmStatic
        fun withDimAlpha(drawable: VectorDrawable): Drawable {
            val drawableCopy: Drawable = drawable.constantState!!.newDrawable().mutate()
            drawableCopy.alpha = 77 // about 30% opacity
            return drawableCopy
        }

        // Schedules command after delayTime milliseconds on a shared scheduled pool with 15 core
        // threads, created on first use under the class lock. The ScheduledFuture is dropped, so
        // an exception thrown by command stays inside it and is neither logged nor rethrown.
        @JvmStatic
        fun scheduleParallelTask(command: Runnable, delayTime: Long) {
            val executor: ScheduledThreadPoolExecutor = synchronized(DeviceCompatUtils::class.java) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = ScheduledThreadPoolExecutor(15)
                }
                scheduledExecutor!!
            }
            executor.schedule(command, delayTime, TimeUnit.MILLISECONDS)
        }

        @JvmStatic
        fun createColorDrawable(pressedColor: Int, normalColor: Int): GradientDrawable {
            val drawable: GradientDrawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE // 当前形状
            drawable.cornerRadius = 0f // 四角弧角半径相同
            drawable.setColor(normalColor) // 当前颜色
            return drawable
        }

        // Hashes two equal-height nodes into one with randomisation. From the public seed and the
        // address with keyAndMask 0, 1 and 2, it derives a key and two masks through PRF. It XORs
        // left with the first mask and right with the second, and hashes the 2n-byte result with H
        // under the key. A null node or a height mismatch throws before any hashing, and the
        // returned node keeps left's height.
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
        @JvmStatic
        fun treeHashNode(
            wotsPlus: WOTSPlus,
            left: XMSSNode?,
            right: XMSSNode?,
            address: XMSSAddress
        ): XMSSNode {
            if (left == null) {
                throw NullPointerException("left == null")
            }
            if (right == null) {
                throw NullPointerException("right == null")
            }
            if (left.height != right.height) {
                throw IllegalStateException("height of both nodes must be equal")
            }
            val publicSeed: ByteArray = CastCommonUtils.cloneBytes(wotsPlus.publicSeed)
            var adrs: XMSSAddress = address
            val isLTree = adrs is LTreeAddress
            var i = 0
            // Only L-tree and hash-tree addresses are rebuilt with a new keyAndMask; an address of
            // any other type is used unchanged for all three PRF calls.
            if (isLTree) {
                val lTree = adrs as LTreeAddress
                adrs = LTreeAddress.Builder().withLayerAddress(lTree.layerAddress).withTreeAddress(lTree.treeAddress)
                    .withLTreeAddress(lTree.lTreeAddress).withTreeHeight(lTree.treeHeight).withTreeIndex(lTree.treeIndex)
                    .withKeyAndMask(0).build() as LTreeAddress
            } else if (adrs is HashTreeAddress) {
                val hashTree: HashTreeAddress = adrs
                adrs = HashTreeAddress.Builder().withLayerAddress(hashTree.layerAddress).withTreeAddress(hashTree.treeAddress)
                    .withTreeHeight(hashTree.treeHeight).withTreeIndex(hashTree.treeIndex).withKeyAndMask(0).build() as HashTreeAddress
            }
            // Calculation of n-byte key and masks for the hash function call
            val addressBytes: ByteArray = adrs.toByteArray()
            val hashFunctions = wotsPlus.khf
            // key comes from keyAndMask 0, and bitMask0 and bitMask1 come from 1 and 2. Each is a
            // PRF of the public seed and the serialized address, so the three outputs differ only
            // through that field.
            val key: ByteArray = hashFunctions.PRF(publicSeed, addressBytes)
            if (adrs is LTreeAddress) {
                val lTree: LTreeAddress = adrs
                adrs = LTreeAddress.Builder().withLayerAddress(lTree.layerAddress).withTreeAddress(lTree.treeAddress)
                    .withLTreeAddress(lTree.lTreeAddress).withTreeHeight(lTree.treeHeight).withTreeIndex(lTree.treeIndex)
                    .withKeyAndMask(1).build() as LTreeAddress
            } else if (adrs is HashTreeAddress) {
                val hashTree: HashTreeAddress = adrs
                adrs = HashTreeAddress.Builder().withLayerAddress(hashTree.layerAddress).withTreeAddress(hashTree.treeAddress)
                    .withTreeHeight(hashTree.treeHeight).withTreeIndex(hashTree.treeIndex).withKeyAndMask(1).build() as HashTreeAddress
            }
            val bitMask0: ByteArray = hashFunctions.PRF(publicSeed, adrs.toByteArray())
            if (adrs is LTreeAddress) {
                val lTree: LTreeAddress = adrs
                adrs = LTreeAddress.Builder().withLayerAddress(lTree.layerAddress).withTreeAddress(lTree.treeAddress)
                    .withLTreeAddress(lTree.lTreeAddress).withTreeHeight(lTree.treeHeight).withTreeIndex(lTree.treeIndex)
                    .withKeyAndMask(2).build() as LTreeAddress
            } else if (adrs is HashTreeAddress) {
                val hashTree: HashTreeAddress = adrs
                adrs = HashTreeAddress.Builder().withLayerAddress(hashTree.layerAddress).withTreeAddress(hashTree.treeAddress)
                    .withTreeHeight(hashTree.treeHeight).withTreeIndex(hashTree.treeIndex).withKeyAndMask(2).build() as HashTreeAddress
            }
            val bitMask1: ByteArray = hashFunctions.PRF(publicSeed, adrs.toByteArray())
            val n: Int = wotsPlus.params.digestSize
            val size = n * 2
            val concatenated = ByteArray(size)
            // n is the digest size. left.value and right.value must hold at least n bytes, and the
            // two masked halves fill concatenated[0, n) and [n, 2n).
            for (j in 0 until n) {
                concatenated[j] = (left.value[j].toInt() xor bitMask0[j].toInt()).toByte()
            }
            while (i < n) {
                concatenated[i + n] = (right.value[i].toInt() xor bitMask1[i].toInt()).toByte()
                i++
            }
            val length = key.size
            val digestSize: Int = wotsPlus.params.digestSize
            // The PRF key must be exactly n bytes long, or IllegalArgumentException is thrown
            // before H runs.
            if (length != digestSize) {
                throw IllegalArgumentException("wrong key length")
            }
            if (size != digestSize * 2) {
                throw IllegalArgumentException("wrong in length")
            }
            val hashed: ByteArray = hashFunctions.H(key, concatenated)
            return XMSSNode(left.height, hashed)
        }

        // z = |x[8..15] - y| with the sign as result (true when the upper half of x is not smaller).
        @JvmStatic
        fun diffUpper256(x: IntArray, y: IntArray, z: IntArray): Boolean {
            // Scans from the top limb with the same sign-flip trick as gte256. pos stays true on
            // equality or when the upper half of x is larger, so the subtraction below always
            // takes the smaller value from the larger and z never wraps. Example: x[8..15] = 5 and
            // y = 7 give pos false and z = 2.
            var i = 7
            var pos = true
            while (true) {
                pos = true
                if (i < 0) {
                    break
                }
                val xi = x[8 + i] xor Int.MIN_VALUE
                val yi = Int.MIN_VALUE xor y[i]
                if (xi < yi) {
                    pos = false
                    break
                }
                if (xi > yi) {
                    break
                }
                i--
            }
            if (pos) {
                subWithOffsets(8, 0, x, y, z)
            } else {
                subWithOffsets(0, 8, y, x, z)
            }
            return pos
        }

        // True only when the AccessibilityManager exists, accessibility is enabled and touch
        // exploration is enabled. The service is taken from the ContextBridge, not from a Context.
        @JvmStatic
        fun isTouchExplorationEnabled(bridge: ContextBridge): Boolean {
            val systemService = bridge.getSystemService("accessibility") as AccessibilityManager?
            return systemService != null && systemService.isEnabled && systemService.isTouchExplorationEnabled
        }

        // Limb-by-limb equality over eight limbs, stopping at the first difference.
        @JvmStatic
        fun equals256(x: IntArray, y: IntArray): Boolean {
            for (i in 7 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        // Reads until buffer is full or the stream ends, and returns the number of bytes read,
        // which is less than buffer.size only at end of stream. Example: a stream of 10 bytes with
        // a 16-byte buffer returns 10, and an empty buffer returns 0 without reading. An
        // IOException from the stream propagates to the caller.
        @JvmStatic
        @Throws(IOException::class)
        fun readFully(`in`: InputStream, buffer: ByteArray): Int {
            val length = buffer.size
            var pos = 0
            while (pos < length) {
                val read = `in`.read(buffer, pos, length - pos)
                if (read < 0) {
                    break
                }
                pos += read
            }
            return pos
        }

        // Equality over four 64-bit limbs, from the top limb down.
        @JvmStatic
        fun equals64x4(x: LongArray, y: LongArray): Boolean {
            for (i in 3 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        // Reads what writeOptionalString wrote: a non-zero flag is followed by the string, and
        // zero means null. Reads must follow the same order as the writes on the other side.
        @JvmStatic
        fun readOptionalString(parcel: Parcel): String? {
            if (parcel.readInt() != 0) {
                return parcel.readString()
            }
            return null
        }

        // Compares all elements without stopping at the first difference.
        @JvmStatic
        fun arraysEqual(x: IntArray, y: IntArray): Boolean {
            // Only a length difference returns early. Equal-length arrays are always read to the
            // end; for example, [1,2,3] against [9,2,3] still checks all three positions.
            if (x.size != y.size) {
                return false
            }
            var i = x.size - 1
            var equal = true
            while (i >= 0) {
                equal = equal and (x[i] == y[i])
                i--
            }
            return equal
        }

        // Reports a repeated subscription by the same consumer class as a
        // ProtocolViolationException through RxJavaPlugins.onError instead of throwing, so it
        // reaches the global Rx error handler.
        @JvmStatic
        fun reportDoubleSubscription(consumerClass: Class<*>) {
            val name = consumerClass.name
            RxJavaPlugins.onError(
                ProtocolViolationException(
                    "It is not allowed to subscribe with a(n) " + name +
                        " multiple times. Please create a fresh instance of " + name +
                        " and subscribe that to the target source instead."
                )
            )
        }

        // Interpolates two ARGB colors in linear light.
        @JvmStatic
        fun blendArgb(startColor: Int, fraction: Float, endColor: Int): Int {
            // Equal colors return at once and skip all the conversions.
            if (startColor == endColor) {
                return startColor
            }
            // Alpha is interpolated directly. Red, green and blue are converted to linear light,
            // interpolated with MiscUtils.lerp and converted back. Example: black to white at 0.5
            // gives linear 0.5, then sRGB about 0.735 and a channel of about 188, instead of the
            // 128 a plain sRGB blend would give.
            val startA = (startColor shr 24 and 0xff) / 255.0f
            val startR = srgbToLinear((startColor shr 16 and 0xff) / 255.0f)
            val startG = srgbToLinear((startColor shr 8 and 0xff) / 255.0f)
            val startB = srgbToLinear((startColor and 0xff) / 255.0f)
            val endR = srgbToLinear((endColor shr 16 and 0xff) / 255.0f)
            val endG = srgbToLinear((endColor shr 8 and 0xff) / 255.0f)
            val endB = srgbToLinear((endColor and 0xff) / 255.0f)
            val alpha = MiscUtils.lerp(startA, (endColor shr 24 and 0xff) / 255.0f, fraction)
            val red = MiscUtils.lerp(startR, endR, fraction)
            val green = MiscUtils.lerp(startG, endG, fraction)
            val blue = MiscUtils.lerp(startB, endB, fraction)
            val redValue = linearToSrgb(red) * 255.0f
            val greenValue = linearToSrgb(green) * 255.0f
            val blueValue = linearToSrgb(blue) * 255.0f
            // Each channel is rounded and shifted into place before the values are OR-ed together,
            // which works because each rounded channel stays in 0..255.
            val alphaBits = Math.round(alpha * 255.0f) shl 24
            val rgb = Math.round(redValue) shl 16 or alphaBits or (Math.round(greenValue) shl 8)
            return Math.round(blueValue) or rgb
        }

        // Caps textView's text size at font level fontsize when the system font level is at or
        // above it. The new size removes the current fontScale and applies the step for fontsize:
        // toTextSize = textSize / fontScale * levels[fontsize - 1]. Example: 42 px at fontScale
        // 1.88 with fontsize 5 (step 1.25) becomes about 27.9 px. Three view tags remember the
        // size before the last change, the fontsize used and the size that was set, so repeated
        // calls do not shrink the text again.
        @JvmStatic
        fun resetFontSizeIfNeeded(context: Context?, textView: TextView?, fontsize: Int) {
            if (textView == null) {
                return
            }
            val list: ArrayList<TextView?> = ArrayList<TextView?>()
            list.add(textView)
            val curFontLevel: Int = getFontScaleLevel(context!!)
            val syyFontLevels: FloatArray = getSysFontLevels()
            try {
                val curScale: Float = context.resources.configuration.fontScale
                val sb: StringBuffer = StringBuffer()

                // Returns without any change when fontsize is not positive, the current level is
                // below the cap, the current level lies outside the step table, or no view is
                // present.
                if (fontsize <= 0 || curFontLevel < fontsize || curFontLevel <= 0 || curFontLevel > syyFontLevels.size || list.size <= 0) {
                    TorviRiaLog.logError(
                        "VFontSizeLimitUtils",
                        "resetFontsizeIfneeded-s2: sb = $sb"
                    )
                    return
                }

                sb.append("【")
                for (textView1 in list) {
                    try {
                        sb.append("textView = ")
                            .append(CastCommonUtils.getViewIdName(textView1))
                            .append(";")
                        var curTextSize: Float = textView1!!.textSize
                        val curFontlimit: Float = syyFontLevels[fontsize - 1]
                        var toTextSize: Float = curTextSize / curScale * curFontlimit
                        // Tag values of an unexpected type read as -1, which the test below treats
                        // the same as a missing tag.
                        val tag = ViewAnimUtils.getTag(R.id.tag_last_set_fontlevel_curtextsize, textView1)
                        val tagCurTextSize: Float = (if (tag is Float) tag else -1f)
                        val tagCurFontLimit: Int = SpLog.getIntOr(
                            ViewAnimUtils.getTag(R.id.tag_last_set_fontlevel_curfontlimit, textView1),
                            -1
                        )
                        val tag1 = ViewAnimUtils.getTag(R.id.tag_last_set_fontlevel_curtotextsize, textView1)
                        val tagCurToTextSize: Float = (if (tag1 is Float) tag1 else -1f)
                        sb.append("curTextSize  = $curTextSize;")
                        sb.append("curFontLimit  =【").append(fontsize).append("__").append(curFontlimit)
                            .append("】;")
                        sb.append("curTotextSize  = $toTextSize;")
                        sb.append("tagCurTextSize  = $tagCurTextSize;")
                        sb.append("tagCurFontLimit  = $tagCurFontLimit;")
                        sb.append("tagCurToTextSize  = $tagCurToTextSize;")
                        var descText: String = "===>do[0];"
                        // With all three tags present, there are three cases. A view still at the
                        // size set last time under the same cap is skipped. The same size under a
                        // new cap is recomputed from the remembered original. A size changed by
                        // other code under the same cap is scaled from its new value.
                        if (tagCurTextSize > 0f && tagCurToTextSize > 0f && tagCurFontLimit > 0) {
                            if (curTextSize == tagCurToTextSize && tagCurFontLimit == fontsize) {
                                sb.append("===>do[continue];")
                                continue
                            }

                            if (tagCurToTextSize == curTextSize && tagCurFontLimit != fontsize) {
                                // Scaling the stored pre-cap size keeps successive cap changes
                                // from compounding. After this step curTextSize equals the stored
                                // base, and the fontsize test in the next branch fails, so do[1]
                                // stands.
                                toTextSize = tagCurTextSize / curScale * curFontlimit
                                descText = "===>do[1];"
                                curTextSize = tagCurTextSize
                            }
                            if (tagCurToTextSize != curTextSize && tagCurFontLimit == fontsize) {
                                toTextSize = curTextSize / curScale * curFontlimit
                                descText = "===>do[2];"
                            }
                        } else if (curFontLevel == fontsize) {
                            sb.append("===>do[curFontLevel == curFontLimit];")
                            continue
                        }

                        sb.append(descText)
                        // The tags are written before the new size is applied; they record the
                        // base size, the cap and the target size that the next call compares
                        // against.
                        ViewAnimUtils.setTag(
                            textView1, R.id.tag_last_set_fontlevel_curtextsize,
                            curTextSize
                        )
                        ViewAnimUtils.setTag(
                            textView1, R.id.tag_last_set_fontlevel_curfontlimit,
                            fontsize
                        )
                        ViewAnimUtils.setTag(
                            textView1, R.id.tag_last_set_fontlevel_curtotextsize,
                            toTextSize
                        )
                        // COMPLEX_UNIT_PX keeps the platform from applying fontScale a second time
                        // to the computed pixel size.
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toTextSize)
                    } catch (e: Exception) {
                        TorviRiaLog.logError(
                            "VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.message
                        )
                    }
                }
                TorviRiaLog.logDebug(
                    "VFontSizeLimitUtils", "resetFontsizeIfneeded-s1: sb = " + sb.append("】")
                )
            } catch (e: Exception) {
                CommonUtils.logException(e, StringBuilder("resetFontsizeIfneeded error="), "VFontSizeLimitUtils")
            }
        }

        // Splits a value in [0, 2^256) into eight little-endian 32-bit limbs. toInt keeps the low
        // 32 bits, shiftRight brings the next limb down, and the loop stops once the remainder is
        // zero. Negative input or more than 256 bits throws IllegalArgumentException, and zero
        // gives all-zero limbs. Example: 2^32 + 5 gives z[0] = 5 and z[1] = 1.
        @JvmStatic
        fun fromBigInteger256(value: BigInteger): IntArray {
            var remaining = value
            if (remaining.signum() < 0 || remaining.bitLength() > 256) {
                throw IllegalArgumentException()
            }
            val z = IntArray(8)
            var i = 0
            while (remaining.signum() != 0) {
                z[i] = remaining.toInt()
                remaining = remaining.shiftRight(32)
                i++
            }
            return z
        }

        // Sets array[fromIndex until toIndex] to null; an empty or reversed range changes nothing.
        @JvmStatic
        fun clearRange(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
            var i = fromIndex
            while (i < toIndex) {
                array[i] = null
                i++
            }
        }

        // Same as fromBigInteger256 but with four 64-bit limbs taken by toLong and shifts of 64.
        @JvmStatic
        fun fromBigInteger64x4(value: BigInteger): LongArray {
            var remaining = value
            if (remaining.signum() < 0 || remaining.bitLength() > 256) {
                throw IllegalArgumentException()
            }
            val z = LongArray(4)
            var i = 0
            while (remaining.signum() != 0) {
                z[i] = remaining.toLong()
                remaining = remaining.shiftRight(64)
                i++
            }
            return z
        }

        // Calls BaseCanvas.setNightMode(int) with 0 on canvas through reflection, caching the
        // method after the first successful lookup. Every failure, including a null canvas, is
        // ignored.
        @JvmStatic
        fun disableCanvasNightMode(canvas: Canvas?) {
            try {
                if (setCanvasNightModeMethod == null) {
                    setCanvasNightModeMethod = Class.forName("android.graphics.BaseCanvas")
                        .getDeclaredMethod("setNightMode", Int::class.javaPrimitiveType)
                    setCanvasNightModeMethod!!.isAccessible = true
                }
                setCanvasNightModeMethod!!.invoke(canvas, 0)
            } catch (ignored: Exception) {
            }
        }

        // Replaces the color values of animations inside an AnimatedVectorDrawable. The private
        // mTargetNameMap of its state maps each animator to the name of the target it drives. For
        // each target name found as a key in map, the first child of its AnimatorSet gets new int
        // values from first to second with an ArgbEvaluator, but only when that child is an
        // ObjectAnimator on fillColor or strokeColor. Any other drawable type is only logged.
        @JvmStatic
        fun applyAnimatorColors(
            drawable: Drawable?,
            map: HashMap<String?, Pair<Int?, Int?>?>
        ) {
            if (drawable is AnimatedVectorDrawable) {
                var targetNameMap: ArrayMap<*, *>?
                try {
                    val animatedDrawable: AnimatedVectorDrawable = drawable
                    val animatesField: Field = AnimatedVectorDrawable::class.java
                        .getDeclaredField("mAnimatedVectorState")
                    animatesField.isAccessible = true
                    val animatedVectorState: Any = animatesField.get(animatedDrawable)!!
                    val mTargetNameMapField: Field = animatedVectorState.javaClass
                        .getDeclaredField("mTargetNameMap")
                    mTargetNameMapField.isAccessible = true
                    targetNameMap = mTargetNameMapField.get(animatedVectorState) as ArrayMap<*, *>?
                } catch (e: Exception) {
                    CommonUtils.logException(
                        e, StringBuilder("getAnimVectorDrawableAfterFillColor:"), "SvgColorUtil"
                    )
                    targetNameMap = null
                }
                if (targetNameMap != null) {
                    val targetEntries = targetNameMap.entries
                    val inputEntries = map.entries
                    // Every target is checked against every input entry, so the cost is the
                    // product of the two sizes. A failure on one pair is logged and the scan
                    // continues.
                    for (curEntry in targetEntries) {
                        for (curInputEntry in inputEntries) {
                            try {
                                if ((curEntry.value as String) == curInputEntry.key
                                    && curEntry.key is AnimatorSet
                                ) {
                                    val animatorList = (curEntry.key as AnimatorSet).childAnimations
                                    if (animatorList.size > 0) {
                                        val animator = animatorList[0]
                                        if (animator is ObjectAnimator) {
                                            // continue here moves on to the next input entry of
                                            // the inner loop.
                                            val strColorType: String = animator.propertyName ?: continue
                                            if (strColorType != "fillColor" && strColorType != "strokeColor") {
                                                continue
                                            }
                                            val colors = curInputEntry.value!!
                                            val otherColorValue: PropertyValuesHolder =
                                                PropertyValuesHolder.ofInt(
                                                    strColorType,
                                                    colors.first!!,
                                                    colors.second!!
                                                )
                                            // ArgbEvaluator makes the int values interpolate per
                                            // color channel; without it,
                                            // PropertyValuesHolder.ofInt would blend them as plain
                                            // integers.
                                            otherColorValue.setEvaluator(ArgbEvaluator())
                                            animator.setValues(otherColorValue)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                CommonUtils.logException(
                                    e, StringBuilder("getAnimVectorDrawableAfterFillColor:"), "SvgColorUtil"
                                )
                            }
                        }
                    }
                }
            } else {
                TorviRiaLog.logError("SvgColorUtil", "not AnimatedVectorDrawable")
            }
        }

        // Passes the remote socket address and port to
        // WifiManager.setRenmevexServerAddress(String, int) through reflection on the manager set
        // up by initWifiManager, with the address first in the argument order. Failures are logged
        // under DualWifiUtils.
        @JvmStatic
        fun setRenmevexServerAddress(socketRemotePort: Int, socketRemoteAddr: String?) {
            NetworkUtils.getInstance().isDualWifi()
            try {
                initWifiManager()
                val setRenmevexServerAddress: Method = Class.forName("android.net.wifi.WifiManager")
                    .getDeclaredMethod(
                        "setRenmevexServerAddress",
                        String::class.java,
                        Int::class.javaPrimitiveType
                    )
                setRenmevexServerAddress.invoke(wifiManager, socketRemoteAddr, socketRemotePort) as Boolean
            } catch (e: Exception) {
                CastCommonUtils.logErrorWithException(
                    "DualWifiUtils",
                    "setRenmevexServerAddress error!",
                    e
                )
            }
        }

        // Same as getVectorDrawable but for AnimatedVectorDrawable resources; mutate keeps color
        // and animation changes away from other users of the resource.
        @JvmStatic
        fun getAnimatedVectorDrawable(
            context: Context?, themeResId: Int,
            drawableResId: Int
        ): AnimatedVectorDrawable {
            val contextTheme: Context = ContextThemeWrapper(context, themeResId)
            val drawable: Drawable = context!!.resources
                .getDrawable(drawableResId, contextTheme.theme)
            return (drawable as AnimatedVectorDrawable).mutate() as AnimatedVectorDrawable
        }

        // Passes mode to View.setNightMode(int) through reflection, caching the handle. Failures
        // log only the exception message.
        @JvmStatic
        fun setViewNightMode(view: View?, mode: Int) {
            try {
                if (setNightModeMethod == null) {
                    setNightModeMethod = Class.forName("android.view.View")
                        .getDeclaredMethod("setNightMode", Int::class.javaPrimitiveType)
                    setNightModeMethod!!.isAccessible = true
                }
                setNightModeMethod!!.invoke(view, mode)
            } catch (e: Exception) {
                TorviRiaLog.logMessage(e.message)
            }
        }

        // Returns 1 when the multi-limb value is odd and 0 when it is even, reading only bit 0 of
        // limb 0.
        @JvmStatic
        fun getLowBit(x: IntArray): Int {
            return x[0] and 1
        }

        // Calls a public setNightMode(int) with 0 on target. The method is looked up by class name
        // on every call, with no caching, and lookup or call failures are ignored.
        @JvmStatic
        fun disableNightMode(target: Any?, className: String?) {
            var method: Method? = null
            try {
                method = Class.forName(className).getMethod("setNightMode", Int::class.javaPrimitiveType)
            } catch (ignored: Exception) {
            }
            if (method != null) {
                try {
                    method.invoke(target, 0)
                } catch (ignored: Exception) {
                }
            }
        }

        // Maps the configuration's fontScale to a 1-based level: the first step s with fontScale <
        // s + 0.001 wins. With the default steps, 1.0 gives level 3 and 1.3 gives level 6. A scale
        // above every step, such as 2.0, gives 3.
        @JvmStatic
        fun getFontScaleLevel(context: Context): Int {
            val fontScale: Float = context.resources.configuration.fontScale
            val fontLeveles: FloatArray = getSysFontLevels()
            val fontFactor = 0.001f
            for (i in fontLeveles.indices) {
                if (fontScale < fontLeveles[i] + fontFactor) {
                    return i + 1
                }
            }
            return 3
        }

        // Finds fieldName among the declared fields of obj's class and its superclasses, stopping
        // before Object, and returns its value after setAccessible. A null obj, a missing field or
        // a failed read all return null.
        @JvmStatic
        fun getFieldValue(obj: Any?, fieldName: String?): Any? {
            var target: Field? = null
            if (obj != null) {
                var clazz: Class<*>? = obj.javaClass
                while (clazz != Any::class.java) {
                    try {
                        target = clazz!!.getDeclaredField(fieldName)
                        break
                    } catch (ignored: Exception) {
                        clazz = clazz!!.superclass
                    }
                }
            }
            if (target == null) return null
            target.isAccessible = true
            var result: Any? = null
            try {
                result = target.get(obj)
            } catch (ignored: Exception) {
            }
            return result
        }

        // zz = x^2 for a four-limb input, eight-limb result.
        @JvmStatic
        fun square128(x: IntArray, zz: IntArray) {
            // The first loop stores each square xi^2, for i from 3 down to 1, halved across zz[2i]
            // and zz[2i+1], and passes the bit shifted out through lowBit into the top of the pair
            // below. Cross products xi * xj with i < j are then added once onto this half-sum. The
            // final one-bit left shift across all limbs doubles the total, which gives each cross
            // product its factor of 2.
            val x0 = x[0].toLong() and 0xffffffffL
            var j = 8
            var lowBit = 0
            var i = 3
            while (true) {
                val prev = i - 1
                val xi = x[i].toLong() and 0xffffffffL
                val p = xi * xi
                zz[j - 1] = (lowBit shl 31) or (p ushr 33).toInt()
                j -= 2
                zz[j] = (p ushr 1).toInt()
                lowBit = p.toInt()
                // prev reaches 0 after the square of x1 is stored, so this block handles the
                // square of x0 and every cross product and then returns. zz[0] keeps the low word
                // of x0^2 unhalved, and bit 32 of p0 refills the low bit of zz[1].
                if (prev <= 0) {
                    val p0 = x0 * x0
                    zz[0] = p0.toInt()
                    val x1 = x[1].toLong() and 0xffffffffL
                    val zz2 = zz[2].toLong() and 0xffffffffL
                    val c1 = ((p0 ushr 33) or ((lowBit shl 31).toLong() and 0xffffffffL)) + x1 * x0
                    val w1 = c1.toInt()
                    zz[1] = (w1 shl 1) or ((p0 ushr 32).toInt() and 1)
                    val x2 = x[2].toLong() and 0xffffffffL
                    val zz3 = zz[3]
                    val zz4 = zz[4].toLong() and 0xffffffffL
                    val c2 = zz2 + (c1 ushr 32) + x2 * x0
                    val w2 = c2.toInt()
                    zz[2] = (w2 shl 1) or (w1 ushr 31)
                    val m3 = CommonUtils.mulAdd(x2, x1, c2 ushr 32, zz3.toLong() and 0xffffffffL)
                    val t4 = zz4 + (m3 ushr 32)
                    val x3 = x[3].toLong() and 0xffffffffL
                    val t5 = (zz[5].toLong() and 0xffffffffL) + (t4 ushr 32)
                    val t6 = (zz[6].toLong() and 0xffffffffL) + (t5 ushr 32)
                    val c3 = x0 * x3 + (m3 and 0xffffffffL)
                    val w3 = c3.toInt()
                    zz[3] = (w3 shl 1) or (w2 ushr 31)
                    val m4 = CommonUtils.mulAdd(x3, x1, c3 ushr 32, t4 and 0xffffffffL)
                    val m5 = CommonUtils.mulAdd(x3, x2, m4 ushr 32, t5 and 0xffffffffL)
                    val u6 = t6 + (m5 ushr 32)
                    val w4 = m4.toInt()
                    zz[4] = (w4 shl 1) or (w3 ushr 31)
                    val w5 = (0xffffffffL and m5).toInt()
                    zz[5] = (w4 ushr 31) or (w5 shl 1)
                    val w6 = u6.toInt()
                    zz[6] = (w5 ushr 31) or (w6 shl 1)
                    // The top limb gets its carry added before doubling, and the bit shifted out
                    // of it is dropped; a four-limb square always fits in eight limbs, so no
                    // result bit is lost.
                    zz[7] = ((zz[7] + (u6 ushr 32).toInt()) shl 1) or (w6 ushr 31)
                    return
                }
                i = prev
            }
        }

        // Searches declared methods, including non-public ones, from clzz up through its
        // superclasses and returns the first match with exactly these parameter types, or null.
        // Methods declared on Object and on interfaces are not searched.
        @JvmStatic
        fun findDeclaredMethod(
            clzz: Class<*>, methodName: String?,
            vararg parameterTypes: Class<*>?
        ): Method? {
            var clzz: Class<*>? = clzz
            while (clzz != Any::class.java) {
                try {
                    return clzz!!.getDeclaredMethod(methodName, *parameterTypes)
                } catch (ignored: Exception) {
                    clzz = clzz!!.superclass
                }
            }
            return null
        }

        // zz = x^2 for an eight-limb input, sixteen-limb result.
        @JvmStatic
        fun square256(x: IntArray, zz: IntArray) {
            // Same halved-square and doubling scheme as square128, over eight limbs.
            val x0 = x[0].toLong() and 0xffffffffL
            var j = 16
            var lowBit = 0
            var i = 7
            while (true) {
                val prev = i - 1
                val xi = x[i].toLong() and 0xffffffffL
                val p = xi * xi
                zz[j - 1] = (lowBit shl 31) or (p ushr 33).toInt()
                j -= 2
                zz[j] = (p ushr 1).toInt()
                lowBit = p.toInt()
                // This block runs once, after the square of x1 is stored. Cross products are added
                // column by column through CommonUtils.mulAdd, and the t and u values carry into
                // the halved squares already in zz before each column is shifted left.
                if (prev <= 0) {
                    val p0 = x0 * x0
                    zz[0] = p0.toInt()
                    val x1 = x[1].toLong() and 0xffffffffL
                    val zz2 = zz[2].toLong() and 0xffffffffL
                    val c1 = ((p0 ushr 33) or ((lowBit shl 31).toLong() and 0xffffffffL)) + x1 * x0
                    val w1 = c1.toInt()
                    zz[1] = (w1 shl 1) or ((p0 ushr 32).toInt() and 1)
                    val x2 = x[2].toLong() and 0xffffffffL
                    val zz3 = zz[3]
                    val zz4 = zz[4].toLong() and 0xffffffffL
                    val c2 = zz2 + (c1 ushr 32) + x2 * x0
                    val w2 = c2.toInt()
                    zz[2] = (w2 shl 1) or (w1 ushr 31)
                    val m3 = CommonUtils.mulAdd(x2, x1, c2 ushr 32, zz3.toLong() and 0xffffffffL)
                    val t4 = zz4 + (m3 ushr 32)
                    val x3 = x[3].toLong() and 0xffffffffL
                    val t5 = (zz[5].toLong() and 0xffffffffL) + (t4 ushr 32)
                    val t6 = (zz[6].toLong() and 0xffffffffL) + (t5 ushr 32)
                    val c3 = x3 * x0 + (m3 and 0xffffffffL)
                    val w3 = c3.toInt()
                    zz[3] = (w3 shl 1) or (w2 ushr 31)
                    val m4 = CommonUtils.mulAdd(x3, x1, c3 ushr 32, t4 and 0xffffffffL)
                    val m5 = CommonUtils.mulAdd(x3, x2, m4 ushr 32, t5 and 0xffffffffL)
                    val u6 = t6 + (m5 ushr 32)
                    val x4 = x[4].toLong() and 0xffffffffL
                    val t7 = (zz[7].toLong() and 0xffffffffL) + (u6 ushr 32)
                    val t8 = (zz[8].toLong() and 0xffffffffL) + (t7 ushr 32)
                    val c4 = x4 * x0 + (m4 and 0xffffffffL)
                    val w4 = c4.toInt()
                    zz[4] = (w3 ushr 31) or (w4 shl 1)
                    val n5 = CommonUtils.mulAdd(x4, x1, c4 ushr 32, m5 and 0xffffffffL)
                    val n6 = CommonUtils.mulAdd(x4, x2, n5 ushr 32, u6 and 0xffffffffL)
                    val n7 = CommonUtils.mulAdd(x4, x3, n6 ushr 32, t7 and 0xffffffffL)
                    val u8 = t8 + (n7 ushr 32)
                    val x5 = x[5].toLong() and 0xffffffffL
                    val t9 = (zz[9].toLong() and 0xffffffffL) + (u8 ushr 32)
                    val t10 = (zz[10].toLong() and 0xffffffffL) + (t9 ushr 32)
                    val c5 = x5 * x0 + (n5 and 0xffffffffL)
                    val w5 = c5.toInt()
                    zz[5] = (w5 shl 1) or (w4 ushr 31)
                    val q6 = CommonUtils.mulAdd(x5, x1, c5 ushr 32, n6 and 0xffffffffL)
                    val q7 = CommonUtils.mulAdd(x5, x2, q6 ushr 32, n7 and 0xffffffffL)
                    val q8 = CommonUtils.mulAdd(x5, x3, q7 ushr 32, u8 and 0xffffffffL)
                    val q9 = CommonUtils.mulAdd(x5, x4, q8 ushr 32, t9 and 0xffffffffL)
                    val u10 = t10 + (q9 ushr 32)
                    val x6 = x[6].toLong() and 0xffffffffL
                    val t11 = (zz[11].toLong() and 0xffffffffL) + (u10 ushr 32)
                    val t12 = (zz[12].toLong() and 0xffffffffL) + (t11 ushr 32)
                    val c6 = x6 * x0 + (q6 and 0xffffffffL)
                    val w6 = c6.toInt()
                    zz[6] = (w5 ushr 31) or (w6 shl 1)
                    val r7 = CommonUtils.mulAdd(x6, x1, c6 ushr 32, q7 and 0xffffffffL)
                    val r8 = CommonUtils.mulAdd(x6, x2, r7 ushr 32, q8 and 0xffffffffL)
                    val r9 = CommonUtils.mulAdd(x6, x3, r8 ushr 32, q9 and 0xffffffffL)
                    val r10 = CommonUtils.mulAdd(x6, x4, r9 ushr 32, u10 and 0xffffffffL)
                    val r11 = CommonUtils.mulAdd(x6, x5, r10 ushr 32, t11 and 0xffffffffL)
                    val u12 = t12 + (r11 ushr 32)
                    val x7 = x[7].toLong() and 0xffffffffL
                    val t13 = (zz[13].toLong() and 0xffffffffL) + (u12 ushr 32)
                    val zz14 = zz[14]
                    val c7 = x0 * x7 + (r7 and 0xffffffffL)
                    val w7 = c7.toInt()
                    zz[7] = (w6 ushr 31) or (w7 shl 1)
                    val v8 = CommonUtils.mulAdd(x7, x1, c7 ushr 32, r8 and 0xffffffffL)
                    val v9 = CommonUtils.mulAdd(x7, x2, v8 ushr 32, r9 and 0xffffffffL)
                    val v10 = CommonUtils.mulAdd(x7, x3, v9 ushr 32, r10 and 0xffffffffL)
                    val v11 = CommonUtils.mulAdd(x7, x4, v10 ushr 32, r11 and 0xffffffffL)
                    val v12 = CommonUtils.mulAdd(x7, x5, v11 ushr 32, u12 and 0xffffffffL)
                    val v13 = CommonUtils.mulAdd(x7, x6, v12 ushr 32, 0xffffffffL and t13)
                    val u14 = (zz14.toLong() and 0xffffffffL) + (t13 ushr 32) + (v13 ushr 32)
                    val w8 = v8.toInt()
                    zz[8] = (w8 shl 1) or (w7 ushr 31)
                    val w9 = v9.toInt()
                    zz[9] = (w8 ushr 31) or (w9 shl 1)
                    val w10 = v10.toInt()
                    zz[10] = (w9 ushr 31) or (w10 shl 1)
                    val w11 = v11.toInt()
                    zz[11] = (w10 ushr 31) or (w11 shl 1)
                    val w12 = v12.toInt()
                    zz[12] = (w11 ushr 31) or (w12 shl 1)
                    val w13 = v13.toInt()
                    zz[13] = (w12 ushr 31) or (w13 shl 1)
                    val w14 = u14.toInt()
                    zz[14] = (w13 ushr 31) or (w14 shl 1)
                    zz[15] = ((zz[15] + (u14 ushr 32).toInt()) shl 1) or (w14 ushr 31)
                    return
                }
                i = prev
            }
        }

        // Digest name without its hyphen, except for SHA3 names.
        @JvmStatic
        fun getDigestName(oid: ASN1ObjectIdentifier): String {
            // Example: "SHA-256" becomes "SHA256", while "SHA3-256" and names without a hyphen
            // come back unchanged. Only the first hyphen is removed.
            val name: String = MessageDigestUtils.getDigestName(oid)
            var indexOf = name.indexOf('-')
            if (indexOf > 0 && !name.startsWith("SHA3")) {
                val prefix = name.substring(0, indexOf)
                indexOf++
                return prefix + name.substring(indexOf)
            }
            return MessageDigestUtils.getDigestName(oid)
        }

        // z = x - y over four limbs; returns the borrow (0 or -1).
        @JvmStatic
        fun sub128(x: IntArray, y: IntArray, z: IntArray): Int {
            // The borrow is propagated with the arithmetic shift shr 32, as in subFrom256, and the
            // return value is -1 when x < y as unsigned numbers. Example: x = 0 and y = 1 give z
            // all 0xFFFFFFFF and return -1.
            val d0 = (x[0].toLong() and 0xffffffffL) - (y[0].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            return (d3 shr 32).toInt()
        }

        // Resolves the device type once. It tries the device-type system property first, then
        // FtDeviceInfo.getDeviceType on a new instance if that is empty, and uses "phone" when
        // both give nothing. The result and the flag are kept in deviceType and
        // deviceTypeResolved, so later calls return the cached value even if the sources change.
        @JvmStatic
        fun getDeviceType(): String? {
            if (!deviceTypeResolved) {
                var ftDeviceType: String? = ""
                var propDeviceType: String? = ""
                try {
                    val clazz: Class<*> = Class.forName("android.os.SystemProperties")
                    // The one-argument SystemProperties.get is used here. Any Throwable, including
                    // a missing class, leaves propDeviceType empty so the next source is tried.
                    propDeviceType = clazz.getDeclaredMethod("get", String::class.java)
                        .invoke(clazz, "ro.vivo.device.type") as String?
                } catch (ignored: Throwable) {
                }
                deviceType = propDeviceType
                if (TextUtils.isEmpty(propDeviceType)) {
                    try {
                        val clazz: Class<*> = Class.forName("android.util.FtDeviceInfo")
                        // newInstance builds an FtDeviceInfo object to call getDeviceType on; if
                        // that object cannot be built, the call fails into the catch.
                        ftDeviceType = clazz.getDeclaredMethod("getDeviceType")
                            .invoke(clazz.newInstance()) as String?
                    } catch (ignored: Throwable) {
                    }
                    deviceType = ftDeviceType
                }
                if (TextUtils.isEmpty(deviceType)) {
                    deviceType = "phone"
                }
                deviceTypeResolved = true
            }
            return deviceType
        }

        // z = x[xOff..] - y[yOff..] over eight limbs.
        @JvmStatic
        fun subWithOffsets(xOff: Int, yOff: Int, x: IntArray, y: IntArray, z: IntArray) {
            // Used by diffUpper256 with one offset of 8 and the other 0. z always starts at index
            // 0 whatever the offsets are, and no borrow is returned, so the caller must make sure
            // the minuend is not the smaller value.
            val d0 = (x[xOff].toLong() and 0xffffffffL) - (y[yOff].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (x[xOff + 1].toLong() and 0xffffffffL) - (y[yOff + 1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (x[xOff + 2].toLong() and 0xffffffffL) - (y[yOff + 2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (x[xOff + 3].toLong() and 0xffffffffL) - (y[yOff + 3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            val d4 = (x[xOff + 4].toLong() and 0xffffffffL) - (y[yOff + 4].toLong() and 0xffffffffL) + (d3 shr 32)
            z[4] = d4.toInt()
            val d5 = (x[xOff + 5].toLong() and 0xffffffffL) - (y[yOff + 5].toLong() and 0xffffffffL) + (d4 shr 32)
            z[5] = d5.toInt()
            val d6 = (x[xOff + 6].toLong() and 0xffffffffL) - (y[yOff + 6].toLong() and 0xffffffffL) + (d5 shr 32)
            z[6] = d6.toInt()
            z[7] = ((x[xOff + 7].toLong() and 0xffffffffL) - (y[yOff + 7].toLong() and 0xffffffffL) + (d6 shr 32)).toInt()
        }

        // Boxed class for a primitive Kotlin class, otherwise the class itself.
        @JvmStatic
        fun getJavaObjectType(kClass: KClass<*>): Class<*> {
            var clazz: Class<*> = kClass.java
            if (!clazz.isPrimitive) {
                return clazz
            }
            // Matches on Class.getName of the primitive; for example, Int::class gives
            // java.lang.Integer, while a non-primitive such as String::class was already returned
            // as it is.
            when (clazz.name) {
                "double" -> clazz = java.lang.Double::class.java
                "int" -> clazz = java.lang.Integer::class.java
                "byte" -> clazz = java.lang.Byte::class.java
                "char" -> clazz = java.lang.Character::class.java
                "long" -> clazz = java.lang.Long::class.java
                "void" -> clazz = java.lang.Void::class.java
                "boolean" -> clazz = java.lang.Boolean::class.java
                "float" -> clazz = java.lang.Float::class.java
                "short" -> clazz = java.lang.Short::class.java
                else -> {
                }
            }
            return clazz
        }

        // z = x - y over eight limbs; returns the borrow (0 or -1).
        @JvmStatic
        fun sub256(x: IntArray, y: IntArray, z: IntArray): Int {
            // Eight-limb form of sub128. z may alias x or y, because each pair of limbs is read
            // before its z limb is written.
            val d0 = (x[0].toLong() and 0xffffffffL) - (y[0].toLong() and 0xffffffffL)
            z[0] = d0.toInt()
            val d1 = (x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL) + (d0 shr 32)
            z[1] = d1.toInt()
            val d2 = (x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL) + (d1 shr 32)
            z[2] = d2.toInt()
            val d3 = (x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL) + (d2 shr 32)
            z[3] = d3.toInt()
            val d4 = (x[4].toLong() and 0xffffffffL) - (y[4].toLong() and 0xffffffffL) + (d3 shr 32)
            z[4] = d4.toInt()
            val d5 = (x[5].toLong() and 0xffffffffL) - (y[5].toLong() and 0xffffffffL) + (d4 shr 32)
            z[5] = d5.toInt()
            val d6 = (x[6].toLong() and 0xffffffffL) - (y[6].toLong() and 0xffffffffL) + (d5 shr 32)
            z[6] = d6.toInt()
            val d7 = (x[7].toLong() and 0xffffffffL) - (y[7].toLong() and 0xffffffffL) + (d6 shr 32)
            z[7] = d7.toInt()
            return (d7 shr 32).toInt()
        }
    }
}
