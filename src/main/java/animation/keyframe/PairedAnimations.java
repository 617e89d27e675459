package animation.keyframe;

import java.util.ArrayList;
import java.util.List;

import model.RecordPair;

/**
 * The list form (type 3) of animation/SpCompositeHelper in the first commit: a copy of the Lottie
 * internals that make the two animations of each pair in a list.
 */
public final class PairedAnimations {
    public Object auxData;
    public Object extraData;
    public int type;
    public Object target;

    /**
     * Type 3 builds parallel lists. Index i of target holds pair i's first animatable, and index i
     * of auxData holds its second. extraData keeps the source list.
     */
    public PairedAnimations(List list) {
        this.type = 3;
        this.extraData = list;
        this.target = new ArrayList(list.size());
        this.auxData = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            ((ArrayList) this.target).add(((RecordPair) list.get(i)).first.createAnimatable());
            TypedKeyframeValue typedKeyframeValue = ((RecordPair) list.get(i)).second;
            ((ArrayList) this.auxData).add(typedKeyframeValue.createAnimatable());
        }
    }
}
