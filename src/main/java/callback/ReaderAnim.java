package callback;

/**
 * The page-turning animation as the reading controller drives it.
 */
public interface ReaderAnim {

    /**
     * A chapter is about to be laid out.
     */
    void beforeLoad();

    void setAnimStyle(int animStyle);

    /**
     * The current page was drawn again.
     */
    void afterRefresh();
}
