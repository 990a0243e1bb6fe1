/*
 * Abstract base activity for a four-function calculator screen that also runs a startup loading
 * indicator and ad loading. onCreate must run first: it finds the views, reads maxDigits from the
 * display's length filter and sets the decimal button to the locale's separator, which every
 * parsing and digit-counting method compares against. Clicks go to onClick, which hands digits to
 * the subclass's appendInput and sends operators through prepareNewEntry and then add, subtract,
 * multiply or divide. Those four share accumulator, operationState and pendingOperation: each
 * settles a different pending operation first, combines accumulator with the display value through
 * roundResult, and writes the result back with showResult. Double.MIN_VALUE in accumulator marks
 * that there is no left operand yet.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galrotix.ads.AdsProgressBar;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * Subclasses supply appendInput, onInputChanged, getCountryCode and refreshAdState; everything
 * else about the arithmetic and display lives here.
 */
public abstract class CalculatorActivity extends BaseActivity implements View.OnClickListener {

    public static final int NONE_STATE = 0;

    /**
     * Left operand and running total, rewritten by each showResult; Double.MIN_VALUE means there
     * is nothing to combine with, so the next operator takes the display value as it is.
     */
    public double accumulator;

    /**
     * operationState holds the code of the operator just pressed (add stores 2, subtract 3,
     * multiply 4, divide 5, equals 7, a fresh entry 1); showResult copies it into
     * pendingOperation, the operation still waiting for its right operand.
     */
    public int operationState, pendingOperation;

    /**
     * maxDigits is the display's length filter maximum minus one, set in onCreate; it bounds
     * roundResult's scale search and the plain-notation range in formatDisplay.
     */
    public int spareCount, maxDigits, extraCount;

    public float spareFactor;

    public AppCompatTextView result = null;

    public LinearLayout subMainLayout = null;

    public RelativeLayout mainLayout = null;

    public AppCompatButton clearButton = null, zeroButton = null, oneButton = null, twoButton = null,
            threeButton = null, fourButton = null, fiveButton = null, sixButton = null,
            sevenButton = null, eightButton = null, nineButton = null, decimalButton = null,
            addButton = null, subtractButton = null, multiplyButton = null,
            divideButton = null, equalButton = null;

    public ActionReceiver receiver = null;

    public IntentFilter actionFilter = null;

    public RelativeLayout progressLayout = null;

    public AppCompatImageView progressImage = null;

    public Animation spinAnimation = null;

    /**
     * adPending is set in onCreate and cleared by onLoadingFinished, so the loading teardown and
     * report run once per creation; adsAllowed is cleared by checkNetworkAndLoadAd.
     */
    public boolean adsAllowed, adPending, inputDirty;

    /**
     * Formats with grouping and exactly decimalPlaces fixed fraction digits; zero or fewer gives a
     * whole number.
     */
    public static String formatNumber(int decimalPlaces, double value) {
        StringBuilder pattern = new StringBuilder("###,###,###,###,##0");
        if (decimalPlaces > 0)
            pattern.append(".").append(String.format(Locale.ROOT, "%0" + decimalPlaces + "d", 0));
        return new DecimalFormat(pattern.toString(),
                DecimalFormatSymbols.getInstance(getFormatLocale())).format(value);
    }

    /**
     * Picks the locale whose symbols drive formatting and the decimal button, falling back to
     * Locale.ENGLISH when the default's language matches the check; repeating the same check
     * cannot change the outcome after the first one.
     */
    public static Locale getFormatLocale() {
        Locale locale = Locale.getDefault();

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        if (locale.getLanguage().equals(""))
            locale = Locale.ENGLISH;

        return locale;
    }

