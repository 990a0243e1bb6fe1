package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galrotix.ccMain;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/** On a touch released over the chart, opens the focus overlay unless one is shown already. */
public final class ChartTouchListener implements View.OnTouchListener {

    public final ChartFragment fragment;

    // line, data and chart are not needed: the chart handles the touch itself.
    public ChartTouchListener(ChartFragment fragment, Line line, LineChartData data, LineChartView chart) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.hostFragment == null) {
            ChartFocusFragment focusFragment = new ChartFocusFragment();
            focusFragment.chartFragment = fragment;
            fragment.hostFragment = focusFragment;
            ((ccMain) fragment.getActivity()).runWhenVisible(fragment, new ChartFragmentAction(fragment, 1));
        }
        return false;
    }
}
