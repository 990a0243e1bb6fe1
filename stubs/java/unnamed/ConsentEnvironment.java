// Stand-in for the consent SDK's environment.
package unnamed;

public final class ConsentEnvironment {
}
