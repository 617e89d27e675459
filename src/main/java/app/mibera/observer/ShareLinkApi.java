package app.mibera.observer;

/** The phone's side of the PC share link, as ConnectBase.getPcShare hands it out. */
public interface ShareLinkApi {
    /** Sends the user's answer to the PC's share request (0 agree, 3 cancel, 4 busy). */
    void setShareLinkEnabled(int value);
}
