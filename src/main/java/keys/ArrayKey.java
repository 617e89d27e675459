/*
 * Holds three ints plus several short arrays and compares them by content rather than by
 * reference. equals checks the ints first, then layer counts and each layer of layers1 and
 * layers2, then matrix and vector, using ByteAndStringUtils helpers for the element comparisons.
 * hashCode folds the same parts in the same order, so equal keys hash alike. layers1 and layers2
 * are read without null checks, so both must be set before either method runs.
 */
package keys;

import util.ByteAndStringUtils;

/**
 * 封装多层 short 数组的密钥数据。
 */
public final class ArrayKey
{
    public int n1, n2, n3;
    public short[][][] layers1;
    public short[][][] layers2;
    public short[][] matrix;
    public short[] vector;

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof ArrayKey))
        {
            return false;
        }

        ArrayKey other = (ArrayKey)obj;
        boolean equal = n1 == other.n1 && n2 == other.n2 && n3 == other.n3;

        if (equal)
        {
            // Layer counts are compared first so the index loop below never runs past the other
            // key's array.
            if (this.layers1.length != other.layers1.length)
            {
                return false;
            }
            for (int i = this.layers1.length - 1; i >= 0; i--)
            {
                // &= keeps checking every layer instead of stopping at the first mismatch; the
                // result is the same.
                equal &= ByteAndStringUtils.matricesEqual(this.layers1[i], other.layers1[i]);
            }
            if (!equal)
            {
                return false;
            }
            if (this.layers2.length != other.layers2.length)
            {
                return false;
            }
            for (int i = this.layers2.length - 1; i >= 0; i--)
            {
                equal &= ByteAndStringUtils.matricesEqual(this.layers2[i], other.layers2[i]);
            }
            return equal
                && ByteAndStringUtils.matricesEqual(this.matrix, other.matrix)
                && ByteAndStringUtils.vectorsEqual(this.vector, other.vector);
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        // Horner-style folding with multiplier 37, with 257 for layers. Example: n1=1, n2=2, n3=3
        // give ((1*37+2)*37+3)*37 = 53502 before the layer hashes are added. Overflow simply
        // wraps.
        int hashCode = n1;
        hashCode *= 37;
        hashCode += n2;
        hashCode *= 37;
        hashCode += n3;
        hashCode *= 37;
        int temp = 0;
        for (short[][] tempLayer : layers1)
        {
            temp *= 257;
            temp += ByteAndStringUtils.matrixHash(tempLayer);
        }
        hashCode += temp;
        hashCode *= 37;
        temp = 0;
        for (short[][] tempLayer : layers2)
        {
            temp *= 257;
            temp += ByteAndStringUtils.matrixHash(tempLayer);
        }
        hashCode += temp;
        hashCode *= 37;
        hashCode += ByteAndStringUtils.matrixHash(matrix);
        hashCode *= 37;
        hashCode += ByteAndStringUtils.vectorHash(vector);
        return hashCode;
    }
}
