package css;

/**
 * A parsed style sheet file: its path and the ids of its first and last rule in the cache.
 */
public class CssStyleSheet {

    public final String path;
    public final int firstId;
    public final int lastId;

    public CssStyleSheet(String path, int firstId, int lastId) {
        this.path = path;
        this.firstId = firstId;
        this.lastId = lastId;
    }

    public boolean containsRule(int id) {
        return id >= firstId && id <= lastId;
    }
}
