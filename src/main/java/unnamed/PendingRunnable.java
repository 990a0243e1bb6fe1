package unnamed;

/** Holds a runnable until FontTaskRunnable kind 3 runs it. */
public final class PendingRunnable {
    public Runnable runnable;
}
