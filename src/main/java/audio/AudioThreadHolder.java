/*
 * Creates the single AudioThread at class load, with its route initially WIFI.
 */
package audio;

import com.vivo.renmevex.cast.source.encode.AudioThread$AudioRoute;

public abstract class AudioThreadHolder {
    public static final AudioThread instance;

    static {
        AudioThread t = new AudioThread();
        t.route = AudioThread$AudioRoute.WIFI;
        instance = t;
    }
}
