/*
 * Takes over the main activity's toolbar and content area, then shows the settings strings as a
 * plain list. On view creation it sets the toolbar's title and back action, shows the main frame,
 * hides the activity's own layout and marks settings open in the activity's view model. Row clicks
 * go to a SettingsItemClickListener built around this fragment. The host must be a ccMain, since
 * it is cast without a check.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrotix.WebFragment;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

/** The settings screen: the items of R.array.settings, over the main screen's content. */
public class SettingsFragment extends Fragment {

    /**
     * Holds the strings in the same order as the adapter's rows, so a row position indexes keys
     * directly.
     */
    public static final class SettingsData {
        public final String[] keys;

        public SettingsData(String[] keys) {
            this.keys = keys;
        }
    }

    public SettingsData settingsData;
    public WebFragment webFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a ccMain.
        ccMain main = (ccMain) getActivity();
        showToolbar(main.toolbar);
        main.findViewById(R.id.main_frame).setVisibility(View.VISIBLE);
        main.subMainLayout.setVisibility(View.GONE);
        applyState(true);

        settingsData = new SettingsData(getResources().getStringArray(R.array.settings));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ListView list = (ListView) inflater.inflate(R.layout.cc_settings, container, false);
        list.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_list_item_1, settingsData.keys));
        list.setOnItemClickListener(new SettingsItemClickListener(new FragmentHolder(this, null, 0), 1));
        return list;
    }

    // Also called when a page opened from here is closed: the toolbar is the settings' again.
    public final void showToolbar(View toolbar) {
        toolbar.setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.settingsTitle);
        // Each call installs a new back-button listener, replacing any previous one on that view.
        toolbar.findViewById(R.id.toolbarBackPressed).setOnClickListener(new ClickHandler(this, 1));
    }

    public final void applyState(boolean open) {
        ((ccMain) getActivity()).viewModel.settingsOpen = open;
    }

    public final void openRating() {
        // The market: address names this app's own package; with no app to handle it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
    }
}
