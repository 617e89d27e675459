/*
 * Maps an RSSI reading and a channel frequency in MHz to a 0-3 bar level, using tighter thresholds
 * on the 2.4 GHz band.
 */
package com.vivo.renmevex.common.util;

public class RssiUtil {
    /**
     * 判断2.4G的频段范围
     */
    public static final int BAND_24_GHZ_START_FREQ_MHZ = 2412;
    public static final int BAND_24_GHZ_END_FREQ_MHZ = 2484;

    /**
     * 0、1、2、3格对应的信号，rssi<-83为0格信号
     *
     * @param rssi RSSI
     * @param freq 频率
     *
     * @return 0,1,2,3四种信号强度
     */
    public static int calculateSignalLevel(int rssi, int freq) {
        // 2.4G频段与其他频段使用不同的强度阈值
        int rssi_threshold_1 = is24GHz(freq) ? -75 : -77;
        int rssi_threshold_2 = is24GHz(freq) ? -65 : -69;
        int rssi_threshold_3 = -83;

        int signal_strength;
        // Bounds are inclusive below and exclusive above. Example: rssi -70 at 2437 MHz falls in
        // [-75,-65) and gives 2; -68 at 5180 MHz clears -69 and gives 3.
        if (rssi >= rssi_threshold_3 && rssi < rssi_threshold_1) {
            // 1格信号
            signal_strength = 1;
        } else if (rssi >= rssi_threshold_1 && rssi < rssi_threshold_2) {
            // 2格
            signal_strength = 2;
        } else if (rssi >= rssi_threshold_2) {
            // 3格
            signal_strength = 3;
        } else {
            // 默认无信号
            signal_strength = 0;
        }
        return signal_strength;
    }

    /**
     * 判断是否是2.4G的频段
     *
     * @param freq 频率
     *
     * @return 频率是否在[2412,2484]范围内
     */
    public static boolean is24GHz(int freq) {
        // Both ends are inclusive, so 2412 and 2484 count as 2.4 GHz.
        return freq >= BAND_24_GHZ_START_FREQ_MHZ && freq <= BAND_24_GHZ_END_FREQ_MHZ;
    }
}
