package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** The process lifecycle: counts of started and resumed activities and the events already sent. */
public final class LifecycleObserverState implements LifecycleOwner {
    public int startedCount;
    public int resumedCount;
    public boolean paused = true;
    public boolean stopped = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
