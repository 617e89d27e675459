/*
 * Converts between bytes and hex text with one shared static encoder. decodeHex passes the whole
 * string to the encoder's decodeHex, which fills an in-memory stream. encodeHex instead looks each
 * nibble up in the encoder's primary table. Any exception, including an index past the end of the
 * data, is rethrown as DecoderException or EncoderException with the original as cause.
 */
package app.codec.hex;

import app.compat.DeviceHelper;

import java.io.ByteArrayOutputStream;

import org.spongycastle.util.encoders.DecoderException;
import org.spongycastle.util.encoders.EncoderException;

public abstract class HexCodec {
    public static final DeviceHelper HEX_ENCODER = new DeviceHelper(8);

    public static byte[] decodeHex(String data) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            HEX_ENCODER.decodeHex(data, os);
        } catch (Exception e) {
            throw new DecoderException("exception decoding Hex string: " + e.getMessage(), e);
        }
        return os.toByteArray();
    }

    public static byte[] encodeHex(int offset, int dataLength, byte[] data) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            DeviceHelper hexEncoder = HEX_ENCODER;
            for (int i = offset; i < (offset + dataLength); i++) {
                // Masking gives a value from 0 to 255. For example, byte -1 becomes 255, which
                // indexes table entry 15 for both nibbles, so n input bytes always give 2n output
                // bytes.
                int v = (int)data[i] & 0xff;
                byte[] table = (byte[])hexEncoder.primary;
                os.write(table[v >>> 4]);
                os.write(table[v & 0xf]);
            }
        } catch (Exception e) {
            throw new EncoderException("exception encoding Hex string: " + e.getMessage(), e);
        }
        return os.toByteArray();
    }
}
