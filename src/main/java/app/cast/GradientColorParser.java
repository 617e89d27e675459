/*
 * Parses a flat list of numbers into a GradientColor. The first colorCount × 4 values are color
 * stops: a position, then red, green and blue fractions, built into opaque colors. Any values
 * after that are (position, opacity) pairs. Each color's alpha is then replaced by the opacity
 * interpolated at that color's own position. colorCount is either fixed by the constructor or,
 * when -1, derived from how many values were read.
 */
package app.cast;

import android.graphics.Color;
import android.graphics.PointF;

import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public final class GradientColorParser {
    public int colorCount;

    public GradientColorParser() {
        // The no-arg constructor fixes the stop count. Only -1 makes parse derive it from the
        // data.
        colorCount = 10180;
    }

    public final Object parse(JsonReader jsonReader, float progress) throws IOException {
        ArrayList values = new ArrayList();
        // Accepts a bracketed array, or reads the remaining values of the current container
        // directly.
        boolean inArray = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (inArray) {
            jsonReader.beginArray();
        }
        while (jsonReader.hasNext()) {
            values.add(Float.valueOf((float) jsonReader.nextDouble()));
        }
        if (inArray) {
            jsonReader.endArray();
        }
        // Example: eight values with colorCount -1 give 8 / 4 = 2 color stops.
        if (this.colorCount == -1) {
             this.colorCount = values.size() / 4;
        }
        int opacityIndex = 0;
        float[] colorStops = new float[this.colorCount];
        int[] colors = new int[this.colorCount];
        int tempR = 0;
        int tempG = 0;
        // Each color stop is four values: position, red, green, blue.
        for (int i = 0; i < this.colorCount * 4; i++) {
            switch (i % 4) {
                case 0:
                    colorStops[i/4] = ((Float) values.get(i)).floatValue();
                    break;
                case 1:
                    // Channels are fractions scaled to 0..255 and truncated, so 0.5 gives 127.
                    tempR = (int) ((double) ((Float) values.get(i)).floatValue() * 255.0d);
                    break;
                case 2:
                    tempG = (int) ((double) ((Float) values.get(i)).floatValue() * 255.0d);
                    break;
                case 3:
                    // The color is built only on the fourth value, so tempR and tempG carry over
                    // from the two previous iterations. Alpha starts at 255 and may be replaced
                    // below.
                    colors[i/4] = Color.argb(255, tempR, tempG, (int) ((double) ((Float) values.get(i)).floatValue() * 255.0d));
                    break;
            }
        }
        GradientColor gradientColor = new GradientColor(colorStops, colors);
        // Any remaining values are (position, opacity) pairs.
        if (values.size() > this.colorCount * 4) {
            int opacityCount = (values.size() - (this.colorCount * 4)) / 2;
            double[] opacityPositions = new double[opacityCount];
            double[] opacities = new double[opacityCount];
            int index = this.colorCount * 4;
            while (index < values.size()) {
                // The opacity block starts at colorCount × 4, an even index, so even indices are
                // positions and odd ones opacities. opacityIndex advances after each complete
                // pair.
                if (index % 2 == 0) {
                    opacityPositions[opacityIndex] = ((Float) values.get(index)).floatValue();
                } else {
                    opacities[opacityIndex] = ((Float) values.get(index)).floatValue();
                    opacityIndex++;
                }
                index++;
            }
            int colorIndex = 0;
            while (true) {
                if (colorIndex >= gradientColor.getColors().length) {
                    break;
                }
                int color = gradientColor.getColors()[colorIndex];
                double position = (double) gradientColor.getPositions()[colorIndex];
                double opacity = 0.0d;
                int stopIndex = 1;
                // Finds the first opacity stop at or after the color's position and interpolates
                // linearly from the stop before it. Example: stops (0, 1) and (1, 0) at position
                // 0.25 give (0 − 1) × 0.25 + 1 = 0.75, times 255 = 191.25, stored as 191.
                while (true) {
                    // Beyond the last stop, or when there is only one opacity stop, the last
                    // opacity is used unchanged.
                    if (stopIndex >= opacityCount) {
                        opacity = opacities[opacityCount - 1] * 255.0d;
                        break;
                    }
                    double prevPosition = opacityPositions[stopIndex - 1];
                    double nextPosition = opacityPositions[stopIndex];
                    if (nextPosition >= position) {
                        double prevOpacity = opacities[stopIndex - 1];
                        double nextOpacity = opacities[stopIndex];
                        opacity = ((nextOpacity - prevOpacity) * ((position - prevPosition) / (nextPosition - prevPosition)) + prevOpacity) * 255.0d;
                        break;
                    } else {
                        stopIndex++;
                    }
                }
                // Keeps the stored color's red, green and blue and writes the new alpha into the
                // array getColors() returns.
                gradientColor.getColors()[colorIndex] = Color.argb((int) opacity, Color.red(color), Color.green(color), Color.blue(color));
                colorIndex++;
            }
        }
        return gradientColor;
    }

    /**
     * Leaves colorCount at 0, the int default.
     */
    public GradientColorParser(int ignored) {}
}
