/*
 * Runs the delayed splash steps posted by the splash listeners, either ending the splash through
 * finishOrExit or routing the launch. Routing takes one of three paths. A host of "jump" opens the
 * guide activity. With no current JsonResponder context, the launch intent's extras decide. With a
 * context, the observer's connect type decides how the version request is answered. handled, set
 * here for launches from BaseActivity, is what type 1 and SplashDismissListener check before
 * closing.
 */
package R;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.activity.RenmeVexGuidActivity;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.common.netty.bean.VersionBean;
import com.vivo.renmevex.common.util.VersionUtil;
import com.vivo.renmevex.service.MibeRaObserver;

import mibera.net.JsonResponder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import task.TaskBuilder;

/**
 * Delayed steps of the splash screen. Type 0 closes the splash unless a dialog is still showing.
 * Type 1 closes it only once handled is set. Any other type routes the launch.
 */
public final class SplashJumpRunnable
        implements Runnable {

    public final int type;
    public final SplashActivity activity;


    public SplashJumpRunnable(SplashActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SplashActivity splashActivity = activity;
                Dialog dialog = splashActivity.nightModeDialog;
                // A null dialog and a hidden one both count as no dialog, so in either case the
                // splash closes.
                if (dialog == null || !dialog.isShowing()) {
                    splashActivity.finishOrExit();
                    return;
                }
                return;
            case 1:
                SplashActivity splashActivity2 = activity;
                if (splashActivity2.handled) {
                    splashActivity2.finishOrExit();
                    return;
                }
                return;
            default:
                SplashActivity splashActivity3 = activity;
                if ("jump".equals(splashActivity3.host)) {
                    Intent intent = new Intent(splashActivity3, RenmeVexGuidActivity.class);
                    // The guide screen is started with the added intent flag; nothing in this
                    // branch closes the splash.
                    intent.addFlags(268435456);
                    splashActivity3.startActivity(intent);
                    return;
                }
                if (JsonResponder.currentContext == null) {
                    if (splashActivity3.launchIntent != null) {
                        String str = "";
                        int intExtra = 0;
                        // If reading the extras throws, the defaults set above remain. A missing
                        // connect_type reads as -1 and a missing intent_from as null, which the
                        // equals calls below tolerate.
                        try {
                            str = splashActivity3.launchIntent.getStringExtra("intent_from");
                            intExtra = splashActivity3.launchIntent.getIntExtra("connect_type", -1);
                        } catch (Exception e) {
                            CastLog.e("SplashActivity", "onClick getExtra error = " + e);
                        }
                        // handled is set before the dismiss, so code that reacts to the
                        // dismissal already sees it.
                        if ("BaseActivity".equals(str)) {
                            splashActivity3.handled = true;
                            splashActivity3.activeDialog.dismiss();
                            return;
                        }
                        // Connect type 4 closes the dialog without setting handled, then needs a
                        // connect URL. An absent extra sets primaryText to null and ends the step.
                        if (intExtra == 4) {
                            splashActivity3.activeDialog.dismiss();
                            try {
                                splashActivity3.primaryText = splashActivity3.launchIntent.getStringExtra("extra_key_connecturl");
                            } catch (Exception e) {
                                CastLog.e("SplashActivity", "connectUrl getExtra error = " + e);
                            }
                            if (splashActivity3.primaryText == null) {
                                return;
                            }
                            // A query parameter f equal to "pc" takes secondaryText from parameter d.
                            // Any other value uses the string resource. Parameter u becomes
                            // extraText either way.
                            Uri parse = Uri.parse(splashActivity3.primaryText);
                            if ("pc".equals(parse.getQueryParameter("f"))) {
                                splashActivity3.secondaryText = parse.getQueryParameter("d");
                            } else {
                                splashActivity3.secondaryText = splashActivity3.getString(R.string.last_version_url);
                            }
                            // Example: a query of f=pc&d=abc&u=xyz gives secondaryText abc and
                            // extraText xyz. A missing u leaves extraText null.
                            splashActivity3.extraText = parse.getQueryParameter("u");
                            // The parsed texts are all set before the SplashDialogTask of type 1
                            // is added and the builder is started.
                            TaskBuilder builder = TaskBuilder.create(1);
                            builder.add(new SplashDialogTask(splashActivity3, 1));
                            builder.start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                MibeRaObserver observer = MibeRaObserver.instance;
                if (observer != null) {
                    int status = MibeRaObserver.connectType;
                    // Status 0, 1, 2 or 4 calls reportVersion(true, false). Status 3, 5 or 6
                    // replies with success and version details, then calls reportVersion(false,
                    // true) only if casting has not started. Any other status, or a missing
                    // observer, does nothing.
                    if (status != 0 && status != 1 && status != 2 && status != 4) {
                        if (status == 3 || status == 5 || status == 6) {
                            // The success reply carries the fixed version 3.0.3 along with the app
                            // and connection-base version codes from VersionUtil. It is written to
                            // the current JsonResponder context.
                            ChannelBean channelBean = new ChannelBean();
                            VersionBean versionBean = new VersionBean();
                            channelBean.setCode("0000");
                            channelBean.setMessage("success");
                            versionBean.setVersion("3.0.3");
                            versionBean.setMibeRaVersionCode(VersionUtil.getVersionCode());
                            versionBean.setConnBaseVersionCode(VersionUtil.getConnBaseVersionCode());
                            channelBean.setData(versionBean);
                            channelBean.toString();
                            JsonResponder.writeJsonResponse(JsonResponder.currentContext, channelBean);
                            if (!MibeRaApplication.instance.renmeVexStarted) {
                                observer.reportVersion(false, true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    observer.reportVersion(true, false);
                    return;
                }
                return;
        }
    }
}
