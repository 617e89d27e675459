/*
 * Handles the version handshake that opens a connection from the computer. It records the caller's
 * IP in CastConfig.pcIp and checks the token, then branches on the privacy-agreement flag. When
 * privacy has been agreed, it sets the connect timeout (30 seconds, or two hours when either
 * version code from the computer is above this app's) and replies with the app's own version
 * codes. While the keyguard is locked it refuses with "0007"/"screenLocked" and may then drop the
 * server connection. When privacy has not been agreed, it writes no reply and brings
 * SplashActivity forward instead. Every call not stopped by the token check ends by logging a
 * "start checkVersion" step and a connection id into the shared connection detail; progress codes
 * go into the application's buffers through appendCodeBufferLocked.
 */
package com.vivo.renmevex.common.netty.controller;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.httpServer.controller.Controller;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.netty.bean.VersionBean;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.util.AppUtils;

import app.cast.SessionHolder;
import app.connect.dialog.ConnectDialog;
import app.mibera.support.DelayedTask;
import app.tracking.CastTracker;
import app.tracking.TrackerHolder;
import mibera.net.JsonResponder;
import mibera.net.PcServer;
import mibera.net.ServerHolder;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.router.Routed;

import java.net.InetSocketAddress;
import java.util.List;

public class ControlVersionController extends Controller<VersionBean> {


    /**
     * Two hours in milliseconds: 2*60*60*1000 = 7,200,000. Used as the connect timeout when the
     * computer reports a version code above this app's.
     */
    private int UPGRADE_TIME_OUT = 2 * 60 * 60 * 1000;
    /**
     * 30,000 ms, the connect timeout when neither version code from the computer is above this
     * app's.
     */
    private int NORMAL_TIME_OUT = 30 * 1000;
    /**
     * Persists across calls on this instance. A null-body request reuses the id left by the
     * previous request, and a fresh id is generated only while the field is null.
     */
    private String connectionId;

