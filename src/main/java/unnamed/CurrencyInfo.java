/*
 * Holds a currency's display label, which never changes and is read through getLabel.
 */
package unnamed;

public final class CurrencyInfo {
    public final String label;

    public CurrencyInfo(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
