package stub;

// Empty hooks: nothing happens and the check is always false
public class StubHooks {
    public static void run() {}

    /**
     * Always false, so any check on it never takes the active path.
     */
    public static boolean isActive() {
        return false;
    }
}
