package app.event;

/**
 * The interface Action listener.
 */
public
interface ActionListener {
    /**
     * Callbacks reporting whether an action ended in success or failure.
     */
    void onSuccess();
    void onFailure();
}
