/*
 * Keeps a fixed set of package names whose audio may be mixed into a cast, and turns the installed
 * ones into AppBean entries with a label, a Base64 PNG icon and a mute flag. getAppAudioList scans
 * the installed packages and adds a bean for each listed one. It then restores the mute flags from
 * SharedPreferences. It passes the uids of unmuted apps, plus the cast app's own uid, to the
 * recorder's reconfigure, but only when that uid set has changed. updateAppAudio sets one app's
 * flag, always reconfigures and saves. The static sets and mRenmeVexUid are shared by all callers,
 * and updateAppAudio and the save in closeAudioSplitter act only on beans that getAppAudioList has
 * already added.
 */
package com.vivo.renmevex.privacy;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.cast.source.encode.AudioRouteController;
import audio.AudioRecordHolder;
import audio.AudioRecordManager;
import app.capture.AudioCapture;
import app.cast.SessionHolder;

import com.vivo.renmevex.MibeRaApplication;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 音频App管理。单例。
 */
public class AppAudioManager {
    private static final String TAG = "AppAudioManager";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once even under concurrent calls. The sets below are
     * static, so every instance would share them anyway.
     */
    public static class SingletonHolder {
        public static final AppAudioManager INSTANCE = new AppAudioManager();

        private SingletonHolder() {
        }
    }

    public static AppAudioManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Filled once by the static block. As a HashSet it stores a name listed twice only once, and
     * its iteration order is not the list order.
     */
    private static final Set<String> AUDIO_APPS = new HashSet<>();
    /**
     * One bean per package, since AppBean equality is by package name. getAppAudioList grows it
     * and deleteAudioApp shrinks it. A bean stays after its app is uninstalled, but its uid is
     * then no longer found, so it adds nothing to the uid set.
     */
    private static final HashSet<AppBean> mCurrentAudioApps = new HashSet<>();
    /**
     * Set by listInstalledAppPackages when it sees the cast app's package. Until then it is -1,
     * and -1 is what gets added to the uid sets.
     */
    public static int mRenmeVexUid = -1;
    /**
     * Copy of the uid set last passed to reconfigure by getAppAudioList. It is null until that
     * first call.
     */
    private Set<Integer> mLastAudioUids;

