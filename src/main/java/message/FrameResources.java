package message;

import com.google.gson.annotations.SerializedName;

/**
 * The NOTIFY_PASS message: whether the phone's foreground app is hidden from the PC (a secure or
 * password window, or the lock screen), the app's name and why.
 */
public final class FrameResources {
    public final transient int kind;
    @SerializedName("appName")
    public String appName;
    @SerializedName("isPass")
    public boolean isPass;
    @SerializedName("privacyState")
    public String privacyState;

    public FrameResources(int kind) {
        this.kind = kind;
    }
}
