package unnamed;

import com.galrotix.currencyconverter.usd_bdt.R;

/** Kinds 1 (help), 2 (privacy) and 3 (feedback): shows the settings' page over the settings. */
public final class FragmentCallback implements Runnable {
    public final SettingsFragment fragment;
    public final int kind;

    public FragmentCallback(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.requireActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.second_frame, fragment.webFragment).commit();
    }
}
