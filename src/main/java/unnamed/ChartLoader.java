/*
 * Runs on its own thread, so the blocking HTTP call happens off the main thread. It looks up the
 * cache with the same src+dest+days key that ChartDataLoader writes, and only on a miss does it
 * show the spinner and download. Either way, the result returns through the activity's handler
 * inside a TaskRunnable of kind 2.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Gets the pair's history for a period (from ChartDataLoader's copy, else the server) and hands
 * it to populateChart on the main thread. The progress bar shows while downloading.
 */
public final class ChartLoader extends Thread {

    public final int days;
    public final ChartFragment fragment;
    public final String granularity;
    public final LineChartView chart;
    public final String src;
    public final String dest;

    public ChartLoader(int days, ChartFragment fragment, String granularity, LineChartView chart) {
        this.days = days;
        this.fragment = fragment;
        this.granularity = granularity;
        this.chart = chart;
        // Captured when the loader is made, so the request and the cache key match the pair shown
        // at that moment.
        src = fragment.srcText.getText().toString();
        dest = fragment.destText.getText().toString();
    }

    @Override
    public void run() {
        ccMain activity = (ccMain) fragment.getActivity();
        Handler handler = activity.getHandler();
        // The key for USD to BDT over 30 days is "USDBDT30".
        String json = ChartDataLoader.cache.get(src + dest + days);
        if (json == null) {
            // View changes are posted because run executes on the worker thread.
            handler.post(() -> {
                fragment.rotateAnimation.setRepeatCount(Animation.INFINITE);
                fragment.progressBar.findViewById(R.id.progressBarInfinite).startAnimation(fragment.rotateAnimation);
                fragment.progressBar.setVisibility(View.VISIBLE);
            });
            // Uri.encode escapes each value, giving for example ?from=USD&to=BDT&days=30. A failed
            // request leaves json null.
            json = AppUtils.httpRequest(Urls.historyUrl + "?from=" + Uri.encode(src) + "&to=" + Uri.encode(dest)
                    + "&days=" + days + "&granularity=" + Uri.encode(granularity)
                    + "&until=" + ChartFragment.formatDateForPeriod(fragment, days), null);
        }
        // A final copy is needed because json is reassigned and so cannot be captured by the
        // lambda.
        String data = json;
        // TaskRunnable 2 skips the work when the fragment has gone meanwhile.
        handler.post(new TaskRunnable(activity, fragment, (Runnable) () -> {
            fragment.progressBar.findViewById(R.id.progressBarInfinite).clearAnimation();
            fragment.progressBar.setVisibility(View.GONE);
            // Null means there was no cached copy and the download failed; this result is not
            // stored in the cache here.
            if (data == null) {
                AppUtils.showToast(activity, R.string.toastNoInternet);
            } else {
                ChartFragment.populateChart(days, fragment, data, chart);
            }
        }, 2));
    }
}
