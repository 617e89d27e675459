/*
 * Maps a quality index to one of three EncodeParams tiers, built from a fixed table chosen by the
 * level passed to the constructor.
 */
package com.vivo.renmevex.cast.common;

public final class EncodeLadder {
    public final int level;
    public EncodeParams low, mid, high;

    public EncodeLadder(int ln) {
        this.level = ln;

        // Only level 1 fills the tiers. Level 0 and any other level leave low, mid and high null,
        // and getSettings then returns null.
        switch (ln) {
            case 0:
                return;
            case 1:
                low = new EncodeParams(1600, 5600000, 30);
                mid = new EncodeParams(2400, 8000000, 30);
                // The top tier takes its second value from CastConfig.defaultBitrate, while the
                // lower two use the fixed values 5,600,000 and 8,000,000.
                high = new EncodeParams(3200, CastConfig.defaultBitrate, 30);
                return;
            default:
                return;
        }
    }

    /**
     * Both level branches resolve the same way. Quality 0 returns low, 1 returns mid, 2 returns
     * high, and any other value, such as 5 or -1, falls back to mid.
     */
    public final EncodeParams getSettings(int quality) {
        switch (level) {
            case 0:
                if (quality == 0) {
                    return this.low;
                } else {
                    EncodeParams res = this.mid;
                    switch (quality) {
                        case 1:
                            res = this.mid;
                            break;
                        case 2:
                            res = this.high;
                            break;
                    }

                    return res;
                }
            default:
                if (quality == 0) {
                    return this.low;
                } else {
                    EncodeParams res = this.mid;
                    switch (quality) {
                        case 1:
                            res = this.mid;
                            break;
                        case 2:
                            res = this.high;
                            break;
                    }

                    return res;
                }

        }
    }
}
