/*
 * Holds the wrapped appcompat item and answers isActionButton by asking that item.
 */
package unnamed;

/** Wraps appcompat's MenuItemImpl (a final class). */
public final class MenuItemImpl {
    public final androidx.appcompat.view.menu.MenuItemImpl item;

    public MenuItemImpl(androidx.appcompat.view.menu.MenuItemImpl item) {
        this.item = item;
    }

    public boolean isActionButton() {
        return item.isActionButton();
    }
}
