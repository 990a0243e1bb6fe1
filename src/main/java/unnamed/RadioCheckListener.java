package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.galrotix.library.RelativeRadioGroup;

/**
 * Chart period group's listener (the group does the work itself) and FindCurrencyFragment's
 * voice input callback, which puts the heard text into the search field.
 */
public final class RadioCheckListener implements CheckedChangeListener, ActivityResultCallback<String> {

    public final Object owner;

    public RadioCheckListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RelativeRadioGroup group, int checkedId) {
    }

    @Override
    public void onActivityResult(String text) {
        if (text != null) {
            ((FindCurrencyFragment) owner).searchEditText.setText(text);
        }
    }
}
