/*
 * A thread whose work is chosen by kind. Only kind 1 does anything; every other kind returns at
 * once.
 */
package unnamed;

/** Kind 1 waits briefly (300 ms). */
public final class DelayThread extends Thread {

    public final int kind;

    public DelayThread(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                return;
        }
    }
}
