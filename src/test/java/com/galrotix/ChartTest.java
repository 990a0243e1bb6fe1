/*
 * Drives the rate chart screen of ccMain under Robolectric, with the test server running. Each
 * test opens the chart from the historical-data button, picks a period radio and reads the points
 * of whichever LineChartView becomes visible. assertOldestToToday ties the drawn line to the JSON
 * history that ChartDataLoader cached under the two codes and the day count, and to the loaded
 * rate of 122.3 BDT per USD. ChartDataLoader.cache is static and outlives a test, so one test
 * clears it first and another seeds it before the chart asks for data. Other tests cover the focus
 * overlay opened by a touch and the toasts that keep the chart closed.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import unnamed.ChartDataLoader;
import unnamed.ChartFragment;

/** The rate chart, its periods, the swap of the pair, the focus overlay and back. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest extends WithServer {

    /**
     * Reads the first line's points only once AppRun.waitFor is satisfied that the chart is
     * visible.
     */
    static List<PointValue> drawn(LineChartView chart) {
        AppRun.waitFor(() -> chart.getVisibility() == View.VISIBLE);
        return chart.getLineChartData().getLines().get(0).getValues();
    }

    // The line runs oldest to newest: the first point is the oldest downloaded day's value2 / value1,
    // the last is today's rate (BDT / USD of the loaded rates) under today's date; both times scale.
    static List<PointValue> assertOldestToToday(ChartFragment chart, LineChartView view, int days, float scale) throws Exception {
        List<PointValue> line = drawn(view);
        // The cache key joins the two codes and the day count: USD, BDT and 30 give USDBDT30, the
        // key that aHistoryShorterThanOneLabelStepStillDraws seeds.
        String key = chart.srcText.getText().toString() + chart.destText.getText() + days;
        AppRun.waitFor(() -> ChartDataLoader.cache.containsKey(key));
        JSONArray history = new JSONArray(ChartDataLoader.cache.get(key));
        JSONObject oldest = history.getJSONObject(0);
        // Index 0 is not taken as the oldest entry. The history is searched for its smallest
        // yyyyMMdd string instead, because comparing strings in that format orders them by day.
        for (int i = 1; i < history.length(); i++)
            if (history.getJSONObject(i).getString("date").compareTo(oldest.getString("date")) < 0) oldest = history.getJSONObject(i);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        java.text.DateFormat shown = DateFormat.getDateFormat(chart.getActivity());
        // The oldest point is value2 / value1 times the scale, checked within 0.001. Its label
        // must start with that day in the locale's short date format, followed by " - ".
        assertEquals(scale * (float) (oldest.getDouble("value2") / oldest.getDouble("value1")), line.get(0).getY(), 0.001f);
        assertTrue(new String(line.get(0).getLabelAsChars()).startsWith(shown.format(day.parse(oldest.getString("date"))) + " - "));
        // Today's day string is taken in GMT. The zone then goes back to the default, so parse and
        // the short format agree on the same calendar day for the last label.
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        String today = day.format(new Date());
        day.setTimeZone(TimeZone.getDefault());
        PointValue last = line.get(line.size() - 1);
        // With USD as the source today's rate is 122.3. After the swap it is 1 / 122.3, about
        // 0.00818, and the scale then multiplies it.
        float rate = chart.srcText.getText().toString().equals("USD") ? 122.3f : 1 / 122.3f;
        assertEquals(scale * rate, last.getY(), 0.001f);
        assertTrue(new String(last.getLabelAsChars()).startsWith(shown.format(day.parse(today)) + " - "));
        return line;
    }

    @Test
    public void periodsDrawTheDownloadedHistoryAndTheSwapDrawsItsOwn() throws Exception {
        // Cleared so that this test's periods are loaded afresh rather than found from an earlier
        // test.
        ChartDataLoader.cache.clear();
        ccMain main = AppRun.launch().get();
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        AppRun.settle();
        ChartFragment chart = main.fragChart;
        assertEquals(main.getString(R.string.chartTitle), ((TextView) main.toolbar.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("USD", chart.srcText.getText().toString());

        chart.month1Radio.setChecked(true);
        // The 30-day period draws 31 points, ending with today's point, and the view model records
        // 30 as the period.
        assertEquals(31, assertOldestToToday(chart, chart.monthChart, 30, 1).size());
        assertEquals(30, main.viewModel.period);

        chart.allYearsRadio.setChecked(true);
        // 99999 is the all-years day count in the cache key. Choosing that period hides the month
        // chart.
        assertOldestToToday(chart, chart.allYearsChart, 99999, 1);
        assertEquals(View.GONE, chart.monthChart.getVisibility());

        // Tapping the flags swaps the pair, so the swapped all-years chart reads the BDTUSD99999
        // entry.
        chart.getView().findViewById(R.id.chartFlags).performClick();
        assertEquals("BDT", chart.srcText.getText().toString());
        // 1 / 122.3 is scaled by 10^2, and the axis says so.
        assertOldestToToday(chart, chart.allYearsSwapChart, 99999, 100);
        LineChartData data = chart.allYearsSwapChart.getLineChartData();
        // With a scale of 100, today's point is 100 / 122.3, about 0.818, and the left axis takes
        // the 10x2 name.
        assertEquals(main.getString(R.string.chartYAxisName10x2), data.getAxisYLeft().getName());
        assertEquals(main.getString(R.string.chartXAxisNameAllYears), data.getAxisXBottom().getName());

        // Back closes the chart, and the main screen still shows USD to BDT, so the swap made in
        // the chart does not carry over.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertNull(main.fragChart);
        assertEquals("USD", main.resultCurrency.getText().toString());
        assertEquals("BDT", main.changeCurrency.getText().toString());
    }

    @Test
    public void aHistoryShorterThanOneLabelStepStillDraws() {
        ccMain main = AppRun.launch().get();
        // Seeded after launch and before the chart opens, under the key that the 30-day period
        // looks up, with a single day. The month chart then draws exactly one point.
        ChartDataLoader.cache.put("USDBDT30", "[{\"date\": \"20261201\", \"value1\": 1.0, \"value2\": 120.0}]");
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        AppRun.settle();
        main.fragChart.month1Radio.setChecked(true);
        assertEquals(1, drawn(main.fragChart.monthChart).size());
    }

    @Test
    public void aTouchOpensTheFocusOverlayAndItsButtonGoesBack() {
        ccMain main = AppRun.launch().get();
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        AppRun.settle();
        ChartFragment chart = main.fragChart;
        chart.allYearsRadio.setChecked(true);
        drawn(chart.allYearsChart);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (10, 10), with no down event before it, is enough to open the focus
        // overlay in chart.hostFragment.
        chart.allYearsChart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.settle();
        View focus = main.findViewById(R.id.chartFocusView);
        assertEquals(View.VISIBLE, focus.getVisibility());
        // The overlay dims the whole view in its colour.
        View dim = chart.hostFragment.getView().findViewById(R.id.chartFocusViewBackground);
        // The background view is drawn into a bitmap-backed canvas, whose shadow records every
        // rectangle drawn along with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(dim.getWidth(), dim.getHeight(), Bitmap.Config.ARGB_8888));
        dim.draw(canvas);
        float dimmed = 0;
        // Every recorded rectangle must use the focus colour, and their areas are summed. The sum
        // must reach width × height less one, and the width check stops an empty view from passing
        // with nothing drawn.
        for (int i = 0; i < shadowOf(canvas).getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = shadowOf(canvas).getDrawnRect(i);
            assertEquals(main.getColor(R.color.colorFocusViewChart), rect.paint.getColor());
            dimmed += rect.rect.width() * rect.rect.height();
        }
        assertTrue(dimmed >= dim.getWidth() * dim.getHeight() - 1 && dim.getWidth() > 0);
        // The overlay's button hides it and drops hostFragment, but the chart itself stays open
        // until back is pressed.
        chart.hostFragment.getView().findViewById(R.id.chartFocusButton).performClick();
        AppRun.settle();
        assertEquals(View.GONE, focus.getVisibility());
        assertNull(chart.hostFragment);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertNull(main.fragChart);
    }

    @Test
    public void withoutAConnectionOrASecondCurrencyTheButtonSaysSo() {
        ccMain main = AppRun.launch().get();
        // An empty second currency is refused first, with the two-currencies toast. The network is
        // removed only after that, giving the no-internet toast, and neither click creates
        // fragChart.
        main.changeCurrency.setText("");
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        assertEquals(main.getString(R.string.toastTwoCurrencies), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        assertEquals(main.getString(R.string.toastNoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(main.fragChart);
    }
}
