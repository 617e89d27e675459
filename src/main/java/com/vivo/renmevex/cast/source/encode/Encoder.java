/*
 * Encodes the mirrored screen with a MediaCodec surface encoder and hands each encoded frame to a
 * FrameListener. init reads stream settings and builds the periodic stats tasks, setDevice and
 * setOption supply the screen source, and start then blocks its caller in a loop: each pass
 * creates a codec, renders a virtual display into its input surface and drains output until stop
 * is set or a change flag appears. Rotation, pixel, config and background callbacks arrive on
 * other threads and only set atomic flags, which end the pass so the codec is rebuilt.
 * onStopEncode makes drainOutputBuffer discard some frames after such changes.
 */
package com.vivo.renmevex.cast.source.encode;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.PixelChangeListener;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.EncodeParams;
import com.vivo.renmevex.cast.common.bean.Device;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.bean.ScreenInfo;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.v4l2.V4L2HybridController;
import R.MultiActionRunnable;
import app.cast.SessionHolder;
import appstate.SettingsHolder;
import app.tracking.CastTracker;
import app.tracking.TrackerHolder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Encoder implements Device.RotationListener, PixelChangeListener {
  private static final String TAG = "H264Encoder";
  private static final int DEFAULT_TIMEOUT_US = 100000;
  public static final int DEFAULT_BITRATE = 4000000;
  public static final int DEFAULT_FRAME_RATE = 60;
  public static final int DEFAULT_MAX_SIZE = 1080;
  /**
   * Pause after releasing the virtual display and before stopping the codec, used in both teardown
   * paths of start.
   */
  private static final long VDS_TEARDOWN_DELAY_MS = 150L;

  /**
   * Set from callbacks on other threads and polled by the encode loop. pixelChanged is cleared
   * only after the screen info has been refreshed.
   */
  private final AtomicBoolean pixelChanged = new AtomicBoolean();
  /**
   * Set by onRotationChanged when the video size differs, or by onStopEncode from its
   * backgroundDisplay argument; the encode loop clears it as it ends a pass.
   */
  private final AtomicBoolean rotationChanged = new AtomicBoolean();
  /**
   * setConfigChanged sets this together with waitQualitySwitch; the encode loop clears this one
   * when it ends a pass, while drainOutputBuffer clears waitQualitySwitch on the next delivered
   * buffer.
   */
  private final AtomicBoolean configChanged = new AtomicBoolean();
  private final AtomicBoolean waitQualitySwitch = new AtomicBoolean();

  /**
   * Created on the main looper the first time onStopEncode needs it; static, so every Encoder
   * shares it.
   */
  public static Handler mainHandler;
  /**
   * Frames still to discard while dropVideoNormalAll is true; drainOutputBuffer counts it down and
   * stop resets it to 0.
   */
  public final AtomicInteger dropFrameCount = new AtomicInteger();
  /**
   * Frames given to the listener since the last one-second report; reportFrameRate reads and
   * zeroes it.
   */
  private final AtomicInteger mSendFrames = new AtomicInteger();

  /**
   * While true, drainOutputBuffer discards frames instead of sending them; set by onStopEncode,
   * cleared when the drop count runs out or by stop.
   */
  public boolean dropVideoNormalAll = false;
  /**
   * Set when a drop run ends, which makes the encode loop rebuild the codec.
   */
  private final AtomicBoolean configChangedBackgroundScreen = new AtomicBoolean();

  private int bitRate;
  private int frameRate;
  private int iFrameInterval;

  /**
   * Size the current codec was configured with, written by the encode thread each pass and read by
   * onRotationChanged; 0 before the first pass.
   */
  private volatile int mEncoderWidth = 0;
  private volatile int mEncoderHeight = 0;

  private Options mOption;
  private Device mDevice;
  private MediaCodec mMediaCodec;

  private FrameListener frameListener;
  /**
   * True until start sets it false; stop sets it again, and the encode loop checks it before each
   * drain.
   */
  private boolean stop = true;

  /**
   * Codec config data from the last output-format change; while null, encoded buffers are released
   * unsent.
   */
  private byte[] specialData = null;
  /**
   * firstFrame is set again on every format change; the frame after the first one triggers the
   * exit-loading message.
   */
  private boolean firstFrame = true;
  private boolean secondFrame = false;
  protected volatile boolean mAoaTransport = false;

  /**
   * Codec stage as start moves through it: 1 created, 2 configured, 3 input surface made, 4
   * started, 5 stopped, 0 released.
   */
  private int mediaCodecState = 0;

  private Runnable mFrameRateRunnable;
  private Runnable mCollectDataRunnable;
  /**
   * Per-second sent-frame counts, appended by reportFrameRate and emptied every 60 s by
   * collectFrameRates.
   */
  private final ArrayList<Integer> mFrameRateList = new ArrayList<>();

  /**
   * Delay in microseconds of the most recent output buffer, -1 before any.
   */
  private long lastTime = -1L;

  /**
   * The pending delayed MultiActionRunnable from onStopEncode, kept so a later call can cancel it.
   */
  private Runnable loadingRunnable;

  /**
   * Handles one dequeue: a data buffer is copied out, possibly prefixed with specialData, then
   * sent or dropped; a format change refreshes specialData; any other index, such as a timeout, is
   * only logged. The encode loop in start calls this repeatedly with the same BufferInfo and reads
   * its flags afterwards.
   */
  public final void drainOutputBuffer(MediaCodec codec, MediaCodec.BufferInfo bufferInfo) {
    // Waits at most 100 ms (100000 µs) for output, so when nothing arrives the loop gets back to
    // its stop and flag checks within about that time.
    int bufferIndex = codec.dequeueOutputBuffer(bufferInfo, 100000L);
    if (bufferIndex >= 0) {
      ByteBuffer outputBuffer = codec.getOutputBuffer(bufferIndex);
      // Delay of this buffer, from its presentation time to now, in microseconds.
      lastTime = System.nanoTime() / 1000L - bufferInfo.presentationTimeUs;
      byte[] outData;
      // Empty buffers, and any buffer before the first format change, are skipped with a warning
      // but still released below.
      if (bufferInfo.size != 0 && specialData != null) {
        ((Buffer) outputBuffer).position(bufferInfo.offset);
        ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
        SettingsHolder settingsHolder = CastConfig.settingsHolder;
        if (!mAoaTransport) {
          // Key frames after the first one carry the codec config data in front
          if (bufferInfo.flags == 1 && !firstFrame) {
            outData = new byte[bufferInfo.size + specialData.length];
            System.arraycopy(specialData, 0, outData, 0, specialData.length);
            outputBuffer.get(outData, specialData.length, bufferInfo.size);
          } else {
            outData = new byte[bufferInfo.size];
            outputBuffer.get(outData, 0, bufferInfo.size);
          }
        } else {
          // Over AOA no frame is prefixed with config data.
          outData = new byte[bufferInfo.size];
          outputBuffer.get(outData, 0, bufferInfo.size);
        }
        // firstFrame sets secondFrame, so the loading-exit text goes out with the second frame,
        // and only if no drops are pending.
        if (secondFrame) {
          secondFrame = false;
          if (getDropFrameCount() <= 0) {
            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PAD_EXIT_LOADING:");
          }
        }
        // The first frame after a format change also clears the display's first-rotation flag.
        if (firstFrame) {
          ScreenCaptureManager config = EncodeConfig.config;
          if (config != null) {
            DisplayInfo displayInfo = config.displayInfo;
            if (displayInfo != null) {
              displayInfo.setFirstRotationVirtualDisplay(false);
            }
          }
          secondFrame = true;
        }
        firstFrame = false;
        try {
          synchronized (this) {
            // Checked under the lock because the synchronized stop clears frameListener from
            // another thread; empty outputs are never sent.
            if (frameListener != null && outData.length > 0) {
              if (!dropVideoNormalAll) {
                mSendFrames.addAndGet(1);
                // The second argument is the delay converted to milliseconds, e.g. 25000 µs
                // becomes 25.
                frameListener.onFrame(outData, lastTime / 1000L);
              } else {
                // Example with dropFrameCount 3: three frames are discarded (3→2→1→0); the fourth
                // is discarded too while it turns dropping off and sets
                // configChangedBackgroundScreen, so the loop rebuilds the codec.
                if (getDropFrameCount() <= 0) {
                  dropVideoNormalAll = false;
                  setDropFrameCount(0);
                  setConfigChangedBackgroundScreen();
                } else {
                  setDropFrameCount(getDropFrameCount() - 1);
                  int dropCount = dropFrameCount.get();
                  CastLog.d(TAG, "drop frame, left: " + dropCount);
                }
              }
            }
          }
          // A delivered buffer after setConfigChanged clears the quality-switch wait, so
          // isSwitchQuality turns false.
          if (waitQualitySwitch.getAndSet(false)) {
            ScreenCaptureManager config = EncodeConfig.config;
            config.getClass();
          }
        } catch (Exception e) {
          CastLog.e(TAG, "onFrame error", e);
        }
      } else {
        CastLog.w(TAG, "mBufferInfo.size=" + bufferInfo.size + " or specialData == null");
      }
      // Released in every data-buffer path, sent or not, so the codec gets the buffer back.
      codec.releaseOutputBuffer(bufferIndex, false);
    } else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      // The next frame is marked as first, so it goes out without the config prefix.
      MediaFormat mediaFormat = codec.getOutputFormat();
      // HEVC keeps its parameter sets in csd-0; H.264 splits SPS (csd-0) and PPS (csd-1), joined
      // here in that order.
      if ("video/hevc".equals(ScreenCaptureManager.mimeType)) {
        specialData = mediaFormat.getByteBuffer("csd-0").array();
      } else {
        byte[] sps = mediaFormat.getByteBuffer("csd-0").array();
        byte[] pps = mediaFormat.getByteBuffer("csd-1").array();
        specialData = new byte[sps.length + pps.length];
        System.arraycopy(sps, 0, specialData, 0, sps.length);
        System.arraycopy(pps, 0, specialData, sps.length, pps.length);
      }
      firstFrame = true;
    } else {
      CastLog.w(TAG, "startEncode index:" + bufferIndex);
    }
  }

  public int getDropFrameCount() {
    return dropFrameCount.get();
  }

  /**
   * Runs on the tracker handler and reposts itself every second. It reads and resets the count in
   * one step, sends it over AOA when that is active, otherwise as a "FRAMES:" message, then
   * records it.
   */
  public static void reportFrameRate(Encoder encoder) {
    int sendFrames = encoder.mSendFrames.getAndSet(0);
    if (AoaCommandSender.isAoaActive()) {
      AoaCommandSender.getInstance().sendFrames(sendFrames);
    } else {
      PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("FRAMES:" + sendFrames);
    }
    encoder.mFrameRateList.add(sendFrames);
    TrackerHolder.INSTANCE.handler.postDelayed(encoder.mFrameRateRunnable, 1000L);
  }

  /**
   * Hands a copy of the per-second counts to the tracker, empties the list and runs again after 60
   * s; the copy keeps later appends out of the submitted sample.
   */
  public static void collectFrameRates(Encoder encoder) {
    encoder.getClass();
    CastTracker tracker = TrackerHolder.INSTANCE;
    tracker.addStatsSample(new ArrayList<>(encoder.mFrameRateList));
    encoder.mFrameRateList.clear();
    tracker.handler.postDelayed(encoder.mCollectDataRunnable, 60000L);
  }

  public synchronized byte[] getSpecialData() {
    return specialData;
  }

  /**
   * Reads Integer values for "CURRENT_BIT_RATE", "frame_rate" and "i_frame_interval", falling back
   * to 4000000, 60 and 1000 when a key is missing; a value of another type throws
   * ClassCastException. Must run before start, which posts the two EncoderTasks built here.
   */
  public void init(Map streamingParams) {
    Integer bitRateVal = (Integer) streamingParams.get("CURRENT_BIT_RATE");
    if (bitRateVal != null) {
      bitRate = bitRateVal;
    } else {
      bitRate = DEFAULT_BITRATE;
    }
    Integer frameRateVal = (Integer) streamingParams.get("frame_rate");
    if (frameRateVal != null) {
      frameRate = frameRateVal;
    } else {
      frameRate = DEFAULT_FRAME_RATE;
    }
    Integer iIntervalVal = (Integer) streamingParams.get("i_frame_interval");
    if (iIntervalVal != null) {
      iFrameInterval = iIntervalVal;
    } else {
      iFrameInterval = 1000;
    }
    mFrameRateRunnable = new EncoderTask(this, 0);
    mCollectDataRunnable = new EncoderTask(this, 1);
  }

  public boolean isRunning() {
    synchronized (this) {
      return !stop;
    }
  }

  public boolean isSwitchQuality() {
    return waitQualitySwitch.get();
  }

  /**
   * Ignored when the device type is 0 and the display is in background-screen mode; otherwise the
   * encode loop ends its pass and the next pass refreshes screen info before sizing the codec.
   */
  @Override
  public void onPiexlChanged(boolean sizeChanged) {
    ScreenCaptureManager config = EncodeConfig.config;
    config.getClass();
    boolean isBackgroundDisplay = false;
    if (SessionHolder.instance.deviceType == 0 && config.displayInfo != null) {
      isBackgroundDisplay = config.displayInfo.isDisplayBackgroundScreen();
    }
    if (!isBackgroundDisplay) {
      pixelChanged.set(true);
    }
  }

  /**
   * Skips the rebuild when the device's video size still matches the codec, e.g. 1080x2400 before
   * and after; if the size cannot be read, the flag is set anyway.
   */
  @Override
  public void onRotationChanged(int rotation) {
    if (mDevice != null && mEncoderWidth > 0 && mEncoderHeight > 0) {
      try {
        Rect videoRect = mDevice.getScreenInfo().getVideoSize().toRect();
        if (videoRect.width() == mEncoderWidth && videoRect.height() == mEncoderHeight) {
          return;
        }
      } catch (Throwable t) {
        CastLog.e(TAG, "isRotationSizeUnchanged error", t);
      }
    }
    rotationChanged.set(true);
  }

  /**
   * Sets the drop count by chipset name, checked in order Qualcomm, then MT. Qualcomm drops 2 or 3
   * frames, MT 3 or 10, anything else 5 or 20; the smaller value applies when sizeChanged is 3.
   * urgent overrides the count to 2. While drops are pending, a single MultiActionRunnable is scheduled
   * on the main thread after 1.5 s, replacing any earlier one.
   */
  @Override
  public void onStopEncode(int sizeChanged, boolean backgroundDisplay, boolean urgent) {
    // A background display skips the drop setup and only sets rotationChanged.
    if (!backgroundDisplay) {
      dropVideoNormalAll = true;
      CastConfig.getHardwareName();
      String hardwareName = CastConfig.getHardwareName();
      // Number of frames to drop depends on the chipset vendor
      int variantId = 2;
      if (!TextUtils.isEmpty(hardwareName)) {
        if (hardwareName.contains("Qualcomm")) {
          variantId = 1;
        } else if (hardwareName.contains("MT")) {
          variantId = 3;
        } else {
          hardwareName.contains("Samsung");
        }
      }
      switch (variantId) {
        case 1:
          if (sizeChanged == 3) {
            setDropFrameCount(2);
          } else {
            setDropFrameCount(3);
          }
          break;
        case 2:
          if (sizeChanged == 3) {
            setDropFrameCount(5);
          } else {
            setDropFrameCount(20);
          }
          break;
        case 3:
          if (sizeChanged == 3) {
            setDropFrameCount(3);
          } else {
            setDropFrameCount(10);
          }
          break;
        default:
          setDropFrameCount(0);
          dropVideoNormalAll = false;
          break;
      }
      if (urgent) {
        setDropFrameCount(2);
      }
      if (getDropFrameCount() > 0) {
        if (loadingRunnable != null) {
          if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
          }
          mainHandler.removeCallbacks(loadingRunnable);
          loadingRunnable = null;
        }
        Runnable action = new MultiActionRunnable(this, 2);
        loadingRunnable = action;
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(action, 1500L);
      }
    }
    // True for a background display, so the loop rebuilds; otherwise a pending rotation request is
    // cleared and the current codec keeps running.
    rotationChanged.set(backgroundDisplay);
  }

  public void putData(byte[] data, int offset) {
  }

  /**
   * Asks the running codec for a sync frame through its request-sync parameter; errors from a
   * codec outside the executing state are logged.
   */
  public synchronized void requestKeyFrame() {
    MediaCodec codec = mMediaCodec;
    if (codec != null && isRunning()) {
      Bundle params = new Bundle();
      params.putInt("request-sync", 0);
      try {
        codec.setParameters(params);
      } catch (IllegalStateException e) {
        CastLog.e(TAG, "requestKeyFrame error", e);
      }
    }
  }

  public void setConfigChanged() {
    configChanged.set(true);
    waitQualitySwitch.set(true);
  }

  public void setConfigChangedBackgroundScreen() {
    configChangedBackgroundScreen.set(true);
  }

  public void setDevice(Device device) {
    mDevice = device;
  }

  public void setDropFrameCount(int count) {
    dropFrameCount.set(count);
  }

  public void setOption(Options options) {
    mOption = options;
  }

  /**
   * Blocks the calling thread until stop is called or the codec fails; returns at once if no
   * device or screen info is set.
   */
  public void start(FrameListener listener) throws IOException {
    synchronized (this) {
      // A stop during capture start may already have released the device: nothing to encode.
      if (mDevice == null || mDevice.getScreenInfo() == null) {
        CastLog.e(TAG, "mDevice == null || mDevice.getScreenInfo() == null");
        return;
      }
      frameListener = listener;
      mDevice.setRotationListener(this);
      MirrorService.getInstance().setV4l2Controller((V4L2HybridController) this);
      mDevice.setRotationVirtualDisplayListener(this);
      rotationChanged.set(false);
      configChanged.set(false);
      configChangedBackgroundScreen.set(false);
      stop = false;
    }
    long startTimeMs = System.currentTimeMillis();
    // Frame-count reporting starts now and repeats every second; collection first runs after 60 s.
    CastTracker.getInstance().getHandler().post(mFrameRateRunnable);
    CastTracker.getInstance().getHandler().postDelayed(mCollectDataRunnable, 60000L);
    try {
      boolean shouldRestart;
      do {
        // Pixel changes are applied here, before the codec for this pass is sized.
        if (pixelChanged.get()) {
          mDevice.updateScreenInfo(mOption);
          pixelChanged.set(false);
        }
        mMediaCodec = MediaCodec.createEncoderByType(ScreenCaptureManager.mimeType);
        mediaCodecState = 1;
        String codecName = mMediaCodec.getName();
        // Bit rate and frame rate for this pass come from the encode ladder, chosen by the
        // option's level and the codec's name.
        EncodeParams videoConfig = CastConfig.getEncodeLadder(mOption.getLevel(), codecName);
        int encodeBitRate = videoConfig.bitRate;
        int encodeFrameRate = videoConfig.frameRate;
        ScreenInfo screenInfo = mDevice.getScreenInfo();
        Rect videoRect = screenInfo.getVideoSize().toRect();
        // Recorded so onRotationChanged can tell whether a rotation really changes the size.
        mEncoderWidth = videoRect.width();
        mEncoderHeight = videoRect.height();
        MediaFormat format = createMediaFormat(encodeBitRate, encodeFrameRate);
        format.setInteger("width", videoRect.width());
        format.setInteger("height", videoRect.height());
        int contentWidth = videoRect.width();
        int contentHeight = videoRect.height();
        // Flag 1 configures the codec as an encoder, with no output surface and no crypto.
        mMediaCodec.configure(format, null, null, 1);
        mediaCodecState = 2;
        // MediaCodec allows an input surface only after configure and before start, so this order
        // is required.
        Surface encoderSurface = mMediaCodec.createInputSurface();
        mediaCodecState = 3;
        // The virtual display draws into the encoder surface within the aspect-corrected bounds,
        // which may differ from the codec's width and height.
        Rect encodeBounds = computeEncodeRect(screenInfo, videoRect);
        ScreenCaptureManager.getInstance().createVirtualDisplay(encodeBounds, encoderSurface);
        mMediaCodec.start();
        mediaCodecState = 4;
        boolean endStream = false;
        try {
          MediaCodec.BufferInfo bufInfo = new MediaCodec.BufferInfo();
          // Any change flag ends the pass so the codec is rebuilt. Rotation, config and background
          // flags are cleared here, and pixelChanged at the top of the next pass. isEos reads the
          // flags from the previous drain.
          while (!stop && !endStream) {
            boolean isEos = (bufInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            if (rotationChanged.getAndSet(false)) {
              endStream = isEos;
              break;
            }
            if (pixelChanged.get()) {
              endStream = isEos;
              break;
            }
            if (configChanged.getAndSet(false)) {
              endStream = isEos;
              break;
            }
            if (configChangedBackgroundScreen.getAndSet(false)) {
              endStream = isEos;
              break;
            }
            try {
              drainOutputBuffer(mMediaCodec, bufInfo);
              endStream = isEos;
            } catch (Exception e) {
              // A failed drain ends this pass, so the codec is rebuilt as after a config change.
              CastLog.e(TAG, "drainOutputBuffer error", e);
              endStream = isEos;
              break;
            }
          }
        } catch (Throwable t) {
          // On an unexpected error the display and codec are torn down in the same order as below,
          // then the error is rethrown out of start.
          try {
            ScreenCaptureManager.getInstance().releaseVirtualDisplay();
            Thread.sleep(VDS_TEARDOWN_DELAY_MS);
            mMediaCodec.stop();
            mediaCodecState = 5;
            mMediaCodec.release();
            mMediaCodec = null;
            mediaCodecState = 0;
            encoderSurface.release();
          } catch (Exception e) {
            CastLog.e(TAG, "error when stop mediacodec", e);
          }
          throw t;
        }
        shouldRestart = false;
        try {
          // Restart unless end-of-stream was seen; stop is checked under the lock below.
          shouldRestart = !endStream;
          ScreenCaptureManager.getInstance().releaseVirtualDisplay();
          Thread.sleep(VDS_TEARDOWN_DELAY_MS);
          mMediaCodec.stop();
          mediaCodecState = 5;
        } catch (Exception e) {
          CastLog.e(TAG, "error when stop mediacodec", e);
        } finally {
          // Release runs even when stopping fails, so the next pass starts from a fresh codec.
          mMediaCodec.release();
          mMediaCodec = null;
          mediaCodecState = 0;
          encoderSurface.release();
        }
        // Reading stop under the lock pairs with the synchronized stop method, so a stop during
        // teardown ends the loop.
        synchronized (this) {
          if (stop || !shouldRestart) {
            shouldRestart = false;
          }
        }
      } while (shouldRestart);
    } finally {
      // Non-null here only if an exception left a codec behind, for example one thrown before the
      // inner try.
      if (mMediaCodec != null) {
        mMediaCodec.release();
        mMediaCodec = null;
        mediaCodecState = 0;
      }
      // Listeners are detached on exit from the loop, so later rotation callbacks no longer reach
      // this encoder.
      synchronized (this) {
        mDevice.setRotationListener(null);
        mDevice.setRotationVirtualDisplayListener(null);
      }
    }
  }

  /**
   * Only sets the flag; the encode loop in start notices it after its current drain, which can
   * wait up to 100 ms, and tears the codec down itself. Also stops the periodic stats tasks.
   */
  public synchronized void stop() {
    stop = true;
    specialData = null;
    frameListener = null;
    setDropFrameCount(0);
    dropVideoNormalAll = false;
    CastTracker tracker = TrackerHolder.INSTANCE;
    tracker.handler.removeCallbacks(mFrameRateRunnable);
    tracker.handler.removeCallbacks(mCollectDataRunnable);
  }

  /**
   * Builds the format used by every pass: bit rate and frame rate vary, the MIME type comes from
   * ScreenCaptureManager, and profile and level depend on whether it is HEVC.
   */
  public static MediaFormat createMediaFormat(int bitRate, int frameRate) {
    MediaFormat format = new MediaFormat();
    format.setString("mime", ScreenCaptureManager.mimeType);
    format.setInteger("bitrate", bitRate);
    format.setInteger("bitrate-mode", 1);
    format.setInteger("frame-rate", frameRate);
    format.setInteger("color-format", 2130708361);
    // Scheduled key frames are 1000 s apart, so a fresh key frame sooner needs requestKeyFrame or
    // a new codec pass.
    format.setInteger("i-frame-interval", 1000);
    format.setFloat("max-fps-to-encoder", 60.0F);
    format.setInteger("max-bframes", 0);
    // If the screen shows no new frame for 50000 µs (50 ms), the encoder repeats the previous one.
    format.setLong("repeat-previous-frame-after", 50000L);
    if ("video/hevc".equals(ScreenCaptureManager.mimeType)) {
      format.setInteger("profile", 1);
      format.setInteger("level", 2);
      format.setInteger("vendor.qti-ext-enc-open-gop.value", 1);
    } else {
      ScreenCaptureManager config = EncodeConfig.config;
      // H.264 profile and level come from extraParams, filled from getCodecProfileLevel when
      // empty; a missing "profileKey" or "levelKey" throws NullPointerException on unboxing.
      if (config.extraParams.isEmpty()) {
        config.extraParams = config.getCodecProfileLevel();
      }
      int profile = (Integer) config.extraParams.get("profileKey");
      if (config.extraParams.isEmpty()) {
        config.extraParams = config.getCodecProfileLevel();
      }
      int level = (Integer) config.extraParams.get("levelKey");
      format.setInteger("profile", profile);
      format.setInteger("level", level);
    }
    // Quantizer kept between 10 and 40 for I, P and B frames, set through the generic keys and
    // again through vendor-prefixed ones.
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

  // Adjusts the video rect to the content aspect ratio when it does not divide evenly
  public static Rect computeEncodeRect(ScreenInfo screenInfo, Rect requestedVideoSize) {
    // Example: content 1080x2340, requested 720x1600. Height test: 1600*1080 % 2340 = 1080, not 0,
    // so bottom becomes 2340*720/1080 = 1560; width test: 720*2340 % 1080 = 0, so right stays 720,
    // giving 720x1560. A content rect with zero width or height throws ArithmeticException.
    boolean stretchedHeight = requestedVideoSize.height() * screenInfo.getContentRect().width()
            % screenInfo.getContentRect().height() != 0;
    boolean stretchedWidth = requestedVideoSize.width() * screenInfo.getContentRect().height()
            % screenInfo.getContentRect().width() != 0;
    Rect codedVideoRect = new Rect(0, 0, requestedVideoSize.width(), requestedVideoSize.height());
    // Each corrected side is computed from the requested size, not from the other corrected side.
    if (stretchedWidth) {
      codedVideoRect.right = screenInfo.getContentRect().width() * requestedVideoSize.height()
              / screenInfo.getContentRect().height();
    }
    if (stretchedHeight) {
      codedVideoRect.bottom = screenInfo.getContentRect().height() * requestedVideoSize.width()
              / screenInfo.getContentRect().width();
    }
    return codedVideoRect;
  }
}
