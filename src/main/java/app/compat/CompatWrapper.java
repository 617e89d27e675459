/*
 * One class plays many unrelated roles, chosen by the integer mIndex fixed at construction, with
 * mTmp holding the object the role works on: a Context, a security Provider, a collection, an
 * output stream, a view, a drawable, a keyframe list, an Intent or a NotificationManager. Each
 * interface method either switches on mIndex or simply casts mTmp to the type its role needs, so
 * calling a method meant for another role ends in a ClassCastException or NullPointerException.
 * The constructors decide the pairing: some build mTmp themselves (Provider lookup, sets,
 * reflective method lookup, WOTS+ key rows, animated drawables), while the (Object, int) form
 * takes any target from the caller. The ASN.1 helpers at the end chain through writeByte and
 * writeLength, all writing to the same stream held in mTmp.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.network.FileExtension;
import com.airbnb.lottie.value.Keyframe;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurMaterialUtils;
import com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VCustomTextView;
import com.torviria.widget.listitem.ClickableSpanTextView;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.renmevex.R;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.permission.Permission.PermissionResultCallback;
import com.vivo.renmevex.service.MibeRaObserver;

import app.layout.BlurCallback;

import app.vprogress.ui.CustomAnimatedVectorDrawable;
import app.vprogress.ui.LoopAnimationCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import okhttp3.Route;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1OutputStream;
import org.spongycastle.asn1.DEROutputStream;
import org.spongycastle.asn1.DLOutputStream;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.pqc.crypto.xmss.XMSSParameters;
import org.spongycastle.pqc.crypto.xmss.XMSSUtil;

import dialog.DialogControllerHolder;
import dialog.Provider2;

import fastscroll.LayerState;
import fastscroll.ScrollHost;
import fastscroll.ScrollPresenter;

import crypto.DnsResolver;

import app.compat.util.DeviceCompatUtils;

import app.permission.PermissionResult;

import app.floatball.anim.Binder2;

/**
 * Implements many callback interfaces at once; for a given instance only the methods matching its
 * mIndex role do useful work, and the rest are no-ops or cast mTmp to a type it does not hold.
 */
