/*
 * Gson model holding an AES key and IV read from the JSON fields "key" and "iv"; it has no
 * setters, so its values come only from deserialization.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

public class AESSecretKey {
    @SerializedName("key")
    private String key;
    @SerializedName("iv")
    private String iv;

    public String getIv() {
        return this.iv;
    }

    public String getKey() {
        return this.key;
    }
}
