// Stand-in for the consent SDK's background executor: one daemon thread.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder implements BackgroundExecutor {
    private final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        service.execute(task);
    }
}
