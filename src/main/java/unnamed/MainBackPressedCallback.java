/*
 * Checks the second frame before the main frame, so a web page shown over the screen handles back
 * first. After that it acts on the main frame's fragment type: the web page goes back, the chart
 * is released, the search returns to page 0, or settings close. If none of these is showing, the
 * activity finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.galrotix.WebFragment;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

/** The main screen's back button: closes the open screen, the top one first, else leaves the app. */
public final class MainBackPressedCallback extends OnBackPressedCallback {
    public final ccMain main;

    public MainBackPressedCallback(ccMain main) {
        super(true);
        this.main = main;
    }

    @Override
    public void handleOnBackPressed() {
        Fragment second = main.getSupportFragmentManager().findFragmentById(R.id.second_frame);
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (second instanceof WebFragment) {
            ((WebFragment) second).handleBack(false);
        } else if (first instanceof WebFragment) {
            ((WebFragment) first).handleBack(false);
        } else if (first instanceof ChartFragment) {
            ((ChartFragment) first).releaseHostFragment();
        } else if (first instanceof FindCurrencyFragment) {
            ((FindCurrencyFragment) first).switchPage(0);
        } else if (first instanceof SettingsFragment) {
            // Closing settings also hides the main frame and the toolbar, clears settingsOpen so
            // settings are not reopened after a configuration change, and sends a
            // SettingsBackPressed intent to the main screen.
            main.getSupportFragmentManager().beginTransaction().remove(first).commit();
            main.findViewById(R.id.main_frame).setVisibility(View.GONE);
            main.toolbar.setVisibility(View.GONE);
            main.viewModel.settingsOpen = false;
            main.handleIntentAction(new Intent("SettingsBackPressed"));
        } else {
            main.finish();
        }
    }
}
