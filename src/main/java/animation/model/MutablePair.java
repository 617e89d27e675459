/*
 * Two public, reassignable slots whose hashCode XORs the two element hashes, counting null as 0,
 * and whose toString prints both.
 */
package animation.model;

import androidx.core.util.Pair;

public final class MutablePair {
    public Object first;
    public Object second;

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Pair)) return false;
        Pair pair = (Pair) other;
        Object firstObj = pair.first;
        // Null-safe element comparison: the same reference, or equals called on the other pair's
        // non-null element.
        boolean firstEqual = (firstObj == this.first) || (firstObj != null && firstObj.equals(this.first));
        if (!firstEqual) return false;
        Object secondObj = pair.second;
        return (secondObj == this.second) || (secondObj != null && secondObj.equals(this.second));
    }

    @Override
    public final int hashCode() {
        int firstHash = first == null ? 0 : first.hashCode();
        int secondHash = second == null ? 0 : second.hashCode();
        // Example: hashes 5 and 3 give 6; two elements with the same hash, such as 7 and 7, give
        // 0.
        return firstHash ^ secondHash;
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
