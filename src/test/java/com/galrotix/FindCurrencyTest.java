package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CurrencyItem;
import unnamed.FindCurrencyFragment;
import unnamed.RateTable;

/** Job 5: the currency search screen, opened the way Android reopens ccMain (no currency fixed). */
@RunWith(RobolectricTestRunner.class)
public class FindCurrencyTest extends WithServer {

    static ccMain reopen() {
        ccMain.LastResultCurrency = "";
        ccMain.LastChangeCurrency = "";
        ccMain main = Robolectric.buildActivity(ccMain.class).setup().get();
        ccApplication app = (ccApplication) main.getApplication();
        AppRun.waitFor(() -> main.layoutButtons.getVisibility() == View.VISIBLE && app.codes.length == 2);
        return main;
    }

    static FindCurrencyFragment open(ccMain main, int side) {
        main.findViewById(side).performClick();
        FindCurrencyFragment find = main.fragFind;
        AppRun.waitFor(() -> find.resultsList != null && find.resultsList.getAdapter() != null);
        return find;
    }

    @Test
    public void pickingACurrencyPutsItOnThatSide() {
        ccMain main = reopen();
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
        ccMain main = reopen();
        FindCurrencyFragment find = open(main, R.id.layoutChangeCurrency);
        find.searchEditText.setText("taka");
        AppRun.waitFor(() -> find.resultsList.getAdapter().getCount() == 1);
        assertEquals("BDT", ((CurrencyItem) find.resultsList.getAdapter().getItem(0)).code);
        assertEquals(R.drawable.window_close, find.cleanButton.getTag());
        assertEquals("taka", main.viewModel.searchText);
        find.cleanButton.performClick();
        assertEquals("", find.searchEditText.getText().toString());
        assertEquals(R.drawable.microphone, find.cleanButton.getTag());
        AppRun.waitFor(() -> find.resultsList.getAdapter().getCount() == 2);

        shadowOf(main.getApplication()).checkActivities(true);
        find.cleanButton.performClick();
        assertEquals(main.getString(R.string.toastNoVoice), ShadowToast.getTextOfLatestToast());

        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertNull(main.fragFind);
        assertEquals(View.GONE, main.toolbar.getVisibility());

        // A configuration change keeps the screen open for the side being picked.
        open(main, R.id.layoutChangeCurrency);
        main.onConfigurationChanged(main.getResources().getConfiguration());
        assertEquals(2, main.viewModel.findCurrencyPage);
    }

    @Test
    public void withNoRatesTheLabelSaysSo() {
        ccMain main = reopen();
        ccApplication.rates = new RateTable();
        main.findViewById(R.id.layoutResultCurrency).performClick();
        assertEquals(main.getString(R.string.toastNoChange), ShadowToast.getTextOfLatestToast());
    }
}
