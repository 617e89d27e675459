/*
 * Contract for content that KeyPath resolution walks into and that can take a value callback.
 */
package animation.model;

import java.util.ArrayList;

public interface KeyPathElementContent {
    void setValueCallback(Object value, animation.callback.ResultCallback callback);

    void resolveKeyPath(KeyPath keyPath, int current, ArrayList accumulator, KeyPath partialKeyPath);
}
