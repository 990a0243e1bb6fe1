package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A fragment whose rootView FontTaskRunnable 16 hides after removing it. */
public class ChartFragmentHolder extends Fragment {
    public View rootView;
}
