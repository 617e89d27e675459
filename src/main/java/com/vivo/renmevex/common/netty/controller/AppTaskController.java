/*
 * Routes four HTTP paths that list running app tasks, kill chosen packages, mark a user close, or
 * leave the kill page, all through the AppTaskManager singleton. When the connection goes inactive
 * it runs the manager's exit check after the base handler's own handling.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.httpServer.controller.Controller;
import com.vivo.renmevex.privacy.AppTask;
import com.vivo.renmevex.privacy.AppTaskManager;

import cast.http.response.HttpResponses;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.router.Routed;

import java.util.Set;

public class AppTaskController extends Controller<Object> {
    private static final String TAG = "AppTaskController";

    @Override
    public void channelInactive(ChannelHandlerContext channelHandlerContext) throws Exception {
        super.channelInactive(channelHandlerContext);
        AppTaskManager.getInstance().exitCheck();
    }

    @Override
    public void process(ChannelHandlerContext channelHandlerContext, Routed routed, Object obj) {
        String path = routed.path();
        if ("/app_task_request".equals(path)) {
            // The task list is written before checkMemoryTask runs, so the response does not wait
            // for that check.
            Set<AppTask> allAppTasks = AppTaskManager.getInstance().getAllAppTasks(MibeRaApplication.instance.getApplicationContext());
            HttpResponses.writeJson(channelHandlerContext, allAppTasks);
            AppTaskManager.getInstance().checkMemoryTask();
        } else if ("/app_task_kill".equals(path)) {
            // pkgs is a comma-separated list, e.g. a,b gives two package names; the context goes
            // to killTasks, and this method writes no response for this path.
            AppTaskManager.getInstance().killTasks(routed.queryParam("pkgs").split(","), channelHandlerContext);
            AppTaskManager.getInstance().reset();
            AppTaskManager.getInstance().checkMemoryTask();
        } else if ("/app_task_close".equals(path)) {
            AppTaskManager.getInstance().setUserCloseCheck();
        } else if ("/app_task_exit_kill_page".equals(path)) {
            // Resets and rechecks like the kill path, but without killing anything.
            AppTaskManager.getInstance().reset();
            AppTaskManager.getInstance().checkMemoryTask();
        }
    }
}
