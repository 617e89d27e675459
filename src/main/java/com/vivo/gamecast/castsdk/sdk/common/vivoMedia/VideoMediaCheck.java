/*
 * Polls whether the foreground app is decoding video and publishes the result as a
 * VideoMediaStatusEvent on the default EventBus. On phone devices, startVideoPlayCheck arms a
 * main-looper message that reruns the check 60 seconds later with whatever app is then in front.
 * It also schedules a background query 2 seconds out that compares the decoder pids from
 * VivoMediaResourceManager with the foreground pid. The last published status is kept in
 * preMediaStatus, so that a later empty pid list can publish one "stopped" event.
 * stopVideoPlayCheck clears pending messages, which ends the repeating cycle.
 */
package com.vivo.gamecast.castsdk.sdk.common.vivoMedia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.gamecast.castsdk.common.utils.AppSwitchUtils;
import com.vivo.gamecast.castsdk.sdk.common.eventbus.VideoMediaStatusEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.SourceStatusInfo;
import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;

import de.greenrobot.event.EventBus;

import x.b_2;

public class VideoMediaCheck {
    private static final String TAG = "VideoMediaCheck";
    private static final int VIDEO_PLAY_CHECK = 10;
    private static final long VIDEO_PLAY_CHECK_DELAY_TIME = 60000;

    private VivoMediaResourceManager mediaResourceManager;
    private volatile SourceStatusInfo.MediaStatus preMediaStatus;

    /**
     * Holder idiom: class initialization of the holder creates exactly one instance, on the first
     * getInstance call.
     */
    public static final class VideoMediaCheckHolder {
        private final static VideoMediaCheck sInstance = new VideoMediaCheck();

        private VideoMediaCheckHolder() {
        }
    }

    public static VideoMediaCheck getInstance() {
        return VideoMediaCheckHolder.sInstance;
    }

    private VideoMediaCheck() {
        mediaResourceManager = new VivoMediaResourceManager();
    }

    /**
     * Linear scan that returns true at the first match; an empty array yields false.
     */
    private boolean pidContains(int[] pids, int pid) {
        for (int i : pids) {
            if (i == pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启视频播放检测
     */
    public void startVideoPlayCheck(final int foregroundPid, final String foregroundPackageName) {
        // only phone devices run the check
        if (CastSource.getInstance().mDeviceType != 0) {
            return;
        }

        // Removing before sending keeps at most one pending check. For example, starts at 0 s and
        // 30 s leave a single message due at 90 s.
        mHandler.removeMessages(VIDEO_PLAY_CHECK);
        mHandler.sendEmptyMessageDelayed(VIDEO_PLAY_CHECK, VIDEO_PLAY_CHECK_DELAY_TIME);

        ThreadPoolUtils.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                int[] pids = mediaResourceManager.getResourcePid(VivoMediaResourceManager.TYPE_DECODE);
                if (pids == null || pids.length == 0) {
                    b_2.z0(TAG, "pids is null or empty");
                    // Only a previous "playing" status (1) produces a stop event. Clearing
                    // preMediaStatus afterwards means repeated empty results publish nothing more.
                    if (preMediaStatus != null && preMediaStatus.getPlayStatus() == 1) {
                        preMediaStatus.setPlayStatus(-1);
                        EventBus.getDefault().post(new VideoMediaStatusEvent(preMediaStatus));
                        preMediaStatus = null;
                    }
                    return;
                }

                SourceStatusInfo.MediaStatus mediaStatus = new SourceStatusInfo.MediaStatus();
                mediaStatus.setPackageName(foregroundPackageName);
                mediaStatus.setPid(foregroundPid);
                // A status of 1 means the foreground pid owns a decoder; -1 means decoders exist
                // but belong to other processes.
                if (pidContains(pids, foregroundPid)) {
                    b_2.z0(TAG, "foregroundPid playing video");
                    mediaStatus.setPlayStatus(1);
                } else {
                    mediaStatus.setPlayStatus(-1);
                }

                // Recorded even for -1, so a later empty pid list publishes nothing for an app
                // that was not playing.
                preMediaStatus = mediaStatus;
                EventBus.getDefault().post(new VideoMediaStatusEvent(mediaStatus));
            }
        }, 2000);
    }

    /**
     * 停止视频播放检测
     */
    public void stopVideoPlayCheck() {
        mHandler.removeMessages(VIDEO_PLAY_CHECK);
        mHandler.removeCallbacksAndMessages(null);
        b_2.z0(TAG, "stopVideoPlayCheck");
    }

    /**
     * handleMessage runs on the main thread and re-reads the foreground app, so each cycle checks
     * whichever app is in front at that moment. Calling startVideoPlayCheck re-arms the next
     * 60-second message, which makes the check periodic.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_PLAY_CHECK:
                    b_2.z0(TAG, "mHandler run");
                    String currentForeGroundPackageName = AppSwitchUtils.getCurrentForeGroundPackageName();
                    int currentForegroundPid = AppSwitchUtils.getInstance().getCurrentForegroundPid();
                    startVideoPlayCheck(currentForegroundPid, currentForeGroundPackageName);
                    break;
            }
        }
    };
}
