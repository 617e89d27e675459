package com.vivo.renmevex.aoa;

import java.io.IOException;

import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorOutputStream;
import org.apache.commons.compress.compressors.lz4.FramedLZ4CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;
import org.apache.commons.compress.compressors.snappy.FramedSnappyCompressorInputStream;
import org.apache.commons.compress.compressors.snappy.SnappyCompressorOutputStream;
import org.apache.commons.compress.utils.ByteUtils;

/**
 * Copy of commons-compress's own stream callbacks (modes 2 to 4 and the Snappy default of
 * StreamDispatcher in the first commit, merged there by R8). The library has them itself; they call
 * its synthetic accessors, so this copy stays out of the build.
 */
public final class CompressStreamCallback implements LZ77Compressor.Callback, ByteUtils.ByteSupplier {
    public final int mode;
    public final Object owner;

    public CompressStreamCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public int getAsByte() throws IOException {
        int mode = this.mode;
        Object obj = this.owner;
        // Mode 3 expects an LZ4 framed stream, mode 4 an LZ77 stream, and any other value a Snappy
        // framed stream.
        switch (mode) {
            case 3: return FramedLZ4CompressorInputStream.p((FramedLZ4CompressorInputStream) obj);
            case 4: return ((AbstractLZ77CompressorInputStream) obj).readOneByte();
            default: return FramedSnappyCompressorInputStream.p((FramedSnappyCompressorInputStream) obj);
        }
    }

    @Override
    public void accept(LZ77Compressor.Block libArg) throws IOException {
        int mode = this.mode;
        Object obj = this.owner;
        // Mode 2 expects the LZ4 block stream; any other value the Snappy stream.
        switch (mode) {
            case 2: BlockLZ4CompressorOutputStream.p((BlockLZ4CompressorOutputStream) obj, libArg); break;
            default: SnappyCompressorOutputStream.p((SnappyCompressorOutputStream) obj, libArg); break;
        }
    }
}
