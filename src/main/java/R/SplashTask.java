/*
 * Runs the splash screen's deferred steps by type code, reading and writing fields shared with the
 * activity: nightModeDialog, handled, host, launchIntent and three text fields. The launch request
 * has three paths. A jump host opens the guide screen. With no current JSON channel context, the
 * launch intent's extras either mark the splash handled or supply a connect URL that is parsed
 * before a dialog task starts. With a context present, the connected peer gets version information
 * chosen by the observer's connect type.
 */
package R;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.RenmeVexGuidActivity;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.netty.bean.VersionBean;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.service.MibeRaObserver;

import io.netty.channel.ChannelHandlerContext;
import mibera.net.JsonResponder;
import task.TaskBuilder;

/**
 * Type 0 closes the splash unless the home dialog is showing. Type 1 closes it once handled is
 * set. Other types handle the launch request.
 */
public final class SplashTask implements Runnable {
    public final int type;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SplashActivity activity = this.activity;
                Dialog dialog = activity.nightModeDialog;
                if (dialog == null || !dialog.isShowing()) {
                    activity.finishOrExit();
                }
                break;
            case 1:
                SplashActivity activity2 = this.activity;
                if (activity2.handled) {
                    activity2.finishOrExit();
                }
                break;
            default:
                SplashActivity activity3 = this.activity;
                String host = activity3.host;
                // Because the comparison is written as "jump".equals(host), a null host is safe
                // and takes the non-jump path.
                if (!"jump".equals(host)) {
                    ChannelHandlerContext ctx = JsonResponder.currentContext;
                    // A null currentContext means there is no peer request to answer, so the
                    // launch intent decides what happens.
                    if (ctx == null) {
                        Intent intent = activity3.launchIntent;
                        if (intent != null) {
                            String from = "";
                            int connectType = 0;
                            // If reading throws before the int extra is read, connectType stays 0
                            // and the connect-URL branch is skipped. A missing connect_type extra
                            // gives -1.
                            try {
                                from = intent.getStringExtra("intent_from");
                                connectType = activity3.launchIntent.getIntExtra("connect_type", -1);
                            } catch (Exception e) {
                                CastLog.e("SplashActivity", "onClick getExtra error = " + e);
                            }
                            if ("BaseActivity".equals(from)) {
                                // A launch from BaseActivity only sets handled, which lets a
                                // type 1 task close the splash.
                                activity3.handled = true;
                                activity3.activeDialog.dismiss();
                            } else if (connectType == 4) {
                                activity3.activeDialog.dismiss();
                                try {
                                    activity3.primaryText = activity3.launchIntent.getStringExtra("extra_key_connecturl");
                                } catch (Exception e2) {
                                    CastLog.e("SplashActivity", "connectUrl getExtra error = " + e2);
                                }
                                if (activity3.primaryText == null) {
                                    return;
                                }
                                // The connect URL's query carries f, d and u. secondaryText takes d
                                // only when f is "pc", and falls back to a string resource
                                // otherwise.
                                Uri uri = Uri.parse(activity3.primaryText);
                                String f = uri.getQueryParameter("f");
                                if ("pc".equals(f)) {
                                    activity3.secondaryText = uri.getQueryParameter("d");
                                } else {
                                    activity3.secondaryText = activity3.getString(2131624103);
                                }
                                activity3.extraText = uri.getQueryParameter("u");
                                // Builds and starts a task group holding a SplashDialogTask of
                                // type 1. The parsed texts are already stored on the activity
                                // before it runs.
                                TaskBuilder builder = TaskBuilder.create(1);
                                SplashDialogTask task = new SplashDialogTask(activity3, 1);
                                builder.add(task);
                                builder.start();
                            }
                        }
                    } else {
                        MibeRaObserver observer = MibeRaObserver.instance;
                        if (observer != null) {
                            // Connect types 0, 1, 2 and 4 report the version through the observer.
                            // Types 3, 5 and 6 answer the current context directly with code 0000,
                            // message success and version data, and also report through the
                            // observer only when renmeVexStarted is false. Any other connect type
                            // does nothing.
                            switch (MibeRaObserver.connectType) {
                                case 0:
                                case 1:
                                case 2:
                                case 4:
                                    observer.reportVersion(true, false);
                                    break;
                                case 3:
                                case 5:
                                case 6:
                                    ChannelBean channelBean = new ChannelBean();
                                    VersionBean versionBean = new VersionBean();
                                    channelBean.setCode("0000");
                                    channelBean.setMessage("success");
                                    versionBean.setVersion("3.0.1");
                                    versionBean.setMibeRaVersionCode(VersionUtil.getVersionCode());
                                    versionBean.setConnBaseVersionCode(VersionUtil.getConnBaseVersionCode());
                                    channelBean.setData(versionBean);
                                    channelBean.toString();
                                    JsonResponder.writeJsonResponse(JsonResponder.currentContext, channelBean);
                                    if (!MibeRaApplication.instance.renmeVexStarted) {
                                        observer.reportVersion(false, true);
                                        break;
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    // Opens the guide screen with the given intent flag. The splash itself is not
                    // finished here.
                    Intent intent2 = new Intent(activity3, (Class<?>) RenmeVexGuidActivity.class);
                    intent2.addFlags(268435456);
                    activity3.startActivity(intent2);
                    break;
                }
                break;
        }
    }
}
