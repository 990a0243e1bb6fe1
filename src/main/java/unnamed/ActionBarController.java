/*
 * Wraps an app-compat ActionBar; applyHomeAsUp passes the flag straight to
 * setDisplayHomeAsUpEnabled.
 */
package unnamed;

import androidx.appcompat.app.ActionBar;

public final class ActionBarController {
    public final ActionBar actionBar;
    public boolean homeAsUpSet;

    public ActionBarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void applyHomeAsUp(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
}
