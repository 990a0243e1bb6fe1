package unnamed;

import android.content.Context;

/** The report of a finished start. */
public final class LaunchReport extends RemoteRequest {
    public LaunchReport(Context context) {
        super(context);
    }
}
