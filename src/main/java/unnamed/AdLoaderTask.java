package unnamed;

import android.app.Activity;

import com.galrotix.ads.market.AppOpenManager;

/**
 * One ad request: type 2 is the first app-open ad of a start, type 3 the ad watched from the
 * settings, shown over the wait screen.
 */
public final class AdLoaderTask {
    public static Activity progressActivity;

    public CalculatorActivity activity;
    public int adType;
    public AdSession session;

    public AdLoaderTask(CalculatorActivity activity) {
        this.activity = activity;
    }

    // The consent request was answered: go on to the ad.
    public void onConsentAnswered() {
        AppOpenManager manager = ((CalculatorApplication) activity.getApplication()).appOpenManager;
        manager.listener = new AxisConfig(this, adType);
        manager.loadAd();
    }
}
