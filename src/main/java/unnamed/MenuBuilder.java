package unnamed;

import android.content.Context;

/** appcompat's MenuBuilder under the name the menu popups use. */
public class MenuBuilder extends androidx.appcompat.view.menu.MenuBuilder {
    public MenuBuilder(Context context) {
        super(context);
    }
}
