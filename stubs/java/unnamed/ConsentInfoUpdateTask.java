// Stand-in for the consent SDK's retried consent info update: answered like ConsentRequest.
package unnamed;

import android.app.Activity;

public final class ConsentInfoUpdateTask extends ConsentRequest {
    public ConsentInfoUpdateTask(AdServiceProvider provider, Activity activity, RequestParams params, AxisConfig successListener, ConsentStatusCallback failureListener) {
        super(provider, activity, params, successListener::onConsentInfoUpdateSuccess);
    }
}
