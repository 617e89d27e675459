/*
 * Forwards each captured game-layer frame to the native AOA sender, reading the Y and interleaved
 * UV planes straight from the Image. Frames are sent only when the owner enabled the NV12 path. A
 * frame whose layout is not NV12 stops the service's capturer and asks the controller to fall back
 * to mirroring, once per sender. The service's sentFrameCount is advanced after each send attempt.
 */
package aoa.handlers;

import android.media.Image;
import android.os.SystemClock;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.AoaNativeBridge;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import helper.ToStringHelper;

/**
 * 游戏层采集帧发送回调
 *
 * 实现 GameLayerCapturer.OnNv12FrameListener 接口。
 * 将 NV12 帧从 Image.Planes 直接发送。
 * 由 AoaFallbackOrchestrator.onTryMainSource 创建。
 */
public final class Nv12FrameSender implements GameLayerCapturer.OnNv12FrameListener {

  public final AoaFallbackOrchestrator owner;
  public final boolean enabled;
   public final AoaFallbackController controller;
  /**
   * Volatile so a write is visible to whichever thread delivers later frames. Once it is set,
   * further non-NV12 frames are dropped without another fallback.
   */
  private volatile boolean fallbackRequested;

    public Nv12FrameSender(AoaFallbackOrchestrator owner,
                                    boolean enabled,
                                     AoaFallbackController controller) {
                                          this.owner = owner;
                                                                this.enabled = enabled;
            this.controller = controller;
                                                          }

    @Override
    public final void onNv12Frame(Image image, int width, int height) {
                AoaTransportService svc = owner.service;
     long t0;
    if (enabled) {
           try {
             Image.Plane[] planes = image.getPlanes();
               // NV12 check: there must be at least two planes and a UV pixel stride of 2, meaning
               // U and V bytes alternate in plane 1.
               if (planes != null && planes.length >= 2
                      && planes[1].getPixelStride() == 2) {
                 // Row strides can exceed the width because of padding, so both strides are passed
                 // to native code along with the width and height.
                 int yStride = planes[0].getRowStride();
                  int uvStride = planes[1].getRowStride();
                        t0 = SystemClock.elapsedRealtime();
                          int natRet2 = AoaNativeBridge.nativeSendNv12Frame(
                           planes[0].getBuffer(), yStride,
                          planes[1].getBuffer(), uvStride,
                          width, height);
                    long dur = SystemClock.elapsedRealtime() - t0;
                   // A nonzero return is logged with the size and strides, but the frame still
                   // counts as sent below.
                   if (natRet2 != 0) {
                        CastLog.e("AoaTransportService", "game-layer: nativeSendNv12Frame ret=" + natRet2
                              + " " + width + "x" + height + " yStride=" + yStride + " uvStride=" + uvStride);
                     }
                   // 帧发送计数
                   int fc = svc.sentFrameCount;
                    if (fc % 60 == 0 || dur >= 20L) {
                   }
                          svc.sentFrameCount = fc + 1;
            } else if (!fallbackRequested) {
                 fallbackRequested = true;
                 CastLog.w("AoaTransportService", "game-layer: non-NV12 format, fallback to mirror");
                 if (svc.layerCapturer != null) svc.layerCapturer.stop();
                    svc.layerCapturer = null;
                 // 委托 controller 退出游戏层回镜像
                   if (controller != null) controller.forceEnterFallback();
                    }
             } catch (Exception ex) {
            // Any exception is reported here and kept from propagating into the capturer's
            // callback.
            ToStringHelper.report(ex, new StringBuilder("game-layer send error: "), "AoaTransportService");
            }
      }
    }
}
