/*
 * Groups string message keys, described in their notes as traffic between computer and phone, with
 * a small value holder of two int codes; nothing in the class ties the keys to the codes.
 */
package com.vivo.renmevex.common.gson;

public class AuthorizationStatus {
    /**
     * The first three keys have no trailing colon, while every key from PICTURE down ends with
     * one, so the exact text including the colon has to be kept when comparing.
     */
    public static final String REQ_AUTH = "req_authrity";//电脑请求权限
    public static final String RES_AUTH = "res_authrity";//手机反馈权限
    public static final String REQ_AUTO_CONNECT = "update_auto_connect_flag";//电脑告诉手机是否自动连接
    public static final String PICTURE = "picture:";//截屏的 bitmap
    public static final String PC_CONFIG = "PC_CONFIG:";//pc系统信息
    public static final String PC_BACKUP_CONFIG = "BACKUP_CONFIG:";//pc备份数据
    public static final String FREQUENCY = "FREQUENCY:";//同步画面帧率
    public static final String UPDATE_PHONE_DIMENSIONS = "UPDATE_PHONE_DIMENSIONS:";//更新手机分辨率
    public static final String PC_CONTINUE_OPEN_SCREEN = "CONTINUE_OPEN_SCREEN:";//电脑继续显示画面的权限
    public static final String FILE_DELETE = "file_delete:";//删除文件
    public static final String FILE_MANAGER = "FILE_MANAGER:";//查看手机文件管理器
    public static final String FILE_MANAGER_SWITCH = "FILE_MANAGER_SWITCH:";//手机文件管理 开关
    public static final String UPDATE_STORAGE = "UPDATE_STORAGE:";//更新手机存储
    public static final String CONNECT_CENTER_MSG = "connectCenterMsg:";//connect center 命令
    public static final String SHADOW_LIKE = "SHADOW_LIKE:";//对齐投屏的分辨率
    public static final String UPDATE_DEVICE_INFO = "UPDATE_DEVICE_INFO:";
    public static final String PHONE_DEVICEID = "PHONE_DEVICEID:";//手机设备id

    private int auth;
    private int state;

    /**
     * Leaves both codes at 0.
     */
    public AuthorizationStatus() {

    }

    /**
     * The state code stays 0 with this constructor.
     */
    public AuthorizationStatus(int auth) {
        this.auth = auth;
    }

    /**
     * The only constructor that sets the state code.
     */
    public AuthorizationStatus(int auth, int state) {
        this.auth = auth;
        this.state = state;
    }

    public int getAuth() {
        return this.auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
