/*
 * Subscribes to Wi-Fi usability statistics from WifiManager entirely through reflection, so the
 * code builds and loads even when the platform lacks that API. The constructor finds the listener
 * interface and WifiUsabilityStatsEntry at runtime and caches their Methods. It then builds a
 * dynamic proxy that implements the listener and sets the init flag. startListening and
 * stopListening register and unregister that single proxy with WifiManager. Each platform callback
 * goes through the invocation handler, which wraps the raw stats object in
 * WifiUsabilityStatsEntryWrapper and fans it out to every locally registered
 * WifiUsabilityStatsListener. The wrapper's getters call the cached Methods on the raw object.
 */
package com.vivo.renmevex.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 注意：
 * { 运行时通过反射使用WifiManager的以下接口（编译时不引入）：
 *         public void addOnWifiUsabilityStatsListener(Executor executor,
 *             OnWifiUsabilityStatsListener listener)
 *
 *         public void removeOnWifiUsabilityStatsListener(
 *             OnWifiUsabilityStatsListener listener)
 *   回调接口同样通过反射和动态代理实现：
 *        public static interface WifiManager.OnWifiUsabilityStatsListener {
 *            public void onWifiUsabilityStats(int seqNum, boolean isSameBssidAndFreq,WifiUsabilityStatsEntry stats);
 *        }
 * }
 */
public class WifiUsabilityStatsHelper {
    public static final String TAG = "WifiUsabilityStatsHelper";
    /**
     * Set to true only as the constructor's last step, after every reflective lookup and the proxy
     * have succeeded. startListening and stopListening do nothing while it is false.
     */
    private final AtomicBoolean mInit = new AtomicBoolean(false);

    /* 未在编译时引入，只在运行时判断:
     * public static interface WifiManager.OnWifiUsabilityStatsListener {
     *     public void onWifiUsabilityStats(int seqNum, boolean isSameBssidAndFreq, WifiUsabilityStatsEntry stats);
     * }
     */
    private Class mOnWifiUsabilityStatsListenerClass = null;
    /**
     * Resolved with a parameter list of Executor plus the runtime listener class. The proxy passed
     * to it must therefore implement that class, which the proxy built in the constructor does.
     */
    private Method mAddOnWifiUsabilityStatsListenerMethod = null;
    private Method mRemoveOnWifiUsabilityStatsListenerMethod = null;

    /**
     * Loaded by name in the constructor. It is the source of every getter Method cached below.
     */
    private Class mWifiUsabilityStatsEntryClass = null;
    /**
     * Created once in the constructor and never replaced, so startListening and stopListening hand
     * WifiManager the same object. Remove relies on that to match the earlier add. It stays null
     * if initialisation stops early.
     */
    Object mProxy = null;
    /**
     * Created with the helper, before the constructor body runs. It is an inner class, so each
     * callback can reach this helper's listener list.
     */
    private InvocationHandler mOnWifiUsabilityStatsListener = new OnWifiUsabilityStatsListener();
    /**
     * Copy-on-write, so the handler can iterate on the callback executor's thread while add and
     * remove run on other threads. Each dispatch loop sees a snapshot of the list taken when
     * iteration started.
     */
    private List<WifiUsabilityStatsListener> mWifiUsabilityStatsListeners = new CopyOnWriteArrayList<>();
    private Context mContext = null;
    private WifiManager mWifiManager = null;

    /**
     * Callers subclass this and override the method. The default body is empty, so a subclass that
     * does not override it simply ignores stats. Calls arrive on the executor thread created by
     * startListening.
     */
    public static class WifiUsabilityStatsListener {
        public void onWifiUsabilityStats(int seqNum, boolean isSameBssidAndFreq, WifiUsabilityStatsEntryWrapper stats) {
        }
    }

