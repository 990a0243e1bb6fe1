/*
 * A RelativeLayout that acts as a radio group for AppCompatRadioButton children. It keeps at most
 * one button checked and stores its id in checkedId, where -1 means none. Each time the checked id
 * is set while a listener is present, the code casts that listener to RadioCheckListener and its
 * owner to ChartFragment. It then asks the fragment to show the chart for the matching period. A
 * HierarchyChangeTracker is installed as the hierarchy listener, and any listener a caller
 * supplies is kept as that tracker's delegate.
 */
package com.galrotix.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.galrotix.currencyconverter.usd_bdt.R;

import unnamed.ChartFragment;
import unnamed.CheckedChangeListener;
import unnamed.CheckedChangePassThrough;
import unnamed.HierarchyChangeTracker;
import unnamed.RadioCheckListener;

public class RelativeRadioGroup extends RelativeLayout{

    // holds the checked id; the selection is empty by default
    public int checkedId = -1;
    // listener notified when the checked id changes
    public CheckedChangeListener checkedChangeListener;
    // set while the group itself changes the checked state
    public boolean isChecking = false;
    public final CheckedChangePassThrough passThroughListener = new CheckedChangePassThrough(this);
    // tracks children radio buttons checked state
    public final HierarchyChangeTracker checkedStateTracker = new HierarchyChangeTracker(this);

    public RelativeRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // super is called on purpose: the overridden setOnHierarchyChangeListener would only store
        // the tracker as its own delegate.
        super.setOnHierarchyChangeListener(checkedStateTracker);
    }

    // lets the listener helpers update the checked id
    public static void applyCheckedId(RelativeRadioGroup group, int id) {
        group.setCheckedId(id);
    }

    /**
     * Stores the id before notifying. With no listener, only checkedId changes. The listener must
     * be a RadioCheckListener owned by a ChartFragment, or the casts throw ClassCastException.
     * Example: chart3Years gives showChart(1095, "W", threeYearsSwapChart) when
     * isCurrencyChanged() is true, and threeYearsChart when it is false. Ids outside the six chart
     * buttons update checkedId only.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        CheckedChangeListener checkedChangeListener = this.checkedChangeListener;
        if (checkedChangeListener!=null) {
            ChartFragment fragment = (ChartFragment) ((RadioCheckListener) checkedChangeListener).owner;

            if (id == R.id.chart1Month) {
                fragment.showChart(30,"",
                        (fragment.isCurrencyChanged()) ? fragment.monthSwapChart : fragment.monthChart);
            } else if (id == R.id.chart6Months) {
                fragment.showChart(180,"",
                        (fragment.isCurrencyChanged()) ? fragment.sixMonthsSwapChart : fragment.sixMonthsChart);
            } else if (id == R.id.chart1Year) {
                fragment.showChart(365,"",
                        (fragment.isCurrencyChanged()) ? fragment.yearSwapChart : fragment.yearChart);
            } else if (id == R.id.chart3Years) {
                fragment.showChart(1095,"W",
                        (fragment.isCurrencyChanged()) ? fragment.threeYearsSwapChart : fragment.threeYearsChart);
            } else if (id == R.id.chart5Years) {
                fragment.showChart(1826,"W",
                        (fragment.isCurrencyChanged()) ? fragment.fiveYearsSwapChart : fragment.fiveYearsChart);
            } else if (id == R.id.chartAllYears) {
                // The "all years" button passes 99999 as its day span with "M", where the 3- and
                // 5-year buttons pass "W".
                fragment.showChart(99999,"M",
                        (fragment.isCurrencyChanged()) ? fragment.allYearsSwapChart : fragment.allYearsChart);
            } else {
                //Nothing
            }
        }
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only RelativeLayout params are accepted, so children keep their relative positioning
        // rules.
        return p instanceof RelativeLayout.LayoutParams;
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Adding a button that is already checked unchecks the button recorded before it and then
        // records the new one, so at most one button stays checked. isChecking is held true around
        // the uncheck. Children of any other kind, and unchecked buttons, are added without
        // changing the selection.
        if (child instanceof AppCompatRadioButton) {
            final AppCompatRadioButton button = (AppCompatRadioButton) child;
            if (button.isChecked()) {
                isChecking = true;
                if (checkedId != -1) {
                    final View previousChecked = findViewById(checkedId);
                    if (previousChecked != null && previousChecked instanceof AppCompatRadioButton) {
                        ((AppCompatRadioButton)previousChecked).setChecked(false);
                    }
                }
                isChecking = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }
    /**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // checks the radio button with the stored id
        if (checkedId != -1) {
            isChecking = true;
            View checkedView = findViewById(checkedId);
            if (null!=checkedView && checkedView instanceof AppCompatRadioButton) {
                ((AppCompatRadioButton) checkedView).setChecked(true);
            }
            isChecking = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to the hierarchy tracker
        checkedStateTracker.delegate = listener;
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children without explicit params fill the group in both directions.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RelativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this group as a standard RadioGroup.
        return RadioGroup.class.getName();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        // Setting the listener does not fire it for the current selection; it is called only on
        // later changes.
        checkedChangeListener = listener;
    }
}
