package appstate;

/** The cast's settings that the start hands to CastConfig: the notification id and the mirror server's port. */
public final class SettingsHolder {
    public int notificationId;
    public int serverConfig = 10180;
}
