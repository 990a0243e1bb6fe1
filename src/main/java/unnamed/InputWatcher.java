/*
 * Only afterTextChanged does anything: it sets the activity's inputDirty flag after any change to
 * the watched text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the display as edited. */
public final class InputWatcher implements TextWatcher {
    public final CalculatorActivity activity;

    public InputWatcher(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputDirty = true;
    }
}