    // Stops the loading indicator once and sends the launch report.
    public static void onLoadingFinished(CalculatorActivity activity) {
        if (activity.adPending) {
            Animation animation = activity.spinAnimation;
            if (animation != null) {
                // onCreate set the spin to repeat forever; dropping the repeat count to zero and
                // restarting lets it end after one turn before the layout is hidden.
                animation.setRepeatCount(0);
            }
            View image = activity.progressImage;
            if (image != null) {
                image.startAnimation(activity.spinAnimation);
            }
            View layout = activity.progressLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            RemoteRequest request = new LaunchReport(activity);
            String countryCode = activity.getCountryCode();
            // The subclass's country code wins; a null or empty one falls back to the default
            // locale's country.
            String country = countryCode == null || countryCode.length() == 0
                    ? Locale.getDefault().getCountry() : countryCode;
            HashMap map = new HashMap<>();
            // The report carries only a hash of the joined country, package name, app details,
            // device details and debug flag, not the values themselves.
            String hash = AppUtils.hashString(country + "" + activity.getPackageName() + ""
                    + AppUtils.getAppDetails(activity) + "" + AppUtils.getDeviceDetails(activity) + ""
                    + AppUtils.isDebugBuild(activity) + "");
            map.put(RemoteRequest.KEY_HASH, hash);
            request.send(RemoteRequest.ROUTE, map);
        }
        // Cleared even when nothing ran, so any later call does nothing.
        activity.adPending = false;
    }

    // The first app-open ad of the start has loaded: show it.
    public static void requestAd(CalculatorActivity activity) {
        ((CalculatorApplication) activity.getApplication()).appOpenManager.showAdIfAvailable();
    }

    /**
     * May return null or an empty string; onLoadingFinished then uses the default locale's
     * country.
     */
    public abstract String getCountryCode();

    /**
     * Strips a number's text down to characters Double.parseDouble can take, after parseNumber has
     * already normalised the separators.
     */
    public static String cleanNumber(String dirtyNumber) {
        // No-break space and narrow no-break space are grouping separators that DecimalFormat uses
        // in some locales, so they are removed before anything else.
        String cleanNumber = dirtyNumber.replace(Character.toString('\u00A0'), "");
        cleanNumber = cleanNumber.replace(Character.toString('\u202F'), "");
        try {
            if (cleanNumber.replace(",", ".").matches("")
                    || cleanNumber.equals("")
                    || cleanNumber.equals("") || cleanNumber.equals("")
                    || cleanNumber.equals("")) {
                return cleanNumber;
            }

            String stripped = cleanNumber;
            String[] splitCurr = stripped.split("");
            // Scans characters from the end backwards and removes any that is not a digit, comma,
            // dot or minus through a regex anchored at the end of the text.
            for (int j = splitCurr[0].length()-1; j >= 0; j--) {
                int start = j, end = start + 1;
                String currentChar = stripped.substring(start, end);
                boolean checkCommaDot = currentChar.equals(",");
                boolean checkDotComma = currentChar.equals(".");
                boolean checkMinus = currentChar.equals("-");
                boolean checkNumber = Character.isDigit(currentChar.charAt(0));

                if (!checkCommaDot && !checkDotComma && !checkMinus && !checkNumber)
                    stripped = stripped.replaceAll(stripped.charAt(start)+"$", "");
            }
            cleanNumber = stripped;
        } catch (Exception e) {
            // Any failure while cleaning is rethrown with the text that caused it.
            throw new UnsupportedOperationException(Utils.concat("cleanChars: ", cleanNumber));
        }
        return cleanNumber;
    }

    /**
     * Decimal places currently shown; the operators pass this to showResult so the result keeps at
     * least the display's precision.
     */
    public final int countDisplayDecimals() {
        return countDecimals(result.getText().toString());
    }

    /**
     * Counts characters after the last decimal separator, the decimal button's text; for example
     * "12,345" with separator "," gives 3, and text without the separator gives 0.
     */
    public final int countDecimals(String value) {
        int decimalCount = 0;
        if (value.contains(decimalButton.getText().toString())) {
            int decimalLocation = value.lastIndexOf(decimalButton.getText().toString());
            decimalCount = value.length() - decimalLocation - 1;
        }
        return decimalCount;
    }

    /**
     * Can return null; showResult checks before posting to it.
     */
    public final Handler getHandler() {
        CalculatorApplication application = (CalculatorApplication) getApplication();
        return application.getHandler();
    }

