/*
 * Drives a reading-preference picker: it loads the selectable items for a type, tracks which items
 * the user has picked, and requests book recommendations for that selection. loadPreferenceSet
 * stores a successful response in preferenceSetInfo, which then supplies the selection limit, the
 * tip text and the per-group default text used by getSelectedNames; until a load succeeds, those
 * fall back to fixed values. selectedItems is the shared selection state: addItem, removeItem and
 * the sex-group helpers edit it on the caller's thread, and loadRecommend reads it on the io
 * thread when the request runs. Both requests are registered in requestHelper so that
 * clearRequests can dispose them.
 */
package app.presenter;

import android.text.TextUtils;

import app.api.ApiRepository;
import app.common.NetworkUtils;
import app.ui.ToastHelper;
import app.view.PreferenceSetView;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
public class PreferenceSetPresenter {

    /**
     * Set only by a successful loadPreferenceSet and null until then, which makes getMaxNum return
     * 9, getTips return the built-in text and getDefaultText return an empty string.
     */
    public PreferenceSetBeanInfo preferenceSetInfo;
    /**
     * Kept unique by id through addItem; insertion order is the order in which entries appear in
     * getSelectedNames and getSelectedIds.
     */
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> selectedItems
            = new ArrayList<>();
    public DisposableContainer requestHelper = new DisposableContainer();
    public PreferenceSetView view;

