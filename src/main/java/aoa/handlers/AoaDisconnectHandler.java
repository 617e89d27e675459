/*
 * Reacts to transport disconnects and stream readiness for the AOA service. A graceful disconnect
 * runs task 5 (graceful cleanup) on its own thread, alongside a daemon thread that is given that
 * thread. Any other disconnect starts two threads at once: one runs a deferred task and one runs
 * AoaTransportTask 7. Stream readiness only posts a pending resolution reply to the main handler.
 */
package aoa.handlers;

import R.TaskDispatcher;
import R.DeferredTask;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.service.AoaTransportService;

/**
 * AOA 断开和流就绪回调实现
 *
 * 同时实现 AoaTransportManager.DisconnectListener 和
 * AoaFallbackController.StreamReadyListener。
 */
public final class AoaDisconnectHandler
     implements AoaTransportManager.DisconnectListener,
        AoaFallbackController.StreamReadyListener {

 public final AoaTransportService service;

  public AoaDisconnectHandler(AoaTransportService service) {
      this.service = service;
  }

    @Override
   public void onAoaDisconnected(boolean graceful) {
       if (graceful) {
           // 清理线程由守护 watchdog 线程看护
           Thread cleanupThread = new Thread(new AoaTransportTask(service, 5), "graceful-cleanup");

            Thread watchdog = new Thread(new TaskDispatcher(cleanupThread, 5), "graceful-watchdog");
          // Being a daemon, the watchdog alone never keeps the process alive. It is started before
          // the cleanup thread it was given.
          watchdog.setDaemon(true);

            watchdog.start();

            cleanupThread.start();
       } else {
            // Any other disconnect runs task 7, which falls to the default branch (forceCleanup),
            // beside a separate stop-watchdog thread.
            final AoaTransportService svc = service;
            new Thread(new DeferredTask(7), "stop-watchdog").start();

            new Thread(new AoaTransportTask(svc, 7), "stop-capture").start();
       }
  }

    @Override
    public void onStreamReady() {
      // A negative pendingMode means no resolution reply is waiting. Task 6 checks this again when
      // it runs on the main thread.
      if (service.pendingMode >= 0) {
            service.mainHandler.post(new AoaTransportTask(service, 6));
      }
  }
}
