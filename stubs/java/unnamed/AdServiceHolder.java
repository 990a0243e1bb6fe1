// Stand-in for the consent SDK's instance holder: hands out the one instance it holds.
package unnamed;

public final class AdServiceHolder {
    public final Object value;

    public AdServiceHolder(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }

    public Object obtain() {
        return value;
    }

    public Object getAdSession() {
        return value;
    }
}
