/*
 * Mutable state of a cast display: size, rotations, full-screen and pull-up flags, target package,
 * and a screen-type code (1 normal, 2 full screen, 3 background screen). Static package whitelists
 * decide which apps qualify for background-screen mode. updateDisplayScreenType derives the code
 * from isFullScreen and packageName, so those must be set first for the result to reflect them.
 * resetValue returns the flags to their defaults and the code to 1.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import android.text.TextUtils;

import java.util.HashSet;

public final class DisplayInfo {
    /**
     * Apps allowed in background-screen mode, checked by both static predicates. The set is public
     * and mutable, so edits affect every caller.
     */
    public static HashSet<String> BACKGROUND_SCREEN_APP_WHITELIST = new HashSet<String>() {
        private static final long serialVersionUID = 1;

        {
            add("com.android.VideoPlayer");
            add("com.qiyi.video");
            add("com.youku.phone");
            add("com.tencent.qqlive");
            add("tv.danmaku.bili");
            add("com.yozo.vivo.office");
            add("cn.wps.moffice_eng");
            add("com.microsoft.office.officehub");
            add("com.android.filemanager");
            add("com.vivo.gallery");
            add("com.vivo.browser");
            add("com.vivo.email");
            add("com.android.notes");
            add("com.tencent.mobileqq");
            add("com.tencent.mm");
            add("com.ss.android.ugc.aweme");
            add("com.smile.gifmaker");
            add("com.kuaishou.nebula");
            add("com.ss.android.ugc.aweme.lite");
            add("com.dragon.read");
        }
    };
    /**
     * Array holding five of the packages also found in BACKGROUND_SCREEN_APP_WHITELIST.
     */
    public static String[] BACKGROUND_SCREEN_APP_WHITELIST_NEW = {"com.ss.android.ugc.aweme", "com.smile.gifmaker", "com.kuaishou.nebula", "com.ss.android.ugc.aweme.lite", "com.dragon.read"};
    /**
     * Packages that isExitBackgroundScreenApp does not count as exit apps, even though most of
     * them are absent from the main whitelist.
     */
    public static HashSet<String> BACKGROUND_SCREEN_RELY_APP_WHITELIST = new HashSet<String>() {
        private static final long serialVersionUID = 1;

        {
            add("com.vivo.permissionmanager");
            add("android");
            add("com.android.permissioncontroller");
            add("com.android.systemui");
            add("com.android.VideoPlayer");
        }
    };
    /**
     * Screen-type code: 1 normal, 2 full screen, 3 background screen. It is 0 unless set by the
     * four-argument constructor, a setter, resetValue or updateDisplayScreenType.
     */
    private int mDisplayScreenType;
    private int rotation;
    private int rotationVirtualDisplay;
    private Size size;
    private boolean isMoveAppToDisplay = false;
    private boolean isNoLinkPullUp = false;
    private boolean isLinkPullUp = false;
    private boolean isFullScreen;
    private String packageName;
    private boolean firstRotationVirtualDisplay;
    private boolean showLoading = false;
    private boolean isNFCFullScreen = false;

    public DisplayInfo(Size size2) {
        this.size = size2;
    }

    public DisplayInfo(Size size2, int rotation2) {
        this.size = size2;
        this.rotation = rotation2;
    }

    public DisplayInfo(Size size2, boolean isFullScreen2, boolean isMoveAppToDisplay2, int mDisplayScreenType2) {
        this.size = size2;
        this.isFullScreen = isFullScreen2;
        this.isMoveAppToDisplay = isMoveAppToDisplay2;
        this.mDisplayScreenType = mDisplayScreenType2;
    }

    /**
     * True for a null or empty package, or for one in neither whitelist. For example
     * "com.android.systemui" gives false because it is in the rely list, while an unlisted package
     * gives true.
     */
    public static boolean isExitBackgroundScreenApp(String pkg) {
        return TextUtils.isEmpty(pkg) || (!BACKGROUND_SCREEN_APP_WHITELIST.contains(pkg) && !BACKGROUND_SCREEN_RELY_APP_WHITELIST.contains(pkg));
    }

    /**
     * Only the main whitelist counts, so "android", which is only in the rely list, gives false.
     */
    public static boolean isOpenBackgroundScreenApp(String pkg) {
        return !TextUtils.isEmpty(pkg) && BACKGROUND_SCREEN_APP_WHITELIST.contains(pkg);
    }

    public int getDisplayScreenType() {
        return this.mDisplayScreenType;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName2) {
        // Also clears the NFC full-screen flag, because it passes false to the two-argument form.
        setPackageName(packageName2, false);
    }

    public void setPackageName(String packageName2, boolean isNFCFullScreen2) {
        this.packageName = packageName2;
        this.isNFCFullScreen = isNFCFullScreen2;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getRotationVirtualDisplay() {
        return this.rotationVirtualDisplay;
    }

    public Size getSize() {
        return this.size;
    }

    /**
     * True for codes 2 and 3, that is, for full-screen and background-screen displays.
     */
    public boolean isDisplayBackgroundOrFullScreen() {
        int i = this.mDisplayScreenType;
        return i == 3 || i == 2;
    }

    public boolean isDisplayBackgroundScreen() {
        return this.mDisplayScreenType == 3;
    }

    public boolean isDisplayFullScreen() {
        return this.mDisplayScreenType == 2;
    }

    public boolean isFirstRotationVirtualDisplay() {
        return this.firstRotationVirtualDisplay;
    }

    public boolean isFullScreen() {
        return this.isFullScreen;
    }

    public boolean isLinkPullUp() {
        return this.isLinkPullUp;
    }

    public boolean isMoveAppToDisplay() {
        return this.isMoveAppToDisplay;
    }

    public boolean isNFCFullScreen() {
        return this.isNFCFullScreen;
    }

    public boolean isNoLinkPullUp() {
        return this.isNoLinkPullUp;
    }

    public boolean isShowLoading() {
        return this.showLoading;
    }

    /**
     * Leaves size, rotations, packageName, showLoading, firstRotationVirtualDisplay and
     * isMoveAppToDisplay untouched.
     */
    public void resetValue() {
        this.isFullScreen = false;
        this.isNoLinkPullUp = false;
        this.isLinkPullUp = false;
        this.isNFCFullScreen = false;
        this.mDisplayScreenType = 1;
    }

    public void setDisplayScreenType(int displayScreenType) {
        this.mDisplayScreenType = displayScreenType;
    }

    public void setFirstRotationVirtualDisplay(boolean firstRotationVirtualDisplay2) {
        this.firstRotationVirtualDisplay = firstRotationVirtualDisplay2;
    }

    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    public void setLinkPullUp(boolean linkPullUp) {
        this.isLinkPullUp = linkPullUp;
    }

    public void setMoveAppToDisplay(boolean moveAppToDisplay) {
        this.isMoveAppToDisplay = moveAppToDisplay;
    }

    public void setNFCFullScreen(boolean NFCFullScreen) {
        this.isNFCFullScreen = NFCFullScreen;
    }

    public void setNoLinkPullUp(boolean noLinkPullUp) {
        this.isNoLinkPullUp = noLinkPullUp;
    }

    public void setRotationVirtualDisplay(int rotationVirtualDisplay2) {
        this.rotationVirtualDisplay = rotationVirtualDisplay2;
    }

    public void setShowLoading(boolean showLoading2) {
        this.showLoading = showLoading2;
    }

    public void setSize(Size size2) {
        this.size = size2;
    }

    public String toString() {
        return "DisplayInfo{size=" + this.size + ", rotation=" + this.rotation + ", isFullScreen=" + this.isFullScreen + ", mDisplayScreenType=" + this.mDisplayScreenType + ", packageName=" + this.packageName + ", showLoading=" + this.showLoading + ", isMoveAppToDisplay=" + this.isMoveAppToDisplay + '}';
    }

    /**
     * Full screen with a whitelisted package gives type 3 and showLoading true. Full screen with
     * any other package gives 2 and showLoading false. Not full screen gives 1 and keeps the old
     * showLoading. For example, full screen with "com.vivo.gallery" gives 3.
     */
    public void updateDisplayScreenType() {
        if (isFullScreen()) {
            if (isOpenBackgroundScreenApp(getPackageName())) {
                setShowLoading(true);
                setDisplayScreenType(3);
                return;
            }
            setShowLoading(false);
            setDisplayScreenType(2);
            return;
        }
        setDisplayScreenType(1);
    }
}
