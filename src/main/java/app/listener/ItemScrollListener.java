package app.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll events of the store list, passed on to the parts of the page that follow the scroll.
 */
public interface ItemScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
