/*
 * Answers a routed request with the current screen width and height in pixels and the
 * navigation-bar state, sent back as an HTTP response through HttpResponseUtils. The metrics are
 * read fresh for each request.
 */
package com.vivo.gamecast.castsdk.source.httpServer.controller;

import android.util.DisplayMetrics;

import com.vivo.gamecast.castsdk.sdk.common.utils.FtDeviceInfo;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.source.MirrorService;
import com.vivo.gamecast.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.gamecast.castsdk.source.httpServer.http.reponse.DeviceSizeBean;
import com.vivo.gamecast.castsdk.source.httpServer.http.reponse.HttpResponseUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.router.Routed;

/**
 * Extends SimpleChannelInboundHandler directly rather than Controller, so no body is parsed, no
 * URI is stored and exceptions follow Netty's default handling.
 */
public class DeviceSizeController extends SimpleChannelInboundHandler<Routed> {
    @Override
    public void channelRead0(ChannelHandlerContext ctx, Routed routed) {
        // Foldable screens may have changed size, so refresh the metrics first
        if (FtDeviceInfo.isFoldable()) {
            // Re-initialising with the source context must come before getDisplayMetrics, or a
            // folded or unfolded screen would report its previous size.
            ScreenCaptureManager.getInstance().init(CastSource.getInstance().getSourceContext());
        }
        DisplayMetrics displayMetrics = ScreenCaptureManager.getInstance().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        boolean hasNavBar = MirrorService.getInstance().getNavigationState();
        DeviceSizeBean deviceSizeBean = new DeviceSizeBean();
        deviceSizeBean.setWidthPixels(widthPixels);
        deviceSizeBean.setHeightPixels(heightPixels);
        deviceSizeBean.setNaviState(hasNavBar);
        HttpResponseUtils.responseObject(ctx, deviceSizeBean);
    }
}
