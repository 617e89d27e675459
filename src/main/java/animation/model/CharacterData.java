/*
 * Holds one glyph's outline shapes together with the character, size, font family and style they
 * came from; hashCode delegates to the static hash, so size and shapes never change it.
 */
package animation.model;

import java.util.ArrayList;
import java.util.List;

public final class CharacterData {
    public final List shapes;
    public final char character;
    public final double size;
    public final String fontFamily;
    public final String fontStyle;

    public CharacterData(ArrayList shapes, char character, double size, String fontFamily, String fontStyle) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    /**
     * Calls hashCode on both strings, so a null family or style throws NullPointerException; int
     * overflow simply wraps around.
     */
    public static int hash(char character, String fontFamily, String fontStyle) {
        return (((character * 31) + fontFamily.hashCode()) * 31) + fontStyle.hashCode();
    }

    @Override
    public final int hashCode() {
        return hash(character, fontFamily, fontStyle);
    }
}
