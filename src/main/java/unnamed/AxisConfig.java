package unnamed;

import android.content.Intent;

/**
 * Kind 2 and 3 hear that no ad came (kind 2: the first app-open ad of a start, kind 3: the ad
 * watched from the settings); kind 28 hears the answer of a consent retry.
 */
public final class AxisConfig {
    public final Object owner;
    public final int kind;

    public AxisConfig(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onNoAd() {
        switch (kind) {
            case 2:
                CalculatorActivity activity = ((AdLoaderTask) owner).activity;
                activity.sendBroadcast(new Intent("FIRST_APP_OPEN_NOT_READY").setPackage(activity.getPackageName()));
                return;
            case 3:
                if (AdLoaderTask.progressActivity != null) {
                    AdLoaderTask.progressActivity.finish();
                    AdLoaderTask.progressActivity = null;
                }
                return;
            default:
        }
    }

    public void onConsentInfoUpdateSuccess() {
        ((AdSession) owner).setRetryRunning(false);
    }
}
