package network;

import com.vivo.renmevex.common.http.OnResultCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands the result of one OkHttpRequest call (kind 0 GET, 1 GET with parameters, 2 POST) to its
 * OnResultCall: the body text of a successful response, else the failure message.
 */
public final class ResultCallback implements Callback {
    private static final String[] KINDS = {"get", "getWithParams", "post"};
    public final OnResultCall callBack;
    public final int kind;

    public ResultCallback(OnResultCall callBack, int kind) {
        this.callBack = callBack;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callBack.onFail(KINDS[kind] + " failed: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            if (response.isSuccessful() && body != null) {
                callBack.onSuccess(body.string());
            } else {
                callBack.onFail(KINDS[kind] + " failed: " + response.code() + " " + response.message());
            }
        }
    }
}
