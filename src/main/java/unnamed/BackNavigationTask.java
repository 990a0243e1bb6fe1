package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.galrotix.WebFragment;
import com.galrotix.ccMain;

/**
 * Kind 2: closes a web page screen. A page over the settings gives the toolbar back to them; one
 * over the main screen tells ccMain whether it was a notification page or a blog page.
 */
public final class BackNavigationTask implements Runnable {
    public final WebFragment fragment;
    public final boolean forceQuit;
    public final int kind;

    public BackNavigationTask(WebFragment fragment, boolean forceQuit, int kind) {
        this.fragment = fragment;
        this.forceQuit = forceQuit;
        this.kind = kind;
    }

    @Override
    public void run() {
        ccMain main = (ccMain) fragment.getActivity();
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        fragment.frame.setVisibility(View.GONE);
        if (fragment.hostTag instanceof SettingsFragment) {
            SettingsFragment settings = (SettingsFragment) fragment.hostTag;
            settings.webFragment = null;
            settings.showToolbar(fragment.toolbar);
            main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            fragment.toolbar.setVisibility(View.GONE);
            main.handleIntentAction(new Intent(main.webOpen ? "WebBackPressed" : "BlogBackPressed"));
        }
    }
}
