/*
 * Handles the reply to one notify-host attempt made against addresses[index]. A failure moves on
 * to the next address through ConnectModel.notifyHost. Once no addresses remain and weEnabled is
 * set, the URL's "gw" parameter is stored as the model's gateway. A successful response is only
 * closed.
 */
package com.vivo.renmevex.connect;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NotifyHostCallback implements Callback {
    public final ConnectModel connectModel;

    public final String[] addresses;

    public final int index;

    public final String url;

    public final boolean weEnabled;

    public NotifyHostCallback(ConnectModel connectModel, String[] addresses, int index, String url, boolean weEnabled) {
        this.connectModel = connectModel;
        this.addresses = addresses;
        this.index = index;
        this.url = url;
        this.weEnabled = weEnabled;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        exception.getMessage();
        int length = this.addresses.length;
        // With three addresses, a failure at index 0 retries with index 1, while a failure at
        // index 2 retries nothing; a single address never retries.
        if (length > 1 && this.index < this.addresses.length - 1) {
            this.connectModel.notifyHost(this.url, this.weEnabled, this.addresses, this.index + 1);
        } else if (this.weEnabled) {
            Uri uri = Uri.parse(this.url);
            uri.getQueryParameter("wid");
            uri.getQueryParameter("wpw");
            String string = uri.getQueryParameter("gw");
            this.connectModel.gateway = string;
            String string2 = uri.getQueryParameter("wm");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
