// Stand-in for the consent SDK's consent state factory.
package unnamed;

public final class ConsentInfoFactory {
    public ConsentInfo createInfo() {
        return new ConsentInfo();
    }
}
