/*
 * Shelf tab that keeps the shelf books from BookDataStore in one list, which refreshBookList
 * refills and hands to ShelfAdapter. A ShelfPresenter and a ShelfUpdateHandler fetch server data
 * and call back through the BookShelfView and ShelfRcbView methods. Those callbacks fill the
 * marquee, the top operation, the recommendation rows, the cells and the recommend cards, and
 * reload the list. The editing flag keeps list reloads from running in manage mode, so the checked
 * books stay in place until the user is done. Event bus messages trigger reloads, hide the gift
 * cell or start the cloud-book sync, and onDestroyView releases the views, handler and presenter.
 */
package com.tormedex.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.shelf.DialogShelfMenuManage;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.CommonCellView;
import com.tormedex.view.main.MainTipsView;
import com.tormedex.view.shelf.BaseShelfView;
import com.tormedex.view.shelf.ShelfBottomCellView;
import com.tormedex.view.shelf.ShelfListItemDetailView;
import com.tormedex.view.shelf.ShelfMarqueeViewStyle2;
import com.tormedex.view.shelf.ShelfTopViewLayout2;
import com.tormedex.view.shelf.ShelfTopViewPagerLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.presenter.MainShelfPresenter;
import app.presenter.ShelfPresenter;
import app.shelf.CloudBookSyncTask;
import app.shelf.ShelfUpdateHandler;
import app.task.TaskExecutor;
import app.view.BookShelfView;
import app.view.ShelfRcbView;

/**
 * The shelf tab of the main page. Its name is also the page and event tag of the shelf.
 * It lists the shelf books of the local database (sorted as the user chose), opens a book, selects
 * and deletes books in manage mode, and on a pull asks the server for the shelf's state (231),
 * which marks the updated books; after a login it takes in the user's cloud books (214).
 */
