/*
 * Client-side proxy that turns each SDK call into a call on a remote connection service, reached
 * by binding an explicit intent. Public methods first call ensureBound or tryBindService, which
 * start at most one bind at a time, create a one-count latch and make sure two HandlerThreads
 * exist. The actual remote call is then posted to workHandler, or to payloadHandler for streamed
 * payloads and tunnel bytes. A posted runnable that still finds connectApi null blocks in
 * awaitServiceConnected until onServiceConnected counts the latch down or 5000 ms pass. Replies
 * come back through Messengers on the main looper that complete or fail the returned SdkTask,
 * while event listeners are wrapped in stubs handed to the service.
 */
package com.vivo.connect.sdk.client;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.vivo.connbase.IAccountLoginCallback;
import com.vivo.connbase.IAccountsUpdateCallback;
import com.vivo.connbase.IAdvertiseCallback;
import com.vivo.connbase.IBindCallback;
import com.vivo.connbase.IBrDeviceObserver;
import com.vivo.connbase.IBrDeviceService;
import com.vivo.connbase.ICheckAuthorizationCallback;
import com.vivo.connbase.ICheckConnectInfoCallback;
import com.vivo.connbase.ICheckPrivacyCallback;
import com.vivo.connbase.ICheckSessionCallback;
import com.vivo.connbase.IClient;
import com.vivo.connbase.ICloudConnectService;
import com.vivo.connbase.ICloudDeviceObserver;
import com.vivo.connbase.IConnectionCallback;
import com.vivo.connbase.IDispatchCallback;
import com.vivo.connbase.IOnConnectionStateChange;
import com.vivo.connbase.IP2PConflictCallback;
import com.vivo.connbase.IPairingCallback;
import com.vivo.connbase.IPayloadCallback;
import com.vivo.connbase.IScanCallback;
import com.vivo.connbase.ISecConnCallback;
import com.vivo.connbase.connectcenter.ConnectCenterUtils;
import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;
import com.vivo.connbase.connectcenter.bean.CloudDeviceInfo;
import com.vivo.connect.AccountLoginCallback;
import com.vivo.connect.AccountsUpdateCallback;
import com.vivo.connect.BindCallback;
import com.vivo.connect.CheckAuthorizationCallback;
import com.vivo.connect.CheckConnectStateCallback;
import com.vivo.connect.CheckPrivacyCallback;
import com.vivo.connect.CheckSessionResult;
import com.vivo.connect.ConnectClient;
import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectServiceListener;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.DispatchCallback;
import com.vivo.connect.PageFlag;
import com.vivo.connect.PairingCallback;
import com.vivo.connect.SecConnCallback;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.utils.Preconditions;

import com.vivo.connect.sdk.advertise.AdvertiseConfig;
import com.vivo.connect.sdk.task.SdkTask;
import com.vivo.connect.sdk.util.CheckSessionParser;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * SDK核心功能实现类
 */
public class ConnectClientImpl extends ConnectClient implements IBinder.DeathRecipient {

    public static final String LOG_TAG = "ConnectClientImpl";
    /**
     * The action, package and class together make the explicit intent built in bindConnectService;
     * setting the component means only that one service class can answer the bind.
     */
    public static final String SERVICE_ACTION = "com.vivo.connbase.action.VIVO_CONNECT_SERVICE";
    public static final String SERVICE_PACKAGE = "com.vivo.connbase";
    public static final String SERVICE_CLASS = "com.vivo.connbase.VivoConnectService";
    public static final String EXTRA_FLAG = "extra_1";
    /**
     * Compared with retryCount using <, so awaitServiceConnected starts a rebind for retryCount 0,
     * 1, 2 and 3 and then stops, four rebinds in total.
     */
    public static final int MAX_RETRY_COUNT = 4; // 最大重试次数
    /**
     * Only told about disconnects, from onServiceDisconnected; it may be null, and
     * setServiceListener can replace it at any time.
     */
    public ConnectServiceListener serviceListener;
    /**
     * Set on the main thread by onServiceConnected and read on the work threads, hence volatile;
     * null means not connected yet or dropped, and every runnable uses that null test to decide
     * whether it must wait first.
     */
    public volatile IClient connectApi;
    /**
     * Sub-services fetched lazily and cached by the device list and observer methods; both are
     * cleared together with connectApi on disconnect and in release, so a new connection fetches
     * fresh ones.
     */
    public volatile IBrDeviceService brDeviceService;
    public volatile ICloudConnectService cloudConnectService;
    /**
     * Held weakly so the client does not keep the caller's Context alive; if the context has been
     * collected, bindConnectService gets null from it, catches the resulting exception and reports
     * the bind as failed.
     */
    public WeakReference<Context> contextRef;
    /**
     * workThread runs ordinary remote calls one at a time in posting order; payloadThread runs
     * stream sends and tunnel bytes so a long flush does not hold up other calls. Both are rebuilt
     * by startWorkThreads once they are null or dead.
     */
    public HandlerThread workThread;
    public HandlerThread payloadThread;
    public Handler payloadHandler;
    public Handler workHandler;
    public ExecutorService executor;
    /**
     * Holds the last answer of bindService; disconnects, release and the disconnect family of
     * calls clear it, but tryBindService decides on connectApi and binding, not on this flag.
     */
    public boolean bound;
    /**
     * True from the start of a bind until resetBindState runs; while it is true tryBindService
     * starts no second bind, even though connectApi is still null.
     */
    public volatile boolean binding;
    /**
     * Counts rebinds started by awaitServiceConnected; nothing shown lowers it, so the
     * MAX_RETRY_COUNT cap holds over the whole life of the client.
     */
    public int retryCount = 0;
    /**
     * Suffix for thread names; startWorkThreads raises it on every call, even when no thread is
     * created, so thread names can skip numbers.
     */
    public int threadIndex = 0;
    /**
     * The stream payload whose flush is running on payloadThread, or null; sendPayload sets and
     * clears it, and stopPayloadFlush and cancelTransmit read it from other threads, hence
     * volatile.
     */
    public volatile Payload currentPayload;
    /**
     * A new one-count latch is made for each bind attempt in tryBindService; awaitServiceConnected
     * blocks on it and resetBindState counts it down when the bind connects or fails. It is null
     * only before the first bind.
     */
    public volatile CountDownLatch serviceLatch;

    /**
     * The platform delivers both callbacks on the main thread, so a caller that blocks the main
     * thread in awaitServiceConnected cannot be released by onServiceConnected and runs into the
     * 5000 ms timeout.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            EasyLog.i(LOG_TAG, "onServiceConnected, service=" + iBinder);

            // Converts the raw binder into the IClient interface; from here on, runnables call the
            // service directly instead of waiting.
            connectApi = IClient.Stub.asInterface(iBinder);

            try {
                // Registers this client as death recipient so binderDied runs release if the
                // service process dies; a failure here is only logged and the connection is used
                // anyway.
                connectApi.asBinder().linkToDeath(ConnectClientImpl.this, 0);
            } catch (Exception e) {
                EasyLog.i(LOG_TAG, "onServiceConnected：" + e.toString());
            }

            // Must run after connectApi is set: it opens the latch, and released waiters at once
            // read connectApi, so the reverse order would let them see null and fail their tasks
            // with 403.
            resetBindState();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            EasyLog.i(LOG_TAG, "onServiceDisconnected");

            // Quitting drops runnables still queued on the work thread; the next public call goes
            // through tryBindService, which finds workThread null and builds a new thread and
            // handler.
            if (workThread != null) {
                workThread.quit();
                workThread = null;
            }

            bound = false;

            if (connectApi != null) {
                // The binder is reached through connectApi, so the death recipient is unlinked
                // before that reference is dropped below.
                IBinder binder = connectApi.asBinder();
                try {
                    binder.unlinkToDeath(ConnectClientImpl.this, 0);
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "onServiceDisconnected unlinkToDeath err:" + e.getMessage());
                }
            }

            // With connectApi null and binding already false since the connection came up, the
            // next tryBindService starts a fresh bind and a fresh latch.
            connectApi = null;
            cloudConnectService = null;
            brDeviceService = null;
            // The listener hears of the loss only after all fields are cleared, so a call it makes
            // from here starts a new bind.
            if (serviceListener != null) {
                serviceListener.onServiceDisconnect();
            }

            if(payloadThread != null) {
                // A flush already running on payloadThread finishes its current message first,
                // since quit only stops the looper from taking further messages.
                payloadThread.quit();
                payloadThread = null;
            }
        }
    };

    /**
     * constructor
     * @param context
     */
    public ConnectClientImpl(Context context) {
        // Only the context is stored; no bind happens until the first call that needs the service.
        contextRef = new WeakReference<>(context);
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void setServiceListener(ConnectServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /**
     * Creates each thread only when it is null or no longer alive, and builds its Handler from
     * that new thread's looper. Example: with threadIndex 2 and both threads alive, nothing is
     * created but threadIndex becomes 3; if the work thread was then quit and nulled, the next
     * call names the new one ConnSDKWorkThread3.
     */
    public final void startWorkThreads() {
        if (workThread == null || !workThread.isAlive()) {
            String threadName = "ConnSDKWorkThread" + threadIndex;
            EasyLog.i(LOG_TAG, "make work thread:" + threadName);
            workThread = new HandlerThread(threadName);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        if(payloadThread == null || !payloadThread.isAlive()) {
            String threadName = "payloadThread" + threadIndex;
            payloadThread = new HandlerThread(threadName);
            payloadThread.start();
            payloadHandler = new Handler(payloadThread.getLooper());
        }
        // Raised even when both threads were alive and nothing was created.
        threadIndex++;
    }

    @Override
    public int getConnectBaseVersion() {
        EasyLog.i(LOG_TAG, "getConnectBaseVersion");
        // No bind is started for this call; the version comes from a utility given the context,
        // which is null if the context was collected.
        return ConnectCenterUtils.getConnBaseVersion(getContext());
    }

    /**
     * 检测是否有账号登录
     *
     * @return
     */
    @Override
    public Task<Boolean> isAccountLogin() {
        EasyLog.i(LOG_TAG, "isAccountLogin");
        final SdkTask<Boolean> queryTask = new SdkTask<Boolean>();
        // The messenger is created before ensureBound; on a bind failure the task is already
        // failed with 403 and the messenger is simply dropped.
        final Messenger messenger = createBundleBooleanMessenger(queryTask);
        // ensureBound both starts the bind and fails the task on error, so returning here hands
        // the caller a task already failed with 403.
        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        Runnable checkLoginRunnable = new Runnable() {
            public static final String TAG = ":isLoginRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    // Every runnable in this class has this shape. It calls at once when the
                    // interface is set, and otherwise waits for the bind on this thread. When the
                    // wait fails, it fails the task with 403 and returns without calling the
                    // service, and a remote error fails the task with 403 too. Otherwise the task
                    // learns the outcome from a messenger reply.
                    if (connectApi != null) {
                        connectApi.isAccountLogin(messenger);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "isAccountLogin await end");
                        connectApi.isAccountLogin(messenger);
                        EasyLog.i(LOG_TAG, "isAccountLogin called");
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "isAccountLogin error:" + e.getMessage());
                    queryTask.setException(e, 403);
                }

            }
        };

        // workHandler belongs to a live thread here because a successful ensureBound has just run
        // startWorkThreads.
        workHandler.post(checkLoginRunnable);

        // The task is returned before the remote call runs; createBundleBooleanMessenger completes
        // it later with the boolean the service sends under extra_1.
        return queryTask;
    }

    /**
     * 设置账号更新回调接口
     *
     * @param accountsUpdateCallback
     */
    @Override
    public void setAccountsUpdateCallback(@NonNull final AccountsUpdateCallback accountsUpdateCallback) {
        // tryBindService is used instead of ensureBound because this method has no task to return;
        // a failed bind is only logged and nothing is registered.
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }

