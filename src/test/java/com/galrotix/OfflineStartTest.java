/*
 * Starts ccMain without WithServer, so no server is started. The app must still end its progress,
 * show USD, leave the update time empty and answer a key with the no-change toast.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** With no backend the app still opens and says that it has no rates. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void withoutTheServerTheAppOpensAndSaysSo() {
        ccMain main = AppRun.launch().get();
        AppRun.waitFor(() -> main.progressLayout.getVisibility() == View.GONE);
        assertEquals("USD", main.resultCurrency.getText().toString());
        assertEquals("", main.updateText.getText().toString());
        AppRun.press(main, "one");
        assertEquals(main.getString(R.string.toastNoChange), ShadowToast.getTextOfLatestToast());
    }
}
