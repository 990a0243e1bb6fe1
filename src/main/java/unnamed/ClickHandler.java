package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrotix.currencyconverter.usd_bdt.R;
import com.galrotix.library.RelativeRadioGroup;

/**
 * Kind 0: swaps the chart's pair (texts and flags) and shows the checked period's chart for it.
 * Kind 1: toolbar back arrow, handled by the activity's back callback.
 */
public final class ClickHandler implements View.OnClickListener {

    public final Object owner;
    public final int kind;

    public ClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ChartFragment fragment = (ChartFragment) owner;
                CharSequence src = fragment.srcText.getText();
                Drawable srcFlag = fragment.srcText.getCompoundDrawables()[1];
                fragment.srcText.setText(fragment.destText.getText());
                fragment.srcText.setCompoundDrawables(null, fragment.destText.getCompoundDrawables()[1], null, null);
                fragment.destText.setText(src);
                fragment.destText.setCompoundDrawables(null, srcFlag, null, null);
                // isCurrencyChanged() now picks the other chart of the checked period.
                RelativeRadioGroup group = fragment.requireView().findViewById(R.id.chartRadioGroup);
                RelativeRadioGroup.applyCheckedId(group, group.checkedId);
                return;
            case 1:
                ((Fragment) owner).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
