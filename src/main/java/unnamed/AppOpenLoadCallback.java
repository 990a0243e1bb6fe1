/*
 * Receives the result of an app-open ad request. A loaded ad goes into AppOpenManager's static
 * slot with its load time, and FIRST_APP_OPEN_LOAD is broadcast within the package for
 * ActionReceiver kind 2. Both outcomes clear isLoadingAd.
 */
package unnamed;

import android.content.Intent;

import com.galrotix.ads.market.AppOpenManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        AppOpenManager.appOpenAd = ad;
        manager.loadTime = new Date().getTime();
        manager.isLoadingAd = false;
        manager.context.sendBroadcast(new Intent("FIRST_APP_OPEN_LOAD").setPackage(manager.context.getPackageName()));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        manager.isLoadingAd = false;
        // The listener, an AxisConfig, decides what a missing ad means for its kind.
        if (manager.listener != null) manager.listener.onNoAd();
    }
}
