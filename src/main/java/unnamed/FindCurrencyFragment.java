/*
 * A currency search and pick page. onCreateView reuses the activity's toolbar, inflates the search
 * layout and wires the search field, the voice/clean button and the result list to helper
 * listeners. It then starts a FragmentTaskThread, and onItemSelected depends on the list and
 * recentCodes created there. Picking an item while the launch intent's action is CurrencySrc or
 * CurrencyDest moves the code to the front of the recent list and starts a FragmentHolder task. It
 * then passes a new intent to the activity and returns to page 0. addCurrency builds the list
 * items, keyed by their insertion order.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.galrotix.ccApplication;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindCurrencyFragment extends Fragment {

    public View rootView;
    public FrameLayout mainFrame;
    public AppCompatEditText searchEditText;
    public AppCompatImageView cleanButton;
    public ListView resultsList;
    /**
     * Stays null when the no-argument constructor is used; a selection then only switches back to
     * page 0.
     */
    public Intent launchIntent = null;

    public ArrayList<String> recentCodes;
    /**
     * Keys are insertion positions 0, 1, 2 and so on, taken from the map's size at the time of
     * each insert.
     */
    public HashMap<Integer, CurrencyItem> items;

    public FindCurrencyFragment() {}
    public FindCurrencyFragment(Intent intent) {
        super();
        launchIntent = intent;
    }

    public static void addCurrency(FindCurrencyFragment self, final String code) {
        // The icon box is 60 dp in pixels. Example: at density 2.0 the size is 120.0, giving an
        // icon 120 px wide and 80 px tall (120 / 1.5), truncated to int.
        float size = self.getResources().getDisplayMetrics().density * 60.0f;

        //Create variables
        CurrencyItem item = new CurrencyItem();
        // Any failure is swallowed and the item is still added with the fields set before it. For
        // instance, if extraParams has no entry for the code, getLabel throws, so code and icon
        // are set but label stays null.
        try {
            item.code = code;
            item.icon = ((ccApplication) self.getActivity().getApplication()).createLayerIcon((int) size, (int) (size / 1.5f), code);
            item.label = ((CurrencyInfo) ((ccApplication) self.getActivity().getApplication()).extraParams.get(code)).getLabel();
        } catch (Exception e) {
            //Nothing
        }
        // The key is the current size, so keys stay contiguous only while nothing is removed from
        // the map.
        self.items.put(self.items.size(), item);
    }
    public final void switchPage(int pageIndex) {
        // When the fragment is not attached to an activity, no page switch is scheduled.
        if (getActivity() != null) {
            ((ccMain) getActivity()).runWhenVisible(this, new SwitchPageTask(this, pageIndex));
        }
    }
    public final void onItemSelected(int i) {
        Intent intent = this.launchIntent;
        // Only these two actions lead to a selection. Any other intent, or none, just returns to
        // page 0.
        if (intent!=null && intent.getAction() != null
                && (intent.getAction().equals("CurrencySrc") || intent.getAction().equals("CurrencyDest"))) {
            //Variable
            String code = ((CurrencyItem) this.resultsList.getAdapter().getItem(i)).code;

            //Recent code
            recentCodes.remove(code);
            recentCodes.add(0, code);

            //Background task
            FragmentHolder task = new FragmentHolder(this, code, 1);
            task.start();

            if (getActivity() != null) {
                //Create intent
                intent = new Intent(intent.getAction()).putExtra("CurrencyDest", code);
                ((ccMain) this.getActivity()).handleIntentAction(intent);
            }
        }
        // Runs in every case, so the page always goes back to index 0 after a tap.
        switchPage(0);
    }
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar belongs to the activity and is shared, so this fragment makes it visible and
        // sets its title and back handler.
        rootView = ((ccMain) getActivity()).toolbar;
        rootView.setVisibility(View.VISIBLE);

        //Set title
        AppCompatTextView title = rootView.findViewById(R.id.toolbarTitle);
        title.setText(R.string.actionBarTitleFindCurrency);

        //Back handler
        rootView.findViewById(R.id.toolbarBackPressed).setOnClickListener(new ClickHandler(this, 1));

        //Prepare xml
        mainFrame = getActivity().findViewById(R.id.main_frame);
        mainFrame.setVisibility(View.VISIBLE);
        View view = inflater.inflate(R.layout.cc_find_currency, container, false);

        //Variables
        searchEditText = view.findViewById(R.id.findCurrencyText);
        cleanButton = view.findViewById(R.id.findCurrencyClean);
        resultsList = view.findViewById(R.id.findCurrencyListView);
        recentCodes = new ArrayList<>();
        items = new HashMap<>();

        //Set EditText value
        searchEditText.setText(((ccMain) getActivity()).viewModel.searchText);

        //Default icon for cleanButton --
        cleanButton.setTag(Integer.valueOf(R.drawable.microphone));
        cleanButton.setImageResource((Integer) cleanButton.getTag());
        //-- Default

        //Allow speech to text
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ResultContract(1), new RadioCheckListener(this));
        cleanButton.setOnClickListener(new VoiceInputClickListener(this, launcher));

        //Listen to changes on search input field
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, 2));
        //On pressed search input key
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        //Handle item clicks on the list
        resultsList.setOnItemClickListener(new SettingsItemClickListener(this, 0));

        //Auto-hide
        boolean onlyOffered = false;
        // A null code array is replaced with an empty one, so the length check below cannot fail
        // on null.
        String[] codes = ((ccApplication) this.getActivity().getApplication()).codes;
        if (codes == null) {
            ((ccApplication) getActivity().getApplication()).codes = new String[0];
        }

        //If more than 1 item on the list
        if (((ccApplication) this.getActivity().getApplication()).codes.length > 1)
        if (((ccApplication) getActivity().getApplication()).getFromCurrency().length() == 0
            || ((ccApplication) getActivity().getApplication()).getToCurrency().length() == 0) {
            onlyOffered = true;
        }

        //Hide search UI
        if (onlyOffered) {
            view.findViewById(R.id.findCurrencySearch).setVisibility(View.GONE);
        }

        //Background task
        FragmentTaskThread listTask = new FragmentTaskThread(this, onlyOffered, 0);
        listTask.start();

        return view;
    }
}
