/*
 * Loads the category screen's data off the main thread and drives MainTypeView from the result on
 * the main thread. The data comes from parsing a JSON string that is passed in, or from
 * ApiRepository when that string is empty. A successful load is stored in mainTypeBean, and later
 * category clicks read it to find detail items and topics. The same result is saved as an HTTP
 * cache row on a background task, and any bottom recharge cell it carries is posted as an event
 * bus message. The index and detail adapters are created lazily and reused across loads, and
 * showCategoryIndex also picks a starting category from the reader's stored preference.
 */
package app.presenter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapter.CategoryDetailAdapter;
import app.adapter.CategoryIndexAdapter;
import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.StyleConfig;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.MainTypeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class MainTypePresenter implements CategoryView {


    /**
     * Receives every UI call, and is also the Context source for the repository, adapters, prefs
     * and cache writes.
     */
    private MainTypeView view;

    public MainTypePresenter(MainTypeView view) {
        this.view = view;
    }

    /**
     * Holds the last successful load. It stays null until a response with status "0" arrives, and
     * onCategoryClick ignores clicks while it is null.
     */
    private MainTypeBean mainTypeBean;


    @Override
    public void onTabChanged(String jsonString) {
        // An empty string is dropped here, so a tab change never reaches the network fetch that
        // onSubTabChanged performs for empty input.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        onSubTabChanged(jsonString);
    }

    @Override
    public void onSubTabChanged(final String jsonString) {
        //耗时操作异步处理
        Observable.create(new ObservableOnSubscribe<MainTypeBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeBean> e) {

                try {
                    MainTypeBean mainTypeBean;
                    // Non-empty input is parsed locally; empty or null input triggers a blocking
                    // request on the io scheduler instead.
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        mainTypeBean = new MainTypeBean().parseJSON(jsonObject);
                    } else {
                        mainTypeBean = ApiRepository.getInstance(view.getContext()).getMainType();
                    }

                    e.onNext(mainTypeBean);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())//请求数据线程
                .observeOn(AndroidSchedulers.mainThread())//回调数据UI线程
                .subscribeWith(new DisposableObserver<MainTypeBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs at subscription, before the io work, so the loading
                        // indicator is hidden as the request starts. The dialog is closed later,
                        // in onError or onComplete.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(MainTypeBean mainTypeBean) {
                        // Only a response whose public status equals "0" counts as success. A null
                        // bean, a missing publicBean or any other status shows the error state and
                        // a toast, and onComplete still closes the dialog.
                        if (mainTypeBean != null && mainTypeBean.publicBean != null && TextUtils.equals(mainTypeBean.publicBean.getStatus(), "0")) {
                            // The bean is stored before filterData runs, so the kept object is the
                            // same one that gets filtered and later read by onCategoryClick.
                            setMainTypeBean(mainTypeBean);
                            mainTypeBean.filterData();

                            ArrayList<MainTypeBean.CategoryIndexBean> list = mainTypeBean.getCategoryNameList();
                            // An empty or null index list still counts as a successful load: the
                            // empty view is shown, but the cache write and the recharge event
                            // below still happen.
                            if (list != null && list.size() > 0) {
                                view.showCategoryIndex(list);
                                view.showView();
                            } else {
                                view.showEmpty();
                            }
                            cacheMainType(mainTypeBean);
                            sendRechargeEvent(mainTypeBean.getBottomCellRechargeBean());
                        } else {
                            view.onError();
                            ToastHelper.showShortResource(R.string.net_work_notcool);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        view.onError();
                        view.showMessage(R.string.net_work_notcool);
                        ALog.printThrowable(e);
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                    }
                });
    }

    private MainTypeBean setMainTypeBean(MainTypeBean mainTypeBean) {
        this.mainTypeBean = mainTypeBean;
        return mainTypeBean;
    }

    private void cacheMainType(final MainTypeBean mainTypeBean) {
        TaskExecutor.executeAsync(new Runnable() {
            @Override
            public void run() {
                // The write is skipped when the bean kept no raw JSON. Otherwise the saved
                // response is the full JSON text, stamped with the current time in milliseconds as
                // a string.
                if (mainTypeBean.jsonObj != null && !TextUtils.isEmpty(mainTypeBean.jsonObj.toString())) {
                    HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
                    httpCacheInfo.url = "264";
                    httpCacheInfo.gmt_create = "" + System.currentTimeMillis();
                    httpCacheInfo.response = mainTypeBean.jsonObj.toString();
                    BookDataStore.saveHttpCache(view.getContext(), httpCacheInfo);
                }
            }
        });
    }

    private void sendRechargeEvent(CellRechargeBean cellRechargeBean) {
        // No event is posted when the response has no bottom recharge cell.
        if (cellRechargeBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("cellRechargeBean", cellRechargeBean);
        EventBusUtils.sendMessage(81111129, "", bundle);
    }

    @Override
    public void showCategoryDetail(RecyclerView rvCategoryDetailList, ArrayList<MainTypeBean.CategoryDetailItemBean> categoryDetailList, ArrayList<MainTypeBean.CategoryTopicBean> categoryTpoicList, String bookCategory, String hotBook, String position) {
        // The adapter is created once and reused; each call only replaces its data and reattaches
        // it to the given RecyclerView.
        if (categoryDetailAdapter == null) {
            categoryDetailAdapter = new CategoryDetailAdapter(view.getContext());
        }
        categoryDetailAdapter.setData(categoryDetailList, categoryTpoicList, bookCategory, hotBook, position);
        rvCategoryDetailList.setAdapter(categoryDetailAdapter);

    }

    private CategoryDetailAdapter categoryDetailAdapter;
    private CategoryIndexAdapter categoryIndexAdapter;


    @Override
    public void bindRecyclers(RecyclerView categoryList, RecyclerView detailList) {
        // The left index list is a vertical single column. The detail grid uses two columns, or
        // three when the current style name is "style9".
        LinearLayoutManager leftLinearLayoutManager = new LinearLayoutManager(view.getContext());
        leftLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        categoryList.setLayoutManager(leftLinearLayoutManager);

        int columnNumber = 2;
        if (TextUtils.equals(StyleConfig.getStyleName(), "style9")) {
            columnNumber = 3;
        }
        // GridLayoutManager extends LinearLayoutManager, which is why the cast on the next line
        // works.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(view.getContext(), columnNumber);
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);
        detailList.setLayoutManager(layoutManager);
    }

    @Override
    public void onCategoryClick(MainTypeBean.CategoryIndexBean categoryIndexBean, int position) {
        if (mainTypeBean == null) {
            return;
        }
        String categoryId = "";
        String categoryName = "";
        // A null index entry is allowed: the id and name stay empty, and the lookups below receive
        // null.
        if (categoryIndexBean != null) {
            categoryId = categoryIndexBean.categoryId;
            categoryName = categoryIndexBean.categoryName;
        }
        ArrayList<MainTypeBean.CategoryDetailItemBean> categoryItemList = mainTypeBean.getCategoryDetailByCategoryName(categoryIndexBean);
        ArrayList<MainTypeBean.CategoryTopicBean> categoryTopicList = mainTypeBean.getCategoryTopicList(categoryIndexBean);
        // Nothing is shown when the category has no detail items, so the previous detail list
        // stays on screen.
        if (categoryItemList == null || categoryItemList.size() <= 0) {
            return;
        }
        // The clicked position is passed on as a decimal string; for example, 3 becomes "3".
        view.showCategoryDetail(categoryItemList, categoryTopicList, categoryId, categoryName, position + "");
    }

    @Override
    public void showCategoryIndex(RecyclerView rvCategoryDetailList, final ArrayList<MainTypeBean.CategoryIndexBean> categoryNameList) {
        // A null list leaves the current adapter and selection untouched. An empty list is still
        // set on the adapter, but selectDefaultCategory then returns without selecting anything.
        if (categoryNameList == null) {
            return;
        }
        if (categoryIndexAdapter == null) {
            categoryIndexAdapter = new CategoryIndexAdapter(view.getContext());
        }
        categoryIndexAdapter.setItems(categoryNameList);
        rvCategoryDetailList.setAdapter(categoryIndexAdapter);
        // Clicks go back through the view's showCategoryItem rather than straight to
        // onCategoryClick.
        categoryIndexAdapter.setListener(new CategoryIndexAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(MainTypeBean.CategoryIndexBean categoryIndexBean, int position) {
                view.showCategoryItem(categoryIndexBean, position);
            }
        });
        selectDefaultCategory(categoryNameList);
    }

    /**
     * This must run after categoryIndexAdapter has been created, as showCategoryIndex ensures,
     * because the adapter is used below without a null check.
     */
    private void selectDefaultCategory(ArrayList<MainTypeBean.CategoryIndexBean> categoryNameList) {
        if (categoryNameList == null || categoryNameList.size() <= 0) {
            return;
        }

        AppPrefs appPrefs = AppPrefs.initWithContext(view.getContext());

        int position = 0;

        // Preference 1 picks the first category name containing "男", and preference 2 the first
        // containing "女". Any other value, or no match, keeps position 0. For example, with
        // preference 2 and names "男生", "女生", the loop stops at i = 1.
        int sex = appPrefs.getPersonReadPref();
        if (sex == 1 || sex == 2) {
            String str = sex == 1 ? "男" : "女";
            for (int i = 0; i < categoryNameList.size(); i++) {
                MainTypeBean.CategoryIndexBean categoryIndexBean = categoryNameList.get(i);
                if (categoryIndexBean != null && !TextUtils.isEmpty(categoryIndexBean.categoryName) && categoryIndexBean.categoryName.contains(str)) {
                    position = i;
                    break;
                }
            }
        }

        categoryIndexAdapter.setSelectedPosition(position);
        // The chosen entry is passed on as is, even when it is null.
        MainTypeBean.CategoryIndexBean categoryIndexBean = categoryNameList.get(position);
        view.showCategoryItem(categoryIndexBean, position);
    }


}
