/*
 * Runs the main screen of a two-currency calculator. The user types an amount into the inherited
 * calculator input, and recalculate converts it through the rate table into the second field. Taps
 * on the currency rows and on the chart, blog, settings and update buttons all go through onClick,
 * which builds fragments and hands them to runWhenVisible. handleIntentAction dispatches intents
 * reporting picked currencies and back presses from those screens. Picked codes are kept in static
 * fields and in the application object, and screen state is copied from the view model so
 * onConfigurationChanged can replay it before recreating; onCreate must run first, since most
 * other methods read the views and fields it binds.
 */
package com.galrotix;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.galrotix.currencyconverter.usd_bdt.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ActionReceiver;
import unnamed.ActionRunnable;
import unnamed.ActionThread;
import unnamed.AppConstants;
import unnamed.AppEventLogger;
import unnamed.AppUtils;
import unnamed.CalculatorActivity;
import unnamed.CalculatorApplication;
import unnamed.ChartFragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import unnamed.EventLogger;
import unnamed.FindCurrencyFragment;
import unnamed.FragmentHolder;
import unnamed.FragmentTaskThread;
import unnamed.ItemHolder;
import unnamed.MainBackPressedCallback;
import unnamed.MainViewModel;
import unnamed.MetadataParser;
import unnamed.NumberFormatHelper;
import unnamed.RateTable;
import unnamed.RateUpdateTask;
import androidx.lifecycle.SavedStateViewModelFactory;
import unnamed.SettingsFragment;
import unnamed.TaskRunnable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Extends CalculatorActivity and uses its input view result, its operator, clear and decimal
 * buttons, maxDigits, operationState and accumulator, adding the currency pair, rate lookup and
 * fragment navigation on top of that keypad.
 */
public class ccMain extends CalculatorActivity {

    //region Objects
    public MainViewModel viewModel;

    /**
     * Pipe-separated record parsed by index: field 1 supplies the country in getCountryCode and
     * field 10 drives checkPackageTag, so a record needs at least eleven fields for the second
     * use.
     */
    public String locationData;

    /**
     * Copied from viewModel.settingsOpen when settings closes and passed to fragSet.applyState on
     * a configuration change.
     */
    public boolean settingsState;
    public boolean resultReady, changeReady;

    public int decimalsIndex, scaleIndex;

    /**
     * Page index of the currency finder, taken from viewModel.findCurrencyPage on back press and
     * replayed through fragFind.switchPage in onConfigurationChanged.
     */
    public int findCurrencyState;
    /**
     * Set by onInputChanged when it opens the web fragment; the WebBackPressed case only acts
     * while this is true and clears it, so a repeated back intent starts no second thread.
     */
    public boolean webOpen;

    public ItemHolder itemHolder;
    public String storedText;

    public View toolbar;

    /**
     * Their text is the currency code used as the key into the rate table, so an empty text means
     * no currency is chosen yet.
     */
    public AppCompatTextView changeCurrency, resultCurrency;
    public AppCompatTextView resultCurrencyValue;
    public AppCompatButton numberDecimals;
    public AppCompatImageButton exchange;
    /**
     * Pulsing hint images shown in place of a currency label while that side has no code.
     */
    public AppCompatImageView resultCurrencyTap, changeCurrencyTap;
    public AppCompatImageView chevronChange, chevronResult;

    public AppCompatTextView updateText;
    public AppCompatButton updateButton;
    /**
     * Held so animateTap can cancel the infinite pulse it started on the matching tap image.
     */
    public ObjectAnimator resultCurrencyTapAnimator, changeCurrencyTapAnimator;

    public AppCompatTextView morePostReadersEconomy, morePostReadersTourism;

    public LinearLayout layoutButtons;

    /**
     * Table queried by getChangeRate, getResultRate and logConversion; each checks it and its map
     * for null before use.
     */
    public RateTable rates;
    public AppEventLogger analytics;

    /**
     * Filled in onCreate and used by onResume to register mReceiver; onDestroy unregisters the
     * receiver and drops it.
     */
    public IntentFilter mIntentFilter;
    public ActionReceiver mReceiver;
    /**
     * Each fragment field is set just before the fragment is shown and set back to null by the
     * matching back-press case in handleIntentAction, so a non-null value means that screen is
     * open.
     */
    public ChartFragment fragChart;
    public FindCurrencyFragment fragFind;
    public Fragment cachedState;
    //endregion

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Pushes the saved page and settings state into any open fragment first, then recreate()
        // rebuilds the activity, so the new instance starts from onCreate with fresh view
        // references.
        super.onConfigurationChanged(newConfig);

        //region Fragment Changes
        //region Find Currency Fragment
        if (fragFind != null) {
            // fragFind is non-null only while the finder is open; switchPage restores the page the
            // user had reached.
            fragFind.switchPage(findCurrencyState);
        }
        //endregion

        //region Settings Fragment
        if (fragSet != null) {
            fragSet.applyState(settingsState);
        }
        //endregion
        //endregion

