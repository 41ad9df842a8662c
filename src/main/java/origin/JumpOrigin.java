package origin;

/**
 * Names the native jump (a push or a deep link opening a page of the app) as the place a page was
 * opened from: its class name is the "openFrom" the reader is given.
 */
public final class JumpOrigin {

    private JumpOrigin() {
    }
}
