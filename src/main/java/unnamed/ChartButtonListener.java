/*
 * One click listener class serves two buttons, chosen by kind. owner is cast to the type that kind
 * expects, so a mismatched pair throws ClassCastException on click. Any other kind ignores the
 * click.
 */
package unnamed;

import android.view.View;

import com.galrotix.WebFragment;

/**
 * Kind 0: ChartFocusFragment's button, back to the chart. Kind 4: WebFragment's toolbar back.
 */
public final class ChartButtonListener implements View.OnClickListener {

    public final Object owner;
    public final int kind;

    public ChartButtonListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((ChartFocusFragment) owner).chartFragment.releaseHostFragment();
                return;
            case 4:
                ((WebFragment) owner).handleBack(false);
                return;
        }
    }
}
