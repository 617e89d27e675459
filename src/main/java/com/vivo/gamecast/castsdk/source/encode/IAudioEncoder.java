/*
 * Adds a putData overload that takes 16-bit samples as shorts.
 */
package com.vivo.gamecast.castsdk.source.encode;

public interface IAudioEncoder extends IEncoder {
    void putData(short[] data, int length);
}
