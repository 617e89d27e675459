package scale;

import com.airbnb.lottie.value.Keyframe;

/** The keyframes behind one animated value; CastEventHub is the empty one. */
public interface ScaleProvider {
    boolean isEmpty();

    boolean isChangedAt(float progress);

    Keyframe currentFrame();

    boolean isCachedAt(float progress);

    float getStartValue();

    float getEndValue();
}
