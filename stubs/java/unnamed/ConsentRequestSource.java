// Stand-in for the consent SDK's request source.
package unnamed;

public final class ConsentRequestSource {
    public ConsentRequestSource resolve() {
        return this;
    }
}
