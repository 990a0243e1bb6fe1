// Stand-in for the consent SDK's consent form factory; no form is available.
package unnamed;

public final class ConsentFormFactory {
}
