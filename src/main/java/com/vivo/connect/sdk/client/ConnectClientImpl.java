package com.vivo.connect.sdk.client;

import android.os.Messenger;

import com.vivo.connbase.ICheckSessionCallback;
import com.vivo.connect.CheckConnectStateCallback;
import com.vivo.connect.CheckSessionResult;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.sdk.parse.CheckSessionParser;

public class ConnectClientImpl {

    /**
     * Checks the session through mConnectApi. When mConnectApi is null, it first waits in
     * awaitServiceConnected.
     */
    public class CheckStateRunnable implements Runnable {

        public static final String CHECK_STATE_TAG = ":checkStateRunnable";

        public class CheckSessionCallback extends ICheckSessionCallback.CheckSessionStub {
            @Override
            public void onSessionChecked(String ticket, String session) {
                EasyLog.i(TAG, "onSessionChecked dd=" + ticket
                        + "callback=" + CheckStateRunnable.this.callback
                        + ", checkResult:" + session);
                if (CheckStateRunnable.this.callback != null) {
                    // Parse the session result into CheckSessionResult
                    final CheckSessionResult sessionResult = CheckSessionParser.parse(session);
                    // Exceptions from the caller's callback are logged and swallowed so they do
                    // not escape this remote callback.
                    try {
                        EasyLog.i(TAG, "call onConnectStateChecked start");
                        // Provide the parsed result to the caller
                        CheckStateRunnable.this.callback.onConnectStateChecked(ticket, sessionResult);
                        EasyLog.i(TAG, "call onConnectStateChecked end");
                    } catch (Exception e) {
                        EasyLog.i(TAG, "call onConnectStateChecked error:" + e.toString());
                    }
                }
            }
        }

        public final ConnectClientImpl outer;
        public final CheckConnectStateCallback callback;
        public final Messenger messenger;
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
            // Any failure here is only logged, so the caller's callback never fires for that
            // request.
            try {
                // create callback stub
                CheckSessionCallback stub = new CheckSessionCallback();
                // call connbase
                if (outer.mConnectApi != null) {
                    EasyLog.d(TAG, "mConnectApi is not null, call checkSession directly.");
                    //连接已经可用直接调用即可
                    outer.mConnectApi.checkSession(this.messenger, this.key, this.data, stub);
                } else {
                    boolean avaiable = outer.awaitServiceConnected(CHECK_STATE_TAG);
                    // When awaitServiceConnected returns false, the run ends without a call and
                    // without a callback.
                    if (avaiable) {
                        outer.mConnectApi.checkSession(this.messenger, this.key, this.data, stub);
                    }
                }
            } catch (Exception e) {
                EasyLog.i(TAG, "checkConnectState error:" + e.toString());
            }
        }
    }
}
