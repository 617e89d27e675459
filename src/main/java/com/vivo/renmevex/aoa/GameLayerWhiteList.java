/*
 * Holds two fixed package sets and a per-package table of Activity class prefixes, and answers
 * membership and foreground questions from them. The V4L2 set is filled once during class
 * initialisation from a built-in list plus a system property, and does not change afterwards.
 * isGameActivity decides from the prefix table, and falls back to V4L2 membership for packages not
 * in the table. isForegroundNonGameActivity combines that check with the platform's top running
 * task.
 */
package com.vivo.renmevex.aoa;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.vivo.renmevex.MibeRaApplication;

/**
 * 游戏白名单（两个独立维度）:
 * - WHITELIST:      主白名单
 * - V4L2_WHITELIST: 基线白名单，可由系统属性 vendor.gpp.packagename.whitelist 追加
 */
public final class GameLayerWhiteList {

    private static final Set<String> WHITELIST = new HashSet<>(Arrays.asList(
            "com.tencent.tmgp.sgame",
            "com.tencent.tmgp.dfm",
            "com.tencent.tmgp.pubgmhd"
    ));

    /**
     * 代码内基线，系统属性 vendor.gpp.packagename.whitelist（逗号分隔）中的包名追加到此集合。
     */
    private static final Set<String> V4L2_WHITELIST;
    static {
        V4L2_WHITELIST = new HashSet<>(Arrays.asList(
                "com.vivo.TimeDemo7",
                "com.tencent.tmgp.sgame",
                "com.tencent.tmgp.dfm",
                "com.tencent.tmgp.pubgmhd"
        ));
        // The property is read once, at class load, so later changes to it take effect only after
        // a process restart.
        String prop = android.os.SystemProperties.get("vendor.gpp.packagename.whitelist", "");
        if (prop != null && !prop.isEmpty()) {
            // Example: "a, b,,c" splits into "a", " b", "" and "c"; trimming and skipping empty
            // entries adds a, b and c.
            for (String pkg : prop.split(",")) {
                String trimmed = pkg.trim();
                if (!trimmed.isEmpty()) {
                    V4L2_WHITELIST.add(trimmed);
                }
            }
        }
    }

    /**
     * 包名 → 游戏 Activity classname 前缀。
     * 未在此表的包按 V4L2_WHITELIST 判断。
     */
    private static final Map<String, String[]> GAME_ACTIVITY_PREFIXES;
    static {
        GAME_ACTIVITY_PREFIXES = new HashMap<>();
        GAME_ACTIVITY_PREFIXES.put("com.tencent.tmgp.sgame", new String[]{
                "com.tencent.tmgp.sgame.SGameActivity",
        });
    }

    private GameLayerWhiteList() {
        // utility class
    }

    public static boolean contains(String pkg) {
        return pkg != null && WHITELIST.contains(pkg);
    }

    public static boolean containsV4L2(String pkg) {
        return pkg != null && V4L2_WHITELIST.contains(pkg);
    }

    /**
     * 该包名当前是否处于「前台但不在游戏 Activity」状态。
     * 无法获取前台信息时返回 false。
     */
    public static boolean isForegroundNonGameActivity(String pkg) {
        // Only V4L2-set packages can be reported, and the answer covers just the top task: the
        // package must own its top Activity, and that Activity must fail isGameActivity.
        if (pkg == null || !containsV4L2(pkg)) return false;
        try {
            android.content.Context ctx = MibeRaApplication.instance;
            android.app.ActivityManager am = ctx != null
                    ? (android.app.ActivityManager) ctx.getSystemService(android.content.Context.ACTIVITY_SERVICE) : null;
            if (am == null) return false;
            java.util.List<android.app.ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList == null || taskList.isEmpty()) return false;
            android.content.ComponentName top = taskList.get(0).topActivity;
            if (top == null || !pkg.equals(top.getPackageName())) return false;
            return !isGameActivity(pkg, top.getClassName());
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Activity classname 是否为允许的游戏 Activity。
     * 包名表未收录时按 V4L2_WHITELIST 判断。
     */
    public static boolean isGameActivity(String pkg, String cls) {
        if (pkg == null || cls == null) return false;
        String[] prefixes = GAME_ACTIVITY_PREFIXES.get(pkg);
        // A package without prefixes counts as a game Activity for every class name if it is in
        // the V4L2 set, so only packages in the table are checked per Activity.
        if (prefixes == null) return containsV4L2(pkg);
        for (String prefix : prefixes) {
            // Prefix match, not equality: for a prefix P, both "P" and "P2" match, while a
            // different class of the same package does not.
            if (cls.startsWith(prefix)) return true;
        }
        return false;
    }
}
