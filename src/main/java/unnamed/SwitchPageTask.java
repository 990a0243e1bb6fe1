/*
 * Records the requested page in the activity's view model. Only for page 0 does it remove the
 * fragment, hide its frame and root view, and tell the activity through an intent action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galrotix.ccMain;

/** Page 0 closes the currency search; pages 1 and 2 keep it open for that side. */
public final class SwitchPageTask implements Runnable {
    public final FindCurrencyFragment fragment;
    public final int page;

    public SwitchPageTask(FindCurrencyFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        ccMain main = (ccMain) fragment.getActivity();
        main.viewModel.findCurrencyPage = page;
        if (page == 0) {
            // commit is asynchronous, so the views are hidden directly rather than waiting for the
            // removal.
            main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment.mainFrame.setVisibility(View.GONE);
            fragment.rootView.setVisibility(View.GONE);
            // The action is handed straight to the activity's own handler, not broadcast or
            // started.
            main.handleIntentAction(new Intent("FindCurrencyBackPressed"));
        }
    }
}
