package host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;

/**
 * The phone's encoder takes its input from a surface: Robolectric's codec has none to give, this one does.
 * What the screen draws on that surface comes out, after the codec config (SPS/PPS), as one frame each 30 ms.
 */
@Implements(value = MediaCodec.class, minSdk = 21)
public class StandInMediaCodec extends ShadowMediaCodec {
    private boolean surfaceInput;
    private long frames;

    @Implementation
    protected Surface createInputSurface() {
        surfaceInput = true;
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected MediaFormat getOutputFormat() {
        MediaFormat format = super.getOutputFormat();
        if (surfaceInput && !format.containsKey("csd-0")) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67}));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68}));
        }
        return format;
    }

    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        int input = surfaceInput && frames++ > 0 ? native_dequeueInputBuffer(timeoutUs) : -1;
        if (input >= 0) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] frame = {0, 0, 0, 1, 0x65, (byte) frames};
            ByteBuffer buffer = getBuffer(true, input);
            buffer.clear();
            buffer.put(frame);
            native_queueInputBuffer(input, 0, frame.length, frames * 30_000L, frames == 2 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        }
        return super.native_dequeueOutputBuffer(info, timeoutUs);
    }
}
