/*
 * Loads a book's chapter catalog off the main thread, marks one entry as selected, and hands the
 * list to a CatalogView; it also records a chosen chapter as the book's current position.
 * loadCatalogs reads the list on an IO thread, flags the matching entry, stores its position in
 * selectedIndex, and delivers the result on the main thread to bindData or to a load-failed
 * message. openCatalog writes the chosen chapter id into the stored book, reads that book back and
 * passes it to the view's closing animation, while close exits with no book.
 */
package app.presenter;

import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.common.BookDataStore;
import app.view.CatalogView;

public class CatalogPresenter {

    public CatalogView view;

    /**
     * Position of the selected entry in the last loaded list; it starts at 0 and is written before
     * onSuccess is emitted, so it is current by the time bindData runs.
     */
    public int selectedIndex;

    public CatalogPresenter(CatalogView view) {
        this.view = view;
        selectedIndex = 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void close() {
        // Passes no book and false, where openCatalog passes the reloaded book and true.
        view.finshSelfByAnim(null, false);
    }

    public void loadCatalogs(final String bookId, final String selectedCatalogId) {
        Single.create(new SingleOnSubscribe<ArrayList<CatelogInfo>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<CatelogInfo>> emitter) {
                try {
                    ArrayList<CatelogInfo> catalogList =
                            BookDataStore.loadCatelogs(view.getContext(), bookId);
                    if (null != catalogList) {
                        // With a selected id, only the entry whose catelogid equals it is flagged;
                        // for example, id "c3" at index 2 sets selectedIndex to 2. If no entry
                        // matches, every entry is cleared and selectedIndex keeps its earlier
                        // value. With a null or empty id, the first entry is chosen.
                        boolean hasSelected = !TextUtils.isEmpty(selectedCatalogId);
                        for (int i = 0; i < catalogList.size(); i++) {
                            CatelogInfo catalogInfo = catalogList.get(i);
                            if (hasSelected) {
                                if (selectedCatalogId.equals(catalogInfo.catelogid)) {
                                    catalogInfo.isSelected = true;
                                    selectedIndex = i;
                                } else {
                                    catalogInfo.isSelected = false;
                                }
                            } else {
                                if (i == 0) {
                                    catalogInfo.isSelected = true;
                                    selectedIndex = i;
                                } else {
                                    catalogInfo.isSelected = false;
                                }
                            }
                        }
                    }
                    emitter.onSuccess(catalogList);
                } catch (Exception e) {
                    // A failure while reading the store ends in the same load-failed message as a
                    // null list.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SingleObserver<ArrayList<CatelogInfo>>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onSuccess(ArrayList<CatelogInfo> catelogInfos) {
                  if (null != catelogInfos) {
                      view.bindData(catelogInfos);
                  } else {
                      view.showMessage(view.getContext().getString(R.string.load_data_failed));
                  }
              }

              @Override
              public void onError(Throwable e) {
                  view.showMessage(view.getContext().getString(R.string.load_data_failed));
              }
          });

    }

    /**
     * Builds a BookInfo holding only the book id and the new chapter id so updateBook records the
     * reading position, then reads the full stored record back; the view receives that reloaded
     * record, not the partial one.
     */
    public void openCatalog(CatelogInfo catelogInfo) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = catelogInfo.bookid;
        bookInfo.currentCatelogId = catelogInfo.catelogid;
        BookDataStore.updateBook(view.getContext(), bookInfo);
        BookInfo newBookInfo = BookDataStore.findBookByBookId(view.getContext(), catelogInfo.bookid);
        view.finshSelfByAnim(newBookInfo, true);
    }
}
