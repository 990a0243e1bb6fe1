package unnamed;

import android.graphics.drawable.Drawable;

public final class CurrencyItem {
    public String code, label;
    public Drawable icon;

    // The list shows the item by its text.
    @Override
    public String toString() {
        return code + " " + (label == null ? "" : label);
    }
}
