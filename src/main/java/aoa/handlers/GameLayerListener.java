/*
 * Turns one capturer's first-frame and size-check-failure callbacks into service actions. A first
 * frame schedules GameLayerFirstFrameTask task 0 for 1.5 s later instead of switching at once. A
 * failed size check stops this capturer and has the controller force fallback to mirroring.
 */
package aoa.handlers;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * GameLayerCapturer 回调实现
 *
 * 同时实现 GameLayerCapturer.OnFirstFrameListener 和
 * GameLayerCapturer.OnSizeCheckFailedListener，持有 capturer 和 controller 引用。
 */
public final class GameLayerListener
     implements GameLayerCapturer.OnFirstFrameListener,
        GameLayerCapturer.OnSizeCheckFailedListener {

  public final AoaTransportService service;
    public final GameLayerCapturer capturer;
   public final AoaFallbackController controller;

  public GameLayerListener(AoaTransportService service,
          GameLayerCapturer capturer,
           AoaFallbackController controller) {
     this.service = service;
      this.capturer = capturer;
        this.controller = controller;
    }

   @Override
  public void onFirstFrame() {
       service.cancelFirstFrame();
       // The task re-checks the capturer and mainSourcePending when it runs, since either can
       // change during the 1500 ms wait.
       service.mainHandler.postDelayed(
                new GameLayerFirstFrameTask(service, capturer, controller, 0),
                1500);
   }

    @Override
  public void onSizeCheckFailed() {
       service.cancelFirstFrame();
       CastLog.w("AoaTransportService", "size check failed 10 times, disable GameLayer and fallback to mirror");
      // 停止游戏层采集器
       capturer.stop();
       // This identity check keeps a newer capturer that has replaced this one in the service.
       if (service.layerCapturer == capturer) {
            service.layerCapturer = null;
        }
       if (controller != null) {
           controller.forceEnterFallback();
        }
   }
}
