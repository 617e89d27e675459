/*
 * Generic mutable pair of two values of independent types. It is built through the create
 * factories, the constructor or a map entry, and either part can be replaced later through its
 * setter.
 */
package com.vivo.renmevex.castsdk.source.httpServer.http.reponse;

import java.util.Map;

public class Tuple<F, S> {
    private F first;
    private S second;

    /**
     * The factories set any part that is not passed to null.
     */
    public static <F, S> Tuple<F, S> create() {
        return new Tuple<F, S>(null, null);
    }

    public static <F, S> Tuple<F, S> create(F first) {
        return new Tuple<F, S>(first, null);
    }

    public static <F, S> Tuple<F, S> create(F first, S second) {
        return new Tuple<F, S>(first, second);
    }

    public Tuple(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Copies the entry's current key and value references into a new pair, so a later setValue on
     * the entry does not change the pair.
     */
    public static <K, V> Tuple<K, V> valueOf(Map.Entry<K, V> entry) {
        return create(entry.getKey(), entry.getValue());
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public void setSecond(S second) {
        this.second = second;
    }

    @Override
    public String toString() {
        // Joins both parts with a colon and a space, so a pair of "a" and null prints as a: null.
        return first + ": " + second;
    }

}
