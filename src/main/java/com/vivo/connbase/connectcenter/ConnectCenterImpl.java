/*
 * Forwards device-binding and device-info requests to a remote connect-center service and routes
 * that service's requests back to an app-supplied IConnectCenterObserver. Each remote call picks
 * ConnectCenterTask or NoSysConnectCenterTask from the system-app flag, which is fixed in the
 * constructor. One-way calls are queued on the inherited mExecutorService, while the three query
 * methods run their task on the caller's thread. Incoming requests arrive as Bundles through a
 * FoundDeviceApi listener and are dispatched by handleAppCallback to mObserver. A dead service
 * binder or a failed registration starts a background round that registers mObserver again.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectCenterImpl extends ConnectCenterApi  {
    /**
     * Static, so one retry round is shared by every instance in the process: while it is non-zero,
     * no other instance can start a round. It counts the attempts left, from 5 down to 0. A
     * successful re-registration sets it to 0, and it can briefly reach -1 when that success lands
     * before the loop's decrement.
     */
    private static final AtomicInteger retry = new AtomicInteger(0);
    private final String TAG = "ConnectCenterImpl";
    private Context mContext;
    /**
     * Fixed at construction; in every method that talks to the service it selects the
     * IClient-based task or the IConnCenterClient-based task.
     */
    private boolean mIsSystemApp;
    /**
     * Read by handleAppCallback on each incoming request and by the retry tasks, which register
     * whatever observer is current when they run. It stays null until setCallbackObserver is first
     * called with a non-null observer.
     */
    private IConnectCenterObserver mObserver;
    /**
     * The binder and recipient last linked by obtainBindDied, kept so the next link can unlink the
     * old recipient first; both are written only inside that synchronized method.
     */
    private IBinder mDeathBinder;
    private IBinder.DeathRecipient mDeathRecipient;

    /**
     * The listener is registered before any observer exists, so requests that arrive before
     * setCallbackObserver are answered with success false and the null-observer reason.
     */
    public ConnectCenterImpl(Context context) {
        super(context);
        this.mContext = context;
        this.mIsSystemApp = ConnectCenterUtils.isSystemApp(context);
        setConnetCenterEvent();
    }

    /**
     * Answers one service request named by cmd2. The reply Bundle starts with success true and is
     * set to false with a reason when the observer is missing, a list result is null or empty, or
     * cmd2 is unknown. The reply goes back through the MessageCallback binder found in extras, if
     * there is one. If an observer method throws, the exception propagates to the listener's catch
     * and no reply is sent.
     */
    private void handleAppCallback(Bundle extras, String cmd2) throws RemoteException {
        // A missing cmd2 never arrives here as empty, because the listener defaults it to the text
        // null, which then falls through to the default branch.
        if (extras == null || TextUtils.isEmpty(cmd2)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", true);
        MessageCallback messageCallback = null;
        // With no binder under this key, asInterface yields null; the command still runs, but
        // every onComplete below is skipped.
        try {
            messageCallback = MessageCallback.Stub.asInterface(extras.getBinder("MessageCallback"));
        } catch (Exception e) {
            LogUtil.e(TAG, "callback from connbase is null");
        }
        // Checked after the callback is read so that this failure can still be reported to the
        // service.
        if (mObserver == null) {
            LogUtil.e(TAG, "connect center mObserver is null, handleAppCallback fail");
            bundle.putBoolean("success", false);
            bundle.putString("reason", "connect center mObserver is null, handleAppCallback fail");
            if (messageCallback != null) {
                messageCallback.onComplete(bundle);
            }
            return;
        }

        // Each case reads its own keys from extras. An absent key gives a null value, which is
        // passed to the observer unchanged.
        switch (cmd2) {
            case "onSupportOptionRequestByDevice": {
                final String deviceId = extras.getString("deviceId");
                final String serviceId = extras.getString("serviceId");
                List<String> support = mObserver.onSupportOptionRequestByDevice(deviceId, serviceId);
                // The copy is needed because Bundle.putStringArrayList takes an ArrayList. For
                // example, an observer returning a two-item list yields SupportOptions holding
                // those two strings, while an empty or null list yields success false.
                if (support != null && support.size() != 0) {
                    ArrayList<String> outStrings = new ArrayList<>();
                    for (String str : support) {
                        outStrings.add(str);
                    }
                    bundle.putStringArrayList("SupportOptions", outStrings);
                } else {
                    bundle.putBoolean("success", false);
                    bundle.putString("reason", "app does not return anything");
                }
                break;
            }
            case "onSupportServiceRequestByDevice": {
                final String deviceId = extras.getString("deviceId");
                List<String> support = mObserver.onSupportServiceRequestByDevice(deviceId);
                if (support != null && support.size() != 0) {
                    ArrayList<String> outStrings = new ArrayList<>();
                    for (String str : support) {
                        outStrings.add(str);
                    }
                    bundle.putStringArrayList("SupportServices", outStrings);
                } else {
                    bundle.putBoolean("success", false);
                    bundle.putString("reason", "app does not return anything");
                }
                break;
            }
            case "onGetPropertyInfo": {
                final String deviceId = extras.getString("deviceId");
                String property = mObserver.onGetPropertyInfo(deviceId);
                // A null property is stored as null and the reply still reports success, unlike
                // the list cases.
                bundle.putString("property", property);
                break;
            }
            case "onRequestStartScan": {
                // The observer receives the caller's binder to report through, so the reply sent
                // below only confirms that the request was handed over.
                final IScanResult scanResult = IScanResult.Stub.asInterface(extras.getBinder("callback"));
                mObserver.onRequestStartScan(scanResult);
                break;
            }
            // The command text keeps this spelling. The service must send exactly this string, or
            // the request falls to the default branch.
            case "onResquestStopScan": {
                final ICallbackResult callbackResult = ICallbackResult.Stub.asInterface(extras.getBinder("callback"));
                mObserver.onResquestStopScan(callbackResult);
                break;
            }
            case "onCheckServiceIfInUsing": {
                final String deviceId = extras.getString("deviceId");
                final String serviceId = extras.getString("serviceId");
                // The int comes back under outInt with success true whatever its value, so any
                // failure code lives in the number itself.
                int outInt = mObserver.onCheckServiceIfInUsing(deviceId, serviceId);
                bundle.putInt("outInt", outInt);
                break;
            }
            case "onServiceDispatch": {
                String json = extras.getString("json");
                LogUtil.d(TAG, "onServiceDispatch json = " + json);
                // The JSON is logged and forwarded without parsing; the observer answers later
                // through the callback binder.
                final IServiceCallback callback = IServiceCallback.Stub.asInterface(extras.getBinder("callback"));
                mObserver.onServiceDispatch(json, callback);
                break;
            }
            case "onCheckBoundDeviceExist": {
                ArrayList<String> deviceIds = extras.getStringArrayList("deviceIds");
                String outString = mObserver.onCheckBoundDeviceExist(deviceIds);
                // Several commands answer under the shared outString key. A null observer result
                // is stored as null and still counts as success.
                bundle.putString("outString", outString);
                break;
            }
            case "onGetServiceSwitchState": {
                ArrayList<String> serviceIds = extras.getStringArrayList("serviceIds");
                String outString = mObserver.onGetServiceSwitchState(serviceIds);
                bundle.putString("outString", outString);
                break;
            }
            case "onGetCommonBleConfigs": {
                String outString = mObserver.onGetCommonBleConfigs();
                bundle.putString("outString", outString);
                break;
            }
            case "onCheckSupportServiceList": {
                List<String> support = mObserver.onCheckSupportServiceList();
                // This writes under the same SupportServices key as
                // onSupportServiceRequestByDevice, so the service can tell the two replies apart
                // only by the command it sent.
                if (support != null && support.size() != 0) {
                    ArrayList<String> outStrings = new ArrayList<>();
                    for (String str : support) {
                        outStrings.add(str);
                    }
                    bundle.putStringArrayList("SupportServices", outStrings);
                } else {
                    bundle.putBoolean("success", false);
                    bundle.putString("reason", "app does not return anything");
                }
                break;
            }
            case "onDynamicNameRequest": {
                ArrayList<String> serviceIds = extras.getStringArrayList("serviceIds");
                String outString = mObserver.onDynamicNameRequest(serviceIds);
                bundle.putString("outString", outString);
                break;
            }
            case "onGetDeviceConnection": {
                String deviceId = extras.getString("deviceId");
                String outString = mObserver.onGetDeviceConnection(deviceId);
                bundle.putString("outString", outString);
                break;
            }
            // Unknown commands are answered as unhandled, including the text null that the
            // listener substitutes for a missing cmd2.
            default: {
                bundle.putBoolean("success", false);
                bundle.putString("reason", "without handle");
                break;
            }
        }

        // Reached only when a case completes; an exception from the observer skips the reply
        // entirely.
        if (messageCallback != null) {
            messageCallback.onComplete(bundle);
        }
        LogUtil.i(TAG, cmd2 + " done");
    }

    /**
     * Watches the service-side binder. If it dies, the recipient unlinks itself and starts a retry
     * round, so the observer is registered again once the service is back. Each successful
     * registration replaces the previous recipient.
     */
    private synchronized void obtainBindDied(IBinder binder) {
        try {
            if (binder == null) {
                LogUtil.e(TAG, "callError: IConnectCenterObserver binder is null ");
                return;
            }
            LogUtil.d(TAG, "IConnectCenterObserver obtainBindDied");
            // Unlinking the previous recipient leaves a single watcher after re-registration. The
            // catch stops a failing unlink from blocking the new link; that can happen with a
            // recipient that may already have unlinked itself in binderDied.
            if (mDeathBinder != null && mDeathRecipient != null) {
                try {
                    mDeathBinder.unlinkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                    LogUtil.e(TAG, "unlinkToDeath, e = " + e.getMessage());
                }
            }
            IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    LogUtil.e(TAG, "callError: IConnectCenterObserver binderDied do something. ");
                    try {
                        binder.unlinkToDeath(this, 0);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "obtainBindDied binderDied, e = " + e.getMessage());
                    }
                    retrySetCallbackObserver();
                }
            };
            // linkToDeath throws RemoteException when the binder is already dead. The outer catch
            // then logs it and the fields keep the previous, already unlinked pair, so no death
            // watch is active until another registration succeeds.
            binder.linkToDeath(recipient, 0);
            mDeathBinder = binder;
            mDeathRecipient = recipient;
        } catch (RemoteException e) {
            LogUtil.e(TAG, "obtainBindDied: " + e.getMessage());
        }
    }

    // Re-registers the observer up to 5 times, 5 s apart, until a call succeeds.
    private void retrySetCallbackObserver() {
        // Only the caller that moves the counter from 0 to 5 starts a thread. Any other call while
        // a round runs, or while the counter briefly sits at -1, just logs and returns.
        if (!retry.compareAndSet(0, 5)) {
            LogUtil.e(TAG, "retrySetCallbackObserver IConnectCenterObserver trying.");
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String error = "retrySetCallbackObserver IConnectCenterObserver.";
                // Each pass sleeps 5 s, submits one registration attempt without waiting for it,
                // and decrements the counter. Trace: starting at 5, five failed attempts take it
                // to 4, 3, 2, 1 and 0, and the loop ends at the next check. If an attempt succeeds
                // and sets 0 before the decrement, the decrement gives -1; the check then sees -1,
                // and the compareAndSet restores 0 so a later death can start a new round.
                while (true) {
                    LogUtil.e(TAG, error);
                    if (retry.get() <= 0) {
                        retry.compareAndSet(-1, 0);
                        return;
                    } else {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            retry.set(0);
                        }
                        if (mIsSystemApp) {
                            // Registers mObserver as it is when the task runs, not as it was when
                            // the round began, and re-links the death watch to the client's
                            // binder.
                            mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
                                @Override
                                public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                                    client.getConnectCenterService().setCallbackObserver(mObserver);
                                    obtainBindDied(client.asBinder());
                                    // Zeroing the counter ends the round at the loop's next check.
                                    // A failure only logs, which leaves the loop to try again
                                    // after the next sleep.
                                    retry.set(0);
                                }

                                @Override
                                public void callError() {
                                    LogUtil.e(TAG, "callError: IConnectCenterObserver ");
                                }
                            });
                        } else {
                            mExecutorService.submit(new NoSysConnectCenterTask<String>(mContext) {
                                @Override
                                public void callConnectCenterMethod(IConnCenterClient client, String s) throws RemoteException {
                                    client.getConnectCenterService().setCallbackObserver(mObserver);
                                    obtainBindDied(client.asBinder());
                                    retry.set(0);
                                }

                                @Override
                                public void callError() {
                                    LogUtil.e(TAG, "callError: IConnectCenterObserver ");
                                }
                            });
                        }
                        error = "callError: IConnectCenterObserver  retry : " + retry.decrementAndGet();
                    }
                }
            }
        });
        // The counter is set again just before the thread starts, so the round begins with five
        // attempts even if a task from an earlier round zeroed it after the compareAndSet.
        retry.set(5);
        thread.start();
    }

    /**
     * Registers the listener through which the service's requests reach handleAppCallback. If
     * FoundDeviceApi.create returns null, no requests are ever delivered to this object.
     */
    private void setConnetCenterEvent() {
        FoundDeviceApi api = FoundDeviceApi.create(this.mContext);
        if (api != null) {
            api.setResultListener(new FoundDeviceApi.ScanResultListener() {
                @Override
                public void onConnectCenterEvent(Bundle bundle) {
                    super.onConnectCenterEvent(bundle);
                    if (bundle == null) {
                        return;
                    }
                    try {
                        // Missing keys default to the text null, so only a bundle whose cmd is app
                        // reaches handleAppCallback; any other bundle is just logged.
                        String cmd = bundle.getString("cmd", "null");
                        String cmd2 = bundle.getString("cmd2", "null");
                        LogUtil.i(TAG, "onConnectCenterEvent start, cmd = " + cmd + ", cmd2 =" + cmd2);
                        if (TextUtils.equals(cmd, "app")) {
                            handleAppCallback(bundle, cmd2);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "onDeviceStateChanged error", e);
                    }
                }
            });
        }
    }

    @Override
    public IBinder asBinder() {
        // Callers get null here; the binder watched for death is the task client's, not this
        // object's.
        return null;
    }

    @Override
    public void checkAndBindDevice(String bindJson, ICallbackResult callback) {
        LogUtil.e(TAG, "checkAndBindDevice");
        if (mIsSystemApp) {
            mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
                @Override
                public void callConnectCenterMethod(IClient client, ICallbackResult result) throws RemoteException {
                    client.getConnectCenterService().checkAndBindDevice(bindJson, result);
                }

                @Override
                public void callError() {
                    LogUtil.e(TAG, "callError: checkAndBindDevice ");
                }
            });
        } else {
            mExecutorService.submit(new NoSysConnectCenterTask<ICallbackResult>(mContext, callback) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, ICallbackResult result) throws RemoteException {
                    client.getConnectCenterService().checkAndBindDevice(bindJson, result);
                }

                @Override
                public void callError() {
                    LogUtil.e(TAG, "callError: checkAndBindDevice ");
                }
            });
        }
    }

    @Override
    public String checkDeviceBound(final List<String> deviceIds) {
        // Holds the result written by the task, which runs synchronously here.
        final String[] boundDeviceState = new String[1];
        if (this.mIsSystemApp) {
            new ConnectCenterTask<String>(this.mContext) {
                @Override
                public void callConnectCenterMethod(IClient client, String str) throws RemoteException {
                    boundDeviceState[0] = client.getConnectCenterService().checkDeviceBound(deviceIds);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: checkDeviceBound");
                }
            }.run();
        } else {
            new NoSysConnectCenterTask<String>(this.mContext) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, String str) throws RemoteException {
                    boundDeviceState[0] = client.getConnectCenterService().checkDeviceBound(deviceIds);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: checkDeviceBound");
                }
            }.run();
        }
        return boundDeviceState[0];
    }

    @Override
    public String getBoundDeviceByType(final String deviceType) {
        final String[] boundDevice = new String[1];
        if (this.mIsSystemApp) {
            new ConnectCenterTask<String>(this.mContext) {
                @Override
                public void callConnectCenterMethod(IClient client, String str) throws RemoteException {
                    boundDevice[0] = client.getConnectCenterService().getBoundDeviceByType(deviceType);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: getBoundDeviceByType");
                }
            }.run();
        } else {
            new NoSysConnectCenterTask<String>(this.mContext) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, String str) throws RemoteException {
                    boundDevice[0] = client.getConnectCenterService().getBoundDeviceByType(deviceType);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: getBoundDeviceByType");
                }
            }.run();
        }
        return boundDevice[0];
    }

    @Override
    public String getBoundDevices(final String deviceType) {
        final String[] boundDevices = new String[1];
        if (this.mIsSystemApp) {
            new ConnectCenterTask<String>(this.mContext) {
                @Override
                public void callConnectCenterMethod(IClient client, String str) throws RemoteException {
                    boundDevices[0] = client.getConnectCenterService().getBoundDevices(deviceType);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: getBoundDevices");
                }
            }.run();
        } else {
            new NoSysConnectCenterTask<String>(this.mContext) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, String str) throws RemoteException {
                    boundDevices[0] = client.getConnectCenterService().getBoundDevices(deviceType);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: getBoundDevices");
                }
            }.run();
        }
        return boundDevices[0];
    }

    @Override
    public int getIfSupportConnectCenter() {
        LogUtil.d(this.TAG, "getIfSupportConnectCenter");
        return ConnectCenterUtils.isSupportConnectCenter(this.mContext);
    }

    @Override
    public void notifyDeviceEvent(final String notifyJson, ICallbackResult callback) {
        if (this.mIsSystemApp) {
            this.mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().notifyDeviceEvent(notifyJson, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: notifyDeviceEvent");
                }
            });
        } else {
            this.mExecutorService.submit(new NoSysConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().notifyDeviceEvent(notifyJson, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: notifyDeviceEvent");
                }
            });
        }
    }

    @Override
    public void reportBusinessInfo(final String deviceId, final String businessInfoJson, ICallbackResult callback) {
        if (this.mIsSystemApp) {
            this.mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().reportBusinessInfo(deviceId, businessInfoJson, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: reportBusinessInfo");
                }
            });
        } else {
            this.mExecutorService.submit(new NoSysConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().reportBusinessInfo(deviceId, businessInfoJson, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: reportBusinessInfo");
                }
            });
        }
    }

    @Override
    public void setCallbackObserver(final IConnectCenterObserver observer) {
        LogUtil.i(TAG, "app setCallbackObserver, observer = " + observer);
        if (observer == null) {
            return;
        }
        if (mObserver != observer) {
            LogUtil.e(TAG, "setCallbackObserver IConnectCenterObserver : " + (mObserver != observer));
            if (this.mIsSystemApp) {
                this.mExecutorService.submit(new ConnectCenterTask<String>(this.mContext) {
                    @Override
                    public void callConnectCenterMethod(IClient client, String str) throws RemoteException {
                        client.getConnectCenterService().setCallbackObserver(observer);
                        // The death watch is linked only after the service accepts the observer;
                        // if setCallbackObserver throws, obtainBindDied is skipped.
                        obtainBindDied(client.asBinder());
                    }

                    @Override
                    public void callError() {
                        LogUtil.e(ConnectCenterImpl.this.TAG, "callError: IConnectCenterObserver");
                        retrySetCallbackObserver();
                    }
                });
            } else {
                this.mExecutorService.submit(new NoSysConnectCenterTask<String>(this.mContext) {
                    @Override
                    public void callConnectCenterMethod(IConnCenterClient client, String str) throws RemoteException {
                        client.getConnectCenterService().setCallbackObserver(observer);
                        obtainBindDied(client.asBinder());
                    }

                    @Override
                    public void callError() {
                        LogUtil.e(ConnectCenterImpl.this.TAG, "callError: IConnectCenterObserver");
                        retrySetCallbackObserver();
                    }
                });
            }
        }
        mObserver = observer;
    }

    @Override
    public void unbindDevice(final String deviceId, ICallbackResult callback) {
        if (this.mIsSystemApp) {
            this.mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().unbindDevice(deviceId, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: unbindDevice ");
                }
            });
        } else {
            this.mExecutorService.submit(new NoSysConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().unbindDevice(deviceId, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: unbindDevice ");
                }
            });
        }
    }

    @Override
    public void updateDeviceExt(final String deviceId, final Map extMap, ICallbackResult callback) {
        if (this.mIsSystemApp) {
            this.mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().updateDeviceExt(deviceId, extMap, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: notifyDeviceEvent");
                }
            });
        } else {
            this.mExecutorService.submit(new NoSysConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().updateDeviceExt(deviceId, extMap, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: notifyDeviceEvent");
                }
            });
        }
    }

    @Override
    public void updateDeviceInfo(final String deviceId, final Map deviceMap, final Map extMap, ICallbackResult callback) {
        LogUtil.d(this.TAG, "sdk updateDeviceExt ");
        if (this.mIsSystemApp) {
            this.mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().updateDeviceInfo(deviceId, deviceMap, extMap, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: notifyDeviceEvent");
                }
            });
        } else {
            this.mExecutorService.submit(new NoSysConnectCenterTask<ICallbackResult>(this.mContext, callback) {
                @Override
                public void callConnectCenterMethod(IConnCenterClient client, ICallbackResult callback) throws RemoteException {
                    client.getConnectCenterService().updateDeviceInfo(deviceId, deviceMap, extMap, callback);
                }

                @Override
                public void callError() {
                    LogUtil.e(ConnectCenterImpl.this.TAG, "callError: notifyDeviceEvent");
                }
            });
        }
    }
}
