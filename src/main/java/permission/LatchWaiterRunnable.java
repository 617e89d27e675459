/*
 * Runs one of five jobs chosen by mode. Modes 0 and 1 work on a PermissionActivity and modes 2 and
 * 3 on a PermissionFragment, each reached through a WeakReference in mTarget. Each of these modes
 * stores a fresh one-count latch on the target, and then w_2.n (modes 0 and 2) or w_2.o (modes 1
 * and 3) decides the next step: either the latch is released at once, or the calling thread waits
 * until something else counts it down. Mode 4 takes a VEditLayout directly and sends an
 * accessibility event from the view it selects. Modes 0 to 3 can block the calling thread with no
 * timeout.
 */
package permission;

import android.view.View;

import com.torviria.core.utils.q_2;
import com.torviria.widget.toolbar.VEditLayout;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import kotlin.reflect.w_2;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import util.CommonUtils;

public final class LatchWaiterRunnable implements Runnable {
    /**
     * Fixed at construction; the VEditLayout constructor always sets 4.
     */
    public final int mode;
    /**
     * Holds a WeakReference to the activity or fragment for modes 0 to 3, and the VEditLayout
     * itself for mode 4. If it is null, modes 0 to 3 do nothing.
     */
    public Object mTarget;
    /**
     * When false, modes 0 to 3 skip all work; mode 4 uses it to choose the order in which views
     * are tried.
     */
    public boolean mEnable;

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            WeakReference reference = (WeakReference) this.mTarget;
            if (reference != null) {
                PermissionActivity activity = (PermissionActivity) reference.get();
                if (activity != null && this.mEnable) {
                    // Only another party can count this latch down so that await returns, so the
                    // latch is stored on the activity before the check runs.
                    CountDownLatch latch = new CountDownLatch(1);
                    activity.locationServiceLatch = latch;
                    // A true result means there is nothing to wait for, so the latch is released
                    // at once; otherwise this thread blocks until the stored latch is counted down
                    // elsewhere.
                    if (w_2.n(activity, null)) {
                        latch.countDown();
                    } else {
                        try {
                            CastLog.d("mibera_PermissionActivity", "wait for check location service permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restores the interrupt flag that await cleared, so code further up
                            // this thread can still see the interruption.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            return;
        }

        case 1: {
            WeakReference reference = (WeakReference) this.mTarget;
            if (reference != null) {
                PermissionActivity activity = (PermissionActivity) reference.get();
                if (activity != null && this.mEnable) {
                    CountDownLatch latch = new CountDownLatch(1);
                    // Same pattern as mode 0, except the latch goes into systemSettingsLatch and
                    // w_2.o decides.
                    activity.systemSettingsLatch = latch;
                    if (w_2.o(activity, null)) {
                        latch.countDown();
                    } else {
                        try {
                            CastLog.d("mibera_PermissionActivity", "wait for check system settings permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            return;
        }

        case 2: {
            WeakReference reference = (WeakReference) this.mTarget;
            if (reference != null) {
                PermissionFragment fragment = (PermissionFragment) reference.get();
                // The fragment must still be attached. The host activity and the fragment itself
                // are both passed to the check.
                if (fragment != null && fragment.isAdded() && this.mEnable) {
                    CountDownLatch latch = new CountDownLatch(1);
                    fragment.locationServiceLatch = latch;
                    if (w_2.n(fragment.getActivity(), fragment)) {
                        latch.countDown();
                    } else {
                        try {
                            CastLog.d("PermissionFragment", "wait for check location service permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            return;
        }

        case 3: {
            WeakReference reference = (WeakReference) this.mTarget;
            if (reference != null) {
                PermissionFragment fragment = (PermissionFragment) reference.get();
                if (fragment != null && this.mEnable) {
                    CountDownLatch latch = new CountDownLatch(1);
                    // Same pattern as mode 2, using systemSettingsLatch and w_2.o.
                    fragment.systemSettingsLatch = latch;
                    if (w_2.o(fragment.getActivity(), fragment)) {
                        latch.countDown();
                    } else {
                        try {
                            CastLog.d("PermissionFragment", "wait for check system settings permission latch");
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            return;
        }

        case 4: {
            VEditLayout layout = (VEditLayout) this.mTarget;
            boolean enable = this.mEnable;
            View view = null;
            // Pick the first child with text to announce, or the layout itself
            if (enable) {
                // When enable is true, the layout itself is chosen if g passes q_2.k and has
                // non-empty text; otherwise h is tried, then i, each with the same test on q_2.g's
                // text.
                if (!q_2.k(layout.g) || CommonUtils.isEmpty("" + layout.g.getText())) {
                    if (q_2.k(layout.h) && !CommonUtils.isEmpty("" + q_2.g(layout.h))) {
                        view = layout.h;
                    } else if (q_2.k(layout.i) && !CommonUtils.isEmpty("" + q_2.g(layout.i))) {
                        view = layout.i;
                    }
                } else {
                    view = layout;
                }
            } else if (q_2.k(layout.h) && !CommonUtils.isEmpty("" + q_2.g(layout.h))) {
                view = layout.h;
            } else if (!q_2.k(layout.g) || CommonUtils.isEmpty("" + layout.g.getText())) {
                if (q_2.k(layout.i) && !CommonUtils.isEmpty("" + q_2.g(layout.i))) {
                    view = layout.i;
                }
            } else {
                view = layout;
            }
            // If no view qualifies, neither c nor the event is called.
            if (view != null) {
                // focusSelf is true only when enable is set and the layout itself was picked; it
                // is passed to c before the event is sent.
                boolean focusSelf = enable && view == layout;
                int ignored = VEditLayout.x_3;
                layout.c(focusSelf);
                view.sendAccessibilityEvent(128);
            }
            return;
        }

        }
    }

    /**
     * Used for modes 0 to 3; the caller has to set mTarget and mEnable afterwards, because run
     * reads both.
     */
    public LatchWaiterRunnable(int i) {
        this.mode = i;
    }

    /**
     * Mode 4 keeps a strong reference to the layout rather than a WeakReference.
     */
    public LatchWaiterRunnable(VEditLayout layout, boolean mEnable) {
        this.mode = 4;
        this.mTarget = layout;
        this.mEnable = mEnable;
    }
}
