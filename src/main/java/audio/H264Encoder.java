/*
 * Drives a MediaCodec video encoder that is fed by a virtual display surface, and hands each
 * encoded frame to a FrameListener. start runs a blocking loop that builds and configures a codec,
 * attaches a virtual display to its input surface, then calls drainOutputBuffer repeatedly. The
 * loop ends on stop, on end of stream, or when a change flag forces a teardown and rebuild. The
 * rotation, pixel, config and onStopEncode callbacks set those atomic flags. drainOutputBuffer
 * keeps the codec config bytes from resetOutputFormat, measures latency, and either forwards
 * frames or withholds a counted number after onStopEncode. init creates the runnables that
 * reportFrameRate and collectFrameRates reschedule every second and every minute, so it must run
 * before start.
 */
package audio;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.EncodeParams;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.bean.ScreenInfo;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.PixelChangeListener;
import com.vivo.renmevex.cast.source.transport.TransportSender;
import com.vivo.renmevex.v4l2.V4L2HybridController;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.cast.SessionHolder;
import R.MultiActionRunnable;
import app.tracking.CastTracker;
import app.tracking.TrackerHolder;
import util.MainThreadHandler;

/**
 * Implements both listener interfaces so the Device can set the change flags that the start loop
 * polls. start registers this object and unregisters it when start exits.
 */
public abstract class H264Encoder implements Device.RotationListener, PixelChangeListener {
    public static final int DEFAULT_BITRATE = 4000000;
    public static final int DEFAULT_FRAME_RATE = 60;
    public static final int DEFAULT_MAX_SIZE = 1080;
    private static final int DEFAULT_TIMEOUT_US = 100000;
    private static final String TAG = "H264Encoder";
    /**
     * Pause between releasing the virtual display and stopping the codec in start's teardown.
     */
    private static final long VDS_TEARDOWN_DELAY_MS = 150;
    /**
     * Set by setConfigChanged; the encode loop consumes it and rebuilds the codec, so new
     * EncodeParams take effect.
     */
    private final AtomicBoolean configChanged;
    /**
     * Set when a dropping run ends in drainOutputBuffer; the encode loop consumes it to force a
     * rebuild.
     */
    private final AtomicBoolean configChangedBackgroundScreen;
    /**
     * Frames still to withhold while dropVideoNormalAll is set; drainOutputBuffer lowers it by one
     * per output buffer.
     */
    public final AtomicInteger dropFrameCount;
    /**
     * While true, encoded frames are not passed to the listener; onStopEncode sets it, and
     * drainOutputBuffer clears it once the count runs out, as does stop.
     */
    public boolean dropVideoNormalAll = false;
    /**
     * True after each output-format change until a frame is handled; it arms secondFrame.
     */
    private boolean firstFrame;
    private FrameListener frameListener;
    /**
     * Per-second send counts added by reportFrameRate and flushed to the tracker by
     * collectFrameRates.
     */
    private final ArrayList<Integer> mFrameRateList;
    private int frameRate;
    private int iFrameInterval;
    private Runnable loadingRunnable;
    /**
     * Latency of the last output buffer in microseconds: current time minus its presentation time.
     */
    private long lastTime = -1;
    private Runnable mCollectDataRunnable;
    private Device mDevice;
    private Runnable mFrameRateRunnable;
    private MediaCodec mMediaCodec;
    private Options mOption;
    /**
     * Frames handed to the listener since the last reportFrameRate call.
     */
    private final AtomicInteger mSendFrames;
    private int bitRate;
    /**
     * Codec lifecycle stage set in start: 1 created, 2 configured, 3 input surface made, 4
     * started, 5 stopped, 0 released or none.
     */
    private int mediaCodecState;
    private final AtomicBoolean pixelChanged;
    private final AtomicBoolean rotationChanged;
    /**
     * Set on the first frame after a format change; the next frame consumes it and may send the
     * exit-loading message.
     */
    private boolean secondFrame;
    /**
     * Written under this object's monitor; it starts true, so isRunning is false before start.
     */
    private boolean stop = true;
    /**
     * Codec config bytes from resetOutputFormat; frames are not delivered while it is null, and
     * stop clears it.
     */
    private byte[] specialData;
    /**
     * Set by setConfigChanged and cleared after the next output buffer is handled; isSwitchQuality
     * exposes it.
     */
    private final AtomicBoolean waitQualitySwitch;

