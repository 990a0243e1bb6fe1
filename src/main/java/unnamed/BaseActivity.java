/*
 * Base for the app's activities. resumed is true between onResume and onPause.
 * getActionBarController wraps the support action bar in a new ActionBarController on each call,
 * or returns null when there is no bar.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.SavedStateViewModelFactory;

/** The app's AppCompatActivity. */
public abstract class BaseActivity extends AppCompatActivity {

    public SavedStateViewModelFactory mDefaultFactory;
    public boolean resumed;

    public final ActionBarController getActionBarController() {
        return getSupportActionBar() == null ? null : new ActionBarController(getSupportActionBar());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }
}
