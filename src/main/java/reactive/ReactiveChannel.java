/*
 * Joins Subscriber and Publisher so one object can take both roles.
 */
package reactive;

public interface ReactiveChannel extends Subscriber, Publisher {
}
