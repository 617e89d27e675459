/*
 * Keyframe value that carries an integer type code and uses it to choose which frame source to
 * build over its keyframes.
 */
package animation.keyframe;

import frame.Frame;
import source.FrameSource;
import source.IntegerKeyframeSource;
import source.TypedFrameSource;
import source.VariantFrameSource;

import java.util.ArrayList;

public final class TypedKeyframeValue extends BaseKeyframeValue {
   public final int type;

   public TypedKeyframeValue(ArrayList<Frame> keyframes, int type) {
      super(keyframes);
      this.type = type;
   }

   @Override
   public final FrameSource createAnimatable() {
      // type picks the frame source class and the variant passed to it
      switch(type) {
      // Codes 0 and 2 give TypedFrameSource variants 0 and 1, codes 1, 3 and 4 give
      // VariantFrameSource variants 0, 1 and 2, and code 5 gives IntegerKeyframeSource.
      case 0:
         return new TypedFrameSource(keyframes, 0);
      case 1:
         return new VariantFrameSource(keyframes, 0);
      case 2:
         return new TypedFrameSource(keyframes, 1);
      case 3:
         return new VariantFrameSource(keyframes, 1);
      case 4:
         return new VariantFrameSource(keyframes, 2);
      case 5:
         return new IntegerKeyframeSource(keyframes);
      // Any other code, including negatives, falls back to TypedFrameSource variant 2; for
      // example, type 9 gives TypedFrameSource(keyframes, 2).
      default:
         return new TypedFrameSource(keyframes, 2);
      }
   }
}
