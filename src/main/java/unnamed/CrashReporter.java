package unnamed;

/** Posts a crash report and waits a little for it to leave before the app ends. */
public final class CrashReporter {
    public void report(String report) {
        Thread sender = new Thread(() -> AppUtils.httpRequest(Urls.crashUrl, "report=" + AppUtils.encodeString(report)));
        sender.start();
        try {
            sender.join(3000);
        } catch (InterruptedException ignored) {
        }
    }
}