    /**
     * Does nothing unless operationState matches 1, 7 or 6.
     */
    public final void multiply() {
        if (!Utils.matchesState(operationState, 1)
                && !Utils.matchesState(operationState, 7)
                && !Utils.matchesState(operationState, 6)) return;

        // A different pending operation is completed first, and the sentinel reset stops its
        // freshly shown result from being combined with the old accumulator a second time.
        switch (Utils.getOperation(pendingOperation)) {
            case 1:
                add();
                accumulator = Double.MIN_VALUE;
                break;
            case 2:
                subtract();
                accumulator = Double.MIN_VALUE;
                break;
            case 4:
                divide();
                accumulator = Double.MIN_VALUE;
                break;
            default: break;
        }

        // After equals the shown total starts a new chain instead of combining with the previous
        // accumulator.
        if (Utils.matchesState(operationState, 7)) accumulator = Double.MIN_VALUE;

        operationState = 4;

        double result;

        // With no left operand the display value passes straight through; otherwise roundResult
        // combines it with accumulator.
        if (accumulator != Double.MIN_VALUE) {
            result = roundResult(getDisplayValue());
        } else {
            result = getDisplayValue();
        }

        showResult(countDisplayDecimals(), result);
    }

    /**
     * Turns scientific-notation text from String.valueOf into plain grouped digits when the
     * exponent is small enough to fit. With maxDigits 12, exponents -8 to -1 and 1 to 8 are
     * rewritten; any other exponent, or text that fails to parse, comes back unchanged.
     */
    public final String formatDisplay(String value) {
        try {
            int exponent = Integer.parseInt(value.split("")[1]);
            if (exponent < 0 && exponent > -maxDigits + 3) {
                double number = parseNumber(value);
                value = formatNumber(countDecimals(value.split("")[0]), number);
                value = trimTrailingZeros(value);
            } else if (exponent > 0 && exponent < maxDigits - 3) {
                double number = parseNumber(value);
                value = formatNumber(countDecimals(value), number);
                value = trimTrailingZeros(value);
            }
        } catch (Exception e) {
            // Do nothing
        }
        return value;
    }

    /**
     * Drops trailing zeros and then a dangling separator, but only from text that contains the
     * separator: "12.500" becomes "12.5", "3.00" becomes "3", and "100" is untouched.
     */
    public final String trimTrailingZeros(String value) {
        if (value.contains(decimalButton.getText().toString())) {
            int i = value.length();
            while (i > 0) {
                if (value.contains(decimalButton.getText().toString()))
                    if (value.lastIndexOf("0") == value.length()-1 ||
                            value.lastIndexOf(decimalButton.getText().toString()) == value.length()-1)
                        value = value.substring(0, value.length()-1);
                else break;
                // The counter bounds the loop at the text's starting length; the loop ends early
                // once the last character is neither '0' nor the separator.
                i--;
            }
        }
        return value;
    }

    /**
     * Runs before every operator button: unless the state is already 1, the left operand is
     * dropped and both codes go back to 1.
     */
    public final void prepareNewEntry() {
        if (!Utils.matchesState(operationState, 1)) {
            accumulator = Double.MIN_VALUE;
            operationState = 1;
            pendingOperation = 1;
        }
    }

