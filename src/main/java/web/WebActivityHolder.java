package web;

/**
 * The shared object WebActivity keeps in its static holder field.
 */
public final class WebActivityHolder {
}
