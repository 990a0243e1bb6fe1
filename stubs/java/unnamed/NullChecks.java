// Stand-in for the consent SDK's null checks.
package unnamed;

public final class NullChecks {
    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
