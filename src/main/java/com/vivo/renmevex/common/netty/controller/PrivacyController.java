/*
 * Handles the privacy-protection toggle sent by the computer. Only the path
 * /send_privacy_protect_state is acted on: its privacyProtect query parameter sets
 * CastConfig.privacyProtect and the cast SDK's privacy mode, and then a success response is
 * written.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.source.httpServer.controller.Controller;

import cast.http.response.HttpResponses;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.router.Routed;

/**
 * 隐私模式
 **/
public class PrivacyController  extends Controller<Object>  {

    private static final String TAG = PrivacyController.class.getSimpleName();

    @Override
    public void process(ChannelHandlerContext ctx, Routed routed, Object requestContent) {
        String path = routed.path();
        // Any other path falls through without writing a response.
        if ("/send_privacy_protect_state".equals(path)) {
            String privacyProtect = routed.queryParam("privacyProtect");
            // Only the exact string "true" enables protection; a missing parameter or "TRUE"
            // counts as false.
            CastConfig.privacyProtect = "true".equals(privacyProtect);
            if (CastConfig.privacyProtect) {
                VivoCastSdkInit.getInstance().setPrivacyMode(Boolean.TRUE);
            } else if (!CastConfig.keepPrivacyMode) {
                VivoCastSdkInit.getInstance().setPrivacyMode(Boolean.FALSE);
            }
            HttpResponses.writeSuccess(ctx);
        }

    }



}
