package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrotix.ccApplication;
import com.galrotix.ccMain;

import java.net.URL;

/**
 * Holds a screen for work done beside it. Kind 1: keeps the recent codes of the currency search.
 * Kind 2: opens the blog page of its type (payload). Kind 4: checks that a page's secure
 * connection can be made on old Android versions. Kind 0: only holds the settings screen.
 */
public final class FragmentHolder extends Thread {
    public final Object fragment, payload;
    public final int kind;

    public FragmentHolder(Object fragment, Object payload, int kind) {
        this.fragment = fragment;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                FindCurrencyFragment find = (FindCurrencyFragment) fragment;
                Context context = find.getContext();
                if (context != null)
                    context.getSharedPreferences("currencies", Context.MODE_PRIVATE).edit()
                            .putString("recent", TextUtils.join(",", find.recentCodes)).apply();
                return;
            case 2:
                ccMain main = (ccMain) fragment;
                main.getHandler().post(new TaskRunnable(this, ((ccApplication) main.getApplication()).lastPost, payload, 3));
                return;
            case 4:
                try {
                    ((URL) payload).openConnection().connect();
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new FontTaskRunnable(this, -1));
                }
                return;
            default:
        }
    }
}
