/*
 * Combines two scalar keyframe values, one per dimension, into a single animatable value whose
 * frame source drives both parts. It is static only when both parts are static, and it has no
 * combined keyframe list.
 */
package animation.keyframe;

import frame.Frame;
import source.FrameSource;
import source.ScalarFrameSource;
import source.SplitDimensionFrameSource;

import java.util.List;

public final class SplitDimensionKeyframeValue implements AnimatableValue {
   public final ScalarKeyframeValue first;
   public final ScalarKeyframeValue second;

   @Override
   public final List<Frame> getKeyframes() {
      // Two independent dimensions have no single frame list, so callers must read first and
      // second separately.
      throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
   }

   @Override
   public final boolean isStatic() {
      return this.first.isStatic() && this.second.isStatic();
   }

   @Override
   public final FrameSource createAnimatable() {
      FrameSource firstSource = this.first.createAnimatable();
      FrameSource secondSource = this.second.createAnimatable();
      // The casts hold because ScalarKeyframeValue.createAnimatable always returns a
      // ScalarFrameSource.
      return new SplitDimensionFrameSource((ScalarFrameSource)firstSource, (ScalarFrameSource)secondSource);
   }

   public SplitDimensionKeyframeValue(ScalarKeyframeValue animatableFloatValue, ScalarKeyframeValue animatableIntegerValue) {
      this.first = animatableFloatValue;
      this.second = animatableIntegerValue;
   }
}