        recreate();
    }

    /**
     * Binds every view, resets the screen state, wires click and back handling and starts the
     * first background action; nothing else in this class rebinds views, so this must finish
     * before any click or intent is handled.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup is gated on the inherited handler; when it is null the activity is left with
        // no bound views, no listeners and no receiver.
        if (getHandler() != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            // The factory is built once and reused, passing the launching intent's extras so
            // saved-state view models can start from them.
            if (mDefaultFactory == null) {
                Application application = getApplication();
                Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
                mDefaultFactory = new SavedStateViewModelFactory(application, this, extras);
            }
            CreationExtras creationExtras = getDefaultViewModelCreationExtras();
            // ViewModelProvider returns the instance already in the store when one exists, so
            // findCurrencyPage and settingsOpen survive the recreate() done on configuration
            // changes.
            viewModel = new ViewModelProvider(viewModelStore, mDefaultFactory, creationExtras).get(MainViewModel.class);

            toolbar = findViewById(R.id.toolbar);
            resultCurrencyValue = findViewById(R.id.change);
            resultCurrency = findViewById(R.id.resultCurrency);
            changeCurrency = findViewById(R.id.changeCurrency);
            resultCurrencyTap = findViewById(R.id.resultCurrencyTap);
            changeCurrencyTap = findViewById(R.id.changeCurrencyTap);
            numberDecimals = findViewById(R.id.numberDecimals);
            exchange = findViewById(R.id.exchange);
            chevronChange = findViewById(R.id.chevronChange);
            chevronResult = findViewById(R.id.chevronResult);
            updateText = findViewById(R.id.update);
            updateButton = findViewById(R.id.updateButton);
            morePostReadersEconomy = findViewById(R.id.morePostReadersEconomy);
            morePostReadersTourism = findViewById(R.id.morePostReadersTourism);
            layoutButtons = findViewById(R.id.layoutBelow);

            // Shared spin animation for the update button; startUpdate sets it to repeat forever
            // and refreshRates sets the repeat count to 0 so the spin ends after its current turn.
            rotate = AnimationUtils.loadAnimation(this, R.anim.update_rotation);

            //region Fragment Changes
            //region Find Currency Fragment
            fragFind = null;
            //endregion

            //region Chart Fragment
            fragChart = null;
            //endregion

            //region Settings Fragment
            fragSet = null;
            //endregion

            //region Web Fragment
            fragWeb = null;
            //endregion
            //endregion

            resultCurrencyTapAnimator = null;
            changeCurrencyTapAnimator = null;

            // Start with the finder on page 0, settings closed and no web page open; these are the
            // values replayed after a configuration change until a back press copies newer ones.
            findCurrencyState = 0;
            settingsState = false;
            webOpen = false;

            locationData = "";

            analytics = new AppEventLogger();

            itemHolder = null;

            resultReady = false;
            changeReady = false;

            decimalsIndex = 0;
            scaleIndex = 0;

            storedText = "";

            // Registering with this activity as lifecycle owner ties the callback to the activity,
            // so it stops receiving back presses once the activity is destroyed.
            MainBackPressedCallback backPressedCallback = new MainBackPressedCallback(this);
            getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

            // The receiver listens for these actions; onResume registers it only when the filter
            // holds at least one action.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(AppConstants.BROADCAST_PRIMARY);
            mIntentFilter.addAction(AppConstants.BROADCAST_SECONDARY);
            mIntentFilter.addAction("");

            mReceiver = new ActionReceiver(ccMain.this, 4);

            // Currency labels, tap hints and the lower button row start hidden;
            // updateTapVisibility later decides per side whether the label or the hint is shown.
            toolbar.setVisibility(View.GONE);
            resultCurrency.setVisibility(View.INVISIBLE);
            changeCurrency.setVisibility(View.INVISIBLE);
            resultCurrencyTap.setVisibility(View.INVISIBLE);
            changeCurrencyTap.setVisibility(View.INVISIBLE);
            layoutButtons.setVisibility(View.INVISIBLE);

            // One local variable is reused for both currency rows; each gets this activity as
            // listener, so every tap lands in onClick, which tells them apart by view id.
            LinearLayout resultButton = findViewById(R.id.layoutResultCurrency);

            resultButton.setOnClickListener(this);
            resultButton = findViewById(R.id.layoutChangeCurrency);

            resultButton.setOnClickListener(this);
            AppCompatImageButton actionButton = findViewById(R.id.cc_histocalDataButton);
            actionButton.setOnClickListener(this);
            actionButton = findViewById(R.id.cc_blogEconomyButton);
            actionButton.setOnClickListener(this);
            actionButton = findViewById(R.id.cc_blogTurismButton);
            actionButton.setOnClickListener(this);
            actionButton = findViewById(R.id.cc_moreButton);
            actionButton.setOnClickListener(this);
            numberDecimals.setOnClickListener(this);
            exchange.setOnClickListener(this);
            updateButton.setOnClickListener(this);

            // Starts the first background action on its own thread so onCreate can return without
            // waiting on it.
            new ActionThread(ccMain.this, 0).start();
        }
    }

    @Override
    public final void onDestroy() {
        // Runs after super so the activity is already torn down when the receiver is released.
        super.onDestroy();

        if (mReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, which happens if onResume skipped registration; the catch absorbs that
            // so destruction always completes.
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception ignored) {
            }

            mReceiver = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registration happens on every resume and only when both receiver and filter exist, which
        // after onDestroy is no longer the case because mReceiver is nulled there.
        if (mReceiver != null && mIntentFilter != null && mIntentFilter.countActions() > 0) {
            MetadataParser.registerReceiver(ccMain.this, mReceiver, mIntentFilter);
        }
    }

    /**
     * Shows a side's label when either the new code or the remembered last code is non-empty,
     * keeping the label's existing text when only the remembered code exists, for example currency
     * empty and lastCurrency non-empty leaves the current text and reapplies its flag. With both
     * empty it shows the tap hint instead. animateTap is called last so the pulse matches the
     * visibility just set: started for a shown hint, cancelled for a hidden one.
     */
    public static void updateTapVisibility(ccMain main, AppCompatTextView currencyView, String currency,
                                           AppCompatImageView tapImage, String lastCurrency) {
        if (currency.length() > 0 || lastCurrency.length() > 0) {
            tapImage.setVisibility(View.INVISIBLE);
            currencyView.setVisibility(View.VISIBLE);
            if (currency.length() > 0) {
                currencyView.setText(currency);
            }

            main.setFlagDrawable(currencyView);
        } else {
            tapImage.setVisibility(View.VISIBLE);
        }

        main.animateTap(tapImage);
    }

    // Picks the decimals label from the size of the exchange ratio
    public static void updateDecimalsButton(ccMain main) {
        // Runs only when both sides hold a code. A missing rate makes getResultRate return 0.0, so
        // the ratio becomes infinite or NaN; both fail the two less-than tests and reach the last
        // branch.
        if (main.resultCurrency.getText().length() > 0 && main.changeCurrency.getText().length() > 0) {
            double ratio = main.getChangeRate() / main.getResultRate();
            if (ratio < 1e-06) {
                main.numberDecimals.setText("");
            } else if (ratio < 0.01) {
                main.numberDecimals.setText("");
            } else {
                main.numberDecimals.setText("");
            }
        }
    }

    /**
     * The pulse scales the image to 0.9 of its size over 500 ms, then REVERSE with INFINITE
     * repeats grows it back and repeats forever. The animator is stored by the image's id so a
     * later call with the same image hidden can cancel it. A GONE image matches neither branch and
     * is left as it is.
     */
    public final void animateTap(AppCompatImageView currencyTap) {
        if (currencyTap.getVisibility() == View.VISIBLE) {
            ObjectAnimator tapAnimator = ObjectAnimator.ofPropertyValuesHolder(currencyTap,
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f));
            tapAnimator.setDuration(500);

            tapAnimator.setRepeatMode(ValueAnimator.REVERSE);
            tapAnimator.setRepeatCount(ValueAnimator.INFINITE);
            tapAnimator.start();
            if (currencyTap.getId() == R.id.resultCurrencyTap) {
                resultCurrencyTapAnimator = tapAnimator;
            } else if (currencyTap.getId() == R.id.changeCurrencyTap) {
                changeCurrencyTapAnimator = tapAnimator;
            }
        }

        // Cancels and forgets the stored pulse for a hidden hint; the result branch returns at
        // once, so a call only touches the animator of the image it was given.
        if (currencyTap.getVisibility() == View.INVISIBLE) {
            if (currencyTap.getId() == R.id.resultCurrencyTap && resultCurrencyTapAnimator != null) {
                resultCurrencyTapAnimator.cancel();
                resultCurrencyTapAnimator = null;
                return;
            }
            if (currencyTap.getId() == R.id.changeCurrencyTap && changeCurrencyTapAnimator != null) {
                changeCurrencyTapAnimator.cancel();
                changeCurrencyTapAnimator = null;
            }
        }
    }

    /**
     * Converts the amount in the input view into the output view. The rate formula divides by the
     * result currency's rate and multiplies by the change currency's rate, and the shown decimals
     * are chosen by growing precision until rounding no longer changes the value. The separator is
     * taken from the decimal button each time, so the text always uses the display's separator
     * rather than the dot that String.valueOf produces.
     */
    public final void recalculate() {

        // Nothing to exchange if the number is zero or empty
        if (NumberFormatHelper.textEquals(result, "0") ||
                NumberFormatHelper.textEquals(result, "") ||
                NumberFormatHelper.textEquals(result, "")) {

            // The output mirrors the input text unchanged in this case, so no rate lookup, and
            // none of the toasts the lookups can show, happens.
            resultCurrencyValue.setText(result.getText().toString());

            return;
        }

        // Get the initial values
        double resultRate = getResultRate();
        // Both lookups return 0.0 when a code is missing, so a missing result rate makes the
        // division below produce Infinity or NaN rather than throw.
        double changeRate = getChangeRate();

        // Calculate the exchanged value
        String formattedValue = String.valueOf(getDisplayValue() * changeRate / resultRate).
                replace(".", decimalButton.getText().toString());

        // Fixed conversion rates that apply from the given dates on
        if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2023, 0, 1).getTime()) >= 0) {
            // Each dated block compares the current time with a fixed calendar moment
            // (GregorianCalendar months count from 0) and, for a matching pair of codes, replaces
            // the computed text with the input times a fixed factor. Blocks run in sequence, so a
            // later matching block overwrites an earlier one.
            if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 7.5345).
                        replace(".", decimalButton.getText().toString());
            } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 0.13272281).
                        replace(".", decimalButton.getText().toString());
            }
        }

        if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2006, 0, 12).getTime()) >= 0) {
            if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 1.95583).
                        replace(".", decimalButton.getText().toString());
            } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 0.51129188).
                        replace(".", decimalButton.getText().toString());
            }
        }

        if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2017, 7, 1).getTime()) >= 0) {
            if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 655.957).
                        replace(".", decimalButton.getText().toString());
            } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 0.001524490172).
                        replace(".", decimalButton.getText().toString());
            }
        }

        if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2017, 7, 1).getTime()) >= 0) {
            if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 655.957).
                        replace(".", decimalButton.getText().toString());
            } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                    NumberFormatHelper.textEquals(changeCurrency, "")) {
                formattedValue = String.valueOf(getDisplayValue() * 0.001524490172).
                        replace(".", decimalButton.getText().toString());
            }
        }

        if (!formattedValue.contains("")) {
            // Exchange the currency again as a number
            double result = getDisplayValue() * changeRate / resultRate;

            if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2023, 0, 1).getTime()) >= 0) {
                if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 7.5345;
                } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 0.13272281;
                }
            }

            if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2006, 0, 12).getTime()) >= 0) {
                if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 1.95583;
                } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 0.51129188;
                }
            }

            if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2017, 7, 1).getTime()) >= 0) {
                if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 655.957;
                } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 0.001524490172;
                }
            }

            if (Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2017, 7, 1).getTime()) >= 0) {
                if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 655.957;
                } else if (NumberFormatHelper.textEquals(resultCurrency, "") &&
                        NumberFormatHelper.textEquals(changeCurrency, "")) {
                    result = getDisplayValue() * 0.001524490172;
                }
            }

            // Round the latest values
            RoundingMode roundingMode = result >= 0 ? RoundingMode.HALF_UP : RoundingMode.HALF_DOWN;

            // Increase the decimals until the rounded value matches the exact one
            int decimals = 2;
            // Starts at 2 decimals and stops below maxDigits. Example: 0.125 rounds to 0.13 at 2
            // decimals, which differs, so that text is kept and decimals becomes 3; 0.125 at 3
            // decimals equals the value, so it is kept and the loop breaks.
            while (decimals < maxDigits) {
                BigDecimal bd = new BigDecimal(0.0);
                // Infinite values are forced to positive infinity and NaN is kept, and in both
                // cases bd stays zero, so the comparison below always takes the break branch and
                // the text built before the loop is left as it was.
                if (result == Double.POSITIVE_INFINITY || result == Double.NEGATIVE_INFINITY) {
                    result = Double.POSITIVE_INFINITY;
                } else if (Double.isNaN(result)) {
                    result = Double.NaN;
                } else {
                    bd = BigDecimal.valueOf(result);
                }

                // Round to the current decimals
                double currentValue = bd.setScale(decimals, roundingMode).doubleValue();

                if (result != currentValue &&
                        result != Double.POSITIVE_INFINITY &&
                        result != Double.NEGATIVE_INFINITY &&
                        !Double.isNaN(result)) {
                    // Use the unrounded value if the rounded one is equal to zero
                    if (currentValue == 0) {
                        formattedValue =
                                String.valueOf(bd.doubleValue()).replace(".", decimalButton.getText().toString());
                    } else {
                        formattedValue =
                                String.valueOf(currentValue).replace(".", decimalButton.getText().toString());
                    }
                    decimals++;
                } else {
                    if (result == currentValue) {
                        formattedValue =
                                String.valueOf(currentValue).replace(".", decimalButton.getText().toString());
                    }
                    break;
                }
            }

            // Remove leading zeros
            if (formattedValue.length() <= 1 ||
                    !formattedValue.substring(formattedValue.length() - 1).
                            equals(decimalButton.getText().toString())) {
                formattedValue = formattedValue.replaceFirst("^0+(?!$)", "");
            }

            // The text is parsed back and reformatted with exactly as many decimals as it carries,
            // then trailing zeros are trimmed, so the output gets the display's grouping and
            // separator.
            double parsedValue = parseNumber(formattedValue);
            resultCurrencyValue.setText(trimTrailingZeros(formatNumber(countDecimals(formattedValue), parsedValue)));
        } else {
            resultCurrencyValue.setText(formatDisplay(formattedValue));
        }

        // Each branch pairs a label of the decimals button with a fixed count of 2, 6 or 9
        // decimals and reformats the already shown output by parsing it again.
        if (!resultCurrencyValue.getText().toString().contains("") &&
                numberDecimals.getText().toString().equals("")) {
            resultCurrencyValue.setText(formatNumber(2, parseNumber(resultCurrencyValue.getText().toString())));
        } else if (!resultCurrencyValue.getText().toString().contains("") &&
                numberDecimals.getText().toString().equals("")) {
            resultCurrencyValue.setText(formatNumber(6, parseNumber(resultCurrencyValue.getText().toString())));
        } else if (!resultCurrencyValue.getText().toString().contains("") &&
            numberDecimals.getText().toString().equals("")) {
            resultCurrencyValue.setText(formatNumber(9, parseNumber(resultCurrencyValue.getText().toString())));
        }
    }

    /**
     * Loaded in onCreate from the update_rotation resource; its repeat count is changed in place
     * by startUpdate and refreshRates.
     */
    public Animation rotate;

    public WebFragment fragWeb;

    public SettingsFragment fragSet;

    /**
     * Looks up the change currency's code in the rate table and returns its value. A code absent
     * from a non-empty table shows a long toast naming that code, an empty or missing table shows
     * the no-change toast, and both cases, like any exception during the lookup, return 0.0.
     * Callers divide by or multiply with this value, so 0.0 turns into 0, Infinity or NaN
     * downstream instead of an exception.
     */
    public final double getChangeRate() {
        // Check that rates can be retrieved
        if (rates != null && rates.getRates() != null && rates.getRates().size() > 0) {
            // Check if the change currency rate is available for retrieval
            if (rates.getRates().containsKey(changeCurrency.getText().toString())) {
                try {
                    return rates.getRates().get(changeCurrency.getText().toString());
                } catch (Exception ignored) {
                    if (rates != null && rates.getRates() != null && rates.getRates().size() > 0) {
                        rates.getRates().size();
                    }
                }
            } else {
                Toast toast = Toast.makeText(ccMain.this,
                        String.format(getString(R.string.toastNoLoadCurrency),
                                changeCurrency.getText().toString()), Toast.LENGTH_LONG);
                AppUtils.prepareToast(toast);
                toast.show();
            }
        } else {
            AppUtils.showToast(ccMain.this, R.string.toastNoChange);
        }

        return 0.0D;
    }

    /**
     * Same lookup and fallbacks as getChangeRate, keyed by the result currency's code; recalculate
     * divides by this value, so its 0.0 fallback gives Infinity for a non-zero amount.
     */
    public final double getResultRate() {
        // Check that rates can be retrieved
        if (rates != null && rates.getRates() != null && rates.getRates().size() > 0) {
            // Check if the result currency rate is available for retrieval
            if (rates.getRates().containsKey(resultCurrency.getText().toString())) {
                try {
                    return rates.getRates().get(resultCurrency.getText().toString());
                } catch (Exception ignored) {
                    if (rates != null && rates.getRates() != null && rates.getRates().size() > 0) {
                        rates.getRates().size();
                    }
                }
            } else {
                Toast toast = Toast.makeText(ccMain.this,
                        String.format(getString(R.string.toastNoLoadCurrency),
                                resultCurrency.getText().toString()), Toast.LENGTH_LONG);
                AppUtils.prepareToast(toast);
                toast.show();
            }
        } else {
            AppUtils.showToast(ccMain.this, R.string.toastNoChange);
        }

        return 0.0D;
    }

    /**
     * Runs the runnable now, or posts it for later when the fragment is not attached
     * or the activity is finishing or destroyed.
     */
    public final void runWhenVisible(final Fragment fragment, final Runnable runnable) {
        // Every caller in this class passes a null fragment, so for them only a finishing or
        // destroyed activity defers the work. Deferred work is posted to the inherited handler and
        // silently dropped when that handler is null.
        if ((fragment != null && (!fragment.isAdded() || fragment.getActivity() == null)) ||
                isFinishing() ||
                isDestroyed()) {
            if (getHandler() != null) {
                getHandler().post(new TaskRunnable(ccMain.this, fragment, runnable,
                        2));
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Returns true when the last dot-separated part of the package name has exactly three
     * characters. Otherwise it is true only when the application's codes array has at least two
     * entries, and a null array is replaced by an empty one, which fails. With no dot, lastIndexOf
     * gives -1 and the whole name is measured.
     */
    public final boolean isPackageSuffixValid() {
        String packageName = getPackageName();
        int lastIndexOf = getPackageName().lastIndexOf(".");
        boolean valid = true;
        if (packageName.substring(lastIndexOf + 1).length() != 3) {
            ccApplication application = (ccApplication) getApplication();
            if (application.codes == null) {
                application.codes = new String[0];
            }
            if (application.codes.length <= 1) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Dispatches by action name: the two pick actions update one side of the pair, and the
     * back-press actions release the matching fragment reference and copy its last state.
     */
    public final void handleIntentAction(final Intent intent) {

        // Check if there is an intent to process and an action to process
        if (intent != null && intent.getAction() != null) {

            switch (intent.getAction()) {
                // The result currency was picked in the currency search screen
                case "CurrencySrc":
                    // Both pick cases read the chosen code from the extra named CurrencyDest, the
                    // key onClick puts the current code under when it opens the finder.
                    if (intent.getExtras() != null && intent.getExtras().containsKey("CurrencyDest")) {
                        // The first pick on a side reveals its label and hides the hint;
                        // animateTap then cancels the hint's pulse because the image is now
                        // invisible.
                        if (resultCurrency.getVisibility() == View.INVISIBLE) {
                            resultCurrency.setVisibility(View.VISIBLE);
                            resultCurrencyTap.setVisibility(View.INVISIBLE);
                            animateTap(resultCurrencyTap);
                        }

                        // Update the result currency to the new one
                        resultCurrency.setText(intent.getExtras().getString("CurrencyDest"));

                        // Remembered in a static field so the choice outlives this activity
                        // instance across recreate().
                        LastResultCurrency = intent.getExtras().getString("CurrencyDest");

                        // Try to use a flag for the new currency
                        setFlagDrawable(resultCurrency);

                        // Update the exchanged value since we have a new currency to work with
                        recalculate();

                        // Log the conversion between the two currencies
                        logConversion();
                    }
                    break;
                // The change currency was picked in the currency search screen
                case "CurrencyDest":
                    if (intent.getExtras() != null && intent.getExtras().containsKey("CurrencyDest")) {
                        if (changeCurrency.getVisibility() == View.INVISIBLE) {
                            changeCurrency.setVisibility(View.VISIBLE);
                            changeCurrencyTap.setVisibility(View.INVISIBLE);
                            animateTap(changeCurrencyTap);
                        }
                        // Update the change currency to the new one
                        changeCurrency.setText(intent.getExtras().getString("CurrencyDest"));

                        // Static copy of the change side, kept for the same reason as
                        // LastResultCurrency.
                        LastChangeCurrency = intent.getExtras().getString("CurrencyDest");

                        // Try to use a flag for the new currency
                        setFlagDrawable(changeCurrency);

                        // Update the exchanged value since we have a new currency to work with
                        recalculate();

                        // Log the conversion between the two currencies
                        logConversion();
                    }
                    break;
                // Process the back pressed from the currency search screen
                case "FindCurrencyBackPressed":
                    fragFind = null;
                    // Kept so the next configuration change can reopen the finder on the page the
                    // user last saw.
                    findCurrencyState = viewModel.findCurrencyPage;
                    break;
                // Process the back pressed from the chart
                case "ChartBackPressed":
                    fragChart = null;

                    // When neither label's text equals its view tag, a simulated exchange tap
                    // swaps the two codes and values back through onClick.
                    if (!resultCurrency.getTag().equals(resultCurrency.getText().toString()) &&
                            !changeCurrency.getTag().equals(changeCurrency.getText().toString())) {
                        exchange.performClick();
                    }
                    break;
                // Process the back pressed from the settings screen
                case "SettingsBackPressed":
                    // The inherited main layout is shown again and the settings state is copied
                    // for replay in onConfigurationChanged.
                    subMainLayout.setVisibility(View.VISIBLE);

                    fragSet = null;

                    settingsState = viewModel.settingsOpen;
                    break;
                // Process the back pressed from the web screen
                case "WebBackPressed":
                    if (webOpen) {
                        webOpen = false;

                        fragWeb = null;

                        new FragmentTaskThread(ccMain.this, false, 1).start();
                    }
                    break;
                // Process the back pressed from the blog overlay
                case "BlogBackPressed":
                    fragWeb = null;

                    // Unlike the web case this one has no open flag, so each blog back press
                    // starts a new background action.
                    new ActionThread(ccMain.this, 1).start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The chart opens only with a network and both codes chosen; each failed check shows its own
     * toast and returns before any fragment is built. The two blog buttons start a holder thread
     * with a topic string and need no currency.
     */
    public final void onSecondaryButton(final int id) {
        // Check for the button id
        if (id == R.id.cc_histocalDataButton) {

            if (!AppUtils.isNetworkAvailable(ccMain.this)) {
                AppUtils.showToast(ccMain.this, R.string.toastNoInternet);
                return;
            }

            if (resultCurrency.getText().toString().length() <= 0 ||
                    changeCurrency.getText().toString().length() <= 0) {
                AppUtils.showToast(ccMain.this, R.string.toastTwoCurrencies);
                return;
            }

            // Set the title for the fragment
            String title = getResources().
                    getString(R.string.chartTitle);

            // Prepare the arguments for the new fragment
            Bundle args = new Bundle();
            args.putString("title", title);

            // Initialize and show the fragment
            fragChart = new ChartFragment();
            fragChart.setArguments(args);
            // Shown through runWhenVisible so it is deferred to the handler when the activity is
            // finishing or destroyed.
            runWhenVisible(null, new ActionRunnable(ccMain.this, 6));
        } else if (id == R.id.cc_blogEconomyButton) {
            new FragmentHolder(ccMain.this, "economy", 2).start();
        } else if (id == R.id.cc_blogTurismButton) {
            new FragmentHolder(ccMain.this, "tourism", 2).start();
        }
    }

    /**
     * Normally the flag is named after the label's code. When the application configures a flag
     * override for this exact code and a png asset for it can be read, that asset name is used
     * instead; a missing or empty asset falls back to the code.
     */
    public final void setFlagDrawable(final AppCompatTextView currencyToUse) {

        String flagName = currencyToUse.getText().toString();

        // Use the stored flag image for the configured currency if there is one
        if (((ccApplication) getApplication()).flagCurrency.length() > 0 &&
                ((ccApplication) getApplication()).flagName.length() > 0 &&
                ((ccApplication) getApplication()).flagCurrency.equals(flagName)) {
            flagName = ((ccApplication) getApplication()).flagName;
            byte[] flagBytes = AppUtils.readAsset(ccMain.this, "png", flagName + ".png");
            if (flagBytes == null || flagBytes.length == 0) {
                flagName = "";
            }
        }

        if (flagName.length() == 0) {
            flagName = currencyToUse.getText().toString();
        }

        // Check if can do this operation
        if (currencyToUse.getWidth() > 0 && currencyToUse.getHeight() > 0) {
            currencyToUse.setCompoundDrawablesWithIntrinsicBounds(null,
                    ((ccApplication) getApplication()).createLayerIcon(currencyToUse.getWidth(),
                            (int) (currencyToUse.getHeight() / 1.5f),
                            flagName), null, null);
        }
    }

    // The chart's point labels: the formatted rate without trailing zeros.
    public final String formatNumber(String value) {
        // Chart point labels only need trailing zeros removed, so this overload delegates to
        // trimTrailingZeros.
        return trimTrailingZeros(value);
    }

    /**
     * Swaps the application's stored from and to codes through a temporary, reading from through
     * its getter before overwriting it, so an exchange tap keeps them aligned with the swapped
     * labels.
     */
    public final void swapCachedCurrencies() {
        String fromCurrency = ((ccApplication) getApplication()).getFromCurrency();
        ((ccApplication) getApplication()).fromCurrency =
                ((ccApplication) getApplication()).getToCurrency();
        ((ccApplication) getApplication()).toCurrency = fromCurrency;
    }

    /**
     * Posts the refresh action, then either winds down a running spin to one last turn and
     * recalculates, or starts the spin through startUpdate(false).
     */
    public final void refreshRates() {
        // Refresh the rate values
        if (getHandler() != null) {
            getHandler().post(new ActionRunnable(ccMain.this,
                    0));
        }

        // When called from startUpdate(false) the button has just been given the rotation, so this
        // branch runs and the call does not loop back into startUpdate.
        if (updateButton.getAnimation() != null) {
            // Let the update animation finish its last turn
            rotate.setRepeatCount(0);

            updateButton.startAnimation(rotate);

            // Try to recalculate the exchanged value
            recalculate();
        } else {
            startUpdate(false);
        }
    }

    /**
     * Logs only when the package suffix check passes, both codes are in the rate table, the build
     * is not a debug build, the package suffix has three characters and the two codes are distinct
     * and non-empty.
     */
    public final void logConversion() {
        // Check if we are allowed to do this operation
        if (!isPackageSuffixValid()) {
            return;
        }

        // Check that rates can be retrieved
        if (rates == null ||
                rates.getRates() == null ||
                !rates.getRates().containsKey(resultCurrency.getText().toString()) ||
                !rates.getRates().containsKey(changeCurrency.getText().toString())) {
            return;
        }

        // Log the converted currency pair
        EventLogger logger = analytics;
        String fromCode = resultCurrency.getText().toString();
        String toCode = changeCurrency.getText().toString();
        if (!AppUtils.isDebugBuild(ccMain.this) &&
                getPackageName().substring(getPackageName().lastIndexOf(".") + 1).length() == 3 &&
                fromCode.length() > 0 && toCode.length() > 0 && !fromCode.equals(toCode)) {
            String[] pair = {fromCode, toCode};
            // Sorting makes a conversion and its reverse, such as A to B and B to A, produce the
            // same hashed value.
            Arrays.sort(pair);
            HashMap params = new HashMap<>();
            // The logged value is a hash of the sorted pair, the device language, the package name
            // and the device identifier joined together, so only the hash is placed in the event
            // parameters.
            String value = AppUtils.hashString(pair[0] + "" + pair[1] + "" + Locale.getDefault().getLanguage() + ""
                    + getPackageName() + "" + AppUtils.getDeviceIdentifier(ccMain.this));
            params.put(EventLogger.PARAM_VALUE, value);
            logger.logEvent(AppConstants.EVENT_CONVERSION, params);
        }
    }

    /**
     * Starts an endless spin of the update button. A true argument hands a rate update task to the
     * application on a new thread; false goes through refreshRates, which immediately sets the
     * spin to end after one turn.
     */
    public final void startUpdate(final boolean resetCodes) {
        rotate.setRepeatCount(Animation.INFINITE);
        updateButton.startAnimation(rotate);

        // Update the rates and the data if possible
        if (resetCodes) {
            ccApplication application = (ccApplication) getApplication();
            new RateUpdateTask(application, 1).start();
        } else {
            refreshRates();
        }
    }

    @Override
    public void onClick(View variable) {
        // Check if the Number that is currently displayed should be cleared
        if (variable.getId() == clearButton.getId()) {
            resultCurrencyValue.setText("0");
        }

        if (variable.getId() == R.id.layoutResultCurrency) {
            // A row opens the finder only when the application has no fixed code for that side and
            // the package suffix check passes; otherwise the tap does nothing here but still
            // recalculates at the end.
            if (((ccApplication) getApplication()).getFromCurrency().length() == 0 &&
                    isPackageSuffixValid()) {
                // This check uses the application's static rate table, not the activity's rates
                // field.
                if (ccApplication.rates.getRates().size() > 0) {
                    // Set pending request
                    fragFind = new FindCurrencyFragment(new Intent("CurrencySrc").
                            putExtra("CurrencyDest", resultCurrency.getText().toString()));

                    runWhenVisible(null, new ActionRunnable(ccMain.this,
                            1));
                } else {
                    AppUtils.showToast(ccMain.this, R.string.toastNoChange);
                }
            }
        } else if (variable.getId() == R.id.layoutChangeCurrency) {
            if (((ccApplication) getApplication()).getToCurrency().length() == 0 &&
                    isPackageSuffixValid()) {
                if (ccApplication.rates.getRates().size() > 0) {
                    // Set pending request
                    fragFind = new FindCurrencyFragment(new Intent("CurrencyDest").
                            putExtra("CurrencyDest", changeCurrency.getText().toString()));

                    runWhenVisible(null, new ActionRunnable(ccMain.this,
                            2));
                } else {
                    AppUtils.showToast(ccMain.this, R.string.toastNoChange);
                }
            }
        } else if (variable.getId() == R.id.cc_histocalDataButton) {
            onSecondaryButton(variable.getId());
        } else if (variable.getId() == R.id.cc_blogEconomyButton) {
            onSecondaryButton(variable.getId());
        } else if (variable.getId() == R.id.cc_blogTurismButton) {
            onSecondaryButton(variable.getId());
        } else if (variable.getId() == R.id.cc_moreButton) {
            // Set the pending request
            fragSet = new SettingsFragment();

            runWhenVisible(null, new ActionRunnable(ccMain.this,
                    3));
        } else if (resultCurrency.getText().length() != 0 && changeCurrency.getText().length() != 0) {

            // Buttons in this branch need both codes, since updating, swapping and typing all
            // depend on a full pair; with a code missing the user is told to tap a currency
            // instead.
            if (variable.getId() == R.id.updateButton) {
                startUpdate(true);
            } else if (variable.getId() == R.id.exchange) {
                String tmpResult = resultCurrency.getText().toString();
                resultCurrency.setText(changeCurrency.getText().toString());
                changeCurrency.setText(tmpResult);

                // Chevrons and clickability are swapped between the sides so each control stays
                // with the currency it belongs to.
                int tmpVisibility = chevronResult.getVisibility();
                chevronResult.setVisibility(chevronChange.getVisibility());
                chevronChange.setVisibility(tmpVisibility);

                boolean resultCurrencyClickable = resultCurrency.isClickable();
                boolean resultCurrencyTapClickable = resultCurrencyTap.isClickable();
                boolean resultClickable = result.isClickable();

                resultCurrency.setClickable(changeCurrency.isClickable());
                resultCurrencyTap.setClickable(changeCurrencyTap.isClickable());
                result.setClickable(resultCurrencyValue.isClickable());

                changeCurrency.setClickable(resultCurrencyClickable);
                changeCurrencyTap.setClickable(resultCurrencyTapClickable);
                resultCurrencyValue.setClickable(resultClickable);

                // Swap the cached currencies
                swapCachedCurrencies();

                ((ccApplication) getApplication()).ratesLoading =
                        !((ccApplication) getApplication()).ratesLoading;

                // Update the last result currency to match the current activity
                LastResultCurrency = resultCurrency.getText().toString();

                // Update the last change currency to match the current activity
                LastChangeCurrency = changeCurrency.getText().toString();

                // A background action runs for the new order of the pair.
                new ActionThread(ccMain.this,
                        2).start();

                // Swap the flags of the two currencies
                Drawable resultFlagDrawable =
                        resultCurrency.getCompoundDrawables()[1];
                resultCurrency.setCompoundDrawables(null, changeCurrency.
                        getCompoundDrawables()[1], null, null);
                changeCurrency.setCompoundDrawables(null, resultFlagDrawable, null, null);

                if (resultCurrencyValue.getText().toString().contains("")) {
                    resultCurrencyValue.setText(formatDisplay(resultCurrencyValue.getText().
                            toString()));

                    // If the number contains too many digits
                    if (resultCurrencyValue.getText().length() > maxDigits) {
                        // Then erase it
                        resultCurrencyValue.setText("0");
                    }
                }

                // Store the latest results
                String resultValue = result.getText().toString();

                // Put the exchanged value as the main value for the user to edit
                result.setText(trimTrailingZeros(
                        resultCurrencyValue.getText().
                                toString()));

                // Put the main value in the exchanged value
                resultCurrencyValue.setText(resultValue);
            } else if (variable.getId() == R.id.numberDecimals) {
                // Cycle the number of shown decimals
                if (numberDecimals.getText().toString().equals("")) {
                    numberDecimals.setText("");
                } else if (numberDecimals.getText().toString().equals("")) {
                    numberDecimals.setText("");
                } else {
                    numberDecimals.setText("");
                }
            } else {
                // Append the input to the entered value
                super.onClick(variable);
            }
        } else {
            AppUtils.showToast(ccMain.this, R.string.toastPressTap);
        }

        // Runs after every click once at least one code is set: the four operator buttons show as
        // activated from their flag in operationState, skipped for the decimals button, and the
        // output is recalculated.
        if (resultCurrency.getText().length() > 0 ||
                changeCurrency.getText().length() > 0) {
            if (variable.getId() != R.id.numberDecimals) {

                // Update the button states based on the current operation
                addButton.setActivated(NumberFormatHelper.hasFlag(operationState, 2));
                subtractButton.setActivated(NumberFormatHelper.hasFlag(operationState, 3));
                multiplyButton.setActivated(NumberFormatHelper.hasFlag(operationState, 4));
                divideButton.setActivated(NumberFormatHelper.hasFlag(operationState, 5));
            }
            // Recalculate the exchange every time
            recalculate();
        }
    }

    /**
     * Takes the second pipe-separated field of locationData when the record has at least two
     * fields, so "x|YY|z" gives "YY"; with no record or only one field it returns the device
     * locale's country.
     */
    @Override
    public final String getCountryCode() {
        // Use the country from the location data when there is one
        if (locationData != null &&
                locationData.length() > 0) {
            if (locationData.split("\\|").length > 1) {
                String retrievedData = locationData.split("\\|")[1];

                return (retrievedData);
            }
        }

        return Locale.getDefault().getCountry();
    }

    /**
     * Static, so the last chosen codes are shared by all instances in the process and survive the
     * recreate() done on configuration changes.
     */
    public static String LastResultCurrency = "";
    public static String LastChangeCurrency = "";

    /**
     * Needs at least eleven pipe-separated fields and reads the eleventh. The application is
     * marked restricted when that field is empty, and also when its normalised form equals a
     * normalised entry of the fixed list; otherwise the empty-field result stands.
     */
    public static void checkPackageTag(ccMain main) {
        if (main.locationData.length() <= 0) {
            // Exit if there is no data to parse
            return;
        }

        if (main.locationData.split("\\|").length <= 10) {
            // Exit if there is no data to parse
            return;
        }

        CalculatorApplication application = (ccApplication) main.getApplication();

        String processedHash = main.locationData.
                split("\\|")[10];

        application.restricted =
                (processedHash.length() == 0);

        String[] observedLanguages = new String[]{"", "", "",          "", "", "", ""};

        for (int i = 0; i < observedLanguages.length; i++) {
            // Commas and dots become spaces and the text is trimmed and lowercased with the
            // English locale, so the comparison does not depend on the device's case rules.
            if (AppUtils.normalizeWord(observedLanguages[i]).
                    equals(processedHash.
                            replace(",", " ").
                            replace(".", " ").
                            replaceAll("", " ").
                            trim().
                            toLowerCase(Locale.ENGLISH))) {
                application.restricted = true;
                return;
            }
        }
    }

    @Override
    public final void refreshAdState() {
        // Release builds return early when the application is restricted or ad-free; debug builds
        // always go on to log.
        if (!AppUtils.isDebugBuild(ccMain.this)) {
            CalculatorApplication application = (ccApplication) getApplication();
            if ((!AppUtils.isDebugBuild(application) && application.restricted) ||
                    ((ccApplication) getApplication()).isAdFree()) {
                return;
            }
        }

        EventLogger logger = analytics;

        // Store the user language
        String Language = (Locale.getDefault().getLanguage().equals("") ?
                Locale.getDefault() : Locale.ENGLISH).getLanguage();

        // Log the event
        HashMap params = new HashMap<>();
        // Only a hash of the language code is sent, never the code itself.
        params.put(EventLogger.PARAM_VALUE, AppUtils.hashString(Language));
        logger.logEvent(AppConstants.EVENT_LANGUAGE, params);
    }

    @Override
    public final void onInputChanged(final String url) {
        // If there is an Internet connection
        if (AppUtils.isNetworkAvailable(ccMain.this)) {
            CalculatorApplication application = (ccApplication) getApplication();
            if ((AppUtils.isDebugBuild(application) || !application.restricted) &&
                    !((ccApplication) getApplication()).isAdFree()) {
                webOpen = true;

                // Prepare the arguments for the new fragment
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.actionBarTitleNotification));
                args.putString("url", url);

                // Initialize and show the fragment
                fragWeb = new WebFragment(ccMain.this);
                fragWeb.setArguments(args);
                runWhenVisible(null, new ActionRunnable(ccMain.this,
                        7));
            }
        }
    }

    /**
     * Handles one keypad entry. The first entry after a non-input operation starts a fresh number,
     * then the entry is appended, cleaned and reformatted. Setting operationState to 1 at the end
     * makes the next entry append instead of resetting. Example: after an operation, typing 5
     * resets both fields to "0", appends to give "05", and leading-zero removal leaves "5".
     */
    @Override
    public final void appendInput(String finalInput) {
        // Reset the exchanged value if the last operation was not an input one
        if (!NumberFormatHelper.hasFlag(operationState, 1)) {
            resultCurrencyValue.setText("0");
        }

        clearButton.setText("");

        // Reset the entered number if the last operation was not an input one
        if (!NumberFormatHelper.hasFlag(operationState, 1)) {
            result.setText("0");

            // Resets the inherited accumulator to Double.MIN_VALUE, the smallest positive double,
            // when flag 7 is set in operationState.
            if (NumberFormatHelper.hasFlag(operationState, 7)) {
                accumulator = Double.MIN_VALUE;
            }
        }

        // Check if the entered digits exceed the max length
        if (result.getText().toString().length() <= maxDigits) {
            // Remove the grouping separators
            result.setText(cleanNumber(
                    result.getText().toString().replace(decimalButton.getText().toString().equals(",") ?
                            "." : ",", "")));

            // Ignore a second decimal separator
            if (finalInput.equals(decimalButton.getText().toString()) &&
                    result.getText().toString().contains(decimalButton.getText().toString())) {
                // Do nothing
            } else {
                result.setText(result.getText() +
                        finalInput);

                // Keep leading zeros while the number ends with the decimal separator
                if (result.getText().length() > 1 &&
                        result.getText().toString().substring(result.getText().length() - 1,
                                result.getText().length()).equals(decimalButton.getText().toString())) {
                    // Do nothing
                } else {
                    // Remove any leading zeros
                    result.setText(result.getText().toString().replaceFirst("^0+(?!$)", ""));
                }

                // Format the number and set it to the TextBox
                double displayValue = getDisplayValue();
                // Formatting uses as many decimals as the input already shows, so typed decimals
                // are kept while grouping separators are added back.
                result.setText(formatNumber(countDisplayDecimals(), displayValue));

                // Formatting drops a trailing decimal separator, so add it again
                if (finalInput.equals(decimalButton.getText().toString())) {
                    result.setText(result.getText() +
                            finalInput);
                }
            }
        }

        // Set the operation state to input
        operationState = 1;
    }
}
