/*
 * Runs one of two fragment operations for a chart fragment, chosen by kind, so that the operation
 * can be posted and run later. Kind 0 removes the fragment, hides its frame and toolbar views, and
 * tells the hosting activity that the chart was closed. Any other kind adds the fragment's host
 * fragment into the chart focus container.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

public final class ChartFragmentAction implements Runnable {

    public final int kind;
    public final ChartFragment fragment;

    public ChartFragmentAction(ChartFragment chartFragment, int kind) {
        this.kind = kind;
        this.fragment = chartFragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The activity is used as a FragmentActivity here and cast to ccMain below, so the
                // fragment must be attached to a ccMain when this runs.
                androidx.fragment.app.FragmentTransaction removeTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                removeTransaction.remove(fragment);
                removeTransaction.commit();
                View mainFrame = fragment.mainFrame;
                if (mainFrame != null) {
                    mainFrame.setVisibility(View.GONE);
                }
                View toolbarView = fragment.toolbarView;
                if (toolbarView != null) {
                    toolbarView.setVisibility(View.GONE);
                }
                ((ccMain) fragment.getActivity()).handleIntentAction(new Intent("ChartBackPressed"));
                return;
            default:
                androidx.fragment.app.FragmentTransaction addTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                addTransaction.add(R.id.chartFocusView, fragment.hostFragment);
                addTransaction.commit();
                return;
        }
    }
}
