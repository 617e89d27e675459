/*
 * Drives a hardware video encoder for screen casting. start() runs a loop on the caller's thread
 * that creates and configures a MediaCodec from GlobalSettings video parameters, binds its input
 * surface to a virtual display sized by getRect, and drains encoded output to an OnFrameListener
 * until stop() or end of stream. Rotation, pixel-size and configuration callbacks set atomic
 * flags, and stop a started codec, so the drain loop breaks and start() rebuilds the codec with
 * fresh screen info. After a display switch, onStopEncode arms a per-CPU count of frames to drop,
 * after which the codec is restarted. Two self-reposting runnables report per-second frame counts
 * to the sink and fold them into per-minute statistics.
 */
package com.vivo.renmevex.castsdk.source.encode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Surface;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.common.bean.Device;
import com.vivo.renmevex.castsdk.common.bean.Options;
import com.vivo.renmevex.castsdk.common.bean.ScreenInfo;
import com.vivo.renmevex.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.sdk.source.CastSourceConfig;
import com.vivo.renmevex.castsdk.source.MirrorService;
import com.vivo.renmevex.castsdk.source.transport.ChannelHandler;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.receiver.BatteryStateReceiver;

import d0.e_2;
import d0.f_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the encoder contract plus the rotation and pixel-change callbacks. The callbacks can
 * run while start() blocks in its loop, so shared signals are atomic flags and listener handoff is
 * guarded by this object's lock.
 */
