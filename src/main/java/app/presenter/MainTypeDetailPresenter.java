/*
 * Drives a paged, filterable book list: it builds the filter header (MainTypeDetailTopView) and
 * the list adapter, fetches pages on an io thread and hands results to the MainTypeDetailView on
 * the main thread. onItemSelected and onItemChanged share pageIndex and sortType. A loadMoreType
 * of 18 advances one page and any other type resets to page one; a failed next-page request steps
 * pageIndex back. The header sits in topContainer inside the list, and createTopView and
 * setCurrentTab move topView between that container and another one. Screen exposures and clicks
 * are logged once per screen index on background tasks.
 */
package app.presenter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.MainTypeDetailTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.MainTypeDetailAdapter;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.task.TaskExecutor;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.ui.ToastHelper;
import app.view.MainTypeDetailView;

/**
 * Implements the interface by its fully qualified name because the imported
 * app.view.MainTypeDetailView, the type of the view field, has the same simple name.
 */
public class MainTypeDetailPresenter implements app.presenter.MainTypeDetailView {

    public MainTypeDetailView view;
    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    /**
     * Page number sent with every request, starting at 1; it is changed inside the request before
     * the server call is made.
     */
    public int pageIndex = 1;
    /**
     * Sort value sent with requests: "0" for types 18 and 19, "1" for every other type.
     */
    public String sortType = "1";
    /**
     * Screen indexes already reported, so each index is logged at most once per presenter; written
     * from TaskExecutor tasks, as is clickedScreens for clicks.
     */
    public List<Integer> exposedScreens = new ArrayList<>();
    public List<Integer> clickedScreens = new ArrayList<>();

    public DisposableContainer requestManager = new DisposableContainer();
    public MainTypeDetailTopView topView;
    public MainTypeDetailAdapter adapter;
    /**
     * Wrapper added to the list as its header, holding topView until createTopView moves topView
     * out.
     */
    public LinearLayout topContainer;

    public MainTypeDetailPresenter(MainTypeDetailView view) {
        this.view = view;
    }

