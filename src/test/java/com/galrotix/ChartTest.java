package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import unnamed.ChartDataLoader;
import unnamed.ChartFragment;

/** Job 6: the rate chart, its periods, the swap of the pair, the focus overlay and back. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest extends WithServer {

    static List<PointValue> drawn(LineChartView chart) {
        AppRun.waitFor(() -> chart.getVisibility() == View.VISIBLE);
        return chart.getLineChartData().getLines().get(0).getValues();
    }

    @Test
    public void periodsDrawTheDownloadedHistoryAndTheSwapDrawsItsOwn() {
        ChartDataLoader.cache.clear();
        ccMain main = AppRun.launch().get();
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        AppRun.settle();
        ChartFragment chart = main.fragChart;
        assertEquals(main.getString(R.string.chartTitle), ((TextView) main.toolbar.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("USD", chart.srcText.getText().toString());

        chart.month1Radio.setChecked(true);
        List<PointValue> month = drawn(chart.monthChart);
        assertEquals(31, month.size());
        // The last point is today's rate, BDT / USD of the loaded rates.
        assertEquals(122.3f, month.get(30).getY(), 0.001f);
        assertTrue(month.get(0).getY() > 100 && month.get(0).getY() < 130);
        assertEquals(30, main.viewModel.period);

        chart.year1Radio.setChecked(true);
        assertEquals(366, drawn(chart.yearChart).size());
        assertEquals(View.GONE, chart.monthChart.getVisibility());
        assertTrue(ChartDataLoader.cache.size() >= 1);

        chart.getView().findViewById(R.id.chartFlags).performClick();
        assertEquals("BDT", chart.srcText.getText().toString());
        List<PointValue> swapped = drawn(chart.yearSwapChart);
        // 1 / 122.3 is scaled by 10^2, and the axis says so.
        assertEquals(100 / 122.3f, swapped.get(swapped.size() - 1).getY(), 0.001f);
        LineChartData data = chart.yearSwapChart.getLineChartData();
        assertEquals(main.getString(R.string.chartYAxisName10x2), data.getAxisYLeft().getName());
        assertEquals(main.getString(R.string.chartXAxisName1Year), data.getAxisXBottom().getName());

        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertNull(main.fragChart);
        assertEquals("USD", main.resultCurrency.getText().toString());
        assertEquals("BDT", main.changeCurrency.getText().toString());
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
        chart.allYearsChart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.settle();
        View focus = main.findViewById(R.id.chartFocusView);
        assertEquals(View.VISIBLE, focus.getVisibility());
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
        main.changeCurrency.setText("");
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        assertEquals(main.getString(R.string.toastTwoCurrencies), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.cc_histocalDataButton).performClick();
        assertEquals(main.getString(R.string.toastNoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(main.fragChart);
    }
}
