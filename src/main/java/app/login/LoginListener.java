package app.login;

/**
 * Outcome of the one-click (carrier) sign-in: the token to sign in with, or why it failed.
 * Both do nothing by default.
 */
public interface LoginListener {

    default void onSuccess(String token) {
    }

    default void onFail(String message) {
    }
}
