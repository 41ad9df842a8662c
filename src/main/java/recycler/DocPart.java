package recycler;

/**
 * A cell view of CellAdapter: it shows the data its factory holds.
 */
public interface DocPart<T> {
    void bind(T data, int position);
}
