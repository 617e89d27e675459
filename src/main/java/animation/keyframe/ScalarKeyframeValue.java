/*
 * Keyframe value whose frame source is a ScalarFrameSource built over the same keyframe list
 * passed to the constructor.
 */
package animation.keyframe;

import frame.Frame;
import source.FrameSource;
import source.ScalarFrameSource;

import java.util.ArrayList;

public final class ScalarKeyframeValue extends BaseKeyframeValue {

   @Override
   public final FrameSource createAnimatable() {
      // Each call builds a new source object.
      return new ScalarFrameSource(this.keyframes);
   }

   public ScalarKeyframeValue(ArrayList<Frame> keyframes) {
      super(keyframes);
   }
}
