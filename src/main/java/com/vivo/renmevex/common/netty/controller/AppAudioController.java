/*
 * Serves two HTTP routes about per-app audio: one returns the set of audio apps as JSON, the other
 * changes one app's mute state or turns the audio splitter off. A static helper drops a package
 * from the audio apps and pushes an update_audio_app text message through the server holder.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.renmevex.aoa.AoaCallbackAdapter;
import com.vivo.renmevex.cast.source.httpServer.controller.Controller;
import com.vivo.renmevex.privacy.AppAudioManager;
import com.vivo.renmevex.privacy.AppBean;
import com.vivo.renmevex.receiver.AppInstallReceiver;
import com.vivo.renmevex.util.DeviceInfo2;

import cast.http.response.HttpResponses;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.router.Routed;

import java.util.Set;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

public class AppAudioController extends Controller<Object> {
    private static final String TAG = "AppAudioController";

    /**
     * Does nothing for a package that is not currently an audio app, so no update message is sent
     * in that case.
     */
    public static void removeAudioApp(String packageName) {
        if (AppAudioManager.getInstance().isAudioApp(packageName)) {
            AppAudioManager.getInstance().deleteAudioApp(packageName);
            String serverTag = PcServer.TAG;
            ServerHolder.instance.sendText("update_audio_app");
        }
    }

    private void responseAppAudioList(ChannelHandlerContext channelHandlerContext) {
        Set<AppBean> appAudioList = AppAudioManager.getInstance().getAppAudioList();
        appAudioList.size();
        HttpResponses.writeJson(channelHandlerContext, appAudioList);
    }

    @Override
    public void process(ChannelHandlerContext channelHandlerContext, Routed routed, Object obj) {
        // Installs the install-receiver callback lazily on the first request to this controller
        // and leaves an existing one in place.
        if (AppInstallReceiver.callback == null) {
            AppInstallReceiver.callback = new AoaCallbackAdapter(2);
        }
        // Paths are compared exactly; any other path returns without writing a response.
        if ("/app_audio_request".equals(routed.path())) {
            responseAppAudioList(channelHandlerContext);
        } else if ("/update_app_audio_request".equals(routed.path())) {
            String audioSplitter = routed.queryParam("audioSplitter");
            int mode = DeviceInfo2.ZERO;
            // Only the literal false turns the splitter off, and that branch returns without
            // writing any response; a missing audioSplitter goes on to the update below.
            if ("false".equals(audioSplitter)) {
                AppAudioManager.getInstance().closeAudioSplitter();
                return;
            }
            String appName = routed.queryParam("appName");
            // Mute is true only for the literal value true; a missing or different value passes
            // false, and the reply lists the current audio apps after the change.
            AppAudioManager.getInstance().updateAppAudio(appName, "true".equals(routed.queryParam("mute")));
            HttpResponses.writeJson(channelHandlerContext, AppAudioManager.getInstance().getCurrentAudioApps());
        }
    }
}
