/*
 * Runs the two follow-ups of a game-layer capture attempt, each bound to one capturer and
 * controller. Task 0, posted 1.5 s after the first frame, hands the screen from mirroring to the
 * game layer and replies to any pending resolution. Any other taskId is the first-frame timeout:
 * it gives up on a capturer that never produced a frame and forces the controller into fallback.
 */
package aoa.handlers;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.GameLayerCapturer;
import com.vivo.renmevex.service.AoaTransportService;

import app.tracking.ModeStatsHolder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * GameLayer 首帧回调/超时处理任务。
 *
 * taskId=0: onFirstFrame 回调中的 1.5s 延迟处理
 * 其他: 首帧超时兜底 (判断是否收到首帧)
 */
public final class GameLayerFirstFrameTask implements Runnable {
  public final int taskId;
    public final AoaTransportService service;
   public final GameLayerCapturer capturer;
    public final AoaFallbackController controller;

    public GameLayerFirstFrameTask(AoaTransportService service,
                                   GameLayerCapturer capturer,
                                   AoaFallbackController controller,
                                   int taskId) {
        this.taskId = taskId;
        this.service = service;
        this.capturer = capturer;
        this.controller = controller;
    }

    @Override
       public final void run() {
       switch (taskId) {
              case 0:
                                                                    {
                                                                            // onFirstFrame 1.5s 延迟回调
                                                                              AoaTransportService svc = service;
                        GameLayerCapturer gl = capturer;
            AoaFallbackController fb = controller;
           // Gives up if the capturer stopped, or if mainSourcePending was cleared during the
           // delay, for example by a switch to VD.
           if (!gl.isRunning() || !svc.mainSourcePending) return;
               // Under forced mirroring the mirror stays on screen and the game layer is not
               // activated.
               if (fb != null && fb.isForceMirrorMode()) {
                        return;
               }
               if (fb != null) {
                   fb.stopMirrorFromFirstFrame();
               }
               int wid = gl.getLastFrameWidth();
              int ht = gl.getLastFrameHeight();
              // The video mode is announced only when the frame size is positive. The capturer is
              // activated either way.
              if (wid > 0 && ht > 0) {
                   AoaCommandSender.getInstance().sendVideoMode(1, wid, ht);
                        }
               // Activation follows the mirror stop and the mode message, and pendingMode is
               // answered last through task 6 on the main handler.
               gl.setActive(true);
               svc.mainSourcePending = false;
                           ModeStatsHolder.INSTANCE.switchMode("yuv420"); // game-layer mode = YUV420
                  if (svc.pendingMode >= 0) {
                         svc.mainHandler.post(new AoaTransportTask(svc, 6));
                   }
                             return;
           }
              default:
                                                                    {
                                                                            // 首帧超时兜底: 判断游戏层是否接管
                  AoaTransportService svc = service;
             GameLayerCapturer gl = capturer;
             AoaFallbackController fb = controller;
             // Nothing to do if the capturer was already stopped or did deliver a first frame.
             if (!gl.isRunning() || gl.hasFirstFrame()) return;
               CastLog.w("AoaTransportService", "GameLayer first frame timeout, fallback to mirror");
                gl.stop();
                     // The service field is cleared only if it still points at this capturer, so a
                     // newer capturer started meanwhile is kept.
                     if (svc.layerCapturer == gl) {
                   svc.layerCapturer = null;
                        }
               if (fb != null) {
                  fb.forceEnterFallback();
                 }
                   }
            }
         }
 }
