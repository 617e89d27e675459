/*
 * Classifies encoded H.264 and H.265 buffers by the NAL unit type that follows a four-byte start
 * code, and tracks whether a key frame has been asked for. isHeadFrame and isKeyFrame pick the
 * parser by MIME type and reduce its FrameType result to a boolean. requireKeyFrame sets the
 * shared flag and posts the request to ScreenCaptureManager on a background thread. The flag is
 * not cleared here, so setRequestingKeyFrame(false) must be called elsewhere.
 */
package com.vivo.renmevex.castsdk.common;

import android.media.MediaFormat;

import com.vivo.renmevex.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;

import x.b_2;

public class VideoUtil {

    private static final String TAG = "VideoUtil";

    /**
     * OTHER marks a null buffer or one shorter than 5 bytes. NORMAL is also returned when the data
     * does not begin with a four-byte start code.
     */
    public static class FrameType {
        public static final int NORMAL = 0;
        public static final int HEAD = 1;//协议头+序列参数集+图像参数集
        public static final int IKEY = 2;
        public static final int OTHER = 3;

        private FrameType() {}
    }

    /**
     * 获取h264的帧类型
     */
    public static int getH264FrameType(byte[] data, boolean log) {
        if (data == null || data.length < 5) {
            return FrameType.OTHER;
        }
        int type;
        int currentFrameType = FrameType.NORMAL;//0：其他帧; 1:HEADER帧; 2:I帧
        // Only the 00 00 00 01 start code is recognised, so a three-byte start code falls through
        // as NORMAL. The NAL type is the low five bits of the next byte; for example, 0x67 & 0x1f
        // = 7 gives HEAD and 0x65 gives 5, which is IKEY.
        if ((data[0] == 0) && (data[1] == 0) && (data[2] == 0) && (data[3] == 1)) {
            type = 0x1f & data[4];
            // Type 1 skips the b_2.D call even when log is true.
            if (type != 0x01 && log) {
                b_2.D(TAG, "getH264FrameType type = " + type);
            }
            switch (type) {
                case 0x07:
                case 0x08://sps、pps
                    currentFrameType = FrameType.HEAD;
                    break;
                case 0x05:
                    currentFrameType = FrameType.IKEY;
                    break;
                default:
                    currentFrameType = FrameType.NORMAL;
                    break;
            }
        }
        return currentFrameType;
    }

    /**
     * 获取h265的帧类型
     */
    public static int getH265FrameType(byte[] data, boolean log) {
        if (data == null || data.length < 5) {
            return FrameType.OTHER;
        }
        int type;
        int currentFrameType = FrameType.NORMAL;//0：其他帧; 1:HEADER帧; 2:I帧
        if ((data[0] == 0) && (data[1] == 0) && (data[2] == 0) && (data[3] == 1)) {
            // H.265 keeps the NAL type in bits 1 to 6 of the header's first byte. For example,
            // 0x40 gives (0x40 & 0x7E) >> 1 = 32, a HEAD, and 0x26 gives 19, an IKEY.
            type = (data[4] & 0x7E) >> 1;

            if (type != 0x01 && log) {
                b_2.D(TAG, "getH265FrameType type = " + type);
            }
            switch (type) {
                case 0x20:
                case 0x21:
                case 0x22://sps、pps
                    currentFrameType = FrameType.HEAD;
                    break;
                case 0x13:
                case 0x14:
                case 0x27://(19、20、39)I帧
                    currentFrameType = FrameType.IKEY;
                    break;
                default:
                    currentFrameType = FrameType.NORMAL;
                    break;
            }
        }
        return currentFrameType;
    }

    /**
     * 帧类型 0:其他帧 1:HEADER帧 2:I帧
     */
    public static boolean isHeadFrame(byte[] data, String mime, boolean log) {
        // An unknown MIME skips both parsers and returns false.
        int currentFrameType = FrameType.NORMAL;
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)) {
            currentFrameType = getH265FrameType(data, log);
        } else if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
            currentFrameType = getH264FrameType(data, log);
        }
        return currentFrameType == FrameType.HEAD;
    }


    public static boolean isKeyFrame(byte[] data, String mime, boolean log) {
        int currentFrameType = FrameType.NORMAL;
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)) {
            currentFrameType = getH265FrameType(data, log);
        } else if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
            currentFrameType = getH264FrameType(data, log);
        }
        // Any result other than NORMAL counts, so header frames, I-frames and OTHER from a null or
        // too-short buffer all return true. An unknown MIME stays NORMAL and returns false.
        boolean flag = currentFrameType != FrameType.NORMAL;
        if (flag && log) {
            b_2.D(TAG, "isKeyFrame = " + true);
        }
        return flag;
    }

    /**
     * Read and written only through the synchronized static accessors, which lock on
     * VideoUtil.class.
     */
    private static boolean requestingKeyFrame = false;

    public static synchronized boolean isRequestingKeyFrame() {
        return requestingKeyFrame;
    }

    public static void requireKeyFrame() {
        // Sets the flag on the calling thread before posting, so isRequestingKeyFrame is already
        // true when this returns. Exceptions from the request are caught on the background thread.
        setRequestingKeyFrame(true);
        ThreadPoolUtils.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ScreenCaptureManager.getInstance().requestKeyFrame();
                } catch (Exception e) {
                    b_2.K(TAG, "requireKeyFrame error", e);
                }
            }
        });
    }

    public static synchronized void setRequestingKeyFrame(boolean isKeyFrame) {
        requestingKeyFrame = isKeyFrame;
    }

}
