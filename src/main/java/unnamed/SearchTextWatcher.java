/*
 * Text watcher whose behaviour and owner type depend on mode. In modes 0 and 1 the owner is a
 * ConsentRunnable whose target is a DecimalsPanel, and each text change refreshes the decimals
 * button of that panel's main activity. In any other mode the owner is a FindCurrencyFragment.
 * After each edit, that fragment's clean button switches icon, and a WorkerThread with code 7 is
 * started for the owner.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatImageView;

import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

public final class SearchTextWatcher implements TextWatcher {

    public final int mode;
    public final Object owner;

    public SearchTextWatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void updateEditable(Editable editable) {
    }

    private final void validateEditable(Editable editable) {
    }

    private final void onSequenceBefore(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onSequenceAfter(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onSequenceChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onSequenceDone(int start, int count, int after, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
            case 1:
                return;
            default:
                // An empty field shows the microphone icon and any text shows the close icon. The
                // drawable id is stored in the tag and the image is set from that tag, so the tag
                // matches the shown icon.
                if (editable.toString().length() == 0) {
                    ((FindCurrencyFragment) owner).cleanButton.setTag(Integer.valueOf(R.drawable.microphone));
                    ((FindCurrencyFragment) owner).cleanButton.setImageResource(((Integer) ((FindCurrencyFragment) owner).cleanButton.getTag()).intValue());
                } else {
                    ((FindCurrencyFragment) owner).cleanButton.setTag(Integer.valueOf(R.drawable.window_close));
                    ((FindCurrencyFragment) owner).cleanButton.setImageResource(((Integer) ((FindCurrencyFragment) owner).cleanButton.getTag()).intValue());
                }
                // Started on every edit in this mode, including when the text becomes empty.
                new WorkerThread(owner, 7).start();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                ccMain.updateDecimalsButton(((DecimalsPanel)((ConsentRunnable) owner).target).main);
                return;
            case 1:
                ccMain.updateDecimalsButton(((DecimalsPanel)((ConsentRunnable) owner).target).main);
                return;
            default:
        }
    }
}
