/*
 * Gathers the shared keys and codes for messages between this SDK and the engine: int action and
 * event-type codes, payload keys, String register actions, service intent actions and peer package
 * names. Several keys share one literal, so a single map cannot hold, for example, a Wi-Fi and a
 * BLE scan_result at once.
 */
package com.vivo.aiengine.find.device.sdk.impl;

public class FindDeviceConstants {

    public static final String ACTION_CLIENT_REQUEST_STUB = "server_request_stub";

    /**
     * Int action codes 1 to 3, separate from the String ACTION_* register names further down.
     */
    public static final int ACTION_WAKE_UP_APP = 1;
    public static final int ACTION_RCV_PAYLOAD = 2;
    public static final int ACTION_WAKE_UP_APP_DISPATCH = 3;

    /**
     * Event type codes run from 1 to 11 with no gaps or repeats, so each type maps to exactly one
     * value.
     */
    public static final int TYPE_BLE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_SERVICE = 3;
    public static final int TYPE_SERVICE_CONN_INITIATED = 4;
    public static final int TYPE_SERVICE_CONN_RESULT = 5;
    public static final int TYPE_SERVICE_CONN_SWITCH_TRANSFER_LAYER = 6;
    public static final int TYPE_SERVICE_CONN_DISCONNECT = 7;
    public static final int TYPE_NFC_SERVICE = 8;
    public static final int TYPE_CONNECTIONSTATE_CHANGE = 9;
    public static final int TYPE_CONNECT_CENTER_EVENT = 10;
    public static final int TYPE_GENERIC_EVENT = 11;

    public static final String K_TARGET_ID = "targetId";
    public static final String K_ACTION = "action";
    public static final String K_TYPE = "type";
    public static final String K_PAYLOAD = "payload";
    public static final String K_EXTRA = "extra";
    public static final String K_WIFI_CONFIG_CHANGE = "k_wifi_config_change";
    /**
     * Same literal as K_BLE_SCAN_RESULT. The timestamp keys for Wi-Fi, BLE and service, and the
     * three config_json keys, also each share one string.
     */
    public static final String K_WIFI_SCAN_RESULT = "scan_result";
    public static final String K_WIFI_TIMESTAMP = "timestamp";
    public static final String K_WIFI_CONFIG_JSON = "config_json";

    public static final String K_BLE_CONFIG_CHANGE = "k_ble_config_change";
    public static final String K_BLE_CONFIG_STORE = "k_ble_config_store";
    public static final String K_BLE_SCAN_RESULT = "scan_result";
    public static final String K_BLE_CONFIG_JSON = "config_json";
    public static final String K_BLE_DEVICE = "device";
    public static final String K_BLE_NAME = "ble_name";
    public static final String K_BLE_MAC_ADDRESS = "mac_address";
    public static final String K_BLE_TIMESTAMP = "timestamp";

    /**
     * Its value differs from ACTION_CLIENT_REQUEST_STUB, so the two cannot be swapped for each
     * other.
     */
    public static final String K_CLIENT_STUB = "k_client_request";

    public static final String K_SERVICE_DEVICE_ID = "device_id";

    public static final String K_SERVICE_ERROR_CODE = "error_code";

    public static final String K_SERVICE_CONFIG_JSON = "config_json";

    public static final String K_SERIVCE_TIMESTAMP = "timestamp";

    public static final String K_SERVICE_DATA_AMOUNT = "data_amount";

    public static final String K_SERVICE_SWITCH_RESULT = "switch_result";

    public static final String K_SERIVCE_BLUETOOTH_CONNECT_STATE = "bluetooth_connect_state";

    public static final String K_SERIVCE_BLUETOOTH_CONNECT_SECOND_CALLBACK = "bluetooth_connect_state_second_callback";

    /**
     * Each String action's value equals its own constant name.
     */
    public static final String ACTION_REGISTER_BLE_TRIGGER = "ACTION_REGISTER_BLE_TRIGGER";
    public static final String ACTION_UNREGISTER_BLE_TRIGGER = "ACTION_UNREGISTER_BLE_TRIGGER";
    public static final String ACTION_STORE_CONFIG_BLE_TRIGGER = "ACTION_STORE_CONFIG_BLE_TRIGGER";

    public static final String ACTION_REGISTER_WIFI_TRIGGER = "ACTION_REGISTER_WIFI_TRIGGER";
    public static final String ACTION_UNREGISTER_WIFI_TRIGGER = "ACTION_UNREGISTER_WIFI_TRIGGER";
    public static final String ACTION_SET_GENERAL_RSSI = "ACTION_SET_GENERAL_RSSI";

    /**
     * The two service actions use different prefixes, so an intent must match each exact string.
     */
    public static final String SERVICE_ACTION_TRIGGER_SCAN = "com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE";
    public static final String SERVICE_ACTION_SCAN_RESULT = "com.vivo.find.device.sdk.SCAN_RESULT_SERVICE";

    /**
     * Package names of the peer apps.
     */
    public static final String AIE_PACKAGE = "com.vivo.aiengine";
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";

    public static final String K_CONNECTIONSTATE_CHANGE = "conn_state_change_info";
    public static final String K_MAC = "k_mac";
    public static final String K_RSSI = "k_rssi";
    public static final String K_GENERIC_EVENT = "k_generic_event";

    /**
     * Unlike the other keys, its value is upper-case, matching its name.
     */
    public static final String K_RESULT_BOOL = "K_RESULT_BOOL";

    /**
     * The private constructor stops instantiation, so the class serves only as a holder for its
     * constants.
     */
    private FindDeviceConstants() {
    }
}