    /**
     * Combines accumulator with value using the pending operation (1 add, 2 subtract, 3 multiply,
     * 4 divide) and removes binary floating-point noise. It rounds the exact decimal form of the
     * double result at growing scales until two scales in a row agree or maxDigits is reached. For
     * example, 0.1 + 0.2 gives 0.30000000000000004; the start scale is 1 + 1 = 2, rounding gives
     * 0.3, scale 3 gives 0.3 again, and 0.3 is returned. With maxDigits 0 the loop never runs and
     * the raw result is returned.
     */
    public final double roundResult(double value) {
        double result1, result2;

        switch (Utils.getOperation(pendingOperation)) {
            case 1:
                result1 = accumulator + value;
                break;
            case 2:
                result1 = accumulator - value;
                break;
            case 3:
                result1 = accumulator * value;
                break;
            case 4:
                result1 = accumulator / value;
                break;
            default: result1 = 0d; break;
        }

        RoundingMode roundingMode;
        // HALF_UP and HALF_DOWN differ only on ties: non-negative results round a tie away from
        // zero, negative ones round it toward zero.
        if (result1 >= 0) roundingMode = RoundingMode.HALF_UP;
        else roundingMode = RoundingMode.HALF_DOWN;

        // Rounding starts at the product's decimal places, the operands' places summed.
        int sigDecimals = countDecimals(String.valueOf(accumulator).replace(".", decimalButton.getText().toString()))
                + countDecimals(String.valueOf(value).replace(".", decimalButton.getText().toString()));

        // A summed count of 1 is raised to 2, so the search starts at two places.
        if (sigDecimals == 1) sigDecimals = 2;
        else if (sigDecimals > maxDigits && Utils.matchesState(pendingOperation, 5)) {
            result1 = accumulator;
        }

        int index = sigDecimals;
        while (index < maxDigits) {
            int indexSrc = index;
            int indexTgt = indexSrc + 1;
            // Stays zero when the raw result is infinite or NaN; result1 then holds that value and
            // the check below ends the loop.
            BigDecimal exactResult = new BigDecimal(0.0);
            double rawResult;

            switch (Utils.getOperation(pendingOperation)) {
                case 1:
                    rawResult = accumulator + value;
                    if (rawResult == Double.POSITIVE_INFINITY
                            || rawResult == Double.NEGATIVE_INFINITY) result1 = Double.POSITIVE_INFINITY;
                    else if (Double.isNaN(rawResult)) result1 = Double.NaN;
                    else exactResult = BigDecimal.valueOf(accumulator + value);
                    break;
                case 2:
                    rawResult = accumulator - value;
                    if (rawResult == Double.POSITIVE_INFINITY
                            || rawResult == Double.NEGATIVE_INFINITY) result1 = Double.POSITIVE_INFINITY;
                    else if (Double.isNaN(rawResult)) result1 = Double.NaN;
                    else exactResult = BigDecimal.valueOf(accumulator - value);
                    break;
                case 3:
                    rawResult = accumulator * value;
                    if (rawResult == Double.POSITIVE_INFINITY
                            || rawResult == Double.NEGATIVE_INFINITY) result1 = Double.POSITIVE_INFINITY;
                    else if (Double.isNaN(rawResult)) result1 = Double.NaN;
                    else exactResult = BigDecimal.valueOf(accumulator * value);
                    break;
                case 4:
                    rawResult = accumulator / value;
                    if (rawResult == Double.POSITIVE_INFINITY
                            || rawResult == Double.NEGATIVE_INFINITY) result1 = Double.POSITIVE_INFINITY;
                    else if (Double.isNaN(rawResult)) result1 = Double.NaN;
                    else exactResult = BigDecimal.valueOf(accumulator / value);
                    break;
            }

            BigDecimal roundedExact = exactResult.setScale(indexSrc, roundingMode);
            result2 = roundedExact.doubleValue();

            // When pendingOperation matches 4 and the rounding leaves more places than the
            // operands have together, the value is rebuilt through float, which has fewer
            // significant digits.
            if (Utils.matchesState(pendingOperation, 4)) {
                int roundedDecimals = countDecimals(
                        String.valueOf(result2).replace(".", decimalButton.getText().toString()));
                int accumulatorDecimals = countDecimals(
                        String.valueOf(accumulator).replace(".", decimalButton.getText().toString()));
                int valueDecimals = countDecimals(
                        String.valueOf(value).replace(".", decimalButton.getText().toString()));
                if (roundedDecimals > valueDecimals + accumulatorDecimals) {
                    BigDecimal roundedExactForFloat = exactResult.setScale(indexSrc, roundingMode);
                    result2 = Double.parseDouble(String.valueOf(roundedExactForFloat.floatValue()));
                }
            }

            // Ends when the candidate is stable across two scales, or when the result is infinite
            // or NaN.
            if (result1 == result2 || result1 == Double.POSITIVE_INFINITY
                    || result1 == Double.NEGATIVE_INFINITY || Double.isNaN(result1)) break;

            // A result that rounds to zero at this scale, such as 0.0004 at two places, keeps its
            // exact value so small results are not lost.
            if (result2 == 0.0d) {
                result1 = exactResult.doubleValue();
            } else {
                result1 = result2;
            }

            index = indexTgt;
        }
        return result1;
    }

