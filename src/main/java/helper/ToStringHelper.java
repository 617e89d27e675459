package helper;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * The string building and logging steps that the callers share: each appends its parts in the
 * order given and, for the log members, hands the text to CastLog under the caller's tag.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String first, Object value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    public static StringBuilder newPairBuilder(String first, Object value, String second, Object value2, String third) {
        return newBuilder(first, value, second).append(value2).append(third);
    }

    public static StringBuilder appendPair(StringBuilder builder, Object value, String first, Object value2, String second) {
        return builder.append(value).append(first).append(value2).append(second);
    }

    public static StringBuilder appendAll(StringBuilder builder, Object value, String first, Object value2, String second) {
        return appendPair(builder, value, first, value2, second);
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendPath(StringBuilder builder, String separator, String name) {
        return appendAll(builder, separator, name);
    }

    public static String m(StringBuilder builder, String first, String second) {
        return appendAll(builder, first, second);
    }

    public static StringBuilder o(String text) {
        return new StringBuilder(text);
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder concat(String first, Object value, String second, Object value2, String third) {
        return newPairBuilder(first, value, second, value2, third);
    }

    public static String concat(String first, Object value, String second) {
        return newBuilder(first, value, second).toString();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return appendAll(builder, first, second);
    }

    /** The text, then the number: fromInt(12, "Function") gives "Function12". */
    public static String fromInt(int value, String text) {
        return text + value;
    }

    public static String appendStringAndClose(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendIntAndClose(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendAndBuild(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static void appendColor(int color, StringBuilder builder, String text) {
        builder.append(Integer.toHexString(color)).append(text);
    }

    public static float subtractMultiplyAdd(float a, float b, float factor, float addend) {
        return (a - b) * factor + addend;
    }

    public static Object cast(Object value) {
        return value;
    }

    public static void logAppended(StringBuilder builder, Object value, String tag) {
        CastLog.d(tag, builder.append(value).toString());
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        logAppended(builder, value, tag);
    }

    public static void appendAndLog(Throwable e, StringBuilder builder, String tag) {
        logException(e, builder, tag);
    }

    public static void logException(Throwable e, StringBuilder builder, String tag) {
        CastLog.e(tag, builder.append(e).toString());
    }

    public static void logError(Throwable e, StringBuilder builder, String tag) {
        logException(e, builder, tag);
    }

    public static void logFailure(Throwable e, StringBuilder builder, String tag) {
        logException(e, builder, tag);
    }

    public static void report(Throwable e, StringBuilder builder, String tag) {
        logException(e, builder, tag);
    }

    public static void appendMessageAndLog(Throwable e, StringBuilder builder, String tag) {
        CastLog.e(tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithCause(Throwable e, StringBuilder builder, String tag) {
        CastLog.e(tag, builder.toString(), e);
    }
}
