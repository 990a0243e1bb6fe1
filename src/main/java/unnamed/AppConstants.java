/*
 * Shared strings: the two broadcast actions that ActionReceiver kind 4 treats alike, and two event
 * names.
 */
package unnamed;

public final class AppConstants {
    public static final String BROADCAST_PRIMARY = "com.galrotix.RATES_LOADED";
    public static final String BROADCAST_SECONDARY = "com.galrotix.RATES_UPDATED";
    public static final String EVENT_LANGUAGE = "language";
    public static final String EVENT_CONVERSION = "conversion";
}
