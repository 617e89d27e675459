/*
 * Keeps process-wide cast setting state in one lazily built instance: two per-package usage lists,
 * a link-open flag and a single ISettingCallback slot. It also reads and writes integer values in
 * Android Settings. The settings_provider feature check picks the Secure table when supported and
 * the System table otherwise, both for the read helper and for the OrSecure writers. Every writer
 * first reads the current value and skips both the write and notifyChange when that value already
 * equals the target. The ClonedProFile variants do the same for user 999 through reflective
 * per-user Settings calls.
 */
package com.vivo.renmevex.castsdk.sdk.common.settings;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.renmevex.castsdk.common.wrappers.VivoCommonApiImpl;
import com.vivo.renmevex.castsdk.sdk.common.gson.AppInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import x.b_2;

public class CastSettingManager {
    private static final String TAG = CastSettingManager.class.getSimpleName();
    /**
     * Holds at most one callback, because addMessageRelayCallback overwrites this field instead of
     * adding to a collection.
     */
    public ISettingCallback mSettingCallback;
    /**
     * Passed as the flags argument of ContentResolver.notifyChange in notifyContentResolver.
     */
    public static final int NOTIFY_NO_DELAY = 32768;
    /**
     * The getters return these same list objects, not copies, so callers can change them and
     * release() empties lists that callers already hold.
     */
    private List<AppInfo> mAppInfoList = new ArrayList<>();
    private List<AppInfo> mMaxAppInfoList = new ArrayList<>();
    private boolean mIsLinkOpen = false;

    public static String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
    public static String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    public static String LINK_PACKAGE_NAME = "com.vivo.linkservice";


    /**
     * The instance is built the first time getInstance touches this holder class, and JVM class
     * initialization runs that step once.
     */
    public static final class SingletonHolder {
        private static final CastSettingManager mSettingManager = new CastSettingManager();

        private SingletonHolder() {
        }
    }

    public static CastSettingManager getInstance() {
        return CastSettingManager.SingletonHolder.mSettingManager;
    }


    /**
     * Both matchers call String.equals on the entry's package, so they need a non-null AppInfo and
     * return false for a null pkg argument.
     */
    private static boolean matchesAppInfoPkg(String str, AppInfo m) {
        return m.getPkg().equals(str);
    }

    private static boolean matchesMaxAppInfoPkg(String str, AppInfo m) {
        return m.getPkg().equals(str);
    }

    /**
     * The stream checks in setAppInfoList and setMaxAppInfoList use these wrappers; the two
     * methods give identical results.
     */
    public static boolean isAppInfoPkg(String pkg, @NonNull AppInfo a) {
        return matchesAppInfoPkg(pkg, a);
    }

    public static boolean isMaxAppInfoPkg(String pkg, @NonNull AppInfo a) {
        return matchesMaxAppInfoPkg(pkg, a);
    }

    public void addMessageRelayCallback(ISettingCallback callback) {
        mSettingCallback = callback;
    }

    public List<AppInfo> getAppInfoList() {
        return mAppInfoList;
    }

    public List<AppInfo> getOpenMaxAppInfoList() {
        return mMaxAppInfoList;
    }

    /**
     * Returns defaultValue when the name is unset. It chooses the same table that
     * updateSettingSystemOrSecureInt writes, so a value read back matches what that method stored.
     */
    public int getSettingSystemOrSecureInt(ContentResolver resolver, String name, int defaultValue) {
        return VivoCommonApiImpl.isFeatureSupport("settings_provider") ?
                Settings.Secure.getInt(resolver, name, defaultValue) :
                Settings.System.getInt(resolver, name, defaultValue);
    }

    public boolean isLinkOpen() {
        return mIsLinkOpen;
    }

    public void release() {
        mAppInfoList.clear();
        mMaxAppInfoList.clear();
    }

    /**
     * Counts uses of a package. The first call for pkg appends new AppInfo(pkg, 1), and each later
     * call adds one to that entry's times, so this method never appends a second entry for a
     * package already present.
     */
    public void setAppInfoList(String pkg) {
        AtomicBoolean isExist = new AtomicBoolean(false);
        if (!mAppInfoList.isEmpty()) {
            isExist.set(mAppInfoList.stream().anyMatch(info -> isAppInfoPkg(pkg, info)));
        }
        // The loop logs every entry, not only the matching one. TextUtils.equals is null-tolerant,
        // so any entry whose package equals pkg is incremented.
        if (isExist.get()) {
            for (int i = 0; i < mAppInfoList.size(); i++) {
                AppInfo appInfo = mAppInfoList.get(i);
                if (TextUtils.equals(pkg, appInfo.getPkg())) {
                    appInfo.setTimes(appInfo.getTimes() + 1);
                }
                b_2.E(TAG, "appInfo : ", appInfo);
            }
        } else {
            AppInfo appInfoNew = new AppInfo(pkg, 1);
            mAppInfoList.add(appInfoNew);
            b_2.D(TAG, "mAppInfoList is null");
        }
    }

    public void setIsLinkOpen(boolean isLinkOpen) {
        mIsLinkOpen = isLinkOpen;
    }

