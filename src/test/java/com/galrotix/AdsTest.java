/*
 * Robolectric tests of the ad, consent and reporting paths against the stub server. Each test
 * launches the app through AppRun, acts through clicks, lifecycle events or a direct handler call,
 * waits for background posts and main-thread work, then checks the server's post log, activity
 * fields and static ad state. Post counts are taken before an action and compared afterwards, so
 * posts already in the log do not affect the result.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoaderTask;
import unnamed.CalculatorApplication;
import unnamed.CrashHandler;

/** The ad and consent chain of a start, app resumes, the ad-watch item, privacy options, reports. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends WithServer {

    /**
     * Counts logged lines that start with the path and a space, so "/log" does not also count
     * "/logout ...".
     */
    static int count(String path) {
        return (int) AppRun.server.posts().stream().filter(post -> post.startsWith(path + " ")).count();
    }

    @Test
    public void startHidesTheOverlayWithNoAdAndPostsOneLaunchReport() {
        // Baselines are taken before the launch so that only this start's reports are counted.
        int launches = count("/launch"), logs = count("/log");
        ccMain main = AppRun.launch().get();
        // Both reports are posted from background threads, so the test waits for them rather than
        // reading at once.
        AppRun.waitFor(() -> count("/launch") > launches && count("/log") > logs);
        // Settling afterwards lets any late duplicate land, so the next line proves there is
        // exactly one.
        AppRun.settle();
        assertEquals(launches + 1, count("/launch"));
        // contains checks only the prefix, so any language value passes.
        assertTrue(AppRun.posts().contains("/log event=language&value="));
        assertFalse(main.adPending);
        assertEquals(View.GONE, main.progressLayout.getVisibility());
        // The load went to the ads service, whose "no ad" reached the app's callback.
        assertFalse(((CalculatorApplication) main.getApplication()).appOpenManager.isLoadingAd);
        assertEquals(null, AppOpenManager.appOpenAd);
    }

    @Test
    public void anAppResumeLoadsAnAdAgainThroughTheAppsCallback() {
        ccMain main = AppRun.launch().get();
        AppOpenManager manager = ((CalculatorApplication) main.getApplication()).appOpenManager;
        int launches = count("/launch");
        // The process goes to the background and comes back (the registry is shared by every test's app).
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Only the ads service's answer, through the app's load callback, clears the loading mark.
        manager.isLoadingAd = true;
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppRun.settle();
        assertFalse(manager.isLoadingAd);
        assertFalse(AppOpenManager.isShowingAd);
        assertEquals(View.GONE, main.progressLayout.getVisibility());
        // A resume posts no new launch report.
        assertEquals(launches, count("/launch"));
    }

    @Test
    public void theAdWatchItemOpensAWaitScreenThatClosesByItself() {
        ccMain main = AppRun.launch().get();
        ListView settings = openSettings(main);
        // Position 3 of the settings list; a null view is accepted by performItemClick.
        settings.performItemClick(null, 3, 3);
        // Robolectric records the started activity instead of running it, so the test builds it
        // from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsProgressBar.class.getName(), next.getComponent().getClassName());
        AdsProgressBar wait = Robolectric.buildActivity(AdsProgressBar.class, next).setup().get();
        // Fails after 500 rounds of 20 ms, about ten seconds, if the wait screen never finishes.
        AppRun.waitFor(wait::isFinishing);
        assertEquals(null, AdLoaderTask.progressActivity);
        assertFalse(((CalculatorApplication) main.getApplication()).isAdFree());
    }

    @Test
    public void privacyOptionsRunThroughTheConsentStandIns() {
        ccMain main = AppRun.launch().get();
        // Position 4 of the settings list is the privacy-options item.
        openSettings(main).performItemClick(null, 4, 4);
        AppRun.settle();
        // No form is loaded, so the app posts the dismissed callback with code 4 and starts no retry.
        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserMessagingPlatform")) said.add(item.msg);
        // Exactly one message is expected under that tag.
        assertEquals(List.of("Consent form dismissed, code 4"), said);
        assertFalse(main.isFinishing());
    }

    @Test
    public void anUncaughtExceptionPostsACrashReport() {
        ccMain main = AppRun.launch().get();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        try {
            // The handler is called directly on the test thread, so no thread actually dies.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException platform) {
            // The platform's handler may pass it on.
        }
        // The message arrives form-encoded: the colon becomes %3A and the space +.
        AppRun.waitFor(() -> AppRun.posts().contains("IllegalStateException%3A+boom"));
        assertTrue(AppRun.posts().contains("/crash report=" + main.getPackageName()));
    }

    static ListView openSettings(ccMain main) {
        // Clicking the more button opens the settings fragment, whose view is the ListView built
        // in its onCreateView.
        main.findViewById(R.id.cc_moreButton).performClick();
        AppRun.settle();
        return (ListView) main.fragSet.getView();
    }
}