    static {
        AUDIO_APPS.addAll(Arrays.asList(
                "com.tencent.tmgp.sgame",
                "com.tencent.tmgp.pubgmhd",
                "com.tencent.mm",
                "com.miHoYo.Yuanshen",
                "com.ss.android.ugc.aweme",

                "com.duowan.kiwi",
                "com.tencent.jkchess",
                "com.tencent.lolm",
                "com.minitech.miniworld",
                "com.tencent.KiHan",

                "www.xiangchangpaidui.com",
                "com.ea.game.nfs14_row",
                "com.tencent.mf.uam",
                "com.tencent.tmgp.cf",
                "com.tencent.tmgp.supercell.clashroyale",

                "com.tencent.tmgp.speedmobile",
                "com.happyelements.AndroidAnimal",
                "com.kiloo.subwaysurf",
                "com.qqgame.hlddz",
                "com.netease.party.vivo",

                "com.minitech.miniworld.vivo",
                "com.netease.sky.vivo",
                "com.tencent.tmgp.supercell.clashofclans",
                "cn.jj",
                "com.tencent.tmgp.cod",

                "com.netease.mc.vivo",
                "com.sofunny.Sausage",
                "com.tencent.qqgame.xq",
                "com.vivo.minigamecenter",
                "com.bairimeng.dmmdzz.vivo",

                "com.ztgame.bob",
                "com.shangyoo.neon",
                "com.qqgame.happymj",
                "com.netease.dwrg5.vivo",
                "com.tencent.tmgp.sgamece",

                "com.hypergryph.arknights",
                "com.tencent.peng",
                "com.tuyoo.fish3d.vivo",
                "com.qileyx.ddz.vivo",
                "com.wepie.snake.vivo",

                "com.youzu.bs.vivo",
                "com.outfit7.talkingtomgoldrun.vivo",
                "com.tencent.tmgp.lv",
                "com.playgame.havefun",
                "com.miHoYo.enterprise.NGHSoD",

                "com.zengame.waddz.p365you",
                "com.easygame2022.sheepmatchcn.vivo",
                "com.mfp.jelly.vivo",
                "com.jxhy.klxyx.vivo",
                "com.habby.danke.vivo",

                "com.t2ksports.nba2k20and",
                "com.happyelements.AndroidAnimal.qq",
                "com.feiyu.luobo4.vivo",
                "com.bf.sgs.hdexp.vivo",
                "com.popcap.pvz2cthdbbg",

                "com.tencent.fifamobile",
                "com.lanse.chinachess.vivo",
                "com.netease.aceracer.vivo",
                "com.miHoYo.bh3.vivo",
                "com.netease.onmyoji",

                "com.netease.mhxyhtb",
                "com.ly.qzwyxzk2",
                "com.linzihy.mgddz.vivo",
                "com.tuyoo.doudizhu.android3d.vivo",
                "com.netease.mrzh.vivo",

                "com.tencent.pao",
                "com.sy.dldlhsdj.vivo",
                "com.supercell.clashroyale.vivo",
                "com.tencent.tmgp.NBA",
                "com.hnyz.wdjc",

                "com.tencent.tmgp.djsy",
                "com.netease.tom.vivo",
                "com.gzja.mhgxmn.vivoad.vivo",
                "com.k7k7.goujihd.vivo",
                "com.blizzard.wtcg.hearthstone",

                "com.ly.waxxx2",
                "com.xinyue.mahjong",
                "com.qlsp.killstars",
                "com.ys.jnxz",
                "com.tencent.tmgp.qjnn",

                "com.ledou.mhhy.vivo",
                "com.PigeonGames.Phigros",
                "com.hermes.h1game.vivo",
                "com.tencent.tmgp.projectg",
                "com.pfu.xcxxl.vivo",

                "cn.jj.mahjong",
                "com.netease.pes.vivo",
                "com.netease.stzb.netease",
                "com.love.fantasy"
        ));
        AUDIO_APPS.addAll(Arrays.asList(
                "com.supercell.boombeach.vivo",
                "com.netease.stzb.vivo",
                "bf.sgs.hdexp",
                "com.guandan.vivo",
                "com.tencent.tmgp.qqx5",

                "com.tencent.tmgp.bh3",
                "com.leiting.xianm",
                "com.aligames.sgzzlb.vivo",
                "com.yoka.newsgs",
                "com.qqgame.mic",

                "com.netease.lglr",
                "com.tuyoo.maj3D.qmmj.vivo",
                "com.yingxiong.hero.vivo",
                "com.supercell.boombeach.uc",
                "com.leiting.aobi.czs.vivo",

                "com.imangi.templerun2",
                "com.gy.qzxfnc",
                "com.tencent.tmgp.dnf",
                "com.tencent.tmgp.dfm",
                "com.tencent.ig",

                "com.pubg.imobile",
                "com.activision.callofduty.shooter",
                "com.dts.freefireth",
                "com.dts.freefiremax",
                "com.ea.gp.apexlegendsmobilefps",

                "com.axlebolt.standoff2",
                "com.alteredgames.combatmaster",
                "com.netease.h75na",
                "com.mobile.legends",
                "com.riotgames.league.wildrift",

                "com.moonton.mobile.legends",
                "com.miHoYo.GenshinImpact",
                "com.levelinfinite.hotta.gp",
                "com.blizzard.diablo.immortal",
                "com.pearlabyss.blackdesertm",

                "com.jagex.runescape.android",
                "com.netease.eve",
                "com.supercell.clashroyale",
                "com.nvsgames.snap",
                "com.blizzard.hearthstone",

                "com.riotgames.legendsofruneterra",
                "com.riotgames.teamfighttactics",
                "com.mojang.minecraftpe",
                "com.roblox.client",
                "com.kitkagames.fallbuddies",

                "com.innersloth.spacemafia",
                "com.supercell.brawlstars",
                "com.nianticlabs.pokemongo",
                "com.scopely.monopolygo",
                "com.king.candycrushsaga",

                "com.ea.gp.fifamobile",
                "com.take2games.nba2kmobile",
                "com.gameloft.android.ANMP.GloftA9HM",
                "com.ea.games.r3_row",
                "com.HoYoverse.hkrpgoversea",

                "com.miHoYo.bh3oversea",
                "com.netmarble.nanagb",
                "com.plarium.raidlegends",
                "com.lilithgames.hgame.gp",
                "com.bankofinnovation.inc.mementomori",

                "com.ea.gp.fifamobile",
                "com.netease.idv.google",
                "com.behaviour.deadbydaylight",
                "com.kingsgroup.sos",
                "com.zlongame.mfss.ov",

                "com.poncle.vampiresurvivors",
                "com.bethsoft.mightydoom",
                "com.bluepoch.r1999",
                "com.ss.android.ugc.trill",
                "com.tencent.kgame.android"

        ));
    }

