/*
 * Holds three integer dimensions plus short arrays of rank one, two and three, and defines value
 * equality with a matching hash over all of them. equals compares the dimensions first, then each
 * outer slice of cubes and planes using RainbowUtil, then grid and data. The fields are public and
 * start unset; both methods read cubes.length and planes.length and throw NullPointerException if
 * either is null.
 */
package app.crypto;

import org.spongycastle.util.Arrays;

import org.spongycastle.pqc.crypto.rainbow.util.RainbowUtil;

public final class ShortArrayCubeKey {
    public int depth;
    public int height;
    public int width;
    public short[] data;

    public short[][][] cubes;

    public short[][][] planes;

    public short[][] grid;

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && (obj instanceof ShortArrayCubeKey)) {
            ShortArrayCubeKey other = (ShortArrayCubeKey) obj;
            if (width == other.width && height == other.height && depth == other.depth) {
                boolean cubesEqual;
                // A difference in outer length makes the keys unequal without inspecting any
                // slices.
                if (this.cubes.length != other.cubes.length) {
                    cubesEqual = false;
                } else {
                    cubesEqual = true;
                    for (int i = this.cubes.length - 1; i >= 0; i--) {
                        // Using &= keeps comparing every slice instead of stopping at the first
                        // mismatch.
                        cubesEqual &= RainbowUtil.equals(this.cubes[i], other.cubes[i]);
                    }
                }
                if (cubesEqual) {
                    boolean planesEqual;
                    if (this.planes.length != other.planes.length) {
                        planesEqual = false;
                    } else {
                        planesEqual = true;
                        for (int i = this.planes.length - 1; i >= 0; i--) {
                            planesEqual &= RainbowUtil.equals(this.planes[i], other.planes[i]);
                        }
                    }
                    if (planesEqual && RainbowUtil.equals(this.grid, other.grid)
                            && RainbowUtil.equals(this.data, other.data)) {
                        equal = true;
                    }
                }
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Dimensions are folded with multiplier 37. For width 1, height 2 and depth 3 this gives
        // ((1*37+2)*37+3)*37 = 53502.
        int i = ((this.width * 37 + this.height) * 37 + this.depth) * 37;
        int cubesHash = 0;
        for (int j = 0; j != this.cubes.length; j++) {
            // Slice hashes are folded with multiplier 257, so slice order changes the result; int
            // overflow wraps silently.
            cubesHash = cubesHash * 257 + Arrays.hashCode(this.cubes[j]);
        }
        i = (cubesHash + i) * 37;
        int planesHash = 0;
        for (int j = 0; j != this.planes.length; j++) {
            planesHash = planesHash * 257 + Arrays.hashCode(this.planes[j]);
        }
        i = (Arrays.hashCode(this.grid) + (planesHash + i) * 37) * 37;
        return Arrays.hashCode(this.data) + i;
    }
}