    /**
     * Stores the value as the new accumulator and copies operationState into pendingOperation, so
     * the next operator or equals combines with this result.
     */
    public final void showResult(int decimalsCount, double displayResult) {
        accumulator = displayResult;
        pendingOperation = operationState;

        String result = String.valueOf(displayResult).replace(".", decimalButton.getText().toString());
        if (result.contains("")) {
            result = formatDisplay(result);
            // A result longer than the display allows widens the length filter to fit, and a
            // deferred update is posted after the text is set.
            if (result.length() > maxDigits + 1) {
                InputFilter[] filter = new InputFilter[1];
                filter[0] = new InputFilter.LengthFilter(result.length());
                this.result.setFilters(filter);
            }
            this.result.setText(result);
            if (getHandler() != null && result.length() > maxDigits + 1)
                getHandler().post(new DeferredTextUpdate(this, 0));
        } else {
            result = trimTrailingZeros(result);
            int decimalCount = countDecimals(result);
            // Shows at least decimalsCount places: with decimalsCount 2 and 3.5, "3.50" is
            // formatted and then trimmed back to "3.5".
            int shownDecimals = decimalCount > decimalsCount ? decimalCount : decimalsCount;
            this.result.setText(formatNumber(shownDecimals, displayResult));
            if (decimalCount > 0) {
                // When a full display ends in '0' followed by a nonzero digit, the last digit is
                // dropped and the zero it exposes is trimmed next.
                if (this.result.getText().toString().length() >= maxDigits) {
                    result = this.result.getText().toString()
                            .substring(this.result.getText().toString().length() - 2);
                    if (result.charAt(0) == '0' && result.charAt(1) != '0')
                        this.result.setText(this.result.getText().toString()
                                .substring(0, this.result.getText().toString().length() - 1));
                }
            }
            this.result.setText(trimTrailingZeros(this.result.getText().toString()));
        }
    }

    /**
     * Does nothing unless operationState matches 1, 7 or 6; it settles a different pending
     * operation first and then stores code 3.
     */
    public final void subtract() {
        if (!Utils.matchesState(operationState, 1)
                && !Utils.matchesState(operationState, 7)
                && !Utils.matchesState(operationState, 6)) return;

        switch (Utils.getOperation(pendingOperation)) {
            case 1:
                add();
                accumulator = Double.MIN_VALUE;
                break;
            case 3:
                multiply();
                accumulator = Double.MIN_VALUE;
                break;
            case 4:
                divide();
                accumulator = Double.MIN_VALUE;
                break;
            default: break;
        }

        if (Utils.matchesState(operationState, 7)) accumulator = Double.MIN_VALUE;

        operationState = 3;

        double result;

        if (accumulator != Double.MIN_VALUE) {
            result = roundResult(getDisplayValue());
        } else {
            result = getDisplayValue();
        }

        showResult(countDisplayDecimals(), result);
    }

    /**
     * Reads the display through parseNumber, so its grouping separators and spacing are tolerated.
     */
    public final double getDisplayValue() {
        return parseNumber(result.getText().toString());
    }

    /**
     * Fixed spellings for infinity and NaN map back to those values first, so a display holding
     * such a result can still be read.
     */
    public final double parseNumber(String value) {
        if (value.equals(""))
            return Double.POSITIVE_INFINITY;

        if (value.equals(""))
            return Double.NEGATIVE_INFINITY;

        if (value.equals("") || value.equals(""))
            return Double.NaN;

        try {
            String normalized;
            // With "," as the decimal separator, dots are grouping and are removed: "1.234,5"
            // becomes "1234.5". Otherwise commas are grouping: "1,234.5" becomes "1234.5".
            if (decimalButton.getText().toString().equals(","))
                normalized = value.replace(".", "").replace(",", ".");
            else
                normalized = value.replace(",", "");

            normalized = cleanNumber(normalized);

            return Double.parseDouble(normalized);
        } catch (Exception ignored) {
            if (value.matches(""))
                throw new UnsupportedOperationException("toDouble: "+value);
        }
        return Double.NaN;
    }

    public abstract void refreshAdState();

