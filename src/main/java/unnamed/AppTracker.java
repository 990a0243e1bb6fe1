package unnamed;

import java.util.HashMap;

/** Posts the app's events to their address on the backend. */
public final class AppTracker implements AdTracker {
    @Override
    public void sendEvent(String address, HashMap params) {
        RemoteRequest.post(address, params);
    }
}
