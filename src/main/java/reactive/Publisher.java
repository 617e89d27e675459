/*
 * Declares a source that hands its items to a given Subscriber.
 */
package reactive;

public interface Publisher {
    void subscribe(Subscriber subscriber);
}
