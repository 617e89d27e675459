/*
 * Keeps two in-memory lookup sets, one of package names and one of activity names, for apps and
 * screens that should not be cast. The single instance loads both sets from two shared-preference
 * files and then adds a fixed list of entries. Add and remove calls change only the in-memory
 * copies, and nothing here writes them back. updatePrivacyData drops both sets; the private check
 * methods reload them from preferences on their next call.
 */
package com.vivo.renmevex.privacy;

import android.content.Context;

import com.vivo.renmevex.MibeRaApplication;

import java.util.HashSet;
import java.util.Set;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class PrivacyManager {
    private static final String TAG = "PrivacyManager";

    /**
     * Null after updatePrivacyData until a check method reloads it through init.
     */
    private Set<String> mPrivacyActivities;
    private Set<String> mPrivacyApps;

    private PrivacyManager() {
        fakeData();
    }

    /**
     * Runs init first, because the add calls below need both sets to exist.
     */
    private void fakeData() {
        init();
        mPrivacyApps.add("com.tencent.tmgp.sgame");
        mPrivacyApps.add("com.tencent.tmgp.pubgmhd");
        mPrivacyApps.add("com.tencent.jkchess");
        mPrivacyActivities.add("com.tencent.msdk.weixin.qrcode.WXQrCodeActivity");
        mPrivacyActivities.add("com.tencent.midas.proxyactivity.APMidasPayProxyActivity");
        mPrivacyActivities.add("com.tencent.msdk.weixin.qrcode.WXQrCodeActivity");
        mPrivacyActivities.add("com.tencent.gcloud.msdk.qrcode.WXQrCodeActivity");
    }

    /**
     * Created on first call; the constructor reads preferences, so MibeRaApplication.instance
     * must already be set.
     */
    public static PrivacyManager getInstance() {
        return Holder.instance;
    }

    /**
     * Each stored set is copied into a new HashSet, so later adds and removes change only the
     * copy. A reload here does not bring back the entries added in fakeData.
     */
    private void init() {
        mPrivacyActivities = new HashSet<>(MibeRaApplication.instance.getSharedPreferences("privacy_activity_file", Context.MODE_PRIVATE)
                .getStringSet("privacy_activities", new HashSet<>()));
        mPrivacyApps = new HashSet<>(MibeRaApplication.instance.getSharedPreferences("privacy_app_file", Context.MODE_PRIVATE)
                .getStringSet("privacy_apps", new HashSet<>()));
    }

    private boolean isPrivacyActivity(String packageName, String activityName) {
        CastLog.i(TAG, "check privacy activity, pkg: " + packageName + ", activity: " + activityName);
        if (mPrivacyApps == null || mPrivacyActivities == null) {
            init();
        }
        // Both names must match: package "a" listed with activity "b" unlisted gives false.
        return mPrivacyApps.contains(packageName) && mPrivacyActivities.contains(activityName);
    }

    private boolean isPrivacyApp(String packageName) {
        CastLog.i(TAG, "check privacy app: " + packageName);
        if (mPrivacyApps == null) {
            init();
        }
        return mPrivacyApps.contains(packageName);
    }

    /**
     * 增加一个不能被投屏的Activity
     *
     * @param activityName Activity名
     */
    public void addPrivacyActivity(String activityName) {
        // Once updatePrivacyData has run, this and the other add and remove calls only log and
        // return until a check method reloads the sets.
        if (mPrivacyActivities == null) {
            CastLog.w(TAG, "addPrivacyActivity null privacy activity set");
            return;
        }
        mPrivacyActivities.add(activityName);
    }

    /**
     * 增加一个不能被投屏的APP
     *
     * @param packageName 包名
     */
    public void addPrivacyApp(String packageName) {
        if (mPrivacyApps == null) {
            CastLog.w(TAG, "addPrivacyApp null privacy app set");
            return;
        }
        mPrivacyApps.add(packageName);
    }

    /**
     * 前台Activity变化通知
     *
     * @param packageName  App包名
     * @param activityName Activity名
     */
    public void noteActivityChanged(String packageName, String activityName) {
        CastLog.i(TAG, "foreground app: " + packageName + ", foreground activity: " + activityName);
    }

    /**
     * 移除一个不能投屏的Activity
     *
     * @param activityName Activity名
     */
    public void removePrivacyActivity(String activityName) {
        if (mPrivacyActivities == null) {
            CastLog.w(TAG, "removePrivacyActivity null privacy activity set");
            return;
        }
        mPrivacyActivities.remove(activityName);
    }

    /**
     * 移除一个不能被投屏的APP
     *
     * @param packageName 包名
     */
    public void removePrivacyApp(String packageName) {
        if (mPrivacyApps == null) {
            CastLog.w(TAG, "removePrivacyApp null privacy app set");
            return;
        }
        mPrivacyApps.remove(packageName);
    }

    public void updatePrivacyData() {
        mPrivacyActivities = null;
        mPrivacyApps = null;
    }

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static final PrivacyManager instance = new PrivacyManager();

        private Holder() {}
    }
}
