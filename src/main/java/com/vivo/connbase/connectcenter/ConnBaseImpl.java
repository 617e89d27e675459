/*
 * Forwards each ConnBaseApi call to the remote service reached through ConnectCenterTask. Calls
 * that report through a callback are queued on ApiBase's single-thread executor and return at
 * once. getAllBoundDevice and getMacByDeviceId instead run their task directly on the calling
 * thread and return what the task stored in a local holder. When callError runs, the method either
 * reports a fixed error code to the caller's callback or only logs.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.IClient;
import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ConnBaseImpl extends ConnBaseApi {

    private static final String TAG = "ConnBaseImpl";

    private final Context mContext;

    private IConnBaseObserver mObserver;

    public ConnBaseImpl(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void checkAndBindDevice(String deviceId, ICallbackResult callback) {
        // The task runs after any tasks submitted earlier. Its callError reports code -1 with a
        // fixed message, but only if the callback is not null.
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, ICallbackResult result)
                    throws RemoteException {
                client.getConnBaseService().checkAndBindDevice(deviceId, callback);
            }

            @Override
            public void callError() throws RemoteException {
                if (callback != null){
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    @Override
    public List<BoundDeviceInfo> getAllBoundDevice() {
        LogUtil.e(TAG, "getAllBoundDevice");
        // Filled inside the task, which runs on this thread through run(), so the caller blocks
        // until the remote call ends. If callConnectCenterMethod is never reached, or the service
        // returns null, an empty list comes back.
        List<BoundDeviceInfo> devInfos = new ArrayList<>();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String callback) throws RemoteException {
                LogUtil.e(TAG, "callConnectCenterMethod start");
                List<BoundDeviceInfo> infos = client.getConnBaseService().getAllBoundDevice();
                if (infos != null) {
                    devInfos.addAll(infos);
                }
                LogUtil.e(TAG, "callConnectCenterMethod end");
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getAllBoundDevice");
            }
        }.run();
        LogUtil.e(TAG, "return");
        return devInfos;
    }

    @Override
    public String getMacByDeviceId(String deviceId) {
        LogUtil.i(TAG, "getMacByDeviceId");
        // A one-element array lets the anonymous task store its result. It stays null if
        // callConnectCenterMethod is not reached, while an empty or null MAC from the service
        // becomes "".
        String[] resList = new String[1];
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String callback) throws RemoteException {
                String mac = client.getConnBaseService().getMacByDeviceId(deviceId);
                if (TextUtils.isEmpty(mac)) {
                    resList[0] = "";
                } else {
                    resList[0] = mac;
                }
            }

            @Override
            public void callError() {
                LogUtil.e(TAG, "callError: getMacByDeviceId");
            }
        }.run();
        LogUtil.i(TAG, "return");
        return resList[0];
    }

    @Override
    public void onDeviceOrderChange(List<String> deviceIds, ICallbackResult callback) {
        LogUtil.i(TAG, "onDeviceOrderChange");
        // Queued like checkAndBindDevice, but callError reports code -2 with an empty message.
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient
                                                           client, ICallbackResult result) throws RemoteException {
                client.getConnBaseService().onDeviceOrderChange(deviceIds, callback);
            }

            @Override
            public void callError() throws RemoteException {
                LogUtil.e(TAG, "callError: onDeviceOrderChange");
                if (callback != null) {
                    callback.onCallbackResult(-2, "");
                }
            }
        });
    }

    @Override
    public void setCallbackObserver(IConnBaseObserver observer) {
        // Compares identity with the last recorded observer. mObserver is only updated inside the
        // task on the executor thread, so two quick calls with the same new observer both submit a
        // registration.
        if (mObserver != observer) {
            mExecutorService.submit(new ConnectCenterTask<IConnBaseObserver>(mContext, observer) {
                @Override
                public void callConnectCenterMethod(IClient client, IConnBaseObserver ob)
                        throws RemoteException {
                    LogUtil.i(TAG, "[callConnectCenterMethod] start");
                    if (client == null) {
                        LogUtil.i(TAG, "client is null");
                    } else {
                        LogUtil.i(TAG, "client is not null");
                        client.getConnBaseService().setCallbackObserver(ob);
                    }
                    LogUtil.i(TAG, "[callConnectCenterMethod] end");
                    // Recorded even when client was null and nothing was registered, so a later
                    // call with the same observer is skipped.
                    mObserver = observer;
                }

                @Override
                public void callError() {
                    LogUtil.e(TAG, "callError: setCallbackObserver");
                    // Clearing the record lets the next call with any observer, including this
                    // one, submit again.
                    mObserver = null;
                }
            });
        }
    }

    @Override
    public void unbindDevice(String deviceId, ICallbackResult callback) {
        // Same pattern as checkAndBindDevice: the task is queued, and callError reports code -1
        // with the fixed message.
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, ICallbackResult result)
                    throws RemoteException {
                client.getConnBaseService().unbindDevice(deviceId, callback);
            }

            @Override
            public void callError() throws RemoteException {
                LogUtil.e(TAG, "callError: unbindDevice");
                if (callback != null) {
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

}