    /**
     * Reads and zeroes the send counter so each report covers one interval. It sends through
     * AoaCommandSender when that is active, otherwise through TransportSender with a FRAMES:
     * prefix. It keeps the sample, then reposts the frame-rate runnable one second later; stop
     * breaks this chain by removing that runnable.
     */
    public static void reportFrameRate(H264Encoder encoder) {
        int sendFrames = encoder.mSendFrames.getAndSet(0);
        if (AoaCommandSender.isAoaActive()) {
            AoaCommandSender.getInstance().sendFrames(sendFrames);
        } else {
            TransportSender.instance.send("FRAMES:" + sendFrames);
        }
        encoder.mFrameRateList.add(sendFrames);
        TrackerHolder.INSTANCE.handler.postDelayed(encoder.mFrameRateRunnable, 1000);
    }

    /**
     * Gives the tracker a copy of the samples, so clearing the list afterwards does not touch what
     * the tracker holds, then reposts itself after 60 seconds.
     */
    public static void collectFrameRates(H264Encoder encoder) {
        CastTracker tracker = TrackerHolder.INSTANCE;
        tracker.addStatsSample(new ArrayList<>(encoder.mFrameRateList));
        encoder.mFrameRateList.clear();
        tracker.handler.postDelayed(encoder.mCollectDataRunnable, 60000);
    }

    /**
     * Leaves the codec parameters and runnables unset; init must be called before start.
     */
    public H264Encoder() {
        this.pixelChanged = new AtomicBoolean(false);
        this.rotationChanged = new AtomicBoolean(false);
        this.configChanged = new AtomicBoolean(false);
        this.waitQualitySwitch = new AtomicBoolean(false);
        this.dropFrameCount = new AtomicInteger(0);
        this.mSendFrames = new AtomicInteger(0);
        this.specialData = null;
        this.firstFrame = true;
        this.secondFrame = false;
        this.mediaCodecState = 0;
        this.mFrameRateList = new ArrayList<>();
        this.configChangedBackgroundScreen = new AtomicBoolean(false);
    }

