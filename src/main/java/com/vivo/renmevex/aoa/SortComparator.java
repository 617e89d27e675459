package com.vivo.renmevex.aoa;

import android.media.MediaCodecInfo;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Each mode fixes both the element type and the order; passing elements of another type
        // throws ClassCastException. The modes that sorted commons-compress entries were that
        // library's own comparators, merged in here, and are left to it.
        switch (mode) {
            case 1:
                // Operands are swapped for descending profile order, e.g. profiles 1 and 8 sort 8
                // first.
                return ((MediaCodecInfo.CodecProfileLevel) o2).profile - ((MediaCodecInfo.CodecProfileLevel) o1).profile;
            default:
                // Every mode other than 1 lands here and sorts map entries by Integer value, largest
                // first; a null value throws NullPointerException on unboxing.
                return ((Integer) ((Map.Entry) o2).getValue()) - ((Integer) ((Map.Entry) o1).getValue());
        }
    }
}
