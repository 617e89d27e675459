/*
 * Forwards device cowork requests to the cowork service obtained from IClient, and relays that
 * service's events to a registered IConnCoworkObserver. Queries that return a value run a
 * ConnectCenterTask directly with run(). The task writes its result into a local list, builder or
 * one-element array, which the method returns once run() has returned. Calls without a return
 * value submit the task to the inherited mExecutorService, and each task's callError handles
 * failure. Events come in through a FoundDeviceApi listener installed by the constructor, are
 * filtered on cmd "cowork", and are dispatched by cmd2 to the observer. The observer stored by
 * setCallbackObserver is also re-registered by a death recipient and a bounded retry loop.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.IClient;
import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;
import com.vivo.connbase.connectcenter.bean.ConnectCenterVersion;
import com.vivo.connbase.connectcenter.bean.DeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceSwitch;
import com.vivo.connbase.connectcenter.bean.DynamicName;
import com.vivo.connbase.connectcenter.bean.SwitchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnCoworkImpl extends ConnCoworkApi {
    private static final String TAG = "ConnCoworkImpl";
    public DeviceInfo devInfo;
    private final Context mContext;
    /**
     * Set only by setCallbackObserver and never cleared. handleCoworkCallback reads it to dispatch
     * events, and the retry task reads it to re-register. While it is null, every recognised event
     * gets a success=false reply.
     */
    private IConnCoworkObserver mCoworkObserver;
    /**
     * The binder and recipient from the latest successful linkToDeath, kept as a pair so the next
     * obtainBindDied can unlink the old recipient before it links a new one.
     */
    private IBinder mDeathBinder;
    private IBinder.DeathRecipient mDeathRecipient;
    /**
     * Static, so every instance shares it. It is both a guard and a budget: 0 means no retry loop
     * is running. retrySetCallbackObserver claims it by moving it from 0 to 5, each loop pass
     * lowers it by one, and a successful re-registration or an interrupted sleep sets it back to
     * 0.
     */
    private static final AtomicInteger retry = new AtomicInteger(0);

    public ConnCoworkImpl(Context context) {
        super(context);
        // Must be assigned before setConnetCenterEvent runs on the next line, because
        // FoundDeviceApi.create and every task take mContext.
        mContext = context.getApplicationContext();
        setConnetCenterEvent();
    }

    /**
     * Handles one cowork event by calling the matching observer method, then replies on the
     * MessageCallback binder carried in the bundle. If data is null or cmd is empty, nothing is
     * dispatched and no reply is sent. Otherwise the reply is a Bundle with "success" and, on
     * failure, "reason".
     */
    private void handleCoworkCallback(Bundle data, String cmd) throws RemoteException {
        if (data != null && !TextUtils.isEmpty(cmd)) {
            MessageCallback messageCallback = null;
            // The reply starts as success. Only the default branch and the missing-observer branch
            // set it to false.
            Bundle callback = new Bundle();
            callback.putBoolean("success", true);
            // If the conversion throws, the failure is logged and messageCallback stays null. With
            // a null messageCallback the observer is still called, but no reply goes out.
            try {
                messageCallback =
                        MessageCallback.Stub.asInterface(data.getBinder("MessageCallback"));
            } catch (Exception e) {
                LogUtil.e(TAG, "callback from connbase is null");
            }
            if (mCoworkObserver != null) {
                // Each case reads that event's keys and calls the observer method with the same
                // name. Missing keys come through as Bundle defaults: null for objects, 0 for
                // ints. Example: cmd "onAuthorizationChange" with packageName "p" and state 2
                // calls onAuthorizationChange("p", 2) and replies success=true.
                switch (cmd) {
                    case "onBoundDeviceChanged":
                        BoundDeviceInfo deviceInfo = data.getParcelable("BoundDeviceInfo");
                        mCoworkObserver.onBoundDeviceChanged(deviceInfo);
                        break;
                    case "onAuthorizationChange":
                        String packageName = data.getString("packageName");
                        int auth = data.getInt("state");
                        mCoworkObserver.onAuthorizationChange(packageName, auth);
                        break;
                    case "onDeviceStateChanged":
                        DeviceInfo info = data.getParcelable("DeviceInfo");
                        LogUtil.d(TAG, "deviceInfo:" + info);
                        mCoworkObserver.onDeviceStateChanged(info);
                        break;
                    case "onDeviceSwitchChange":
                        String deviceId = data.getString("deviceId");
                        DeviceSwitch deviceSwitch = data.getParcelable("deviceSwitch");
                        mCoworkObserver.onDeviceSwitchChange(deviceId, deviceSwitch);
                        break;
                    case "onDeviceOrderChange":
                        ArrayList<String> deviceIds = data.getStringArrayList("deviceIds");
                        mCoworkObserver.onDeviceOrderChange(deviceIds);
                        break;
                    case "onDevicePropertyChange":
                        String devId = data.getString("deviceId");
                        String propertyStatus = data.getString("json");
                        mCoworkObserver.onDevicePropertyChange(devId, propertyStatus);
                        break;
                    case "onServiceSwitchStateChanged":
                        ArrayList<SwitchInfo> switchInfos =
                                data.getParcelableArrayList("switchInfos");
                        mCoworkObserver.onServiceSwitchStateChanged(switchInfos);
                        break;
                    case "onServiceResIdChange":
                        String service = data.getString("serviceId");
                        int resid = data.getInt("resId");
                        mCoworkObserver.onServiceResIdChange(service, resid);
                        break;
                    case "onSupportServiceChanged":
                        String dId = data.getString("deviceId");
                        String servi = data.getString("serviceId");
                        int state = data.getInt("state");
                        mCoworkObserver.onSupportServiceChanged(dId, servi, state);
                        break;
                    // An unknown cmd gets a failure reply without any observer call. This includes
                    // the literal "null" that the listener substitutes when cmd2 is absent.
                    default:
                        callback.putBoolean("success", false);
                        callback.putString("reason", "without handle");
                        break;
                }
                // If an observer call above throws, this line is never reached and the sender gets
                // no reply. An exception from onComplete itself propagates to the catch in the
                // listener.
                if (messageCallback != null) {
                    messageCallback.onComplete(callback);
                }
                LogUtil.i(TAG, cmd + " done");
            } else {
                LogUtil.e(TAG, "mCoworkObserver is null, handleCoworkCallback fail");
                callback.putBoolean("success", false);
                callback.putString("reason", "mCoworkObserver is null, handleCoworkCallback fail");
                if (messageCallback != null) {
                    messageCallback.onComplete(callback);
                }
            }
        }
    }

    /**
     * Replaces the death watch in three steps: drop the previous recipient, link a new one to
     * binder, and record both. Synchronized, so calls on one instance, from the
     * setCallbackObserver task or from retry tasks, cannot interleave those steps. A null binder
     * returns early and leaves the previous watch linked.
     */
    private synchronized void obtainBindDied(IBinder binder) {
        try {
            if (binder == null) {
                LogUtil.e(TAG, "callError: IConnCoworkObserver binder is null ");
                return;
            }
            LogUtil.d(TAG, "connbase process died, obtainBindDied");
            // Unlinking first means this instance keeps at most one recipient linked whenever the
            // earlier unlink succeeds.
            unlinkPreviousDeathRecipient();
            // On death, the recipient unlinks itself from the binder it watched and starts the
            // retry loop. That loop re-registers mCoworkObserver through a newly obtained client.
            IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    LogUtil.e(TAG, "callError: connbase process died， binderDied do something. ");
                    try {
                        binder.unlinkToDeath(this, 0);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "obtainBindDied binderDied, e = " + e.getMessage());
                    }
                    retrySetCallbackObserver();
                }
            };
            // linkToDeath throws RemoteException if the binder is already dead. The catch then
            // logs it, and the fields keep the previous pair, which has already been unlinked.
            binder.linkToDeath(recipient, 0);
            mDeathBinder = binder;
            mDeathRecipient = recipient;
        } catch (RemoteException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void unlinkPreviousDeathRecipient() {
        if (mDeathBinder != null && mDeathRecipient != null) {
            try {
                mDeathBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                LogUtil.e(TAG, "unlinkToDeath, e = " + e.getMessage());
            }
        }
    }

    private void retrySetCallbackObserver() {
        // Only the caller that moves retry from 0 to 5 starts a loop. While a loop holds a
        // positive budget, further calls log and return at once. Death notifications and repeated
        // callError calls therefore do not stack up threads.
        if (!retry.compareAndSet(0, 5)) {
            LogUtil.e(TAG, "retrySetCallbackObserver trying.");
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits five seconds before the first attempt. An interrupt zeroes the budget,
                    // so the loop below returns on its first check without submitting anything.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    retry.set(0);
                }
                String msg = "retrySetCallbackObserver IConnCoworkObserver.";
                // Each pass submits one registration task and decrements the budget without
                // waiting for that task to finish. Starting from 5, passes submit at 5, 4, 3, 2
                // and 1, the count reaches 0, and the sixth check returns, so there are at most
                // five submissions. If a task succeeds sooner and sets retry to 0, the next check
                // ends the loop. msg carries the remaining count into the next pass's log line.
                while (true) {
                    LogUtil.e(TAG, msg);
                    if (retry.get() <= 0) {
                        return;
                    }
                    mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
                        @Override
                        public void callConnectCenterMethod(IClient client,
                                String mpackageName) throws RemoteException {
                            // Re-sends the stored observer, not a captured copy, and links a fresh
                            // death recipient to the new client binder. A later death of that
                            // process starts this loop again.
                            client.getConnCoworkService().setCallbackObserver(mCoworkObserver);
                            obtainBindDied(client.asBinder());
                            // Success ends the loop and frees the budget, so a later death or
                            // failure can start a new loop.
                            retry.set(0);
                        }

                        @Override
                        public void callError() {
                            LogUtil.e(TAG, "callError: IConnCoworkObserver ");
                        }
                    });
                    msg = "callError: IConnCoworkObserver  retry : " +
                            decrementRetry();
                }
            }
        });
        // Sets the budget to five just before the thread starts, so the thread begins with five
        // attempts.
        retry.set(5);
        thread.start();
    }

    /**
     * Lowers retry by one, never below zero, and returns the new value. If another thread changes
     * retry between get and compareAndSet, the loop re-reads and tries again. Example: retry 3
     * becomes 2 and 2 is returned. Retry 0, for instance after a success, is returned unchanged.
     */
    private static int decrementRetry() {
        int current;
        do {
            current = retry.get();
            if (current <= 0) {
                return current;
            }
        } while (!retry.compareAndSet(current, current - 1));
        return current - 1;
    }

    /**
     * Installs the single event listener through which service events reach handleCoworkCallback.
     * If FoundDeviceApi.create returns null, no listener is set and no observer events arrive
     * through this path.
     */
    private void setConnetCenterEvent() {
        FoundDeviceApi foundDeviceApi = FoundDeviceApi.create(mContext);
        if (foundDeviceApi != null) {
            foundDeviceApi.setResultListener(new FoundDeviceApi.ScanResultListener() {
                @Override
                public void onConnectCenterEvent(Bundle data) {
                    super.onConnectCenterEvent(data);
                    if (data == null) {
                        return;
                    }
                    try {
                        // Missing keys become the string "null". An event without cmd is therefore
                        // ignored, and one with cmd "cowork" but no cmd2 gets a success=false
                        // reply.
                        String cmd1 = data.getString("cmd", "null");
                        String cmd2 = data.getString("cmd2", "null");
                        LogUtil.i(TAG, "onConnectCenterEvent  start, cmd = "
                                + cmd1 + ", cmd2 =" + cmd2);
                        if (TextUtils.equals(cmd1, "cowork")) {
                            handleCoworkCallback(data, cmd2);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "onDeviceStateChanged error", e);
                    }
                }
            });
        }
    }

    /**
     * Returns null: this object exposes no binder of its own. Every call reaches the service
     * through a ConnectCenterTask.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Submitted asynchronously. On failure the task only logs, so clientCallback receives nothing
     * from this path.
     */
    @Override
    public void bundleTransmit(String commandId, Bundle values,
                               IBundleMessageCallback clientCallback) {
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                LogUtil.d(TAG, "bundleTransmit callConnectCenterMethod " + commandId);
                client.getConnCoworkService().bundleTransmit(commandId, values, clientCallback);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: bundleTransmit ");
            }
        });
    }

    /**
     * Asynchronous. The service receives the captured callbackResult, and if the call fails,
     * callbackResult gets code -1 with a fixed message.
     */
    @Override
    public void checkAndBindDevice(String deviceId, ICallbackResult callbackResult) {
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callbackResult) {
            @Override
            public void callConnectCenterMethod(IClient client, ICallbackResult callback)
                    throws RemoteException {
                client.getConnCoworkService().checkAndBindDevice(deviceId, callbackResult);
            }

            @Override
            public void callError() throws RemoteException {
                if (callbackResult != null) {
                    callbackResult.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    /**
     * Asynchronous. The service receives the callback parameter that the task supplies, and on
     * failure callbackResult gets code -3 with a fixed message.
     */
    @Override
    public void connectionBind(String bindJson, String deviceType,
                               ICallbackResult callbackResult) {
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callbackResult) {
            @Override
            public void callConnectCenterMethod(IClient client, ICallbackResult callback)
                    throws RemoteException {
                client.getConnCoworkService().connectionBind(bindJson, deviceType, callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callbackResult != null) {
                    callbackResult.onCallbackResult(-3, "设备配对失败");
                }
            }
        });
    }

    /**
     * Works the same way as connectionBind, including the same -3 failure code and message.
     */
    @Override
    public void connectionUnbind(String unbindJson, String deviceType,
                                 ICallbackResult callbackResult) {
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callbackResult) {
            @Override
            public void callConnectCenterMethod(IClient client, ICallbackResult callback)
                    throws RemoteException {
                client.getConnCoworkService().connectionUnbind(unbindJson, deviceType, callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callbackResult != null) {
                    callbackResult.onCallbackResult(-3, "设备配对失败");
                }
            }
        });
    }

    /**
     * Runs the task on the calling thread with run() and returns the list after run() returns. The
     * list is newly created, so the result is never null. It is empty when the service returns
     * null or the call fails, because callError only logs.
     */
    @Override
    public List<BoundDeviceInfo> getAllBoundDevice() {
        final List<BoundDeviceInfo> devInfos = new ArrayList<>();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                List<BoundDeviceInfo> deviceInfoList =
                        client.getConnCoworkService().getAllBoundDevice();
                if (deviceInfoList != null) {
                    devInfos.addAll(deviceInfoList);
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getAllBoundDevice");
            }
        }.run();
        return devInfos;
    }

    /**
     * Collects the service's JSON text into a StringBuilder. The result is "" when the service
     * returns null or empty text, or when the call fails.
     */
    @Override
    public String getAllBoundDeviceInfoV2() {
        final StringBuilder stringBuilder = new StringBuilder();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                String deviceInfoList =
                        client.getConnCoworkService().getAllBoundDeviceInfoV2();
                LogUtil.i(TAG, "[getAllBoundDeviceV2] json: " + deviceInfoList);
                if (!TextUtils.isEmpty(deviceInfoList)) {
                    stringBuilder.append(deviceInfoList);
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getAllBoundDevice");
            }
        }.run();
        return stringBuilder.toString();
    }

    /**
     * Unlike getAllBoundDevice, returns null rather than an empty list when no JSON was obtained.
     * Non-empty JSON is parsed by GsonUtils.fromBoundDeviceJson.
     */
    @Override
    public List<BoundDeviceInfo> getAllBoundDeviceV2() {
        String info = getAllBoundDeviceInfoV2();
        if (!TextUtils.isEmpty(info)) {
            return GsonUtils.fromBoundDeviceJson(info);
        } else {
            return null;
        }
    }

    /**
     * Uses the same synchronous collect-into-list pattern as getAllBoundDevice. The first log line
     * also records CCParameters.sConnMetaData.
     */
    @Override
    public List<DeviceInfo> getAllDeviceState() {
        LogUtil.i(TAG, "getAllDeviceState,sConnMetaData" + CCParameters.sConnMetaData);
        final List<DeviceInfo> devInfos = new ArrayList<>();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String pkgName)
                    throws RemoteException {
                List<DeviceInfo> deviceInfoList =
                        client.getConnCoworkService().getAllDeviceState();
                if (deviceInfoList != null) {
                    devInfos.addAll(deviceInfoList);
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getAllDeviceState");
            }
        }.run();
        return devInfos;
    }

    /**
     * Returns a new list. It is empty when the service returns null or the call fails, and the
     * failure is logged only at debug level.
     */
    @Override
    public List<SwitchInfo> getAllServiceSwitchState() {
        final List<SwitchInfo> devInfos = new ArrayList<>();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                List<SwitchInfo> deviceInfoList =
                        client.getConnCoworkService().getAllServiceSwitchState();
                if (deviceInfoList != null) {
                    devInfos.addAll(deviceInfoList);
                }
            }

            @Override
            public void callError() {
                LogUtil.d(TAG, "callError: getAllServiceSwitchState");
            }
        }.run();
        return devInfos;
    }

    /**
     * The one-element array lets the anonymous task pass its result out. The result stays null if
     * the service returns null or the call fails.
     */
    @Override
    public BoundDeviceInfo getBoundDevice(String deviceId) {
        final BoundDeviceInfo[] info = new BoundDeviceInfo[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                info[0] = client.getConnCoworkService().getBoundDevice(deviceId);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getBoundDevice");
            }
        }.run();
        return info[0];
    }

    /**
     * Returns the service's version object for deviceId and otherPackageName, or null on a null
     * result or a failed call.
     */
    @Override
    public ConnectCenterVersion getCCenterVersions(String deviceId, String otherPackageName) {
        final ConnectCenterVersion[] connectCenterVersion = new ConnectCenterVersion[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                String mpackageName) throws RemoteException {
                connectCenterVersion[0] = client.getConnCoworkService().getCCenterVersions(deviceId,
                        otherPackageName);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getCCerterVersions.");
            }
        }.run();
        return connectCenterVersion[0];
    }

    /**
     * Returns the service's JSON for deviceType, or "" when the service returns null or empty text
     * or the call fails. The error log reuses the getAllBoundDevice label.
     */
    @Override
    public String getCloudDeviceByType(String deviceType, Bundle extras) {
        final StringBuilder builder = new StringBuilder();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String pkg)
                    throws RemoteException {
                String boundDeviceInfo =
                        client.getConnCoworkService().getCloudDeviceByType(deviceType, extras);
                LogUtil.i(TAG, "[getCloudDeviceByType] json: " + boundDeviceInfo);
                if (!TextUtils.isEmpty(boundDeviceInfo)) {
                    builder.append(boundDeviceInfo);
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getAllBoundDevice");
            }
        }.run();
        return builder.toString();
    }

    /**
     * Asks the service to translate connDeviceId. The result is null on a null result or a failed
     * call, and nothing is logged because callError is empty.
     */
    @Override
    public String getConCenterDeviceId(String connDeviceId) {
        final String[] center = new String[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                center[0] = client.getConnCoworkService().getConCenterDeviceId(connDeviceId);
            }

            @Override
            public void callError() {

            }
        }.run();
        return center[0];
    }

    /**
     * The counterpart of getConCenterDeviceId for centerDeviceId. It also returns null silently on
     * failure.
     */
    @Override
    public String getConnDeviceId(String centerDeviceId) {
        final String[] center = new String[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                center[0] = client.getConnCoworkService().getConnDeviceId(centerDeviceId);
            }

            @Override
            public void callError() {

            }
        }.run();
        return center[0];
    }

    /**
     * Returns null if the service has no state for deviceId or the call fails. Like
     * getAllDeviceState, it logs CCParameters.sConnMetaData first.
     */
    @Override
    public DeviceInfo getDeviceStateByDeviceId(String deviceId) {
        LogUtil.i(TAG, "getDeviceStateByDd,sConnMetaData" + CCParameters.sConnMetaData);
        final DeviceInfo[] devInfo = new DeviceInfo[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                String mpackageName) throws RemoteException {
                devInfo[0] = client.getConnCoworkService().getDeviceStateByDeviceId(deviceId);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getDeviceStateByDd");
            }
        }.run();
        return devInfo[0];
    }

    /**
     * Returns the switch object for deviceId, or null on a null result or a failed call. The error
     * log reuses the getAllDeviceState label.
     */
    @Override
    public DeviceSwitch getDeviceSwitchByDeviceId(String deviceId) {
        final DeviceSwitch[] devInfo = new DeviceSwitch[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                final String mpackageName)
                    throws RemoteException {
                devInfo[0] =
                        client.getConnCoworkService().getDeviceSwitchByDeviceId(deviceId);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getAllDeviceState");
            }
        }.run();
        return devInfo[0];
    }

    /**
     * The task is built with versions, and the service call uses the pkgList argument the task
     * supplies rather than versions directly. The result is a new list, empty when the service
     * returns null or the call fails.
     */
    @Override
    public List<DynamicName> getDynamicName(List<String> versions) {
        final List<DynamicName> names = new ArrayList<>();
        new ConnectCenterTask<List<String>>(mContext, versions) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                List<String> pkgList) throws RemoteException {
                List<DynamicName> deviceInfoList =
                        client.getConnCoworkService().getDynamicName(pkgList);
                if (deviceInfoList != null) {
                    names.addAll(deviceInfoList);
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getDynamicName");
            }
        }.run();
        return names;
    }

    @Override
    public List<SwitchInfo> getServiceSwitchStateByDevice(String deviceId) {
        final List<SwitchInfo> info = new ArrayList<>();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                List<SwitchInfo> switchInfos =
                        client.getConnCoworkService().getServiceSwitchStateByDevice(deviceId);
                if (switchInfos != null) {
                    info.addAll(switchInfos);
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getServiceSwitchStateByDevice");
            }
        }.run();
        return info;
    }

    @Override
    public SwitchInfo getSingleServiceSwitchState(String deviceId, String serviceId) {
        final SwitchInfo[] info = new SwitchInfo[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                info[0] =
                        client.getConnCoworkService().getSingleServiceSwitchState(deviceId,
                                serviceId);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getSingleServiceSwitchState");
            }
        }.run();
        return info[0];
    }

    /**
     * Has three outcomes. A null from the service returns null, and a list from the service is
     * copied into a new list. A failed call returns an empty list, because isResultNull stays
     * false. Callers can therefore tell a null answer from the service apart from a failed call.
     */
    @Override
    public List<String> getSupportServiceByDevice(String deviceId) {
        final List<String> strings = new ArrayList<>();
        final boolean[] isResultNull = {false};
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s)
                    throws RemoteException {
                List<String> extra =
                        client.getConnCoworkService().getSupportServiceByDevice(deviceId);
                if (extra == null) {
                    isResultNull[0] = true;
                } else {
                    strings.addAll(extra);
                }
            }

            @Override
            public void callError() {
                LogUtil.d(TAG, "callError: getSupportServiceByDevice");
            }
        }.run();
        if (isResultNull[0]) {
            return null;
        }
        return strings;
    }

    /**
     * Uses the same three-way result as getSupportServiceByDevice: null when the service returns
     * null, a copied list otherwise, and an empty list on failure.
     */
    @Override
    public List<String> getSupportServiceOptionByDevice(String deviceId, String serviceId) {
        final List<String> string = new ArrayList<>();
        final boolean[] isResultNull = {false};
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String mpackageName)
                    throws RemoteException {
                List<String> extra = client.getConnCoworkService()
                        .getSupportServiceOptionByDevice(deviceId, serviceId);
                if (extra == null) {
                    isResultNull[0] = true;
                } else {
                    string.addAll(extra);
                }
            }

            @Override
            public void callError() {
                LogUtil.d(TAG, "callError: getAllServiceSwitchState");
            }
        }.run();
        if (isResultNull[0]) {
            return null;
        }
        return string;
    }

    /**
     * deviceId is not used. The service is always queried with the fixed package string that the
     * concatenation produces. The result stays false if the call fails.
     */
    @Override
    public boolean hasCallbackObserver(String deviceId) {
        final boolean[] result = new boolean[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s)
                    throws RemoteException {
                result[0] =
                        client.getConnCoworkService().hasCallbackObserver("com" +
                                ".vivo.vdfs");
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: onGetPropertyInfo");
            }
        }.run();
        return result[0];
    }

    /**
     * Returns the service's property text for deviceId, or null on a null result or a failed call.
     */
    @Override
    public String onGetPropertyInfo(String deviceId) {
        final String[] result = new String[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s)
                    throws RemoteException {
                result[0] =
                        client.getConnCoworkService().onGetPropertyInfo(deviceId);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: onGetPropertyInfo");
            }
        }.run();
        return result[0];
    }

    /**
     * Fire-and-forget: the call is submitted and nothing is returned. A failure is only logged, at
     * debug level.
     */
    @Override
    public void parseServiceFinish(String deviceId, List<String> serviceId) {
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                String mpackageName) throws RemoteException {
                client.getConnCoworkService().parseServiceFinish(deviceId, serviceId);
            }

            @Override
            public void callError() {
                LogUtil.d(TAG, "call method error");
            }
        });
    }

    /**
     * Inside callConnectCenterMethod, the parameter named callback shadows the outer one, so the
     * service receives the value the task supplies. callError has no such parameter and reports -1
     * to the outer callback.
     */
    @Override
    public void serviceDispatch(final String dispatchJson,
                                final IServiceCallback callback) {
        mExecutorService.submit(new ConnectCenterTask<IServiceCallback>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                IServiceCallback callback) throws RemoteException {
                client.getConnCoworkService().serviceDispatch(dispatchJson, callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callback != null) {
                    callback.onResult(-1, "绑定服务失败");
                }
                LogUtil.e(TAG, "callError: serviceDispatch");
            }
        });
    }

    /**
     * A null observer is ignored, and any earlier observer stays in effect. The observer is stored
     * before the remote registration, so handleCoworkCallback dispatches to it right away. It is
     * then handed to the ConnectCenterConnection singleton and registered asynchronously.
     */
    @Override
    public void setCallbackObserver(final IConnCoworkObserver callback) {
        LogUtil.i(TAG, "cowork setCallbackObserver, observer = " + callback);
        if (callback == null) {
            return;
        }
        mCoworkObserver = callback;
        ConnectCenterConnection.getInstance(mContext).setObserver(mCoworkObserver);
        mExecutorService.submit(new ConnectCenterTask<IConnCoworkObserver>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                final IConnCoworkObserver observer)
                    throws RemoteException {
                client.getConnCoworkService().setCallbackObserver(observer);
                // After registering, watches the client binder so that the observer is
                // re-registered if that process dies.
                obtainBindDied(client.asBinder());
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: IConnCoworkObserver");
                // A failed registration starts the shared retry loop, which re-sends
                // mCoworkObserver rather than this callback.
                retrySetCallbackObserver();
            }
        });
    }

    /**
     * Asynchronous. callError only logs, so result is never called when the call fails.
     */
    @Override
    public void setSwitch(String deviceId, String serviceId, boolean onOff,
                          ICallbackResult result) {
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                String mpackageName) throws RemoteException {
                client.getConnCoworkService().setSwitch(deviceId, serviceId,
                        onOff, result);
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: setSwitch");
            }
        });
    }

    /**
     * Asynchronous. On failure the callback gets onScanCallback(null) as its failure signal.
     */
    @Override
    @Deprecated
    public void startScan(final IVResultCallback callback) {
        mExecutorService.submit(new ConnectCenterTask<IVResultCallback>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                IVResultCallback callback) throws RemoteException {
                client.getConnCoworkService().startScan(callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callback != null) {
                    callback.onScanCallback(null);
                }
            }
        });
    }

    /**
     * A null client or a null cowork service turns the call into a no-op with no callback. On
     * failure the callback first gets a null scan result, and then the same request is passed to
     * ConnectCenterConnection.triggerStartScanByType.
     */
    @Override
    public void startScanByType(String deviceType, Bundle extra,
                                final IVResultCallback resultCallback) {
        mExecutorService.submit(new ConnectCenterTask<IVResultCallback>(mContext, resultCallback) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                IVResultCallback callback) throws RemoteException {
                if (client != null) {
                    IConnCoworkService connCoworkService = client.getConnCoworkService();
                    if (connCoworkService != null) {
                        connCoworkService.startScanByType(deviceType, extra, callback);
                    }
                }
            }

            @Override
            public void callError() throws RemoteException {
                if (resultCallback != null) {
                    resultCallback.onScanCallback(null);
                }
                ConnectCenterConnection.getInstance(mContext).triggerStartScanByType(deviceType,
                        extra, resultCallback);
            }
        });
    }

    /**
     * The service receives the outer callback, not the result parameter the task supplies. On
     * failure that callback gets code -1.
     */
    @Override
    public void stopScan(final ICallbackResult callback) {
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                ICallbackResult result) throws RemoteException {
                client.getConnCoworkService().stopScan(callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callback != null) {
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    /**
     * The inner callback parameter shadows the outer one, so the service receives the
     * task-supplied value. callError reports -1 to the outer callback.
     */
    @Override
    public void stopScanByType(String type, Bundle extras,
                               final ICallbackResult callback) {
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                ICallbackResult callback) throws RemoteException {
                client.getConnCoworkService().stopScanByType(type, extras, callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callback != null) {
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    /**
     * The service receives the captured callbackResult. On failure the call is logged and then
     * callbackResult gets code -1 with a fixed message.
     */
    @Override
    public void unbindDevice(String deviceId, final ICallbackResult callbackResult) {
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callbackResult) {
            @Override
            public void callConnectCenterMethod(IClient client,
                                                ICallbackResult callback) throws RemoteException {
                client.getConnCoworkService().unbindDevice(deviceId, callbackResult);
            }

            @Override
            public void callError() throws RemoteException {
                LogUtil.e(TAG, "callError: unbindDevice");
                if (callbackResult != null) {
                    callbackResult.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }
}
