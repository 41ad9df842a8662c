/*
 * Drives a filterable, paged category book list for a ClassifyView. Filter changes and page
 * requests become loadClassify calls, which fetch ten books per page on an io thread and report
 * back on the main thread. Load type 17 serves a first load of an oid, 19 a filter change and 18
 * the next page. The type decides whether the page counter resets or advances, whether the
 * top-three header is rebuilt, and how an empty result is shown. oid, cid, tid, sort, status and
 * page hold the query state shared by every load, and the recycler view must be set before books
 * or headers are shown.
 */
package app.presenter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.bean.classify.ClassifyLevelThree;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.view.ClassifyChannelTop3View;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.ClassifyBookAdapter;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.model2.ValueHolder;
import app.rx.DisposableContainer;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.ClassifyView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class ClassifyPresenter {


    /**
     * Sent with each request: loadClassify resets it to 1 for every type except 18, increments it
     * for 18, and lowers it again when a type-18 load fails.
     */
    public int page = 1;
    public String oid;  //获取分类的一级分类
    public String cid; //获取分类的二级分类

    public String tid;// 类型

    public String sort;

    public String status;

    public ClassifyBookAdapter adapter;
    public LinearLayout headerContainer;
    public ClassifyHeaderView headerView;
    public ClassifyChannelTop3View channelTop3View;
    /**
     * Screen indexes already logged as exposed; reportScreenExposure skips any index in this list,
     * and clickedScreenIndexes plays the same role for clicks.
     */
    public List <Integer> exposedScreenIndexes = new ArrayList <>();
    public List <Integer> clickedScreenIndexes = new ArrayList <>();
    public PullLoadMoreRecyclerViewLinearLayout recyclerView;
    /**
     * Holds the running request under the key getClassifyInfo so clearRequests can dispose it.
     */
    public DisposableContainer disposables = new DisposableContainer();
    public ClassifyView view;

    /**
     * Set only when the latest filter change was on cid; a type-19 load then rebuilds the category
     * tags.
     */
    public boolean cidSelected;
    /**
     * Passed to the adapter and top-three view, and overwritten with the current query by
     * onFilterChanged, so setFilterView must run before any filter change.
     */
    public ValueHolder filter;

    public ClassifyPresenter(ClassifyView view) {
        this.view = view;
    }

    public void setFilterView(ValueHolder filter) {
        this.filter = filter;
    }


    public void setRecyclerView(PullLoadMoreRecyclerViewLinearLayout recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Does nothing until showBooks or showClassifyHeader has created the adapter.
     */
    public void enableAdapterFooter() {
        if (adapter != null) {
            adapter.setEmptyVisible(true);
        }
    }

    /**
     * Creates and attaches the adapter on first use, then fills it. For any type except 18 it logs
     * exposure and moves up to three leading books into a new ClassifyChannelTop3View header,
     * passing the rest to the adapter. For 18 the whole list goes to the adapter with true as the
     * second argument. Example: 5 books on type 19 put 3 in the header and 2 in the list; 3 books
     * put all 3 in the header and pass null to the adapter.
     */
    public void showBooks(int loadType, ArrayList <ClassifyBook> bookList) {

        if (recyclerView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new ClassifyBookAdapter(view.getActivity(), filter);
                adapter.setClickListener(new ClassifyBookAdapter.OnClickCallback() {
                    @Override
                    public void onClick() {
                        reportScreenClick();
                    }
                });
            }
            recyclerView.setAdapter(adapter);
        }
        if (loadType != 18) {
            reportScreenExposure();
        }
        // A null or empty list returns after the exposure log, leaving the adapter and header
        // unchanged.
        if (bookList == null || bookList.size() == 0) {
            return;
        }
        adapter.setEmptyVisible(false);
        List <ClassifyBook> noTop3 = bookList;
        if (loadType != 18) {
            // up to the first three books go to the top view, the rest to the list
            List <ClassifyBook> top3 = bookList;
            noTop3 = null;
            if (bookList.size() > 3) {
                // subList returns views backed by bookList rather than copies.
                top3 = bookList.subList(0, 3);
                noTop3 = bookList.subList(3, bookList.size());
            }
            // A new header is built on each non-append load; removeTopChannel takes the previous
            // one out for types 17 and 19.
            channelTop3View = new ClassifyChannelTop3View(view.getActivity(), filter);
            channelTop3View.bindData(top3);
            recyclerView.addHeaderView(channelTop3View);
        }
        adapter.refreshBooks(noTop3, loadType == 18);
    }


    /**
     * Builds the filter header from level-two categories, statuses and ranks, and wraps it in a
     * full-width LinearLayout. That container becomes the recycler view's only header, after the
     * adapter has been created and attached if needed.
     */
    public void showClassifyHeader(ArrayList <ClassifyLevelTwo> arrayListTwo, ArrayList <ClassifyRank> rankList,
                                   ArrayList <ClassifyStatus> statusList, String cid, String tid, String tName) {


        headerView = new ClassifyHeaderView(view.getContext());
        headerView.setPresenter(this);

        headerView.setCategoryId(cid);

        headerView.bindLevelTwo(arrayListTwo);
        headerView.bindStatus(statusList);
        headerView.bindRank(rankList);


        headerContainer = new LinearLayout(view.getContext());
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        headerContainer.addView(headerView);

        view.addHeaderView(headerView);

        if (recyclerView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new ClassifyBookAdapter(view.getActivity(), filter);
                adapter.setClickListener(new ClassifyBookAdapter.OnClickCallback() {
                    @Override
                    public void onClick() {
                        reportScreenClick();
                    }
                });
            }
            recyclerView.setAdapter(adapter);
        }
        // Clearing first keeps repeated calls from stacking several filter headers in the list.
        recyclerView.removeAllHeaderViews();
        recyclerView.addHeaderView(headerContainer);
    }

    /**
     * Puts the default tag at index 0 of a non-empty tag list, then binds the list to the header;
     * an empty or null list is bound as it is. Example: two server tags become three. The insert
     * changes the bean's own list. The header view is then passed to view.removeHeaderView.
     */
    public final void refreshCategoryTags(ClassifyBean res) {
        if (headerView != null) {
            ArrayList <ClassifyLevelThree> categoryTags = res.getCategory_mark();
            if (categoryTags != null && categoryTags.size() > 0) {
                categoryTags.add(0, ClassifyLevelThree.generateDefaultTag());
            }
            headerView.bindLevelThree(categoryTags);
        }
        view.removeHeaderView(headerView);
    }

    /**
     * On TaskExecutor, logs screen_exposure with the screen index, tag name and oid the first time
     * an index is seen; later calls for that index log nothing.
     */
    public void reportScreenExposure() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    int currentScreenIndex = recyclerView.getScreenIndex();
                    if (!exposedScreenIndexes.contains(currentScreenIndex)) {
                        exposedScreenIndexes.add(currentScreenIndex);
                        HashMap <String, String> map = new HashMap <>();
                        map.put("screenIndex", currentScreenIndex + "");
                        map.put("name", view.getTagName());
                        map.put("oid", oid);
                        StatisticsManager.getInstance().logEvent("screen_exposure", map, "");
                    }
                }
            }
        });
    }

    /**
     * Joins sort, cid and status with underscores and uses -1 for any null or empty part. Example:
     * sort "2", cid null, status "1" gives "2_-1_1".
     */
    public String buildOidKey() {
        String sortKey = !TextUtils.isEmpty(sort) ? sort : "-1";
        String cidKey = !TextUtils.isEmpty(cid) ? cid : "-1";
        String statusKey = !TextUtils.isEmpty(status) ? status : "-1";
        StringBuilder sb = new StringBuilder();
        sb.append(sortKey).append("_").append(cidKey).append("_").append(statusKey);
        return sb.toString();
    }

    /**
     * Before a first load or a filter change, removes the current top-three header, shows the
     * loading footer and empties the adapter, so books from the previous query are cleared from
     * the list. It does nothing until the adapter, the recycler view and the header all exist.
     */
    public void removeTopChannel(int loadType) {
        if ((loadType == 17 || loadType == 19) && adapter != null && recyclerView != null && channelTop3View != null) {
            recyclerView.removeHeaderView(channelTop3View);
            adapter.setLoadingVisible(true);
            adapter.refreshBooks(null, false);
        }
    }

    public void clearRequests() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Runs removeTopChannel on the calling thread. On an io thread it then adjusts page and calls
     * getClassifyByFilters with the current query and a page size of 10. Because page changes
     * inside subscribe, its new value is set only when the request starts.
     */
    public final void loadClassify(final int loadType) {

        removeTopChannel(loadType);
        Observable <ClassifyBean> observable = Observable.create(new ObservableOnSubscribe <ClassifyBean>() {
            @Override
            public void subscribe(ObservableEmitter <ClassifyBean> emitter) {
                try {
                    if (loadType == 18) {
                        page++;
                    } else if (loadType == 19) {
                        page = 1;
                    } else {
                        page = 1;
                    }
                    ApiRepository apiRepository = ApiRepository.getInstance(view.getContext());
                    ClassifyBean res = apiRepository.getClassifyByFilters(oid, cid, tid, sort, status, page + "", "10");
                    emitter.onNext(res);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver <ClassifyBean> observer = new DisposableObserver <ClassifyBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(ClassifyBean classifyBean) {
                // Success means the public status equals the string "0"; any other status takes
                // the failure branch.
                if (classifyBean != null && classifyBean.publicBean != null && TextUtils.equals(classifyBean.publicBean.getStatus(), "0")) {
                    if (loadType == 18) {

                        // For a next page, no books means the end of the list, so noMore is
                        // reported instead of showing an empty list.
                        if (!classifyBean.checkBookList() || classifyBean.getBook_list().size() == 0) {
                            view.noMore();
                        } else {
                            view.showClassifyBooks(loadType, classifyBean.getBook_list());
                        }

                    } else if (loadType == 19) {
                        // Tags are rebuilt only after a cid change, as recorded by
                        // onFilterChanged.
                        if (cidSelected) {
                            refreshCategoryTags(classifyBean);
                        }
                        if (!classifyBean.checkBookList() || classifyBean.getBook_list().size() == 0) {
                            view.showEmpty();
                        } else {
                            view.showClassifyBooks(loadType, classifyBean.getBook_list());
                        }
                    } else {
                        // Here the empty state is shown and showClassifyBooks is still called with
                        // whatever getBook_list returns.
                        if (!classifyBean.checkBookList() || classifyBean.getBook_list().size() == 0) {
                            view.showEmpty();
                        }
                        view.showClassifyBooks(loadType, classifyBean.getBook_list());
                    }
                    view.showView();
                } else {
                    // Only a first load switches to the error state; every failing type still
                    // shows the toast.
                    if (17 == loadType) {
                        view.onError();
                    }
                    // Undoes the increment made in subscribe. Example: a failed request for page 3
                    // sets page back to 2, so the next call asks for 3 again.
                    if (loadType == 18) {
                        page--;
                    }
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
                // Runs after both branches, so the loading indicator stops on failure too.
                view.stopLoad();
            }

            @Override
            public void onError(Throwable t) {
                // Matches the failure branch of onNext, but also dismisses the dialog and reports
                // the message through the view instead of a toast.
                view.dissMissDialog();
                if (loadType == 18) {
                    page--;
                }
                if (17 == loadType) {
                    view.onError();
                }
                view.showMessage(R.string.net_work_notcool);
                view.stopLoad();
            }

            // Follows a successful onNext; after an exception, onError dismisses the dialog
            // instead.
            @Override
            public void onComplete() {
                view.dissMissDialog();
                view.stopLoad();
            }
        };

        observable.subscribeWith(observer);
        disposables.add("getClassifyInfo", observer);
    }

    /**
     * Sets the first-level category and starts a first load (type 17).
     */
    public void setOidAndLoad(String oid) {
        this.oid = oid;
        loadClassify(17);
    }

    /**
     * An empty key reloads the current query as a first load. Otherwise the named field takes the
     * new value: an oid change clears cid and tid, and a cid change clears tid. An unknown key
     * changes nothing. The whole query plus text is then copied into filter, and a type-19 load
     * starts. Example: key "cid", value "12" sets cid, clears tid, sets cidSelected and reloads.
     */
    public void onFilterChanged(String key, String value, String text) {
        if(TextUtils.isEmpty(key)){
            loadClassify(17);
            return;
        }
        // Reset on every keyed change, so it stays true only when this change is on cid.
        cidSelected = false;
        switch (key) {
            case "oid":
                oid = value;
                tid = "";
                cid = "";
                break;
            case "cid":
                cidSelected = true;
                cid = value;
                tid = "";
                break;
            case "tid":
                tid = value;
                break;
            case "sort":
                sort = value;
                break;
            case "status":
                status = value;
                break;
        }
        filter.fourth = oid;
        filter.third = cid;
        filter.second = tid;
        filter.first = sort;
        filter.fifth = status;
        filter.sixth = text;
        loadClassify(19);
    }

    /**
     * Requests the page after the current one (type 18).
     */
    public void loadNextPage() {
        loadClassify(18);
    }

    /**
     * Uses the same first-time-per-index rule as reportScreenExposure, with clickedScreenIndexes
     * and the screen_click event; the adapter click callbacks set in showBooks and
     * showClassifyHeader call it.
     */
    public void reportScreenClick() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    int currentScreenIndex = recyclerView.getScreenIndex();
                    if (!clickedScreenIndexes.contains(currentScreenIndex)) {
                        clickedScreenIndexes.add(currentScreenIndex);
                        HashMap <String, String> map = new HashMap <>();
                        map.put("screenIndex", currentScreenIndex + "");
                        map.put("name", view.getTagName());
                        map.put("oid", oid);
                        StatisticsManager.getInstance().logEvent("screen_click", map, "");
                    }
                }
            }
        });
    }

    /**
     * Hides the loading footer and redraws the whole list; does nothing before the adapter exists.
     */
    public void disableAdapterFooter() {
        if (adapter != null) {
            adapter.setLoadingVisible(false);
            adapter.notifyDataSetChanged();
        }
    }
}
