package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.galrotix.currencyconverter.usd_bdt.R;

public final class VoiceInputClickListener implements View.OnClickListener {
    public final FindCurrencyFragment converter;
    public final ActivityResultLauncher<Intent> launcher;

    public VoiceInputClickListener(FindCurrencyFragment converter, ActivityResultLauncher<Intent> launcher) {
        this.converter = converter;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View v) {
        ActivityResultLauncher<Intent> launcher = this.launcher;
        FindCurrencyFragment converter = this.converter;
        // The tag holds the drawable the button currently shows. The microphone starts voice
        // input, and anything else makes it a clear button. The tag must be an Integer, or
        // unboxing throws.
        if (((Integer) converter.cleanButton.getTag()).intValue() == R.drawable.microphone) {
            try {
                launcher.launch(new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE", AppUtils.getLanguageCode(converter.getContext())));
            } catch (Exception e) {
                AppUtils.showToast(converter.getContext(), R.string.toastNoVoice);
            }
        } else {
            converter.searchEditText.setText("");
        }
    }
}
