/*
 * Loads pages of rank books and turns clicks on the rank screen into tracking events and screen
 * launches. loadRankBooks resets pageIndex to 1 or advances it. loadBookList then fetches that
 * page through ApiRepository on an io thread, renders it on the main thread, and steps pageIndex
 * back when a load fails. onItemClick chooses by bean type between a category, a book and a topic,
 * and handleTopic picks a target screen by the topic's own type. destroy disposes the registered
 * requests.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.recharge.ui.RechargeListActivity;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.DateUtils;
import app.common.TrackDataHelper;
import app.model.TypedBean;
import navigation.ActivityNavigator;
import app.rx.DisposableContainer;
import app.ui.ToastHelper;
import app.util.ArrayUtils;
import app.view.RankView;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class RankListPresenterImpl implements RankListPresenter {

    public RankView view;
    /**
     * Read inside the io task when it runs, not when the request is built, so it must be updated
     * before loadBookList subscribes.
     */
    public Integer pageIndex;
    public Integer pageSize;
    public MainTypeBean.RankTypeBean rankType;
    public DisposableContainer requestManager = new DisposableContainer();

    public RankListPresenterImpl(RankView rankView) {
        this.view = rankView;
        pageIndex = 1;
        pageSize = 20;
    }

    @Override
    public void loadRankBooks(String paramOne, String paramTwo, boolean isMore) {
        // A fresh load goes back to page 1 and each load more advances by one, so two load-mores
        // after a fresh load request page 3.
        if (!isMore) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        loadBookList(paramOne, paramTwo, isMore, pageSize);
    }

    @Override
    public void setRankType(MainTypeBean.RankTypeBean rankType) {
        this.rankType = rankType;
    }

    /**
     * 点击分类、书籍或运营位
     */
    @Override
    public void onItemClick(TypedBean bookInfo, int position, String mark_from_page, String mark_to_page, String from_pop) {
        // A null bean is ignored, and bean types other than 2, 5 and 1 do nothing.
        if (bookInfo != null) {
            int type = bookInfo.getBeanType();
            switch (type) {
                case 2:
                    // The cast relies on type 2 being used only by CategoryDetailItemBean; another
                    // class with that type would throw.
                    MainTypeBean.CategoryDetailItemBean categoryDetailItemBeans = (MainTypeBean.CategoryDetailItemBean) bookInfo;
                    // A missing cid or title stops the click with a toast, before any tracking or
                    // navigation.
                    if (ArrayUtils.hasEmpty(categoryDetailItemBeans.cid, categoryDetailItemBeans.title)) {
                        ToastHelper.showShortResource(R.string.load_data_failed);
                        return;
                    }
                    // Null becomes an empty string before tracking and launching; the book branch
                    // passes mark_from_page through unchanged.
                    if (TextUtils.isEmpty(mark_from_page)) {
                        mark_from_page = "";
                    }
                    // The reported index is position - 1, so a click at position 1 is logged as
                    // "0".
                    StatisticsManager.getInstance().trackEvent("flyj", "2",
                            mark_from_page, mark_to_page, from_pop, "fl",
                            "一级分类", "0", categoryDetailItemBeans.cid,
                            categoryDetailItemBeans.title, (position - 1) + "", "7",
                            DateUtils.currentTime());
                    MainTypeDetailActivity.launch(view.getContext(),
                            categoryDetailItemBeans.title, categoryDetailItemBeans.cid, mark_from_page);
                    break;
                case 5:
                    BookSimpleBean bookSimpleBean = (BookSimpleBean) bookInfo;
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("index", "" + position);
                    StatisticsManager.getInstance().trackEvent("flyj",
                            "2", mark_from_page, mark_to_page,
                            from_pop, "rank", "排行榜书籍", "0",
                            bookSimpleBean.bookId,
                            bookSimpleBean.bookName, (position - 1) + "",
                            "3",
                            DateUtils.currentTime());
                    TrackDataHelper.reportPage(view.getContext());
                    BookDetailActivity.launch(view.getActivity(), bookSimpleBean.bookId);
                    break;
                case 1:
                    handleTopic(bookInfo, position, mark_from_page, mark_to_page, from_pop);
                    break;
            }
        }
    }

    @Override
    public void destroy() {
        requestManager.disposeAll();
    }

    public final void openCenterDetail(String url, String text) {
        CenterDetailActivity.show(view.getActivity(), url, "1024");
    }

    public final void openBookDetail(String url) {
        BookDetailActivity.launch(view.getActivity(), url);
    }

    public final void openRecharge() {
        Intent intent = new Intent(view.getActivity(), RechargeListActivity.class);
        // The new-task flag is added before the start, and ActivityNavigator is given the same
        // activity right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getActivity().startActivity(intent);
        ActivityNavigator.showActivity(view.getActivity());
    }

    public final void openSearch(String text) {
        SearchActivity.toSearch(view.getActivity(), text, "4");
    }

    //分类运营位二级页逻辑
    public final void openTwoLevel(String text, String url) {

        // launch takes url before text, so from handleTopic, tb.actionTitle arrives as url and
        // tb.actionId as text.
        CommonTwoLevelActivity.launch(view.getActivity(), url, text);
    }

    public final void loadBookList(final String paramOnem, final String paramTwo, final boolean isMore, final int size) {
        ALog.d("requestBookListInfo pageSize  =  " + pageSize);
        Observable<RankTopResBeanInfo> observable = Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> emitter) {
                RankTopResBeanInfo rankTopResBean;
                try {
                    // The page number is the current pageIndex as a string; the last two arguments
                    // are fixed.
                    rankTopResBean =
                            ApiRepository.getInstance(view.getContext())
                                    .getRankTop(paramOnem, paramTwo,
                                            "" + pageIndex,
                                            "" + size,
                                            0, "0");
                    emitter.onNext(rankTopResBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<RankTopResBeanInfo> callbackObserver = new DisposableObserver<RankTopResBeanInfo>() {
            @Override
            public void onStart() {
                // Only a fresh load shows the progress view; a load more is ended by stopLoadMore
                // in onNext or onError.
                if (!isMore)
                    view.showLoadProgresss();
            }

            @Override
            public void onNext(RankTopResBeanInfo rankListInfo) {
                view.dismissProgress();
                // When a successful response has books, the content is shown, the books go to
                // showRankList with isMore, and the rank top section is updated from the same
                // response.
                if (rankListInfo != null && rankListInfo.isSuccess()) {
                    if (rankListInfo.rankBooks != null && rankListInfo.rankBooks.size() > 0) {
                        view.showView();
                        view.showRankList(rankType, rankListInfo.getRankBooksWhitBeanType(), isMore);
                        view.showRankTop(rankListInfo);
                    } else {
                        // On success with no books, a fresh load shows the empty state and a load
                        // more shows the no-more-data message; pageIndex is kept.
                        if (!isMore) {
                            view.showEmpty();
                        } else {
                            view.showMessage(R.string.no_more_data);
                        }
                    }
                } else {
                    if (!isMore) {
                        view.onError();
                    } else {
                        view.showMessage(R.string.load_data_failed);
                    }
                    // A failed response undoes the page step, so the next load more requests the
                    // same page again.
                    pageIndex--;
                }
                // Called after every branch, so the load-more state ends whichever branch ran.
                view.stopLoadMore();
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                // A thrown error is handled like a failed response: the error view or a message
                // depending on isMore, then the page step is undone.
                if (!isMore) {
                    view.onError();
                } else {
                    view.showMessage(R.string.load_data_failed);
                }
                pageIndex--;
                view.stopLoadMore();
            }
        };

        observable.subscribeWith(callbackObserver);
        requestManager.add("getBookListInfo", callbackObserver);
    }

    public final void handleTopic(TypedBean bookInfo, int position, String mark_from_page, String mark_to_page, String from_pop) {
        // The cast relies on type 1 beans being CategoryTopicBean, as onItemClick routes them.
        MainTypeBean.CategoryTopicBean tb = (MainTypeBean.CategoryTopicBean) bookInfo;
        int type_id = tb.type;
        // The same position - 1 index as the other branches, logged here with tb.type as the
        // argument after it.
        int index = position - 1;

        if (TextUtils.isEmpty(mark_from_page)) {
            mark_from_page = "";
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("action_id", tb.actionId);
        maps.put("action_url", tb.actionUrl);
        maps.put("type", tb.type + "");
        StatisticsManager.getInstance().trackEvent("flyj",
                "2", mark_from_page, mark_to_page, from_pop,

                "topic", "分类运营位", "0", tb.topicId,

                tb.actionTitle, index + "",
                "" + tb.type, DateUtils.currentTime());

        // Type 1 opens the center detail page, 2 the two-level page, 3 the book detail for
        // actionId, 10 recharge and 11 search with actionId; any other type is only tracked.
        switch (type_id) {
            case 1:// 跳转专题页
                // The tracking source is set from mark_to_page and the action title before the
                // page opens.
                EventTracker2.setSource(mark_to_page + " 分类运营位 " + tb.actionTitle);
                openCenterDetail(tb.actionUrl, tb.actionTitle);
                break;
            case 2:// 跳转二级页
                openTwoLevel(tb.actionId, tb.actionTitle);
                break;
            case 3:// 跳转作品详情页
                openBookDetail(tb.actionId);
                break;
            case 10:// 跳转充值
                openRecharge();
                break;
            case 11:// 跳转搜索页
                openSearch(tb.actionId);
                break;
        }
    }
}
