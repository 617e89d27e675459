/*
 * Contract for keyframed values that expose their frames, report whether they are static, and
 * build a FrameSource.
 */
package animation.keyframe;

import frame.Frame;
import source.FrameSource;

import java.util.List;

public interface AnimatableValue {
   List<Frame> getKeyframes();

   boolean isStatic();

   FrameSource createAnimatable();
}