    /**
     * Same counting as setAppInfoList, applied to mMaxAppInfoList. For example, calls with "a",
     * "b", "a" leave two entries, and the entry for "a" gets one increment after it is created.
     */
    public void setMaxAppInfoList(String pkg) {
        AtomicBoolean isExist = new AtomicBoolean(false);
        if (!mMaxAppInfoList.isEmpty()) {
            isExist.set(mMaxAppInfoList.stream().anyMatch(info -> isMaxAppInfoPkg(pkg, info)));
        }
        if (isExist.get()) {
            for (int i = 0; i < mMaxAppInfoList.size(); i++) {
                AppInfo appInfo = mMaxAppInfoList.get(i);
                if (TextUtils.equals(pkg, appInfo.getPkg())) {
                    appInfo.setTimes(appInfo.getTimes() + 1);
                }
                b_2.E(TAG, "maxappInfo : ", appInfo);
            }
        } else {
            AppInfo appInfoNew = new AppInfo(pkg, 1);
            mMaxAppInfoList.add(appInfoNew);
            b_2.D(TAG, "mMaxAppInfoList is null");
        }
    }

    /**
     * Calls the per-user Settings.System methods by reflection, with the existing 999 comment
     * naming the cloned profile. The three-argument getIntForUser throws when the name is unset
     * for that user; that case counts as a change and is written. Any reflection or permission
     * failure lands in the catch, so nothing is written in those cases.
     */
    public void updateSettingForClonedProFile(Context context, String name, int value) {
        try {
            // 999 is the user id of the cloned profile
            Integer validValue = null;
            try {
                validValue = (Integer) Settings.System.class
                        .getMethod("getIntForUser", ContentResolver.class, String.class, int.class)
                        .invoke(null, context.getApplicationContext().getContentResolver(), name,
                                Integer.valueOf(999));
            } catch (InvocationTargetException e) {
                // Only a SettingNotFoundException cause is absorbed, which leaves validValue null
                // and forces the write below. Any other cause is rethrown to the outer catch.
                if (!(e.getCause() instanceof Settings.SettingNotFoundException)) {
                    throw e;
                }
            }
            // The null check must come first: validValue != value unboxes the Integer, which would
            // throw on null; otherwise this is a plain numeric comparison.
            if (validValue == null || validValue != value) {
                Settings.System.class
                        .getMethod("putIntForUser", ContentResolver.class, String.class, int.class,
                                int.class).invoke(null, context.getApplicationContext().getContentResolver(),
                                name, value, 999);
                notifyContentResolver(context, Settings.System.getUriFor(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Secure-table twin of updateSettingForClonedProFile, with the same user 999 and the same
     * read-compare-write steps. A failure here is logged through b_2.J instead of printed as a
     * stack trace.
     */
    public void updateSettingSecureForClonedProFile(Context context, String name, int value) {
        try {
            Integer validValue = null;
            try {
                validValue = (Integer) Settings.Secure.class
                        .getMethod("getIntForUser", ContentResolver.class, String.class, int.class)
                        .invoke(null, context.getApplicationContext().getContentResolver(), name,
                                Integer.valueOf(999));
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof Settings.SettingNotFoundException)) {
                    throw e;
                }
            }
            if (validValue == null || validValue != value) {
                Settings.Secure.class
                        .getMethod("putIntForUser", ContentResolver.class, String.class, int.class,
                                int.class).invoke(null, context.getApplicationContext().getContentResolver(),
                                name, value, 999);
                notifyContentResolver(context, Settings.Secure.getUriFor(name));
            }
        } catch (Exception e) {
            b_2.J(TAG, "updateSettingForClonedProFile: e " + e);
        }
    }

    public void updateSettingSecureInt(Context context, String name, int value) {
        // An unset name reads as 0, so storing 0 under an unset name writes nothing and sends no
        // notification, while storing 5 over a stored 3 writes 5 and notifies.
        int result = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), name, 0);
        if (result != value) {
            Settings.Secure.putInt(context.getApplicationContext().getContentResolver(), name, value);
            notifyContentResolver(context, Settings.Secure.getUriFor(name));
        }
    }

    /**
     * Same read-compare-write steps as updateSettingSecureInt, applied to the System table.
     */
    public void updateSettingSystemInt(Context context, String name, int value) {
        int result = Settings.System.getInt(context.getApplicationContext().getContentResolver(), name, 0);
        if (result != value) {
            Settings.System.putInt(context.getApplicationContext().getContentResolver(), name, value);
            notifyContentResolver(context, Settings.System.getUriFor(name));
        }
    }

    /**
     * Uses the same settings_provider check as getSettingSystemOrSecureInt to pick between the
     * Secure and System per-user writers.
     */
    public void updateSettingSystemOrSecureForClonedProFile(Context context, String name, int value) {
        if (VivoCommonApiImpl.isFeatureSupport("settings_provider")) {
            updateSettingSecureForClonedProFile(context, name, value);
        } else {
            updateSettingForClonedProFile(context, name, value);
        }
    }

    /**
     * Non-profile counterpart of the method above, choosing updateSettingSecureInt or
     * updateSettingSystemInt by the same feature check.
     */
    public void updateSettingSystemOrSecureInt(Context context, String name, int value) {
        if (VivoCommonApiImpl.isFeatureSupport("settings_provider")) {
            updateSettingSecureInt(context, name, value);
        } else {
            updateSettingSystemInt(context, name, value);
        }
    }

    /**
     * Sends the change for uri through the application context's resolver, with no observer
     * excluded and NOTIFY_NO_DELAY as the flags.
     */
    @SuppressLint("WrongConstant")
    private void notifyContentResolver(@NonNull Context context, @NonNull Uri uri) {
        context.getApplicationContext().getContentResolver()
                .notifyChange(uri, null, NOTIFY_NO_DELAY);
    }

}
