/*
 * Abstract client contract for discovery, advertising, connecting, pairing, binding, payload
 * transfer and account or privacy checks. Every method here is abstract, so all behavior comes
 * from a concrete subclass. Most calls return a Task or SdkTask rather than a direct value, and
 * many also take a callback object such as ConnectionCallback, PayloadCallback or ScanCallback.
 * Services are addressed by a serviceId string and peers by a deviceId string. Several calls come
 * in pairs: start and stop, bind and unbind, pairing and unpairing, add and remove, enable and
 * disable.
 */
package com.vivo.connect;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.vivo.connbase.ICloudDeviceObserver;
import com.vivo.connbase.IBrDeviceObserver;
import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;
import com.vivo.connbase.connectcenter.bean.CloudDeviceInfo;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.sdk.client.BoolResultCallback;
import com.vivo.connect.sdk.client.ErrorCallback;
import com.vivo.connect.sdk.client.ResultListener;
import com.vivo.connect.sdk.advertise.AdvertiseConfig;
import com.vivo.connect.sdk.task.SdkTask;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;

import java.util.List;

public abstract class ConnectClient {
   /**
    * Both size limits are 5120 bytes, one labelled for BLE and one for P2P. As public static final
    * primitives they are compile-time constants, so callers inline the value and must be rebuilt
    * if it changes.
    */
   public static final int MAX_BYTES_LENGTH_PERMIT_BLE = 5120;
   public static final int MAX_BYTES_LENGTH_PERMIT_P2P = 5120;

   /**
    * Returns SdkTask rather than Task, as do checkConnectInfo, notifyUseBleConnect,
    * onConnectionStateChange and cancellConnectionStateChange.
    */
   public abstract SdkTask<Void> P2PConflict(@NonNull BoolResultCallback callback);

   /**
    * Takes a CommonOptions object in place of the separate serviceId and deviceId strings of the
    * deprecated overload below. New code should use this form, since calling a deprecated overload
    * raises compiler warnings. disconnect and disconnectP2p follow the same pattern.
    */
   public abstract Task<Void> acceptConnection(@NonNull CommonOptions options, @NonNull PayloadCallback payloadCallback);

   @Deprecated
   public abstract Task<Void> acceptConnection(@NonNull String serviceId, @NonNull String deviceId, @NonNull PayloadCallback payloadCallback);

   public abstract void addAdvertiseConfig(@NonNull AdvertiseConfig config);

   public abstract Task<Void> bind(String deviceId, BindCallback callback);

   public abstract Task<Void> cancelTransmit(@NonNull String serviceId, @NonNull String deviceId, @NonNull long payloadId);

   /**
    * Paired with onConnectionStateChange, which registers an ErrorCallback. It takes no argument
    * naming which registration to drop.
    */
   public abstract SdkTask<Void> cancellConnectionStateChange();

   public abstract Task<Boolean> checkAppAuthorization();

   public abstract SdkTask<Void> checkConnectInfo(@NonNull ResultListener listener);

   public abstract Task<Void> checkConnectState(@NonNull String serviceId, @NonNull String deviceId, @NonNull CheckConnectStateCallback callback);

   public abstract Task<Boolean> checkPrivacy(int type, @NonNull CheckPrivacyCallback callback);

   /**
    * ConnectOptions carries transfer mode, accept timeout, channel, data amount and the other
    * connection settings. Build it with ConnectOptions.Builder, which rejects a non-positive
    * accept timeout.
    */
   public abstract Task<Void> connect(@NonNull String serviceId, @NonNull String deviceId, @NonNull ConnectOptions options, @NonNull ConnectionCallback callback);

   public abstract void disableAdvertiseConfigByServiceID(@NonNull String serviceId);

   public abstract Task<Void> disconnect(@NonNull CommonOptions options);

   @Deprecated
   public abstract Task<Void> disconnect(@NonNull String serviceId, @NonNull String deviceId);

   public abstract Task<Void> disconnectP2p(@NonNull CommonOptions options);

   @Deprecated
   public abstract Task<Void> disconnectP2p(@NonNull String serviceId, @NonNull String deviceId);

   public abstract Task<Void> dispatchInfo(@NonNull String serviceId, @NonNull String info, @NonNull DispatchCallback callback);

   public abstract void enableAdvertiseConfigByServiceID(@NonNull String serviceId);

   public abstract Task<String> getAdvertiseConfigByServiceID(@NonNull String serviceId);

   public abstract List<CloudDeviceInfo> getAllBoundDevice();

   public abstract List<BrDeviceInfo> getAllConnectedBrDevice();

   public abstract int getConnectBaseVersion();

   public abstract Task<String> getConnectedP2pInfo();

   public abstract Task<String> getDeviceId();

   public abstract Task<String> getNetWorkFrequency();

   public abstract Task<String> getNickNameAvatarUrl();

