/*
 * Mixes several equal-length roads of 16-bit little-endian PCM by weight. Each output sample is
 * the sum of every road's sample times that road's weight. The result overwrites the first road's
 * array, which is returned. Null is returned for empty input, a weight count that differs from the
 * road count, or roads of unequal length. A single road is returned unchanged.
 */
package com.vivo.renmevex.castsdk.source.encode.multiaudio;

import kotlin.reflect.w_2;

/**
 * <h2>加权混音算法类</h2>
 *
 *  按每一路音频的权重对 16 位 PCM 数据进行加权混音。
 */
public class WeightAudioMixer extends MultiAudioMixer {
    private final static String TAG = "WeightAudioMixer";

    private float[] weights ;

    public WeightAudioMixer(float weights[]) {
        this.weights = weights;
    }

   @Override
    public byte[] mixRawAudioBytes(byte[][] bMulRoadAudioes) {

        if (bMulRoadAudioes == null || bMulRoadAudioes.length == 0)
            return null;

        byte[] realMixAudio = bMulRoadAudioes[0];

        if (weights == null || weights.length != bMulRoadAudioes.length)
            return null;

        if (bMulRoadAudioes.length == 1)
            return realMixAudio;


        for (int rw = 0; rw < bMulRoadAudioes.length; ++rw) {
           if (bMulRoadAudioes[rw].length != realMixAudio.length) {
               w_2.C(TAG, "column of the road of audio + " + rw + " is diffrent.");
               return null;
           }
        }

        int row = bMulRoadAudioes.length;
        // Two bytes per sample, so a trailing odd byte is ignored.
        int column = realMixAudio.length / 2;
        short[][] sMulRoadAudioes = new short[row][column];
        for (int r = 0; r < row; ++r) {
            for (int c = 0; c < column; ++c) {
                sMulRoadAudioes[r][c] = (short) ((bMulRoadAudioes[r][c * 2] & 0xff) | (bMulRoadAudioes[r][c * 2 + 1] & 0xff) << 8);
            }
        }

        short[] sMixAudio = new short[column];
        int mixVal = 0;
        int sr = 0;
        for (int sc = 0; sc < column; ++sc) {
            mixVal = 0;
            sr = 0;
            for (; sr < row; ++sr) {
                // The compound assignment converts the float sum back to int at each step:
                // 1000*0.5 + 2000*0.5 gives 1500.
                mixVal += sMulRoadAudioes[sr][sc] * weights[sr];
            }
            // The cast keeps only the low 16 bits, so a sum of 40000 becomes -25536.
            sMixAudio[sc] = (short) (mixVal);
        }

        for (int sc = 0; sc < column; ++sc) {
            realMixAudio[sc*2] = (byte)(sMixAudio[sc] & 0x00FF);
            realMixAudio[sc*2+1] = (byte)((sMixAudio[sc] & 0xFF00) >> 8);
        }

        return realMixAudio;
    }
}
