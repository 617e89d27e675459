/*
 * Holds the shared constants for reaching two services and talking to them: the package, class and
 * action strings for each; the string keys for request data; the integer codes that pick a method,
 * message kind or change type; the error descriptions; and the nested groups of device-type and
 * callback status codes. Every member is a public static final literal, so callers compare against
 * these exact values.
 */
package com.vivo.connbase.connectcenter;

public class ConnectCenterConstants {

    /**
     * The first trio of package, class and action strings belongs together. The class name starts
     * with CONN_CENTER_PACKAGE_NAME followed by ".ConnectCenterService", so changing one of them
     * means checking the other.
     */
    public static final String CONN_CENTER_PACKAGE_NAME =
            "com.vivo.connbase.connectcenter";
    public static final String CONN_CENTER_ACTIVITY_NAME =
            "com.vivo.connbase.connectcenter.ConnectCenterService";
    public static final String CONN_CENTER_SERVICE_ACTION =
            "com.vivo.connbase.action.CONNECT_CENTER_SERVICE";

    /**
     * These keys are plain literal strings and are case-sensitive. CALLED_METHOD is upper case and
     * callback_caller is lower case, so any reader or writer must use the same spelling.
     */
    public static final String CALLED_METHOD = "CALLED_METHOD";
    public static final String CALLBACK_CALLER = "callback_caller";

    public static final String BUNDLE_ACTION = "action";
    public static final String BUNDLE_BOUND_DEVICE_INFO = "bound_device_info";
    public static final String BUNDLE_SERVICE_ID_LIST = "service_id_list";
    public static final String BUNDLE_SWITCH_INFO = "switch_info";
    public static final String BUNDLE_DEVICE_ID = "device_id";
    public static final String BUNDLE_PKG_NAME = "package_name";
    public static final String BUNDLE_STATE = "state";
    public static final String BUNDLE_PROPERTY_NAME = "property_name";


    public static final String BUNDLE_SCAN_RESULT_CALLBACK = "scan_result_callback";
    public static final String BUNDLE_SERVICE_CALLBACK = "service_callback";
    public static final String BUNDLE_DISPATCH_JSON = "dispatch_json";


    /**
     * The METHOD_ codes are declared out of numeric order, but together they cover 0 through 16,
     * each used by exactly one field. A new method code therefore needs 17 or higher to avoid
     * clashing with an existing one.
     */
    public static final int METHOD_ON_REQUEST_START_SCAN = 1;

    /**
     * 该方法用来校验是否已经对蓝牙耳机进行了配对
     */
    public static final int METHOD_ON_CHECK_BOUND_DEVICE_EXIT = 0;
    public static final int METHOD_ON_GET_DEVICE_CONNECTION = 7;
    public static final int METHOD_ON_CHECK_SERVICE_IF_USING = 6;
    public static final int METHOD_ON_DEVICE_STATE_CHANGED = 11;
    public static final int METHOD_ON_SUPPORT_OPTION_REQUEST_BY_DEVICE = 5;
    public static final int METHOD_ON_BOUND_DEVICE_CHANGED = 13;
    public static final int METHOD_ON_SUPPORT_SERVICE_REQUEST_BY_DEVICE = 4;
    public static final int METHOD_ON_SERVICE_SWITCH_STATE_CHANGED = 12;
    public static final int METHOD_ON_CHECK_SUPPORT_SERVICE_LIST = 2;
    public static final int METHOD_ON_DYNAMIC_NAME_REQUEST = 3;
    public static final int METHOD_ON_GET_SERVICE_SWITCH_STATE = 9;
    public static final int METHOD_ON_DEVICE_PROPERTY_CHANGE = 14;
    public static final int METHOD_ON_GET_PROPERTY_INFO = 8;
    public static final int METHOD_ON_AUTHORIZATION_CHANGE = 15;
    public static final int METHOD_ON_SERVICE_DISPATCH = 10;
    public static final int METHOD_DEVICE_ORDER_CHANGE = 16;


    /**
     * There are only two message kinds, 0 and 1, which keeps them separate from the METHOD_ codes.
     */
    public static final int MSG_EXTERNAL_REQUEST = 0;
    public static final int MSG_INTERNAL_REQUEST = 1;

    public static final String BUNDLE_SERVICE_ID = "service_id";
    public static final String BUNDLE_DEVICE_ID_LIST = "device_id_list";

    /**
     * Both error descriptions are Chinese text. This one describes a device pairing failure, and
     * the next one describes a failure to bind the service.
     */
    public static final String
            ERROR_CONNECT_BIND_FAILED_DEC = "设备配对失败";

    public static final String
            ERROR_BIND_FAILED_DEC = "绑定服务失败";

    /**
     * Change types start at 1, so a value of 0 matches none of them.
     */
    public static final int CHANGED_TYPE_DISCOVERY = 1; //蓝牙发现
    public static final int CHANGED_TYPE_CONNECTED = 2; //设备已连接
    public static final int CHANGED_TYPE_USING_CHANGE = 3; //可使用状态已改变

    /**
     * This is the second trio, for the base connection service. It has the same shape as the
     * first: package, class name inside that package, and action.
     */
    public static final String CONN_PACKAGE_NAME =
            "com.vivo.connbase";
    public static final String CONN_ACTIVITY_NAME =
            "com.vivo.connbase.VivoConnectService";
    public static final String CONN_SERVICE_ACTION =
            "com.vivo.connbase.action.VIVO_CONNECT_SERVICE";
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_TOAST_MSG = "toast_msg";

    /**
     * Earphone types run from 1 to 3 and have no 0 entry.
     */
    public static class EarPhoneType {
        public static final int TYPE_HALF = 1;
        public static final int TYPE_FULL = 2;
        public static final int TYPE_HEADSET = 3;
    }

    /**
     * WatchSecondary leaves out 2, while HeadSetSecondary below uses every value from 0 to 4. A
     * value is only meaningful within its own nested group.
     */
    public static class WatchSecondary {
        public static final int VIVO = 0;
        public static final int CONN_DEMO = 1;
        public static final int APPLE = 3;
    }

    public static class HeadSetSecondary {
        public static final int TWS = 0;
        public static final int CONN_DEMO = 1;
        public static final int AIRPODS = 2;
        public static final int HUAWEI = 3;
        public static final int XIAOMI = 4;
    }

    /**
     * The status codes run consecutively from 10000 to 10007, well away from the small METHOD_ and
     * type values.
     */
    public static class CallbackStatusCode {
        // 蓝牙连接失败
        public static final int BR_CONNECT_FAILED = 10000;
        // 发送蓝牙连接成功事件
        public static final int BR_CONNECT_SUCCEED = 10001;
        // 连接请求被拒绝
        public static final int BR_CONNECT_REJECT = 10002;
        // WLAN连接失败
        public static final int WLAN_CONNECT_FAILED = 10003;
        // 发送连接成功事件
        public static final int WLAN_CONNECT_SUCCEED = 10004;
        /**
         * The two CRATE_EVENT codes sit between the WLAN codes and the network-unavailable code,
         * and they carry no description.
         */
        public static final int CRATE_EVENT_FAILED = 10005;
        public static final int CRATE_EVENT_SUCCEED = 10006;
        // 网络不可用
        public static final int CRATE_EVENT_NETWORK_UNAVAILABLE = 10007;

    }

}