    @Override
    public void onClick(View v) {
        // Clear shows "0". Outside the equals state, differing codes restore operationState to the
        // pending operation; equal codes reset everything to a fresh entry.
        if (v.getId() == clearButton.getId()) {
            clearButton.setText("");
            result.setText("0");

            if (!Utils.matchesState(operationState, 7)) {
                if (!Utils.matchesState(operationState, pendingOperation)) {
                    operationState = pendingOperation;
                } else {
                    accumulator = Double.MIN_VALUE;
                    operationState = 1;
                    pendingOperation = 1;
                }
            }
        } else if  (v.getId() == zeroButton.getId()) {
            appendInput("0");
        } else if  (v.getId() == oneButton.getId()) {
            appendInput("1");
        } else if  (v.getId() == twoButton.getId()) {
            appendInput("2");
        } else if  (v.getId() == threeButton.getId()) {
            appendInput("3");
        } else if  (v.getId() == fourButton.getId()) {
            appendInput("4");
        } else if  (v.getId() == fiveButton.getId()) {
            appendInput("5");
        } else if  (v.getId() == sixButton.getId()) {
            appendInput("6");
        } else if  (v.getId() == sevenButton.getId()) {
            appendInput("7");
        } else if  (v.getId() == eightButton.getId()) {
            appendInput("8");
        } else if  (v.getId() == nineButton.getId()) {
            appendInput("9");
        } else if  (v.getId() == decimalButton.getId()) // Decimal
            appendInput(decimalButton.getText().toString());
        else if  (v.getId() == addButton.getId()) {
            prepareNewEntry();
            add();
        } else if  (v.getId() == subtractButton.getId()) {
            prepareNewEntry();
            subtract();
        } else if  (v.getId() == multiplyButton.getId()) {
            prepareNewEntry();
            multiply();
        } else if  (v.getId() == divideButton.getId()) {
            prepareNewEntry();
            divide();
        } else if  (v.getId() == equalButton.getId()) {
            // Equals applies the pending operation so the display is combined with accumulator.
            // Code 7 then makes the next operator start a new chain instead of reusing the total.
            switch (Utils.getOperation(pendingOperation)) {
                case 1:
                    add();
                    break;
                case 2:
                    subtract();
                    break;
                case 3:
                    multiply();
                    break;
                case 4:
                    divide();
                    break;
                default: break;
            }

            operationState = 7;
            result.setText(trimTrailingZeros(result.getText().toString()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The crash handler is installed before super.onCreate so failures during creation also
        // reach it.
        CrashHandler handler = new CrashHandler();
        handler.activity = this;
        handler.androidVersion = "";
        handler.extraInfo = "";
        Locale locale = Locale.ENGLISH;
        handler.reporter = new CrashReporter();
        Thread.setDefaultUncaughtExceptionHandler(handler);

        super.onCreate(savedInstanceState);

        // On a release build, any of these build property matches shows a toast and finishes; the
        // return skips the layout and view lookups, which this activity would otherwise use.
        if ((Build.FINGERPRINT.toLowerCase(locale).contains("generic")
                || Build.FINGERPRINT.toLowerCase(locale).contains("unknown")
                || Build.MANUFACTURER.toLowerCase(locale).contains("genymotion")
                || Build.MANUFACTURER.toLowerCase(locale).contains("unknown")
                || Build.PRODUCT.toLowerCase(locale).contains("emulator")
                || Build.PRODUCT.toLowerCase(locale).contains("simulator")
                || Build.PRODUCT.toLowerCase(locale).contains("sdk")
                || Build.PRODUCT.toLowerCase(locale).contains("")
                || Build.MODEL.toLowerCase(locale).contains("appcrawler")
                || Build.MODEL.toLowerCase(locale).contains("emulator")
                || Build.MODEL.toLowerCase(locale).contains("generic")
                || Build.MODEL.toLowerCase(locale).contains("runtime")
                || Build.MODEL.toLowerCase(locale).contains("sdk")
                || Build.BRAND.toLowerCase(locale).contains("chromium")
                || Build.BRAND.toLowerCase(locale).contains("generic")
                || Build.HARDWARE.toLowerCase(locale).contains("goldfish")
                || Build.HARDWARE.toLowerCase(locale).contains("ranchu")
                || Build.HARDWARE.toLowerCase(locale).contains("")
                || Build.DEVICE.toLowerCase(locale).contains("generic")
                || Build.DEVICE.toLowerCase(locale).contains("emulator")) && !AppUtils.isDebugBuild(this)) {
            AppUtils.showToast(this, R.string.toastNoEmulator);
            finish();
            return;
        }

        setContentView(R.layout.cc_main);

        adPending = true;

        // onCreate passes 2; only type 3 also opens the progress screen.
        checkNetworkAndLoadAd(2);

        spinAnimation = AnimationUtils.loadAnimation(this, R.anim.update_rotation);
        progressLayout = findViewById(R.id.progressbar);
        progressImage = findViewById(R.id.progressBarInfinite);

        // The spinner loops until onLoadingFinished ends it and hides its layout.
        spinAnimation.setRepeatCount(Animation.INFINITE);
        progressImage.startAnimation(spinAnimation);
        progressLayout.setVisibility(View.VISIBLE);

        Window window = getWindow();
        window.setNavigationBarColor(ColorHelper.getColor(this, R.color.colorPrimary));

        // Fresh-start values; a restored Bundle overrides them below.
        accumulator = Double.MIN_VALUE;
        operationState = 1;
        pendingOperation = 1;
        // A recreation keeps the sum under way with the display's text.
        if (savedInstanceState != null) {
            accumulator = savedInstanceState.getDouble("accumulator");
            operationState = savedInstanceState.getInt("operationState");
            pendingOperation = savedInstanceState.getInt("pendingOperation");
        }

        // maxDigits stays 0 when the display has no length filter.
        maxDigits = 0;
        extraCount = 0;
        spareCount = 0;
        spareFactor= 0.0F;

        adsAllowed = true;
        inputDirty = false;

        mainLayout = findViewById(R.id.layoutMain);
        subMainLayout = findViewById(R.id.layoutSubMain);
        result = findViewById(R.id.result);
        clearButton = findViewById(R.id.clear);
        zeroButton = findViewById(R.id.zero);
        oneButton = findViewById(R.id.one);
        twoButton = findViewById(R.id.two);
        threeButton = findViewById(R.id.three);
        fourButton = findViewById(R.id.four);
        fiveButton = findViewById(R.id.five);
        sixButton = findViewById(R.id.six);
        sevenButton = findViewById(R.id.seven);
        eightButton = findViewById(R.id.eight);
        nineButton = findViewById(R.id.nine);
        decimalButton = findViewById(R.id.decimal);
        addButton = findViewById(R.id.add);
        subtractButton = findViewById(R.id.subtract);
        multiplyButton = findViewById(R.id.multiply);
        divideButton = findViewById(R.id.divide);
        equalButton = findViewById(R.id.equal);

        // The receiver is registered with these actions in onResume and unregistered in onDestroy.
        actionFilter = new IntentFilter();
        actionFilter.addAction("SHOW");

        actionFilter.addAction("DESTROY");

        actionFilter.addAction("FIRST_APP_OPEN_LOAD");
        actionFilter.addAction("FIRST_APP_OPEN_NOT_READY");
        receiver = new ActionReceiver(this, 2);

        // For the listed languages the display is forced left to right so digits keep their order.
        if (Locale.getDefault().getLanguage().equals("") || Locale.getDefault().getLanguage().equals("")
                || Locale.getDefault().getLanguage().equals("") || Locale.getDefault().getLanguage().equals("")
                || Locale.getDefault().getLanguage().equals("") || Locale.getDefault().getLanguage().equals("")
                || Locale.getDefault().getLanguage().equals("") || Locale.getDefault().getLanguage().equals(""))
            result.setTextDirection(View.TEXT_DIRECTION_LTR);

        // Everything that parses or counts decimals compares against this button's text, so it has
        // to be set before the first calculation.
        char localPeriod = DecimalFormatSymbols.getInstance(getFormatLocale()).getDecimalSeparator();
        decimalButton.setText(Character.toString(localPeriod));

        InputFilter[] filters = result.getFilters();
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                // One character of the filter's maximum is held back; a maximum of 13 gives
                // maxDigits 12.
                maxDigits = ((InputFilter.LengthFilter) filter).getMax() - 1;
                break;
            }
        }

        if (result.getViewTreeObserver().isAlive())
            result.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LayoutListener(this, 3));

        result.addTextChangedListener(new InputWatcher(this));

        new WorkerThread(this, 4).start();

        clearButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        decimalButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        equalButton.setOnClickListener(this);
    }

