/*
 * Presents recommended books in a three-column grid that slides up from the bottom, and adds the
 * books the user ticks to the bookshelf. setBooks hands the list to the adapter created in
 * initData, and getSelectedBooks filters on each item's isSelect flag. Pressing OK with at least
 * one selection runs addSelectedBooksToShelf as a TaskExecutor task. That task writes each book to
 * the shelf store, logs the ids, marks the preference as set, posts a sticky event and closes both
 * the dialog and its activity.
 */
package app.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.database.bean.BookInfo;
import org.greenrobot.eventbus.EventBus;
import com.tormedex.event.EventMessage;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.TrackDataHelper;
import app.core.BaseDialog;
import app.preference.PreferenceAdapter;
import app.recharge.adapter.GridSpacingItemDecoration;
import app.shelf.BookConverter;
import app.task.TaskExecutor;
import app.ui.ToastHelper;

/**
 * 阅读偏好弹出框
 */

public class PreferenceSetDialog extends BaseDialog implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ImageView closeButton;
    public TextView okButton;
    /**
     * Kept so selections can be read back from the items' isSelect flags; null until setBooks is
     * called.
     */
    public ArrayList<PreferenceSetRecommendInfo.BookInfo> books;

    public Activity activity;

    public PreferenceAdapter adapter;

    public PreferenceSetDialog(Activity context) {
        super(context, R.style.dialog_bottom_in_out);
        setContentView(R.layout.dialog_preference_set);
        activity = context;
        initWindow();
    }


    public final void initWindow() {
        Window result = getWindow();
        WindowManager.LayoutParams layoutParams;
        if (result != null) {
            layoutParams = result.getAttributes();
            layoutParams.width = DeviceUtils3.getScreenWidth(getContext());
            result.setAttributes(layoutParams);
            result.setGravity(Gravity.BOTTOM);
            result.setWindowAnimations(R.style.bottomInOutAnim);
        }

        setCancelable(true);
        // Back cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
    }

    /**
     * If initData has not created the adapter yet, the list is only stored and never reaches the
     * grid from here. Otherwise the items are added and the refresh is posted to the
     * RecyclerView's message queue.
     */
    public void setBooks(ArrayList<PreferenceSetRecommendInfo.BookInfo> booksParam) {
        books = booksParam;
        if (adapter != null) {
            adapter.addItems(books);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void initData() {
        adapter = new PreferenceAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        closeButton = (ImageView) findViewById(R.id.img_close);
        okButton = (TextView) findViewById(R.id.tv_ok);
        // Three columns; the spacing decoration gets the same column count and gaps of 24 dp and
        // 19 dp, converted to pixels for this screen.
        SelfAdapterGridLayoutManager layoutManagerVertical1Columns = new SelfAdapterGridLayoutManager(getContext(), 3, true);
        recyclerView.setLayoutManager(layoutManagerVertical1Columns);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getContext(), 24), DensityUtils.dip2px(getContext(), 19), false));
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View clickView) {
        int i = clickView.getId();
        if (i == R.id.img_close) {
            dismiss();
        } else if (i == R.id.tv_ok) {
            // getSelectedBooks never returns null, so only an empty selection leads to the toast.
            if (getSelectedBooks() != null && getSelectedBooks().size() > 0) {
                addSelectedBooksToShelf();
            } else {
                ToastHelper.showShortToast("请您选择书籍在加入书架");
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }


    /**
     * Builds a fresh list on every call, keeping the original order; a null or empty book list
     * gives an empty list, never null.
     */
    public ArrayList<PreferenceSetRecommendInfo.BookInfo> getSelectedBooks() {
        ArrayList<PreferenceSetRecommendInfo.BookInfo> selectBooks = new ArrayList<>();
        if (books != null && books.size() > 0) {
            int size = books.size();
            for (int i = 0; i < size; i++) {
                if (books.get(i).isSelect) {
                    selectBooks.add(books.get(i));
                }
            }
        }

        return selectBooks;
    }


    public final void addSelectedBooksToShelf() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer bookIds = new StringBuffer();
                BookInfo lastBook = getLastShelfBook();
                // getSelectedBooks is re-run on each access but returns the same item objects, so
                // the time copied here stays on the item that BookConverter reads next.
                for (int i = 0; i < getSelectedBooks().size(); i++) {
                    if (lastBook != null) {
                        getSelectedBooks().get(i).time = lastBook.time;
                    }
                    // The cast relies on each selected item being a BookDetailInfoResBean at
                    // runtime; otherwise a ClassCastException ends the task.
                    BookInfo bookInfo = BookConverter.convert(
                            activity.getApplicationContext(),
                            getSelectedBooks().get(i).chapterList,
                            (BookDetailInfoResBean) getSelectedBooks().get(i), true, null);
                    if (bookInfo != null) {
                        // Only a minimal record goes to the shelf store: the id, a read flag of 1,
                        // the fixed marketStatus, and tracking data built from the converted
                        // book's id and name.
                        BookInfo bookInfoF = new BookInfo();
                        bookInfoF.hasRead = 1;
                        bookInfoF.marketStatus = 206;
                        bookInfoF.bookid = bookInfo.bookid;
                        bookInfoF.readerFrom = TrackDataHelper.buildContentTrackData("preference_dialog_book", "preference_dialog_book", "偏好设置的推荐的书籍", "0", "zone_preference_book", "推荐的书", "", bookInfo.bookid, bookInfo.bookname, "0", "5").toString();
                        BookDataStore.updateBook(activity, bookInfoF);
                        // Ids are comma-joined, e.g. converted ids 11 and 12 give "11,12"; books
                        // whose conversion returns null are left out.
                        if (bookIds.length() > 0) {
                            bookIds.append(",");
                        }
                        bookIds.append(bookInfo.bookid);
                    }
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("bookIds", bookIds.toString());
                StatisticsManager.getInstance().logEvent("preference_dialog", "preference_add_shelf", "-1", params, "");
                // The statistics, preference flag and event run even when no book was converted,
                // and the activity is finished only after the dialog is dismissed.
                AppPrefs.initWithContext(getContext()).setShelfPreferenceSelect(true);

                EventBus.getDefault().postSticky(new EventMessage(410022, "MainShelfFragment", null));
                dismiss();
                activity.finish();

            }
        });
    }

    /**
     * 获取最后一本书
     *
     * @return BookInfo
     */
    public final BookInfo getLastShelfBook() {
        // The last book of the loaded read-shelf list is returned only when the sort setting is
        // "0". Any other setting, or an empty or null list, gives null, and the selected books
        // then keep their own time.
        if (TextUtils.equals(AppPrefs.initWithContext(getContext()).getBooksSort(), "0")) {
            ArrayList<BookInfo> books = BookDataStore.loadReadShelfBooks(getContext());
            if (books != null && books.size() > 0) {
                return books.get(books.size() - 1);
            }
        }
        return null;
    }


}
