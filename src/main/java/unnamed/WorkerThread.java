/*
 * Runs one job chosen by kind and posts any UI work back through a main-looper Handler. The type
 * of target depends on kind and is cast inside each branch, so a mismatched pairing throws
 * ClassCastException on this thread. Kinds 0 and 4 only post. Kind 3 may first poll, and kind 7
 * filters a list off the main thread before posting the result. Any other kind does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrotix.ccMain;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Kind 0: an app resume, shows or loads the app-open ad. Kind 3: an ad request, asks for consent
 * first. Kind 4: the start's language report. Kind 7: filters the currency list by the search text.
 */
public final class WorkerThread extends Thread {
    public final Object target;
    public final int kind;

    public WorkerThread(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Posted runnables run on the UI thread whichever thread this is.
        Handler handler = new Handler(Looper.getMainLooper());
        switch (kind) {
            case 0:
                handler.post(new FontTaskRunnable(target, 1));
                return;
            case 3:
                // The ad watched from the settings waits for its wait screen, which closes with it.
                for (int i = 0; i < 100 && ((AdLoaderTask) target).adType == 3 && AdLoaderTask.progressActivity == null; i++)
                    try {
                        // Polls at most 100 times at 100 ms, about ten seconds in all, and stops
                        // early once adType is no longer 3 or progressActivity is set.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread without posting anything.
                        return;
                    }
                // The runnable is given this thread, not the task, as its target.
                handler.post(new FontTaskRunnable(this, 5));
                return;
            case 4:
                handler.post(((CalculatorActivity) target)::refreshAdState);
                return;
            case 7:
                final FindCurrencyFragment fragment = (FindCurrencyFragment) target;
                // The fragment may have been detached between start and run; nothing is done then.
                if (fragment.getActivity() == null) return;
                final String text = fragment.searchEditText.getText().toString();
                // Trimmed and lowercased with Locale.ROOT to avoid locale-specific case rules. "
                // USD " becomes "usd", which matches code "USD" with label "US Dollar" through
                // "usd us dollar". An empty query matches every item, since contains("") is true.
                String query = text.trim().toLowerCase(Locale.ROOT);
                final ArrayList<CurrencyItem> shown = new ArrayList<>();
                for (int i = 0; i < fragment.items.size(); i++) {
                    CurrencyItem item = fragment.items.get(i);
                    // Null entries are skipped.
                    if (item != null && (item.code + " " + item.label).toLowerCase(Locale.ROOT).contains(query))
                        shown.add(item);
                }
                // The activity is checked again on the main thread, since it can go away while the
                // post waits.
                handler.post(() -> {
                    if (fragment.getActivity() == null) return;
                    ((ccMain) fragment.getActivity()).viewModel.searchText = text;
                    fragment.resultsList.setAdapter(new ArrayAdapter<CurrencyItem>(fragment.getActivity(),
                            android.R.layout.simple_list_item_1, shown) {
                        @Override
                        public View getView(int position, View view, ViewGroup parent) {
                            TextView row = (TextView) super.getView(position, view, parent);
                            // super.getView fills and may recycle the row; the item's icon is then
                            // set at the left of the text.
                            row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
                            return row;
                        }
                    });
                });
                return;
            default:
        }
    }
}