        // The service calls this stub on each account change; it forwards the account list and
        // login flag unchanged, and catches and logs anything the app's listener throws so it does
        // not travel back to the stub's caller.
        IAccountsUpdateCallback callbackWrapper = new IAccountsUpdateCallback.AccountsUpdateStub() {
            @Override
            public void onAccountsUpdated(List<String> accounts, boolean isLogin) {
                EasyLog.i(LOG_TAG, "onAccountsUpdated: isLogin:" + isLogin);
                if (accountsUpdateCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onAccountsUpdated start, account:" + accounts + ", isLogin:" + isLogin);
                        accountsUpdateCallback.onAccountsUpdated(accounts, isLogin);
                        EasyLog.i(LOG_TAG, "call onAccountsUpdated end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onAccountsUpdated error:" + e);
                    }
                } else {
                    EasyLog.i(LOG_TAG, "accountsUpdateCallback is null");
                }
            }

        };

        // The task exists only so the messenger has something to complete; it is never returned,
        // so neither its success nor a 403 reaches the caller of this void method.
        SdkTask<Void> sdkTask = new SdkTask<Void>();
        final Messenger messenger = createVoidMessenger(sdkTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":accountsUpdateRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.setAccountsUpdateCallback(messenger, callbackWrapper);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            sdkTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.setAccountsUpdateCallback(messenger, callbackWrapper);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setAccountsUpdateCallback  err:" + e.getMessage());
                    sdkTask.setException(e, 403);
                }
            }
        };
        // Posted like every other call, so registration happens after any runnables already queued
        // on the work thread.
        workHandler.post(getCommonRunnable);
    }

    /**
     * 显示账号登录提示
     *
     * @param sd
     * @param accountLoginCallback
     * @return
     */
    @Override
    public Task<Void> showAccountLoginPrompt(@NonNull String sd, @NonNull final AccountLoginCallback accountLoginCallback) {
        // Callback and sd go to the service together; the login outcome comes back through
        // loginCallback, while the task completes from the messenger reply.
        EasyLog.i(LOG_TAG, "showAccountLoginPrompt, sd:" + sd + ", callback:" + accountLoginCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Forwards each loginResult integer unchanged to the app callback and logs anything the
        // callback throws.
        final IAccountLoginCallback loginCallback = new IAccountLoginCallback.AccountLoginStub() {
            @Override
            public void onAccountLogin(int loginResult) {
                EasyLog.i(LOG_TAG, "onAccountLogin, loginResult;" + loginResult);
                EasyLog.i(LOG_TAG, "callback:" + accountLoginCallback);
                if (accountLoginCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "onAccountLogin call start");
                        accountLoginCallback.onAccountLogin(loginResult);
                        EasyLog.i(LOG_TAG, "onAccountLogin call end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onAccountLogin error:" + e);
                    }
                }
            }
        };

        Runnable loginRunnable = new Runnable() {
            public static final String TAG = ":loginRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "mConnectApi is not null");
                        connectApi.showAccountLoginPrompt(messenger, sd, loginCallback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "showAccountLoginPrompt await end");
                        connectApi.showAccountLoginPrompt(messenger, sd, loginCallback);
                    }
                    EasyLog.i(LOG_TAG, "showAccountLoginPrompt call end.");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "showAccountLoginPromptr:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(loginRunnable);

        return simpleTask;
    }

    /**
     * 设置连接回调
     *
     * @param connectionCallback
     * @return
     */
    @Override
    public Task<Void> setConnectionCallback(@NonNull ConnectOptions connectOptions, @NonNull final ConnectionCallback connectionCallback) {
        EasyLog.i(LOG_TAG, "setConnectionCallback connectOptions:" + connectOptions +", connectionCallback:" + connectionCallback);
        // Raw SdkTask, completed or failed by the void messenger like the typed tasks elsewhere.
        SdkTask simpleTask = new SdkTask();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Turns the service's string payloads into typed objects through CheckSessionParser before
        // calling the app's ConnectionCallback; this one stub is registered with the service and
        // receives every later event for the registration.
        final IConnectionCallback.ConnectionCallbackStub connCallback = new IConnectionCallback.ConnectionCallbackStub() {

            @Override
            public void onConnectionRequest(String dd, String info) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:" + dd + ", info");

                // Covers a null callback passed in despite the annotation: the event is logged and
                // dropped.
                if(connectionCallback == null) {
                    return;
                }

                try {
                    EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated:" + connectionCallback);
                    // Parsing sits inside the try, so a malformed info string is logged and the
                    // app callback is skipped for that one request.
                    ConnectionInfo connectionInfo = CheckSessionParser.parseConnectionInfo(info);
                    connectionCallback.onConnectionInitiated(dd, connectionInfo);
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated error:" + e);
                }
            }

            @Override
            public void onConnectionResult(String dd, String connectionResult) {
                EasyLog.i(LOG_TAG, "onConnectionResult:    dd:" + dd + "    connectionCallback:" + connectionCallback);

                if(connectionCallback == null) {
                    return;
                }

                try {
                    // result.toString also runs inside the try, so a parser returning null is
                    // caught and logged rather than reaching the stub's caller.
                    ConnectionResult result = CheckSessionParser.parseConnectionResult(connectionResult);
                    EasyLog.i(LOG_TAG, "call onConnectionResult       connectionResult:" + result.toString());
                    connectionCallback.onConnectionResult(dd, result);
                    EasyLog.i(LOG_TAG, "call onConnectionResult end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onDisconnect(String dd, String sd, int dataAmount) {
                EasyLog.i(LOG_TAG, "onDisconnect: device" + dd + ", sd:" + sd + ", dataAmount=" + dataAmount);

                if(connectionCallback == null) {
                    return;
                }

                try {
                    EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                    connectionCallback.onDisconnected(dd, dataAmount);
                    EasyLog.i(LOG_TAG, "call onDisconnected end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onDisconnected error:" + e);
                }

                EasyLog.i(LOG_TAG, "call onDisconnected end");
            }

            @Override
            public void onTransferLayerSwitched(String dd, String result) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + dd + ", result=" + result);
                if(connectionCallback == null) {
                    return;
                }

                // Parsing happens before the try, so an exception from parseSwitchLayerResult
                // leaves this method; only exceptions thrown by the app's callback are caught.
                SwitchLayerResult switchLayerResult = CheckSessionParser.parseSwitchLayerResult(result);
                try {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                    connectionCallback.onTransferLayerSwitched(dd, switchLayerResult);
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched error:" + e);
                }
            }
        };

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":setConnectionCallback";

            @Override
            public void run() {
                try {
                    if(connectApi == null) {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        // The options are turned into JSON here, on the work thread, at the moment
                        // of the call, and sent together with the stub; the reply to the messenger
                        // completes simpleTask.
                        connectApi.setConnectionCallbackParames(messenger, CheckSessionParser.toJson(connectOptions), connCallback);
                    } else {
                        connectApi.setConnectionCallbackParames(messenger, CheckSessionParser.toJson(connectOptions), connCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setConnectionCallback  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 设置连接回调
     *
     * @param connectionCallback
     * @return
     */
    @Override
    public Task<Void> setConnectionCallback(@NonNull String sd, @NonNull final ConnectionCallback connectionCallback) {
        // Same flow as the ConnectOptions overload, except the service receives the sd string
        // instead of serialized options.
        EasyLog.i(LOG_TAG, "setConnectionCallback sd:" + sd + ", connectionCallback:" + connectionCallback);
        SdkTask simpleTask = new SdkTask();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        final IConnectionCallback.ConnectionCallbackStub connCallback = new IConnectionCallback.ConnectionCallbackStub() {

            @Override
            public void onConnectionRequest(String dd, String info) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:" + dd + ", info");

                if(connectionCallback == null) {
                    return;
                }

                try {
                    EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated:" + connectionCallback);
                    ConnectionInfo connectionInfo = CheckSessionParser.parseConnectionInfo(info);
                    connectionCallback.onConnectionInitiated(dd, connectionInfo);
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated error:" + e);
                }
            }

            @Override
            public void onConnectionResult(String dd, String connectionResult) {
                EasyLog.i(LOG_TAG, "onConnectionResult:    dd:" + dd + "    connectionCallback:" + connectionCallback);

                if(connectionCallback == null) {
                    return;
                }

                try {
                    ConnectionResult result = CheckSessionParser.parseConnectionResult(connectionResult);
                    EasyLog.i(LOG_TAG, "call onConnectionResult        connectionResult:" + result.toString());
                    connectionCallback.onConnectionResult(dd, result);
                    EasyLog.i(LOG_TAG, "call onConnectionResult end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onDisconnect(String dd, String sd, int dataAmount) {
                // As in the other overload, a disconnect here stops no payload flush.
                EasyLog.i(LOG_TAG, "onDisconnect: dd" + dd + ", sd:" + sd + ", dataAmount=" + dataAmount);

                if(connectionCallback == null) {
                    return;
                }

                try {
                    EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                    connectionCallback.onDisconnected(dd, dataAmount);
                    EasyLog.i(LOG_TAG, "call onDisconnected end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onDisconnected error:" + e);
                }

                EasyLog.i(LOG_TAG, "call onDisconnected end");
            }

            @Override
            public void onTransferLayerSwitched(String dd, String result) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + dd + ", result=" + result);
                if(connectionCallback == null) {
                    return;
                }

                // As in the other overload, a parse error escapes this method and only the app
                // callback's errors are caught.
                SwitchLayerResult switchLayerResult = CheckSessionParser.parseSwitchLayerResult(result);
                try {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                    connectionCallback.onTransferLayerSwitched(dd, switchLayerResult);
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched error:" + e);
                }
            }
        };

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":setConnectionCallback1";

            @Override
            public void run() {
                try {
                    if(connectApi == null) {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        // The remote method differs from the options overload:
                        // setConnectionCallback takes sd, not JSON.
                        connectApi.setConnectionCallback(messenger, sd, connCallback);
                    } else {
                        connectApi.setConnectionCallback(messenger, sd, connCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setConnectionCallback  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 建立数据通道
     *
     * @param sd
     * @param dd
     * @param connectOptions
     * @param connectionCallback
     * @return
     */
    @Override
    public Task<Void> connect(@NonNull String sd, @NonNull final String dd, @NonNull ConnectOptions connectOptions, @NonNull final ConnectionCallback connectionCallback) {
        // Returns once the request is queued; the task completes when the service answers on the
        // messenger, and connection events arrive later through connCallback.
        EasyLog.i(LOG_TAG, "connect :" + dd + ", connectionCallback:" + connectionCallback);

        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0");
        SdkTask simpleTask = new SdkTask();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Each connect call builds a new stub, so a second connect hands the service a separate
        // wrapper around the connectionCallback given that time.
        final IConnectionCallback.ConnectionCallbackStub connCallback = new IConnectionCallback.ConnectionCallbackStub() {

            @Override
            public void onConnectionRequest(String dd, String info) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:"+ dd + ", connectionCallback=" + connectionCallback);
                if(connectionCallback == null) {
                    return;
                }

                try {
                    // Parsing and the toString of the parsed info both run in the try, so a parse
                    // failure or a null info object is logged instead of reaching the stub's
                    // caller.
                    ConnectionInfo connectionInfo = CheckSessionParser.parseConnectionInfo(info);
                    EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated    info=" + connectionInfo.toString());
                    connectionCallback.onConnectionInitiated(dd, connectionInfo);
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated error:" + e);
                }
            }

            @Override
            public void onConnectionResult(String dd, String connectionResult) {
                EasyLog.i(LOG_TAG, "onConnectionResult:    dd:" + dd + "    connectionCallback:" + connectionCallback);

                if(connectionCallback == null) {
                    return;
                }

                try {
                    ConnectionResult result = CheckSessionParser.parseConnectionResult(connectionResult);
                    EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionResult     connectionResult:" + result.toString());
                    connectionCallback.onConnectionResult(dd, result);
                    EasyLog.i(LOG_TAG, "call onConnectionResult end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnect(String dd, String sd, int dataAmount) {
                EasyLog.i(LOG_TAG, "onDisconnect: dd" + dd + ", sd:" + sd + ", dataAmount=" + dataAmount);
                if(connectionCallback == null) {
                    return;
                }

                // Stops a running stream flush for this service and device before telling the app,
                // so payloadThread is freed before onDisconnected runs; because of the null check
                // above, no flush is stopped when no callback was given.
                stopPayloadFlush(sd, dd);

                try {
                    EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                    connectionCallback.onDisconnected(dd, dataAmount);
                    EasyLog.i(LOG_TAG, "call onDisconnected end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onDisconnected error:" + e);
                }
            }

            @Override
            public void onTransferLayerSwitched(String dd, String result) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + dd + ", result=" + result);
                if(connectionCallback == null) {
                    return;
                }

                // Parsed before the try, as in the other stubs, so only the app callback's
                // exceptions are caught.
                SwitchLayerResult switchLayerResult = CheckSessionParser.parseSwitchLayerResult(result);
                try {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                    connectionCallback.onTransferLayerSwitched(dd, switchLayerResult);
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched error:" + e);
                }
            }
        };

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":connectRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call connect1");
                        // connectOptions is serialized inside the runnable, so changes made to it
                        // after connect returns but before the runnable runs are what the service
                        // sees.
                        connectApi.connect(messenger, sd, dd, CheckSessionParser.toJson(connectOptions), connCallback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call connect2");
                        connectApi.connect(messenger, sd, dd, CheckSessionParser.toJson(connectOptions), connCallback);
                    }
                    EasyLog.i(LOG_TAG, "connect, is connCallback null:" + (connCallback == null));
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "connect error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 接受连接请求
     *
     * @param commonOptions
     * @param payloadCallback
     * @return
     */
    @Override
    public Task<Void> acceptConnection(@NonNull CommonOptions commonOptions, @NonNull final PayloadCallback payloadCallback) {
        // toString and getDeviceId run on the caller's thread before the task exists, so a null
        // commonOptions throws to the caller instead of failing a task.
        EasyLog.i(LOG_TAG, "commonOptions:" + commonOptions.toString());
        EasyLog.i(LOG_TAG, "acceptConnection:" + commonOptions.getDeviceId() + ", payloadCallback:" + payloadCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // None of the three methods has a try, so an exception from parsing or from the app's
        // PayloadCallback propagates to the stub's caller.
        final IPayloadCallback.PayloadCallbackStub payloadCallbackWrapper = new IPayloadCallback.PayloadCallbackStub() {
            @Override
            public void onFileReceived(String dd, String payloadInfo, final ParcelFileDescriptor pdf) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onFileReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    // Wrapping the descriptor in an AutoCloseInputStream means closing the stream
                    // also closes the descriptor sent by the service; the app owns that close.
                    ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(pdf);
                    payloadCallback.onFileReceived(dd, CheckSessionParser.parsePayloadInfo(payloadInfo), autoCloseInputStream);
                }
            }

            @Override
            public void onPayloadReceived(String dd, String payloadInfo) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    // payloadInfo arrives as a string and is parsed on every call before the app
                    // sees it.
                    payloadCallback.onPayloadReceived(dd, CheckSessionParser.parsePayloadInfo(payloadInfo));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String dd, String transferUpdate) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadTransferUpdate  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    // Transfer progress is parsed with parseTransferUpdate, a different parser
                    // from the one used for received payloads.
                    payloadCallback.onPayloadTransferUpdate(dd, CheckSessionParser.parseTransferUpdate(transferUpdate));
                }
            }
        };

        EasyLog.i(LOG_TAG, "acceptConnection  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + payloadCallbackWrapper);

        Runnable acceptConnectRunnable = new Runnable() {
            public static final String TAG = ":acceptConnectionRunnable1";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "ready to call acceptConnection1");
                    if(connectApi != null) {
                        // Options go as JSON along with the wrapper, so files, payloads and
                        // progress for this connection reach payloadCallback through it.
                        connectApi.acceptConnectionParames(messenger, CheckSessionParser.toJson(commonOptions), payloadCallbackWrapper);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.acceptConnectionParames(messenger, CheckSessionParser.toJson(commonOptions), payloadCallbackWrapper);
                    }
                    EasyLog.i(LOG_TAG, "ready to call acceptConnection2");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "accept connection error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(acceptConnectRunnable);

        return simpleTask;
    }

    /**
     * 接受连接请求
     *
     * @param sd
     * @param dd
     * @param payloadCallback
     * @return
     */
    @Override
    public Task<Void> acceptConnection(@NonNull String sd, @NonNull final String dd, @NonNull final PayloadCallback payloadCallback) {
        // Same as the CommonOptions overload, but the service gets sd and dd as separate strings.
        EasyLog.i(LOG_TAG, "acceptConnection:" + dd + ", payloadCallback:" + payloadCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        final IPayloadCallback.PayloadCallbackStub payloadCallbackWrapper = new IPayloadCallback.PayloadCallbackStub() {
            @Override
            public void onFileReceived(String dd, String payloadInfo, final ParcelFileDescriptor pdf) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onFileReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    // The app becomes responsible for closing this stream, which closes the
                    // descriptor too.
                    ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(pdf);
                    payloadCallback.onFileReceived(dd, CheckSessionParser.parsePayloadInfo(payloadInfo), autoCloseInputStream);
                }
            }

            @Override
            public void onPayloadReceived(String dd, String payloadInfo) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadReceived(dd, CheckSessionParser.parsePayloadInfo(payloadInfo));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String dd, String transferUpdate) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadTransferUpdate  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadTransferUpdate(dd, CheckSessionParser.parseTransferUpdate(transferUpdate));
                }
            }
        };

        EasyLog.i(LOG_TAG, "acceptConnection  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + payloadCallbackWrapper);

        Runnable acceptConnectRunnable = new Runnable() {
            public static final String TAG = ":acceptConnectionRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "ready to call acceptConnection1");
                    if(connectApi != null) {
                        // Remote method acceptConnection takes sd and dd, unlike
                        // acceptConnectionParames above.
                        connectApi.acceptConnection(messenger, sd, dd, payloadCallbackWrapper);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.acceptConnection(messenger, sd, dd, payloadCallbackWrapper);
                    }
                    EasyLog.i(LOG_TAG, "ready to call acceptConnection2");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "accept connection error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(acceptConnectRunnable);

        return simpleTask;
    }

    /**
     * 拒绝连接请求
     *
     * @param commonOption
     * @return
     */
    @Override
    public Task<Void> rejectConnection(CommonOptions commonOption) {
        // As in acceptConnection, toString runs on the caller's thread, so a null options object
        // throws before any task exists.
        EasyLog.i(LOG_TAG, "commonOptions:" + commonOption.toString());
        SdkTask<Void> queryTask = new SdkTask<Void>();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":rejectConnectionRunnable1";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "ready to call rejectConnection1");
                    if(connectApi != null) {
                        // Serialized options are sent; the service's reply completes or fails
                        // queryTask through the void messenger.
                        connectApi.rejectConnectionParamError(messenger, CheckSessionParser.toJson(commonOption));
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.rejectConnectionParamError(messenger, CheckSessionParser.toJson(commonOption));
                    }
                    EasyLog.i(LOG_TAG, "ready to call rejectConnection2");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "reject connection error:" + e.getMessage());
                    queryTask.setException(e, 403);
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 拒绝连接请求
     *
     * @param dd
     * @param sd
     * @return
     */
    @Override
    public Task<Void> rejectConnection(String sd, String dd) {
        // Only dd is logged, but both ids reach the service unchanged.
        EasyLog.i(LOG_TAG, "rejectConnection:" + dd);
        SdkTask<Void> queryTask = new SdkTask<Void>();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":rejectConnectionRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "ready to call rejectConnection1");
                    if(connectApi != null) {
                        // The same wait-then-call shape as every runnable here; queryTask fails
                        // with 403 if the wait or the remote call fails.
                        connectApi.rejectConnection(messenger, sd, dd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.rejectConnection(messenger, sd, dd);
                    }
                    EasyLog.i(LOG_TAG, "ready to call rejectConnection2");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "reject connection error:" + e.getMessage());
                    queryTask.setException(e, 403);
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 断开数据连接
     *
     * @param commonOptions
     * @return
     */
    @Override
    public Task<Void> disconnect(CommonOptions commonOptions) {
        // commonOptions.toString runs first on the caller's thread, so a null argument throws
        // before binding.
        EasyLog.i(LOG_TAG, "disconnect, commonOptions:" + commonOptions.toString());
        SdkTask<Void> queryTask = new SdkTask<Void>();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":disconnectRunnable1";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()3");
                        // The whole options object is sent as JSON through disconnectParames.
                        connectApi.disconnectParames(messenger, CheckSessionParser.toJson(commonOptions));
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "await end, call mConnectApi.disconnect()");
                        EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()4");
                        connectApi.disconnectParames(messenger, CheckSessionParser.toJson(commonOptions));
                    }
                    EasyLog.i(LOG_TAG, "disconnect call end2");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e);
                    queryTask.setException(e, 403);
                }finally {
                    // The finally clears bound whether the call succeeded, threw, or the wait
                    // failed and returned early; tryBindService reads connectApi and binding, not
                    // bound, so later calls still reuse the connection while connectApi is set.
                    if(bound) {
                        bound = false;
                    }
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 断开P2P连接
     *
     * @param commonOptions
     * @return
     */
    @Override
    public Task<Void> disconnectP2p(CommonOptions commonOptions) {
        EasyLog.i(LOG_TAG, "commonOptions:" + commonOptions.toString());
        SdkTask<Void> queryTask = new SdkTask<Void>();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":disconnectP2pRunnable1";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Same JSON-options shape as disconnect, sent through
                        // disconnectP2pParames.
                        connectApi.disconnectP2pParames(messenger, CheckSessionParser.toJson(commonOptions));
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.disconnectP2pParames(messenger, CheckSessionParser.toJson(commonOptions));
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnectP2p error:" + e);
                    queryTask.setException(e, 403);
                }finally {
                    // As in disconnect, bound is cleared in every outcome.
                    if(bound) {
                        bound = false;
                    }
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 断开数据连接
     *
     * @param sd
     * @param dd
     * @return
     */
    @Override
    public Task<Void> disconnect(String sd, String dd) {
        // The sd and dd overload of disconnect; both strings are logged and passed through
        // unchanged.
        EasyLog.i(LOG_TAG, "disconnect, dd:" + dd + ", sd:" + sd);
        SdkTask<Void> queryTask = new SdkTask<Void>();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":disconnectRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()1");
                        // The service answers on the messenger; the task fails with 403 only if
                        // this call throws or the wait fails.
                        connectApi.disconnect(messenger, sd, dd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "await end, call mConnectApi.disconnect()");
                        EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()2");
                        connectApi.disconnect(messenger, sd, dd);
                    }
                    EasyLog.i(LOG_TAG, "disconnect call end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e);
                    queryTask.setException(e, 403);
                }finally {
                    // bound is cleared here as in the options overload.
                    if(bound) {
                        bound = false;
                    }
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 断开P2P连接
     *
     * @param sd
     * @param dd
     * @return
     */
    @Override
    public Task<Void> disconnectP2p(String sd, String dd) {
        EasyLog.i(LOG_TAG, "disconnectP2p:" + dd + "--" + sd);
        SdkTask<Void> queryTask = new SdkTask<Void>();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":disconnectP2pRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Remote method is disconnectP2P, taking sd and dd in the same order as
                        // the public method.
                        connectApi.disconnectP2P(messenger, sd, dd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.disconnectP2P(messenger, sd, dd);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnectP2p error:" + e);
                    queryTask.setException(e, 403);
                }finally {
                    // bound is cleared here as in the other disconnect variants.
                    if(bound) {
                        bound = false;
                    }
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 获取已经绑定过的设备列表
     *
     * @return
     */
    @Override
    public List<CloudDeviceInfo> getAllBoundDevice() {
        // Runs synchronously on the caller's thread: the first call may block up to 5000 ms inside
        // getCloudConnectService, so it belongs on a worker thread, since the main thread is where
        // onServiceConnected would have to run. Returns null on any failure, including a bind
        // error, a timeout or a remote exception.
        try {
            EasyLog.i(LOG_TAG, "getAllBoundDevice");
            List<CloudDeviceInfo> DeviceList;

            // The fetched service is cached in the field; disconnect and release reset it to null
            // so the next call fetches it from the new connection.
            if (cloudConnectService == null) {
                cloudConnectService = getCloudConnectService();
            }

            if (cloudConnectService != null) {
                // The list comes straight from the service call, with no copy made here.
                DeviceList = cloudConnectService.getAllBoundDevice();
                return DeviceList;
            } else {
                EasyLog.e(LOG_TAG, "getAllBoundDevice: mCloudConnectService is null");
            }

        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "getAllBoundDevice:" + e.getMessage());
        }

        return null;
    }

    /**
     * 获取已经连接过的BR/EDR设备
     *
     * @return
     */
    @Override
    public List<BrDeviceInfo> getAllConnectedBrDevice() {
        // Same synchronous, cached, null-on-failure pattern as getAllBoundDevice, using the BR
        // device service instead.
        try {
            EasyLog.i(LOG_TAG, "getAllConnectedBrDevice");
            List<BrDeviceInfo> connectedBrDevices;

            if (brDeviceService == null) {
                brDeviceService = getBrDeviceService();
            }

            if (brDeviceService != null) {
                connectedBrDevices = brDeviceService.getDevices();
                return connectedBrDevices;
            } else {
                EasyLog.e(LOG_TAG, "getAllConnectedBrDevice: mBrDeviceService is null");
            }

        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "getAllConnectedBrDevice:" + e.getMessage());
        }

        return null;
    }

    /**
     * 设置BR/EDR设备连接状态监听接口
     */
    @Override
    public void setBrDeviceObserver(String sd, IBrDeviceObserver observer) {
        // Fails quietly: if the service cannot be obtained, the observer is not registered and
        // only a log line records it.
        try {
            EasyLog.i(LOG_TAG, "setBrDeviceObserver:" + observer);
            if (brDeviceService == null) {
                brDeviceService = getBrDeviceService();
            }

            if (brDeviceService != null) {
                // The observer is registered for sd with the BR device service, not with
                // connectApi.
                brDeviceService.registerObserver(sd, observer);
            } else {
                EasyLog.e(LOG_TAG, "setBrDeviceObserver: mBrDeviceService is null");
            }

        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "setBrDeviceObserver:" + e.getMessage());
        }
    }

    /**
     * 设置云端设备连接状态监听接口
     */
    @Override
    public void setCloudDeviceObserver(ICloudDeviceObserver observer) {
        // Same quiet-failure pattern as setBrDeviceObserver, registering with the cloud service
        // and without a service id.
        try {
            EasyLog.i(LOG_TAG, "setCallbackObserver:" + observer);
            if (cloudConnectService == null) {
                cloudConnectService = getCloudConnectService();
            }

            if (cloudConnectService != null) {
                cloudConnectService.setCallbackObserver(observer);
            } else {
                EasyLog.e(LOG_TAG, "setCloudDeviceObserver: mCloudConnectService is null");
            }

        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "setCloudDeviceObserver:" + e.getMessage());
        }
    }

    /**
     * 设置数据传输回调接口
     *
     * @param payloadCallback
     * @return
     */
    @Override
    public Task<Void> setPayloadCallback(@NonNull String sd, @NonNull final PayloadCallback payloadCallback) {
        // Registers the same kind of payload wrapper as acceptConnection, but for a service id
        // alone, without accepting any connection.
        EasyLog.i(LOG_TAG, "setPayloadCallback sd:" + sd + ", payloadCallback:" + payloadCallback);
        SdkTask simpleTask = new SdkTask();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        final IPayloadCallback.PayloadCallbackStub payloadCallbackWrapper = new IPayloadCallback.PayloadCallbackStub() {
            @Override
            public void onFileReceived(String dd, String payloadInfo, final ParcelFileDescriptor pdf) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onFileReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    // As in acceptConnection, the app must close the stream, which also closes the
                    // descriptor.
                    ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(pdf);
                    payloadCallback.onFileReceived(dd, CheckSessionParser.parsePayloadInfo(payloadInfo), autoCloseInputStream);
                }

            }

            @Override
            public void onPayloadReceived(String dd, String payloadInfo) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadReceived(dd, CheckSessionParser.parsePayloadInfo(payloadInfo));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String dd, String transferUpdate) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadTransferUpdate  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadTransferUpdate(dd, CheckSessionParser.parseTransferUpdate(transferUpdate));
                }
            }
        };

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":payloadCallback";

            @Override
            public void run() {
                try {
                    if(connectApi == null) {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        // sd and the wrapper go to the service; the reply completes simpleTask and
                        // later payload events arrive on the wrapper.
                        connectApi.setPayloadCallback(messenger, sd, payloadCallbackWrapper);
                    } else {
                        connectApi.setPayloadCallback(messenger, sd, payloadCallbackWrapper);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setConnectionCallback  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 添加广播配置
     */
    @Override
    public void addAdvertiseConfig(@NonNull AdvertiseConfig advertiseConfig) {
        // getServiceId runs before binding, so a null advertiseConfig throws to the caller.
        EasyLog.i(LOG_TAG, "addAdvertiseConfig:" + advertiseConfig.getServiceId());
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }

        // These config calls have no task: a failed bind is only logged, a failed wait just
        // returns, and a remote error is only logged.
        final Messenger messenger = createMessenger();
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":addAdvertiseConfigRunnable";

            @Override
            public void run() {
                try {
                    // Gson serializes the whole config object inside the runnable, on the work
                    // thread, so the service sees the config as it is when the runnable runs.
                    String confifParams = new Gson().toJson(advertiseConfig);
                    if(connectApi != null) {
                        connectApi.addAdvertisingConfig(messenger, confifParams);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            return;
                        }
                        connectApi.addAdvertisingConfig(messenger, confifParams);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "addAdvertiseConfig error:" + e.getMessage());
                }

            }
        };
        workHandler.post(getCommonRunnable);
    }

    /**
     * 启用该业务ID对应的广播配置
     */
    @Override
    public void enableAdvertiseConfigByServiceID(final String serviceId) {
        // Same flow as addAdvertiseConfig: bind, post, wait if needed, call, and log any error;
        // nothing reports back to the caller.
        EasyLog.i(LOG_TAG, "enableAdvertiseConfigBySD:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }

        final Messenger messenger = createMessenger();
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":enableAdvertiseConfigByServiceId";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.enableAdvertisingConfigByServiceID(messenger, serviceId);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            return;
                        }
                        connectApi.enableAdvertisingConfigByServiceID(messenger, serviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "enableAdvertiseConfig error:" + e.getMessage());
                }

            }
        };
        workHandler.post(getCommonRunnable);
    }


    @Override
    public void disableAdvertiseConfigByServiceID(String serviceId) {
        // Mirror of enableAdvertiseConfigByServiceID calling disableAdvertisingConfigByServiceID,
        // with the same log-only error handling.
        EasyLog.i(LOG_TAG, "disableAdvertiseConfigBySD:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }

        final Messenger messenger = createMessenger();
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":disableAdvertiseConfigByServiceID";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.disableAdvertisingConfigByServiceID(messenger, serviceId);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            return;
                        }
                        connectApi.disableAdvertisingConfigByServiceID(messenger, serviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disableAdvertiseConfig error:" + e.getMessage());
                }

            }
        };
        workHandler.post(getCommonRunnable);
    }


    /**
     * 移除广播配置
     */
    @Override
    public void removeAdvertiseConfig(@NonNull String serviceId) {
        // Same log-only pattern; the service id is passed as given.
        EasyLog.i(LOG_TAG, "removeAdvertiseConfig:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }

        final Messenger messenger = createMessenger();
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":removeAdvertiseConfig";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.removeAdvertisingConfig(messenger, serviceId);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            return;
                        }
                        connectApi.removeAdvertisingConfig(messenger, serviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "removeAdvertiseConfig error:" + e.getMessage());
                }

            }
        };
        workHandler.post(getCommonRunnable);
    }

    /**
     * 根据业务ID拿到广播业务
     *
     * @return
     */
    @Override
    public Task<String> getAdvertiseConfigByServiceID(@NonNull String serviceId) {
        EasyLog.i(LOG_TAG, "getAdvertiseConfigBysd:" + serviceId);
        SdkTask<String> simpleTask = new SdkTask<String>();
        // createStringMessenger sets the task result to the string under extra_1 when the reply
        // carries an extra bundle.
        final Messenger messenger = createStringMessenger(simpleTask);
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":getAdvertiseConfigByServiceID";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.getAdvertisingConfigByServiceID(messenger, serviceId);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.getAdvertisingConfigByServiceID(messenger, serviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "getAdvertiseConfig error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 发送数据
     *
     * @param dd
     * @param sd
     * @param payload
     * @return
     */
    @Override
    public Task<Void> sendPayload(@NonNull String dd, @NonNull String sd, @NonNull Payload payload, @DataAmount int dataAmount) {
        EasyLog.i(LOG_TAG, "sendPayload: " + dd + ", sd:" + sd + ",payload:" + payload);
        // Empty ids are filled from the arguments, which changes the caller's Payload object in
        // place; an id already set is kept even if it differs from sd or dd.
        if(TextUtils.isEmpty(payload.getServiceId())) {
            payload.setServiceId(sd);
        }

        if(TextUtils.isEmpty(payload.getTargetId())) {
            payload.setTargetId(dd);
        }

        SdkTask<Void> simpleTask = new SdkTask<Void>();
        // Binding starts before the size check below, so an oversized type 1 payload still
        // triggers a bind.
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Only type 1 payloads are read through asBytes and checked; if the check throws for a
        // length outside 0 to 5120, for example 6000 bytes, the task fails with 307 and nothing is
        // posted.
        if (payload.getType() == 1) {
            try {
                Preconditions.checkArgumentInRange(payload.asBytes().length, 0, 5120, "Bytes length");
            } catch (Exception e) {
                simpleTask.setException(e, 307);
                return simpleTask;
            }
        }

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":sendPayloadRunnable";

            @Override
            public void run() {
                try {
                    // Serialization runs on the thread executing this runnable, so the JSON
                    // reflects the payload at send time.
                    String payloadInfo = CheckSessionParser.toJson(payload);
                    EasyLog.i(LOG_TAG, "payload json:" + payloadInfo);
                    if(connectApi != null) {
                        ParcelFileDescriptor[] pfds = null;
                        // Only type 3 payloads pass the stream's descriptors; every other type
                        // sends null for them.
                        if (payload.getType() == 3) {
                            pfds = payload.asStream().getParcelFileDescriptors();
                        }
                        EasyLog.i(LOG_TAG, "ready to sendPayload1");
                        connectApi.sendPayload(messenger, dd, sd, payloadInfo, dataAmount, pfds);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        ParcelFileDescriptor[] pfds = null;
                        if (payload.getType() == 3) {
                            pfds = payload.asStream().getParcelFileDescriptors();
                        }
                        EasyLog.i(LOG_TAG, "ready to sendPayload2");
                        connectApi.sendPayload(messenger, dd, sd, payloadInfo, dataAmount, pfds);
                    }
                    EasyLog.i(LOG_TAG, "sendPayload end");
                    // For type 3 the data is pushed after the service call returns. currentPayload
                    // is published first so stopPayloadFlush and cancelTransmit can stop flush
                    // from other threads, and the finally clears it even when flush throws.
                    if (payload.getType() == 3) {
                        currentPayload = payload;
                        try {
                            payload.asStream().flush();
                        } finally {
                            currentPayload = null;
                        }
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "send payload error:" + e);
                    simpleTask.setException(e, 403);
                }
            }
        };

        // Type 1 runs on the work thread in order with other calls; every other type runs on
        // payloadThread so a long flush does not hold up the work thread.
        if(payload.getType() == 1) {
            workHandler.post(getCommonRunnable);
        } else {
            payloadHandler.post(getCommonRunnable);
        }

        return simpleTask;
    }


    /**
     * 从数据管道中发送数据.
     *
     * @param payload
     */
    @Override
    public Task<Void> sendBytesByTunnel(@NonNull Payload payload) {
        SdkTask simpleTask = new SdkTask();
        // All checks run before binding, so bad input fails without starting a bind: an empty
        // target or service id gives 402, a payload other than type 1 gives 402, and a failed size
        // check gives 307.
        if(TextUtils.isEmpty(payload.getTargetId()) || TextUtils.isEmpty(payload.getServiceId())) {
            simpleTask.setException(new IllegalStateException("device ID and service ID must be passed"), 402);
            return simpleTask;
        }

        if(payload.getType() != 1) {
            simpleTask.setException(new IllegalStateException("only byte arrays can be transferred"), 402);
            return simpleTask;
        }

        try {
            Preconditions.checkArgumentInRange(payload.asBytes().length, 0, 5120, "Bytes length");
        } catch (Exception e) {
            simpleTask.setException(e, 307);
            return simpleTask;
        }

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":sendBytesByTunnel";

            @Override
            public void run() {
                try {
                    String payloadInfo = CheckSessionParser.toJson(payload);
                    EasyLog.i(LOG_TAG, "payload json:" + payloadInfo);
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to sendBytesByTunnel1");
                        connectApi.sendBytesByTunnel(messenger, payloadInfo);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to sendBytesByTunnel2");
                        connectApi.sendBytesByTunnel(messenger, payloadInfo);
                    }

                    EasyLog.i(LOG_TAG, "sendBytesByTunnel end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "sendBytesByTunnel error:" + e);
                    simpleTask.setException(e, 403);
                }
            }
        };

        // Posted to payloadThread, so these bytes wait behind any stream flush already running
        // there.
        payloadHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 开始广播
     *
     * @param sd
     * @param options
     * @param connectionCallback
     * @return
     */
    @Override
    public Task<Void> startAdvertising(@NonNull String serviceName, @NonNull String sd, @NonNull AdvertiseOptions options, @NonNull final ConnectionCallback connectionCallback) {
        // Advertising uses the same stub shape as connect, including stopping a running flush on
        // disconnect.
        EasyLog.i(LOG_TAG, "startAdvertising, deviceName:" + serviceName + ", connectionCallback:" + connectionCallback + ", sd:" + sd);

        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0");
        SdkTask simpleTask = new SdkTask();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        final IConnectionCallback.ConnectionCallbackStub connCallback = new IConnectionCallback.ConnectionCallbackStub() {

            @Override
            public void onConnectionRequest(String dd, String info) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:"+ dd + ", connectionCallback=" + connectionCallback);
                if(connectionCallback == null) {
                    return;
                }

                try {
                    ConnectionInfo connectionInfo = CheckSessionParser.parseConnectionInfo(info);
                    EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated   info= " + connectionInfo.toString());
                    connectionCallback.onConnectionInitiated(dd, connectionInfo);
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onConnectionInitiated error:" + e);
                }
            }

            @Override
            public void onConnectionResult(String dd, String connectionResult) {
                EasyLog.i(LOG_TAG, "onConnectionResult:    dd:" + dd + "    connectionCallback:" + connectionCallback);
                if(connectionCallback == null) {
                    return;
                }

                try {
                    ConnectionResult result = CheckSessionParser.parseConnectionResult(connectionResult);
                    EasyLog.i(LOG_TAG, "call onConnectionResult   connectionResult:" + result.toString());
                    connectionCallback.onConnectionResult(dd, result);
                    EasyLog.i(LOG_TAG, "call onConnectionResult end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnect(String device, String serviceId, int dataAmount) {
                EasyLog.i(LOG_TAG, "onDisconnect: device" + device + ", serviceId:" + serviceId + ", dataAmount=" + dataAmount);
                if(connectionCallback == null) {
                    return;
                }
                // The service and device ids arrive here as serviceId and device; stopPayloadFlush
                // acts only if they match the in-flight payload.
                stopPayloadFlush(serviceId, device);

                try {
                    EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                    connectionCallback.onDisconnected(device, dataAmount);
                    EasyLog.i(LOG_TAG, "call onDisconnected end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onDisconnected error:" + e);
                }
            }

            @Override
            public void onTransferLayerSwitched(String dd, String result) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + dd + ", result=" + result);
                if(connectionCallback == null) {
                    return;
                }
                SwitchLayerResult switchLayerResult = CheckSessionParser.parseSwitchLayerResult(result);
                try {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                    connectionCallback.onTransferLayerSwitched(dd, switchLayerResult);
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "call onTransferLayerSwitched error:" + e);
                }
            }
        };

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":startAdvertising";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call startAdvertising2");
                        // serviceName, sd and the options serialized at call time go to the
                        // service with connCallback, which then carries every connection event for
                        // this advertisement call.
                        connectApi.startAdvertising(messenger, serviceName, sd, CheckSessionParser.toJson(options), connCallback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call startAdvertising1");
                        connectApi.startAdvertising(messenger, serviceName, sd, CheckSessionParser.toJson(options), connCallback);
                    }
                    EasyLog.i(LOG_TAG, "call startAdvertising end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "start advertise err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 停止广播
     *
     * @param sd
     * @return
     */
    @Override
    public Task<Void> stopAdvertising(@NonNull String sd) {
        EasyLog.i(LOG_TAG, "stopAdvertising:" + sd);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0");
        // Only the service id is sent; the reply completes or fails queryTask.
        SdkTask queryTask = new SdkTask();
        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":stopAdvertiseRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.stopAdvertising(messenger, sd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.stopAdvertising(messenger, sd);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "stop advertise error:" + e.getMessage());
                    queryTask.setException(e, 403);
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    /**
     * 开始扫描
     *
     * @param sd
     * @param scanOptions
     * @param scanCallback
     * @return
     */
    @Override
    public Task<Void> startScan(@NonNull String sd, @NonNull ScanOptions scanOptions, @NonNull final ScanCallback scanCallback) {
        EasyLog.i(LOG_TAG, "startScan:" + sd);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0");
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Found info is parsed with parseScanInfo inside the try, so a bad info string or an
        // exception in the app's callback is logged and later events still arrive.
        final IScanCallback scanCallbackWrapper = new IScanCallback.ScanCallbackStub() {
            @Override
            public void onFound(String dd, String info) {
                EasyLog.i(LOG_TAG, "onFound dd = " + dd + ", scanCallback:" + scanCallback);
                if (scanCallback != null) {
                    try {
                        scanCallback.onFound(dd, CheckSessionParser.parseScanInfo(info));
                        EasyLog.i(LOG_TAG, "invoke onFound end, dd:" + dd);
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "onFound call error:" + e);
                    }
                }
            }

            @Override
            public void onLost(String dd) {
                EasyLog.i(LOG_TAG, "onLost dd:" + dd + ", scanCallback:" + scanCallback);
                if (scanCallback != null) {
                    try {
                        // onLost passes only the device id; nothing is parsed.
                        scanCallback.onLost(dd);
                        EasyLog.i(LOG_TAG, "invoke onLost end, dd:" + dd);
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "invoke onLost error:" + e);
                    }
                }
            }
        };

        Runnable startScanRunnable = new Runnable() {
            public static final String TAG = ":startScanRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call startScan1");
                        // Options are serialized on the work thread at call time, as in connect.
                        connectApi.startScan(messenger, sd, CheckSessionParser.toJson(scanOptions), scanCallbackWrapper);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call startScan2");
                        connectApi.startScan(messenger, sd, CheckSessionParser.toJson(scanOptions), scanCallbackWrapper);
                    }
                    EasyLog.i(LOG_TAG, "call startScan end.");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "start scan err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(startScanRunnable);

        return simpleTask;
    }

    /**
     * 停止扫描
     *
     * @param sd
     * @return
     */
    @Override
    public Task<Void> stopScan(@NonNull String sd) {
        EasyLog.i(LOG_TAG, "stopScan" + sd);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0");
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // The scan stops for sd only; the scan wrapper from startScan is not passed again.
        Runnable stopScanRunnable = new Runnable() {
            public static final String TAG = ":stopScanRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call stopScan2");
                        connectApi.stopScan(messenger, sd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call stopScan1");
                        connectApi.stopScan(messenger, sd);
                    }
                    EasyLog.i(LOG_TAG, "call stopScan end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "stop scan error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(stopScanRunnable);

        return simpleTask;
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    @Override
    public Task<String> getDeviceId() {
        EasyLog.i(LOG_TAG, "getDeviceId");
        SdkTask<String> simpleTask = new SdkTask<String>();
        // The string arrives under extra_1 through createStringMessenger; a reply with no extra
        // bundle completes the task with no result set.
        final Messenger messenger = createStringMessenger(simpleTask);
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }
        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":getDeviceRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    if(connectApi != null) {
                        connectApi.getDeviceId(messenger);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.getDeviceId(messenger);
                        EasyLog.i(LOG_TAG, "getDeviceId called");
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 获取Wi-Fi连接频段
     *
     * @return
     */
    @Override
    public Task<String> getNetWorkFrequency() {
        EasyLog.i(LOG_TAG, "getNetWorkFrequency");
        SdkTask<String> simpleTask = new SdkTask<String>();
        // Same string-messenger flow as getDeviceId.
        final Messenger messenger = createStringMessenger(simpleTask);
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }
        Runnable frequencyRunnable = new Runnable() {
            public static final String TAG = ":getNetWorkFrequency";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    if(connectApi != null) {
                        connectApi.getNetWorkFrequency(messenger);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.getNetWorkFrequency(messenger);
                        EasyLog.i(LOG_TAG, "getNetWorkFrequency called");
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(frequencyRunnable);

        return simpleTask;
    }

    /**
     * 获取昵称和头像
     *
     * @return
     */
    @Override
    public Task<String> getNickNameAvatarUrl() {
        EasyLog.i(LOG_TAG, "getNickNameAvatarUrl");
        SdkTask<String> simpleTask = new SdkTask<String>();
        // Same string-messenger flow as getDeviceId; the service decides what the string holds.
        final Messenger messenger = createStringMessenger(simpleTask);
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        Runnable avatarRunnable = new Runnable() {
            public static final String TAG = ":getNickNameAvatarUrlRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    if(connectApi != null) {
                        connectApi.getNickNameAvatarUrl(messenger);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.getNickNameAvatarUrl(messenger);
                        EasyLog.i(LOG_TAG, "getNickNameAvatarUrl called");
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "getNickNameAvatarUrl error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(avatarRunnable);

        return simpleTask;
    }

    /**
     * 获取远端应用版本
     *
     * @param sd
     * @param dd
     * @return
     */
    @Override
    public Task<String> getRemoteAppVersion(String sd, String dd) {
        EasyLog.i(LOG_TAG, "getRemoteAppVersion");
        SdkTask<String> simpleTask = new SdkTask<String>();
        // Same string-messenger flow, with sd and dd passed to the service.
        final Messenger messenger = createStringMessenger(simpleTask);
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        Runnable versionRunnable = new Runnable() {
            public static final String TAG = ":getRemoteAppVersionRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    if(connectApi != null) {
                        connectApi.getRemoteAppVersion(messenger, sd, dd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.getRemoteAppVersion(messenger, sd, dd);
                        EasyLog.i(LOG_TAG, "getRemoteAppVersion called");
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "getRemoteAppVersion error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(versionRunnable);

        return simpleTask;
    }

    /**
     * 取消收发数据
     *
     * @param sd
     * @param payloadId
     */
    @Override
    public Task<Void> cancelTransmit(@NonNull String sd, @NonNull String serviceId, @NonNull long payloadId) {
        EasyLog.i(LOG_TAG, "cancel transmit:" + payloadId);

        // Raw SdkTask completed or failed by the void messenger.
        SdkTask queryTask = new SdkTask();

        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        EasyLog.i(LOG_TAG, "cancelTransmit " + payloadId + "--" + serviceId);
        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable cancelPayloadRunnable = new Runnable() {
            public static final String TAG = ":cancelTransmitRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run ");
                    if(connectApi != null) {
                        connectApi.cancelTransmit(messenger, sd, payloadId, serviceId);
                    } else {
                        EasyLog.i(LOG_TAG, "run else");
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.cancelTransmit(messenger, sd, payloadId, serviceId);
                    }

                    // After the cancel call, a flush still running on payloadThread is stopped
                    // only if it belongs to this payloadId; stopPayloadFlush then also compares
                    // serviceId and sd with the payload's service and target ids. currentPayload
                    // is read again inside stopPayloadFlush, so a flush that ends in between is
                    // left alone.
                    if(currentPayload != null && currentPayload.getId() == payloadId) {
                        stopPayloadFlush(serviceId, sd);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "cancel transmit error:" + e.getMessage());
                    queryTask.setException(e, 403);
                }


            }
        };
        workHandler.post(cancelPayloadRunnable);

        // Logged right after posting, before the runnable runs, so it marks the request being
        // queued, not completed.
        EasyLog.i(LOG_TAG, "cancelTransmit  finished:" + payloadId);

        return queryTask;
    }

    @Override
    public void release() {
        // Tears down the binding, both threads and every cached interface; binderDied also ends
        // here. binding and serviceLatch are left as they are, so the next public call rebinds
        // through tryBindService when binding is false.
        EasyLog.i(LOG_TAG, "release:" + bound);

        try {
            // Unbinding and thread shutdown share one try; the interface fields below are cleared
            // after it in every case.
            Context context = contextRef.get();
            if (context != null) {
                context.unbindService(serviceConnection);
            }
            bound = false;

            if (workThread != null) {
                // Quitting drops queued runnables; tryBindService recreates the threads on the
                // next call.
                workThread.quit();
                workThread = null;
            }

            if(payloadThread != null) {
                payloadThread.quit();
                payloadThread = null;
            }
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "release error:" + e.getMessage());
        }

        // Clearing connectApi is what makes the next tryBindService start a new bind.
        connectApi = null;
        cloudConnectService = null;
        brDeviceService = null;
    }


    /**
     * Called when a bind connects or fails. Counting down releases every thread in
     * awaitServiceConnected; the count check keeps an already open latch from being counted again,
     * and clearing binding lets tryBindService start another bind while connectApi is null.
     */
    public final void resetBindState() {
        if (serviceLatch != null && serviceLatch.getCount() != 0) {
            EasyLog.i(LOG_TAG, "countDown:" + serviceLatch.getCount());
            countDownServiceLatch();
        }
        binding = false;
    }

    /**
     * Locks the client and counts down whatever latch is current; resetBindState has already
     * checked it for null.
     */
    public final synchronized void countDownServiceLatch() {
        serviceLatch.countDown();
    }

    /**
     * 绑定服务，失败时以403结束任务
     *
     * @param task
     * @return
     */
    public final boolean ensureBound(SdkTask<?> task) {
        // Holds the client lock around tryBindService, which is synchronized on the same object
        // and so re-enters it, and marks the task failed with 403 when the bind could not be
        // started.
        synchronized (this) {
            if(tryBindService()) {
                return true;
            } else {
                EasyLog.e(LOG_TAG, "bindService error 403");
                task.setException(new RuntimeException("bindService error"), 403);
            }
        }

        return false;
    }

    /**
     * Starts a bind only when there is no interface and no bind in flight; otherwise it only
     * ensures the threads and returns true, even while a bind is still pending, leaving the wait
     * to the runnables. Example: two calls before the service connects; the first makes the latch
     * and binds, the second sees binding true and returns true, and both runnables wait on that
     * one latch.
     */
    public final synchronized boolean tryBindService() {
        EasyLog.i(LOG_TAG, "tryBindService");
        EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null) + ", isBinding:" + binding);
        if(connectApi == null && !binding) {
            // A fresh latch for each attempt, so a latch counted down by an earlier bind cannot
            // let new waiters through before this bind connects.
            serviceLatch = new CountDownLatch(1);
            binding = true;
            boolean isStart = bindConnectService();
            if(isStart) {
                // Threads start only after the bind was accepted, so a failed bind posts nothing.
                startWorkThreads();
            } else {
                // On failure the latch is counted down so no runnable waits out the timeout, and
                // binding is cleared so a later call can try again.
                resetBindState();
            }
            return isStart;
        } else {
            startWorkThreads();
            return true;
        }
    }

    @Override
    public void binderDied() {
        EasyLog.i(LOG_TAG, "binderDied");
        if (connectApi != null) {
            IBinder binder = connectApi.asBinder();
            try {
                binder.unlinkToDeath(ConnectClientImpl.this, 0);
            } catch (Exception e) {
                EasyLog.i(LOG_TAG, "binderDied unlinkToDeath err:" + e.getMessage());
            }
        }

        release();
    }

    /**
     * 绑定动作
     */
    public final boolean bindConnectService() {
        // Builds the explicit intent and binds with BIND_AUTO_CREATE; returns the platform's
        // answer. A thrown exception, for instance from a collected context making
        // contextRef.get() return null, resets the bind state and returns false.
        EasyLog.i(LOG_TAG, "bindConnectService3333");
        try {
            EasyLog.i(LOG_TAG, "bindService called:" + SERVICE_ACTION + "---" + SERVICE_PACKAGE + "--" + SERVICE_CLASS + "---1");
            Intent aidlIntent = new Intent(SERVICE_ACTION);
            aidlIntent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
            // true means only that the bind request was accepted; the interface arrives later in
            // onServiceConnected.
            bound = contextRef.get().bindService(aidlIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            EasyLog.i(LOG_TAG, "bindService called:" + bound);

            return bound;
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "bindConnectService err:" + e);
            e.printStackTrace();

        }

        // Reached only after an exception; tryBindService also calls resetBindState on false,
        // which then finds the latch already open and only clears binding again.
        resetBindState();
        return false;
    }

    /**
     * Blocks the calling thread until the service connects or 5000 ms pass, then reports whether
     * connectApi can be used. If no bind has ever created a latch, it returns false without
     * waiting. Runnables that get false skip the remote call and fail their task with 403.
     * CheckStateRunnable and the advertise-config runnables have no task to fail.
     */
    public final boolean awaitServiceConnected(String tag) {
        if(serviceLatch == null) {
            EasyLog.e(tag, "mCountDownLatch is null");
            return false;
        }

        // The count is read before waiting, so the rebind below depends on whether the service had
        // already connected when this waiter arrived.
        long countDown = serviceLatch.getCount();
        EasyLog.i(tag, "waitServiceConnected:" + countDown);
        try {
            // Blocks the calling thread, usually the work thread, for up to 5000 ms; every
            // runnable queued behind this one waits as well.
            if(serviceLatch.await(5000, TimeUnit.MILLISECONDS) == false) {
                EasyLog.i(tag, "createGroupForClient await time out.");
                // Timed out with the latch still closed: while fewer than four rebinds have
                // happened, binding is cleared so tryBindService makes a new latch and a new bind.
                // Example: with retryCount 3 a fourth rebind runs and retryCount becomes 4, after
                // which timeouts only log. This waiter still returns false below unless connectApi
                // was set meanwhile.
                if(countDown != 0) {
                    if(retryCount < MAX_RETRY_COUNT) {
                        EasyLog.i(tag, "binderDied retryCount:" + retryCount);
                        binding = false;
                        tryBindService();

                        retryCount++;
                    } else {
                        EasyLog.i(tag, "exceeded maximum number of retries");
                    }
                    EasyLog.i(tag, "count down complete");
                }
            } else {
                EasyLog.i(tag, "createGroupForClient await end.");
            }

            // The latch also opens when a bind fails, through resetBindState, so the interface
            // itself is checked before reporting success.
            if(connectApi == null) {
                EasyLog.e(tag, "mConnectApi is null");
                return false;
            }
        } catch (InterruptedException e) {
            // 中断不在此处理，原样抛给调用方
            throw sneakyThrow(e);
        }

        return true;
    }

    /**
     * Messenger used by the advertise-config calls, which have no task to complete; replies are
     * handled on the main looper.
     */
    public final Messenger createMessenger() {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                int status = data.getInt("res");
            }
        });

    }

    @Override
    public Task<String> getConnectedP2pInfo() {
        EasyLog.i(LOG_TAG, "getConnectedP2pInfo..");
        SdkTask<String> simpleTask = new SdkTask<String>();
        // Same string-messenger flow as getDeviceId.
        final Messenger messenger = createStringMessenger(simpleTask);
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        Runnable p2pInfoRunnable = new Runnable() {
            public static final String TAG = ":getConnectedP2pInfo";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "getConnectedP2pInfo start");
                    if(connectApi != null) {
                        connectApi.getConnectedP2pInfo(messenger);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.getConnectedP2pInfo(messenger);
                    }
                    EasyLog.i(LOG_TAG, "getConnectedP2pInfo end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "getConnectedP2pInfo error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(p2pInfoRunnable);

        return simpleTask;
    }

    @Override
    public SdkTask<Void> checkConnectInfo(@NonNull final ResultListener resultCallback) {
        EasyLog.i(LOG_TAG, "checkConnectInfo " + resultCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // The boolean from the service reaches resultCallback through this stub; the task itself
        // completes only from the messenger reply.
        ICheckConnectInfoCallback.CheckConnectInfoCallbackStub callbackWrapper = new ICheckConnectInfoCallback.CheckConnectInfoCallbackStub() {
            @Override
            public void onResult(boolean result) {
                if (resultCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + result);
                        resultCallback.onResult(result);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }

            }
        };


        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":checkConnectInfo";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run checkConnectInfo ");

                    if(connectApi != null) {
                        connectApi.checkConnectInfo(messenger, callbackWrapper);
                    } else {
                        EasyLog.i(LOG_TAG, "run else checkConnectInfo");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.checkConnectInfo(messenger, callbackWrapper);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkConnectInfo  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "checkConnectInfo  is result");

        return simpleTask;
    }

    @Override
    public Task<Void> checkConnectState(@NonNull String sd, @NonNull String toDeviceId, @NonNull CheckConnectStateCallback checkConnectStateCallback) {
        EasyLog.i(LOG_TAG, "checkConnectState sd=" + sd + ", td=" + toDeviceId);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);


        // CheckStateRunnable receives toDeviceId as key and sd as data, in that order; unlike the
        // other runnables it holds no task, so simpleTask is completed only by a reply on the
        // messenger.
        Runnable sendDeviceInfoRunnable = new CheckStateRunnable(this, checkConnectStateCallback, messenger, toDeviceId, sd);

        workHandler.post(sendDeviceInfoRunnable);

        return simpleTask;
    }

    /**
     * 分发信息
     *
     * @param sd
     * @param data
     * @param dispatchCallback
     * @return
     */
    @Override
    public Task<Void> dispatchInfo(@NonNull String sd, @NonNull String data, @NonNull final DispatchCallback dispatchCallback) {
        EasyLog.i(LOG_TAG, "dispatchInfo data:" + data + ", dispatchCallback:" + dispatchCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // dispatchCallback gets the boolean from the service; exceptions from it are logged and
        // not passed back.
        IDispatchCallback.Stub callback = new IDispatchCallback.Stub() {
            @Override
            public void onResult(boolean result) {
                if (dispatchCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "dispatchInfo, result:" + result);
                        dispatchCallback.onResult(result);
                        EasyLog.i(LOG_TAG, "dispatchInfo end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "dispatchInfo error:" + e.toString());
                    }
                }
            }
        };

        Runnable dispatchRunnable = new Runnable() {
            public static final String TAG = ":dispatchInfo";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.dispatchInfo(messenger, sd, data, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.dispatchInfo(messenger, sd, data, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setConnectionCallback  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(dispatchRunnable);

        return simpleTask;
    }

    /**
     * 查询应用授权
     *
     * @return
     */
    @Override
    public Task<Boolean> checkAppAuthorization() {
        EasyLog.i(LOG_TAG, "checkAppAuthorization");
        SdkTask<Boolean> simpleTask = new SdkTask<Boolean>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        // createBooleanMessenger reads firstStartApp from the extra bundle and makes it the task
        // result.
        final Messenger messenger = createBooleanMessenger(simpleTask);
        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":checkAppAuthorization";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run checkAppAuthorization ");

                    if(connectApi != null) {
                        connectApi.checkAppAuthorization(messenger);
                    } else {
                        EasyLog.i(LOG_TAG, "run else checkAppAuthorization");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.checkAppAuthorization(messenger);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkAppAuthorization  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "checkAppAuthorization  is result");

        return simpleTask;
    }

    /**
     * 账号授权
     *
     * @param checkAuthorizationCallback
     * @return
     */
    @Override
    public Task<Boolean> openAuthorization(final CheckAuthorizationCallback checkAuthorizationCallback) {
        EasyLog.i(LOG_TAG, "openAuthorization");
        SdkTask<Boolean> simpleTask = new SdkTask<Boolean>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        // Two channels: the stub passes the service's boolean to checkAuthorizationCallback, and
        // the boolean messenger sets the task result from firstStartApp.
        final Messenger messenger = createBooleanMessenger(simpleTask);
        ICheckAuthorizationCallback.CheckAuthorizationStub callback = new ICheckAuthorizationCallback.CheckAuthorizationStub() {
            @Override
            public void onResult(boolean result) {
                if (checkAuthorizationCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + result);
                        checkAuthorizationCallback.onResult(result);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }

            }
        };

        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":openAuthorization";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run openAuthorization mConnectApi " + connectApi);

                    if(connectApi != null) {
                        connectApi.openAuthorization(messenger, callback);
                    } else {
                        EasyLog.i(LOG_TAG, "run else openAuthorization");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.openAuthorization(messenger, callback);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "openAuthorization  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "openAuthorization  is result");

        return simpleTask;
    }

    /**
     * 打开隐私确认
     *
     * @param count
     * @param checkPrivacyCallback
     * @return
     */
    @Override
    public Task<Boolean> openPrivacy(final int count, final CheckPrivacyCallback checkPrivacyCallback) {
        EasyLog.i(LOG_TAG, "openPrivacy sdk start ");
        SdkTask<Boolean> simpleTask = new SdkTask<Boolean>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        // createPrivacyMessenger takes privacy_status from the extra bundle as the task result;
        // the stub separately forwards pageId and result to the app.
        final Messenger messenger = createPrivacyMessenger(simpleTask);
        ICheckPrivacyCallback.Stub privacyCallback = new ICheckPrivacyCallback.Stub() {
            @Override
            public void onResult(int pageId, boolean result) {
                EasyLog.i(LOG_TAG, "SDK 确认 call onResult start, result:" + result);
                if (checkPrivacyCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + result);
                        checkPrivacyCallback.onResult(pageId, result);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };

        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":openPrivacy";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run openPrivacy ");

                    if(connectApi != null) {
                        // count is passed first, ahead of the messenger and the stub.
                        connectApi.openPrivacy(count, messenger, privacyCallback);
                    } else {
                        EasyLog.i(LOG_TAG, "run else openPrivacy");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.openPrivacy(count, messenger, privacyCallback);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "openPrivacy  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "openPrivacy  is sdk end");

        return simpleTask;
    }


    /**
     * 查询隐私确认状态
     *
     * @param count
     * @param checkPrivacyCallback
     * @return
     */
    @Override
    public Task<Boolean> checkPrivacy(final int count, final CheckPrivacyCallback checkPrivacyCallback ) {
        EasyLog.i(LOG_TAG, "checkPrivacy");
        SdkTask<Boolean> simpleTask = new SdkTask<Boolean>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        // No messenger here: the stub itself sets the task result from the service's answer, then
        // forwards pageId and result to the app callback.
        ICheckPrivacyCallback.Stub callback = new ICheckPrivacyCallback.Stub() {
            @Override
            public void onResult(int pageId, boolean result) {
                EasyLog.i(LOG_TAG, " checkPrivacy SDK call onResult start, result:" + result);
                simpleTask.setResult(result);
                if (checkPrivacyCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + result);
                        checkPrivacyCallback.onResult(pageId, result);
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }

            }
        };

        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":checkPrivacy";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run checkDualPrivacy ");

                    if(connectApi != null) {
                        // Only count and the stub go to the service, so a failure is reported only
                        // through the catch or a failed wait.
                        connectApi.checkPrivacy(count, callback);
                    } else {
                        EasyLog.i(LOG_TAG, "run else checkDualPrivacy");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.checkPrivacy(count, callback);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkDualPrivacy  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "checkDualPrivacy  is sdk end");

        return simpleTask;
    }

    @Override
    public SdkTask<Void> P2PConflict(@NonNull final BoolResultCallback resultCallback) {
        EasyLog.i(LOG_TAG, "checkConnectInfo " + resultCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Forwards the service's boolean to resultCallback and logs anything the callback throws;
        // the task completes from the messenger reply.
        IP2PConflictCallback.Stub callbackWrapper = new IP2PConflictCallback.Stub() {
            @Override
            public void onResult(boolean result) {
                if (resultCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + result);
                        resultCallback.onResult(result);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }

            }
        };


        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":P2PConflict";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run P2PConflict ");

                    if(connectApi != null) {
                        connectApi.P2PConflict(messenger, callbackWrapper);
                    } else {
                        EasyLog.i(LOG_TAG, "run else P2PConflict");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.P2PConflict(messenger, callbackWrapper);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "P2PConflict  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "P2PConflict  is result");

        return simpleTask;
    }



    @Override
    public SdkTask<Void> notifyUseBleConnect(@NonNull final boolean useBleConnect) {
        EasyLog.i(LOG_TAG, "notifyUseBleConnect: " + useBleConnect);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":notifyUseBleConnect";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run notifyUseBleConnect ");

                    if(connectApi != null) {
                        // The flag is passed through as given; the reply completes or fails the
                        // task.
                        connectApi.notifyUseBleConnect(messenger, useBleConnect);
                    } else {
                        EasyLog.i(LOG_TAG, "run else notifyUseBleConnect");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.notifyUseBleConnect(messenger, useBleConnect);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "notifyUseBleConnect  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "notifyUseBleConnect  finished");

        return simpleTask;
    }

    @Override
    public SdkTask<Void> onConnectionStateChange(@NonNull final ErrorCallback errorCallback) {
        EasyLog.i(LOG_TAG, "onConnectionStateChange " + errorCallback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Each state-change string from the service is handed to errorCallback.onError, with
        // exceptions from the callback caught and logged.
        IOnConnectionStateChange.Stub errorCall = new IOnConnectionStateChange.Stub() {

            @Override
            public void onConnectionStateChange(String data) {
                if (errorCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + data);
                        errorCallback.onError(data);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }

            }
        };


        Runnable sendDeviceInfoRunnable = new Runnable() {
            public static final String TAG = ":onConnectionStateChange";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run checkConnectInfo ");

                    if(connectApi != null) {
                        connectApi.OnConnectionStateChange(messenger, errorCall);
                    } else {
                        EasyLog.i(LOG_TAG, "run else checkConnectInfo");

                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.OnConnectionStateChange(messenger, errorCall);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkConnectInfo  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "checkConnectInfo  is result");

        return simpleTask;
    }


    @Override
    public SdkTask<Void> cancellConnectionStateChange() {
        EasyLog.i(LOG_TAG, "cancellConnectionStateChange ");
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // This runnable has no TAG constant, so the tag for the wait is written inline.
        Runnable sendDeviceInfoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run cancellConnectionStateChange ");

                    if(connectApi != null) {
                        connectApi.CancellConnectionStateChange(messenger);
                    } else {
                        EasyLog.i(LOG_TAG, "run else cancellConnectionStateChange");

                        // Waits through awaitServiceConnected, with its timeout and rebind.
                        if(!awaitServiceConnected(":cancellConnectionStateChange")) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.CancellConnectionStateChange(messenger);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "cancellConnectionStateChange  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "cancellConnectionStateChange  is result");

        return simpleTask;
    }

    @Override
    public SdkTask<Void> pcconnectP2PConnected(@NonNull final String sd) {
        EasyLog.i(LOG_TAG, "pcconnectP2PConnected ");
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Same inline-tag shape as cancellConnectionStateChange, passing sd to the service.
        Runnable sendDeviceInfoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run pcconnectP2PConnected "+ sd);

                    if(connectApi != null) {
                        connectApi.PcconnectP2PConnected(messenger, sd);
                    } else {
                        EasyLog.i(LOG_TAG, "run else pcconnectP2PConnected");

                        // The same timed wait as in cancellConnectionStateChange.
                        if(!awaitServiceConnected(":pcconnectP2PConnected")) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.PcconnectP2PConnected(messenger, sd);
                    }

                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "pcconnectP2PConnected  error:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };

        workHandler.post(sendDeviceInfoRunnable);

        EasyLog.i(LOG_TAG, "pcconnectP2PConnected  is result");

        return simpleTask;
    }
    /**
     * 广播
     */
    @Override
    public Task<Void> startOriginalAdvertising(@NonNull String sd, AdvertiseSettings advertiseSettings, AdvertiseData advertiseData, AdvertiseData scanResponse, AdvertiseCallback callback) {
        EasyLog.i(LOG_TAG, "startOriginalAdvertising, sd:" + sd + ", settings:" + advertiseSettings + ", advertiseData:" + advertiseData + ", scanResponse:" + scanResponse + ", callback:" + callback);
        SdkTask<Void> simpleTask = new SdkTask<Void>();

        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Bridges the service's start result to the platform AdvertiseCallback, catching
        // exceptions from the app's callback; settings and both data objects go to the service as
        // they are, not as JSON.
        final IAdvertiseCallback.AdvertiseStub advertiseStub = new IAdvertiseCallback.AdvertiseStub() {

            @Override
            public void onStartFailure(int err) {
                EasyLog.i(LOG_TAG, "onStartFailure callback:" + callback);
                if(callback != null) {
                    try {
                        callback.onStartFailure(err);
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "onStartFailure call error:" + e);
                    }
                }
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                EasyLog.i(LOG_TAG, "onStartSuccess callback:" + callback);
                if(callback != null) {
                    try {
                        callback.onStartSuccess(settingsInEffect);
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "onStartSuccess call error:" + e);
                    }
                }
            }
        };

        Runnable getCommonRunnable = new Runnable() {
            public static final String TAG = ":startOriginalAdvertising";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.startOriginalAdvertising(messenger, sd, advertiseSettings, advertiseData, scanResponse, advertiseStub);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.startOriginalAdvertising(messenger, sd, advertiseSettings, advertiseData, scanResponse, advertiseStub);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "start original advertise err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return simpleTask;
    }

    /**
     * 停止广播
     *
     * @return
     */
    @Override
    public Task<Void> stopOriginalAdvertising(@NonNull String sd) {
        EasyLog.i(LOG_TAG, "stopOriginalAdvertising, sd:" + sd);
        SdkTask queryTask = new SdkTask();
        if (!ensureBound(queryTask)) {
            return queryTask;
        }

        final Messenger messenger = createVoidMessenger(queryTask);
        Runnable getCommonRunnable = new Runnable() {
            // Reuses the TAG text of stopAdvertising, so log lines from both runnables look alike.
            public static final String TAG = ":stopAdvertiseRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.stopOriginalAdvertising(messenger, sd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            queryTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.stopOriginalAdvertising(messenger, sd);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "stopOriginalAdvertising err:" + e.getMessage());
                    queryTask.setException(e, 403);
                }
            }
        };
        workHandler.post(getCommonRunnable);

        return queryTask;
    }

    @Override
    public Task<Void> startIBeaconAdv(String sd, AdvertiseOptions advertiseOptions) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendMessageRunnable = new Runnable() {
            public static final String TAG = ":startIBeaconAdv";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Options serialized to JSON on the work thread, as in startAdvertising.
                        connectApi.startIBeaconAdv(messenger, sd, CheckSessionParser.toJson(advertiseOptions));
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.startIBeaconAdv(messenger, sd, CheckSessionParser.toJson(advertiseOptions));
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "startIBeaconAdv  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(sendMessageRunnable);

        return simpleTask;

    }

    @Override
    public Task<Void> stopIBeaconAdv(String sd) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendMessageRunnable = new Runnable() {
            public static final String TAG = ":stopIBeaconAdv";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Only sd is sent to stop the beacon advertisement.
                        connectApi.stopIBeaconAdv(messenger, sd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.stopIBeaconAdv(messenger, sd);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "startIBeaconAdv  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(sendMessageRunnable);
        return simpleTask;
    }

    /**
     *  @param pageFlag 对应的类型
     *  @param sd 对应的广播数据串
     */
    @Override
    @Deprecated
    public Task<Void> startPageAdvertising(@com.vivo.connect.PageFlag int pageFlag, String sd) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendMessageRunnable = new Runnable() {
            public static final String TAG = ":startSpecificAdvertising";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // pageFlag and sd go to the service unchanged; the reply completes or
                        // fails the task.
                        connectApi.startPageAdvertising(messenger, pageFlag, sd);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.startPageAdvertising(messenger, pageFlag, sd);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "unBind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(sendMessageRunnable);
        return simpleTask;

    }

    @Override
    @Deprecated
    public Task<Void> stopPageAdvertising() {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendMessageRunnable = new Runnable() {
            public static final String TAG = ":stopPageAdvertising";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Takes no arguments besides the messenger.
                        connectApi.stopPageAdvertising(messenger);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.stopPageAdvertising(messenger);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "unBind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(sendMessageRunnable);
        return simpleTask;
    }


    /**
     *  @param pageFlag 对应的类型
     *  @param sd 对应的广播数据串
     */
    @Override
    public Task<Void> startSpecificAdvertising(@com.vivo.connect.PageFlag int pageFlag, String sd, Bundle bundle) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendMessageRunnable = new Runnable() {
            public static final String TAG = ":startSpecificAdvertising";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Same as startPageAdvertising plus a Bundle passed through unchanged.
                        connectApi.startSpecificAdvertising(messenger, pageFlag, sd, bundle);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.startSpecificAdvertising(messenger, pageFlag, sd, bundle);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "unBind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(sendMessageRunnable);
        return simpleTask;

    }
    @Override
    public Task<Void> stopSpecificAdvertising(@PageFlag int pageFlag) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        Runnable sendMessageRunnable = new Runnable() {
            public static final String TAG = ":stopPageAdvertising";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        // Only pageFlag identifies what to stop.
                        connectApi.stopSpecificAdvertising(messenger, pageFlag);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.stopSpecificAdvertising(messenger, pageFlag);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "unBind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(sendMessageRunnable);
        return simpleTask;
    }

    /**
     * 切换配对开关
     *
     * @param sd
     * @return
     */
    @Override
    public Task<Void> switchPairing(final String sd, final PairingCallback pairingCallback) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Results are parsed with parsePairingResult and handed on without a try, so an exception
        // there propagates to the stub's caller.
        IPairingCallback.Stub callback = new IPairingCallback.Stub() {

            @Override
            public void onPairingResult(String result) {
                if (pairingCallback != null) {
                    EasyLog.i(LOG_TAG, "switchPairing:" + result);
                    pairingCallback.onPairingResult(CheckSessionParser.parsePairingResult(result));
                }
            }
        };

        Runnable pairingSwitchRunnable = new Runnable() {
            public static final String TAG = ":switchPairing";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.switchPairing(messenger, sd, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.switchPairing(messenger, sd, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "switchPairing  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }


            }
        };
        workHandler.post(pairingSwitchRunnable);
        return simpleTask;
    }

    /**
     * pairing
     *
     * @param serviceId
     * @return
     */
    @Override
    public Task<Void> pairing(final String serviceId, final PairingCallback pairingCallback) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Same pairing stub shape as switchPairing, logging the raw result first.
        IPairingCallback.Stub callback = new IPairingCallback.Stub() {

            @Override
            public void onPairingResult(String result) {
                if (pairingCallback != null) {
                    EasyLog.i(LOG_TAG, "onPairingResult:" + result);
                    pairingCallback.onPairingResult(CheckSessionParser.parsePairingResult(result));
                }
            }
        };

        Runnable pairingRunnable = new Runnable() {
            public static final String TAG = ":pairing";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.pairing(messenger, serviceId, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.pairing(messenger, serviceId, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "pairing  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }


            }
        };
        workHandler.post(pairingRunnable);
        return simpleTask;
    }

    /**
     * unpairing
     *
     * @param serviceId
     * @return
     */
    @Override
    public Task<Void> unpairing(final String serviceId, final PairingCallback pairingCallback) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Same stub shape again, used for unpairing.
        IPairingCallback.Stub callback = new IPairingCallback.Stub() {

            @Override
            public void onPairingResult(String result) {
                if (pairingCallback != null) {
                    EasyLog.i(LOG_TAG, "unpairing:" + result);
                    pairingCallback.onPairingResult(CheckSessionParser.parsePairingResult(result));
                }
            }
        };

        Runnable pairingRunnable = new Runnable() {
            public static final String TAG = ":unpairing";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.unpairing(messenger, serviceId, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.unpairing(messenger, serviceId, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "pairing  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }

            }
        };
        workHandler.post(pairingRunnable);
        return simpleTask;
    }

    /**
     * bind
     *
     * @param serviceId
     * @return
     */
    @Override
    public Task<Void> bind(final String serviceId, final BindCallback bindCallback) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Bind results are parsed with parseBindResult with no try around parse or callback.
        IBindCallback callback = new IBindCallback.BindCallbackStub() {

            @Override
            public void onBind(String result) {
                if (bindCallback != null) {
                    EasyLog.i(LOG_TAG, "onBindResult:" + result);
                    bindCallback.onBindResult(CheckSessionParser.parseBindResult(result));
                }
            }
        };

        Runnable bindRunnable = new Runnable() {
            public static final String TAG = ":bind";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.bind(messenger, serviceId, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.bind(messenger, serviceId, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "bind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }


            }
        };
        workHandler.post(bindRunnable);
        return simpleTask;
    }

    /**
     * unbind
     *
     * @param serviceId
     * @return
     */
    @Override
    public Task<Void> unbind(final String serviceId, final BindCallback bindCallback) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);
        // Unlike bind, this stub logs before the null check, so results are logged even with no
        // callback.
        IBindCallback callback = new IBindCallback.BindCallbackStub() {

            @Override
            public void onBind(String result) {
                EasyLog.i(LOG_TAG, "unbind:" + result);
                if (bindCallback != null) {
                    bindCallback.onBindResult(CheckSessionParser.parseBindResult(result));
                }
            }
        };

        Runnable unbindRunnable = new Runnable() {
            public static final String TAG = ":unBind";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.unbind(messenger, serviceId, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.unbind(messenger, serviceId, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "unBind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(unbindRunnable);
        return simpleTask;
    }

    /**
     * Turns a service reply into the task outcome: status 0 under res completes the task, and any
     * other status fails it with the sent Throwable, or an Unknown error RuntimeException, using
     * that status as the code. Bundle.getInt returns 0 for a missing key, so a reply without res
     * counts as success. Handling runs on the main looper.
     */
    public final Messenger createVoidMessenger(final SdkTask<Void> task) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                int status = data.getInt("res");
                if (status == 0) {
                    task.setComplete(true);
                } else {
                    // The exception travels as a Serializable under exc; if none was sent a
                    // generic one stands in for it.
                    Throwable e = (Throwable) data.getSerializable("exc");
                    if (e == null) {
                        e = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) e, status);
                }
            }
        });
    }

    /**
     * On success the task result is firstStartApp from the extra bundle; getBoolean returns false
     * when that key is absent.
     */
    public final Messenger createBooleanMessenger(final SdkTask<Boolean> task) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                Bundle data = msg.getData();
                if (status == 0) {
                    // data is replaced by the nested extra bundle before the flag is read.
                    data = data.getBundle("extra");
                    boolean firstStartApp = data.getBoolean("firstStartApp");
                    EasyLog.i(LOG_TAG, "generateAuthorizationMessenger firstStartApp = " + firstStartApp);
                    task.setResult(firstStartApp);
                } else {
                    Throwable e = (Throwable) data.getSerializable("exc");
                    if (e == null) {
                        e = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) e, status);
                }
            }
        });
    }

    /**
     * On success the result is privacy_status from the extra bundle; failure handling matches
     * createVoidMessenger.
     */
    public final Messenger createPrivacyMessenger(final SdkTask<Boolean> task) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                if (status == 0) {
                    boolean dualPrivacyStatus = msg.getData().getBundle("extra").getBoolean("privacy_status");
                    int count = msg.getData().getBundle("extra").getInt("type");
                    EasyLog.i(LOG_TAG, "generateDualPrivacyMessenger dualPrivacyStatus = " + dualPrivacyStatus);
                    task.setResult(dualPrivacyStatus);
                } else {
                    Throwable e = (Throwable) msg.getData().getSerializable("exc");
                    if (e == null) {
                        e = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) e, status);
                }

            }
        });
    }

    /**
     * Sets the result only when an extra bundle is present, then completes the task either way;
     * without the bundle the task completes with no result set.
     */
    public final Messenger createBundleBooleanMessenger(final SdkTask<Boolean> task) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                EasyLog.d(LOG_TAG, "status:" + status);
                Bundle data = msg.getData();
                if (status == 0) {
                    data = data.getBundle("extra");
                    if (data != null) {
                        // getBoolean returns false when extra_1 is absent from the bundle.
                        task.setResult(data.getBoolean(EXTRA_FLAG));
                    }

                    task.setComplete(true);
                } else {
                    Throwable e = (Throwable) data.getSerializable("exc");
                    if (e == null) {
                        e = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) e, status);
                }
            }
        });

    }

    public Context getContext() {
        // Returns null once the context has been collected.
        return contextRef.get();
    }

    /**
     * Synchronous helper for the caller's thread: binds if needed, waits up to 5000 ms for the
     * interface and asks it for the BR device service. The local SdkTask exists only so
     * ensureBound has something to fail; this method never reads it. Returns null on bind failure,
     * timeout or remote error.
     */
    @WorkerThread
    public final IBrDeviceService getBrDeviceService() {
        EasyLog.i(LOG_TAG, "getCloudConnectService");
        final SdkTask<Boolean> queryTask = new SdkTask<Boolean>();

        if (!ensureBound(queryTask)) {
            return null;
        }

        try {
            EasyLog.i(LOG_TAG, "getCloudConnectService: mConnectApi is null:" + (connectApi == null));
            if (connectApi != null) {
                return connectApi.getBrDeviceService();
            } else {
                boolean flag = awaitServiceConnected("getCloudConnectService");
                if (!flag) {
                    return null;
                }

                EasyLog.i(LOG_TAG, "getCloudConnectService called");
                return connectApi.getBrDeviceService();
            }
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "getCloudConnectService error:" + e.getMessage());
        }

        return null;
    }

    /**
     * Same pattern as getBrDeviceService, returning the cloud service instead.
     */
    @WorkerThread
    public final ICloudConnectService getCloudConnectService() {
        EasyLog.i(LOG_TAG, "getCloudConnectService");
        final SdkTask<Boolean> queryTask = new SdkTask<Boolean>();

        if (!ensureBound(queryTask)) {
            return null;
        }

        try {
            EasyLog.i(LOG_TAG, "getCloudConnectService: mConnectApi is null:" + (connectApi == null));
            if (connectApi != null) {
                return connectApi.getCloudConnectService();
            } else {
                boolean flag = awaitServiceConnected("getCloudConnectService");
                if (!flag) {
                    return null;
                }

                EasyLog.i(LOG_TAG, "getCloudConnectService called");
                return connectApi.getCloudConnectService();
            }
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "getCloudConnectService error:" + e.getMessage());
        }

        return null;
    }

    /**
     * Like createBundleBooleanMessenger but reads a string under extra_1; without the extra bundle
     * the task completes with no result set.
     */
    public final Messenger createStringMessenger(final SdkTask<String> task) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                EasyLog.d(LOG_TAG, "status:" + status);
                Bundle data = msg.getData();
                if (status == 0) {
                    data = data.getBundle("extra");
                    if (data != null) {
                        task.setResult(data.getString(EXTRA_FLAG));
                    }

                    task.setComplete(true);
                } else {
                    Throwable e = (Throwable) data.getSerializable("exc");
                    if (e == null) {
                        e = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) e, status);
                }
            }
        });

    }

    /**
     * 发起开关切换流程
     *
     * @param sd
     * @param secConnCallback
     * @return
     */
    @Override
    public Task<Void> switchSecConn(final String sd, final SecConnCallback secConnCallback) {
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // Results are parsed with parseSecConnResult and passed on without a try.
        ISecConnCallback.Stub callback = new ISecConnCallback.Stub() {

            @Override
            public void onSecEvent(String value) {
                if (secConnCallback != null) {
                    EasyLog.i(LOG_TAG, "switchSecConn:" + value);
                    secConnCallback.onSecConnResult(CheckSessionParser.parseSecConnResult(value));
                }
            }
        };

        Runnable srcRunnable = new Runnable() {
            public static final String TAG = ":switchSecConn";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.switchSecConn(messenger, sd, callback);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        connectApi.switchSecConn(messenger, sd, callback);
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "unBind  err:" + e.getMessage());
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(srcRunnable);
        return simpleTask;
    }

    /**
     * 切换传输层
     *
     * @param sd
     * @param dd
     * @param dataAmount
     * @return
     */
    @Override
    public Task<Void> switchTransferLayer(@NonNull String sd, @NonNull String dd, int dataAmount) {
        EasyLog.i(LOG_TAG, "switchTransferLayer sd=" + sd + ", dd=" + dd + ", dataAmount=" + dataAmount);
        SdkTask<Void> simpleTask = new SdkTask<Void>();
        if (!ensureBound(simpleTask)) {
            return simpleTask;
        }

        final Messenger messenger = createVoidMessenger(simpleTask);

        // sd, dd and dataAmount go to the service as given; the outcome of the switch arrives
        // through the connection stub's onTransferLayerSwitched.
        Runnable srcRunnable = new Runnable() {
            public static final String TAG = ":switchLayerRunnable";

            @Override
            public void run() {
                try {
                    if(connectApi != null) {
                        connectApi.switchTransferLayer(messenger, sd, dd, dataAmount);
                    } else {
                        if(!awaitServiceConnected(TAG)) {
                            simpleTask.setException(new RuntimeException("bindService error"), 403);
                            return;
                        }
                        EasyLog.i(LOG_TAG, "switchTransferLayer await end.");
                        connectApi.switchTransferLayer(messenger, sd, dd, dataAmount);
                    }
                } catch (Exception e) {
                    EasyLog.i(LOG_TAG, "switchTransferLayer error:" + e);
                    simpleTask.setException(e, 403);
                }
            }
        };
        workHandler.post(srcRunnable);

        return simpleTask;
    }

    /**
     * Stops the running stream flush only when both ids match the in-flight payload;
     * TextUtils.equals counts two nulls as equal. currentPayload is read once into a local, so
     * sendPayload clearing it concurrently cannot turn it null between the check and the call.
     * Synchronized, so calls from disconnect stubs and cancelTransmit run one at a time.
     */
    public final synchronized void stopPayloadFlush(String serviceId, String devicId) {
        EasyLog.i(LOG_TAG, "stopPayloadFlush, serviceId=" + serviceId + ", devicId=" + devicId);

        Payload payload = currentPayload;
        EasyLog.i(LOG_TAG, "payload:" + payload);
        if(payload != null) {
            EasyLog.i(LOG_TAG, "payload sd=" + payload.getServiceId() + ", dd=" + payload.getTargetId());
            if(TextUtils.equals(serviceId, payload.getServiceId()) && TextUtils.equals(devicId, payload.getTargetId())) {
                payload.asStream().stopFlush();
            }
        }
    }

    /**
     * The unchecked cast to a type parameter lets a checked exception leave a method that declares
     * none; the cast is erased at runtime, so the InterruptedException passes through unchanged,
     * and the throw in the caller is never reached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Checks the session through connectApi. When connectApi is null, it first waits in
     * awaitServiceConnected.
     */
    public class CheckStateRunnable implements Runnable {

        public static final String CHECK_STATE_TAG = ":checkStateRunnable";

        /**
         * Passes the ticket string through and parses the session string before calling the app;
         * parse errors escape because the parse sits outside the try.
         */
        public class CheckSessionCallback extends ICheckSessionCallback.CheckSessionStub {
            @Override
            public void onSessionChecked(String ticket, String session) {
                EasyLog.i(LOG_TAG, "onSessionChecked dd=" + ticket
                        + "callback=" + CheckStateRunnable.this.callback
                        + ", checkResult:" + session);
                if (CheckStateRunnable.this.callback != null) {
                    // Parse the session result into CheckSessionResult
                    final CheckSessionResult sessionResult = CheckSessionParser.parse(session);
                    try {
                        EasyLog.i(LOG_TAG, "call onConnectStateChecked start");
                        // Provide the parsed result to the caller
                        CheckStateRunnable.this.callback.onConnectStateChecked(ticket, sessionResult);
                        EasyLog.i(LOG_TAG, "call onConnectStateChecked end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onConnectStateChecked error:" + e.toString());
                    }
                }
            }
        }

        /**
         * outer is passed in explicitly, and all remote calls and waits go through it.
         */
        public final ConnectClientImpl outer;
        public final CheckConnectStateCallback callback;
        public final Messenger messenger;
        /**
         * key carries toDeviceId and data carries sd, as passed by checkConnectState.
         */
        public final String key;
        public final String data;

        public CheckStateRunnable(ConnectClientImpl outer, CheckConnectStateCallback callback,
                                  Messenger messenger, String key, String data) {
            this.outer = outer;
            this.callback = callback;
            this.messenger = messenger;
            this.key = key;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                // create callback stub
                CheckSessionCallback stub = new CheckSessionCallback();
                // call connbase
                if (outer.connectApi != null) {
                    EasyLog.d(LOG_TAG, "mConnectApi is not null, call checkSession directly.");
                    //连接已经可用直接调用即可
                    outer.connectApi.checkSession(this.messenger, this.key, this.data, stub);
                } else {
                    // If the wait fails the method just ends; there is no task here to fail.
                    boolean avaiable = outer.awaitServiceConnected(CHECK_STATE_TAG);
                    if (avaiable) {
                        outer.connectApi.checkSession(this.messenger, this.key, this.data, stub);
                    }
                }
            } catch (Exception e) {
                // Every failure, including a remote exception or an interrupted wait, is only
                // logged.
                EasyLog.i(LOG_TAG, "checkConnectState error:" + e.toString());
            }
        }
    }
}