    @Override
    public void process(final ChannelHandlerContext ctx, Routed routed, VersionBean versionBean) {
        ChannelBean<VersionBean> channelBean = new ChannelBean<>();
        // Saves this channel in JsonResponder.currentContext before anything else, so the stored
        // context changes even for requests that later fail the token check.
        JsonResponder.currentContext = ctx;
        // Casts the remote address to InetSocketAddress. The IP is stored before any validation,
        // so CastConfig.pcIp is updated even for a rejected request.
        CastConfig.pcIp = ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
        boolean escreenLock;
        if (versionBean == null) {
            channelBean.setCode("0005");
            channelBean.setMessage("fail");
            EventBus.getDefault().post(new EventBean(2, ControlVersionController.class.getSimpleName()));

            JsonResponder.writeJsonResponse(ctx, channelBean);
            CastTracker tracker = TrackerHolder.INSTANCE;
            MibeRaApplication application = MibeRaApplication.instance;
            tracker.reportConnect(application.state, 0, "cast service error");
        } else {

            String pcDeviceId = versionBean.getPcDeviceId();
            String deviceName = MibeRaApplication.instance.pcDeviceId;
            String token = versionBean.getToken();
            String tokenVaild = CastConfig.token;
            // An empty configured token disables the check; a mismatch returns with no reply and
            // no connect step.
            if (!TextUtils.isEmpty(tokenVaild)) {
                if (!tokenVaild.equals(token)) {
                    return;
                }
            }

            // This privacy-agreement flag picks between the handshake branch and the splash-screen
            // branch below, and is echoed back as the reply's firstConnect.
            boolean firstConnect = AppUtils.isPrivacyAgreed();
            versionBean.toString();

            // getCastSourceTaskManager stands nowhere in the tree and its result was never used:
            // SessionHolder.instance.getCastSourceTaskManager(versionBean.getVersion());
            MibeRaApplication.instance.extraInfo = versionBean.getVersion();
            if (firstConnect) {
                long version = versionBean.getMibeRaVersionCode();
                long base = versionBean.getConnBaseVersionCode();
                // Both remote codes must be at or below the local ones to get the normal timeout.
                // For example, a remote version code of 5 against a local 4 picks the two-hour
                // timeout even when the base codes match.
                if (version <= VersionUtil.getVersionCode() && base <= VersionUtil.getConnBaseVersionCode()) {
                    ConnectControlModel.getInstance().setApTime(NORMAL_TIME_OUT);

                    ConnectControlModel.getInstance().postApTimeTask();
                } else {
                    ConnectControlModel.getInstance().setApTime(UPGRADE_TIME_OUT);

                    ConnectControlModel.getInstance().postApTimeTask();
                    final MibeRaApplication mibeRaApplication = MibeRaApplication.instance;
                    // Pending work and the previous secondaryTask are cleared before a new
                    // DelayedTask is posted, so repeated upgrade handshakes leave only the newest
                    // secondaryTask queued on the main handler.
                    mibeRaApplication.cancelPendingTask();

                    Handler handler = MibeRaApplication.mainHandler;
                    if (handler != null) {
                        DelayedTask delayedTask = mibeRaApplication.secondaryTask;
                        if (delayedTask != null) {
                            handler.removeCallbacks(delayedTask);
                        }
                    } else {
                        mibeRaApplication.getClass();
                    }
                    Handler handler2 = MibeRaApplication.mainHandler;
                    if (handler2 != null) {
                        DelayedTask delayedTask2 = new DelayedTask(mibeRaApplication, 1);
                        mibeRaApplication.secondaryTask = delayedTask2;
                        // Delay is 2*60*1000 = 120,000 ms (two minutes); nothing is scheduled when
                        // mainHandler is null.
                        handler2.postDelayed(delayedTask2, 2 * 60*1000);
                    }
                }
                VersionBean versionBean1 = new VersionBean();
                // The reply advertises the version string "3.0.1" together with the numeric codes
                // from VersionUtil.
                versionBean1.setVersion("3.0.1");
                versionBean1.setFirstConnect(firstConnect);
                versionBean1.setMibeRaVersionCode(VersionUtil.getVersionCode());
                versionBean1.setConnBaseVersionCode(VersionUtil.getConnBaseVersionCode());
                boolean autoConnect = versionBean.isAutoConnect();
                escreenLock = AppUtils.isKeyguardLocked();
                // With the screen locked, state 0 always refuses. Any other state refuses only
                // auto-connect requests, and a manual connect still succeeds. Either way the
                // locked progress code is appended.
                if (escreenLock) {
                    if (MibeRaApplication.instance.state == 0) {
                        ConnectDialog.getInstance().dismissDialog();
                        channelBean.setCode("0007");
                        channelBean.setMessage("screenLocked");
                    } else {
                        if (autoConnect) {
                            ConnectDialog.getInstance().dismissDialog();
                            channelBean.setCode("0007");
                            channelBean.setMessage("screenLocked");
                        } else {
                            channelBean.setCode("0000");
                            channelBean.setMessage("success");
                            channelBean.setData(versionBean1);
                        }
                    }
                    appendCodeBufferLocked(true);
                } else {
                    channelBean.setCode("0000");
                    channelBean.setMessage("success");
                    channelBean.setData(versionBean1);
                    appendCodeBufferLocked(false);
                }
                // Set on the reply bean before it is written; the flag appears in the JSON only on
                // branches that attached versionBean1 as data.
                versionBean1.screenLocked = escreenLock;
                channelBean.toString();

                JsonResponder.writeJsonResponse(ctx, channelBean);

                // The disconnect comes after the reply is handed to JsonResponder. Its conditions
                // mirror the refusal conditions above, so a locked manual connect in a non-zero
                // state keeps its connection.
                if (escreenLock) {
                    CastTracker tracker3 = TrackerHolder.INSTANCE;
                    MibeRaApplication application = MibeRaApplication.instance;
                    tracker3.reportConnect(application.state, 0, "screen locked");
                    if (MibeRaApplication.instance.state == 0) {
                        String serverTag = PcServer.TAG;
                        ServerHolder.instance.disconnect();
                        EventBus.getDefault().post(new EventBean(2, ControlVersionController.class.getSimpleName()));
                    } else {
                        if (autoConnect) {
                            String serverTag = PcServer.TAG;
                            ServerHolder.instance.disconnect();
                            EventBus.getDefault().post(new EventBean(2, ControlVersionController.class.getSimpleName()));
                        }
                    }
                }
            } else {
                // Without privacy agreement, no JSON reply is written here. The connect dialog is
                // closed if it is showing, and SplashActivity is launched unless it is already the
                // top activity or the application is ready.
                ConnectDialog.getInstance().isShowing();
                if (ConnectDialog.getInstance().isShowing()) {
                    ConnectDialog.getInstance().dismissDialog();
                }
                appendCodeBufferLocked(false);
                String classByPackageName = getClassByPackageName(MibeRaApplication.instance);
                if (!SplashActivity.class.getName().equals(classByPackageName) && !MibeRaApplication.instance.ready) {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an activity.
                    Intent intent = new Intent(MibeRaApplication.instance, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    MibeRaApplication.instance.startActivity(intent);
                }
            }
            // A null id from the request is replaced by a generated session id just below.
            connectionId = versionBean.getConnectionId();
        }
        if (connectionId == null) {
            connectionId = AppUtils.generateSessionId();
        }
        // Also reached on the null-body path, so each call not stopped by the token check records
        // one "start checkVersion" step and sets the connection id.
        connectStep = new ConnDetail.ConnectStep();

        if (connDetail == null) {
            connDetail = AppUtils.getConnDetail();
        }
        if (connectStep != null) {
            connectStep.setStepName("start checkVersion");
            connectStep.setResultCode(1);
        }
        connDetail.getConnectStepList().add(connectStep);
        connDetail.setConnectionId(connectionId);

    }


    /**
     * Returns the class name of the top activity of the most recent running task. Returns an empty
     * string when the ActivityManager, the task list or its top activity is missing. On newer
     * Android releases getRunningTasks only reports the caller's own tasks.
     */
    public static String getClassByPackageName(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return cpn != null ? cpn.getClassName() : "";
        }
        return "";
    }

