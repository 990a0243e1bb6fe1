/*
 * Shows the exchange-rate history between two currency codes as a line chart for one of six
 * periods, with a second set of chart views for the swapped direction. onCreateView wires the
 * toolbar, radio group and twelve LineChartView fields, marks each chart as not loaded through a
 * Boolean tag, and checks the radio matching the period kept in the activity's viewModel.
 * showChart hides every chart and either starts a ChartLoader for a chart whose tag is false or
 * reveals one already drawn. populateChart turns a JSON array of dated value pairs into points,
 * pins fixed euro rates, appends or replaces the newest point from the application's rate table,
 * rescales the Y axis and sets the tag to true. formatDateForPeriod returns a yyyyMMdd date string
 * adjusted per period.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrotix.ccApplication;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;
import com.galrotix.library.RelativeRadioGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;

/**
 * Views are public fields, and the helpers constructed with this fragment (ChartLoader,
 * ChartDataLoader, the listeners and click handlers) receive the whole fragment; populateChart
 * itself reads srcText and destText through it.
 */
public class ChartFragment extends Fragment {

    /**
     * Looked up as R.id.progressbar inside the root layout's second child and set to GONE when the
     * view is created.
     */
    public RelativeLayout progressBar;
    public Animation rotateAnimation;
    /**
     * The tag of srcText and destText is the currency code each held when the view was created;
     * isCurrencyChanged compares the current text against it, and populateChart reads the text to
     * pick fixed euro rates.
     */
    public AppCompatTextView srcText;
    public AppCompatTextView destText;
    public AppCompatRadioButton month1Radio;
    public AppCompatRadioButton months6Radio;
    public AppCompatRadioButton year1Radio;
    public AppCompatRadioButton years3Radio;
    public AppCompatRadioButton years5Radio;
    public AppCompatRadioButton allYearsRadio;
    /**
     * Each period has one LineChartView here and a Swap counterpart below; the tag of each is a
     * Boolean that stays false until populateChart has drawn it, and showChart reads it to choose
     * between loading and showing.
     */
    public LineChartView monthChart;
    public LineChartView sixMonthsChart;
    public LineChartView yearChart;
    public LineChartView threeYearsChart;
    public LineChartView fiveYearsChart;
    public LineChartView allYearsChart;
    public LineChartView monthSwapChart;
    public LineChartView sixMonthsSwapChart;
    public LineChartView yearSwapChart;
    public LineChartView threeYearsSwapChart;
    public LineChartView fiveYearsSwapChart;
    public LineChartView allYearsSwapChart;
    /**
     * Set to null when the view is created and again by releaseHostFragment once handled; while
     * non-null, releaseHostFragment acts on it instead of on this fragment.
     */
    public ChartFocusFragment hostFragment;
    public View toolbarView;
    public FrameLayout mainFrame;

    /**
     * Starts from the current moment and picks an adjustment by days: 30, 180 and 365 give today,
     * 1095 and 1826 step back to a week start, and 99999 steps back to the last day of the
     * previous month unless today is its month's last day; any other value formats today in the
     * device zone.
     */
    public static String formatDateForPeriod(ChartFragment chartFragment, int days) {
        Calendar cal = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        // For the three shorter periods only the zone changes, so the result is today's date in
        // the zone getTimeZone returns for "UTM", which can differ from the device's date near
        // midnight.
        if (days == 180 || days == 365 || days == 30) {
            df.setTimeZone(TimeZone.getTimeZone("UTM"));
        } else if (days == 1826 || days == 1095) {
            // On a Sunday the same instant is formatted twice, first in the device zone and then
            // in the "UTM" zone, and comparing the two strings decides the step.
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                String today = df.format(cal.getTime());
                df.setTimeZone(TimeZone.getTimeZone("UTM"));
                String utmDate = df.format(cal.getTime());

                // Same date in both zones: DAY_OF_WEEK is 1, so the step is 0 and today is kept.
                // Different dates: the step is 1 - 7 = -6, landing on the Monday before. In both
                // cases the formatter keeps the "UTM" zone for the return.
                if (utmDate.equals(today)) {
                    cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
                } else {
                    cal.add(Calendar.DATE, cal.get(Calendar.DAY_OF_WEEK) - 7);
                }
            } else {
                // Outside Sunday the formatter keeps the device zone, so the result is this week's
                // Sunday in device time.
                cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
            }
        } else if (days == 99999) {
            // On the month's last day, formatting once leaves the formatter's own calendar set to
            // this instant in the "UTM" zone, and cal is replaced by that calendar, so the next
            // test sees the date in that zone; from here cal and the formatter share one Calendar
            // object.
            if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                df.setTimeZone(TimeZone.getTimeZone("UTM"));
                df.format(cal.getTime());
                cal = df.getCalendar();
            }
            // Day 1 is set before stepping the month back so a day like the 31st cannot overflow
            // into the next month, then the earlier month's actual maximum is taken; a mid-March
            // day becomes the last day of February, 28 or 29. With the default lenient calendar,
            // month -1 from January rolls to December of the year before.
            if (cal.get(Calendar.DAY_OF_MONTH) < cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        }

