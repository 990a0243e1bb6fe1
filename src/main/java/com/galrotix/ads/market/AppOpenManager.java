/*
 * Loads and shows app-open ads through the Google Mobile Ads AppOpenAd API. It also records the
 * foreground activity on which an ad is shown, and skips the ads library's own AdActivity. The ad
 * and the isShowingAd flag are static, so every instance shares them, while context, listener,
 * adUnitId and loadTime belong to each instance. showAdIfAvailable shows a cached ad that is less
 * than four hours old, or else calls loadAd. loadAd hands the result to AppOpenLoadCallback. Of
 * the process lifecycle hooks, only onResume does any work: it starts a WorkerThread.
 */
package com.galrotix.ads.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galrotix.currencyconverter.usd_bdt.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Date;

import androidx.lifecycle.DefaultLifecycleObserver;
import unnamed.AppOpenContentCallback;
import unnamed.AppOpenLoadCallback;
import unnamed.AxisConfig;
import unnamed.CalculatorApplication;
import androidx.lifecycle.LifecycleOwner;
import unnamed.WorkerThread;

public class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the flag is shared with the callbacks and stops a second ad from being shown over
     * one that is already on screen.
     */
    public static boolean isShowingAd = false;
    public static AppOpenAd appOpenAd;
    public CalculatorApplication context;
    public Activity currentActivity;
    public AxisConfig listener = null;
    public String adUnitId = null;
    public boolean isLoadingAd = false;
    /**
     * Compared against Date.getTime(), so it holds epoch milliseconds; 0 means no load time has
     * been recorded yet.
     */
    public long loadTime = 0L;

    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {
        //Nothing
    }

    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {
        //Nothing
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        //Nothing
    }

    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
        //Nothing
    }

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
        //Nothing
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        // A new WorkerThread is created for each resume, with this manager and 0 as its arguments.
        WorkerThread worker = new WorkerThread(this, 0);
        worker.start();
    }

    public final void loadAd() {
        if (context!=null) {
            String adUnitIdTmp;
            // The unit id is chosen from the previous value. It starts as null, and
            // "".equals(null) is false, so the first call uses adAppload. If that resource
            // resolves to an empty string, adUnitId becomes "", and the next call switches to
            // adAppload000.
            if ("".equals(adUnitId)) {
                adUnitIdTmp = context.getString(R.string.adAppload000);
            } else {
                adUnitIdTmp = context.getString(R.string.adAppload);
            }
            adUnitId = adUnitIdTmp;
            if (adUnitId.length()>0) {
                //Request an ad.
                AdRequest.Builder builder = new AdRequest.Builder();
                ArrayList<String> neighboringContentUrls = context.neighboringContentUrls;
                // Neighboring content URLs are attached only when the application supplies a
                // non-empty list.
                if (neighboringContentUrls!=null && neighboringContentUrls.size() > 0) {
                    builder.setNeighboringContentUrls(context.neighboringContentUrls);
                }
                AdRequest request = builder.build();
                // The outcome of the load is delivered to AppOpenLoadCallback, which is given this
                // manager.
                AppOpenAd.load(context, adUnitId, request, new AppOpenLoadCallback(this));
            } else {
                // When there is no usable unit id, the listener hears onNoAd only while loadTime
                // is still 0.
                if (null != listener && 0L == loadTime) {
                    listener.onNoAd();
                }
            }
        }
    }

    public final void showAdIfAvailable() {
        if (context!=null) {
            // 14400000 ms is 4 hours. Example: an ad loaded 3 h 59 min ago is shown, and one
            // loaded 4 h ago makes the code load a new ad. If currentActivity is null, nothing is
            // shown and no load starts.
            if (!isShowingAd && appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L) {
                //Set the fullscreen callback.
                FullScreenContentCallback fullScreenContentCallback = new AppOpenContentCallback(this);
                if (currentActivity!=null) {
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(currentActivity);
                }
            } else {
                loadAd();
            }
        } else {
            // Without an application context, the shared static ad state is cleared.
            appOpenAd = null;
            isShowingAd = false;
        }
    }
    /** ActivityLifecycleCallback methods. */
    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        // AdActivity is ignored so that the ad is shown over an app activity and never over the ad
        // screen itself.
        if (!activity.getClass().getName().equals("com.google.android.gms.ads.AdActivity")) {
            this.currentActivity = activity;
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        if (!activity.getClass().getName().equals("com.google.android.gms.ads.AdActivity")) {
            this.currentActivity = activity;
        }
    }

    //Nothing
    @Override
    public final void onActivityPaused(@NonNull Activity activity) {}
    @Override
    public final void onActivityStopped(@NonNull Activity activity) {}
    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}
    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // The reference is dropped so that a later show never targets a destroyed activity.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
        Context context = this.context;
        if (context!=null) {
            String name = activity.getClass().getName();
            if (name.equals("com.google.android.gms.ads.AdActivity")) {
                // When the ad activity is destroyed, a "DESTROY" broadcast is sent, limited to
                // this app's package.
                Intent intent = (new Intent("DESTROY")).setPackage(context.getPackageName());
                activity.sendBroadcast(intent);
            }
        }
    }
}
