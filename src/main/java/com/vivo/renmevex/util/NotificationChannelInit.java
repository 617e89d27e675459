/*
 * Loading this class creates the app's two notification channels, each named with the app display
 * name. One uses default importance and the other minimal importance. A channel that already
 * exists is left untouched, so it keeps its earlier name and importance. If
 * MibeRaApplication.instance is null, initialization throws ExceptionInInitializerError, and later
 * uses of the class fail with NoClassDefFoundError.
 */
package com.vivo.renmevex.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;

import java.util.ArrayList;

/**
 * Loading this class creates any missing channels once and requires MibeRaApplication.instance to
 * be set first.
 */
public abstract class NotificationChannelInit {

    /**
     * Assigned last, even when no NotificationManager was found. Reading this field is one way to
     * force the setup to run.
     */
    public static final ChannelInitLock channelLock;

    // 静态初始化块
    static {

        ChannelInitLock channelLock3 = new ChannelInitLock();
        // 获取应用上下文
        Context applicationContext = MibeRaApplication.instance.getApplicationContext();
        // 获取通知管理器
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(
        Context.NOTIFICATION_SERVICE);
        // Without a manager, no channels are created, but the class still finishes loading.
        if (notificationManager != null) {
            // 同步块
            synchronized (notificationManager) {
                // 获取通知渠道
                NotificationChannel channel = notificationManager.getNotificationChannel("vivo channel");
                // Both lookups happen before any creation. When both channels exist the list stays
                // empty, and the create call changes nothing.
                NotificationChannel muteChannel = notificationManager.getNotificationChannel(
                        "vivo mutechannel");
                // 创建通知渠道列表
                ArrayList<NotificationChannel> channels = new ArrayList<>();
                // 如果第一个通知渠道不存在，则创建
                if (channel == null) {
                    // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
                    NotificationChannel newChannel = new NotificationChannel(
                            "vivo channel", MibeRaApplication.instance.getString(R.string.app_name_display
                    ), 3);
                    channels.add(newChannel);
                }
                // 如果第二个通知渠道不存在，则创建
                if (muteChannel == null) {
                    // Importance 1 is IMPORTANCE_MIN, so this channel's notifications make no
                    // sound and sit low in the shade.
                    NotificationChannel newMuteChannel = new NotificationChannel(
                            "vivo mutechannel", MibeRaApplication.instance.getString(R.string.app_name_display
                    ), 1);
                    channels.add(newMuteChannel);
                }
                // 创建通知渠道
                notificationManager.createNotificationChannels(channels);
            }
        } // 通知管理器不为空
        channelLock = channelLock3;
    } // 静态初始化块

}
