package unnamed;

import android.content.Intent;
import android.view.View;

import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

/**
 * Kind 0 hides the chart: it removes the fragment, hides its frame and toolbar, and tells the
 * activity. Any other kind puts hostFragment into the chartFocusView container.
 */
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
                androidx.fragment.app.FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                // getClass() throws on a null fragment manager before any transaction is built.
                supportFragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                View view = fragment.mainFrame;
                if (view != null) {
                    // 8 is View.GONE.
                    view.setVisibility(8);
                }
                View view2 = fragment.toolbarView;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                ((ccMain) fragment.getActivity()).handleIntentAction(new Intent("ChartBackPressed"));
                return;
            default:
                androidx.fragment.app.FragmentManager supportFragmentManager2 = fragment.getActivity().getSupportFragmentManager();
                supportFragmentManager2.getClass();
                androidx.fragment.app.FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                transaction2.add(R.id.chartFocusView, fragment.hostFragment);
                transaction2.commit();
                return;
        }
    }
}