    /**
     * Logs a screen_exposure event with the activity's simple class name. On a background task it
     * reads the list's current screen index and reports it only the first time that index is seen.
     * Nothing is logged before setRecyclerView has supplied the list.
     */
    @Override
    public void dismissProgress() {
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (recyclerLayout != null) {
                    int screenIndex = recyclerLayout.getScreenIndex();
                    if (!exposedScreens.contains(screenIndex)) {
                        exposedScreens.add(screenIndex);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("screenIndex", screenIndex + "");
                        map.put("name", view.getActivity().getClass().getSimpleName());
                        StatisticsManager.getInstance().logEvent("screen_exposure", map, "");
                    }
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return topView != null ? topView.getCurrentGHInfo() : null;
    }

    @Override
    public void setRecyclerView(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout) {
        recyclerLayout = recyclerViewLinearLayout;
    }


    @Override
    public void showBookList(int loadMoreType, PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, ArrayList<MainTypeDetailBean.BookInfo> bookInfoList) {
        // The adapter is created once and reused; it is attached only when the list has none, so a
        // later call does not replace it.
        if (recyclerViewLinearLayout.getAdapter() == null) {
            if (adapter == null) {
                adapter = new MainTypeDetailAdapter(view.getActivity());
                adapter.setClickListener(new MainTypeDetailAdapter.DetailClickListener() {
                    @Override
                    public void onClick() {
                        reportScreenClick();
                    }
                });
            }
            recyclerViewLinearLayout.setAdapter(adapter);
        }

        // Next-page loads (18) skip exposure logging; every other load type logs the current
        // screen.
        if (loadMoreType != 18)
            dismissProgress();

        // The flag passed is true only for type 18, the next-page case.
        adapter.updateItems(bookInfoList, loadMoreType == 18);
    }

    @Override
    public void showBooksSection(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, MainTypeDetailBean mainTypeBean, MainTypeDetailBean.FilterBean typeIndexBean, boolean isFemale) {

        // init  topView
        topView = new MainTypeDetailTopView(view.getContext(), isFemale);
        if (mainTypeBean != null && typeIndexBean != null) {
            topView.setFilterBean(typeIndexBean);
            // 传入事件 监听器
            topView.setTypeDetailPresenter(this);

            topView.setSortMarks(mainTypeBean.sortMarkList);
            topView.setCategoryMarks(mainTypeBean.categoryMarkList);

            if (typeIndexBean.hidesStatusMarks()) {
                topView.hideStatusMarks();
            } else {
                topView.setStatusMarks(mainTypeBean.statusMarkList);
            }

            // the container becomes the list header
            topContainer = new LinearLayout(view.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topContainer.setLayoutParams(params);
            topContainer.addView(topView);
            // topView is already configured here, so toCategoryInfo reads the sub-category
            // selected in this new header when the adapter is built.
            if (recyclerViewLinearLayout.getAdapter() == null) {

                if (adapter == null) {
                    adapter = new MainTypeDetailAdapter(view.getActivity(), toCategoryInfo(typeIndexBean), isFemale);

                    adapter.setClickListener(new MainTypeDetailAdapter.DetailClickListener() {
                        @Override
                        public void onClick() {
                            reportScreenClick();
                        }
                    });
                }
                recyclerViewLinearLayout.setAdapter(adapter);
            }

            // Existing headers are cleared first so repeated calls do not stack header views.
            recyclerViewLinearLayout.clearHeaderViews();
            topView.setViewType(1);
            recyclerViewLinearLayout.addHeaderView(topContainer);
        } else {
            view.onError();
        }
    }

    /**
     * Falls back to a fixed comma-separated default key until showBooksSection has created
     * topView.
     */
    @Override
    public String getTypeKey() {
        return topView != null ? topView.getSubTitleStr() : "热门,全部,全部";
    }


    /**
     * Moves topView from the list header into the container passed in. The field topContainer (the
     * header) is emptied and then pinned to topView's last measured height, so the header keeps
     * the space topView took. parent is removed from the passed container, and topView, set to
     * view type 2, is added in its place.
     */
    @Override
    public MainTypeDetailTopView createTopView(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, ViewGroup topContainer, View parent) {

        this.topContainer.removeAllViews();
        updateTopViewHeight();
        topContainer.removeView(parent);
        topView.setViewType(2);
        topContainer.addView(topView);

        return topView;
    }

    /**
     * Returns early when topView is already in the header, so it is not added twice. If topView
     * still sits in another parent, addView throws and the throwable is only logged; a null
     * topContainer or topView ends the same way.
     */
    @Override
    public void setCurrentTab(PullLoadMoreRecyclerViewLinearLayout recyclerViewLinearLayout, int currentTab) {
        try {
            if (topContainer.indexOfChild(topView) >= 0)
                return;
            topView.setViewType(currentTab);
            topContainer.addView(topView);
        } catch (Throwable throwable) {
            ALog.logThrowable(throwable);
        }

    }

    /**
     * Disposes every request registered in requestManager, so results of in-flight loads no longer
     * reach the view.
     */
    @Override
    public void showEmptyView() {
        if (requestManager != null) {
            requestManager.disposeAll();
        }
    }


    /**
     * Requests one page for the filter model through getMainTypeDetail. Example: with pageIndex 3,
     * type 18 requests page 4 with sortType "0"; if that fails, pageIndex drops back to 3, so the
     * next attempt asks for page 4 again. Types 19, 20 and any other value request page 1.
     */
    @Override
    public void onItemSelected(final int loadMoreType, final MainTypeDetailBean.FilterBean model) {

        Observable<MainTypeDetailBean> observable = Observable.create(new ObservableOnSubscribe<MainTypeDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeDetailBean> e) {
                try {
                    // 18 loads the next page, every other type starts again from the first page
                    switch (loadMoreType) {
                        case 18:
                            pageIndex++;
                            sortType = "0";
                            break;
                        case 19:
                            pageIndex = 1;
                            sortType = "0";
                            break;
                        case 20:
                            pageIndex = 1;
                            sortType = "1";
                            break;
                        default:
                            pageIndex = 1;
                            sortType = "1";

                    }
                    // Page size is fixed at "10"; pageIndex is sent as an int here.
                    MainTypeDetailBean bean = ApiRepository.getInstance(view.getContext()).getMainTypeDetail(
                            model.categoryId, model.subCategoryId, sortType, pageIndex, "10");
                    e.onNext(bean);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        final DisposableObserver<MainTypeDetailBean> observer = new DisposableObserver<MainTypeDetailBean>() {

            @Override
            public void onComplete() {
                view.dissMissDialog();
                view.stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                // Only type 17 switches the view to its error state; for 18 the increment made in
                // subscribe is undone.
                if (17 == loadMoreType)
                    view.onError();
                if (18 == loadMoreType)
                    pageIndex--;
                view.showMessage(R.string.net_work_notcool);
                view.stopLoad();
            }

            @Override
            public void onNext(MainTypeDetailBean responseBookListBean) {

                // Success needs a non-null bean whose publicBean status is "0"; otherwise the same
                // handling as onError applies, with a toast instead of showMessage.
                if (responseBookListBean != null && responseBookListBean.publicBean != null
                        && TextUtils.equals(responseBookListBean.publicBean.getStatus(), "0")) {

                    if (loadMoreType == 18) {
                        // An empty or missing next page ends paging through noMore instead of
                        // appending.
                        if (responseBookListBean.checkBookInfoList() && responseBookListBean.bookInfoList.size() != 0) {
                            view.bindBottomBookInfoData(loadMoreType, responseBookListBean.bookInfoList);
                            view.showReturnTop();
                        } else {
                            view.noMore();
                        }
                    } else {
                        // On a load other than 18 with no books, the header data is still bound
                        // when checkTopViewData allows it, then the empty state is shown; the book
                        // list is bound in both cases.
                        if (!responseBookListBean.checkBookInfoList() || responseBookListBean.bookInfoList.size() == 0) {
                            if (responseBookListBean.checkTopViewData()) {
                                view.bindTopViewData(responseBookListBean, model);
                            }
                            view.showEmpty();
                        } else {
                            view.bindTopViewData(responseBookListBean, model);
                        }
                        view.bindBottomBookInfoData(loadMoreType, responseBookListBean.bookInfoList);
                    }
                    view.showView();
                } else {
                    if (17 == loadMoreType)
                        view.onError();

                    if (18 == loadMoreType)
                        pageIndex--;
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
                // stopLoad runs here and again in onComplete, which follows every successful
                // onNext.
                view.stopLoad();


            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        observable.subscribe(observer);
        // Registered under the same key that onItemChanged uses for its requests.
        requestManager.add("requestTypeData", observer);
    }

    /**
     * Same paging and result handling as onItemSelected, but the request goes through
     * getMainTypeDetailExt, also sends the model's typeId and filterId, and passes pageIndex as a
     * string.
     */
    @Override
    public void onItemChanged(final int loadMoreType, final MainTypeDetailBean.FilterBean model) {

        Observable<MainTypeDetailBean> observable = Observable.create(new ObservableOnSubscribe<MainTypeDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeDetailBean> e) {
                try {
                    // 18 loads the next page, every other type starts again from the first page
                    switch (loadMoreType) {
                        case 18:
                            pageIndex++;
                            sortType = "0";
                            break;
                        case 19:
                            pageIndex = 1;
                            sortType = "0";
                            break;
                        case 20:
                            pageIndex = 1;
                            sortType = "1";
                            break;
                        default:
                            pageIndex = 1;
                            sortType = "1";

                    }
                    MainTypeDetailBean bean = ApiRepository.getInstance(view.getContext()).getMainTypeDetailExt(
                            model.typeId, model.categoryId, model.subCategoryId, model.filterId, sortType, pageIndex + "", "10");
                    e.onNext(bean);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        final DisposableObserver<MainTypeDetailBean> observer = new DisposableObserver<MainTypeDetailBean>() {

            @Override
            public void onComplete() {
                view.dissMissDialog();
                view.stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                if (17 == loadMoreType)
                    view.onError();
                if (18 == loadMoreType)
                    pageIndex--;
                view.showMessage(R.string.net_work_notcool);
                view.stopLoad();
            }

            @Override
            public void onNext(MainTypeDetailBean responseBookListBean) {

                if (responseBookListBean != null && responseBookListBean.publicBean != null
                        && TextUtils.equals(responseBookListBean.publicBean.getStatus(), "0")) {

                    if (loadMoreType == 18) {
                        if (responseBookListBean.checkBookInfoList() && responseBookListBean.bookInfoList.size() != 0) {
                            view.bindBottomBookInfoData(loadMoreType, responseBookListBean.bookInfoList);
                            view.showReturnTop();
                        } else {
                            view.noMore();
                        }
                    } else {
                        if (!responseBookListBean.checkBookInfoList() || responseBookListBean.bookInfoList.size() == 0) {
                            if (responseBookListBean.checkTopViewData()) {
                                view.bindTopViewData(responseBookListBean, model);
                            }
                            view.showEmpty();
                        } else {
                            view.bindTopViewData(responseBookListBean, model);
                        }
                        view.bindBottomBookInfoData(loadMoreType, responseBookListBean.bookInfoList);
                    }
                    view.showView();
                } else {
                    if (17 == loadMoreType)
                        view.onError();

                    if (18 == loadMoreType)
                        pageIndex--;
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
                view.stopLoad();


            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        observable.subscribe(observer);
        requestManager.add("requestTypeData", observer);
    }

    /**
     * Clears the adapter's loading flag and redraws all items; does nothing before the adapter
     * exists.
     */
    @Override
    public void stopLoad() {
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sets the loading flag, hides the return-to-top control and calls updateItems with no list
     * and a false flag; does nothing before the adapter exists.
     */
    public void showEndOfList() {

        if (adapter != null) {
            adapter.setLoading(true);
            view.hideReturnTop();
            adapter.updateItems(null, false);
        }

    }

    /**
     * Logs screen_click once per screen index, tracked in clickedScreens, on a background task;
     * wired as the adapter's click listener.
     */
    public void reportScreenClick() {
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (recyclerLayout != null) {
                    int screenIndex = recyclerLayout.getScreenIndex();
                    if (!clickedScreens.contains(screenIndex)) {
                        clickedScreens.add(screenIndex);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("screenIndex", screenIndex + "");
                        map.put("name", view.getActivity().getClass().getSimpleName());
                        StatisticsManager.getInstance().logEvent("screen_click", map, "");
                    }
                }
            }
        });
    }

    /**
     * Pins topContainer to match-parent width and topView's measured height, which is 0 if topView
     * has not been measured yet.
     */
    public final void updateTopViewHeight() {

        // set topContainer width and height
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topView.getMeasuredHeight());
        topContainer.setLayoutParams(params);
    }

    /**
     * The adapter reports the category of the page: its id and the sub-category picked in the header.
     */
    public final MainTypeDetailBean.CategoryInfo toCategoryInfo(MainTypeDetailBean.FilterBean filter) {
        // The sub-category title is read only when topView exists; otherwise subCategoryName stays
        // null.
        MainTypeDetailBean.CategoryInfo info = new MainTypeDetailBean.CategoryInfo();
        info.categoryId = filter.categoryId;
        info.subCategoryName = topView != null ? topView.categoryRow.selectedTitle() : null;
        return info;
    }
}
