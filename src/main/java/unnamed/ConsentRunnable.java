package unnamed;

/** Holds the target a layout listener or a text watcher works on. */
public final class ConsentRunnable {
    public final Object target;

    public ConsentRunnable(Object target) {
        this.target = target;
    }
}
