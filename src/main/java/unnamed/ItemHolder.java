/*
 * An empty type with no fields and no methods.
 */
package unnamed;

public final class ItemHolder {
}
