/*
 * Matches a list of key names against nested named content, one key index (depth) at a time. Each
 * method takes the depth and a content name: partiallyMatches says whether the name can lie on the
 * path, incrementDepthBy how far the index moves past it, matches whether it completes the path,
 * and fullyResolvesTo whether keys remain beyond it. Content named "__container" is transparent to
 * all of them except matches.
 */
package animation.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class KeyPath {
    public final List keys;
    /**
     * Bound content element; the copy constructor shares it rather than copying.
     */
    public KeyPathElementContent resolvedElement;

    public KeyPath(String... keys) {
        this.keys = Arrays.asList(keys);
    }

    public KeyPath(KeyPath other) {
        keys = new ArrayList<>(other.keys);
        resolvedElement = other.resolvedElement;
    }

    // "**" matches any number of levels, "*" matches exactly one level.
    public final boolean matches(int depth, String keyName) {
        List keys = this.keys;
        if (depth >= keys.size()) return false;

        boolean isLastKey = depth == keys.size() - 1;
        String currentKey = (String) keys.get(depth);

        if (currentKey.equals("**")) {
            // Example: keys [**, fill] at depth 0 with name "fill" return true because depth is
            // size-2; keys [**, fill, **] pass through the size-3 check instead.
            if (!isLastKey && ((String) keys.get(depth + 1)).equals(keyName)) {
                return depth == keys.size() - 2 || (depth == keys.size() - 3 && ((String) keys.get(keys.size() - 1)).equals("**"));
            }
            if (isLastKey) return true;
            if (depth + 1 >= keys.size() - 1) return ((String) keys.get(depth + 1)).equals(keyName);
            return false;
        }
        boolean isMatching = currentKey.equals(keyName) || currentKey.equals("*");
        // A plain or "*" key matches only as the last key, or as the second-to-last with a
        // trailing "**" after it.
        if ((!isLastKey && !(depth == keys.size() - 2 && ((String) keys.get(keys.size() - 1)).equals("**")))
                || !isMatching) {
            return false;
        }
        return true;
    }

    public final int incrementDepthBy(int depth, String contentName) {
        if ("__container".equals(contentName)) {
            return 0;
        }
        List keys = this.keys;
        if (!((String) keys.get(depth)).equals("**")) {
            return 1;
        }
        if (depth == keys.size() - 1) {
            return 0;
        }
        // After "**", jump 2 past it and the next key only when this name equals that key;
        // otherwise stay on "**" so it can absorb more levels.
        return ((String) keys.get(depth + 1)).equals(contentName) ? 2 : 0;
    }

    public final boolean partiallyMatches(int depth, String contentName) {
        if ("__container".equals(contentName)) {
            return true;
        }
        List keys = this.keys;
        if (depth >= keys.size()) {
            return false;
        }
        return ((String) keys.get(depth)).equals(contentName)
                || ((String) keys.get(depth)).equals("**")
                || ((String) keys.get(depth)).equals("*");
    }

    public final boolean fullyResolvesTo(int depth, String contentName) {
        if ("__container".equals(contentName)) {
            return true;
        }
        List keys = this.keys;
        if (depth >= keys.size() - 1 && !((String) keys.get(depth)).equals("**")) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "KeyPath{" + "keys=" + keys + ",resolved=" + (resolvedElement != null) + '}';
    }
}
