/*
 * Groups a composition wrapper with a shape's position, rotation, opacity, skew and scale keyframe
 * values, and exposes them as final fields. As an AnimationProvider it is asked for an Animation
 * for an owner and layer, and callers receive null for every owner and layer.
 */
package animation.keyframe;

import app.compat.CompatWrapper;
import content.Animation;
import layer.Layer;
import model.AnimationProvider;

import com.airbnb.lottie.v_2;

public final class ShapeAnimation implements AnimationProvider {
   public final CompatWrapper composition;
   public final AnimatableValue position;
   public final TypedKeyframeValue rotation;
   public final ScalarKeyframeValue opacity;
   public final TypedKeyframeValue skew;
   public final ScalarKeyframeValue skewAngle;
   public final ScalarKeyframeValue scale;
   public final ScalarKeyframeValue anchor;
   public final ScalarKeyframeValue scaleValue;

   /**
    * Stores each argument reference as given, without null checks, so the fields point at the
    * caller's objects.
    */
   public ShapeAnimation(CompatWrapper composition, AnimatableValue position, TypedKeyframeValue rotation, ScalarKeyframeValue opacity, TypedKeyframeValue skew, ScalarKeyframeValue skewAngle, ScalarKeyframeValue scale, ScalarKeyframeValue anchor, ScalarKeyframeValue scaleValue) {
      this.composition = composition;
      this.position = position;
      this.rotation = rotation;
      this.opacity = opacity;
      this.skew = skew;
      this.skewAngle = skewAngle;
      this.scale = scale;
      this.anchor = anchor;
      this.scaleValue = scaleValue;
   }

   @Override
   public final Animation createAnimation(v_2 owner, Layer layer) {
      return null;
   }
}