public class MainShelfFragment extends AbsFragment implements BookShelfView, ShelfRcbView, MainShelfPresenter,
        BaseShelfView.OnShelfBookListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView manageView;
    private View manageBar;
    private ShelfAdapter adapter;
    private ShelfPresenter shelfPresenter;
    private ShelfUpdateHandler updateHandler;
    /**
     * The list the adapter shows; refreshBookList clears and refills this one instance, and each
     * entry's blnIsChecked holds the manage-mode selection.
     */
    private final List<BookInfo> books = new ArrayList<>();
    /**
     * True in manage mode; only setEditMode changes it, and reloads of the list are skipped while
     * it is true.
     */
    private boolean editing;
    private ShelfMarqueeViewStyle2 marqueeView;
    private LinearLayout topContainer;
    private ShelfTopViewPagerLayout topViewPager;
    private ShelfTopViewLayout2 topOperationView;
    private LinearLayout recommendLayout;
    private TextView recommendTitleView;
    private ShelfBottomCellView bottomCellView;
    private MainTipsView mainTipsView;
    /**
     * Created on the first showCellRechargeBanner and added to topContainer; it stays null until
     * then, which the handler for event 10017 checks.
     */
    private CommonCellView giftCellView;
    private com.tormedex.view.shelf.shelfrcb.ShelfRcbView rcbView; // the recommend cards (app.view.ShelfRcbView is this page's contract)

    @Override
    public String getTagName() {
        return "MainShelfFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shelf, container, false);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.shelf_refresh);
        manageView = view.findViewById(R.id.tv_shelf_manage);
        manageBar = view.findViewById(R.id.shelf_manage_bar);
        RecyclerView recyclerView = view.findViewById(R.id.shelf_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShelfAdapter(getContext(), this, this);
        recyclerView.setAdapter(adapter);
        marqueeView = view.findViewById(R.id.shelf_marquee);
        topContainer = view.findViewById(R.id.shelf_top_container);
        topOperationView = view.findViewById(R.id.shelf_top_operation);
        recommendLayout = view.findViewById(R.id.shelf_recommend);
        recommendTitleView = view.findViewById(R.id.tv_shelf_recommend_title);
        bottomCellView = view.findViewById(R.id.shelf_bottom_cell);
        bottomCellView.setLimitWlView(true);
        mainTipsView = view.findViewById(R.id.shelf_main_tips);
        rcbView = view.findViewById(R.id.shelf_rcb);
        // The pager header is added to topContainer here first, so a gift cell added later sits
        // below it.
        topViewPager = new ShelfTopViewPagerLayout(getContext(), null);
        addTopView(topViewPager);
    }

    @Override
    public void initData(View view) {
        shelfPresenter = new ShelfPresenter(this);
        updateHandler = new ShelfUpdateHandler(true, this, getActivity(), shelfPresenter);
        EventBusUtils.register(this);
        // Must fill books before loadShelfData below, which builds its id list from books;
        // otherwise the first request would carry no ids.
        refreshBookList();
        // The presenter is handed to the cards before the request, so the cards have it when the
        // answer arrives.
        rcbView.setShelfRcbPresenter(shelfPresenter);
        shelfPresenter.requestShelfRcb();
        // the shelf's slots and update marks (231) come once as it opens, as on a pull
        loadShelfData();
    }

    private void loadShelfData() {
        // Joins the shelf's book ids with commas; for example books 11, 12 and 13 give "11,12,13",
        // and an empty shelf gives "".
        StringBuilder ids = new StringBuilder();
        for (BookInfo book : books) {
            ids.append(ids.length() > 0 ? "," : "").append(book.bookid);
        }
        updateHandler.loadShelfData(ids.toString(), "", 1, false);
    }

    @Override
    public void setListener(View view) {
        rcbView.setSkipStoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddBook();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the same request as the first load; the spinner stays until
                // stopRefresh is called.
                loadShelfData();
            }
        });
        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In manage mode the button ends it; otherwise it opens the manage menu as a popup
                // under the button.
                if (editing) {
                    setEditMode(false);
                } else {
                    new DialogShelfMenuManage(getActivity(), MainShelfFragment.this).showAsDropDown(v, 0, 0);
                }
            }
        });
        view.findViewById(R.id.tv_shelf_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: if any book is unchecked, all become checked, otherwise all are
                // cleared; for example 2 of 3 checked checks all 3, while 3 of 3 clears them.
                boolean all = getSelectedBooks().size() < books.size();
                for (BookInfo book : books) {
                    book.blnIsChecked = all;
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.tv_shelf_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes what the adapter reports as checked; deleteBooks returns at once on an
                // empty list.
                deleteBooks(getSelectedBooks());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a book, the cloud shelf or a local import: the shelf shows what the store holds
        if (!editing) {
            refreshBookList();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the marquee and the tips timer, leaves the bus, and releases the handler and the
        // presenter before the views are destroyed.
        marqueeView.release();
        mainTipsView.cancelTimer();
        EventBusUtils.unregister(this);
        updateHandler.dispose();
        shelfPresenter.destroy();
        super.onDestroyView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // 110116: a book was added to the shelf elsewhere; 500004: the built-in books are stored
        if ((event.getRequestCode() == 110116 || event.getRequestCode() == 500004) && !editing) {
            // Reloads only outside manage mode, so a selection in progress is kept.
            refreshBookList();
        } else if (event.getRequestCode() == 10017 && giftCellView != null) {
            // the gift cell's close, or a tap on a cell that is not a recharge
            giftCellView.setVisibility(View.GONE);
        } else if (event.getRequestCode() == 30024) {
            // after a login: the user's cloud books that the shelf lacks (214)
            final Context context = getContext();
            // The cloud-book request runs on a TaskExecutor worker; the answer comes back through
            // runOnUiThread, which does nothing once mActivity is null.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the context captured before the task starts, not a call made from
                        // the worker thread.
                        final LoginStatuCloudSysnBookBeanInfo info = ApiRepository.getInstance(context).syncCloudBooks(context);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCloudSyncResult(info);
                            }
                        });
                    } catch (Exception e) {
                        // A failed sync is only logged; the user sees no message.
                        ALog.printStackTrace(e);
                    }
                }
            });
        }
    }

    // ---- MainShelfPresenter and the rows' taps

    @Override
    public void handleAddBook() {
        // "add book" goes to the store tab
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).selectTab("store");
        }
    }

    @Override
    public void openBook(BookInfo bookInfo, View coverView) {
        if (bookInfo == null) {
            return;
        }
        // A comic, or a book whose first catalogue entry is stored, opens in the reader; any other
        // book opens its detail page.
        if (bookInfo.isComic() || BookDataStore.findFirstCatelog(getActivity(), bookInfo.bookid) != null) {
            ReaderUtils.continueReadBook(getActivity(), bookInfo);
        } else {
            BookDetailActivity.launch(getActivity(), bookInfo.bookid);
        }
    }

    @Override
    public void onBookClick(BookInfo bookInfo, View coverView) {
        openBook(bookInfo, coverView);
    }

    @Override
    public void onBookLongClick(String bookId) {
        for (BookInfo book : books) {
            // A long press checks only the pressed book (TextUtils.equals tolerates null ids) and
            // clears the others before manage mode starts.
            book.blnIsChecked = TextUtils.equals(book.bookid, bookId);
        }
        setEditMode(true);
    }

    // ---- BookShelfView

    @Override
    public void refreshBookList() {
        books.clear();
        // A stored sort of "1" loads the books by name, any other value the default store order; a
        // null result leaves the shelf empty.
        List<BookInfo> stored = "1".equals(AppPrefs.getInstance(getContext()).getBooksSort())
                ? BookDataStore.loadShelfBooksByName(getContext()) : BookDataStore.loadShelfBooks(getContext());
        if (stored != null) {
            books.addAll(stored);
        }
        // The adapter gets this same list instance, so later changes to the entries show after a
        // notify.
        adapter.setBooks(books);
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        editing = isEditMode;
        if (!isEditMode) {
            // Leaving manage mode clears every check before the adapter redraws.
            resetSelection();
        }
        manageView.setText(isEditMode ? R.string.shelf_done : R.string.shelf_manage);
        manageBar.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is turned off while books are being selected.
        refreshLayout.setEnabled(!isEditMode);
        adapter.setManaging(isEditMode);
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public List<BookInfo> getSelectedBooks() {
        return adapter.getSelectedBooks();
    }

    @Override
    public void resetSelection() {
        for (BookInfo book : books) {
            book.blnIsChecked = false;
        }
    }

    @Override
    public void deleteBooks(List<BookInfo> selectedBooks) {
        if (selectedBooks == null || selectedBooks.isEmpty()) {
            return;
        }
        // Deletes the books first, then each book's catalogue, then leaves manage mode and reloads
        // the list.
        BookDataStore.deleteBooksAndStopAudio(getContext(), selectedBooks);
        for (BookInfo book : selectedBooks) {
            BookDataStore.deleteCatelogsByBookId(getContext(), book.bookid);
        }
        setEditMode(false);
        refreshBookList();
    }

    @Override
    public void setSortType(int sortType) {
        // Stored under "books_sort", which refreshBookList reads, so the new order shows at the
        // next reload, not at once.
        AppPrefs.getInstance(getContext()).putString("books_sort", String.valueOf(sortType));
    }

    @Override
    public void setSortOrder(int sortOrder) {
        // Writes the same key as setSortType, so whichever of the two runs last decides the order.
        setSortType(sortOrder);
    }

    @Override
    public void showUpdatedBooks(final List<BookInfo> updateBookInfoList, List<ShelfBookUpdateBean.BookStatus> bookReminds) {
        // comes from the update handler's worker thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both arguments are ignored; the list is reloaded from the store, and not at all
                // while editing.
                if (!editing) {
                    refreshBookList();
                }
            }
        });
    }

    @Override
    public void showUpdateList(List<ShelfBookUpdateBean.BookStatus> mShelfBookUpdate) {
        // Passes no book list, since showUpdatedBooks only reloads from the store.
        showUpdatedBooks(null, mShelfBookUpdate);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean isSyncing() {
        // The spinner state doubles as the syncing flag.
        return refreshLayout.isRefreshing();
    }

    @Override
    public void showShelfLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showLoadingTip() {
        showShelfLoading();
    }

    @Override
    public void clearShelfState() {
        setEditMode(false);
    }

    @Override
    public void showToastMessage(String msg) {
        showMessage(msg);
    }

    @Override
    public void showOperationResult(BookShelfOperation bookShelfOperation, boolean operationResult) {
        // Shows the operation in the top pager, then reloads, since the operation may have changed
        // the shelf's books.
        topViewPager.setData(bookShelfOperation);
        refreshBookList();
    }

    @Override
    public void showCloudSyncResult(LoginStatuCloudSysnBookBeanInfo loginStatuSysnBookBeanInfo) {
        // The sync runs as a TaskExecutor task; on finish the list reloads unless editing, and on
        // failure the message is shown.
        TaskExecutor.execute(new CloudBookSyncTask(getActivity(), loginStatuSysnBookBeanInfo, new CloudBookSyncTask.SyncListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                if (!editing) {
                    refreshBookList();
                }
            }

            @Override
            public void onFail(String msg) {
                showMessage(msg);
            }
        }));
    }

    @Override
    public void showRecommendBook(ShelfRecBookBean bookInfo) {
        // the recommended books, each a detail row under the shelf's books; a tap opens the book
        recommendLayout.removeViews(1, recommendLayout.getChildCount() - 1);
        // The old rows are removed before this check, so an empty answer also clears them;
        // removeViews starts at index 1, keeping the first child, so with 4 children 3 are
        // removed, and the layout needs at least that one child.
        if (bookInfo == null || bookInfo.bookList == null || bookInfo.bookList.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        recommendTitleView.setText(bookInfo.recommendTitle);
        for (int i = 0; i < bookInfo.bookList.size(); i++) {
            ShelfListItemDetailView row = new ShelfListItemDetailView(getContext());
            // Each row reports taps to this fragment, so a recommended book opens through
            // onBookClick as a shelf book does.
            row.setOnShelfBookListener(this);
            row.bindData(bookInfo.bookList.get(i), true, i);
            recommendLayout.addView(row);
        }
        recommendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTopOperation(BookShelfTopOperation bookShelfTopOperation) {
        topOperationView.setOperation(bookShelfTopOperation);
        // setOperation gets null as well; the view is then hidden.
        topOperationView.setVisibility(bookShelfTopOperation == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMainTips(MainTipsBean mainTipsBean) {
        mainTipsView.setTipsData(mainTipsBean);
    }

    /**
     * Left empty: activity dialogs and banners are not shown on this shelf.
     */
    @Override
    public void showActivityDialog(BookShelfActivityBean activityInfo) {
    }

    @Override
    public void showActivityBanner(BookShelfActivityBean activityInfo) {
    }

    @Override
    public void dismissActivityBanner() {
    }

    @Override
    public void showNotifications(List<ShelfNotificationBean.ShelfNotification> notifyList, boolean cloudAddBookInfo) {
        marqueeView.updateNotifications(notifyList);
    }

    @Override
    public void addTopView(RelativeLayout mHeaderView) {
        topContainer.addView(mHeaderView);
    }

    @Override
    public void showCellRechargeEntry(CellRechargeBean cellRechargeBean) {
        bottomCellView.setData(cellRechargeBean, "sj", "sjyxj", "sjyxj", "书架", "书架右下角运营位");
    }

    @Override
    public void showCellRechargeBanner(CellRechargeBean cellRecharge) {
        // the gift cell above the shelf's books
        if (giftCellView == null) {
            // Created once and put at the end of topContainer; later calls reuse it and show it
            // again after event 10017 hid it.
            giftCellView = new CommonCellView(getActivity(), "");
            topContainer.addView(giftCellView);
        }
        giftCellView.setVisibility(View.VISIBLE);
        giftCellView.bind(cellRecharge, "sslb", "书架");
    }

    @Override
    public void showCellRechargeTip(CellRechargeBean cellRecharge) {
    }

    @Override
    public void showCellRechargeDialog(CellRechargeBean cellRecharge) {
    }

    // ---- ShelfRcbView (ShelfPresenter's view)

    @Override
    public void showToastMsg(String msg) {
        showMessage(msg);
    }

    @Override
    public void updateShelfViewStatus(String bookId) {
        // Marks the card's book as added, then reloads so that the book appears on the shelf.
        rcbView.markBookAdded(bookId);
        refreshBookList();
    }

    @Override
    public void setRcbBooksData(ShelfRcbBooksInfo data) {
        rcbView.setVisibility(View.VISIBLE);
        rcbView.bindBooks(data);
    }

    @Override
    public void showRcbLoadding() {
        // While the cards load, their views are hidden; hideRcbLoadding shows the content again.
        rcbView.hideViews();
    }

    @Override
    public void hideRcbLoadding() {
        rcbView.showContent();
    }

    @Override
    public void showEmptyView() {
        // The empty state still makes the cards block visible so that it can show its empty
        // layout.
        rcbView.setVisibility(View.VISIBLE);
        rcbView.showEmptyLayout();
    }
}
