/*
 * Runs on its own thread, and kind chooses the job. Kind 1 asks the UI thread to clear FLAG_SECURE
 * from the main window. Kind 0 fills find's recentCodes from the saved preferences, passes each
 * chosen code to FindCurrencyFragment.addCurrency, and then posts FontTaskRunnable kind 12 to the
 * main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.galrotix.ccApplication;
import com.galrotix.ccMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Kind 0: builds the currency search's list in the background (only the flavour's codes when
 * onlyOffered, else every currency with a rate, the recent ones first), then shows it. Kind 1:
 * a web page opened over the main screen was closed.
 */
public final class FragmentTaskThread extends Thread {
    public final Object fragment;
    public final boolean onlyOffered;
    public final int kind;

    public FragmentTaskThread(Object fragment, boolean onlyOffered, int kind) {
        this.fragment = fragment;
        this.onlyOffered = onlyOffered;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 goes on to build the currency list.
        if (kind == 1) {
            ccMain main = (ccMain) fragment;
            // Window flags must be changed on the UI thread, so the change is handed to
            // runOnUiThread.
            main.runOnUiThread(() -> main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
            return;
        }
        FindCurrencyFragment find = (FindCurrencyFragment) fragment;
        Context context = find.getContext();
        // If the fragment is already detached, nothing is built or posted.
        if (context == null) return;
        ccApplication application = (ccApplication) context.getApplicationContext();
        ArrayList<String> codes = new ArrayList<>();
        if (onlyOffered) {
            codes.addAll(Arrays.asList(application.codes));
        } else {
            String recent = context.getSharedPreferences("currencies", Context.MODE_PRIVATE).getString("recent", "");
            // A saved code is kept only if it is non-empty and has a current rate. For example,
            // "EUR,,XYZ" keeps only EUR when XYZ has no rate.
            for (String code : recent.split(","))
                if (code.length() > 0 && ccApplication.rates.getRates().containsKey(code)) find.recentCodes.add(code);
            codes.addAll(find.recentCodes);
            // The TreeSet sorts the other codes alphabetically, and removeAll stops recent codes
            // from appearing twice. For example, recent [USD] with rates for BDT, EUR and USD
            // gives USD, BDT, EUR.
            TreeSet<String> others = new TreeSet<>(ccApplication.rates.getRates().keySet());
            others.removeAll(find.recentCodes);
            codes.addAll(others);
        }
        for (String code : codes) FindCurrencyFragment.addCurrency(find, code);
        // The follow-up task is posted to the main thread only after every code has been added.
        new Handler(Looper.getMainLooper()).post(new FontTaskRunnable(this, 12));
    }
}