        // The zone in effect here is the device zone unless one of the branches above switched it.
        return df.format(cal.getTime());
    }

    /**
     * Returns true only when both labels differ from the codes stored in their tags; if either
     * label still matches its tag the result is false, so a change on one side alone reports no
     * change.
     */
    public final boolean isCurrencyChanged() {
        boolean isChanged = true;

        if (srcText.getTag().equals(srcText.getText().toString())) {
            isChanged = false;
        }
        if (destText.getTag().equals(destText.getText().toString())) {
            isChanged = false;
        }

        return isChanged;
    }

    @SuppressWarnings("unchecked")
    public static void populateChart(int days, ChartFragment fragment, String jsonChartData, LineChartView chartView) {
        String value1Key = "value1";
        String value2Key = "value2";
        String dateKey = "date";
        ArrayList<String> fullDates = new ArrayList<>();
        ArrayList<String> axisDates = new ArrayList<>();
        ArrayList<Float> rateValues = new ArrayList<>();
        JSONArray jsonChartDataArray;
        // Fixed rates used in place of the data for the euro pairs below; the upper-case constants
        // serve the direction from EUR, the lower-case values the reverse direction.
        float OFFICIAL_EUR_BGN_RATE = 1.95583f;
        float OFFICIAL_EUR_HRK_RATE = 7.5345f;
        float OFFICIAL_EUR_XAF_RATE = 655.957f;
        float OFFICIAL_EUR_XOF_RATE = 655.957f;
        float bgnExchangeRate = 0.51129186f, hrkExchangeRate = 0.13272281f, xafExchangeRate = 0.0015244902f, xofExchangeRate = 0.0015244902f;

        try {
            jsonChartDataArray = new JSONArray(jsonChartData);

            // The inserts at index 0 reverse the JSON order, so the last element of each list is
            // the one that came first in the array, which the code below treats as the newest
            // point.
            for (int i = 0; i < jsonChartDataArray.length(); i++) {
                String dateFromJson = jsonChartDataArray.getJSONObject(i).getString(dateKey);
                // A date string that does not parse as yyyyMMdd throws a ParseException, which
                // ends the loop through the catch below.
                Date rateTime = new SimpleDateFormat("yyyyMMdd").parse(dateFromJson);
                // fullDates keeps the device's short date format for point labels, while axisDates
                // keeps a compact form for X-axis labels.
                String rateDisplayedTime = android.text.format.DateFormat.getDateFormat(fragment.getActivity()).format(rateTime.getTime());
                fullDates.add(0, rateDisplayedTime);
                String monthDisplayedTime;
                // From a yyyyMMdd string the one-month chart keeps dd, while other periods build
                // MM/yy from characters 4-6 and 2-4.
                if (days == 30) {
                    monthDisplayedTime = dateFromJson.substring(6, 8);
                } else {
                    monthDisplayedTime = dateFromJson.substring(4, 6) + "/" + dateFromJson.substring(2, 4);
                }
                axisDates.add(0, monthDisplayedTime);

                float rate;
                // The plotted rate is value2 divided by value1 of the same element; a missing key
                // or a non-numeric string throws and ends the loop.
                rate = Float.parseFloat(jsonChartDataArray.getJSONObject(i).getString(value2Key)) / Float.parseFloat(jsonChartDataArray.getJSONObject(i).getString(value1Key));

                // Fixed euro conversion rates apply from these dates
                String firstExchangeRateDate = "20230101"; // 2023-01-01
                // yyyyMMdd strings of equal length compare lexicographically in date order, so
                // compareTo >= 0 means the entry falls on or after the cut-off.
                int n = dateFromJson.compareTo(firstExchangeRateDate);
                if (n >= 0) {
                    // The pair is read from the currency labels; for EUR to HRK the point is
                    // pinned to 7.5345 whatever value1 and value2 give, and the reverse pair to
                    // hrkExchangeRate. The three blocks below follow the same pattern.
                    if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("HRK")) {
                        rate = OFFICIAL_EUR_HRK_RATE;
                    } else if (fragment.srcText.getText().toString().equals("HRK") && fragment.destText.getText().toString().equals("EUR")) {
                        rate = hrkExchangeRate;
                    }
                }

                firstExchangeRateDate = "20060112"; // 2006-01-12
                n = dateFromJson.compareTo(firstExchangeRateDate);
                if (n >= 0) {
                    if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("BGN")) {
                        rate = OFFICIAL_EUR_BGN_RATE;
                    } else if (fragment.srcText.getText().toString().equals("BGN") && fragment.destText.getText().toString().equals("EUR")) {
                        rate = bgnExchangeRate;
                    }
                }

                firstExchangeRateDate = "20170801"; // 2017-08-01
                n = dateFromJson.compareTo(firstExchangeRateDate);
                if (n >= 0) {
                    if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("XAF")) {
                        rate = OFFICIAL_EUR_XAF_RATE;
                    } else if (fragment.srcText.getText().toString().equals("XAF") && fragment.destText.getText().toString().equals("EUR")) {
                        rate = xafExchangeRate;
                    }
                }

                firstExchangeRateDate = "20170801"; // 2017-08-01
                n = dateFromJson.compareTo(firstExchangeRateDate);
                if (n >= 0) {
                    if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("XOF")) {
                        rate = OFFICIAL_EUR_XOF_RATE;
                    } else if (fragment.srcText.getText().toString().equals("XOF") && fragment.destText.getText().toString().equals("EUR")) {
                        rate = xofExchangeRate;
                    }
                }

                rateValues.add(0, rate);
            }

            // The length test is on the raw JSON text, and the loader receives that same text; it
            // is started only when the array parsed and every element was read without an
            // exception.
            if (jsonChartData.length() > 0) {
                ChartDataLoader chartDataLoader = new ChartDataLoader(fragment, days, jsonChartData);
                chartDataLoader.start();
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Drawing goes ahead with whatever the loop collected before any failure; with no points
        // nothing below runs.
        if (axisDates.size() > 0 && rateValues.size() > 0) {
            // The newest rate comes from the rates map held by the application object, keyed by
            // currency code.
            ccApplication ccApplication = (ccApplication) fragment.getActivity().getApplication();
            RateTable rateTable = ccApplication.rates;

            if (rateTable != null && rateTable.getRates().size() > 0) {
                float lastExchangeRate = 0;
                try {
                    // Cross rate: the destination's value divided by the source's value from the
                    // same map; a code absent from the map makes the unboxing throw, and the catch
                    // leaves the lists as the loop built them.
                    double srcExchangeRate = (Double) rateTable.getRates().get(fragment.srcText.getText().toString());
                    lastExchangeRate = (float) ((Double) rateTable.getRates().get(fragment.destText.getText().toString()) / srcExchangeRate);

                    // Same fixed-rate overrides as in the loop, but tested against the current
                    // time; GregorianCalendar months start at 0, so these arguments match the
                    // cut-off strings used there.
                    int n = Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2023, 0, 1).getTime());
                    if (n >= 0) {
                        if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("HRK")) {
                            lastExchangeRate = OFFICIAL_EUR_HRK_RATE;
                        } else if (fragment.srcText.getText().toString().equals("HRK") && fragment.destText.getText().toString().equals("EUR")) {
                            lastExchangeRate = hrkExchangeRate;
                        }
                    }

                    n = Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2006, 0, 12).getTime());
                    if (n >= 0) {
                        if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("BGN")) {
                            lastExchangeRate = OFFICIAL_EUR_BGN_RATE;
                        } else if (fragment.srcText.getText().toString().equals("BGN") && fragment.destText.getText().toString().equals("EUR")) {
                            lastExchangeRate = bgnExchangeRate;
                        }
                    }

                    n = Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2017, 7, 1).getTime());
                    if (n >= 0) {
                        if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("XAF")) {
                            lastExchangeRate = OFFICIAL_EUR_XAF_RATE;
                        } else if (fragment.srcText.getText().toString().equals("XAF") && fragment.destText.getText().toString().equals("EUR")) {
                            lastExchangeRate = xafExchangeRate;
                        }
                    }

                    n = Calendar.getInstance().getTime().compareTo(new GregorianCalendar(2017, 7, 1).getTime());
                    if (n >= 0) {
                        if (fragment.srcText.getText().toString().equals("EUR") && fragment.destText.getText().toString().equals("XOF")) {
                            lastExchangeRate = OFFICIAL_EUR_XOF_RATE;
                        } else if (fragment.srcText.getText().toString().equals("XOF") && fragment.destText.getText().toString().equals("EUR")) {
                            lastExchangeRate = xofExchangeRate;
                        }
                    }

                    // Periods other than 30, 180 and 365 gain an extra point for today, while
                    // those three overwrite their newest point instead, so the line ends at the
                    // rate-table value either way.
                    if (days != 30 && days != 180 && days != 365) {
                        // Append today's rate as the newest point
                        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                        df.setTimeZone(TimeZone.getTimeZone("UTM"));
                        // today is the yyyyMMdd date in the "UTM" zone; the X-axis label for this
                        // point is that raw string, not the dd or MM/yy form the loop produced.
                        String today = df.format(Calendar.getInstance().getTime());
                        int size = rateValues.size();
                        String rateDisplayedTime = android.text.format.DateFormat.getDateFormat(fragment.getActivity()).format(new SimpleDateFormat("yyyyMMdd").parse(today).getTime());
                        fullDates.add(size, rateDisplayedTime);
                        axisDates.add(rateValues.size(), today);
                        rateValues.add(rateValues.size(), lastExchangeRate);
                    } else {
                        // Only the value is replaced; the dates of that point stay as they came
                        // from the JSON.
                        rateValues.set(rateValues.size() - 1, lastExchangeRate);
                    }
                } catch (Exception e) {
                }
            }

            Object[] fullDateArray;
            Object[] displayedDateArray;
            Object[] valueArray;

            fullDateArray = fullDates.toArray();
            displayedDateArray = axisDates.toArray();
            valueArray = rateValues.toArray();

            // Marks this chart as drawn, so a later showChart reveals it instead of starting
            // another ChartLoader.
            chartView.setTag(true);

            // n holds the Y-axis name; each branch below swaps it for the name matching the power
            // of ten applied.
            String n = fragment.getString(R.string.chartYAxisName);
            // Only the first and last values, the oldest and newest, choose the exponent, and the
            // first matching branch wins. For example 0.0005 misses every test down to < 0.0001
            // and hits < 0.001, so exponent 3 draws it as 0.5; 150000 hits > 99999, and exponent
            // -6 draws it as 0.15.
            int valueArrayExponent = 0;
            // Copied before scaling so point labels show the real rate; clone copies the array,
            // and since Float values are immutable the scaling loop's replacements do not reach
            // the copy.
            Object[] valueArrayWithoutExponent = valueArray.clone();

            // Scale very small or very large values so the Y axis labels stay short
            if ((Float) valueArray[0] < 0.00000001 || (Float) valueArray[valueArray.length - 1] < 0.00000001) {
                n = fragment.getString(R.string.chartYAxisName10x8);
                valueArrayExponent = 8;
            } else if ((Float) valueArray[0] < 0.0000001 || (Float) valueArray[valueArray.length - 1] < 0.0000001) {
                n = fragment.getString(R.string.chartYAxisName10x7);
                valueArrayExponent = 7;
            } else if ((Float) valueArray[0] < 0.000001 || (Float) valueArray[valueArray.length - 1] < 0.000001) {
                n = fragment.getString(R.string.chartYAxisName10x6);
                valueArrayExponent = 6;
            } else if ((Float) valueArray[0] < 0.00001 || (Float) valueArray[valueArray.length - 1] < 0.00001) {
                n = fragment.getString(R.string.chartYAxisName10x5);
                valueArrayExponent = 5;
            } else if ((Float) valueArray[0] < 0.0001 || (Float) valueArray[valueArray.length - 1] < 0.0001) {
                n = fragment.getString(R.string.chartYAxisName10x4);
                valueArrayExponent = 4;
            } else if ((Float) valueArray[0] < 0.001 || (Float) valueArray[valueArray.length - 1] < 0.001) {
                n = fragment.getString(R.string.chartYAxisName10x3);
                valueArrayExponent = 3;
            } else if ((Float) valueArray[0] < 0.1 || (Float) valueArray[valueArray.length - 1] < 0.1) {
                n = fragment.getString(R.string.chartYAxisName10x2);
                valueArrayExponent = 2;
            } else if ((Float) valueArray[0] > 9999999f || (Float) valueArray[valueArray.length - 1] > 9999999f) {
                n = fragment.getString(R.string.chartYAxisName10xn8);
                valueArrayExponent = -8;
            } else if ((Float) valueArray[0] > 999999f || (Float) valueArray[valueArray.length - 1] > 999999f) {
                n = fragment.getString(R.string.chartYAxisName10xn7);
                valueArrayExponent = -7;
            } else if ((Float) valueArray[0] > 99999f || (Float) valueArray[valueArray.length - 1] > 99999f) {
                n = fragment.getString(R.string.chartYAxisName10xn6);
                valueArrayExponent = -6;
            }

            // Each value is multiplied by 10 raised to the exponent; with exponent 0 the array is
            // left untouched.
            if (valueArrayExponent != 0) {
                for (int i = 0; i < valueArray.length; i++) {
                    valueArray[i] = (Float) valueArray[i] * (float) Math.pow(10, valueArrayExponent);
                }
            }

            int xAxisValuesDivider;
            float xAxisValuesDividerFactor = 6.5f;
            if (days == 30) {
                xAxisValuesDividerFactor = 7.5f;
            }
            // One label is shown every divider points. For example, 130 points / 6.5 = 20 gives
            // labels at 0, 20, …, 120, and 30 points / 7.5 = 4 gives a label every fourth day.
            // Fewer points than the factor label each point.
            xAxisValuesDivider = Math.max(1, (int) (displayedDateArray.length / xAxisValuesDividerFactor));
            ArrayList<AxisValue> xAxisDisplayedDateArray = new ArrayList<>();

            for (int i = 0; i < displayedDateArray.length; i++) {
                // Labels start at index 0, so with 130 points and a divider of 20 the newest
                // index, 129, has no X label.
                if (i % xAxisValuesDivider == 0) {
                    AxisValue xLabel = new AxisValue(i);
                    xLabel.setLabel(((String) displayedDateArray[i]).toCharArray());
                    xAxisDisplayedDateArray.add(xLabel);
                }
            }

            List<PointValue> lineValues = new ArrayList<PointValue>();
            for (int i = 0; i < valueArray.length; i++) {
                // X is the list index, so points are evenly spaced whatever the gaps between their
                // dates.
                PointValue xyValue = new PointValue(i, (Float) valueArray[i]);
                int digitNumber = 0;
                // The number of fraction digits comes from Float.toString of the unscaled value,
                // which always contains a point, so index 1 exists; 1.95583 gives 5, and the
                // buildFormat result with that count is the pattern passed to String.format.
                String valueArrayString = String.valueOf(valueArrayWithoutExponent[i]);
                if (valueArrayString.split("\\.").length > 0) {
                    digitNumber = valueArrayString.split("\\.")[1].length();
                }
                String decimalFormat = FormatHelper.buildFormat(digitNumber, "%,.", "f");
                // The label joins the full date, a dash and the rate passed through
                // ccMain.formatNumber; it becomes visible only for the selected point.
                xyValue.setLabel((fullDateArray[i] + " - " + ((ccMain) fragment.getActivity()).formatNumber(String.format(Locale.getDefault(), decimalFormat, (Float) valueArrayWithoutExponent[i]))).toCharArray());
                lineValues.add(xyValue);
            }

            Line line = new Line(lineValues);
            // setColor also sets the darken colour (ChartUtils.darkenColor).
            line.setColor(ContextCompat.getColor(fragment.getContext(), R.color.colorButtonOperator));
            // Labels appear only for the selected point and radius 0 hides the points themselves;
            // the one-month line is drawn 2 wide, every other period 1.
            line.setHasLabelsOnlyForSelected(true);
            line.setFilled(true);
            SimpleLineChartValueFormatter labelConfig = new SimpleLineChartValueFormatter(15);
            labelConfig.setDecimalDigitsNumber(3);
            line.setFormatter(labelConfig);
            line.setPointRadius(0);
            line.setStrokeWidth(days == 30 ? 2 : 1);
            List<Line> linesList = new ArrayList<Line>();
            linesList.add(line);

            LineChartData lineChartData = new LineChartData();
            lineChartData.setLines(linesList);
            chartView.setLineChartData(lineChartData);

            // X axis
            Axis xAxis = new Axis();
            xAxis.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.colorButtonOperator));
            xAxis.setValues(xAxisDisplayedDateArray);

            xAxis.setAutoGenerated(false);
            xAxis.setHasLines(true);
            // Any period other than these six leaves the X axis without a name.
            switch (days) {
                case 30:
                    xAxis.setName(fragment.getString(R.string.chartXAxisName1Month));
                    break;
                case 180:
                    xAxis.setName(fragment.getString(R.string.chartXAxisName6Months));
                    break;
                case 365:
                    xAxis.setName(fragment.getString(R.string.chartXAxisName1Year));
                    break;
                case 1095:
                    xAxis.setName(fragment.getString(R.string.chartXAxisName3Years));
                    break;
                case 1826:
                    xAxis.setName(fragment.getString(R.string.chartXAxisName5Years));
                    break;
                case 99999:
                    xAxis.setName(fragment.getString(R.string.chartXAxisNameAllYears));
                    break;
            }
            lineChartData.setAxisXBottom(xAxis);

            // Y axis
            Axis yAxis = new Axis();
            yAxis.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.colorButtonOperator));

            yAxis.setHasLines(true);
            // Y labels are limited to five characters.
            yAxis.setMaxLabelChars(5);
            yAxis.setName(n);
            lineChartData.setAxisYLeft(yAxis);

            // Min and max are taken over the scaled values, and the range is widened by a tenth on
            // each side: 1.0 to 2.0 becomes 0.9 to 2.1, while all-equal values give a margin of 0
            // and top equal to bottom.
            Float yAxisMin = Float.MAX_VALUE;
            Float yAxisMax = Float.MIN_VALUE;
            for (int i = 0; i < valueArray.length; i++) {
                if ((Float) valueArray[i] > yAxisMax) {
                    yAxisMax = (Float) valueArray[i];
                }
                if ((Float) valueArray[i] < yAxisMin) {
                    yAxisMin = (Float) valueArray[i];
                }
            }
            float viewportMarging = (yAxisMax - yAxisMin) / 10;

            // Left and right come from the chart's current maximum viewport when there is one, and
            // are zero otherwise; only top and bottom are replaced.
            Viewport v = chartView.getMaximumViewport();
            Viewport viewport = new Viewport();

            if (v == null) {
                viewport.bottom = 0;
                viewport.right = 0;
                viewport.top = 0;
                viewport.left = 0;
            } else {
                viewport.left = v.left;
                viewport.top = v.top;
                viewport.right = v.right;
                viewport.bottom = v.bottom;
            }

            // Top and bottom of the visible value range
            viewport.top = yAxisMax + viewportMarging;
            viewport.bottom = yAxisMin - viewportMarging;

            // The same viewport is both the limit and the visible window, and with zoom off the
            // user sees the whole range while value selection stays on.
            chartView.setMaximumViewport(viewport);
            chartView.setCurrentViewport(viewport);

            chartView.setZoomEnabled(false);
            chartView.setValueSelectionEnabled(true);

            // This is where a chart loaded after showChart hid all the others becomes visible.
            chartView.setVisibility(View.VISIBLE);

            // Selects the newest point of line 0, so its label shows.
            SelectedValue selectedValue = chartView.getChartRenderer().getSelectedValue();
            selectedValue.set(0, displayedDateArray.length - 1, SelectedValue.SelectedValueType.LINE);

            // The listener receives the line and chart data built here; setting it replaces any
            // listener the view had.
            chartView.setOnTouchListener(new ChartTouchListener(fragment, line, lineChartData, chartView));
        }
    }

    /**
     * With a host fragment set, acts on it only if it is visible and attached to an activity, then
     * clears the reference either way, so the next call takes the else branch. Without one, queues
     * ChartFragmentAction(this, 0) through ccMain.runWhenVisible, but only while the activity
     * exists and its resumed flag is set.
     */
    public final void releaseHostFragment() {
        if (hostFragment != null) {
            if (hostFragment.isVisible() && hostFragment.getActivity() != null) {
                DelayThread delayThread = new DelayThread(1);
                delayThread.start();
                if (hostFragment.mainLayout != null) {
                    hostFragment.mainLayout.setBackgroundColor(ContextCompat.getColor(hostFragment.getContext(), android.R.color.transparent));
                }
                ((ccMain) hostFragment.getActivity()).runWhenVisible(hostFragment, new FontTaskRunnable(hostFragment, 11));
            }

            hostFragment = null;
        } else if (getActivity() != null && ((ccMain) getActivity()).resumed) {
            ((ccMain) getActivity()).runWhenVisible(this, new ChartFragmentAction(this, 0));
        }
    }

    /**
     * All twelve chart views are hidden first, so this call can show only the requested one; days
     * is stored in the activity's viewModel, which onCreateView reads to re-check the matching
     * radio button.
     */
    public final void showChart(int days, String granularity, LineChartView chart) {
        monthChart.setVisibility(View.GONE);
        sixMonthsChart.setVisibility(View.GONE);
        yearChart.setVisibility(View.GONE);
        threeYearsChart.setVisibility(View.GONE);
        fiveYearsChart.setVisibility(View.GONE);
        allYearsChart.setVisibility(View.GONE);

        monthSwapChart.setVisibility(View.GONE);
        sixMonthsSwapChart.setVisibility(View.GONE);
        yearSwapChart.setVisibility(View.GONE);
        threeYearsSwapChart.setVisibility(View.GONE);
        fiveYearsSwapChart.setVisibility(View.GONE);
        allYearsSwapChart.setVisibility(View.GONE);

        ((ccMain) getActivity()).viewModel.period = days;

        // The tag is the Boolean loaded flag: false until populateChart sets it, so the first
        // request per chart starts a ChartLoader with the period, granularity and chart, and later
        // requests only reveal the view.
        if (!((boolean) chart.getTag())) {
            ChartLoader chartLoader = new ChartLoader(days, this ,granularity, chart);
            chartLoader.start();
        } else {
            chart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String activityTitle = "";
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            activityTitle = arguments.getString("title");
        }

        toolbarView = ((ccMain) getActivity()).toolbar;
        toolbarView.setVisibility(View.VISIBLE);
        AppCompatTextView appCompatTextViewActivityTitle = (AppCompatTextView) toolbarView.findViewById(R.id.toolbarTitle);
        appCompatTextViewActivityTitle.setText(activityTitle);
        RelativeLayout backLayout = (RelativeLayout) toolbarView.findViewById(R.id.toolbarBackPressed);
        backLayout.setOnClickListener(new ClickHandler(this, 1));

        mainFrame = (FrameLayout) getActivity().findViewById(R.id.main_frame);
        mainFrame.setVisibility(View.VISIBLE);

        View v = inflater.inflate(R.layout.cc_chart, container, false);

        AppCompatImageView swapVertical = (AppCompatImageView) v.findViewById(R.id.chartSwapVertical);

        srcText = (AppCompatTextView) v.findViewById(R.id.chartSrc);
        destText = (AppCompatTextView) v.findViewById(R.id.chartDest);

        monthChart = (LineChartView) v.findViewById(R.id.lineChart1Month);
        sixMonthsChart = (LineChartView) v.findViewById(R.id.lineChart6Months);
        yearChart = (LineChartView) v.findViewById(R.id.lineChart1Year);
        threeYearsChart = (LineChartView) v.findViewById(R.id.lineChart3Years);
        fiveYearsChart = (LineChartView) v.findViewById(R.id.lineChart5Years);
        allYearsChart = (LineChartView) v.findViewById(R.id.lineChartAllYears);

        monthSwapChart = (LineChartView) v.findViewById(R.id.lineChart1MonthSwap);
        sixMonthsSwapChart = (LineChartView) v.findViewById(R.id.lineChart6MonthsSwap);
        yearSwapChart = (LineChartView) v.findViewById(R.id.lineChart1YearSwap);
        threeYearsSwapChart = (LineChartView) v.findViewById(R.id.lineChart3YearsSwap);
        fiveYearsSwapChart = (LineChartView) v.findViewById(R.id.lineChart5YearsSwap);
        allYearsSwapChart = (LineChartView) v.findViewById(R.id.lineChartAllYearsSwap);

        RelativeLayout rootLayout = (RelativeLayout) v;
        // The progress bar is found inside the root's second child, so this depends on the child
        // order in cc_chart.
        progressBar = (RelativeLayout) rootLayout.getChildAt(1).findViewById(R.id.progressbar);

        month1Radio = (AppCompatRadioButton) v.findViewById(R.id.chart1Month);
        months6Radio = (AppCompatRadioButton) v.findViewById(R.id.chart6Months);
        year1Radio = (AppCompatRadioButton) v.findViewById(R.id.chart1Year);
        years3Radio = (AppCompatRadioButton) v.findViewById(R.id.chart3Years);
        years5Radio = (AppCompatRadioButton) v.findViewById(R.id.chart5Years);
        allYearsRadio = (AppCompatRadioButton) v.findViewById(R.id.chartAllYears);

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.update_rotation);

        // A fresh view starts with no host fragment, which sends releaseHostFragment to its else
        // branch.
        hostFragment = null;

        // INVISIBLE rather than GONE keeps these views in the layout, and the layout listeners
        // below are attached to the two labels.
        srcText.setVisibility(View.INVISIBLE);
        destText.setVisibility(View.INVISIBLE);
        swapVertical.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);

        // Every chart starts as not loaded, so the first showChart for each one starts a load.
        monthChart.setTag(false);
        sixMonthsChart.setTag(false);
        yearChart.setTag(false);
        threeYearsChart.setTag(false);
        fiveYearsChart.setTag(false);
        allYearsChart.setTag(false);

        monthSwapChart.setTag(false);
        sixMonthsSwapChart.setTag(false);
        yearSwapChart.setTag(false);
        threeYearsSwapChart.setTag(false);
        fiveYearsSwapChart.setTag(false);
        allYearsSwapChart.setTag(false);

        // The pair is copied from ccMain's resultCurrency and changeCurrency; the codes are then
        // stored as tags here and on those activity views, the baseline isCurrencyChanged compares
        // against.
        srcText.setText(((ccMain) getActivity()).resultCurrency.getText());
        destText.setText(((ccMain) getActivity()).changeCurrency.getText());

        srcText.setTag(srcText.getText().toString());
        destText.setTag(destText.getText().toString());

        ((ccMain) getActivity()).resultCurrency.setTag(srcText.getTag());
        ((ccMain) getActivity()).changeCurrency.setTag(destText.getTag());

        // Listeners are added only while each view tree observer is alive; the same swap icon is
        // passed with index 0 for the source label and 1 for the destination label.
        if (srcText.getViewTreeObserver().isAlive()) {
            srcText.getViewTreeObserver().addOnGlobalLayoutListener(new SwapIconLayoutListener(this, swapVertical, 0));
        }

        if (destText.getViewTreeObserver().isAlive()) {
            destText.getViewTreeObserver().addOnGlobalLayoutListener(new SwapIconLayoutListener(this, swapVertical, 1));
        }

        RelativeLayout flagsLayout = (RelativeLayout) v.findViewById(R.id.chartFlags);
        // A click on the flags area goes to ClickHandler with code 0, while the toolbar back
        // button uses the same class with code 1.
        flagsLayout.setOnClickListener(new ClickHandler(this, 0));

        RelativeRadioGroup period = (RelativeRadioGroup) v.findViewById(R.id.chartRadioGroup);
        period.setOnCheckedChangeListener(new RadioCheckListener(this));

        // The radio matching the stored period is checked; a period outside the six values leaves
        // every radio unchecked.
        switch (((ccMain) this.getActivity()).viewModel.period) {
            case 30:
                month1Radio.setChecked(true);
                break;
            case 180:
                months6Radio.setChecked(true);
                break;
            case 365:
                year1Radio.setChecked(true);
                break;
            case 1095:
                years3Radio.setChecked(true);
                break;
            case 1826:
                years5Radio.setChecked(true);
                break;
            case 99999:
                allYearsRadio.setChecked(true);
                break;
        }

        return v;
    }

}
