// Stand-in for the consent SDK's task that hands a code to the form-dismissed listener.
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final FunctionCallback callback;
    public final int code;

    public CallbackRunnable(FunctionCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.onConsentFormDismissed(code);
    }
}
