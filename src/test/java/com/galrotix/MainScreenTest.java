/*
 * Checks ccMain's main screen after AppRun.launch, with USD on the result side and BDT on the
 * change side at 122.3 BDT per USD. AppRun.press presses keys by name, and the amount typed into
 * result is converted into resultCurrencyValue with grouping commas. The tests follow that amount
 * through operations, the exchange button, a missing currency code, back and configuration
 * changes.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The start, the keypad with live conversion, the swap, back and rotation. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends WithServer {

    @Test
    public void startShowsBothCurrenciesWithFlagsAndTheRatesTime() {
        ccMain main = AppRun.launch().get();
        assertEquals("USD", main.resultCurrency.getText().toString());
        assertEquals("BDT", main.changeCurrency.getText().toString());
        assertNotNull(main.resultCurrency.getCompoundDrawables()[1]);
        assertNotNull(main.changeCurrency.getCompoundDrawables()[1]);
        assertEquals(View.GONE, main.progressLayout.getVisibility());
        // The update time must contain the last two digits of the current year, YEAR % 100, as a
        // substring.
        assertTrue(main.updateText.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) % 100)));
        assertEquals(".", main.decimalButton.getText().toString());
        assertEquals(16, main.maxDigits);
    }

    @Test
    public void keypadConvertsAsYouType() {
        ccMain main = AppRun.launch().get();
        // 12.5 × 122.3 = 1528.75, shown grouped as 1,528.75. Clear then resets both fields to 0.
        AppRun.press(main, "one two decimal five");
        assertEquals("12.5", main.result.getText().toString());
        assertEquals("1,528.75", main.resultCurrencyValue.getText().toString());
        AppRun.press(main, "clear");
        assertEquals("0", main.result.getText().toString());
        assertEquals("0", main.resultCurrencyValue.getText().toString());
        AppRun.press(main, "one one");
        assertEquals("11", main.result.getText().toString());
        // 1000 × 122.3 = 122300, and both fields are grouped by thousands.
        AppRun.press(main, "clear one zero zero zero");
        assertEquals("1,000", main.result.getText().toString());
        assertEquals("122,300", main.resultCurrencyValue.getText().toString());
        // Digits past the limit are ignored; the display keeps the whole grouped number.
        AppRun.press(main, "clear nine eight seven six five four three two one nine eight seven six five");
        // Fourteen digits are pressed and thirteen are kept: 9876543219876 is shown as
        // 9,876,543,219,876, and the last five is dropped.
        assertEquals("9,876,543,219,876", main.result.getText().toString());
    }

    @Test
    public void operationsComputeOnEqual() {
        ccMain main = AppRun.launch().get();
        // An operation waits for equal. 2 + 3 gives 5, 9 / 3 gives 3, and 4 × 2.5 gives 10 with no
        // trailing .0.
        AppRun.press(main, "two add three equal");
        assertEquals("5", main.result.getText().toString());
        AppRun.press(main, "nine divide three equal");
        assertEquals("3", main.result.getText().toString());
        AppRun.press(main, "four multiply two decimal five equal");
        assertEquals("10", main.result.getText().toString());
        // Results keep the operands' precision: no float noise, and a quotient of decimals.
        AppRun.press(main, "zero decimal one add zero decimal two equal");
        // Plain double addition would give 0.30000000000000004, so the shown 0.3, and 0.1 / 0.2
        // giving 0.5, check the decimal handling.
        assertEquals("0.3", main.result.getText().toString());
        AppRun.press(main, "zero decimal one divide zero decimal two equal");
        assertEquals("0.5", main.result.getText().toString());
        AppRun.press(main, "seven subtract nine equal");
        // 7 − 9 = −2, and the sign carries through conversion: −2 × 122.3 = −244.6.
        assertEquals("-2", main.result.getText().toString());
        assertEquals("-244.6", main.resultCurrencyValue.getText().toString());
    }

    @Test
    public void exchangeSwapsCodesFlagsAndAmounts() {
        ccMain main = AppRun.launch().get();
        Drawable usdFlag = main.resultCurrency.getCompoundDrawables()[1];
        AppRun.press(main, "two");
        // Typing 2 and swapping moves the 244.6 BDT amount into result. The codes swap, the very
        // same flag Drawable moves across, and BDT is stored as the static last result code.
        main.exchange.performClick();
        AppRun.settle();
        assertEquals("BDT", main.resultCurrency.getText().toString());
        assertEquals("USD", main.changeCurrency.getText().toString());
        assertSame(usdFlag, main.changeCurrency.getCompoundDrawables()[1]);
        assertEquals("244.6", main.result.getText().toString());
        // The code's own format of 244.6 x 1 / 122.3.
        assertEquals("2.0", main.resultCurrencyValue.getText().toString());
        assertEquals("BDT", ccMain.LastResultCurrency);
        // Pressing the decimals control leaves 2.0 as it is.
        main.numberDecimals.performClick();
        assertEquals("2.0", main.resultCurrencyValue.getText().toString());
    }

    @Test
    public void keyBeforeTheCurrenciesAreShownAsksForOne() {
        ccMain main = AppRun.launch().get();
        // A blank result code stands for currencies not yet shown. A digit key then only toasts,
        // and the amount stays 0.
        main.resultCurrency.setText("");
        main.oneButton.performClick();
        assertEquals(main.getString(R.string.toastPressTap), ShadowToast.getTextOfLatestToast());
        assertEquals("0", main.result.getText().toString());
    }

    @Test
    public void backLeavesTheAppWhenNoScreenIsOpen() {
        ccMain main = AppRun.launch().get();
        // With no sub-screen open, back reaches the activity itself and finishes it.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void configurationChangeRecreatesWithTheAmounts() {
        ActivityController<ccMain> controller = AppRun.launch();
        AppRun.press(controller.get(), "four two");
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // 42 and the USD result code survive recreation. The controller hands back the new
        // activity, so it is read again.
        controller.configurationChange(landscape);
        AppRun.settle();
        ccMain main = controller.get();
        AppRun.waitFor(() -> main.layoutButtons.getVisibility() == View.VISIBLE);
        assertEquals("42", main.result.getText().toString());
        assertEquals("USD", main.resultCurrency.getText().toString());

        // A sum under way goes on after a rotation.
        AppRun.press(main, "add");
        // A configuration change with the same orientation still recreates the activity. The
        // pending add is kept, so one and equal give 42 + 1 = 43.
        controller.configurationChange(new Configuration(main.getResources().getConfiguration()));
        AppRun.settle();
        AppRun.press(controller.get(), "one equal");
        assertEquals("43", controller.get().result.getText().toString());
    }
}
