package unnamed;

/** Builds a format string, e.g. buildFormat(4, "%,.", "f") is "%,.4f". */
public final class FormatHelper {
    public static String buildFormat(int digits, String prefix, String suffix) {
        return prefix + digits + suffix;
    }
}
