/*
 * Holds the phone and PC connection details that are exchanged as JSON, using Gson annotations for
 * field names. Three fields take renamed JSON keys: pcHostname becomes "pc_name", mobileModel
 * becomes "mobile_model", and autoConnect becomes "isAutoConnect". The other fields use their Java
 * names as keys. Accessors read and write fields directly with no checks, except
 * setMobileDeviceName. That setter lets a non-empty name held on MibeRaApplication.instance
 * override its argument. toString also reads that application name at call time, so both need the
 * application instance to be set.
 */
package com.vivo.renmevex.common.netty.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.renmevex.MibeRaApplication;

/**
 * 客户端端基本信息返回的bean
 */

public class BaseInfoBean {
    //wifi连接状态
    boolean isWifi;
    //PC端主机名
    @SerializedName("pc_name")
    String pcHostname;
    //PC设备ID
    String pcDeviceId;
    //PC端登录的账号
    String pcLoginAccount;
    //手机端设备id
    String mobileDeviceId;
    //手机端主机名
    String mobileDeviceName;
    //手机端主机型号
    @SerializedName(value = "mobile_model")
    String mobileModel;
    //手机品牌
    String mobileBrand;
    //手机端已登录的vivo账号
    String vivoAccount;
    //总存储空间
    String totalStorage;
    //可用存储空间
    String availableStorage;
    //是否登录了vivo账号
    boolean isLogin;
    //是否自动连接
    @SerializedName(value = "isAutoConnect")
    boolean autoConnect;
    //手机屏幕宽
    int widthPixels;
    //手机屏幕高
    int heightPixels;
    boolean naviState;
    String systemVersionName;
    String androidVersion;
    String openid;
    String vaid;
    String bleId;
    String phoneBleId;
    String pcIp;
    String connectId;
    String pcSystemType;
    //p2p 频率
    int p2Pfrequency;
    //wlan 频率
    int netWorkFrequency;
    /**
     * token is the only private field here. Gson still reads and writes it, because Gson works on
     * fields of any access, not on getters.
     */
    private String token;
    String innerRoot;
    String product;
    //是否为折叠屏
    boolean isFoldScreen;
    //PC笔记配套app包名
    String notePackageName;
    //PC笔记配套app版本号
    long noteVersionCode;
    //是否有备份信息表
    boolean hasAlbumBackupInfo;
    //是否有足够臻影权限
    boolean hasStoryPermission;
    //可用字节数
    long availableByte;


    /**
     * Getters return the stored field as-is. A String field never set returns null, and a numeric
     * or boolean one returns 0 or false.
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    public long getAvailableByte() {
        return availableByte;
    }

    public String getAvailableStorage() {
        return availableStorage;
    }

    public String getBleId() {
        return bleId;
    }

    public String getConnectId() {
        return connectId;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public String getInnerRoot() {
        return innerRoot;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public String getMobileDeviceName() {
        return mobileDeviceName;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    /**
     * netWorkFrequency and p2Pfrequency are ints that default to 0 when never set.
     */
    public int getNetWorkFrequency() {
        return netWorkFrequency;
    }

    public String getNotePackageName() {
        return notePackageName;
    }

    public long getNoteVersionCode() {
        return noteVersionCode;
    }

    public String getOpenid() {
        return openid;
    }

    public int getP2Pfrequency() {
        return p2Pfrequency;
    }

    public String getPcDeviceId() {
        return pcDeviceId;
    }

    public String getPcHostname() {
        return pcHostname;
    }

    public String getPcIp() {
        return pcIp;
    }

    public String getPcLoginAccount() {
        return pcLoginAccount;
    }

    public String getPcSystemType() {
        return pcSystemType;
    }

    public String getPhoneBleId() {
        return phoneBleId;
    }

    public String getProduct() {
        return product;
    }

    public String getSystemVersionName() {
        return systemVersionName;
    }

    public String getToken() {
        return token;
    }

