package unnamed;

import androidx.activity.OnBackPressedCallback;

/** Keeps the back button from leaving the wait screen; the ad loader closes it. */
public final class BackPressedCallback extends OnBackPressedCallback {
    public BackPressedCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
