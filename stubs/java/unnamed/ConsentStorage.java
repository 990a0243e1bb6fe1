// Stand-in for the consent SDK's consent storage.
package unnamed;

public final class ConsentStorage {
}
