package unnamed;

import java.util.HashMap;

/** Logs the app's analytics events to the backend. */
public final class AppEventLogger implements EventLogger {
    @Override
    public void logEvent(String event, HashMap params) {
        HashMap form = new HashMap<>(params);
        form.put("event", event);
        RemoteRequest.post(Urls.logUrl, form);
    }
}