    /**
     * Appends a progress code to the buffer picked by MibeRaApplication.state: state 0 uses the
     * message buffer, and 1 to 5 use the buffer, content, result, output and text buffers. States
     * 0 and 1 get "200" when locked and "1" otherwise; states 2 to 5 get "000200" or "0001". Other
     * states append nothing.
     */
    private void appendCodeBufferLocked(boolean isScreenLocked) {
        int nCid = MibeRaApplication.instance.state;
        if (nCid != 0) {
            if (nCid == 1) {
                if (isScreenLocked) {
                    MibeRaApplication.instance.getBuffer().append("200");
                } else {
                    MibeRaApplication.instance.getBuffer().append("1");
                }
            } else if (nCid == 2) {
                if (isScreenLocked) {
                    MibeRaApplication.instance.getContentBuffer().append("000200");
                } else {
                    MibeRaApplication.instance.getContentBuffer().append("0001");
                }
            } else if (nCid == 3) {
                if (isScreenLocked) {
                    MibeRaApplication.instance.getResultBuffer().append("000200");
                } else {
                    MibeRaApplication.instance.getResultBuffer().append("0001");
                }
            } else if (nCid == 4) {
                if (isScreenLocked) {
                    MibeRaApplication.instance.getOutputBuffer().append("000200");
                } else {
                    MibeRaApplication.instance.getOutputBuffer().append("0001");
                }
            } else if (nCid == 5) {
                if (isScreenLocked) {
                    MibeRaApplication.instance.getTextBuffer().append("000200");
                } else {
                    MibeRaApplication.instance.getTextBuffer().append("0001");
                }
            }
        } else if (isScreenLocked) {
            MibeRaApplication.instance.getMessageBuffer().append("200");
        } else {
            MibeRaApplication.instance.getMessageBuffer().append("1");
        }
    }

    /**
     * Fetched lazily on the first call and reused, so steps from every call on this instance
     * collect in one list.
     */
    private ConnDetail connDetail;
    private ConnDetail.ConnectStep connectStep;
    private static final String TAG = ControlVersionController.class.getSimpleName();

}
