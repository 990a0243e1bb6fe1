/*
 * Exercises FindCurrencyFragment, the currency search screen, opened from either side of ccMain
 * after a start with no currency remembered. reopen blanks the static last-used codes, builds the
 * activity, and waits for the keypad and for exactly two loaded codes. open clicks a side and
 * waits for the results list to get its adapter. Each test then picks, filters or rotates, and
 * checks what lands on the main screen.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.CurrencyItem;
import unnamed.FindCurrencyFragment;
import unnamed.RateTable;

/** The currency search screen, opened the way Android reopens ccMain (no currency fixed). */
@RunWith(RobolectricTestRunner.class)
public class FindCurrencyTest extends WithServer {

    static ActivityController<ccMain> reopen() {
        // These statics carry the last codes from one activity instance to the next, so blanking
        // them makes setup start with nothing fixed.
        ccMain.LastResultCurrency = "";
        ccMain.LastChangeCurrency = "";
        ActivityController<ccMain> controller = Robolectric.buildActivity(ccMain.class).setup();
        ccApplication app = (ccApplication) controller.get().getApplication();
        // The tests index the list as item 0 for USD and item 1 for BDT, which holds only once
        // both codes are loaded.
        AppRun.waitFor(() -> controller.get().layoutButtons.getVisibility() == View.VISIBLE && app.codes.length == 2);
        return controller;
    }

    static FindCurrencyFragment open(ccMain main, int side) {
        main.findViewById(side).performClick();
        FindCurrencyFragment find = main.fragFind;
        // The fragment is read straight after the click, but its list and adapter arrive later, so
        // both are waited for.
        AppRun.waitFor(() -> find.resultsList != null && find.resultsList.getAdapter() != null);
        return find;
    }

    @Test
    public void pickingACurrencyPutsItOnThatSide() {
        ccMain main = reopen().get();
        assertEquals(View.VISIBLE, main.resultCurrencyTap.getVisibility());
        FindCurrencyFragment find = open(main, R.id.layoutResultCurrency);
        assertEquals(main.getString(R.string.actionBarTitleFindCurrency),
                ((TextView) main.toolbar.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(View.GONE, find.getView().findViewById(R.id.findCurrencySearch).getVisibility());
        ListAdapter list = find.resultsList.getAdapter();
        assertEquals(2, list.getCount());
        CurrencyItem taka = (CurrencyItem) list.getItem(1);
        assertEquals("BDT", taka.code);
        assertEquals("Bangladeshi Taka", taka.label);
        assertNotNull(taka.icon);
        // Clicking position 1 picks BDT. It lands on the result side with its flag and goes to the
        // front of recentCodes, and the search frame is emptied and hidden.
        find.resultsList.performItemClick(null, 1, 1);
        AppRun.settle();
        assertEquals("BDT", main.resultCurrency.getText().toString());
        assertEquals(View.VISIBLE, main.resultCurrency.getVisibility());
        assertNotNull(main.resultCurrency.getCompoundDrawables()[1]);
        assertEquals("BDT", find.recentCodes.get(0));
        assertEquals(View.GONE, main.findViewById(R.id.main_frame).getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.main_frame));
    }

    @Test
    public void theSearchBoxFiltersAndItsButtonTurnsIntoClear() {
        ccMain main = reopen().get();
        FindCurrencyFragment find = open(main, R.id.layoutChangeCurrency);
        // "taka" matches only the label Bangladeshi Taka. Typing it turns the button into clear,
        // with the close drawable as its tag, and stores the text in the view model.
        find.searchEditText.setText("taka");
        AppRun.waitFor(() -> find.resultsList.getAdapter().getCount() == 1);
        assertEquals("BDT", ((CurrencyItem) find.resultsList.getAdapter().getItem(0)).code);
        assertEquals(R.drawable.window_close, find.cleanButton.getTag());
        assertEquals("taka", main.viewModel.searchText);
        // Clear empties the box, brings back the microphone tag and restores both items.
        find.cleanButton.performClick();
        assertEquals("", find.searchEditText.getText().toString());
        assertEquals(R.drawable.microphone, find.cleanButton.getTag());
        AppRun.waitFor(() -> find.resultsList.getAdapter().getCount() == 2);

        // With the box empty, the button starts voice input with the language set to en. Once
        // Robolectric checks that started activities resolve, the same click finds no recognizer
        // and shows the no-voice toast.
        find.cleanButton.performClick();
        assertEquals("en", shadowOf(main).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(main.getApplication()).checkActivities(true);
        find.cleanButton.performClick();
        assertEquals(main.getString(R.string.toastNoVoice), ShadowToast.getTextOfLatestToast());

        // Back closes the search and hides the toolbar again.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertNull(main.fragFind);
        assertEquals(View.GONE, main.toolbar.getVisibility());

    }

    @Test
    public void aRotationClosesTheSearchAndTheNextPickStillCounts() {
        ActivityController<ccMain> controller = reopen();
        open(controller.get(), R.id.layoutChangeCurrency);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating while the search is open recreates ccMain without it: main_frame is empty and
        // gone, and the keypad layout is shown.
        controller.configurationChange(landscape);
        AppRun.settle();
        ccMain main = controller.get();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.main_frame));
        assertEquals(View.GONE, main.findViewById(R.id.main_frame).getVisibility());
        assertEquals(View.VISIBLE, main.subMainLayout.getVisibility());
        FindCurrencyFragment find = open(main, R.id.layoutChangeCurrency);
        // A pick made after the rotation still takes effect on the change side. Choosing USD, item
        // 0, for the result side then makes two convert to 2 × 122.3 = 244.6.
        find.resultsList.performItemClick(null, 1, 1);
        AppRun.settle();
        assertEquals("BDT", main.changeCurrency.getText().toString());
        assertNotNull(main.changeCurrency.getCompoundDrawables()[1]);
        open(main, R.id.layoutResultCurrency).resultsList.performItemClick(null, 0, 0);
        AppRun.press(main, "two");
        assertEquals("USD", main.resultCurrency.getText().toString());
        assertEquals("244.6", main.resultCurrencyValue.getText().toString());
    }

    @Test
    public void withNoRatesTheLabelSaysSo() {
        ccMain main = reopen().get();
        // Swapping the static table for an empty RateTable makes the result side refuse to open,
        // with the no-change toast.
        ccApplication.rates = new RateTable();
        main.findViewById(R.id.layoutResultCurrency).performClick();
        assertEquals(main.getString(R.string.toastNoChange), ShadowToast.getTextOfLatestToast());
    }
}
