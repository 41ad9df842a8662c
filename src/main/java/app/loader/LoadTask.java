package app.loader;

/**
 * A load the app runs for a uri; a Cache keeps them by their uri.
 */
public interface LoadTask {
}
