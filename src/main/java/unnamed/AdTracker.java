/*
 * Contract for posting an event's parameters to an address; CURRENCY_KEY names one parameter.
 */
package unnamed;

import java.util.HashMap;

public interface AdTracker {
    String CURRENCY_KEY = "currency";

    void sendEvent(String address, HashMap params);
}
