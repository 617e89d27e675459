/*
 * Names shared by the HTTP and WebSocket protocol code: custom header names, version values, a
 * body size limit, a WebSocket subprotocol, query parameter names, and colon-terminated prefixes
 * for text commands.
 */
package com.vivo.renmevex.castsdk.common.protacal;

public final class HttpConst {
    /**
     * Header names that carry a file path, a package name, the protocol version and an access
     * token on requests.
     */
    public static final class CustomHeader {

        public static final String ES_FILE_PATH = "X-ES-FILE-PATH";
        public static final String PACKAGE_NAME = "X-ES-PACKAGE_NAME";
        public static final String ES_HTTP_VERSION = "X-ES-HTTP-VERSION";
        public static final String API_ACCESS_TOKEN = "X-ES-ACCESS_TOKEN";
    }

    /**
     * String forms of the int versions below. String.valueOf(1) gives "1", so the string and int
     * constants must change together.
     */
    public static final String HTTP_VERSION_V1 = String.valueOf(1);
    public static final String HTTP_VERSION_V2 = String.valueOf(2);
    public static final int HTTP_VERSION_V1_INT = 1;
    public static final int HTTP_VERSION_V2_INT = 2;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final int MAX_HTTP_CONTENT_LENGTH = 5 * 1024 * 1024;


    public static final class WSSubProtocol {

        /**
         * Subprotocol identifier offered during the WebSocket handshake.
         */
        public static final String V1 = "v1.hc.vivo.com.cn";
    }

    /**
     * Query-string parameter names for an image quality setting and a file URI.
     */
    public static final class QueryString {

        public static final String IMAGE_QUALITY = "image_quality";
        public static final String FILEURI = "fileUri";
    }

    /**
     * Parameter names used when requesting APK installs and indexed items.
     */
    public static final class Query {

        // query about install apk
        public static final String APK_COUNT = "apk_count";
        public static final String APK_INDEX = "apk_index";
        public static final String APK_NAME = "apk_name";
        public static final String APK_PATH = "apk_path";
        public static final String TYPE = "type";
        public static final String ID = "id";
        public static final String INDEX = "index";
    }

    // CMD
    public static final String TOUCH_EVENT = "TOUCH_EVENT:";
    /**
     * Like TOUCH_EVENT, each prefix below is followed directly by its payload in the message text.
     */
    public static final String KEYCODE_EVENT = "KEYCODE_EVENT:";
    public static final String TEXT_EVENT = "TEXT_EVENT:";
    public static final String SCREEN_START = "SCREEN_START:";
    public static final String SCROLL_EVENT = "SCROLL_EVENT:";
    public static final String MOUSE_EVENT = "MOUSE_EVENT:";
    public static final String BACKGROUND_SCREEN = "BACKGROUND_SCREEN:";
    public static final String COMMAND_EVENT = "COMMAND_EVENT:";
    public static final String DEVICE_INFO = "DEVICE_INFO:";
    public static final String NAVIGATION_GESTURE_ENABLED="NAVIGATION_GESTURE_ENABLED:";

    public static final String CONFIG_SCREEN_STATUS = "CONFIG_SCREEN_STATUS:";

    public static final String PHONE_TO_PC_FLIP_FOLD = "PHONE_TO_PC_FLIP_FOLD:";
    public static final String PHONE_TO_PC_FLIP_OPEN = "PHONE_TO_PC_FLIP_OPEN:";
    public static final String NOTIFY_RECEIVED_NOTIFICATION = "NOTIFY_RECEIVED_NOTIFICATION:";
    /**
     * Unlike most prefixes in this class, these two values have no trailing colon, so any appended
     * payload follows the name directly.
     */
    public static final String NOTIFY_REMOVE_NOTIFICATION = "NOTIFY_REMOVE_NOTIFICATION";
    public static final String NOTIFY_PHONE_POWER_SAVING = "NOTIFY_PHONE_POWER_SAVING";
    public static final String NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG = "NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG:";

    /**
     * Holds no members.
     */
    public static final class RelyCode {
    }

}
