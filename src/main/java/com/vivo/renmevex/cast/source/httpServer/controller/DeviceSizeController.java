/*
 * Answers a routed HTTP request with one JSON body holding the display's width, height and
 * landscape flag. It reads the same shared encode configuration and rotation check as the
 * WebSocket variant.
 */
package com.vivo.renmevex.cast.source.httpServer.controller;

import app.compat.util.DeviceMode;

import android.util.DisplayMetrics;

import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import cast.http.response.DeviceSize;
import cast.http.response.HttpResponses;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.router.Routed;

import util.ByteAndStringUtils;

import app.cast.SessionHolder;

public class DeviceSizeController extends SimpleChannelInboundHandler<Routed> {
    @Override
    public void channelRead0(ChannelHandlerContext ctx, Routed msg) {
        // 模式为2时先重新初始化编码配置
        if (DeviceMode.deviceType == 2) {
            // For other device types the metrics from the last initialization are returned as they
            // stand.
            EncodeConfig.config.init(SessionHolder.instance.getContext());
        }

        DisplayMetrics displayMetrics = EncodeConfig.config.displayMetrics;
        int realWidth = displayMetrics.widthPixels;
        int realHeight = displayMetrics.heightPixels;

        boolean isLanscape = ByteAndStringUtils.isRotated(MirrorService.instance);

        DeviceSize size = new DeviceSize();

        size.width = realWidth;
        size.height = realHeight;
        size.landscape = isLanscape;
        // Width and height are sent as stored, without swapping for rotation; the landscape flag
        // travels beside them.
        HttpResponses.writeJson(ctx, size);
    }
}