    /**
     * Takes at most one output buffer per call and waits up to 100 ms, so the start loop can check
     * its flags between calls. Every dequeued buffer is released back to the codec, whether it was
     * delivered, dropped or skipped.
     */
    public final void drainOutputBuffer(MediaCodec mediaCodec, MediaCodec.BufferInfo bufferInfo) {
        int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, 100000);
        if (dequeueOutputBuffer >= 0) {
            // Recovers the config bytes if the format-changed signal was missed; setting
            // firstFrame repeats the first-frame handling for this buffer.
            if (this.specialData == null) {
                CastLog.w(TAG, "output ready but SPS/PPS missing, extract from getOutputFormat");
                resetOutputFormat(mediaCodec);
                this.firstFrame = true;
            }
            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(dequeueOutputBuffer);
            // Example: a current time of 5,000,000 µs and a presentation time of 4,970,000 µs give
            // 30,000 µs, which reaches the listener as 30 ms.
            this.lastTime = (System.nanoTime() / 1000) - bufferInfo.presentationTimeUs;
            // Empty buffers, and buffers arriving before any config bytes exist, are skipped but
            // still released below.
            if (bufferInfo.size == 0 || this.specialData == null) {
                CastLog.w(TAG, "mBufferInfo.size=" + bufferInfo.size + " or specialData == null");
            } else {
                // Limits the buffer to the valid payload range, then copies it into a fresh array
                // for the listener.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                byte[] view = new byte[bufferInfo.size];
                outputBuffer.get(view, 0, bufferInfo.size);
                // Runs on the frame after the first one; the exit-loading message is held back
                // while frames are still being dropped.
                if (this.secondFrame) {
                    this.secondFrame = false;
                    if (getDropFrameCount() <= 0) {
                        TransportSender.instance.send("PHONE_TO_PAD_EXIT_LOADING:");
                    }
                }
                // First frame after a format change: clears the display info's first-rotation flag
                // and arms secondFrame for the next frame.
                if (this.firstFrame) {
                    ScreenCaptureManager config = CodecConfigHolder.config;
                    if (config != null) {
                        DisplayInfo displayInfo = config.displayInfo;
                        if (displayInfo != null) {
                            displayInfo.setFirstRotationVirtualDisplay(false);
                        }
                    }
                    this.secondFrame = true;
                }
                this.firstFrame = false;
                try {
                    // Locked so that stop cannot clear the listener between the null check and the
                    // call.
                    synchronized (this) {
                        FrameListener l = this.frameListener;
                        if (l != null && bufferInfo.size > 0) {
                            // Drop example: with a count of 3, the next three buffers lower it to
                            // 2, 1 and 0 and report each value. The fourth sees 0, ends dropping
                            // and flags a background-screen rebuild, so four buffers are withheld
                            // in all.
                            if (!this.dropVideoNormalAll) {
                                this.mSendFrames.addAndGet(1);
                                // The delay of this buffer, in ms.
                                l.onFrame(view, this.lastTime / 1000);
                            } else if (getDropFrameCount() <= 0) {
                                this.dropVideoNormalAll = false;
                                setDropFrameCount(0);
                                setConfigChangedBackgroundScreen();
                            } else {
                                setDropFrameCount(getDropFrameCount() - 1);
                                SessionHolder.instance.eventHub.reportUsage(this.dropFrameCount.get());
                            }
                        }
                    }
                    // A pending quality switch is done once a frame has been sent
                    this.waitQualitySwitch.getAndSet(false);
                } catch (Exception e) {
                    // A listener exception is logged and does not end the drain; the buffer is
                    // still released.
                    CastLog.e(TAG, "onFrame error", e);
                }
            }
            mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
        } else if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            resetOutputFormat(mediaCodec);
            this.firstFrame = true;
        } else {
            // Other negative indexes, such as a dequeue timeout, are only logged.
            CastCommonUtils.logWarnJoined(TAG, "startEncode index:", dequeueOutputBuffer);
        }
    }

    // Builds the codec config (SPS/PPS, or VPS/SPS/PPS for HEVC) from the output format
    public final void resetOutputFormat(MediaCodec mediaCodec) {
        // Reads the csd-0 and csd-1 buffers from the codec's current output format.
        MediaFormat outputFormat = mediaCodec.getOutputFormat();
        java.nio.ByteBuffer csd0 = outputFormat.getByteBuffer("csd-0");
        java.nio.ByteBuffer csd1 = outputFormat.getByteBuffer("csd-1");
        // HEVC needs only csd-0, other types need both; when they are missing, specialData keeps
        // its old value, possibly null, and frames stay skipped.
        if (csd0 == null || (!"video/hevc".equals(ScreenCaptureManager.mimeType) && csd1 == null)) {
            CastLog.w(TAG, "resetOutputFormat: csd not ready yet");
            return;
        }
        if ("video/hevc".equals(ScreenCaptureManager.mimeType)) {
            this.specialData = csd0.array();
            return;
        }
        byte[] csd0Array = csd0.array();
        byte[] csd1Array = csd1.array();
        // The two arrays are joined with csd-0 first; for example, 20 and 8 bytes give a 28-byte
        // array.
        this.specialData = new byte[csd0Array.length + csd1Array.length];
        System.arraycopy(csd0Array, 0, this.specialData, 0, csd0Array.length);
        System.arraycopy(csd1Array, 0, this.specialData, csd0Array.length, csd1Array.length);
    }

    /**
     * Builds the encoder format from the caller's bitrate and frame rate plus fixed settings;
     * start adds width and height. The mime type comes from ScreenCaptureManager.mimeType, so it
     * must be set before this is called.
     */
    public static MediaFormat createEncoderFormat(int bitrate, int frameRate) {
        MediaFormat format = new MediaFormat();
        format.setString("mime", ScreenCaptureManager.mimeType);
        format.setInteger("bitrate", bitrate);
        format.setInteger("bitrate-mode", 1);
        format.setInteger("frame-rate", frameRate);
        format.setInteger("color-format", 2130708361);
        // i-frame-interval is in seconds, so sync frames come this far apart unless
        // requestKeyFrame asks for one.
        format.setInteger("i-frame-interval", 1000);
        format.setFloat("max-fps-to-encoder", frameRate);
        format.setInteger("max-bframes", 0);
        // Value in microseconds: with surface input, the codec re-encodes the last frame if no new
        // one arrives within 50 ms.
        format.setLong("repeat-previous-frame-after", 50000);
        if ("video/hevc".equals(ScreenCaptureManager.mimeType)) {
            format.setInteger("profile", 1);
            format.setInteger("level", 2);
            format.setInteger("vendor.qti-ext-enc-open-gop.value", 1);
        } else {
            ScreenCaptureManager config = CodecConfigHolder.config;
            // The profile map is built lazily on first use; if profileKey or levelKey is missing,
            // the Integer unboxing throws NullPointerException.
            if (config.profileMap.isEmpty()) {
                (config.profileMap = config.buildProfileMap()).toString();
            }
            config.profileMap.toString();
            int profile = (Integer) config.profileMap.get("profileKey");
            if (config.profileMap.isEmpty()) {
                (config.profileMap = config.buildProfileMap()).toString();
            }
            config.profileMap.toString();
            int level = (Integer) config.profileMap.get("levelKey");
            format.setInteger("profile", profile);
            format.setInteger("level", level);
        }
        // The QP range of 10 to 40 is set through both the standard keys and the vendor-prefixed
        // keys.
        format.setInteger("video-qp-i-min", 10);
        format.setInteger("video-qp-i-max", 40);
        format.setInteger("video-qp-p-min", 10);
        format.setInteger("video-qp-p-max", 40);
        format.setInteger("video-qp-b-min", 10);
        format.setInteger("video-qp-b-max", 40);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-min", 10);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-max", 40);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-min", 10);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-max", 40);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-b-min", 10);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-b-max", 40);
        format.setInteger("vendor.qti-ext-enc-low-latency.enable", 1);
        return format;
    }

    /**
     * Fits a rectangle with the content's aspect ratio into bounds, anchored at the origin. A side
     * is recomputed only when its cross-product remainder is nonzero, and it is capped at the
     * bounds. Example: content 1080x2340 and bounds 1280x720 give right = min(1280, 1080*720/2340)
     * = 332 and bottom = min(720, 2340*1280/1080) = 720, so the result is 332x720. A content rect
     * with zero width or height throws ArithmeticException.
     */
    public static Rect fitRectToAspect(ScreenInfo screenInfo, Rect bounds) {
        int inputRatio = (bounds.height() * screenInfo.getContentRect().width()) % screenInfo.getContentRect().height();
        int outputRatio = (bounds.width() * screenInfo.getContentRect().height()) % screenInfo.getContentRect().width();
        Rect rect = new Rect(0, 0, bounds.width(), bounds.height());
        if (outputRatio != 0) {
            rect.right = Math.min(bounds.width(), (screenInfo.getContentRect().width() * bounds.height()) / screenInfo.getContentRect().height());
        }
        if (inputRatio != 0) {
            rect.bottom = Math.min(bounds.height(), (screenInfo.getContentRect().height() * bounds.width()) / screenInfo.getContentRect().width());
        }
        return rect;
    }

    public int getDropFrameCount() {
        return this.dropFrameCount.get();
    }

    /**
     * Returns the stored array itself; it is null until resetOutputFormat succeeds, and null again
     * after stop.
     */
    public synchronized byte[] getSpecialData() {
        return this.specialData;
    }

    /**
     * Missing keys fall back to 4,000,000 bps, 60 fps and 1000; a value of another type fails the
     * cast with ClassCastException. start posts the runnables created here and stop removes them,
     * so init must come before start.
     */
    public void init(Map params) {
        Integer bitInt = (Integer) params.get("CURRENT_BIT_RATE");
        if (bitInt != null) {
            this.bitRate = bitInt.intValue();
        } else {
            this.bitRate = 4000000;
        }
        Integer rateInt = (Integer) params.get("frame_rate");
        if (rateInt != null) {
            this.frameRate = rateInt.intValue();
        } else {
            this.frameRate = 60;
        }
        Integer iFrameInt = (Integer) params.get("i_frame_interval");
        if (iFrameInt != null) {
            this.iFrameInterval = iFrameInt.intValue();
        } else {
            this.iFrameInterval = 1000;
        }
        this.mFrameRateRunnable = new ActionRunnable(this, 0);
        this.mCollectDataRunnable = new ActionRunnable(this, 1);
    }

    /**
     * Reads the stop flag under the same lock that stop() takes.
     */
    public boolean isRunning() {
        boolean running;
        synchronized (this) {
            running = !this.stop;
        }
        return running;
    }

    /**
     * True from setConfigChanged until drainOutputBuffer handles the next output buffer.
     */
    public boolean isSwitchQuality() {
        return this.waitQualitySwitch.get();
    }

    /**
     * Ignored while the session state is 0 and the display info shows the background screen.
     * Otherwise the flag ends the current encode pass, and the next pass refreshes the screen info
     * first.
     */
    @Override
    public void onPiexlChanged(boolean landscape) {
        ScreenCaptureManager config = CodecConfigHolder.config;
        DisplayInfo displayInfo;
        boolean displayBackgroundScreen;
        if (SessionHolder.instance.state == 0 && (displayInfo = config.displayInfo) != null) {
            displayBackgroundScreen = displayInfo.isDisplayBackgroundScreen();
        } else {
            displayBackgroundScreen = false;
        }
        if (!displayBackgroundScreen) {
            this.pixelChanged.set(true);
        }
    }

    /**
     * Makes the encode loop tear down and rebuild the codec at its next check.
     */
    @Override
    public void onRotationChanged(int rotation) {
        this.rotationChanged.set(true);
    }

    /**
     * When not blocking, enters drop mode with a count picked from the hardware name and the mode,
     * then schedules a loading runnable. The rotation flag is then set to blocking. A blocking
     * call therefore makes the encode loop rebuild the codec, and a non-blocking one clears any
     * pending rotation rebuild.
     */
    @Override
    public void onStopEncode(int mode, boolean blocking, boolean rotationChanged) {
        if (!blocking) {
            this.dropVideoNormalAll = true;
            CastConfig.getHardwareName();
            // The group defaults to 2, which covers an empty hardware name or one matching neither
            // of the first two checks.
            char c = 2;
            String platform = CastConfig.getHardwareName();
            if (!TextUtils.isEmpty(platform)) {
                if (platform.contains("Qualcomm")) {
                    c = 1;
                } else if (platform.contains("MT")) {
                    c = 3;
                } else if (!platform.contains("Samsung")) {
                }
            }
            // Counts per group: group 2 gives 5 for mode 3 and 20 otherwise, group 1 gives 2 or 3,
            // and group 3 gives 3 or 10.
            switch (c) {
                case 2:
                    if (mode == 3) {
                        setDropFrameCount(5);
                        break;
                    } else {
                        setDropFrameCount(20);
                        break;
                    }
                case 1:
                    if (mode == 3) {
                        setDropFrameCount(2);
                        break;
                    } else {
                        setDropFrameCount(3);
                        break;
                    }
                case 3:
                    if (mode == 3) {
                        setDropFrameCount(3);
                        break;
                    } else {
                        setDropFrameCount(10);
                        break;
                    }
                default:
                    setDropFrameCount(0);
                    this.dropVideoNormalAll = false;
                    break;
            }
            // A rotation overrides the platform count with 2.
            if (rotationChanged) {
                setDropFrameCount(2);
            }
            if (getDropFrameCount() > 0) {
                // Any earlier pending loading runnable is cancelled, so only the newest one fires,
                // 1500 ms after this call.
                Runnable r = this.loadingRunnable;
                if (r != null) {
                    // The shared main-thread handler is created lazily on first use.
                    if (MainThreadHandler.handler == null) {
                        MainThreadHandler.handler = new Handler(Looper.getMainLooper());
                    }
                    MainThreadHandler.handler.removeCallbacks(r);
                    this.loadingRunnable = null;
                }
                MultiActionRunnable multiActionRunnable = new MultiActionRunnable(this, 2);
                this.loadingRunnable = multiActionRunnable;
                if (MainThreadHandler.handler == null) {
                    MainThreadHandler.handler = new Handler(Looper.getMainLooper());
                }
                MainThreadHandler.handler.postDelayed(multiActionRunnable, 1500);
            }
        }
        this.rotationChanged.set(blocking);
    }

    public void putData(byte[] data, int i) {
    }

    /**
     * Asks the running codec for a sync frame; setParameters throws IllegalStateException when the
     * codec is not executing, and that is caught and logged.
     */
    public synchronized void requestKeyFrame() {
        if (this.mMediaCodec != null && isRunning()) {
            Bundle params = new Bundle();
            params.putInt("request-sync", 0);
            try {
                this.mMediaCodec.setParameters(params);
            } catch (IllegalStateException e) {
                CastLog.w(TAG, "requestKeyFrame: codec not executing");
            }
        }
    }

    /**
     * Makes the encode loop rebuild the codec, which re-reads EncodeParams for the current option
     * level, and marks a quality switch as pending.
     */
    public void setConfigChanged() {
        this.configChanged.set(true);
        this.waitQualitySwitch.set(true);
    }

    public void setConfigChangedBackgroundScreen() {
        this.configChangedBackgroundScreen.set(true);
    }

    public void setDevice(Device device) {
        this.mDevice = device;
    }

    public void setDropFrameCount(int dropFrameCount) {
        this.dropFrameCount.set(dropFrameCount);
    }

    public void setOption(Options options) {
        this.mOption = options;
    }

    /**
     * Blocks the calling thread until stop() or end of stream, and needs setDevice, setOption and
     * init first. An IOException from createEncoderByType or a setup failure propagates after
     * cleanup. On every exit the device listeners are unregistered.
     */
    public void start(FrameListener listener) throws IOException {
        synchronized (this) {
            this.frameListener = listener;
            this.mDevice.setRotationListener(this);
            MirrorService.getInstance().setHybridController((V4L2HybridController) this);
            this.mDevice.setRotationVirtualDisplayListener(this);
            this.rotationChanged.set(false);
            this.configChanged.set(false);
            this.configChangedBackgroundScreen.set(false);
            this.stop = false;
        }
        System.currentTimeMillis();
        CastTracker.getInstance().getHandler().post(this.mFrameRateRunnable);
        CastTracker.getInstance().getHandler().postDelayed(this.mCollectDataRunnable, 60000);
        try {
            boolean restart;
            do {
                // The encode loop only reads pixelChanged, so it is cleared here once the screen
                // info is refreshed.
                if (this.pixelChanged.get()) {
                    this.mDevice.updateScreenInfo(this.mOption);
                    this.pixelChanged.set(false);
                }
                MediaCodec codec = this.mMediaCodec = MediaCodec.createEncoderByType(ScreenCaptureManager.mimeType);
                restart = true;
                this.mediaCodecState = 1;
                Surface surface = null;
                try {
                String codecName = codec.getName();
                EncodeParams params = CastConfig.getVideoConfig(this.mOption.getLevel(), codecName);
                ScreenInfo screenInfo = this.mDevice.getScreenInfo();
                Rect rect = screenInfo.getVideoSize().toRect();
                MediaFormat format = createEncoderFormat(params.bitRate, params.frameRate);
                int width = rect.width();
                int height = rect.height();
                format.setInteger("width", width);
                format.setInteger("height", height);
                rect.width();
                rect.height();
                // flag 1: configure as encoder
                this.mMediaCodec.configure(format, null, null, 1);
                this.mediaCodecState = 2;
                // The input surface must be requested after configure and before start, as
                // MediaCodec requires.
                surface = this.mMediaCodec.createInputSurface();
                this.mediaCodecState = 3;
                // The virtual display renders into the codec's input surface at the aspect-fitted
                // size before the codec starts.
                Rect displayRect = fitRectToAspect(screenInfo, rect);
                ScreenCaptureManager.getInstance().createVirtualDisplay(displayRect, surface);
                this.mMediaCodec.start();
                this.mediaCodecState = 4;
                } catch (Exception e) {
                    // Cleanup undoes only the steps reached: the display and surface once a
                    // surface exists, then the codec; the rethrow then ends start.
                    if (surface != null) {
                        ScreenCaptureManager.getInstance().releaseVirtualDisplay();
                        surface.release();
                    }
                    codec.release();
                    this.mMediaCodec = null;
                    this.mediaCodecState = 0;
                    throw e;
                }
                boolean endOfStream = false;
                try {
                    MediaCodec activeCodec = this.mMediaCodec;
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    while (!this.stop && !endOfStream) {
                        // The end-of-stream flag comes from the previous drain's buffer info, so
                        // the loop ends right after the buffer that carried it.
                        endOfStream = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Three flags are consumed with getAndSet; pixelChanged stays set for the
                        // next pass.
                        if (this.rotationChanged.getAndSet(false) || this.pixelChanged.get()
                                || this.configChanged.getAndSet(false)
                                || this.configChangedBackgroundScreen.getAndSet(false)) {
                            break;
                        }
                        try {
                            drainOutputBuffer(activeCodec, bufferInfo);
                        } catch (Exception e) {
                            // A failed drain ends this pass, so the codec is rebuilt as after a
                            // config change.
                            break;
                        }
                    }
                } finally {
                    try {
                        // The virtual display is released and given 150 ms before the codec is
                        // stopped; release and reset always follow, even if stopping throws.
                        ScreenCaptureManager.getInstance().releaseVirtualDisplay();
                        Thread.sleep(VDS_TEARDOWN_DELAY_MS);
                        this.mMediaCodec.stop();
                        this.mediaCodecState = 5;
                    } catch (Exception e) {
                        CastLog.e(TAG, "error when stop mediacodec", e);
                    } finally {
                        this.mMediaCodec.release();
                        this.mMediaCodec = null;
                        this.mediaCodecState = 0;
                        surface.release();
                    }
                }
                // Only stop() or end of stream end the outer loop; every other break rebuilds the
                // codec.
                synchronized (this) {
                    if (this.stop || endOfStream) {
                        restart = false;
                    }
                }
            } while (restart);
        } finally {
            synchronized (this) {
                this.mDevice.setRotationListener(null);
                this.mDevice.setRotationVirtualDisplayListener(null);
            }
        }
    }

    /**
     * Sets the flag the encode loop checks, so start returns after the current drain call and the
     * teardown. Clearing specialData and the listener means a new start must receive fresh config
     * bytes before frames flow. The reporting runnables are removed from the tracker handler.
     */
    public synchronized void stop() {
        this.stop = true;
        this.specialData = null;
        this.frameListener = null;
        setDropFrameCount(0);
        this.dropVideoNormalAll = false;
        CastTracker tracker = TrackerHolder.INSTANCE;
        tracker.handler.removeCallbacks(this.mFrameRateRunnable);
        tracker.handler.removeCallbacks(this.mCollectDataRunnable);
    }
}
