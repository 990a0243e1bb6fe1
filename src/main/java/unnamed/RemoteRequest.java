/*
 * Builds a form body from a map and posts it on a new thread, so the caller never waits on the
 * network.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/** A report posted to the app's backend as a form, on a thread of its own. */
public class RemoteRequest {
    public static final String ROUTE = "launch";
    public static final String KEY_HASH = "hash";

    public final Context context;

    public RemoteRequest(Context context) {
        this.context = context;
    }

    /**
     * The address is Urls.base, a slash and the route, so Urls.init must have run first.
     */
    public final void send(String route, Map params) {
        post(Urls.base + "/" + route, params);
    }

    public static void post(final String address, Map params) {
        // Pairs are joined in the map's iteration order through their string forms, with no
        // encoding step here; {a=1, b=2} gives "a=1&b=2", and an empty map an empty body.
        StringBuilder body = new StringBuilder();
        for (Object key : params.keySet())
            body.append(body.length() > 0 ? "&" : "").append(key).append('=').append(params.get(key));
        final String form = body.toString();
        new Thread(() -> AppUtils.httpRequest(address, form)).start();
    }
}
