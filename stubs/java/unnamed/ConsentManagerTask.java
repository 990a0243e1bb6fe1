// Stand-in for the consent SDK's form manager task (kind 22: reload the form after a show).
package unnamed;

public final class ConsentManagerTask implements Runnable {
    public final ConsentManager owner;
    public final int kind;

    public ConsentManagerTask(ConsentManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // No consent form is available, so there is nothing to reload.
    }
}
