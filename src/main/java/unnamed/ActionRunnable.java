package unnamed;

import android.app.Application;
import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;

import com.galrotix.ccApplication;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.util.Date;

/**
 * For ccMain: kind 0 takes the loaded rates, shows their time and converts again; kinds 1 and 2 open the currency
 * search, 3 the settings, 6 the chart and 7 a web page in the main frame. For an activity's
 * recreation (the four-argument form): kind 1 marks the token being recreated, kind 2
 * unregisters the recreation callbacks.
 */
public final class ActionRunnable implements Runnable {
    public final Object target, extra;
    public final int kind;
    public final boolean forMain;

    public ActionRunnable(ccMain main, int kind) {
        this(main, null, kind, true);
    }

    public ActionRunnable(Object target, Object extra, int kind, boolean forMain) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
        this.forMain = forMain;
    }

    @Override
    public void run() {
        if (!forMain) {
            if (kind == 1) ((RecreateCallbacks) target).currentlyRecreatingToken = extra;
            else ((Application) target).unregisterActivityLifecycleCallbacks((RecreateCallbacks) extra);
            return;
        }
        ccMain main = (ccMain) target;
        Fragment fragment;
        switch (kind) {
            case 0:
                main.rates = ccApplication.rates;
                if (main.rates != null && main.rates.timestamp > 0)
                    main.updateText.setText(DateFormat.getDateFormat(main).format(new Date(main.rates.timestamp))
                            + " " + DateFormat.getTimeFormat(main).format(new Date(main.rates.timestamp)));
                main.recalculate();
                return;
            case 1:
            case 2:
                fragment = main.fragFind;
                break;
            case 3:
                fragment = main.fragSet;
                break;
            case 6:
                fragment = main.fragChart;
                break;
            default:
                fragment = main.fragWeb;
        }
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
    }
}
