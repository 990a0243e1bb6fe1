package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galrotix.ads.AdsProgressBar;
import com.galrotix.ads.market.AppOpenManager;
import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.AdLoaderTask;
import unnamed.CalculatorApplication;
import unnamed.CrashHandler;

/** Job 9: the ad and consent chain of a start, app resumes, the ad-watch item, privacy options, reports. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends WithServer {

    static int count(String path) {
        return (int) AppRun.server.posts().stream().filter(post -> post.startsWith(path + " ")).count();
    }

    @Test
    public void startHidesTheOverlayWithNoAdAndPostsOneLaunchReport() {
        int launches = count("/launch"), logs = count("/log");
        ccMain main = AppRun.launch().get();
        AppRun.waitFor(() -> count("/launch") > launches && count("/log") > logs);
        AppRun.settle();
        assertEquals(launches + 1, count("/launch"));
        assertTrue(AppRun.posts().contains("/log event=language&value="));
        assertFalse(main.adPending);
        assertEquals(null, AppOpenManager.appOpenAd);
    }

    @Test
    public void anAppResumeRunsTheAdManagerAgain() {
        AppOpenManager manager = ((CalculatorApplication) AppRun.launch().get().getApplication()).appOpenManager;
        // The process goes to the background and comes back (the registry is shared by every test's app).
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        manager.isLoadingAd = false;
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppRun.settle();
        assertTrue(manager.isLoadingAd);
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void theAdWatchItemOpensAWaitScreenThatClosesByItself() {
        ccMain main = AppRun.launch().get();
        ListView settings = openSettings(main);
        settings.performItemClick(null, 3, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsProgressBar.class.getName(), next.getComponent().getClassName());
        AdsProgressBar wait = Robolectric.buildActivity(AdsProgressBar.class, next).setup().get();
        AppRun.waitFor(wait::isFinishing);
        assertEquals(null, AdLoaderTask.progressActivity);
        assertFalse(((CalculatorApplication) main.getApplication()).isAdFree());
    }

    @Test
    public void privacyOptionsRunThroughTheConsentStandIns() {
        ccMain main = AppRun.launch().get();
        openSettings(main).performItemClick(null, 4, 4);
        AppRun.settle();
        assertFalse(ShadowLog.getLogsForTag("UserMessagingPlatform").isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anUncaughtExceptionPostsACrashReport() {
        ccMain main = AppRun.launch().get();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException platform) {
            // The platform's handler may pass it on.
        }
        AppRun.waitFor(() -> AppRun.posts().contains("IllegalStateException%3A+boom"));
        assertTrue(AppRun.posts().contains("/crash report=" + main.getPackageName()));
    }

    static ListView openSettings(ccMain main) {
        main.findViewById(R.id.cc_moreButton).performClick();
        AppRun.settle();
        return (ListView) main.fragSet.getView();
    }
}
