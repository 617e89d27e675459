package com.vivo.connect.sdk.util;

import com.google.gson.Gson;
import com.vivo.connect.BindResult;
import com.vivo.connect.CheckSessionResult;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.PairingResult;
import com.vivo.connect.SecConnResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadTransferUpdate;

/**
 * Turns the JSON that the connect service exchanges with the SDK into its beans and back. A null
 * or empty string gives null.
 */
public final class CheckSessionParser {
    private static final Gson GSON = new Gson();

    private CheckSessionParser() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static CheckSessionResult parse(String json) {
        return fromJson(json, CheckSessionResult.class);
    }

    public static ConnectionInfo parseConnectionInfo(String json) {
        return fromJson(json, ConnectionInfo.class);
    }

    public static ConnectionResult parseConnectionResult(String json) {
        return fromJson(json, ConnectionResult.class);
    }

    public static SwitchLayerResult parseSwitchLayerResult(String json) {
        return fromJson(json, SwitchLayerResult.class);
    }

    public static Payload parsePayloadInfo(String json) {
        return fromJson(json, Payload.class);
    }

    public static Payload parsePayload(String json) {
        return parsePayloadInfo(json);
    }

    public static PayloadTransferUpdate parseTransferUpdate(String json) {
        return fromJson(json, PayloadTransferUpdate.class);
    }

    public static ScanInfo parseScanInfo(String json) {
        return fromJson(json, ScanInfo.class);
    }

    public static SecConnResult parseSecConnResult(String json) {
        return fromJson(json, SecConnResult.class);
    }

    public static PairingResult parsePairingResult(String json) {
        return fromJson(json, PairingResult.class);
    }

    public static BindResult parseBindResult(String json) {
        return fromJson(json, BindResult.class);
    }
}
