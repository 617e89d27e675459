/*
 * One ServiceConnection type serves two kinds of owner, chosen by kind. Kind 0 drives CastManager:
 * on connect it stores the MirrorBinder, configures the encode and audio singletons, and installs
 * any callback queued before the bind. On loss it clears the binder and drops the pending init
 * hub. Any other kind drives a ButtonAnimator: connect stores the binder and starts a periodic
 * task, and disconnect stops that task once.
 */
package app.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.compat.CompatWrapper;
import app.layout2.CastEventHub;
import audio.AudioRecordHolder;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import callback.CallbackWrapper;
import com.torviria.widget.toolbar.ButtonAnimator;
import com.vivo.renmevex.cast.source.MirrorBinder;
import com.vivo.renmevex.cast.source.MirrorService;
import R.MultiActionRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CastServiceConnection implements ServiceConnection {
    public final Object owner;
    public final int kind;



    /**
     * Any kind other than 0 makes the callbacks cast the owner to ButtonAnimator.
     */
    public CastServiceConnection(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Object owner = this.owner;
        switch (kind) {
            case 0: {

                final CastManager castManager = (CastManager) owner;
                // The cast requires the service to return a MirrorBinder; any other binder throws
                // ClassCastException here.
                final MirrorBinder binder = (MirrorBinder) iBinder;
                castManager.service = binder;

                // The getClass() calls fail fast with NullPointerException if the binder or its
                // service context is null.
                binder.getClass();
                MirrorService instance = MirrorService.instance;

                Context context = binder.service;
                context.getClass();

                // Both singletons are configured from the application context rather than from the
                // service itself.
                EncodeConfig.config.init(context.getApplicationContext());
                AudioRecordHolder.manager.configure(context.getApplicationContext());

                // A callback stored before binding is wrapped and installed once the binder
                // arrives. It is then cleared, so a later reconnect does not install it again.
                CompatWrapper compat = castManager.callback;
                if (compat != null) {
                    CastManager manager = SessionHolder.instance;
                    CallbackWrapper callbackWrapper = new CallbackWrapper(compat);
                    MirrorBinder serviceBinder = manager.service;
                    if (serviceBinder != null) {
                        serviceBinder.service.sessionState.current = callbackWrapper;
                    }
                    castManager.callback = null;
                }
                break;
            }
            default: {
                componentName.toString();
                ButtonAnimator animator = (ButtonAnimator) owner;
                animator.boundService = iBinder;
                if (iBinder != null) {
                    ((AtomicBoolean) animator.active).set(true);
                    // Uses five threads. The task runs at once and then every 120000 ms, which is
                    // two minutes.
                    animator.scheduler = Executors.newScheduledThreadPool(5);
                    ((ScheduledExecutorService) animator.scheduler).scheduleAtFixedRate(new MultiActionRunnable(this, 6), 0L, 120000L, TimeUnit.MILLISECONDS);
                }
                break;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                CastManager castManager = (CastManager) owner;
                castManager.service = null;
                // The pending init hub is discarded when the service is lost, not rerun.
                CastEventHub eventHub = castManager.pendingInit;
                if (eventHub != null) {
                    Context ctx = castManager.context;
                    eventHub.getClass();
                    castManager.pendingInit = null;
                }
                break;
            }
            default: {
                componentName.toString();
                ButtonAnimator animator = (ButtonAnimator) owner;
                // compareAndSet lets only the first disconnect after a connect shut the scheduler
                // down, so repeated callbacks do nothing.
                if (((AtomicBoolean) animator.active).compareAndSet(true, false)) {
                    ExecutorService executor = (ScheduledExecutorService) animator.scheduler;
                    if (executor != null) {
                        executor.shutdown();
                        animator.scheduler = null;
                    }
                    animator.boundService = null;
                }
                break;
            }
        }
    }

}
