/*
 * Holds the single, eagerly created CastManager that getInstance returns and the connection reads.
 */
package app.cast;

public abstract class SessionHolder {
    public static final CastManager instance = new CastManager();
}
