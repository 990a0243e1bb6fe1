package unnamed;

import android.text.InputFilter;

/** Kind 0: gives the display its own length limit back after a long result was shown. */
public final class DeferredTextUpdate implements Runnable {
    public final CalculatorActivity activity;
    public final int kind;

    public DeferredTextUpdate(CalculatorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.result.setFilters(new InputFilter[]{new InputFilter.LengthFilter(activity.maxDigits + 1)});
    }
}
