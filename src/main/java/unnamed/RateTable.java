/*
 * Maps currency codes to rates; getRates returns the live map itself.
 */
package unnamed;

import java.util.HashMap;

public final class RateTable {
    public long timestamp;
    public final HashMap<String, Double> rates = new HashMap<>();

    public HashMap<String, Double> getRates() {
        return rates;
    }
}
