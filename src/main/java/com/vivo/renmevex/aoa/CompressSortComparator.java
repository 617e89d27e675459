package com.vivo.renmevex.aoa;

import android.media.MediaCodecInfo;

import java.util.Comparator;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.pack200.PackingUtils;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;

/**
 * Copy of the comparators merged by R8 into SortComparator in the first commit that the program
 * does not use: mode 0 of another GameLayerCapturer version (compareProfileLevels) and modes 2 to 8,
 * commons-compress's own. They call members that are not there or not public, so this copy stays
 * out of the build.
 */
public final class CompressSortComparator implements Comparator {
    public final int mode;

    public CompressSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                return GameLayerCapturer.compareProfileLevels((MediaCodecInfo.CodecProfileLevel) o1, (MediaCodecInfo.CodecProfileLevel) o2);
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
            default:
                return ClassConstantPool.a(o1, o2);
        }
    }
}
