package unnamed;

public final class Utils {
    public static boolean matchesState(int state, int expected) {
        return state == expected;
    }

    // Maps a state to its operation: add 1, subtract 2, multiply 3, divide 4; any other state 0.
    public static int getOperation(int state) {
        return state >= 2 && state <= 5 ? state - 1 : 0;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
