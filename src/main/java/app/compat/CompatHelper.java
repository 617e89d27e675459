package app.compat;

/**
 * The base type of DeviceCompatUtils' property adapters (animation/ViewPropertyAdapter,
 * HolderPropertyAdapter); the adapters read and write one float through getValue/setValue.
 */
public interface CompatHelper {
}
