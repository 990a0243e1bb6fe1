/*
 * Launches the app against the stub server and prints what the main screen shows: currencies,
 * display, converted value, rates time, keypad, overlay, toast and the server's post log. An
 * optional keys system property presses buttons by id name first. Subclasses add steps through
 * afterStart.
 */
package com.galrotix;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stub server, then the app from its launcher intent; prints what the main
 * screen shows. -Dkeys="one two decimal five" presses keys (button ids) first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends WithServer {

    @Test
    public void start() throws Exception {
        ccMain main = AppRun.launch().get();
        // AppRun.press splits the value on spaces and resolves each word as a view id name.
        String keys = System.getProperty("keys", "");
        if (keys.length() > 0) AppRun.press(main, keys);
        System.out.println("== Main screen (" + main.getClass().getName() + ")");
        System.out.println("Currencies: " + describe(main.resultCurrency) + "  <->  " + describe(main.changeCurrency));
        System.out.println("Display:    " + main.result.getText());
        System.out.println("Converted:  " + main.resultCurrencyValue.getText());
        System.out.println("Rates time: " + main.updateText.getText());
        System.out.println("Keypad:     " + keypad(main));
        System.out.println("Loading overlay: " + (main.progressLayout.getVisibility() == View.VISIBLE ? "shown" : "gone"));
        // Reports the latest toast's text only when at least one toast was shown.
        System.out.println("Toast:      " + (shadowOf(main.getApplication()).getShownToasts().isEmpty() ? "none"
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        System.out.println("Posted to the stub server:\n" + AppRun.posts());
        // Runs after printing, so a subclass sees the screen as printed.
        afterStart(main);
    }

    /**
     * Empty here so that the plain test only prints.
     */
    public void afterStart(ccMain main) throws Exception {
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable, checked as the flag; for example "USD
     * (flag shown)" or "EUR (no flag) [hidden]".
     */
    static String describe(TextView code) {
        return code.getText() + (code.getCompoundDrawables()[1] != null ? " (flag shown)" : " (no flag)")
                + (code.getVisibility() == View.VISIBLE ? "" : " [hidden]");
    }

    /**
     * Joins the button texts in the array's order with single spaces; trim drops the trailing one.
     */
    static String keypad(ccMain main) {
        StringBuilder keys = new StringBuilder();
        for (View key : new View[]{main.clearButton, main.divideButton, main.multiplyButton, main.subtractButton,
                main.sevenButton, main.eightButton, main.nineButton, main.addButton, main.fourButton, main.fiveButton,
                main.sixButton, main.equalButton, main.oneButton, main.twoButton, main.threeButton, main.zeroButton,
                main.decimalButton})
            keys.append(((TextView) key).getText()).append(' ');
        return keys.toString().trim();
    }
}
