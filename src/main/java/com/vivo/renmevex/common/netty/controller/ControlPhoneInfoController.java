/*
 * Answers the computer's base-info request over HTTP. The reply is a snapshot of the phone's
 * model, display size, Bluetooth address and Wi-Fi state, wrapped in a ChannelBean and written as
 * JSON through JsonResponder. A null request body gets a "0005"/"fail" reply, posts an EventBean
 * and reports a failed connect to the tracker. A non-null body must carry the token held in
 * CastConfig.token whenever that token is non-empty; on a mismatch process returns at once and
 * writes nothing. On success the handler stores the computer's hostname, device id and system type
 * on the application singleton, issues a fresh CastConfig.connectId, and appends a success marker
 * to one application buffer chosen by its state. The failure and success paths then both log a
 * "start checkBaseInfo" step into the shared connection detail.
 */
package com.vivo.renmevex.common.netty.controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.httpServer.controller.Controller;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.common.netty.bean.BaseInfoBean;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.util.LocaleCodeMap;

import app.compat.util.DeviceMode;
import util.ByteAndStringUtils;
import app.tracking.TrackerHolder;
import mibera.net.JsonResponder;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.router.Routed;

import java.util.Map;
import java.util.UUID;

public class ControlPhoneInfoController  extends Controller<BaseInfoBean> {
    public static String deviceName;
    /**
     * Connection detail record, fetched lazily from AppUtils on the first call and then reused, so
     * every call on this instance adds its step to the same list.
     */
    private ConnDetail connDetail;
    /**
     * Replaced with a new step on every call to process.
     */
    private ConnDetail.ConnectStep step;


