/*
 * A broadcast receiver whose behaviour is set by kind at construction. activity is cast to the
 * screen that kind expects: CalculatorActivity for kind 2 and ccMain for kind 4. Any other kind
 * ignores the broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrotix.ccMain;

/** Kind 2: the app-open ad's outcome for a start. Kind 4: new rates for the main screen. */
public final class ActionReceiver extends BroadcastReceiver {
    public final Object activity;
    public final int kind;

    public ActionReceiver(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a null action into the text "null", so the equals calls below
        // cannot throw.
        String action = String.valueOf(intent.getAction());
        switch (kind) {
            case 2:
                if (action.equals("FIRST_APP_OPEN_LOAD")) {
                    ((CalculatorActivity) activity).getHandler().post(new FontTaskRunnable(this, 8));
                } else {
                    // Any other action, such as FIRST_APP_OPEN_NOT_READY sent by AxisConfig kind
                    // 2, ends the loading at once.
                    CalculatorActivity.onLoadingFinished((CalculatorActivity) activity);
                }
                return;
            case 4:
                // Both rate broadcasts are handled the same way.
                if (action.equals(AppConstants.BROADCAST_PRIMARY) || action.equals(AppConstants.BROADCAST_SECONDARY))
                    ((ccMain) activity).refreshRates();
                return;
            default:
        }
    }
}
