// Stand-in for the consent SDK's form-dismissed listener: logs the code it is given.
package unnamed;

import android.util.Log;

public final class FunctionCallback {
    public void onConsentFormDismissed(int code) {
        Log.i("UserMessagingPlatform", "Consent form dismissed, code " + code);
    }
}
