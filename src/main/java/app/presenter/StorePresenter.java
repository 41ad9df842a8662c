/*
 * Backs a store or free-area page. It turns template action codes into navigation, loads template
 * pages from ApiRepository on an io thread and hands them to the FreeAreaView on the main thread,
 * and builds template click analytics. Request subscriptions are kept in a DisposableContainer
 * under fixed keys so disposeAll can clear them together. The view supplies the Activity, the
 * channel identifiers and the log module used throughout.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.MainStoreFragment;

import java.util.List;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.DateUtils;
import navigation.ActivityNavigator;
import helper.ActivityExitHelper;
import app.rx.DisposableContainer;
import app.view.FreeAreaView;

public class StorePresenter {

    public FreeAreaView view;
    /**
     * Holds in-flight request subscriptions by name; disposeAll clears it.
     */
    public DisposableContainer disposables = new DisposableContainer();

    public StorePresenter(FreeAreaView view) {
        this.view = view;
    }


    /**
     * Dispatches on actionInfo.type to the matching screen. A null actionInfo, an empty type, or a
     * code not in the switch does nothing.
     */
    public void openAction(TempletActionInfo actionInfo, String operateFromType) {
        if (actionInfo == null || TextUtils.isEmpty(actionInfo.type)) {
            return;
        }
        switch (actionInfo.type) {
            case "7":
                MainTypeActivity.launch(view.getActivity());
                break;
            case "8":
                RankTopActivity.lauch(view.getActivity());
                break;
            case "1":
                // Opens CenterDetailActivity with the action url and fixed extras;
                // openActionByType builds the same intent for dataType "2".
                EventTracker2.setSource("免费专区");
                Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
                intent.putExtra("url", actionInfo.url);
                intent.putExtra("paramAppend", true);
                intent.putExtra("web", "1021");
                intent.putExtra("p_type", actionInfo.p_type);
                intent.putExtra("need_param", "1");
                intent.putExtra("operatefrom", MainStoreFragment.class.getSimpleName());
                intent.putExtra("partfrom", "5");
                view.getActivity().startActivity(intent);
                ActivityNavigator.showActivity(view.getActivity());
                break;
            case "9":
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
                view.finishThisActivity();
                break;
            case "2":
                CommonTwoLevelActivity.launch(view.getActivity(), view.getChannelID(),
                        view.getChannelName(), view.getChannelPosition(), operateFromType,
                        actionInfo.data_id);
                break;
            case "4":
                ActivityExitHelper.openBook(view.getActivity(), 1, -1, actionInfo.data_id, null, 0, false);
                break;
            case "3":
                BookDetailActivity.launch(view.getActivity(), actionInfo.data_id);
                break;
            default:
                break;
        }
    }

    //公共方式进入 书籍详情
    public void openBookDetail(String bookId) {
        BookDetailActivity.launch(view.getActivity(), bookId);
    }

    /**
     * dataType picks the route. "1" defers to openAction's type codes, "2" opens the free-area
     * page with the same extras as openAction's "1", and "7" or any unlisted value does nothing.
     */
    public void openActionByType(TempletActionInfo actionInfo, String dataType, String operateFromType) {

        if ("1".equalsIgnoreCase(dataType)) {
            // open
            openAction(actionInfo, operateFromType);
        } else if ("2".equalsIgnoreCase(dataType)) {
            // free area
            EventTracker2.setSource("免费专区");
            Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
            intent.putExtra("url", actionInfo.url);
            intent.putExtra("paramAppend", true);
            intent.putExtra("web", "1021");
            intent.putExtra("p_type", actionInfo.p_type);
            intent.putExtra("need_param", "1");
            intent.putExtra("operatefrom", MainStoreFragment.class.getSimpleName());
            intent.putExtra("partfrom", "5");
            view.getActivity().startActivity(intent);
            ActivityNavigator.showActivity(view.getActivity());
        } else if ("3".equalsIgnoreCase(dataType)) {
            // rank

            RankTopActivity.lauch(view.getActivity());
        } else if ("4".equalsIgnoreCase(dataType)) {
            //type
            MainTypeActivity.launch(view.getActivity());
        } else if ("6".equalsIgnoreCase(dataType)) {
            // vip
            CommonStorePageActivity.launch(view.getActivity(), dataType, "", view.getActivity().getString(R.string.str_vipstore));
        } else if ("7".equalsIgnoreCase(dataType)) {
            // no action
        } else if ("8".equalsIgnoreCase(dataType)) {
            // common
            CommonStorePageActivity.launch(view.getActivity(), dataType, actionInfo.data_id, operateFromType);
        } else if ("9".equalsIgnoreCase(dataType)) {
            // book_detail
            openBookDetail(actionInfo.data_id);
        }

    }

    public void disposeAll() {
        disposables.clear();
    }


    /**
     * Fetches one page of a template on io and delivers it on the main thread, passing isResh
     * through to setFreeAreaData. The observer is stored under "loadFreeList".
     */
    public void loadFreeList(final String templeteId, final int currentPage, boolean isResh) {
        Observable<TempletsInfo> observable = Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    TempletsInfo info = ApiRepository.getInstance(view.getContext())
                            .getTemplets(templeteId, "", currentPage + "");
                    emitter.onNext(info);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is replaced by a bare RuntimeException, so onError only shows
                    // the no-network view and the cause is only printed here.
                    emitter.onError(new RuntimeException());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

        DisposableObserver<TempletsInfo> observer = new DisposableObserver<TempletsInfo>() {
            @Override
            public void onError(Throwable e) {
                view.showNoNetView();
            }

            @Override
            public void onComplete() {

            }

            // Hides loading, then shows the data, an empty view when the response holds no
            // templates, or a failure message plus the no-network view. Load-more is stopped in
            // every case.
            @Override
            public void onNext(TempletsInfo info) {
                view.dismissLoading();
                if (info == null || !info.isSuccess()) {
                    view.showMessage(R.string.request_data_failed);
                    view.showNoNetView();
                } else {
                    if (info.isContainTemplet()) {
                        view.setFreeAreaData(info.getSection(), isResh);
                    } else {
                        view.showEmptyView();
                    }
                }
                view.stopLoadMore();
            }
        };
        observable.subscribeWith(observer);
        disposables.add("loadFreeList", observer);
    }

    /**
     * Returns the first non-null template whose viewType is 20. Returns null for a null or empty
     * list, or when nothing matches.
     */
    public TempletInfo findTempletByViewType(List<TempletInfo> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (TempletInfo info : list) {
            if (info == null) {
                continue;
            }
            if (info.viewType == 20) {
                return info;
            }
        }
        return null;
    }

    public String getChannelPosition() {
        return view.getChannelPosition();
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage(final String nextPageId) {
        // Appends the page fetched with nextPageId, never as a refresh, and calls showReturnTop on
        // success. The subscription is stored under "getNextPageData" from onSubscribe. The
        // emitter never calls onComplete, so the stream ends only on error or disposal.
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    TempletsInfo nextPage = ApiRepository.getInstance(view.getActivity())
                            .getNextPageTemplets(nextPageId);
                    emitter.onNext(nextPage);
                } catch (Exception exp) {
                    emitter.onError(exp);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {
                    @Override
                    public void onNext(TempletsInfo info) {
                        if (info == null || !info.isSuccess()) {
                            view.showMessage(R.string.request_data_failed);
                        } else {
                            if (info.isContainTemplet()) {
                                view.setFreeAreaData(info.getSection(), false);
                                view.showReturnTop();
                            } else {
                                // A successful response with no templates is reported here as a
                                // failed request, unlike loadFreeList, which shows the empty view.
                                view.showMessage(R.string.request_data_failed);
                            }
                        }
                        view.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNoNetView();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            disposables.add("getNextPageData", d);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True only when the channel position differs from AppState.shelfLimit as a string and the
     * view's log module is "nsc". For example, shelfLimit 3 with position "3" gives false whatever
     * the module.
     */
    public boolean isNscModule() {
        return !TextUtils.equals(String.valueOf(AppState.shelfLimit), getChannelPosition())
                && TextUtils.equals("nsc", view.getLogModule());
    }


    /**
     * Logs event type "2" using the caller's dataType as the action type; a null templetInfo logs
     * nothing.
     */
    public void logClickWithText(TempletInfo templetInfo, int index, SubTempletInfo subTempletInfo, int subIndex, String dataType) {
        if (templetInfo == null) {
            return;
        }
        logTemplateEvent("2",templetInfo, index, subTempletInfo, subIndex, dataType);
    }

    /**
     * Logs event type "1" with no explicit action type, so logTemplateEvent takes it from the
     * sub-template.
     */
    public void logClick(TempletInfo templetInfo, int index, SubTempletInfo subTempletInfo, int subIndex) {
        if (templetInfo == null) {
            return;
        }
        logTemplateEvent("1",templetInfo, index, subTempletInfo, subIndex, "");
    }

    /**
     * Collects channel, template and sub-template fields, fills blanks with fallbacks and sends
     * one record to StatisticsManager. Any exception, such as from a null subTempletInfo or
     * action, is caught and printed, so a failure only skips this record.
     */
    public void logTemplateEvent(String evt_type, TempletInfo templetInfo, int index, SubTempletInfo subTempletInfo, int subIndex, String type) {
        try {
            String module = view.getLogModule();
            String channel_id = view.getChannelID();
            String channel_name = view.getChannelName();
            String channel_position = view.getChannelPosition();
            String template_id = templetInfo.id;
            // The template id and name first fall back to the template field. If still empty, they
            // fall back further below to the sub-template id and name.
            if (TextUtils.isEmpty(template_id)) {
                template_id = templetInfo.template;
            }
            String template_name = templetInfo.title;
            if (TextUtils.isEmpty(template_name)) {
                template_name = templetInfo.template;
            }
            String template_position = String.valueOf(index);
            String sub_id = subTempletInfo.id;
            String sub_name = subTempletInfo.title;
            String sub_position = String.valueOf(subIndex);

            String sub_type = subTempletInfo.type;
            String event_time = DateUtils.nowCompact();

            String action_type;
            // Action type precedence: the explicit type argument first, then the action's type
            // when sub_type is "1", otherwise the sub-template's own type.
            if (!TextUtils.isEmpty(type)) {
                action_type = type;
            } else if (TextUtils.equals("1", sub_type)) {
                action_type = subTempletInfo.action.getCommenActionType();
            } else {
                action_type = subTempletInfo.getCommenActionType();
            }

            // An empty sub id is taken from the action's data_id; this runs before template_id
            // uses sub_id as its last fallback.
            if (TextUtils.isEmpty(sub_id)) {
                sub_id = subTempletInfo.action.data_id;
            }
            // Blank channel values get defaults: position becomes "0", name becomes the template
            // title, and id becomes the view's channel template id.
            channel_position = TextUtils.isEmpty(channel_position) ? "0" : channel_position;
            channel_name = TextUtils.isEmpty(channel_name) ? templetInfo.title : channel_name;
            channel_id = TextUtils.isEmpty(channel_id) ? view.getChannelTemID() : channel_id;
            template_position = TextUtils.isEmpty(template_position) ? "0" : template_position;
            template_name = TextUtils.isEmpty(template_name) ? sub_name : template_name;
            template_id = TextUtils.isEmpty(template_id) ? sub_id : template_id;

            StatisticsManager.getInstance().logTemplateEvent(module, evt_type, channel_id, channel_name, channel_position,
                    template_id, template_name, template_position, sub_id, sub_name,
                    sub_position, action_type, event_time);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }


}