   public abstract Task<String> getRemoteAppVersion(@NonNull String serviceId, @NonNull String deviceId);

   public abstract Task<Boolean> isAccountLogin();

   public abstract SdkTask<Void> notifyUseBleConnect(@NonNull boolean useBle);

   public abstract SdkTask<Void> onConnectionStateChange(@NonNull ErrorCallback callback);

   public abstract Task<Boolean> openAuthorization(@NonNull CheckAuthorizationCallback callback);

   public abstract Task<Boolean> openPrivacy(int type, @NonNull CheckPrivacyCallback callback);

   public abstract Task<Void> pairing(String deviceId, PairingCallback callback);

   public abstract Task<Void> pcconnectP2PConnected(@NonNull String info);

   public abstract Task<Void> rejectConnection(@NonNull CommonOptions options);

   /**
    * This String-pair overload is not marked deprecated, unlike the matching forms of
    * acceptConnection, disconnect and disconnectP2p, even though a CommonOptions version exists
    * above it.
    */
   public abstract Task<Void> rejectConnection(@NonNull String serviceId, @NonNull String deviceId);

   public abstract void release();

   public abstract void removeAdvertiseConfig(@NonNull String serviceId);

   public abstract Task<Void> sendBytesByTunnel(@NonNull Payload payload);

   /**
    * dataAmount carries the same DataAmount annotation as ConnectOptions.dataAmount, whose default
    * is 1. switchTransferLayer takes the same kind of value for an existing serviceId and deviceId
    * pair.
    */
   public abstract Task<Void> sendPayload(@NonNull String serviceId, @NonNull String deviceId, @NonNull Payload payload, @DataAmount int dataAmount);

   public abstract void setAccountsUpdateCallback(@NonNull AccountsUpdateCallback callback);

   public abstract void setBrDeviceObserver(String serviceId, IBrDeviceObserver observer);

   public abstract void setCloudDeviceObserver(ICloudDeviceObserver observer);

   /**
    * The deprecated overload below passes only a serviceId. ConnectOptions also has a serviceId
    * field, alongside the other settings.
    */
   public abstract Task<Void> setConnectionCallback(@NonNull ConnectOptions options, @NonNull ConnectionCallback callback);

   @Deprecated
   public abstract Task<Void> setConnectionCallback(@NonNull String serviceId, @NonNull ConnectionCallback callback);

   public abstract Task<Void> setPayloadCallback(@NonNull String serviceId, @NonNull PayloadCallback callback);

   public abstract void setServiceListener(ConnectServiceListener listener);

   public abstract Task<Void> showAccountLoginPrompt(@NonNull String message, @NonNull AccountLoginCallback callback);

   public abstract Task<Void> startAdvertising(@NonNull String serviceId, @NonNull String endpointName, @NonNull AdvertiseOptions options, @NonNull ConnectionCallback callback);

   public abstract Task<Void> startIBeaconAdv(String serviceId, AdvertiseOptions options);

   /**
    * Takes the platform's own AdvertiseSettings, AdvertiseData and AdvertiseCallback, unlike
    * startAdvertising, which takes AdvertiseOptions and a ConnectionCallback.
    * stopOriginalAdvertising takes only the serviceId.
    */
   public abstract Task<Void> startOriginalAdvertising(@NonNull String serviceId, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, AdvertiseCallback callback);

   /**
    * pageFlag is a plain int with no annotation, so nothing at compile time limits it to the
    * PageFlag values 1 and 2. stopPageAdvertising takes no argument at all.
    */
   public abstract Task<Void> startPageAdvertising(int pageFlag, String data);

   public abstract Task<Void> startScan(@NonNull String serviceId, @NonNull ScanOptions options, @NonNull ScanCallback callback);

   public abstract Task<Void> startSpecificAdvertising(int type, String data, Bundle extras);

   public abstract Task<Void> stopAdvertising(@NonNull String serviceId);

   public abstract Task<Void> stopIBeaconAdv(String serviceId);

   public abstract Task<Void> stopOriginalAdvertising(@NonNull String serviceId);

   public abstract Task<Void> stopPageAdvertising();

   public abstract Task<Void> stopScan(@NonNull String serviceId);

   /**
    * Keyed by type alone, while startSpecificAdvertising also takes data and extras.
    */
   public abstract Task<Void> stopSpecificAdvertising(int type);

   public abstract Task<Void> switchPairing(String deviceId, PairingCallback callback);

   public abstract Task<Void> switchSecConn(String deviceId, SecConnCallback callback);

   public abstract Task<Void> switchTransferLayer(@NonNull String serviceId, @NonNull String deviceId, @DataAmount int dataAmount);

   public abstract Task<Void> unbind(String deviceId, BindCallback callback);

   public abstract Task<Void> unpairing(String deviceId, PairingCallback callback);
}
