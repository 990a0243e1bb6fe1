/*
 * Covers rate loading: ccApplication.parseRates on its own, the update button fetching again after
 * AppRun.setRate changes the served BDT rate, and a missing rate being posted to the server
 * instead of reaching the main screen.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RateTable;

/** Rates loaded at start, refreshed by the update button, missing ones reported. */
@RunWith(RobolectricTestRunner.class)
public class RatesTest extends WithServer {

    @After
    public void restore() throws Exception {
        AppRun.setRate("BDT", "122.3");
    }

    @Test
    public void parseRatesReadsSecondsAndSkipsBadRates() {
        // The timestamp string in seconds becomes milliseconds, 1765000000 × 1000. A non-numeric
        // rate such as "x" is left out, an unreadable timestamp gives 0, and empty input gives an
        // empty table.
        RateTable table = ccApplication.parseRates("{\"timestamp\": \"1765000000\", \"rates\": {\"USD\": 1.0, \"BDT\": \"x\", \"EUR\": 0.86}}");
        assertEquals(1765000000000L, table.timestamp);
        assertEquals(0.86, table.getRates().get("EUR"), 0);
        assertFalse(table.getRates().containsKey("BDT"));
        assertEquals(0, ccApplication.parseRates("{\"timestamp\": \"soon\", \"rates\": {}}").timestamp);
        assertTrue(ccApplication.parseRates("").getRates().isEmpty());
    }

    @Test
    public void updateButtonFetchesTheRatesAgain() throws Exception {
        ccMain main = AppRun.launch().get();
        AppRun.press(main, "two");
        assertEquals("244.6", main.resultCurrencyValue.getText().toString());
        // With BDT at 110.5 the update makes 2 × 110.5 = 221, and the spinner's repeat count
        // returns to 0.
        AppRun.setRate("BDT", "110.5");
        main.updateButton.performClick();
        AppRun.waitFor(() -> main.resultCurrencyValue.getText().toString().equals("221"));
        assertEquals(0, main.rotate.getRepeatCount());
    }

    @Test
    public void aMissingRateIsReportedInsteadOfBroadcast() throws Exception {
        ccMain main = AppRun.launch().get();
        AppRun.settle(); // the start's own rates broadcast is handled before the table changes
        AppRun.setRate("BDT", null);
        main.updateButton.performClick();
        // The missing BDT is reported as a post to /event with currency=BDT. The application's
        // table then lacks BDT while the main screen's copy keeps it, and a repeat count of -1,
        // Animation.INFINITE, shows the spinner still turning.
        AppRun.waitFor(() -> AppRun.posts().contains("/event currency=BDT"));
        AppRun.settle();
        assertFalse(ccApplication.rates.getRates().containsKey("BDT"));
        // No broadcast: the main screen keeps its rates and the update keeps spinning.
        assertTrue(main.rates.getRates().containsKey("BDT"));
        assertEquals(-1, main.rotate.getRepeatCount());
    }
}
