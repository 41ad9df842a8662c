/*
 * Contract for loading a paged ranking book list and releasing its pending requests.
 */
package app.presenter;

public interface RankBookListLoader {

    void loadBookList(String sex, String mainLabelCode, boolean isLoadMore);

    void destroy();
}
