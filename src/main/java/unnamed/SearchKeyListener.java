package unnamed;

import android.view.KeyEvent;
import android.view.View;

/** The search key (or enter) in the search box filters the list at once. */
public final class SearchKeyListener implements View.OnKeyListener {
    public final FindCurrencyFragment fragment;

    public SearchKeyListener(FindCurrencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != KeyEvent.KEYCODE_ENTER) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) new WorkerThread(fragment, 7).start();
        return true;
    }
}
