/*
 * Mixes two PCM buffers in place into the first, clamping each summed sample to its type's range.
 * doMixBuffer picks the sample format from pcmBitWidth. 8-bit samples are summed byte by byte.
 * 16-bit data is decoded little-endian to shorts, mixed, re-encoded and copied back. Float data is
 * read as little-endian floats, mixed and written back through a float view. The lazily created
 * singleton holds no mixing state, and its constructor ignores the context.
 */
package com.vivo.renmevex.castsdk.source.encode.multiaudio;

import android.content.Context;

import com.vivo.renmevex.castsdk.sdk.source.CastSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * <h2>非同源音频混音管理类</h2>
 *
 *  非同源音频混音处理管理类，支持 byte/short/float 数据类型的混音。
 */
public final class MultiAudioMixerManager {
    private volatile static MultiAudioMixerManager instance;


    private MultiAudioMixerManager(Context context) {

    }

    /**
     * Reads four bytes per float in little-endian order. Bytes past a multiple
     * of four are dropped, so 10 bytes give 2 floats.
     */
    private float[] ByteArray2FloatArray(byte[] buff_array) {
        // a float view of a byte buffer has no backing array, so copy the values out
        FloatBuffer floatBuffer = ByteBuffer.wrap(buff_array).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
        float[] result = new float[floatBuffer.remaining()];
        floatBuffer.get(result);
        return result;
    }

    /**
     * Writes four bytes per float in ByteBuffer's default big-endian order, so 2 floats give 8
     * bytes.
     */
    public static byte[] FloatArray2ByteArray(float[] buff_array) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(Float.SIZE / Byte.SIZE * buff_array.length);
        for (float data : buff_array) {
            byteBuffer.putFloat(data);
        }
        return byteBuffer.array();
    }


    private void doByteMix(byte []data1, byte []data2, int length) {
        for(int i = 0; i < length; i++) {
            // The sum is kept in an int so overflow can be clamped: 100 + 60 = 160 becomes 127.
            // Both arrays must hold at least length entries.
            int vaule = data1[i] + data2[i];
            if (vaule > Byte.MAX_VALUE) {
                vaule = Byte.MAX_VALUE;
            } else if (vaule < Byte.MIN_VALUE) {
                vaule = Byte.MIN_VALUE;
            }
            data1[i] = (byte)vaule;
        }
    }

    private void doFloatMix(float[] data1, float[] data2, int length) {
        float volume = 0;
        for (int i = 0; i < length; i++) {
            volume = data1[i] + data2[i];
            // Float samples are clamped to [-1, 1]: 0.7 + 0.6 becomes 1.0.
            if (volume > 1.0f) {
                volume = 1.0f;
            } else if (volume < -1.0f) {
                volume = -1.0f;
            }
            data1[i] = volume;
        }

    }

    private void doShortMix(short[] data1, short[] data2, int length) {
        for (int i = 0; i < length; i++) {
            // 30000 + 10000 = 40000 is clamped to 32767.
            int value = (data1[i] + data2[i]);
            if (value > Short.MAX_VALUE) {
                value = Short.MAX_VALUE;
            } else if (value < Short.MIN_VALUE) {
                value = Short.MIN_VALUE;
            }
            data1[i] = (short)value;
        }
    }


    public static MultiAudioMixerManager getInstance() {
        if (null == instance) {
            instance = new MultiAudioMixerManager(CastSource.getInstance().getSourceContext());
        }
        return instance;
    }

    private byte[] toByteArray(short []shortArr) {
        byte[] bytes = new byte[shortArr.length * 2];
        for(int i=0; i<shortArr.length; i++) {
            // Low byte first, so 0x1234 becomes bytes 0x34, 0x12, matching toShortArray.
            bytes[i * 2] = (byte) (shortArr[i] );
            bytes[i * 2 + 1] = (byte) (shortArr[i] >> 8);
        }
        return bytes;

    }

    private short[] toShortArray(byte[] src) {
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            // The high byte keeps its sign, and the low byte is masked so it is not sign-extended.
            // A trailing odd byte is dropped.
            dest[i] = (short) (src[i*2 + 1] << 8 | src[2*i] & 0xff);
        }
        return dest;
    }

    /**
     * pcmBitWidth: 0 = 8 bit, 1 = 16 bit, 2 = float
     */
    public void doMixBuffer(byte[] data1, byte[] data2, int length, int pcmBitWidth) {
        // length is in bytes, so it is halved or quartered into sample counts. A pcmBitWidth other
        // than 0, 1 or 2 leaves data1 unchanged.
        if (pcmBitWidth == 0) {
            doByteMix(data1, data2, length);
        } else if (pcmBitWidth == 1) {
            short _data1[] = toShortArray(data1);
            short _data2[] = toShortArray(data2);
            doShortMix(_data1, _data2, length/2);
            // Copies length bytes back, so length must not exceed data1's even byte count.
            System.arraycopy(toByteArray(_data1),0, data1,0, length);
        } else if (pcmBitWidth == 2) {
            float _data1[] = ByteArray2FloatArray(data1);
            float _data2[] = ByteArray2FloatArray(data2);
            doFloatMix(_data1, _data2, length/4);
            ByteBuffer.wrap(data1).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().put(_data1, 0, length/4);
        }
    }


}
