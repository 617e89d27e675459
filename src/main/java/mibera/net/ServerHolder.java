/*
 * Creates the single shared PcServer eagerly at class load, marked not running.
 */
package mibera.net;

public abstract class ServerHolder {
    public static final PcServer instance;

    static {
        PcServer pcServer = new PcServer();
        pcServer.running = false;
        instance = pcServer;
    }
}
