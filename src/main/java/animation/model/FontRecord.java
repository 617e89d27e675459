/*
 * Keeps a font family and a style, both final and set once in the constructor.
 */
package animation.model;

public final class FontRecord {
    public FontRecord(String family, String unused, String style) {
        this.family = family;
        this.style = style;
    }

    public final String family;
    public final String style;
}
