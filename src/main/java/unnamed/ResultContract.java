/*
 * Passes the caller's Intent through unchanged and reduces the activity's answer to one string.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

/** Kind 1: voice input; the result is the first recognised text, or null. */
public final class ResultContract extends ActivityResultContract<Intent, String> {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        // The caller builds the whole intent; nothing is added here.
        return input;
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        // A result code other than RESULT_OK, or no data intent, gives null before any extra is
        // read. A missing or empty list also gives null.
        ArrayList<String> results = resultCode != Activity.RESULT_OK || intent == null ? null
                : intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        return results == null || results.isEmpty() ? null : results.get(0);
    }
}
