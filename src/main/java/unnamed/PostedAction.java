package unnamed;

/** An action posted for later; execute runs it. */
public final class PostedAction {
    public final Runnable action;

    public PostedAction(Runnable action) {
        this.action = action;
    }

    public static void execute(PostedAction posted) {
        posted.action.run();
    }
}
