/*
 * Exposes a marked item's id, title and type, each as a string.
 */
package app.model;

public interface MarkItem {
    public String getMarkId();
    public String getTitle();
    public String getType();
}