    private AppAudioManager() {
    }

    /**
     * 匹配App
     */
    public static boolean matchesPkgName(String pkgName, AppBean appBean) {
        // Exact, case-sensitive comparison with the bean's package name. A null pkgName throws
        // NullPointerException.
        return pkgNameEquals(pkgName, appBean);
    }

    /**
     * Called by updateAppAudio once per bean; the matching and collecting rule lives in
     * applyMuteAndCollect.
     */
    public static void updateMuteAndCollectUids(String pkgName, boolean mute, HashMap<String, Integer> packageUid, Set<Integer> audioUids, AppBean appBean) {
        applyMuteAndCollect(pkgName, mute, packageUid, audioUids, appBean);
    }

    /**
     * Returns a Base64 string of PNG bytes, or null when there is no drawable or no bitmap. A
     * BitmapDrawable's own bitmap is used directly. Any other drawable is drawn onto a new
     * ARGB_8888 bitmap of its intrinsic size.
     */
    private String drawableToByteArray(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // 创建位图对象
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            // 创建画布对象
            Canvas canvas = new Canvas(bitmap);
            // 设置 Drawable 的边界
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // 在画布上绘制 Drawable
            drawable.draw(canvas);
        }
        // BitmapDrawable.getBitmap() can return null, so this guard must come before compress.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 将位图压缩为PNG格式，100为最高质量
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // 返回压缩后的字节数组
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Any failure, including an unknown package or a label that is not a String, is logged and
     * yields an empty name instead of an exception.
     */
    private String getAppName(Context context, String pkgName) {
        try {
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            return (String) context.getPackageManager().getApplicationLabel(packageInfo);
        } catch (Exception e) {
            CastLog.e(TAG, "get app name error", e);
        }
        return "";
    }

