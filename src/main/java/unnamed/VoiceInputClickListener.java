/*
 * Handles taps on the search field's trailing button: when its tag marks the microphone icon it
 * starts speech recognition in the app's language, otherwise it clears the search text.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.galrotix.currencyconverter.usd_bdt.R;

public final class VoiceInputClickListener implements View.OnClickListener {
    public final FindCurrencyFragment fragment;
    public final ActivityResultLauncher<Intent> launcher;

    public VoiceInputClickListener(FindCurrencyFragment fragment, ActivityResultLauncher<Intent> launcher) {
        this.fragment = fragment;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold an Integer drawable id.
        if (((Integer) fragment.cleanButton.getTag()).intValue() == R.drawable.microphone) {
            try {
                launcher.launch(new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE", AppUtils.getLanguageCode(fragment.getContext())));
            } catch (Exception e) {
                // If launching fails, for example with no speech recognizer installed, a toast
                // replaces the crash.
                AppUtils.showToast(fragment.getContext(), R.string.toastNoVoice);
            }
        } else {
            fragment.searchEditText.setText("");
        }
    }
}
