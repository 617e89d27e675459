/*
 * Holds the single process-wide SpServiceConnector, built when this class loads.
 */
package app.superservice;

public abstract class InstanceHolder {
    public static final SpServiceConnector instance = new SpServiceConnector();
}
