package unnamed;

import android.widget.TextView;

public final class NumberFormatHelper {
    public static boolean textEquals(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    // The calculator's states are plain numbers: 1 input, 2 add, 3 subtract, 4 multiply, 5 divide, 7 equal.
    public static boolean hasFlag(int state, int flag) {
        return state == flag;
    }
}
