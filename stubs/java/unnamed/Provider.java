// Stand-in for the consent SDK's provider interface.
package unnamed;

public interface Provider {
    Object get();
}
