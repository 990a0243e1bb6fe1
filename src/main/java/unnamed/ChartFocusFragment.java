/*
 * Shows a focus overlay for the chart. onCreateView makes the activity's chartFocusView frame
 * visible and recolours the activity's main layout. It then inflates the overlay view and attaches
 * click listeners to its background and its button. FontTaskRunnable type 11 later removes the
 * fragment and hides the same frame.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.galrotix.currencyconverter.usd_bdt.R;
import com.galrotix.library.FocusView;

public class ChartFocusFragment extends Fragment {

    /**
     * Looked up from the activity, not the inflated view, and public so FontTaskRunnable type 11
     * can hide it. It stays null until onCreateView runs, which is why that code null-checks it.
     */
    public FrameLayout focusViewFrame;
    public RelativeLayout mainLayout;
    public ChartFragment chartFragment = null;

    public ChartFocusFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Show the FrameLayout
        focusViewFrame = getActivity().findViewById(R.id.chartFocusView);
        focusViewFrame.setVisibility(View.VISIBLE);
        mainLayout = getActivity().findViewById(R.id.layoutMain);

        // attachToRoot is false, so the fragment manager attaches the returned view to container.
        View rootView = inflater.inflate(R.layout.cc_chart_focus_view, container, false);
        FocusView focusViewBackground = rootView.findViewById(R.id.chartFocusViewBackground);
        focusViewBackground.setRectF(new RectF(0, 0 , 1, 1));
        focusViewBackground.setColor(R.color.colorFocusViewChart);

        mainLayout.setBackgroundColor(ColorHelper.getColor(getContext(), R.color.colorFocusViewChartAdview));

        focusViewBackground.setOnClickListener(new FocusClickListener());
        AppCompatButton changeChartField = rootView.findViewById(R.id.chartFocusButton);
        changeChartField.setOnClickListener(new ChartButtonListener(this, 0) );
        return rootView;
    }

    public ChartFocusFragment(int i) {}
}
