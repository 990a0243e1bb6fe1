package unnamed;

/** Passes a key/value message on to its listener. */
public final class MessageRelay {
    public Listener listener;

    public interface Listener {
        void onMessage(String key, String value);
    }
}
