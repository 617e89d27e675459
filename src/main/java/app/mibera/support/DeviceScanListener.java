/*
 * Handles discovery callbacks. When a service is found, it starts a connection to it and records
 * the scan's same-open-id flag and token on the application and in CastConfig. A connection result
 * with status 204 dismisses the connect dialog, but only when the connect_confirm preference is
 * set.
 */
package app.mibera.support;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.connect.ConnectControlModel;

import app.connect.dialog.ConnectDialog;

public final class DeviceScanListener extends FoundDeviceApi.ScanResultListener {
  public final MibeRaApplication application;

  public DeviceScanListener(final MibeRaApplication application) {
    super();

    this.application = application;
  }

  @Override
  public final void onConnectionResult(final String token, final ConnectionResult connectionResult) {
    super.onConnectionResult(token, connectionResult);

    if ((connectionResult != null) && (connectionResult.getStatus() == 204)) {
      if (MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getBoolean("connect_confirm", false)) {
        ConnectDialog.getInstance().dismissDialog();
      }
    }
  }

  @Override
  public final void onDisconnected(final String token, final int error) {
    super.onDisconnected(token, error);
  }

  @Override
  public final void onFoundService(final ScanInfo scanInfo) {
    super.onFoundService(scanInfo);
    scanInfo.toString();
    // The token and flag are stored only after startConnect returns, so code run inside
    // startConnect still sees the previous token.
    ConnectControlModel.getInstance().startConnect(scanInfo);

    final boolean credentialFlag = scanInfo.isSameOpenId();
    this.application.sameOpenId = credentialFlag;
    this.application.token = scanInfo.getToken();
    CastConfig.token = this.application.token;
  }
}
