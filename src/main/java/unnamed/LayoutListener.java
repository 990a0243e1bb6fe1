/*
 * Treats target as ccMain whatever kind holds. On the first layout pass it removes itself, then
 * attaches text watchers of kinds 0 and 1 to result and resultCurrencyValue.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.galrotix.ccMain;

/** Kind 3: once the display is laid out, the decimals button starts following the two amounts. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public LayoutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        ccMain main = (ccMain) target;
        // Removing the listener first means the watchers are attached once, not on every later
        // layout pass.
        main.result.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        main.result.addTextChangedListener(new SearchTextWatcher(new ConsentRunnable(new DecimalsPanel(main)), 0));
        main.resultCurrencyValue.addTextChangedListener(new SearchTextWatcher(new ConsentRunnable(new DecimalsPanel(main)), 1));
    }
}
