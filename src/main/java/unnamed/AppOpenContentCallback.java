/*
 * Tracks an app-open ad on screen through AppOpenManager's static fields. Showing sets isShowingAd
 * and broadcasts SHOW; a dismissal or a failed show clears appOpenAd and isShowingAd. After a
 * dismissal the next ad is loaded. After a failed show the manager's listener is told there is no
 * ad.
 */
package unnamed;

import android.content.Intent;

import com.galrotix.ads.market.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenContentCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenContentCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
        // setPackage limits the broadcast to this app's own receivers.
        manager.context.sendBroadcast(new Intent("SHOW").setPackage(manager.context.getPackageName()));
    }

    // An ad watched from the settings' wait screen makes the app ad-free.
    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        if (AdLoaderTask.progressActivity != null) {
            manager.context.adFree = true;
            AdLoaderTask.progressActivity.finish();
            // Clearing it means a later ad's dismissal does not grant ad-free again or finish an
            // activity twice.
            AdLoaderTask.progressActivity = null;
        }
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // The listener can be null when no loader has set one.
        if (manager.listener != null) manager.listener.onNoAd();
    }
}
