/*
 * Comparator whose mode, fixed at construction, picks one of nine comparisons: codec profile
 * levels, map entries with Integer values, or static helpers of the compress library for modes 1
 * to 7.
 */
package audio;

import android.media.MediaCodecInfo;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.pack200.PackingUtils;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;

public final class SwitchComparator implements Comparator {
    public final int mode;

    public SwitchComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 and the default sort in descending order by subtracting the first value from the
     * second. For example, profiles 8 and 1 give 1 - 8 = -7, so 8 sorts first. The default mode
     * compares the Integer values of Map.Entry objects the same way. Arguments of the wrong type
     * for the mode throw ClassCastException.
     */
    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                MediaCodecInfo.CodecProfileLevel codecProfileLevel = (MediaCodecInfo.CodecProfileLevel) first;
                return ((MediaCodecInfo.CodecProfileLevel) second).profile - codecProfileLevel.profile;
            case 1:
                return DumpArchiveInputStream.p((DumpArchiveEntry) first, (DumpArchiveEntry) second);
            case 2:
                return ClassBands.b(first, second);
            case 3:
                return PackingUtils.a(first, second);
            case 4:
                return IcBands.a(first, second);
            case 5:
                return ClassConstantPool.b(first, second);
            case 6:
                return ClassConstantPool.c(first, second);
            case 7:
                return ClassConstantPool.a(first, second);
            default:
                Map.Entry entry = (Map.Entry) first;
                return ((Integer) ((Map.Entry) second).getValue()).intValue() - ((Integer) entry.getValue()).intValue();
        }
    }
}