    public PreferenceSetPresenter(PreferenceSetView preferenceSetView) {
        view = preferenceSetView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    public void loadPreferenceSet(final String type) {
        // Without a network the view gets both the no-network message and the load-failure state,
        // so it never waits on a progress display.
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            Observable<PreferenceSetBeanInfo> vouchersListBeanInfoObservable = Observable.create(
                    new ObservableOnSubscribe<PreferenceSetBeanInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<PreferenceSetBeanInfo> e) throws Exception {
                            try {
                                e.onNext(ApiRepository.getInstance(view.getContext()).getPreferenceSet(type));
                                e.onComplete();
                            } catch (Exception ex) {
                                ALog.printStackTrace(ex);
                                e.onError(ex);
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // onStart runs when subscribeWith is called, before the request starts, so the
            // progress indicator appears before any callback can dismiss it.
            DisposableObserver<PreferenceSetBeanInfo> observer = new DisposableObserver<PreferenceSetBeanInfo>() {
                @Override
                public void onStart() {
                    view.showLoadProgresss();
                }

                @Override
                public void onNext(PreferenceSetBeanInfo b) {
                    view.dismissProgress();
                    // Only a successful reply replaces preferenceSetInfo; a failed reload keeps
                    // any earlier data and just marks the load as failed.
                    if (b != null && b.isSuccess()) {
                        preferenceSetInfo = b;
                        view.bindListData(b);
                    } else {
                        view.setLoadFail();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissProgress();
                    view.setLoadFail();
                }

                @Override
                public void onComplete() {
                    view.dismissProgress();
                }
            };
            vouchersListBeanInfoObservable.subscribeWith(observer);
            // The key names this request in the container; clearRequests disposes whatever was
            // registered this way.
            requestHelper.addDisposable("getPreferenceSetInfo", (Disposable) observer);
        } else {
            view.showMessage(R.string.net_work_notuse);
            view.setLoadFail();
        }
    }

    public void loadRecommend() {
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            Observable<PreferenceSetRecommendInfo> observable
                    = Observable.create(new ObservableOnSubscribe<PreferenceSetRecommendInfo>() {
                @Override
                public void subscribe(ObservableEmitter<PreferenceSetRecommendInfo> e) throws Exception {
                    try {
                        // The selection string is built here, on the io thread at subscribe time,
                        // so it reflects selectedItems as they stand when the request starts.
                        String typeId = getSelectedNames();
                        e.onNext(
                                ApiRepository.getInstance(view.getContext()).getPreferenceRecommend(typeId));
                        e.onComplete();
                    } catch (Exception ex) {
                        ALog.printStackTrace(ex);
                        e.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            DisposableObserver<PreferenceSetRecommendInfo> observer = new DisposableObserver<PreferenceSetRecommendInfo>() {
                @Override
                public void onStart() {
                    view.showLoadProgresss();
                }

                @Override
                public void onNext(PreferenceSetRecommendInfo beanInfo) {
                    view.dismissProgress();
                    // A non-successful reply only dismisses the progress indicator; the toast
                    // appears only when the reply succeeded but carries no books.
                    if (beanInfo != null && beanInfo.isSuccess()) {
                        if (beanInfo.bookList != null && beanInfo.bookList.size() > 0) {
                            view.bindDialogData(beanInfo);
                        } else {
                            ToastHelper.showShortToast(String.format("暂无可推荐书籍"));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissProgress();
                }

                @Override
                public void onComplete() {
                    view.dismissProgress();
                }
            };
            observable.subscribeWith(observer);
            requestHelper.addDisposable("getRecommendInfo", (Disposable) observer);
        } else {
            view.showMessage(R.string.net_work_notuse);
        }
    }

    /**
     * Joins the selection with commas, using the group's default text for an item marked isAll and
     * the item's id otherwise. For example, ids "3" and "5", where the second is marked isAll,
     * give "3," followed by the default text for that item's group. A null or empty selection
     * gives "".
     */
    public final String getSelectedNames() {
        StringBuffer selectNames = new StringBuffer();
        if (selectedItems != null && selectedItems.size() > 0) {
            int size = selectedItems.size();
            for (int i = 0; i < size; i++) {
                if (selectNames.length() > 0) {
                    selectNames.append(",");
                }
                if (selectedItems.get(i).isAll()) {
                    selectNames.append(getDefaultText(selectedItems.get(i)));
                } else {
                    selectNames.append(selectedItems.get(i).id);
                }
            }
        }
        return selectNames.toString();
    }

    /**
     * Uses the same join as getSelectedNames but always writes the raw ids, so ids "3" and "5"
     * give "3,5".
     */
    public String getSelectedIds() {
        StringBuffer selectNames = new StringBuffer();
        if (selectedItems != null && selectedItems.size() > 0) {
            int size = selectedItems.size();
            for (int i = 0; i < size; i++) {
                if (selectNames.length() > 0) {
                    selectNames.append(",");
                }
                selectNames.append(selectedItems.get(i).id);
            }
        }
        return selectNames.toString();
    }

    /**
     * Ignores an item whose id already appears in the selection. The comparison uses
     * TextUtils.equals, so two null ids count as equal. The size check is only a shortcut, because
     * an empty loop would also reach the add.
     */
    public void addItem(PreferenceSetInfo.PreferenceSetItemBean item) {
        int size = selectedItems.size();
        if (size == 0) {
            selectedItems.add(item);
        } else {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(item.id, selectedItems.get(i).id)) {
                    return;
                }
            }
            selectedItems.add(item);
        }
    }

    /**
     * Removes only the first entry with a matching id and then stops at once, so the cached size
     * is never used after the list shrinks.
     */
    public void removeItem(PreferenceSetInfo.PreferenceSetItemBean item) {
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(item.id, selectedItems.get(i).id)) {
                selectedItems.remove(i);
                break;
            }
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * 保存该item所在分组的全选默认项
     */
    public void applyAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean fullSelectItem) {
        // Does nothing before a successful load; otherwise it delegates to
        // preferenceSetInfo.setAllItemDefault.
        if (preferenceSetInfo != null) {
            preferenceSetInfo.setAllItemDefault(fullSelectItem);
        }
    }

    /**
     * 选择item的默认处理
     *
     * @param item 选择的item
     */
    public void selectItemDefault(PreferenceSetInfo.PreferenceSetItemBean item) {
        // Ignores the call when no preference set is loaded or when the item is null.
        if (preferenceSetInfo != null && item != null) {
            preferenceSetInfo.setItemSelectDefault(item);
        }
    }

    /**
     * 根据选中的选做替换
     */
    public void replaceWithAllItem(PreferenceSetInfo.PreferenceSetItemBean item) {
        // Removes at most one selected item: the first one with the same sex that is marked isAll.
        // It then passes item to applyAllItemDefault. Items of that sex that are not marked isAll
        // stay selected.
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            if (item.sex == selectedItems.get(i).sex) {
                if (selectedItems.get(i).isAll()) {
                    selectedItems.remove(i);
                    break;
                }
            }
        }
        applyAllItemDefault(item);
    }

    /**
     * 根据选中的性别去除其他选项
     */
    public void removeItemsOfSex(PreferenceSetInfo.PreferenceSetItemBean item) {
        // Collects every selected item of the same sex first and removes them in one removeAll,
        // which avoids index shifts from removing while looping. The item itself is not added
        // back; it is only passed to selectItemDefault.
        List<PreferenceSetInfo.PreferenceSetItemBean> willRemoveList = new ArrayList<>();
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            if (item.sex == selectedItems.get(i).sex) {
                willRemoveList.add(selectedItems.get(i));
            }
        }
        selectedItems.removeAll(willRemoveList);
        selectItemDefault(item);
    }

    /**
     * 是否已达到最大可选数量
     */
    public boolean isFull() {
        // With 9 items selected and no loaded set, 9 >= 9, so the selection counts as full; a
        // loaded maxNum replaces the 9.
        boolean isFull = getSelectedCount() >= getMaxNum();
        return isFull;
    }

    public int getMaxNum() {
        return preferenceSetInfo != null ? preferenceSetInfo.maxNum : 9;
    }

    public String getTips() {
        return preferenceSetInfo != null ? preferenceSetInfo.tips : "客官兴趣广泛，请最多选9个，或只选“随便看看”";
    }

    public final String getDefaultText(PreferenceSetInfo.PreferenceSetItemBean item) {
        // getSelectedNames depends on this. Before a successful load, an isAll item contributes an
        // empty string, so a selection of "3" and an isAll item yields "3,".
        return preferenceSetInfo != null ? preferenceSetInfo.getAllItemDefault(item) : "";
    }
}