    /**
     * The proxy routes every interface call, and also toString, hashCode and equals, to invoke. It
     * dispatches by method name only, so an overload with the same name would take the same
     * branch.
     */
    public class OnWifiUsabilityStatsListener implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // The args are unpacked by position as seqNum, isSameBssidAndFreq and the stats entry,
            // following the callback signature in the class comment.
            if (method.getName().equals("onWifiUsabilityStats")) {
                // The casts unbox the Integer and Boolean that reflection supplies for the
                // primitive parameters.
                int seqNum = (int) args[0];
                boolean isSameBssidAndFreq = (boolean) args[1];
                Object wifiUsabilityStatsEntry = args[2];
                // 将WifiUsabilityStatsEntry封装成WifiUsabilityStatsEntryWrapper后分发给各监听者
                if (wifiUsabilityStatsEntry != null) {
                    // A single wrapper is shared by all listeners for this callback, and each of
                    // its getters reads live from the same raw entry.
                    WifiUsabilityStatsEntryWrapper statsWrapper = new WifiUsabilityStatsEntryWrapper(wifiUsabilityStatsEntry);
                    // A listener that throws here propagates out of invoke, and the listeners
                    // after it are not called for this callback.
                    for (WifiUsabilityStatsListener wifiUsabilityStatsListener: mWifiUsabilityStatsListeners) {
                        wifiUsabilityStatsListener.onWifiUsabilityStats(seqNum, isSameBssidAndFreq, statsWrapper);
                    }
                }
            } else if (method.getName().equals("toString")) {
                // Proxy forwards Object methods to the handler. Without this branch, toString on
                // the proxy would fall through and return null.
                return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
            } else if (method.getName().equals("hashCode")) {
                // The proxy reports the handler's hash code, so it stays stable for as long as
                // this helper lives.
                return this.hashCode();
            } else if (method.getName().equals("equals")) {
                // Identity with the proxy itself. Any other object, including another proxy,
                // compares unequal.
                return proxy == args[0];
            }
            // The callback branch and any method name not matched above end here with null.
            return null;
        }
        /**
         * Private, yet the outer class can still call it, which it does when it initialises its
         * handler field.
         */
        private OnWifiUsabilityStatsListener() {
        }
    }

    /**
     * Non-static, so it reads the outer helper's cached Method fields. Those fields are all
     * non-null whenever a wrapper is created, because wrappers come only from callbacks, and
     * callbacks follow startListening, which requires init to have succeeded.
     */
    public class WifiUsabilityStatsEntryWrapper {
        private Object mWifiUsabilityStatsEntry;

        public WifiUsabilityStatsEntryWrapper(Object wifiUsabilityStatsEntry) {
            mWifiUsabilityStatsEntry = wifiUsabilityStatsEntry;
        }

        /**
         * Every getter in this wrapper follows the same pattern. It invokes the cached Method on
         * the held entry with no arguments and casts the boxed result. It returns -1, or false for
         * the boolean getter, when the call throws IllegalAccessException or
         * InvocationTargetException.
         */
        public int getCellularDataNetworkType() {
            int ret = -1;
            try {
                // A null argument array means no arguments, which matches the zero-parameter
                // getters looked up in the constructor.
                ret = (int)mGetCellularDataNetworkTypeMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Only the stack trace is printed. The caller sees only the default -1, which a
                // real reading of -1 would also produce.
                e.printStackTrace();
            }
            return ret;
        }

        public int getCellularSignalStrengthDb() {
            int ret = -1;
            try {
                ret = (int)mGetCellularSignalStrengthDbMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public int getCellularSignalStrengthDbm() {
            int ret = -1;
            try {
                ret = (int)mGetCellularSignalStrengthDbmMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public int getLinkSpeedMbps() {
            int ret = -1;
            try {
                ret = (int)mGetLinkSpeedMbpsMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public int getProbeElapsedTimeSinceLastUpdateMillis() {
            int ret = -1;
            try {
                ret = (int)mGetProbeElapsedTimeSinceLastUpdateMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public int getProbeMcsRateSinceLastUpdate() {
            int ret = -1;
            try {
                ret = (int)mGetProbeMcsRateSinceLastUpdateMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public int getProbeStatusSinceLastUpdate() {
            int ret = -1;
            try {
                ret = (int)mGetProbeStatusSinceLastUpdateMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Same reflective pattern as the getters above. A failed call yields -1.
         */
        public int getRssi() {
            int ret = -1;
            try {
                ret = (int)mGetRssiMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public int getRxLinkSpeedMbps() {
            int ret = -1;
            try {
                ret = (int)mGetRxLinkSpeedMbpsMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * The long getters start from -1 as a long and cast the boxed result to long. For example,
         * a failure returns -1L rather than a timestamp.
         */
        public long getTimeStampMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTimeStampMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalBackgroundScanTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalBackgroundScanTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalBeaconRx() {
            long ret = -1;
            try {
                ret = (long)mGetTotalBeaconRxMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalCcaBusyFreqTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalCcaBusyFreqTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalHotspot2ScanTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalHotspot2ScanTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalNanScanTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalNanScanTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalPnoScanTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalPnoScanTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalRadioOnFreqTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalRadioOnFreqTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalRadioOnTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalRadioOnTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalRadioRxTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalRadioRxTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalRadioTxTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalRadioTxTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalRoamScanTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalRoamScanTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalRxSuccess() {
            long ret = -1;
            try {
                ret = (long)mGetTotalRxSuccessMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalScanTimeMillis() {
            long ret = -1;
            try {
                ret = (long)mGetTotalScanTimeMillisMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalTxBad() {
            long ret = -1;
            try {
                ret = (long)mGetTotalTxBadMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalTxRetries() {
            long ret = -1;
            try {
                ret = (long)mGetTotalTxRetriesMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        public long getTotalTxSuccess() {
            long ret = -1;
            try {
                ret = (long)mGetTotalTxSuccessMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * The boolean getter's fallback is false, so a failed call cannot be told apart from a
         * real false.
         */
        public boolean isSameRegisteredCell() {
            boolean ret = false;
            try {
                ret = (boolean)mIsSameRegisteredCellMethod.invoke(mWifiUsabilityStatsEntry, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * Reports whether all lookups and the proxy creation succeeded. When this returns false,
     * startListening and stopListening do nothing.
     */
    public boolean isInit() {
        return mInit.get();
    }

    /**
     * Each of these is set only by the constructor's lookup block. If a lookup fails partway, the
     * later fields stay null and init stays false.
     */
    private Method mGetTimeStampMillisMethod = null;
    private Method mGetRssiMethod = null;
    private Method mGetLinkSpeedMbpsMethod = null;
    private Method mGetTotalTxSuccessMethod = null;
    private Method mGetTotalTxRetriesMethod = null;
    private Method mGetTotalTxBadMethod = null;
    private Method mGetTotalRxSuccessMethod = null;
    private Method mGetTotalRadioOnTimeMillisMethod = null;
    private Method mGetTotalRadioTxTimeMillisMethod = null;
    private Method mGetTotalRadioRxTimeMillisMethod = null;
    private Method mGetTotalScanTimeMillisMethod = null;
    private Method mGetTotalNanScanTimeMillisMethod = null;
    private Method mGetTotalBackgroundScanTimeMillisMethod = null;
    private Method mGetTotalRoamScanTimeMillisMethod = null;
    private Method mGetTotalPnoScanTimeMillisMethod = null;
    private Method mGetTotalHotspot2ScanTimeMillisMethod = null;
    private Method mGetTotalCcaBusyFreqTimeMillisMethod = null;
    private Method mGetTotalRadioOnFreqTimeMillisMethod = null;
    private Method mGetTotalBeaconRxMethod = null;
    private Method mGetProbeStatusSinceLastUpdateMethod = null;
    private Method mGetProbeElapsedTimeSinceLastUpdateMillisMethod = null;
    private Method mGetProbeMcsRateSinceLastUpdateMethod = null;
    private Method mGetRxLinkSpeedMbpsMethod = null;

    private Method mGetCellularDataNetworkTypeMethod = null;
    private Method mGetCellularSignalStrengthDbmMethod = null;
    private Method mGetCellularSignalStrengthDbMethod = null;

    private Method mIsSameRegisteredCellMethod = null;

    /**
     * Any missing piece ends the constructor early with init left false. The object is still
     * usable, and listener registration calls still work, but startListening does nothing.
     */
    public WifiUsabilityStatsHelper(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getClasses returns public member classes, including inherited ones. The name test uses
        // contains, and if several classes match, the last one in the array is kept.
        Class[] wifiManagerClasses = WifiManager.class.getClasses();
        for (Class cur: wifiManagerClasses) {
            if (cur.getName().contains("OnWifiUsabilityStatsListener")) {
                mOnWifiUsabilityStatsListenerClass = cur;
            }
        }
        // No listener interface was found on this platform. The constructor returns without
        // logging and leaves init false.
        if (mOnWifiUsabilityStatsListenerClass == null) {
            return;
        }
        try {
            // Loaded by name so that code compiled without this class can still load.
            mWifiUsabilityStatsEntryClass = Class.forName("android.net.wifi.WifiUsabilityStatsEntry");
        } catch (ClassNotFoundException e) {
            CastCommonUtils.logWarnWithException(e, TAG, "WifiUsabilityStatsEntryClass.forName error:" + e.getMessage());
            return;
        }
        try {
            // getMethod requires an exact parameter-type match. That is why the runtime listener
            // class, not a proxy or Object, is used as the second parameter type.
            Class[] parameters = new Class[]{Executor.class, mOnWifiUsabilityStatsListenerClass};
            mAddOnWifiUsabilityStatsListenerMethod = WifiManager.class.getMethod("addOnWifiUsabilityStatsListener", parameters);
            parameters = new Class[]{mOnWifiUsabilityStatsListenerClass};
            mRemoveOnWifiUsabilityStatsListenerMethod = WifiManager.class.getMethod("removeOnWifiUsabilityStatsListener", parameters);
            // Each getter is looked up with an empty parameter list. Any missing getter throws
            // NoSuchMethodException and skips everything after it, including proxy creation.
            mGetTimeStampMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTimeStampMillis", new Class[]{});
            mGetRssiMethod = mWifiUsabilityStatsEntryClass.getMethod("getRssi", new Class[]{});
            mGetLinkSpeedMbpsMethod = mWifiUsabilityStatsEntryClass.getMethod("getLinkSpeedMbps", new Class[]{});
            mGetTotalTxSuccessMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalTxSuccess", new Class[]{});
            mGetTotalTxRetriesMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalTxRetries", new Class[]{});
            mGetTotalTxBadMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalTxBad", new Class[]{});
            mGetTotalRxSuccessMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalRxSuccess", new Class[]{});
            mGetTotalRadioOnTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalRadioOnTimeMillis", new Class[]{});
            mGetTotalRadioTxTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalRadioTxTimeMillis", new Class[]{});
            mGetTotalRadioRxTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalRadioRxTimeMillis", new Class[]{});
            mGetTotalScanTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalScanTimeMillis", new Class[]{});
            mGetTotalNanScanTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalNanScanTimeMillis", new Class[]{});
            mGetTotalBackgroundScanTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalBackgroundScanTimeMillis", new Class[]{});
            mGetTotalRoamScanTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalRoamScanTimeMillis", new Class[]{});
            mGetTotalPnoScanTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalPnoScanTimeMillis", new Class[]{});
            mGetTotalHotspot2ScanTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalHotspot2ScanTimeMillis", new Class[]{});
            mGetTotalCcaBusyFreqTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalCcaBusyFreqTimeMillis", new Class[]{});
            mGetTotalRadioOnFreqTimeMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalRadioOnFreqTimeMillis", new Class[]{});
            mGetTotalBeaconRxMethod = mWifiUsabilityStatsEntryClass.getMethod("getTotalBeaconRx", new Class[]{});
            mGetProbeStatusSinceLastUpdateMethod = mWifiUsabilityStatsEntryClass.getMethod("getProbeStatusSinceLastUpdate", new Class[]{});
            mGetProbeElapsedTimeSinceLastUpdateMillisMethod = mWifiUsabilityStatsEntryClass.getMethod("getProbeElapsedTimeSinceLastUpdateMillis", new Class[]{});
            mGetProbeMcsRateSinceLastUpdateMethod = mWifiUsabilityStatsEntryClass.getMethod("getProbeMcsRateSinceLastUpdate", new Class[]{});
            mGetRxLinkSpeedMbpsMethod = mWifiUsabilityStatsEntryClass.getMethod("getRxLinkSpeedMbps", new Class[]{});
            mGetCellularDataNetworkTypeMethod = mWifiUsabilityStatsEntryClass.getMethod("getCellularDataNetworkType", new Class[]{});
            mGetCellularSignalStrengthDbmMethod = mWifiUsabilityStatsEntryClass.getMethod("getCellularSignalStrengthDbm", new Class[]{});
            mGetCellularSignalStrengthDbMethod = mWifiUsabilityStatsEntryClass.getMethod("getCellularSignalStrengthDb", new Class[]{});
            mIsSameRegisteredCellMethod = mWifiUsabilityStatsEntryClass.getMethod("isSameRegisteredCell", new Class[]{});
        } catch (NoSuchMethodException e) {
            // Reached when any add, remove or getter lookup fails. The return leaves mProxy null
            // and init false.
            CastCommonUtils.logWarnWithException(e, TAG, "NoSuchMethodException error:" + e.getMessage());
            return;
        }

        // The proxy implements only the runtime listener interface. It is built with that
        // interface's class loader, so WifiManager's parameter type check accepts it.
        mProxy = Proxy.newProxyInstance(
                // 被代理接口的类加载器
                mOnWifiUsabilityStatsListenerClass.getClassLoader(),
                new Class[]{mOnWifiUsabilityStatsListenerClass},
                // 自定义代理操作类
                mOnWifiUsabilityStatsListener);
        // Set last, so isInit returning true guarantees every cached Method and the proxy are
        // non-null.
        mInit.set(true);
    }

    /**
     * A null listener is ignored. The same listener can be added more than once, and each copy is
     * then called on every callback.
     */
    public void addWifiUsabilityStatsListener(WifiUsabilityStatsListener wifiUsabilityStatsListener) {
        if (wifiUsabilityStatsListener != null) {
            mWifiUsabilityStatsListeners.add(wifiUsabilityStatsListener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice is still called
     * once after a single removal.
     */
    public void removeOnWifiUsabilityStatsListener(WifiUsabilityStatsListener wifiUsabilityStatsListener) {
        if (wifiUsabilityStatsListener != null) {
            mWifiUsabilityStatsListeners.remove(wifiUsabilityStatsListener);
        }
    }

    /**
     * This can be called before or after listeners are added. Listeners added later still receive
     * callbacks, because dispatch reads the list each time.
     */
    public void startListening() {
        if (!mInit.get()) return;
        try {
            // Each call creates a new single-thread executor, and WifiManager delivers callbacks
            // on it. Listener code therefore runs off the caller's thread.
            mAddOnWifiUsabilityStatsListenerMethod.invoke(mWifiManager, Executors.newSingleThreadExecutor(), mProxy);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // InvocationTargetException wraps whatever WifiManager's add method threw. The failure
            // is logged and not rethrown.
            CastCommonUtils.logWarnWithException(e, TAG, "startListening error:" + e.getMessage());
        }
    }

    /**
     * Unregisters the same proxy instance that startListening added. Local listeners remain in the
     * list.
     */
    public void stopListening() {
        if (!mInit.get()) return;
        try {
            // Failures here are logged and swallowed, so the caller gets no signal that removal
            // failed.
            mRemoveOnWifiUsabilityStatsListenerMethod.invoke(mWifiManager, mProxy);
        } catch (IllegalAccessException | InvocationTargetException e) {
            CastCommonUtils.logWarnWithException(e, TAG, "stopListening error:" + e.getMessage());
        }
    }
}