    @Override
    public void process(final ChannelHandlerContext ctx, Routed routed, BaseInfoBean baseInfoBean) {
        ChannelBean<BaseInfoBean> channelBean = new ChannelBean<>();
        // A null body is the only failure this handler checks; fields inside a non-null body are
        // not validated.
        boolean connected = baseInfoBean != null;
        if (!connected) {
            channelBean.setCode("0005");
            channelBean.setMessage("fail");
            EventBus.getDefault().post(new EventBean(2, "HTTPController"));
            MibeRaApplication application = MibeRaApplication.instance;
            TrackerHolder.INSTANCE.reportConnect(application.state, 0, "cast service error");

            JsonResponder.writeJsonResponse(ctx, channelBean);

        } else {
            String pcDeviceId = baseInfoBean.getPcDeviceId();
            String pcLoginAccount = baseInfoBean.getPcLoginAccount();
            String pcHostname = baseInfoBean.getPcHostname();
            boolean login = baseInfoBean.isLogin();
            String pcSystemType = baseInfoBean.getPcSystemType();

            String token = baseInfoBean.getToken();
            String tokenVaild = CastConfig.token;
            // The token check is skipped while CastConfig.token is null or empty. When a token is
            // set, a mismatch returns before any reply is written and before the connect step
            // below is recorded.
            if (!TextUtils.isEmpty(tokenVaild)) {
                if (!tokenVaild.equals(token)) {
                    return;
                }
            }

            // Hostname and device id overwrite the singleton's values even when they are null;
            // castName keeps its old value unless the computer sent a system type.
            MibeRaApplication.instance.label=pcHostname;
            MibeRaApplication.instance.pcDeviceId=pcDeviceId;
            if (pcSystemType != null) {
                MibeRaApplication.instance.castName = pcSystemType;
            }

            String openid = baseInfoBean.getOpenid();
            boolean autoConnect = baseInfoBean.isAutoConnect();
            final MibeRaApplication mibeRaApplication = MibeRaApplication.instance;
            WindowManager windowManager = (WindowManager)mibeRaApplication.getSystemService(
                    Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // If the window service is unavailable, the new DisplayMetrics keeps its zeroed int
            // fields, so width and height are reported as 0.
            if (windowManager != null){
                // getRealMetrics reports the full display size including system decorations, for
                // example 1080 by 2400, rather than only the area left for apps.
                windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
            }
            int widthPixels = outMetrics.widthPixels;
            int heightPixels = outMetrics.heightPixels;
            boolean naviStatus = ByteAndStringUtils.isPrivacyEnabled(mibeRaApplication);
            boolean isFolded =false;
            // Only DeviceMode.deviceType 2 sets the fold flag; every other value reports false.
            if(DeviceMode.deviceType == 2){
                isFolded = true;
            }
            String release = Build.VERSION.RELEASE;
            BaseInfoBean baseInfoBean1 = new BaseInfoBean();
            // A new random UUID is stored globally on each successful request, so a repeated
            // base-info call replaces the connect id that an earlier reply handed out.
            CastConfig.connectId= UUID.randomUUID().toString();

            baseInfoBean1.setConnectId(CastConfig.connectId);
            Map<String, String> localeMap = LocaleCodeMap.LOCALE_MAP;
            baseInfoBean1.setVaid(CastConfig.getVaid());
            baseInfoBean1.setHasStoryPermission(false);
            String bbkVersion = DeviceInfo2.getBbkVersion();
            boolean isBack = DeviceInfo2.getGalleryBackupSupport(mibeRaApplication) > 0;
            baseInfoBean1.setHasAlbumBackupInfo(isBack);
            baseInfoBean1.setMobileDeviceName(DeviceInfo2.getMarketModelName());
            // The Bluetooth address is used twice. setPhoneBleId is skipped when it is null, while
            // setBleId below falls back to an empty string, so bleId is never null in the reply.
            String str = mibeRaApplication.bluetoothAddress;
            if (str != null) {
                baseInfoBean1.setPhoneBleId(str);
            }
            baseInfoBean1.setP2Pfrequency(0);
            baseInfoBean1.setNetWorkFrequency(0);
            baseInfoBean1.setProduct(DeviceInfo2.getDeviceModel());
            baseInfoBean1.setMobileModel(DeviceInfo2.getProductName());
            baseInfoBean1.setFoldScreen(isFolded);
            baseInfoBean1.setMobileBrand(Build.BRAND);
            baseInfoBean1.setMobileDeviceId(DeviceInfo2.getDeviceId());
            baseInfoBean1.setWidthPixels(widthPixels);
            baseInfoBean1.setHeightPixels(heightPixels);
            baseInfoBean1.setNaviState(naviStatus);
            baseInfoBean1.setSystemVersionName(bbkVersion);
            baseInfoBean1.setAndroidVersion(release);
            baseInfoBean1.setNotePackageName("com.android.notes");
            baseInfoBean1.setNoteVersionCode(VersionUtil.getNoteVersionCode());
            baseInfoBean1.setLogin(false);
            baseInfoBean1.setPcIp(CastConfig.pcIp);
            baseInfoBean1.setWifi(AppUtils.isWifiConnected(mibeRaApplication.getApplicationContext()));
            String str2 = mibeRaApplication.bluetoothAddress;
            if (str2 == null) {
                str2 = "";
            }
            baseInfoBean1.setBleId(str2);
            // The success marker is appended before the reply is written.
            addSuccCode();
            channelBean.setData(baseInfoBean1);
            channelBean.setCode("0000");
            channelBean.setMessage("success");
            channelBean.toString();

            JsonResponder.writeJsonResponse(ctx, channelBean);
        }

        // Runs after the null-body failure as well as after success, so both record a step named
        // "start checkBaseInfo" with result code 1; only the token-mismatch return skips it.
        step = new ConnDetail.ConnectStep();
        if (connDetail == null) {
            connDetail = AppUtils.getConnDetail();
        }
        if (step != null) {
            step.setStepName("start checkBaseInfo");
            step.setResultCode(1);
        }
        connDetail.getConnectStepList().add(step);
    }
    /**
     * Appends "1" to one application buffer picked by MibeRaApplication.state: 0 selects the
     * message buffer, and 1 to 5 select the buffer, content, result, output and text buffers in
     * that order. Any other state appends nothing. For example, state 3 adds "1" to
     * getResultBuffer().
     */
    private void addSuccCode() {
        final MibeRaApplication mibeRaApplication = MibeRaApplication.instance;
        int nCid = mibeRaApplication.state;
        if (nCid!= 0) {
            if (nCid == 1) {
                mibeRaApplication.getBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getBuffer();
            } else if (nCid == 2) {
                mibeRaApplication.getContentBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getContentBuffer();
            } else if (nCid == 3) {
                mibeRaApplication.getResultBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getResultBuffer();
            } else if (nCid == 4) {
                mibeRaApplication.getOutputBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getOutputBuffer();
            } else if (nCid == 5) {
                mibeRaApplication.getTextBuffer().append("1");
                StringBuffer buffer = MibeRaApplication.instance.getTextBuffer();
            }
        } else {
            mibeRaApplication.getMessageBuffer().append("1");
            StringBuffer buffer = MibeRaApplication.instance.getMessageBuffer();
        }
    }
}