    public String getTotalStorage() {
        return totalStorage;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVivoAccount() {
        return vivoAccount;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    /**
     * The getter reads autoConnect, whose JSON key is "isAutoConnect".
     */
    public boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * The field itself is named isFoldScreen, so its JSON key is "isFoldScreen".
     */
    public boolean isFoldScreen() {
        return isFoldScreen;
    }

    public boolean isHasAlbumBackupInfo() {
        return hasAlbumBackupInfo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isNaviState() {
        return naviState;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * availableByte is a long count, kept apart from the String availableStorage. No code here
     * keeps the two in step.
     */
    public void setAvailableByte(long availableByte) {
        this.availableByte = availableByte;
    }

    public void setAvailableStorage(String availableStorage) {
        this.availableStorage = availableStorage;
    }

    public void setBleId(String bleId) {
        this.bleId = bleId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    /**
     * The parameter name differs from the field, so the field is assigned without "this.".
     */
    public void setFoldScreen(boolean foldScreen) {
        isFoldScreen = foldScreen;
    }

    public void setHasAlbumBackupInfo(boolean hasAlbumBackupInfo) {
        this.hasAlbumBackupInfo = hasAlbumBackupInfo;
    }

    /**
     * This class has no getter for hasStoryPermission, so the value is read through the field
     * itself, for example by Gson.
     */
    public void setHasStoryPermission(boolean hasStoryPermission) {
        this.hasStoryPermission = hasStoryPermission;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setInnerRoot(String innerRoot) {
        this.innerRoot = innerRoot;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    /**
     * A non-empty connBaseDeviceName on the application always replaces the argument. The argument
     * is kept only when that name is null or empty. MibeRaApplication.instance must be set before
     * this call.
     */
    public void setMobileDeviceName(String mobileDeviceName) {
        this.mobileDeviceName = mobileDeviceName;
        // For an argument of "Phone" and an application name of "", the result stays "Phone". If
        // the application name is "Tab", the result becomes "Tab".
        String value = MibeRaApplication.instance.name;
        if (!TextUtils.isEmpty(value)) {
            this.mobileDeviceName = value;
        }
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setNaviState(boolean naviState) {
        this.naviState = naviState;
    }

    public void setNetWorkFrequency(int netWorkFrequency) {
        this.netWorkFrequency = netWorkFrequency;
    }

    public void setNotePackageName(String notePackageName) {
        this.notePackageName = notePackageName;
    }

    public void setNoteVersionCode(long noteVersionCode) {
        this.noteVersionCode = noteVersionCode;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setP2Pfrequency(int p2Pfrequency) {
        this.p2Pfrequency = p2Pfrequency;
    }

    public void setPcDeviceId(String pcDeviceId) {
        this.pcDeviceId = pcDeviceId;
    }

    public void setPcHostname(String pcHostname) {
        this.pcHostname = pcHostname;
    }

    public void setPcIp(String pcIp) {
        this.pcIp = pcIp;
    }

    public void setPcLoginAccount(String pcLoginAccount) {
        this.pcLoginAccount = pcLoginAccount;
    }

    public void setPcSystemType(String pcSystemType) {
        this.pcSystemType = pcSystemType;
    }

    public void setPhoneBleId(String phoneBleId) {
        this.phoneBleId = phoneBleId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSystemVersionName(String systemVersionName) {
        this.systemVersionName = systemVersionName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalStorage(String totalStorage) {
        this.totalStorage = totalStorage;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVivoAccount(String vivoAccount) {
        this.vivoAccount = vivoAccount;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public void setWifi(boolean wifi) {
        isWifi = wifi;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields and leaves out token, openid, vaid, bleId, pcIp and
        // others. The int frequencies and noteVersionCode appear inside quotes, for example
        // p2Pfrequency='0'. The application name is read when toString runs.
        return "BaseInfoBean{" +
                "pcHostname='" + pcHostname + '\'' +
                ", pcDeviceId='" + pcDeviceId + '\'' +
                ", pcLoginAccount='" + pcLoginAccount + '\'' +
                ", mobileDeviceId='" + mobileDeviceId + '\'' +
                ", mobileDeviceName='" + mobileDeviceName + '\'' +
                ", vivoAccount='" + vivoAccount + '\'' +
                ", totalStorage='" + totalStorage + '\'' +
                ", availableStorage='" + availableStorage + '\'' +
                ", isLogin=" + isLogin +
                ", autoConnect=" + autoConnect +
                ", widthPixels=" + widthPixels +
                ", heightPixels=" + heightPixels +
                ", naviState=" + naviState +
                ", systemVersionName='" + systemVersionName + '\'' +
                ", systemVersionName='" + systemVersionName + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", p2Pfrequency='" + p2Pfrequency + '\'' +
                ", netWorkFrequency='" + netWorkFrequency + '\'' +
                ", noteVersionCode='" + noteVersionCode + '\'' +
                ", connBaseDeviceName='" + MibeRaApplication.instance.name + '\'' +
                ", mobileModel='" + mobileModel + '\'' +
                '}';
    }
}