    /**
     * Returns null when the lookup fails. drawableToByteArray then returns null, and the bean gets
     * a null icon.
     */
    private Drawable getInstalledAppIcon(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(targetPackage, 0);
            icon = pm.getApplicationIcon(ai);
        } catch (Exception ignored) {
        }
        return icon;
    }

    private static boolean pkgNameEquals(String pkgName, AppBean appBean) {
        return pkgName.equals(appBean.getPkgName());
    }

    /**
     * Sets the mute flag only when pkgName equals the bean's package name. Any bean left unmuted
     * afterwards contributes its uid, if its package is still in packageUid.
     */
    private static void applyMuteAndCollect(String pkgName, boolean mute, HashMap<String, Integer> packageUid, Set<Integer> audioUids, AppBean appBean) {
        if (pkgNameEquals(pkgName, appBean)) {
            appBean.setMute(mute);
        }
        // Checked after the update, so the bean named by pkgName is collected only if it was just
        // unmuted, while other beans keep their stored flag. Example: pkg "a", mute true, beans a
        // and b both unmuted: a becomes muted and adds nothing, and b adds its uid if it is in
        // packageUid.
        if (!appBean.isMute()) {
            appBean.getAppName();

            Integer uid = packageUid.get(appBean.getPkgName());
            if (uid != null) {
                audioUids.add(uid);
            }
        }
    }

    /**
     * Maps package name to uid for non-system apps with uid above 10000. The cast app's uid is
     * always recorded; if it passes that test it also goes into the map like any other app.
     */
    private HashMap<String, Integer> listInstalledAppPackages(PackageManager pm) {
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        HashMap<String, Integer> packageUid = new HashMap<>();
        for (ApplicationInfo packageInfo : packages) {
            // Example: a user app with uid 10123 is kept; an app with uid exactly 10000, or one
            // flagged FLAG_SYSTEM, is dropped.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && packageInfo.uid > 10000) {
                packageUid.put(packageInfo.packageName, packageInfo.uid);
            }
            // Tested apart from the filter above, so the uid is recorded even for a system
            // package. If the package is absent, mRenmeVexUid keeps its previous value.
            if ("com.vivo.renmevex".equals(packageInfo.packageName)) {
                mRenmeVexUid = packageInfo.uid;
            }
        }
        return packageUid;
    }

    /**
     * 从本地磁盘读取应用状态
     */
    private void loadAppAudio() {
        // Overwrites every bean's flag from the "app_audio_state" preferences, keyed by package
        // name. A package never saved reads as false, meaning unmuted. A flag set in memory but
        // never saved is replaced on the next getAppAudioList.
        if (mCurrentAudioApps != null && !mCurrentAudioApps.isEmpty()) {
            SharedPreferences preferences = MibeRaApplication.instance.getSharedPreferences("app_audio_state", Context.MODE_PRIVATE);
            for (AppBean audioApp : mCurrentAudioApps) {
                boolean mute = preferences.getBoolean(audioApp.getPkgName(), false);
                audioApp.setMute(mute);
            }
        }
    }

    /**
     * 把应用状态保存到本地磁盘
     */
    private void saveAppAudio() {
        // Writes one boolean per bean under its package name, into the file loadAppAudio reads.
        // apply() updates memory at once and writes to disk in the background. Nothing is written
        // while the set is empty.
        if (mCurrentAudioApps != null && !mCurrentAudioApps.isEmpty()) {
            SharedPreferences preferences = MibeRaApplication.instance.getSharedPreferences("app_audio_state", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            for (AppBean audioApp : mCurrentAudioApps) {
                edit.putBoolean(audioApp.getPkgName(), audioApp.isMute());
            }
            edit.apply();
        }
    }

    /**
     * Equal sizes plus containsAll means equal contents. Example: {5, 10123} against {10123, 5}
     * gives true, and {5} against {5, 10123} fails on size. A null side is never equal, which
     * forces a reconfigure on the first getAppAudioList.
     */
    private boolean setEquals(Set<Integer> small, Set<Integer> big) {
        if (small == null || big == null) {
            return false;
        }
        if (small.size() != big.size()) {
            return false;
        }
        return small.containsAll(big);
    }

    /**
     * 停止全局混音
     */
    public void closeAudioSplitter() {
        // Needs AudioRecordHolder.manager, its recorder and SessionHolder.instance to be set; the
        // recorder is muted, stopped and released, and its audioRecord cleared, before setupPolicy
        // is called again.
        AudioRecordManager audioRecordManager = AudioRecordHolder.manager;
        AudioCapture recorder = audioRecordManager.getRecorder();
        recorder.muteVolume();
        recorder.stopRecording();
        recorder.release();
        recorder.audioRecord = null;
        recorder.setupPolicy(SessionHolder.instance.getContext());

        AudioSource audioThread = AudioRouteController.instance;
        // stopRecord runs only while the manager reports recording, but startRecord runs either
        // way, so the source is recording when this returns.
        if (audioRecordManager.recording) {
            audioThread.stopRecord();
        }
        audioThread.startRecord();
        Handler handler = recorder.handler;
        Message obtain = handler.obtainMessage();
        obtain.what = 1000;
        handler.sendMessageDelayed(obtain, 1500);
        // No flag changes in this method, so this only persists the flags already in memory.
        saveAppAudio();
    }

    public void deleteAudioApp(String appName) {
        // Removes each bean whose package name equals the argument. Nothing is saved or
        // reconfigured here, and the next getAppAudioList adds the bean back if the package is
        // still listed and installed, with its saved flag.
        mCurrentAudioApps.removeIf(appBean -> matchesPkgName(appName, appBean));
    }

    public Set<AppBean> getAppAudioList() {
        Context context = MibeRaApplication.instance;
        PackageManager pm = context.getPackageManager();
        // Rescanned on every call, which also refreshes mRenmeVexUid before it is added below.
        HashMap<String, Integer> packageUid = listInstalledAppPackages(pm);
        //step1 使用内置列表，搜索有效音频应用
        for (String audioApp : AUDIO_APPS) {
            // A package that already has a bean keeps that bean, because HashSet.add ignores an
            // equal element, so its label and icon are not refreshed.
            if (packageUid.containsKey(audioApp)) {
                String name = getAppName(context, audioApp); // 获取应用名称
                Drawable icon = getInstalledAppIcon(context, audioApp);
                AppBean appBean = new AppBean(name, drawableToByteArray(icon), false, audioApp);
                mCurrentAudioApps.add(appBean);
            }
        }
        //step2 从本地磁盘读取应用状态
        loadAppAudio();
        //step3 .更新最新混音列表，并判断列表是否需更新
        HashSet<Integer> audioUids = new HashSet<>();
        for (AppBean audioApp : mCurrentAudioApps) {
            // Example: listed apps with uids 10123 (unmuted) and 10200 (muted), and cast uid
            // 10050, give {10123, 10050}.
            if (!audioApp.isMute()) {
                Integer uid = packageUid.get(audioApp.getPkgName());
                if (uid != null) {
                    audioUids.add(uid);
                }
            }
        }
        // Added after the loop, so the cast app's uid is in the set even when every app is muted.
        audioUids.add(mRenmeVexUid);

        // Stores a fresh copy, so the comparison baseline is exactly the set just applied.
        if (!setEquals(audioUids, mLastAudioUids)) {
            AudioCapture recorder = AudioRecordHolder.manager.getRecorder();
            recorder.reconfigure(audioUids);
            mLastAudioUids = new HashSet<>(audioUids);
        }
        // Returns the shared static set itself, so callers see later changes and can modify it.
        return mCurrentAudioApps;
    }

    public Set<String> getAudioApps() {
        // The static set itself, not a copy.
        return AUDIO_APPS;
    }

    public HashSet<AppBean> getCurrentAudioApps() {
        return mCurrentAudioApps;
    }

    /**
     * 判断是否是音频App
     */
    public boolean isAudioApp(String appName) {
        // Exact membership test on package names. A null argument returns false, since HashSet
        // accepts null lookups.
        return AUDIO_APPS.contains(appName);
    }

    public void updateAppAudio(String pkg, boolean mute) {
        Context context = MibeRaApplication.instance;
        PackageManager pm = context.getPackageManager();
        // Fresh scan per call, so the uids match the current installs and mRenmeVexUid is
        // refreshed.
        HashMap<String, Integer> packageUid = listInstalledAppPackages(pm);
        HashSet<Integer> audioUids = new HashSet<>();
        // Seeded first, so the cast app's uid stays in the set whatever is muted.
        audioUids.add(mRenmeVexUid);
        // Only the bean whose package equals pkg takes the new flag, and every bean still unmuted
        // afterwards adds its uid. A pkg with no bean changes no flag but still rebuilds the set.
        mCurrentAudioApps.forEach(appBean -> updateMuteAndCollectUids(pkg, mute, packageUid, audioUids, appBean));
        audioUids.toString();
        AudioCapture recorder = AudioRecordHolder.manager.getRecorder();
        // Always reconfigures, without the setEquals check, and leaves mLastAudioUids unchanged,
        // so a later getAppAudioList compares against the set it last applied itself.
        recorder.reconfigure(audioUids);
        // Saved at once, so the next loadAppAudio restores the new flag.
        saveAppAudio();
    }
}
