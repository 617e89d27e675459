/*
 * Creates the one shared HttpServer when the class loads, not yet started and with a fresh
 * HttpServerInitializer.
 */
package cast.net;

public abstract class ServerHolder {
    public static final HttpServer server;

    static {
        HttpServer httpServer = new HttpServer();
        httpServer.started = false;
        httpServer.initializer = new HttpServerInitializer();
        server = httpServer;
    }
}
