/*
 * View outside BaseView that shows and hides its own loading, empty state, toasts, shelf status
 * updates and ShelfRcbBooksInfo data.
 */
package app.view;

import android.content.Context;

import com.tormedex.bean.ShelfRcbBooksInfo;

public interface ShelfRcbView {

    Context getActivity();

    void hideRcbLoadding();

    void showEmptyView();

    void showRcbLoadding();

    void showToastMsg(String msg);

    void  updateShelfViewStatus(String status);
    void setRcbBooksData(ShelfRcbBooksInfo data);

}
