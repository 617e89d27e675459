/*
 * Carries out the fallback controller's requests on the AOA service. It switches between
 * game-layer capture and virtual-display (VD) mirroring and reports the active mode to the shared
 * stats holder. Entering fallback leaves a running capturer idle and schedules task 0 to stop it 5
 * s later. onTryMainSource cancels that scheduled stop, so the same capturer can be resumed or
 * reconfigured for another package. A new capturer starts inactive, sends frames through an
 * Nv12FrameSender and is switched on later by the first-frame task. mainSourcePending is set while
 * a game-layer attempt is under way and is cleared when fallback or forced mirroring switches to
 * VD.
 */
package aoa.handlers;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.util.AppUtils;

import app.tracking.ModeStatsHolder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * AoaFallbackController 降级编排回调实现
 *
 * 实现 AoaFallbackController.Orchestrator 接口。
 * AoaFallbackController 通过此回调请求 AoaTransportService 执行具体操作（启动/停止游戏层、虚拟显示等）。
 */
public final class AoaFallbackOrchestrator implements AoaFallbackController.Orchestrator {

  public final AoaTransportService service;
    /**
     * Passed to each Nv12FrameSender as its enabled flag. When false, captured frames are not
     * sent.
     */
    public final boolean useNv12Path;
     /**
      * Target capture size, handed to GameLayerCapturer.start for each new capturer.
      */
     public final int width;
     public final int height;

    public AoaFallbackOrchestrator(AoaTransportService service, boolean useNv12Path, int width, int height) {
      this.service = service;
         this.useNv12Path = useNv12Path;
                                                                                                         this.width = width;
                                                                                                              this.height = height;
                                                                                                                                          }

     /**
        * onEnterFallback: 切换到 VD 模式，运行中的游戏层采集器 5s 后停止
            */
    @Override
   public final void onEnterFallback() {
           service.mainSourcePending = false;
              service.startVirtualDisplay();
          // 上报 VD 模式
              ModeStatsHolder.INSTANCE.switchMode("vd");
          service.cancelFirstFrame();
          if (service.layerCapturer != null && service.layerCapturer.isRunning()) {
                 // The capturer keeps running but inactive. A quick return to the same package
                 // through onTryMainSource can then resume it without a restart.
                 service.layerCapturer.setActive(false);
             // Only one delayed task is kept: an earlier scheduled stop is cancelled before this
             // one replaces it. onTryMainSource cancels it again if the game layer is retried
             // within the 5000 ms.
             service.cancelPendingTask();
                service.pendingTask = new AoaTransportTask(service, 0);
                 service.mainHandler.postDelayed(service.pendingTask, 5000);
           }
   }

    @Override
    public final void onExitFallback() {
   }

    /**
        * onForceMirror: 强制镜像模式，停止游戏层采集
            */
    @Override
   public final void onForceMirror() {
       // Unlike onEnterFallback, forced mirroring stops the capturer at once instead of leaving it
       // idle for 5 s.
       service.mainSourcePending = false;
          service.startVirtualDisplay();
           // 上报 VD 模式
       ModeStatsHolder.INSTANCE.switchMode("vd");
       service.cancelFirstFrame();
       service.cancelPendingTask();
       if (service.layerCapturer != null) {
            service.layerCapturer.stop();
                service.layerCapturer = null;
           }
   }

    /**
     * onResetModeDisplay: 清空模式显示
         */
    @Override
    public final void onResetModeDisplay() {
           ModeStatsHolder.INSTANCE.switchMode(null);
  }

    /**
      * onTryMainSource: 重新尝试游戏层采集
        */
    @Override
    public final boolean onTryMainSource(String pkg) {
                          // Stays true while the attempt is in flight. If a switch to VD clears it
                          // meanwhile, the first-frame task gives up.
                          service.mainSourcePending = true;
                                           // 取消延迟停止采集器
                                           service.cancelPendingTask();
                                           AoaFallbackController fb = service.fallbackController;
                                                                                                                        // 如果 GameLayerCapturer 已经在跑且包名相同, 直接恢复数据发送
                                                                                                                                                                           if (service.layerCapturer != null) {
                                                                          // Fastest path: the same running capture is reset
                                                                          // and wired to the service's listeners again, and
                                                                          // true is returned without a restart.
                                                                          if (service.layerCapturer.isRunning() && service.layerCapturer.isForPackage(pkg)) {
                                                                                       service.layerCapturer.resetForResume();
                                                                                                 AoaTransportService.attachCaptureListeners(service, service.layerCapturer, fb);
                                                                                                                   return true;
                                                                                        }
                                                                                                // capturer 在运行但包名不同: 尝试复用
                                                                                                                                                             if (service.layerCapturer.isRunning()) {
                                                 // Running for another package: reconfigure tries to
                                                 // switch it in place. If that fails, the capturer is
                                                 // stopped and a fresh one is built below.
                                                 if (service.layerCapturer.reconfigure(pkg)) {
                                              AoaTransportService.attachCaptureListeners(service, service.layerCapturer, fb);
                                                                 return true;
                                        }
                            // reconfigure 失败, 降级走 stop+recreate
                                                      CastLog.w("AoaTransportService", "onTryMainSource: reconfigure failed, fallback to new capturer");
                  service.layerCapturer.stop();
                                   service.layerCapturer = null;
            }
                                      }
                                                          // Reached with a capturer that exists but is not
                                                          // running. It is stopped and dropped before a new
                                                          // one is made.
                                                          if (service.layerCapturer != null) {
                               service.layerCapturer.stop();
                            service.layerCapturer = null;
               }

               service.layerCapturer = new GameLayerCapturer();
               // New capturers start inactive. GameLayerFirstFrameTask switches them on 1.5 s
               // after the first frame, once the mirror has been stopped.
               service.layerCapturer.setActive(false);
          AoaTransportService.attachCaptureListeners(service, service.layerCapturer, fb);
      // The sender is told whether the NV12 path is on and which controller to hand a fallback to.
      final GameLayerCapturer.OnNv12FrameListener nv12Sender = new Nv12FrameSender(this, useNv12Path, fb);
     service.layerCapturer.setFrameListener(nv12Sender);

    boolean ok = service.layerCapturer.start(service, width, height, pkg);
      // On failure the service keeps no capturer, and false goes back to the controller.
      if (!ok) {
              service.layerCapturer = null;
               CastLog.w("AoaTransportService", "onTryMainSource failed for " + pkg);
                 }
             return ok;
   }

    /**
        * onV4L2Activated: 上报 V4L2 模式
         */
    @Override
    public final void onV4L2Activated() {
           // 上报 V4L2 模式
             ModeStatsHolder.INSTANCE.switchMode("v4l2");
              // Once V4L2 is up, any pending resolution reply is sent through task 6 on the main
              // handler.
              AppUtils.setAutoHighlightMode(service, true);
        if (service.pendingMode >= 0) {
               service.mainHandler.post(new AoaTransportTask(service, 6));
          }
   }

    /**
      * onV4L2Stalled: 回到 VD 模式
          */
    @Override
    public final void onV4L2Stalled() {
           // Only VD is restarted here. The capturer and mainSourcePending are left as they are.
           service.startVirtualDisplay();
            // 上报 VD 模式
           ModeStatsHolder.INSTANCE.switchMode("vd");
   }
}