public class H264Encoder implements IEncoder, Device.RotationListener,
        MirrorService.PiexlChangeListener {
    private static final String TAG = "H264Encoder";
    /**
     * Wait passed to dequeueOutputBuffer: 1,000,000 µs, so each drain step blocks for at most one
     * second before the loop re-checks its flags.
     */
    private static final int DEFAULT_TIMEOUT_US = 1000000;
    public static final int DEFAULT_BITRATE = 4000000;
    public static final int DEFAULT_FRAME_RATE = 60;
    public static final int DEFAULT_MAX_SIZE = 1080;
    private Device mDevice;
    private Options mOption;
    private MediaCodec mMediaCodec;
    private OnFrameListener frameListener;

    /**
     * Set by onPiexlChanged. start() reads it to refresh screen info before building the next
     * codec, and encode() breaks on it without clearing it.
     */
    private final AtomicBoolean pixelChanged = new AtomicBoolean();
    /**
     * Set by onRotationChanged or onStopEncode and consumed by encode(), whose break makes start()
     * rebuild the codec.
     */
    private final AtomicBoolean rotationChanged = new AtomicBoolean();
    /**
     * Set by setConfigChanged and consumed by encode() to force a codec rebuild with current
     * GlobalSettings parameters.
     */
    private final AtomicBoolean configChanged = new AtomicBoolean();
    /**
     * Set alongside configChanged and cleared by the next frame that reaches the end of
     * encodeToVideoTrack, which then tells ScreenCaptureManager the quality switch finished.
     */
    private final AtomicBoolean waitQualitySwitch = new AtomicBoolean();
    /**
     * Number of encoded frames still to discard after a display switch; it is only acted on while
     * dropVideoNormalAll is true.
     */
    private final AtomicInteger dropFrameCount = new AtomicInteger();
    /**
     * Frames handed to the listener since the last reportFrameRate run, which reads and zeroes it.
     */
    private final AtomicInteger mSendFrames = new AtomicInteger();
    /**
     * While true, encodeToVideoTrack discards frames instead of delivering them. onStopEncode sets
     * it; it is cleared when the drop count runs out or when the 1.5 s loadingRunnable fires.
     */
    private boolean dropVideoNormalAll = false;
    /**
     * Set when a drop phase ends and consumed by encode() to restart the codec.
     */
    private final AtomicBoolean configChangedBackgroundScreen = new AtomicBoolean();
    /**
     * Starts true so isRunning() is false before start(). stop() sets it, and the loops in both
     * start() and encode() exit on it.
     */
    private boolean stop = true;
    private int bitRate;
    private int frameRate;
    private int iFrameInterval;

    private Runnable mFrameRateRunnable;
    private Runnable mCollectDataRunnable;

    /**
     * Codec config data taken from the output format. It is null until the first
     * INFO_OUTPUT_FORMAT_CHANGED and again after stop(), and frames are skipped while it is null.
     */
    private byte[] specialData = null;

    /**
     * True until the first frame after each output format change has been handled; key frames are
     * prefixed with specialData only once it is false.
     */
    private boolean firstFrame = true;
    /**
     * Armed by the first frame so that the second one can tell the sink to leave its loading
     * state.
     */
    private boolean secondFrame = false;


    /**
     * Lifecycle stage of mMediaCodec as this class sets it: 0 none or released, 1 created, 2
     * configured, 3 input surface created, 4 started, 5 stopped. The callbacks stop the codec only
     * in stage 4.
     */
    @MediaCodecState
    private int mediaCodecState = 0;


    /**
     * Per-second frame counts gathered by reportFrameRate and drained once a minute by
     * collectFrameStats.
     */
    private final ArrayList<Integer> mFrameRateList = new ArrayList<>();

    private static void setSize(MediaFormat format, int width, int height) {
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
    }

    /**
     * Passes no output surface and no crypto, with the encode flag. createInputSurface must follow
     * this call and precede start().
     */
    private static void configure(MediaCodec codec, MediaFormat format) {
        codec.configure(format, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * Reads optional overrides from config and falls back to the class defaults, or 1000 for the
     * key-frame interval, when a key is absent. It also builds the two periodic runnables, so it
     * must run before start(), which posts them.
     */
    @Override
    public void init(Map<String, Integer> config) {
        Integer configBitRate = config.get("CURRENT_BIT_RATE");
        if (null != configBitRate) {

            this.bitRate = configBitRate;
        } else {

            bitRate = DEFAULT_BITRATE;
        }


        Integer configFrameRate = config.get("frame_rate");
        if (null != configFrameRate) {
            this.frameRate = configFrameRate;
        } else {
            frameRate = DEFAULT_FRAME_RATE;
        }


        Integer configIFrameInterval = config.get("i_frame_interval");
        if (null != configIFrameInterval) {
            this.iFrameInterval = configIFrameInterval;
        } else {

            iFrameInterval = 1000;
        }
        // The method references are stored once so that the same Runnable objects can be posted
        // here and later removed by stop().
        mFrameRateRunnable = this::reportFrameRate;
        mCollectDataRunnable = this::collectFrameStats;

    }


    /**
     * encode frame rate per second
     */
    private void reportFrameRate() {

        // getAndSet(0) reads and resets in one step, so frames counted by the drain thread during
        // this call land in the next second.
        int sendFrames = mSendFrames.getAndSet(0);
        x.b_2.D(TAG, "encode frame rate: " + sendFrames);

        // Tells the sink how many frames were sent in the past second, for example "FRAMES:58".
        ChannelHandler.getInstance().sendTextMessageToSink("FRAMES:" + sendFrames);

        mFrameRateList.add(sendFrames);
        // Re-posts itself, so it runs once a second until stop() removes it.
        e_2.a.h.postDelayed(mFrameRateRunnable, 1000);
    }

    /**
     * collect stats data per minute/60s
     */
    private void collectFrameStats() {
        // Builds one statistics record from the minute's per-second counts and appends it to
        // stats.l. For example, counts 58, 60 and 62 give a mean of 60 and a deviation of
        // sqrt((4+0+4)/3), about 1.63.
        f_2 stats = e_2.a;
        // Copies the list so the loops below work on a fixed snapshot.
        ArrayList<Integer> frameRates = new ArrayList<>(mFrameRateList);
        ArrayList statsList = stats.l;
        d0.a_2 videoStats = new d0.a_2();
        System.currentTimeMillis();
        // max, min, mean and standard deviation of the per-second frame counts
        if (!frameRates.isEmpty()) {
            double sum = 0.0;
            for (Integer frames : frameRates) {
                int value = frames;
                if (value > videoStats.b) {
                    videoStats.b = value;
                }
                if (value < videoStats.c) {
                    videoStats.c = value;
                }
                sum += value;
            }
            // sum is a double so the mean keeps its fraction; for example, 179 frames over 3
            // seconds gives 59.67.
            videoStats.a = sum / frameRates.size();
            for (Integer frames : frameRates) {
                int value = frames;
                videoStats.d = Math.pow(value - videoStats.a, 2.0) + videoStats.d;
            }
            // The squared differences are divided by the count, not the count minus one.
            videoStats.d = Math.sqrt(videoStats.d / frameRates.size());
        }
        Options options = ScreenCaptureManager.getInstance().getOptions();
        if (options != null) {
            int level = options.getLevel();
            if (level != 0 && level != 1) {
                CastSourceConfig sConfig = GlobalSettings.sSourceConfig;
            }
            options.getMaxSize();
        }
        AudioRecordManager.getInstance().getVivoRecord().getVolume();
        int mode = Settings.System.getInt(MibeRaApplication.instance.getApplicationContext().getContentResolver(),
                "power_save_type", 1);
        boolean inited = BatteryStateReceiver.a;
        NetworkUtils.getInstance().getSignalLevel();
        NetworkUtils.getInstance().getQuality();
        ConnectivityManager connectivityManager = (ConnectivityManager) MibeRaApplication.instance.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            NetworkUtils.getInstance().isDualWifi();
        }
        int qualitySwitch = android.provider.Settings.System.getInt(MibeRaApplication.instance.getApplicationContext()
                .getContentResolver(), "power_save_type", 1);
        // Appended even when no counts were gathered, in which case the record keeps the values it
        // was created with.
        statsList.add(videoStats);

        // Clearing after the snapshot starts the window for the next minute.
        mFrameRateList.clear();
        // Re-posts itself every 60 s until stop() removes it.
        e_2.a.h.postDelayed(mCollectDataRunnable, 60 * 1000);
    }

    /**
     * Builds the encoder format from the given rate parameters. start() passes the values from
     * GlobalSettings.getVideoConfig, and setSize must add width and height before configure.
     */
    private MediaFormat createFormat(int bitRate, int frameRate, int iFrameInterval) {
        x.b_2.D(TAG, "MIME_TYPE" + ScreenCaptureManager.MIME_TYPE + "bitrate: " + bitRate
                + ", frameRate: " + frameRate + ", iFrameInterval: " + iFrameInterval);
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, ScreenCaptureManager.MIME_TYPE);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        // Variable bit rate lets the encoder spend fewer bits on a static screen.
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Surface color format is needed because frames arrive through createInputSurface rather
        // than through queued buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        format.setFloat("max-fps-to-encoder", frameRate);
        // With no B-frames, frames leave the encoder in display order without reordering delay.
        format.setInteger("max-bframes", 0);
        // Re-sends the last frame when no new one arrives within 50,000 µs (50 ms), so a still
        // screen keeps producing output.
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 50000L);
        // For HEVC the profile and level are fixed. Otherwise both come from
        // ScreenCaptureManager's profile map, and both entries must be present because the casts
        // unbox them.
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(ScreenCaptureManager.MIME_TYPE)) {
            format.setInteger(MediaFormat.KEY_PROFILE, 1);
            format.setInteger(MediaFormat.KEY_LEVEL, 2);
            format.setInteger("vendor.qti-ext-enc-open-gop.value", 1);
        } else {
            int profile = (Integer) ScreenCaptureManager.getInstance().getProfiles().get(ScreenCaptureManager.profileKey);
            int level = (Integer) ScreenCaptureManager.getInstance().getProfiles().get(ScreenCaptureManager.levelKey);
            x.b_2.z0(TAG, " profileKey= " + profile + " levelKey= " + level);
            format.setInteger(MediaFormat.KEY_PROFILE,
                    profile);
            format.setInteger(MediaFormat.KEY_LEVEL,
                    level);
        }
        //#QP range config:
        format.setInteger("video-qp-i-min", 10);
        format.setInteger("video-qp-i-max", 40);
        format.setInteger("video-qp-p-min", 10);
        format.setInteger("video-qp-p-max", 40);
        format.setInteger("video-qp-b-min", 10);
        format.setInteger("video-qp-b-max", 40);
        // qualcomm vendor QP range keys
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-min", 10);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-max", 40);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-min", 10);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-max", 40);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-b-min", 10);
        format.setInteger("vendor.qti-ext-enc-qp-range.qp-b-max", 40);
        // qualcomm vendor low latency mode
        format.setInteger("vendor.qti-ext-enc-low-latency.enable", 1);

        return format;
    }

    /**
     * Shrinks one side of the target size so the capture rect keeps the content's aspect ratio.
     * For example, content 1080x2340 and size 720x1600 give wDivisible = 1,728,000 % 2340 = 1080
     * and hDivisible = 0. Only bottom then changes, to min(1600, 2340*720/1080) = 1560, which
     * yields 720x1560.
     */
    private Rect getRect(ScreenInfo screenInfo, Rect size) {

        // A nonzero remainder means the content width, scaled to the target height, is not a whole
        // number; that remainder gates the height adjustment below.
        int wDivisible = (size.height() * screenInfo.getContentRect().width())
                % screenInfo.getContentRect().height();
        int hDivisible = (size.width() * screenInfo.getContentRect().height())
                % screenInfo.getContentRect().width();
        x.b_2.z0(TAG, "---wDivisible--hDivisible--- " + wDivisible
                + " " + hDivisible);

        Rect adjRect = new Rect(0, 0, size.width(), size.height());

        if (hDivisible != 0) {
            // Math.min keeps the rect inside the encoder size, so it can only shrink.
            adjRect.right = Math.min(size.width(), screenInfo.getContentRect().width()
                    * size.height()
                    / screenInfo.getContentRect().height());
            x.b_2.z0(TAG, "---adjRect.bottom--- " + adjRect.right);
        }
        if (wDivisible != 0) {
            adjRect.bottom = Math.min(size.height(), screenInfo.getContentRect().height()
                    * size.width() / screenInfo.getContentRect().width());
            x.b_2.z0(TAG, "---adjRect.right--- " + adjRect.bottom);
        }
        return adjRect;
    }

    /**
     * Reads stop under the same lock that stop() and start() use.
     */
    public boolean isRunning() {
        synchronized (this) {
            return !stop;
        }
    }

    /**
     * Asks the running encoder for a sync frame.
     */
    public synchronized void requestKeyFrame() {
        // Skipped before start, after stop, and while the codec is being rebuilt (mMediaCodec
        // null).
        if (mMediaCodec == null || !isRunning()) {
            return;
        }

        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        try {
            // A codec already stopped by a rotation or pixel callback throws IllegalStateException
            // here; it is caught rather than passed to the caller.
            mMediaCodec.setParameters(params);
        } catch (IllegalStateException e) {
            x.b_2.K(TAG, "requestKeyFrame error", e);
        }
    }

    public boolean isSwitchQuality() {
        return waitQualitySwitch.get();
    }

    /**
     * Blocks the calling thread for the whole session. Each loop pass builds, starts and drains
     * one codec. A pass ends either for a rebuild (rotation, pixel or configuration change) or for
     * good on stop() or end of stream. init(), setDevice() and setOption() must have run first.
     */
    @Override
    public void start(final OnFrameListener listener) throws IOException {
        synchronized (this) {
            this.frameListener = listener;
            mDevice.setRotationListener(this);
            MirrorService.getInstance().setPiexlChangeListener(this);
            mDevice.setRotationVirtualDisplayListener(this);
            stop = false;
        }
        System.currentTimeMillis();

        // Frame-rate reporting starts immediately and statistics collection after one minute; both
        // keep re-posting until stop().
        f_2.d().c().post(mFrameRateRunnable);
        f_2.d().c().postDelayed(mCollectDataRunnable, 60 * 1000);

        try {
            boolean alive = true;
            do {
                // Screen info is refreshed only after a pixel change, before the new codec is
                // sized.
                if (getPiexlChanged()) {
                    // get device real-time screen info.
                    mDevice.updateScreenInfo(mOption);
                    setPiexlChanged(false);
                }
                this.mMediaCodec = MediaCodec.createEncoderByType(ScreenCaptureManager.MIME_TYPE);
                mediaCodecState = 1;
                Surface surface = null;
                try {
                // Bit rate, frame rate and key-frame interval are looked up by codec name and
                // quality level.
                GlobalSettings.ConfigParams configParams = GlobalSettings.getVideoConfig(mMediaCodec.getName(),
                        mOption.getLevel());

                ScreenInfo screenInfo = mDevice.getScreenInfo();
                Rect videoSize = screenInfo.getVideoSize().toRect();
                MediaFormat format = createFormat(configParams.bit_rate, configParams.fps,
                        configParams.i_frame);
                setSize(format, videoSize.width(), videoSize.height());
                x.b_2.E(TAG, "setSize width-height：", videoSize.width(), "-", videoSize.height());
                configure(mMediaCodec, format);
                mediaCodecState = 2;

                surface = mMediaCodec.createInputSurface();
                mediaCodecState = 3;

                // The virtual display gets the aspect-corrected rect, while the codec keeps the
                // full video size.
                Rect adjRect = getRect(screenInfo, videoSize);
                x.b_2.D(TAG, "surface: " + surface + ", size: " + surface.getDefaultSize());
                // Points the mirrored display at the new input surface before mMediaCodec.start()
                // is called.
                x.b_2.z0(TAG, "virtualDisplay " + ScreenCaptureManager.getInstance()
                        .getOrCreateVirtualDisplay(adjRect, surface));
                mMediaCodec.start();
                mediaCodecState = 4;
                } catch (RuntimeException e) {
                    mMediaCodec.release();
                    mMediaCodec = null;
                    mediaCodecState = 0;
                    if (surface != null) {
                        surface.release();
                    }
                    throw e;
                }

                try {
                    // encode() returns false only at end of stream. A break for a rotation, pixel
                    // or config change returns true, so the loop builds a new codec.
                    alive = encode(mMediaCodec);
                } finally {
                    x.b_2.D(TAG, "finally mMediaCodec release");
                    // If stop throws here, the error is logged and the codec and surface are
                    // still released.
                    try {
                        // The codec may already have been stopped by onRotationChanged or
                        // onPiexlChanged; in that case this throws and the exception is caught.
                        mMediaCodec.stop();
                        mediaCodecState = 5;
                    } catch (Exception e) {
                        x.b_2.K(TAG, "error when stop mediacodec", e);
                    }
                    try {
                        mMediaCodec.release();
                        mMediaCodec = null;
                        mediaCodecState = 0;
                        // The surface is released on each pass because the next pass creates a new
                        // one for the virtual display.
                        surface.release();
                    } catch (Exception e) {
                        x.b_2.K(TAG, "error when stop mediacodec", e);
                    }
                }
                // stop is rechecked under the lock, so a stop() during draining ends the loop.
                synchronized (this) {
                    alive = alive && !stop;
                }

            } while (alive);
        } finally {
            synchronized (this) {
                // Detaches the rotation callbacks so they no longer reach a finished encoder.
                mDevice.setRotationListener(null);
                mDevice.setRotationVirtualDisplayListener(null);
            }

        }
    }

    @Override
    public void putData(byte[] data, int length) {
        // input comes from the codec's input surface
    }

    private boolean getPiexlChanged() {
        return pixelChanged.get();
    }

    private void setPiexlChanged(boolean change) {
        pixelChanged.set(change);
    }

    /**
     * Ignored while a background screen is displayed. Otherwise the flag is set before the codec
     * is stopped, so the drain loop sees it once dequeueing fails. Only a started codec (state 4)
     * is stopped.
     */
    @Override
    public void onPiexlChanged(boolean change) {
        x.b_2.E(TAG, "onPiexlChanged change", change);
        if (!ScreenCaptureManager.getInstance().isDisplayBackgroundScreen()) {
            x.b_2.E(TAG, "onPiexlChanged change22222", change);
            setPiexlChanged(true);
            if (mMediaCodec != null && mediaCodecState == 4) {
                try {
                    mMediaCodec.stop();
                    mediaCodecState = 5;
                } catch (Exception e) {
                    x.b_2.K(TAG, "onPiexlChanged error when stop mediacodec", e);
                }
            } else {
                x.b_2.E(TAG, "onPiexlChanged mMediaCodec is null and mediaCodecState = ", mediaCodecState);
            }
        }
    }


    /**
     * Drains the codec until stop, end of stream or a pending change. Each pass checks the flags
     * before waiting up to one second for output, and the return value !eof tells start() whether
     * to rebuild.
     */
    private boolean encode(MediaCodec codec) {
        boolean eof = false;
        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();


        while (!stop && !eof) {
            // eof comes from the flags of the buffer read in the previous pass, so an
            // end-of-stream buffer ends the loop after one more pass.
            eof = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            // Checks run in a fixed order. The consume methods clear their flags, but pixelChanged
            // is only read here; start() clears it after refreshing screen info.
            if (consumeRotationChange()) {
                x.b_2.D(TAG, "encode consumeRotationChange");
                break;
            }
            if (getPiexlChanged()) {
                x.b_2.D(TAG, "encode getPiexlChange");
                break;
            }
            if (consumeConfigChange()) {
                x.b_2.D(TAG, "encode config changed, will restart.");
                break;
            } else if (consumeConfigBackgroundScreenChange()) {
                x.b_2.D(TAG, "encode config changed BackgroundScreen, will restart.");
                break;
            }
            // Exceptions, such as IllegalStateException after a callback stopped the codec, are
            // caught, and the loop rechecks its flags.
            try {
                startEncode(codec, mBufferInfo);
            } catch (Exception e) {
                x.b_2.C(e, TAG, "startEncode Exception");
            }
        }
        x.b_2.B0(TAG, "encode eof = ", eof, ", stop = ", stop);
        return !eof;
    }

    /**
     * Set by startEncode for each output buffer; it stays -1 until the first one.
     */
    private long lastTime = -1;

    /**
     * Runs one drain step. index >= 0 is a filled buffer, and INFO_OUTPUT_FORMAT_CHANGED brings
     * new config data. Other negative values, such as a timeout, take no action here.
     */
    private void startEncode(MediaCodec codec, MediaCodec.BufferInfo mBufferInfo) {
        ByteBuffer outBuffer;

        int index = codec.dequeueOutputBuffer(mBufferInfo, DEFAULT_TIMEOUT_US);
        if (index >= 0) {
            outBuffer = codec.getOutputBuffer(index);
            // Time elapsed since the buffer's presentation timestamp, in microseconds. For
            // example, now 5,000,000 µs and presentationTimeUs 4,980,000 give 20,000 µs, so 20 is
            // passed as pts.
            lastTime = System.nanoTime() / 1000 - mBufferInfo.presentationTimeUs;
            encodeToVideoTrack(outBuffer, mBufferInfo);
            // Released after the bytes are copied out; false because there is no output surface to
            // render to.
            codec.releaseOutputBuffer(index, false);
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

            x.b_2.z0(TAG, "startEncode: INFO_OUTPUT_FORMAT_CHANGED");
            resetOutputFormat(codec);
            // The next handled frame counts as first again, so it is not prefixed and it arms the
            // second-frame message.
            firstFrame = true;

        } else {
            x.b_2.D1(TAG, "startEncode index:", index);
        }
    }

    private void resetOutputFormat(MediaCodec codec) {
        setSpecialData(codec.getOutputFormat());
    }

    /**
     * Copies one encoded buffer into a new array, optionally prefixed with config data. The frame
     * is then delivered, dropped during a display switch, or used to end the drop phase.
     */
    private void encodeToVideoTrack(ByteBuffer mByteBuffer, MediaCodec.BufferInfo mBufferInfo) {

        if (mBufferInfo.size == 0 || specialData == null) {
            x.b_2.C1(TAG, "mBufferInfo.size=" + mBufferInfo.size + " or specialData == null");
            return;
        }

        // Position and limit frame exactly the bytes the codec reported for this buffer.
        mByteBuffer.position(mBufferInfo.offset + 0);
        mByteBuffer.limit(mBufferInfo.offset + mBufferInfo.size);

        byte[] bs;
        if (GlobalSettings.sAddVideoHead) {
            // prepend the codec config data to key frames after the first one
            if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME && !firstFrame) {
                bs = new byte[mBufferInfo.size + specialData.length];
                System.arraycopy(specialData, 0, bs, 0, specialData.length);
                mByteBuffer.get(bs, specialData.length, mBufferInfo.size);
            } else {
                bs = new byte[mBufferInfo.size];
                mByteBuffer.get(bs, 0, bs.length);
            }
        } else {
            bs = new byte[mBufferInfo.size];
            mByteBuffer.get(bs, 0, bs.length);
        }

        // first is captured before firstFrame is cleared below, so one frame runs the first-frame
        // branch and the next frame runs the second-frame branch.
        boolean first = firstFrame;
        if (secondFrame) {
            secondFrame = false;
            x.b_2.z0(TAG, "second video frame...");

            // The exit-loading message is sent only when no drop phase is pending; otherwise the
            // sink stays in loading while frames are discarded.
            int dropFrameCount = getDropFrameCount();
            if (dropFrameCount <= 0) {
                ChannelHandler.getInstance().sendTextMessageToSink("PHONE_TO_PAD_EXIT_LOADING:");
            }
        }
        if (first) {
            x.b_2.z0(TAG, "first video frame...");
            if (null != ScreenCaptureManager.getInstance()
                    && null != ScreenCaptureManager.getInstance().getDisplayInfo()) {
                ScreenCaptureManager.getInstance().getDisplayInfo().setFirstRotationVirtualDisplay(false);
            }
            secondFrame = true;
        }
        firstFrame = false;
        try {
            // Synchronized with stop(), so a listener cleared by stop() is not called afterwards.
            synchronized (this) {
                final OnFrameListener listener = frameListener;
                if (listener == null || bs.length <= 0) {
                    x.b_2.z0(TAG, "frameListener = null?" + (frameListener == null)
                            + ", length = " + bs.length);
                } else if (dropVideoNormalAll) {
                    // Each dropped frame decrements the count and passes the remaining count to
                    // the tracker. For example, a count of 3 drops three frames. The fourth frame
                    // is also not delivered; it ends the drop phase and requests a codec restart.
                    if (getDropFrameCount() > 0) {
                        setDropFrameCount(getDropFrameCount() - 1);
                        CastSource.getInstance().getTrackerCallBack().onDropFrame(dropFrameCount.get());
                        x.b_2.E(TAG, "dropFrameCount: ", dropFrameCount, "      length:", bs.length);
                    } else {
                        x.b_2.E(TAG, "frameListener.onFrame(ByteBuffer.wrap(bytes)): ", bs.length);
                        dropVideoNormalAll = false;
                        setDropFrameCount(0);
                        setConfigChangedBackgroundScreen();
                    }
                } else {
                    // Counted only when a frame is delivered, so the FRAMES figure excludes
                    // dropped frames.
                    mSendFrames.addAndGet(1);
                    // lastTime is in microseconds, so pts is in milliseconds.
                    final long pts = lastTime / 1000;
                    listener.onFrame(bs, pts);
                }
            }
            // Runs after any frame that got this far, delivered or not. The first such frame after
            // setConfigChanged clears the flag and reports that the quality switch finished.
            if (consumeQualitySwitch()) {
                ScreenCaptureManager.getInstance().onQualitySwitchFinished();
            }
        } catch (Exception e) {
            x.b_2.K(TAG, "onFrame error", e);
        }
    }

    /**
     * Only signals the drain loop; start() stops and releases the codec once encode() sees the
     * flag. It also resets the drop state and removes both periodic runnables from the handler
     * they re-post themselves on.
     */
    @Override
    public synchronized void stop() {
        stop = true;
        specialData = null;
        frameListener = null;
        x.b_2.z0(TAG, "stop video encoder");
        setDropFrameCount(0);
        dropVideoNormalAll = false;
        f_2 stats = e_2.a;
        stats.h.removeCallbacks(mFrameRateRunnable);
        stats.h.removeCallbacks(mCollectDataRunnable);
    }

    /**
     * For HEVC, csd-0 alone holds the parameter sets. For H.264, the SPS in csd-0 and the PPS in
     * csd-1 are joined in that order; for example, 20 and 8 bytes give a 28-byte array.
     */
    private void setSpecialData(MediaFormat outputFormat) {
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(ScreenCaptureManager.MIME_TYPE)) {
            this.specialData = outputFormat.getByteBuffer("csd-0").array();
        } else {
            ByteBuffer spsb = outputFormat.getByteBuffer("csd-0");
            byte[] sps = spsb.array();
            byte[] pps = outputFormat.getByteBuffer("csd-1").array();
            specialData = new byte[sps.length + pps.length];
            System.arraycopy(sps, 0, specialData, 0, sps.length);
            System.arraycopy(pps, 0, specialData, sps.length, pps.length);
        }
    }

    private static void destroyDisplay(VirtualDisplay virtualDisplay) {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    /**
     * Requests a rebuild with the current settings and marks a quality switch as pending until the
     * next frame is handled.
     */
    public void setConfigChanged() {
        configChanged.set(true);
        waitQualitySwitch.set(true);
    }

    /**
     * Called when a drop phase ends, either from encodeToVideoTrack or from loadingRunnable.
     */
    public void setConfigChangedBackgroundScreen() {
        x.b_2.D(TAG, "setConfigChangedBackgroundScreen");
        configChangedBackgroundScreen.set(true);
    }

    private boolean consumeConfigBackgroundScreenChange() {
        return configChangedBackgroundScreen.getAndSet(false);
    }

    private boolean consumeConfigChange() {
        return configChanged.getAndSet(false);
    }

    private boolean consumeQualitySwitch() {
        return waitQualitySwitch.getAndSet(false);
    }

    private boolean consumeRotationChange() {
        return rotationChanged.getAndSet(false);
    }

    /**
     * Sets the flag first, then stops a started codec, so the next dequeue fails and the drain
     * loop breaks on the flag for a rebuild.
     */
    @Override
    public void onRotationChanged(int rotation) {
        rotationChanged.set(true);
        x.b_2.E(TAG, "onRotationChanged rotation:", rotation);
        if (mMediaCodec != null && mediaCodecState == 4) {
            try {
                mMediaCodec.stop();
                mediaCodecState = 5;
            } catch (Exception e) {
                x.b_2.K(TAG, "onRotationChanged error when stop mediacodec", e);
            }
        } else {
            x.b_2.E(TAG, "onRotationChanged mMediaCodec is null and mediaCodecState = ", mediaCodecState);
        }
    }

    /**
     * When the display id is not constant, starts a drop phase sized by CPU type and display type.
     * For example, CPU type 2 with a displayType other than 3 drops 20 frames. Unknown CPU types
     * clear the drop phase.
     */
    @Override
    public void onStopEncode(int displayType, boolean is_constant_bg_disp_id,
                             boolean firstRotationVirtualDisplay) {
        x.b_2.E(TAG, "onStopEncode rotation:", displayType, "       flag:",
                is_constant_bg_disp_id, "firstRotationVirtualDisplay:", firstRotationVirtualDisplay);
        if (!is_constant_bg_disp_id) {
            dropVideoNormalAll = true;
            x.b_2.E(TAG, "GlobalSettings.getCpuName():", GlobalSettings.getCpuName());
            int cpuName = GlobalSettings.getDeviceCpuType(GlobalSettings.getCpuName());
            switch (cpuName) {
                case 1:
                    if (displayType == 3) {
                        setDropFrameCount(2);
                    } else {
                        setDropFrameCount(3);
                    }
                    break;
                case 2:
                    if (displayType == 3) {
                        setDropFrameCount(5);
                    } else {
                        setDropFrameCount(20);
                    }
                    break;
                case 3:
                    if (displayType == 3) {
                        setDropFrameCount(3);
                    } else {
                        setDropFrameCount(10);
                    }
                    break;
                default:
                    setDropFrameCount(0);
                    dropVideoNormalAll = false;
            }
            x.b_2.E(TAG, "onStopEncode dropFrameCount = ", dropFrameCount);
            // Applied after the switch, so it replaces the per-CPU count even when the default
            // branch cleared dropVideoNormalAll. With that flag false, no frames are dropped and
            // loadingRunnable does nothing.
            if (firstRotationVirtualDisplay) {
                setDropFrameCount(2);
            }
            // A pending drop phase also gets a timer that ends it after 1.5 s, even if fewer
            // frames arrive.
            if (getDropFrameCount() > 0) {
                runnableSetConfigChangedBackgroundScreen();
            }
        }
        // A constant display id requests a rebuild through the rotation flag; otherwise any
        // pending rotation request is cleared.
        rotationChanged.set(is_constant_bg_disp_id);
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    public void setOption(Options option) {
        mOption = option;
    }

    public int getDropFrameCount() {
        return dropFrameCount.get();
    }

    public void setDropFrameCount(int count) {
        dropFrameCount.set(count);

    }

    private Runnable loadingRunnable;

    /**
     * Replaces any earlier pending timer, so only the latest display switch is timed. After 1500
     * ms, if dropping is still on, the timer clears the count and requests the restart that
     * encodeToVideoTrack would otherwise trigger.
     */
    private void runnableSetConfigChangedBackgroundScreen() {
        if (null != loadingRunnable) {
            ThreadPoolUtils.removeOnMainThread(loadingRunnable);
            loadingRunnable = null;
        }
        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                x.b_2.D(TAG, "TimerTask  dropFrameCount=" + dropFrameCount
                        + "    dropVideoNormalAll=" + dropVideoNormalAll);
                if (dropVideoNormalAll) {
                    setDropFrameCount(0);
                    dropVideoNormalAll = false;
                    setConfigChangedBackgroundScreen();
                }
            }
        };
        ThreadPoolUtils.postOnMainThread(loadingRunnable, 1500);
    }

    /**
     * Read under the lock shared with stop(), which sets it to null.
     */
    public synchronized byte[] getSpecialData() {
        return specialData;
    }

}