public class CompatWrapper implements

    DnsResolver,
    AnimatableValue<PointF, PointF>,
    BlurCallback,
    VThemeIconUtils$ISystemColorRom14,
    Provider2,
    ScrollHost,
    PermissionResultCallback,
    VCustomTextView.OnTextViewChangeListener,
    Binder2 {

    /**
     * Role code read by the switches below; final, so an instance never changes role after
     * construction, and any value not named in a switch takes that switch's default branch.
     */
    public final int mIndex;
    /**
     * Target of the current role; public and mutable, which is the only way an instance from the
     * (int, boolean) constructor gets a target.
     */
    public Object mTmp;

    /**
     * Spongy Castle provider created on demand by role-3 construction when no provider named "SC"
     * is registered; volatile so a provider created on one thread is seen by constructors running
     * on others.
     */
    public static volatile BouncyCastleProvider mProvider = null;
    public static CompatWrapper sInstance;
    /**
     * Role 8. Only the application context is kept, so a long-lived wrapper does not hold on to an
     * Activity passed in; getNetworkCacheDir reads this Context.
     */
    public CompatWrapper(Context context) {
        mIndex = 8;
        mTmp = context.getApplicationContext();
    }

    /**
     * Layer state changes are ignored in every role.
     */
    @Override
    public void onLayerStateChanged(LayerState layer) {
    }

    private final void onLayerChanged(LayerState layer) {
    }

    private final void onLayerAdded(LayerState layer) {
    }

    private final void onLayerRemoved(LayerState layer) {
    }

    private final void onIdle() {
    }

    private final void onReset() {
    }

    /**
     * Prefers the custom drawable when the compat class is loadable. Any exception in that path,
     * whether the class is missing or the constructor fails, is logged and falls back to a role-11
     * wrapper built from the platform AnimatedVectorDrawable. If both paths throw, null is
     * returned, so callers must check the result.
     */
    public static CompatWrapper createAnimatableCompat(Context context, int themeResId, int drawableResId) {
        CompatWrapper animatable;
        animatable = null;
        try {
            Class clsCompat = Class.forName("com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat");
            // A loaded class always has a non-empty name, so this test passes whenever
            // Class.forName succeeded; the lookup itself is the real availability check.
            if (!TextUtils.isEmpty(clsCompat.getName()))
            {
                animatable = new CustomAnimatedVectorDrawable(context, themeResId, drawableResId);
            }
        } catch (Exception e) {
            TorviRiaLog.logMessage("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
            try {
                Class cls = Class.forName("android.graphics.drawable.AnimatedVectorDrawable");
                if (!TextUtils.isEmpty(cls.getName())) {
                    animatable = new CompatWrapper(context, themeResId, drawableResId);
                }
            } catch (Exception fallbackError) {
                TorviRiaLog.logMessage("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + fallbackError);
            }
        }
        return animatable;
    }

    /**
     * The ContextThemeWrapper supplies a Theme so attributes referenced inside the vector resolve
     * against themeResId rather than the caller's theme. mutate() gives the result its own state,
     * so starting or tinting it does not change other drawables loaded from the same resource. A
     * resource that is not an AnimatedVectorDrawable fails the cast with ClassCastException.
     */
    public Drawable loadAnimatedDrawable(Context context, int themeResId, int drawableResId) {
        ContextThemeWrapper localView = new ContextThemeWrapper(context, themeResId);
        return (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources()
                .getDrawable(drawableResId, localView.getTheme())).mutate();
    }

    /**
     * Builds the target for roles that need no caller object. Any id outside 3, 7, 19 and 12 runs
     * the default branch, which keeps the passed id in mIndex but fills mTmp by reflection.
     */
    public CompatWrapper(int id) {
        mIndex = id;
        switch (mIndex) {
            case 3: {
                Provider provider;
                // Lookup order: a provider registered under "SC" wins, then the shared mProvider,
                // and only then a new instance.
                if (Security.getProvider("SC") != null) {
                    provider = Security.getProvider("SC");
                } else if (mProvider != null) {
                    provider = mProvider;
                } else {
                    // The new provider is kept in mProvider but not added to Security, so later
                    // role-3 constructions still find "SC" absent and reuse this same instance.
                    mProvider = new org.spongycastle.jce.provider.BouncyCastleProvider();
                    provider = mProvider;
                }
                mTmp = provider;
                break;
            }
            // Role 7: the route set that removeCallback removes from.
            case 7: mTmp = new LinkedHashSet<Route>(); break;
            // Role 19: element store read by getElementAt and appended to by addElement2.
            case 19: mTmp = new Vector(); break;
            case 12: mTmp = okhttp3.internal.Internal.instance; break;
            // mTmp ends as either the accessible getOsVersion Method or null: null if the class is
            // missing, if getOsName is missing (it serves only as a presence check and is not
            // stored), or if getOsVersion is missing. Users of this role must check for null
            // before invoking.
            default:
                mTmp = null;
                try {
                    Class cls = Class.forName("android.os.FtBuild");
                    try {
                        cls.getDeclaredMethod("getOsName", new Class[0]).setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        break;
                    }
                    try {
                        mTmp = cls.getDeclaredMethod("getOsVersion", new Class[0]);
                        ((AccessibleObject) mTmp).setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        mTmp = null;
                    }
                    break;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
        }
    }

    /**
     * Sets only the role and leaves mTmp null; the target has to be assigned afterwards through
     * the public field.
     */
    public CompatWrapper(int id, boolean b) {
        mIndex = id;
    }

    /**
     * Role 13: a WOTS+ public key with one row per chain. Checks run in order: null params, then
     * any null row, then the row count against wotsLen, then each row's length against the digest
     * size, so a null row is reported even when the count is also off. A null array fails with
     * NullPointerException at value.length.
     */
    public CompatWrapper(XMSSParameters params, byte[][] value) {
        mIndex = 13;

        if (params == null) {
            throw new NullPointerException("params == null");
        }
        for (int i = 0; i < value.length; i++) {
            if (value[i] == null) {
                throw new NullPointerException("publicKey byte array == null");
            }
        }
        if (value.length != wotsLen(params)) {
            throw new IllegalArgumentException("wrong publicKey size");
        }
        for (int j = 0; j < value.length; j++) {
            if (value[j].length != params.getDigestSize()) {
                throw new IllegalArgumentException("wrong publicKey format");
            }
        }
        mTmp = CastCommonUtils.cloneBytes2D(value);
    }

    // The WOTS+ chain count (len) of the parameter set, which XMSSParameters does not publish.
    private static int wotsLen(XMSSParameters params) {
        int w = params.getWinternitzParameter();
        // len1 counts the base-w digits of the n-byte digest. With a 32-byte digest and w = 16:
        // 256 / log2(16) = 256 / 4 = 64.
        int len1 = (int) Math.ceil((8 * params.getDigestSize()) / (double) XMSSUtil.log2(w));
        // Adds len2 = floor(log2(len1 * (w - 1)) / log2(w)) + 1, the checksum digits.
        // XMSSUtil.log2 returns an int, so the division is integer division and floor changes
        // nothing. Same example: 64 * 15 = 960, log2 gives 9, 9 / 4 = 2, so len2 = 3 and the total
        // is 67.
        return len1 + (int) Math.floor(XMSSUtil.log2(len1 * (w - 1)) / XMSSUtil.log2(w)) + 1;
    }

    /**
     * Takes any caller-supplied target with any role; the methods for that role cast mTmp to the
     * type they expect, so value must match it, for example a VBlurRelativeLayout for role 9 or a
     * VFastListView for role 23.
     */
    public CompatWrapper(Object value, int id) {
        mIndex = id;
        mTmp = value;
    }

    /**
     * Role 11: mTmp is the themed, mutated drawable from loadAnimatedDrawable, later read by
     * mutateDrawable.
     */
    public CompatWrapper(Context context, int themeResId, int drawableResId) {
        mIndex = 11;
        mTmp = loadAnimatedDrawable(context, themeResId, drawableResId);
    }

    /**
     * Animation events and errors are ignored in every role.
     */
    @Override
    public void onAnimationEvent(DialogControllerHolder frame) {
    }

    private final void onFrameUpdate(DialogControllerHolder f) {
    }

    private final void onFrameStart(DialogControllerHolder f) {
    }

    private final void onFrameEnd(DialogControllerHolder f) {
    }

    public void onError(int code, String message) {
    }

    /**
     * Role 9 drives a VBlurRelativeLayout through its whole result path; any other role treats
     * mTmp as a VCustomRoundRectLayout and reacts only to failure.
     */
    @Override
    public void onBlurFinished(boolean success) {
        switch (mIndex) {
            case 9: {
                VBlurRelativeLayout layout = (VBlurRelativeLayout) mTmp;
                layout.mBlurSuccess = success;
                TorviRiaLog.logDebug("VBlurRelativeLayoutBase", "blurBackground-result:" + success);
                if (success) {
                    VBlurMaterialUtils.applyBlurMaterial(layout, layout.mBlurMaterial);
                    // -1 marks no material group. The two calls run in this order: background
                    // force-update is switched off, then the group id is passed on. Both methods
                    // are looked up by name and parameter types at run time through
                    // DeviceCompatUtils.
                    if (layout.mMaterialGroupId != -1) {
                        DeviceCompatUtils.invokeInstanceMethod(layout, "setMaterialForceUpdateBg", new Class[]{boolean.class},
                                new Object[]{Boolean.FALSE});
                        Object[] args = new Object[1];
                        int groupId = layout.mMaterialGroupId;
                        Class[] types = {int.class};
                        args[0] = groupId;
                        DeviceCompatUtils.invokeInstanceMethod(layout, "setMaterialGroupID", types, args);
                    }
                }
                if (success) {
                    // Color 0 is fully transparent ARGB, so after a successful blur the old
                    // background no longer covers the blurred material.
                    layout.setBackground(new ColorDrawable(0));
                }
                // Listeners are told the result on success and on failure alike.
                layout.notifyBlurResult(layout, success);
                break;
            }
            default:
                // Only failure acts: the rounded layout falls back to its default color; on
                // success its state is left as is.
                if (!success) {
                    ((VCustomRoundRectLayout) mTmp).setViewDefaultColor();
                }
                break;
        }
    }

    public void onDrawableUpdated(Drawable drawable) {
    }

    /**
     * Role 7. Synchronized on this wrapper; removing a route that is not in the set leaves it
     * unchanged.
     */
    public synchronized void removeCallback(Route callback) {
        ((LinkedHashSet<Route>) mTmp).remove(callback);
    }

    /**
     * Builds the ongoing connection notification; mTmp must be a NotificationManager. Both pending
     * intents target the same broadcast action and differ by request code and extra (111 to
     * disconnect, 109 for a tap on the content). Distinct request codes matter: extras do not
     * count when the system matches PendingIntents, so with one request code the second
     * getBroadcast would return the first PendingIntent and both actions would deliver the first
     * extra.
     */
    public Notification createOngoingNotification(Context context, String connectId) {
        Intent intent = new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
        intent.putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 111);
        PendingIntent disconnectPendingIntent = PendingIntent.getBroadcast(context, 111, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Action disconnectAction = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.renmevex_status_on_ic_notification2),
                context.getString(R.string.renmevex_closegamelink),
                disconnectPendingIntent
        ).build();
        Intent contentIntent = new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
        contentIntent.putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 109);
        PendingIntent contentPendingIntent = PendingIntent.getBroadcast(context, 109, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        // setDefaults(~0) sets every bit, the value of Notification.DEFAULT_ALL (-1). The
        // notification is marked ongoing and not auto-cancelled, so a tap on it does not dismiss
        // it.
        Notification.Builder builder = (new Notification.Builder(context))
                .setContentText(connectId)
                .setWhen(System.currentTimeMillis())
                .setTicker(context.getString(R.string.serverRuningNotificationTitle))
                .setPriority(0)
                .setDefaults(~0)
                .setOngoing(true)
                .setSound(null)
                .setContentIntent(contentPendingIntent)
                .addAction(disconnectAction)
                .setAutoCancel(false);
        builder.setShowWhen(true);
        builder.setCategory("status");
        // Channel "connectId" is named after the package, with importance 1
        // (NotificationManager.IMPORTANCE_MIN) and lockscreen visibility 1
        // (Notification.VISIBILITY_PUBLIC). createSummaryNotification registers the same id, so
        // both notifications share one channel.
        NotificationChannel channel = new NotificationChannel("connectId", context.getPackageName(), 1);
        channel.setLockscreenVisibility(1);
        ((NotificationManager) mTmp).createNotificationChannel(channel);
        builder.setChannelId(channel.getId());
        builder.setSmallIcon(Icon.createWithResource(context, R.drawable.renmevex_status_on_ic_notification2));
        // The summary icon resource travels in the notification extras under a custom key rather
        // than through a builder setter.
        Bundle params = new Bundle();
        params.putInt("vivo.summaryIconRes", R.drawable.renmevex_expandable_notification_main);
        builder.setExtras(params);
        return builder.build();
    }

    /**
     * Same pattern as the ongoing notification, but the action opens settings (request code 108)
     * and a tap uses 109. It is not marked ongoing, plays sound from the MediaStore internal audio
     * URI, and registers channel "connectId" with importance 4
     * (NotificationManager.IMPORTANCE_HIGH); mTmp must be a NotificationManager.
     */
    public Notification createSummaryNotification(Context context, String content) {
        Intent contentIntent = new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
        contentIntent.putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 109);
        PendingIntent contentPendingIntent = PendingIntent.getBroadcast(context, 109, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent settingsIntent = new Intent("com.vivo.renmevex.common.NotificationBroadcastReceiver.action");
        settingsIntent.putExtra("NOTIFICATION_INTENT_CONNECT_ID_TAG", 108);
        PendingIntent settingsPendingIntent = PendingIntent.getBroadcast(context, 108, settingsIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Action settingsAction = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.renmevex_status_on_ic_notification2),
                context.getString(R.string.server_exception_dialog_setting),
                settingsPendingIntent
        ).build();
        Notification.Builder builder = (new Notification.Builder(context))
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setTicker(context.getString(R.string.serverRuningNotificationTitle))
                .setPriority(0)
                .setDefaults(~0)
                .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)
                .setContentIntent(contentPendingIntent)
                .addAction(settingsAction)
                .setAutoCancel(false);
        builder.setShowWhen(true);
        builder.setCategory("status");
        NotificationChannel channel = new NotificationChannel("connectId", context.getPackageName(), 4);
        channel.setLockscreenVisibility(1);
        ((NotificationManager) mTmp).createNotificationChannel(channel);
        builder.setChannelId(channel.getId());
        builder.setSmallIcon(Icon.createWithResource(context, R.drawable.renmevex_status_on_ic_notification2));
        Bundle params = new Bundle();
        params.putInt("vivo.summaryIconRes", R.drawable.renmevex_expandable_notification_main);
        builder.setExtras(params);
        return builder.build();
    }

    /**
     * Role 19; elementAt throws ArrayIndexOutOfBoundsException outside 0..size-1, and the cast
     * fails if the element is not an ASN1Encodable.
     */
    public ASN1Encodable getElementAt(int k) {
        return (ASN1Encodable) ((Vector) mTmp).elementAt(k);
    }

    /**
     * Both writers wrap the stream in mTmp: DEROutputStream emits DER, while DLOutputStream emits
     * definite-length encoding without DER's ordering of SET contents.
     */
    public ASN1OutputStream createDerWriter()
    {
        return new DEROutputStream((OutputStream) mTmp);
    }

    public ASN1OutputStream createLimitedDerWriter()
    {
        return new DLOutputStream((OutputStream) mTmp);
    }

    /**
     * Role 11: returns the result of another mutate() on the stored drawable; the cast fails if
     * mTmp is not an AnimatedVectorDrawable.
     */
    public Drawable mutateDrawable() {
        return (AnimatedVectorDrawable) ((Drawable) mTmp).mutate();
    }

    /**
     * Role 8. A plain file sitting at the cache path is deleted first, since mkdirs cannot create
     * a directory over an existing file.
     */
    public File getNetworkCacheDir() {
        File i = new File(((Context) mTmp).getCacheDir(), "lottie_network_cache");
        if (i.isFile()) {
            i.delete();
        }
        if (!i.exists()) {
            i.mkdirs();
        }

        return i;
    }

    /**
     * Wires the loop: the drawable is started, every earlier callback is cleared, and one new
     * LoopAnimationCallback is registered, so repeated calls never stack callbacks. Input that is
     * not an AnimatedVectorDrawable is only logged.
     */
    public void registerAnimationCallbacks(Drawable drawable) {
        TorviRiaLog.logDebug("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
            ((AnimatedVectorDrawable) drawable).clearAnimationCallbacks();
            LoopAnimationCallback callback = new LoopAnimationCallback();
            if (drawable != null) {
                ((AnimatedVectorDrawable) drawable).registerAnimationCallback(callback);
            }
        }
    }

    /**
     * Streams the body into the cache directory under the temporary name (tmp = true), copying
     * through a 1024-byte buffer until read returns -1. The nested finally blocks close the file
     * stream first and the input stream second, each even when reading or writing throws; the
     * IOException still propagates.
     */
    public File writeToCache(final String url, final InputStream str, final FileExtension ext) throws IOException {
        String fileName = buildCacheFileName(url, ext, true);
        File file = new File(getNetworkCacheDir(), fileName);
        try {
            OutputStream fileStr = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int transferredBytes;
                while ((transferredBytes = str.read(buffer)) != -1) {
                    fileStr.write(buffer, 0, transferredBytes);
                }
                fileStr.flush();
            } finally {
                fileStr.close();
            }
        } finally {
            str.close();
        }
        return file;
    }

    public static String buildCacheFileName(String url, FileExtension ext, boolean tmp) {
        url = url.replaceAll("\\W+", "");
        return "lottie_cache_" + url + (tmp ? ext.tempExtension() : ext.extension);
    }

    /**
     * For role 15 and the default, position is a pixel delta passed to scrollBy; role 23 treats it
     * as the thumb's y and maps it to a list row.
     */
    @Override
    public void scrollToPosition(int position) {
        switch (mIndex) {
            case 15:
                ((ViewGroup) mTmp).scrollBy(0, position);
                break;
            case 23: {
                VFastListView listView = (VFastListView) mTmp;
                ScrollPresenter presenter = listView.mScrollPresenter;
                // Traced example for role 23: mTopOffset 10 and position 110 give offset 100; a 50
                // px thumb in a 1050 px list gives trackHeight 1000, and with bottom offset 10 the
                // divisor is 980. With 100 items and last - first visible = 9, scaled = 100 * 91 =
                // 9100, and 9100 / 980 ≈ 9.29 rounds to row 9. A thumb at or above the top offset
                // selects row 0; a missing thumb counts as 0 px high.
                int offset = position - presenter.mTopOffset;
                View thumb = presenter.mThumbView;
                int thumbHeight = thumb != null ? thumb.getHeight() : 0;
                float scaled = offset * 1.0F
                        * (listView.getCount() - (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()));
                int trackHeight = listView.getHeight() - thumbHeight;
                int round = Math.round(scaled / (trackHeight - presenter.mTopOffset - presenter.mBottomOffset));
                listView.setSelection(offset > 0 ? round : 0);
                break;
            }
            default:
                ((VFastScrollView) mTmp).scrollBy(0, position);
                break;
        }
    }

    /**
     * Only role 23 has an adapter to refresh; the adapter must be a BaseAdapter or null, as other
     * types fail the cast.
     */
    @Override
    public void refreshAdapter() {
        switch (mIndex) {
            case 23: {
                BaseAdapter adapter = (BaseAdapter) ((VFastListView) mTmp).getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The unit depends on the role: role 15 returns -1, role 23 the adapter item count, and the
     * default the pixel height of the scroll view's first child, or 0 when it has none.
     */
    @Override
    public int getItemCount() {
        switch (mIndex) {
            case 15:
                return -1;
            case 23: {
                AdapterView<?> listView = (VFastListView) mTmp;
                return listView != null ? listView.getCount() : 0;
            }
            default: {
                int height = 0;
                ViewGroup scrollView = (VFastScrollView) mTmp;
                if (scrollView != null) {
                    View child = scrollView.getChildAt(0);
                    if (child != null) {
                        height = child.getHeight();
                    }
                }
                return height;
            }
        }
    }

    /**
     * The horizontal and vertical scroll metrics share one rule: role 15 reports real values only
     * when its ViewGroup is a VCustomScrollView and 0 otherwise, while role 23 and the default
     * forward to the list or scroll view.
     */
    @Override
    public int getHorizontalScrollRange2() {
        switch (mIndex) {
            case 15: {
                ViewGroup v0 = (ViewGroup) mTmp;
                return v0 instanceof VCustomScrollView ? ((VCustomScrollView) v0).getHorizontalScrollRange() : 0;
            } case 23: return ((VFastListView) mTmp).getHorizontalScrollRange();
            default: return ((VFastScrollView) mTmp).getHorizontalScrollRange();
        }
    }

    /**
     * Lottie point property: mTmp is the List<Keyframe<PointF>> this value animates, returned as
     * is.
     */
    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return (List) mTmp;
    }

    @Override
    public boolean isStatic() {
        List v0 = (List) mTmp;
        // Static only for exactly one keyframe that is itself static; an empty list counts as not
        // static.
        return v0.size() == 1 && ((Keyframe) v0.get(0)).isStatic();
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        List a2 = (List) mTmp;
        // The choice rests on the first keyframe alone: static gives a PointKeyframeAnimation,
        // otherwise a PathKeyframeAnimation. An empty list throws IndexOutOfBoundsException here.
        return ((Keyframe) a2.get(0)).isStatic()
                ? new PointKeyframeAnimation(a2)
                : new PathKeyframeAnimation(a2);
    }

    @Override
    public int getHorizontalScrollOffset2() {
        switch (mIndex) {
            case 15: {
                ViewGroup v0 = (ViewGroup) mTmp;
                return v0 instanceof VCustomScrollView ? ((VCustomScrollView) v0).getHorizontalScrollOffset() : 0;
            } case 23: return ((VFastListView) mTmp).getHorizontalScrollOffset();
            default: return ((VFastScrollView) mTmp).getHorizontalScrollOffset();
        }
    }

    @Override
    public int getHorizontalScrollExtent() {
        switch (mIndex) {
            case 15: {
                ViewGroup v0 = (ViewGroup) mTmp;
                return v0 instanceof VCustomScrollView ? ((VCustomScrollView) v0).getHorizontalScrollOExtent() : 0;
            } case 23: return ((VFastListView) mTmp).getHorizontalScrollOExtent();
            default: return ((VFastScrollView) mTmp).getHorizontalScrollOExtent();
        }
    }

    /**
     * Role 3: every lookup is bound to the Provider in mTmp, so an algorithm it lacks throws
     * NoSuchAlgorithmException even when another installed provider has it.
     */
    @Override
    public AlgorithmParameters createAlgorithmParameters() throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance("PSS", (Provider) mTmp);
    }

    @Override
    public MessageDigest createMessageDigest(String s) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(s, (Provider) mTmp);
    }

    @Override
    public Signature createSignature(String s)
        throws NoSuchAlgorithmException
    {
        return Signature.getInstance(s, (Provider) mTmp);
    }

    /**
     * Whatever the result, including null, the foreground start runs with the Intent held in mTmp.
     */
    @Override
    public void onPermissionResultChecked(PermissionResult result) {
        boolean isPermissionsAllGranted;

        if (result != null) {
            isPermissionsAllGranted = result.isPermissionsAllGranted;
        }

        int state = MibeRaObserver.connectState;
        MibeRaObserver.startForegroundWithNotification((Intent) mTmp);
    }

    /** Role 14 (VDialogBuilder): nothing in the builder reacts to a change of a row's text. */
    @Override
    public void onTextViewChanged(TextView view) {
    }

    /**
     * Returns the overlay of the host view, which draws above the host's children; role 15 accepts
     * any ViewGroup.
     */
    @Override
    public ViewGroupOverlay getOverlay2() {
        switch (mIndex) {
            case 15: return ((ViewGroup) mTmp).getOverlay();
            case 23: return ((VFastListView) mTmp).getOverlay();
            default: return ((VFastScrollView) mTmp).getOverlay();
        }
    }

    @Override
    public int getVerticalScrollExtent2() {
        switch (mIndex) {
            case 15: {
                ViewGroup v0 = (ViewGroup) mTmp;
                return v0 instanceof VCustomScrollView ? ((VCustomScrollView) v0).getVerticalScrollExtent() : 0;
            } case 23: return ((VFastListView) mTmp).getVerticalScrollExtent();
            default: return ((VFastScrollView) mTmp).getVerticalScrollExtent();
        }
    }

    @Override
    public int getVerticalScrollOffset2() {
        switch (mIndex) {
            case 15: {
                ViewGroup v0 = (ViewGroup) mTmp;
                return v0 instanceof VCustomScrollView ? ((VCustomScrollView) v0).getVerticalScrollOffset() : 0;
            } case 23: return ((VFastListView) mTmp).getVerticalScrollOffset();
            default: return ((VFastScrollView) mTmp).getVerticalScrollOffset();
        }
    }

    @Override
    public int getVerticalScrollRange2() {
        switch (mIndex) {
            case 15: {
                ViewGroup v0 = (ViewGroup) mTmp;
                return v0 instanceof VCustomScrollView ? ((VCustomScrollView) v0).getVerticalScrollRange() : 0;
            } case 23: return ((VFastListView) mTmp).getVerticalScrollRange();
            default: return ((VFastScrollView) mTmp).getVerticalScrollRange();
        }
    }

    /**
     * Index use per role: 17, 18 and the default read 2, 10 reads 12, and 21 reads 3 or 2
     * depending on ThemeIconColorUtils.isValidColorList. The array must be long enough for the
     * role, at least 13 entries for role 10.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        switch (mIndex) {
            case 17: ((ClickableSpanTextView) mTmp).mSpanColor = colors[2]; break;
            case 18: {
                VListHeading heading = (VListHeading) mTmp;
                VListHeading.tintArrowDrawable(heading, VListHeading.buildPressedColorList(heading, colors[2]));
                break;
            }
            case 10:
                ((VDivider) mTmp).setBackgroundColor(colors[12]);
                break;
            case 21: ((com.torviria.widget.privacycompliance.ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.isValidColorList(colors) ? colors[3] : colors[2]; break;
            default: ((com.torviria.widget.vclickdrawable.ClickableSpanTextView) mTmp).mSpanColor = colors[2]; break;
        }
    }

    /**
     * Night-mode indices: 17 and the default take 3 when the list is valid, else 2; 18 takes 1; 10
     * takes 6; 21 takes 0 when valid, else 2.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        switch (mIndex) {
            case 17: ((ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.isValidColorList(colors) ? colors[3] : colors[2]; break;
            case 18: {
                VListHeading heading = (VListHeading) mTmp;
                VListHeading.tintArrowDrawable(heading, VListHeading.buildPressedColorList(heading, colors[1]));
                break;
            }
            case 10:
                ((VDivider) mTmp).setBackgroundColor(colors[6]);
                break;
            case 21: ((com.torviria.widget.privacycompliance.ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.isValidColorList(colors) ? colors[0] : colors[2]; break;
            default: ((com.torviria.widget.vclickdrawable.ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.isValidColorList(colors) ? colors[3] : colors[2]; break;
        }
    }

    /**
     * initThemeIcon runs before each read of sPrimaryColor so the static holds the current theme
     * color; role 10 falls back to its default color instead.
     */
    @Override
    public void setSystemColorRom13AndLess(float tint) {
        switch (mIndex) {
            case 17: ThemeIconColorUtils.initThemeIcon();
                ((ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.sPrimaryColor;
                break;
            case 18: {
                ThemeIconColorUtils.initThemeIcon();
                int primaryColor = ThemeIconColorUtils.sPrimaryColor;
                VListHeading heading = (VListHeading) mTmp;
                VListHeading.tintArrowDrawable(heading, VListHeading.buildPressedColorList(heading, primaryColor));
                break;
            }
            case 10:
                setViewDefaultColor();
                break;
            case 21: ThemeIconColorUtils.initThemeIcon();
                ((com.torviria.widget.privacycompliance.ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.sPrimaryColor;
                break;
            default: ThemeIconColorUtils.initThemeIcon();
                ((com.torviria.widget.vclickdrawable.ClickableSpanTextView) mTmp).mSpanColor = ThemeIconColorUtils.sPrimaryColor;
                break;
        }
    }

    /**
     * Restores each role's own default: span colors from mDefaultSpanColor, the heading arrow from
     * arrowTintList, the divider from mDefaultColor.
     */
    @Override
    public void setViewDefaultColor() {
        switch (mIndex) {
            case 17: ((ClickableSpanTextView) mTmp).mSpanColor = ((ClickableSpanTextView) mTmp).mDefaultSpanColor; break;
            case 18: {
                VListHeading heading = (VListHeading) mTmp;
                VListHeading.tintArrowDrawable(heading, heading.arrowTintList);
                break;
            }
            case 10:
                ((VDivider) mTmp).setBackgroundColor(((VDivider) mTmp).mDefaultColor);
                break;
            case 21: ((com.torviria.widget.privacycompliance.ClickableSpanTextView) mTmp).mSpanColor = ((com.torviria.widget.privacycompliance.ClickableSpanTextView) mTmp).mDefaultSpanColor;
                break;
            default: ((com.torviria.widget.vclickdrawable.ClickableSpanTextView) mTmp).mSpanColor = ((com.torviria.widget.vclickdrawable.ClickableSpanTextView) mTmp).mDefaultSpanColor;
                break;
        }
    }

    public void encodeObject(ASN1Encodable value) throws IOException {
        // Implicit encoding: the value's encoding goes to the same stream without its first
        // (identifier) byte.
        byte[] encoded = value.toASN1Primitive().getEncoded();
        ((OutputStream) this.mTmp).write(encoded, 1, encoded.length - 1);
    }

    public void addElement2(ASN1Encodable element) {
        ((Vector) this.mTmp).addElement(element);
    }

    /**
     * Tag, length and value in one go. Example: tag 0x04 with 3 data bytes writes 04 03 followed
     * by the 3 bytes; a 300-byte array gets the long length form 82 01 2C.
     */
    public void writeTaggedBytes(int tag, byte[] data) throws IOException {
        this.writeByte(tag);
        this.writeLength(data.length);
        ((OutputStream) this.mTmp).write(data);
    }

    public void writeDerObject(ASN1Encodable value) throws IOException {
        if (value == null) {
            throw new IOException("null object detected");
        }
        // The primitive form is encoded onto the same stream.
        new ASN1OutputStream((OutputStream) this.mTmp).writeObject(value);
    }

    /**
     * Writes only the identifier octets. Tag 0xA0 with tagNo 5 writes A5; tagNo 40 writes BF then
     * 28; tagNo 200 writes BF 81 48, since 200 = 1 * 128 + 72.
     */
    public void writeTagAndLength(int tag, int tagNo) throws IOException {
        if (tagNo < 0x1F) {
            this.writeByte(tag | tagNo);
            return;
        }

        this.writeByte(tag | 0x1F);
        if (tagNo < 0x80) {
            this.writeByte(tagNo);
            return;
        }

        // Tag numbers of 128 and above go out in base-128 with the high bit set on all but the last byte
        byte[] stack = new byte[5];
        // The buffer is filled from the end: the last byte keeps its high bit clear and each
        // earlier one has it set; five 7-bit groups hold the 35 bits that cover any int.
        int pos = 4;
        stack[4] = (byte) (tagNo & 0x7F);
        do {
            tagNo >>= 7;
            pos--;
            stack[pos] = (byte) (tagNo & 0x7F | 0x80);
        } while (tagNo > 0x7F);
        ((OutputStream) this.mTmp).write(stack, pos, 5 - pos);
    }

    /**
     * OutputStream.write(int) keeps only the low 8 bits.
     */
    public void writeByte(int bt) throws IOException {
        ((OutputStream) this.mTmp).write(bt);
    }

    /**
     * Definite-length encoding: up to 127 fits one byte; longer lengths write 0x80 plus the byte
     * count, then the length big-endian. For 300 (0x012C) the count loop reaches 2, so the output
     * is 82 01 2C.
     */
    public void writeLength(int length) throws IOException {
        if (length > 0x7F) {
            int size = 1;
            int lengthWord = length;
            while ((lengthWord >>>= 8) != 0) {
                ++size;
            }

            this.writeByte(((byte) (size | 0x80)));

            // Shifts run from 8 * (size - 1) down to 0 in steps of 8, so the most significant byte
            // goes first.
            int i = (size - 1) * 8;
            while (true) {
                int shift = i;
                if (shift < 0) {
                    break;
                }

                this.writeByte(((byte) (length >> shift)));
                i = shift - 8;
            }
        }
        else {
            this.writeByte(((byte) length));
        }
    }
}
