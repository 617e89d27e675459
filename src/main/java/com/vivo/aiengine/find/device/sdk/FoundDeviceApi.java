/*
 * Declares the entry point for device discovery and connection. create builds a FoundDeviceImpl
 * for a Context, and the caller registers a ScanResultListener through setResultListener to
 * receive scan, NFC, connection, payload and binder-state events. The two static helpers answer
 * from ScanResultStub's static state without needing an instance.
 */
package com.vivo.aiengine.find.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;

import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceImpl;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectState;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.sdk.scan.ScanResultStub;
import com.vivo.connect.transfer.Payload;

import java.util.List;

public abstract class FoundDeviceApi {
  public static boolean isBinderAlive() {
    // Reports whether ScanResultStub currently holds a live binder connection. Because it reads
    // static state, the answer does not depend on any FoundDeviceApi instance.
    return ScanResultStub.isBinderConnected();
  }

  public static Object getObjectReference() {
    // Returns ScanResultStub's listeners typed as Object, so callers must cast the result before
    // using it.
    return ScanResultStub.getListeners();
  }

  public static FoundDeviceApi create(Context paramContext) {
    // Each call builds a new FoundDeviceImpl; nothing is cached here.
    return new FoundDeviceImpl(paramContext);
  }

  public abstract void setResultListener(FoundDeviceApi.ScanResultListener paramScanResultListener);

  /**
   * Every callback has an empty body, so a subclass overrides only the events it needs and all
   * others are dropped.
   */
  public abstract static class ScanResultListener {
    public void onReceive(String info) {
    }

    public void onFoundService(ScanInfo paramScanInfo) {
    }

    /**
     * The int carries the ConnectState annotation, so only that annotation's declared values
     * should be passed.
     */
    public void onNfcTouched(List<NfcTouchedInfo> paramList, @ConnectState int paramInt) {
    }

    public void onNfcTouchedSecondCallback(List<NfcTouchedInfo> paramList, @ConnectState int paramInt) {
    }

    public void onFoundBleDeviceForS(String paramString1, String paramString2, ScanResult paramScanResult, String paramString3) {
    }

    public void onFoundBleDevice(BluetoothDevice paramBluetoothDevice, ScanResult paramScanResult, String paramString) {
    }

    public void onBleDeviceUpdateForS(String paramString1, String paramString2, ScanResult paramScanResult, String paramString3) {
    }

    public void onBleDeviceUpdate(BluetoothDevice paramBluetoothDevice, ScanResult paramScanResult, String paramString) {
    }

    public void onFoundWifiDevice(android.net.wifi.ScanResult paramScanResult, String paramString) {
    }

    public void onConnectionInitiated(String paramString, ConnectionInfo paramConnectionInfo) {
    }

    public void onConnectionResult(String paramString, ConnectionResult paramConnectionResult) {
    }

    public void onConnectionStateChange(String paramString) {
    }

    public void onDisconnected(String paramString, int paramInt) {
    }

    public void onReceivePayload(String paramString, Payload paramPayload) {
    }

    public void onTransferLayerSwitched(String paramString, SwitchLayerResult paramSwitchLayerResult) {
    }

    public void onBinderStateChanged(boolean paramBoolean) {
    }

    public void onConnectCenterEvent(Bundle paramBundle) {
    }
  }
}
