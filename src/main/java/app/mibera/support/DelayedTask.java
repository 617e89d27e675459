/*
 * Runs one of several deferred actions, chosen by an integer task id. Targets are held through a
 * weak reference, so a pending task does not keep the application, permission activity, fragment
 * or observer alive, and each branch checks that the referent still exists before acting. Most
 * branches post an EventBean with a numeric code to the default EventBus. The permission branches
 * instead hand a stored result to a static callback, or remove the fragment and release a shared
 * latch. The connect-timeout branch builds its report with the local IP lookup at the bottom.
 */
package app.mibera.support;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.MultiActionRunnable;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.permission.Permission;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.permission.PermissionFragment;
import com.vivo.renmevex.service.MibeRaObserver;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.tracking.TrackerHolder;

public final class DelayedTask implements Runnable {
  public final int taskId;
  /**
   * Weak so a queued task never extends the lifetime of its target. It stays null with the id-only
   * constructor, so that constructor suits the branches that check it for null (2, 4, 5) or ignore
   * it (3).
   */
  public WeakReference target;

  public DelayedTask(final int taskId) {
    this.taskId = taskId;
  }

  public DelayedTask(final MibeRaApplication application, final int taskId) {
    this.taskId = taskId;

    switch (taskId) {
      case 1:
        this.target = new WeakReference(application);
        break;
      default:
        this.target = new WeakReference(application);
    }
  }

  /**
   * Fixes the id at 6, which falls to the default branch of run and posts the observer event.
   */
  public DelayedTask(final MibeRaObserver observer) {
    this.taskId = 6;
    this.target = new WeakReference(observer);
  }

  @Override
  public final void run() {
    switch (this.taskId) {

      case 0:
        final MibeRaApplication application =
            (MibeRaApplication) this.target.get();

        if (application != null) {
          // State is read from the static singleton; the weak referent only confirms that the
          // application is still alive. State 1 reports a QR timeout with both IP addresses, state
          // 0 reports a USB timeout, and any other state reports and posts nothing.
          final int state = MibeRaApplication.instance.state;

          if (state == 1) {
            TrackerHolder.INSTANCE.reportConnect(
                state,
                0,
                "qr timeout, remote ip:  " + CastConfig.pcIp +
                    ", local ip: "
                    + getLocalIp(MibeRaApplication.instance
                    .getApplicationContext()));

            EventBus.getDefault().post(new EventBean(2, "MibeRaApplication"));
          } else if (state == 0) {
            TrackerHolder.INSTANCE.reportConnect(state, 0,
                "usb timeout");

            EventBus.getDefault().post(new EventBean(2, "MibeRaApplication"));
          }
        }

        break;

      case 1:
        final MibeRaApplication asyncApplication =
            (MibeRaApplication) this.target.get();

        if (asyncApplication != null) {
          EventBus.getDefault().post(new EventBean(18, "MibeRaApplication"));
        }

        break;

      case 2:
        if (this.target != null) {
          PermissionActivity activity = (PermissionActivity) this.target.get();

          if (activity != null) {
            // The callback is static, so the activity instance only supplies the result it
            // collected.
            final Permission.PermissionResultCallback callback = PermissionActivity.callback;

            if (callback != null) {
              callback.onPermissionResultChecked(activity.result);
            }
          }
        }

        break;

      case 3:
        // Does not act itself: after 500 ms it runs a MultiActionRunnable built from this task and
        // code 12.
        MibeRaApplication.mainHandler.postDelayed(new MultiActionRunnable(this, 12), 500L);

        break;

      case 4:
        if (this.target != null) {
          PermissionFragment activity = (PermissionFragment) this.target.get();

          // isAdded keeps a result from being delivered by a fragment already detached from its
          // activity.
          if ((activity != null) && activity.isAdded()) {
            final Permission.PermissionResultCallback callback = PermissionFragment.callback;

            if (callback != null) {
              callback.onPermissionResultChecked(activity.result);
            }
          }
        }

        break;

      case 5:
        if (this.target != null) {
          final PermissionFragment fragment = (PermissionFragment) this.target.get();

          if ((fragment != null) && fragment.isAdded()) {
            final FragmentActivity activity = fragment.getActivity();

            if (activity != null) {
              final FragmentTransaction transaction = activity
                  .getSupportFragmentManager()
                  .beginTransaction();

              transaction.remove(fragment);
              // Allows the removal even after the activity has saved its state, where a plain
              // commit would throw.
              transaction.commitAllowingStateLoss();
            }

            // The latch is released whenever the fragment is still added, even if its activity was
            // gone and nothing was removed, so a thread waiting on it is not left blocked.
            if (PermissionFragment.oneByOneLatch != null) {
              CastLog.w("PermissionFragment", "one by one latch count down");

              PermissionFragment.oneByOneLatch.countDown();
            }
          }
        }

        break;

      default:
        MibeRaObserver observer = (MibeRaObserver) this.target.get();

        if (observer != null) {
          EventBus.getDefault().post(new EventBean(3, "mibera_MibeRaObserver"));
        }
    }
  }

  // Wi-Fi address when Wi-Fi is on, otherwise the first non-loopback interface address; "null" if none.
  private static String getLocalIp(final Context context) {
    try {
      final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");

      if ((wifiManager != null) && wifiManager.isWifiEnabled()) {
        // The int holds the address low byte first, so 0x0101A8C0 formats as 192.168.1.1. Masking
        // with 0xff makes the sign-extending shift harmless.
        final int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        return String.format("%d.%d.%d.%d",
            ipAddress & 0xff,
            ipAddress >> 8 & 0xff,
            ipAddress >> 16 & 0xff,
            ipAddress >> 24 & 0xff);
      }

      // Reached when Wi-Fi is off or the manager is absent. It returns the first non-loopback
      // address in enumeration order, which may be an IPv6 address.
      final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

      while (networkInterfaces.hasMoreElements()) {
        final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();

        while (inetAddresses.hasMoreElements()) {
          final InetAddress address = inetAddresses.nextElement();

          if (!address.isLoopbackAddress()) {
            return address.getHostAddress();
          }
        }
      }

      return "null";
    } catch (Exception e) {
      return "null";
    }
  }
}
