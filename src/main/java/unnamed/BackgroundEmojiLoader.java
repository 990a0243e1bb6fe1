package unnamed;

import android.content.Context;

/** The context TaskRunnable kind 0 loads the default emoji font for. */
public final class BackgroundEmojiLoader {
    public final Context context;

    public BackgroundEmojiLoader(Context context) {
        this.context = context;
    }
}