    /**
     * Saves the three values that onCreate reads back; the display text itself is not stored here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("accumulator", accumulator);
        outState.putInt("operationState", operationState);
        outState.putInt("pendingOperation", pendingOperation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            try {
                // Unregistering a receiver that was never registered throws, so the failure is
                // ignored; clearing the field stops a second attempt.
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
                // Ignore if receiver is not registered.
            }
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CalculatorApplication application = (CalculatorApplication) getApplication();
        // Resets the application's resumed flag before the receiver is registered again.
        application.resumed = false;

        // Registers only when the receiver exists and the filter holds at least one action.
        if (receiver != null && actionFilter != null && actionFilter.countActions() > 0) {
            MetadataParser.registerReceiver(this, receiver, actionFilter);
        }
    }

    /**
     * Implemented by subclasses; its only caller outside the subclass is the InputWatcher attached
     * to the display.
     */
    public abstract void onInputChanged(String newInput);

    /**
     * Does nothing unless operationState matches 1, 7 or 6; it settles a pending subtract,
     * multiply or divide first and then stores code 2.
     */
    public final void add() {
        if (!Utils.matchesState(operationState, 1)
                && !Utils.matchesState(operationState, 7)
                && !Utils.matchesState(operationState, 6)) return;

        switch (Utils.getOperation(pendingOperation)) {
            case 2:
                subtract();
                accumulator = Double.MIN_VALUE;
                break;
            case 3:
                multiply();
                accumulator = Double.MIN_VALUE;
                break;
            case 4:
                divide();
                accumulator = Double.MIN_VALUE;
                break;
            default: break;
        }

        if (Utils.matchesState(operationState, 7)) accumulator = Double.MIN_VALUE;

        operationState = 2;

        double result;

        if (accumulator != Double.MIN_VALUE) {
            result = roundResult(getDisplayValue());
        } else {
            result = getDisplayValue();
        }

        showResult(countDisplayDecimals(), result);
    }

