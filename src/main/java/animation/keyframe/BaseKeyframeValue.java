/*
 * Holds the keyframe list shared by subclasses and answers the static check and string output from
 * it, leaving the choice of frame source to each subclass.
 */
package animation.keyframe;

import frame.Frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseKeyframeValue implements AnimatableValue {
   public final List<Frame> keyframes;

   @Override
   public final List<Frame> getKeyframes() {
      return this.keyframes;
   }

   @Override
   public final boolean isStatic() {
      // A value is static when it has no frames, or exactly one frame that itself reports static;
      // two or more frames always count as animated.
      return this.keyframes.isEmpty() || this.keyframes.size() == 1 && ((Frame)this.keyframes.get(0)).isStatic();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      if (!this.keyframes.isEmpty()) {
         builder.append("values=").append(Arrays.toString(this.keyframes.toArray()));
      }

      return builder.toString();
   }

   public BaseKeyframeValue(ArrayList<Frame> keyframes) {
      this.keyframes = keyframes;
   }
}
