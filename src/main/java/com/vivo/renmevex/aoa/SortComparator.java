package com.vivo.renmevex.aoa;

import android.media.MediaCodecInfo;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.pack200.PackingUtils;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Each mode fixes both the element type and the order; passing elements of another type
        // throws ClassCastException.
        switch (mode) {
            case 0:
                return GameLayerCapturer.compareProfileLevels((MediaCodecInfo.CodecProfileLevel) o1, (MediaCodecInfo.CodecProfileLevel) o2);
            case 1:
                // Operands are swapped for descending profile order, e.g. profiles 1 and 8 sort 8
                // first.
                return ((MediaCodecInfo.CodecProfileLevel) o2).profile - ((MediaCodecInfo.CodecProfileLevel) o1).profile;
            case 2:
                return DumpArchiveInputStream.p((DumpArchiveEntry) o1, (DumpArchiveEntry) o2);
            case 3:
                return ClassBands.b(o1, o2);
            case 4:
                return PackingUtils.a(o1, o2);
            case 5:
                return IcBands.a(o1, o2);
            case 6:
                return ClassConstantPool.b(o1, o2);
            case 7:
                return ClassConstantPool.c(o1, o2);
            case 8:
                return ClassConstantPool.a(o1, o2);
            default:
                // Every mode above 8 lands here and sorts map entries by Integer value, largest
                // first; a null value throws NullPointerException on unboxing.
                return ((Integer) ((Map.Entry) o2).getValue()) - ((Integer) ((Map.Entry) o1).getValue());
        }
    }
}