    /**
     * Loads an ad of the given type on a worker thread using the shared ad session.
     */
    public final void checkNetworkAndLoadAd(int adType) {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities nwc = null;
        if (network != null)
            nwc = manager.getNetworkCapabilities(network);
        // adsAllowed is cleared when the active network reports an upstream bandwidth above 255
        // kbps; with no network, or no capabilities, it is left unchanged.
        if (nwc != null && nwc.getLinkUpstreamBandwidthKbps() > 255)
            adsAllowed = false;
        AdLoaderTask loader = new AdLoaderTask(this);
        loader.activity = this;
        loader.adType = adType;
        loader.session = (AdSession) AdServiceProvider.getInstance(this).holder.getAdSession();
        new WorkerThread(loader, 3).start();
        if (loader.adType == 3)
            loader.activity.startActivity(new Intent(loader.activity, AdsProgressBar.class));
    }

    /**
     * Does nothing unless operationState matches 1, 7 or 6; it settles a pending add, subtract or
     * multiply first and then stores code 5.
     */
    public final void divide() {
        if (!Utils.matchesState(operationState, 1)
                && !Utils.matchesState(operationState, 7)
                && !Utils.matchesState(operationState, 6)) return;

        switch (Utils.getOperation(pendingOperation)) {
            case 1:
                add();
                accumulator = Double.MIN_VALUE;
                break;
            case 2:
                subtract();
                accumulator = Double.MIN_VALUE;
                break;
            case 3:
                multiply();
                accumulator = Double.MIN_VALUE;
                break;
            default: break;
        }

        if (Utils.matchesState(operationState, 7)) accumulator = Double.MIN_VALUE;

        operationState = 5;

        double result;

        if (accumulator != Double.MIN_VALUE) {
            result = roundResult(getDisplayValue());
        } else {
            result = getDisplayValue();
        }

        showResult(countDisplayDecimals(), result);
    }

    /**
     * Subclasses receive each digit, or the decimal separator text, exactly as the button shows
     * it.
     */
    public abstract void appendInput(String identifier);
}
