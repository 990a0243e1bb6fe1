package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps a downloaded history in memory, keyed by pair and period, for ChartLoader to reuse. */
public final class ChartDataLoader extends Thread {

    public static final Map<String, String> cache = new ConcurrentHashMap<>();

    public final String key;
    public final String json;

    public ChartDataLoader(ChartFragment fragment, int days, String json) {
        key = fragment.srcText.getText().toString() + fragment.destText.getText() + days;
        this.json = json;
    }

    @Override
    public void run() {
        cache.put(key, json);
    }
}
