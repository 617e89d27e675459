/*
 * Per-client status record; DeathHandler in mode 0 sets every status to 10.
 */
package app.superservice;

public abstract class ClientState {
    public int status;
}
