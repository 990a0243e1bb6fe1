package unnamed;

import android.content.Context;

/** A submenu: the menu opened from item. */
public class MenuBuilderSource extends MenuBuilder {
    public final MenuItemImpl item;

    public MenuBuilderSource(Context context, MenuItemImpl item) {
        super(context);
        this.item = item;
    }
}
