package com.vivo.renmevex.cast.source.encode;

public abstract class AudioRouteController {
    /**
     * The single audio capture source; audio goes over Wi-Fi until a route is set.
     */
    public static final AudioSource instance;

    static {
        AudioSource source = new AudioSource();
        source.audioRoute = AudioSource.AudioRoute.WIFI;
        instance = source;
    }
}
