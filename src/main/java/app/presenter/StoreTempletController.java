/*
 * Drives a bookstore channel page by loading template sections for the attached ChannelTempletView
 * and handing them to it through showTemplets, setPageIndex, the empty and no-network views, and
 * toasts. Sections come from the server, from the HTTP cache, or page by page under a key. Each
 * load runs its request on the io scheduler and handles the result on the Android main thread.
 * Keyed loads share stateMap: startStateLoad creates a LoadState, loadTemplets moves it forward,
 * and checkLoadState either shows a stored result, restarts the load, or switches a running load
 * to direct display. The remaining methods build statistics reports from the view's log fields and
 * open reader, detail, VIP, login and second-level pages from template action codes.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.AutoVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.store.LimitFreeTwoLevelActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.router.SchemeRouter;

import app.view.ChannelTempletView;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.LoginWayUtils;
import app.common.NetworkUtils;
import app.api.ApiRepository;
import app.api.BookPurchaseApi;
import app.analytics2.AppConstants;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.shelf.ChapterRequest;
import navigation.ActivityNavigator;
import helper.ActivityExitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 书城模板数据加载、统计上报与跳转处理
 */
public class StoreTempletController {
    //模板view
    public ChannelTempletView view;
    /**
     * Keyed by the paging key given to startStateLoad. An entry lives until checkLoadState shows
     * its stored result, and it is replaced whenever a load for the same key restarts. The
     * observer callbacks that read or write it run on the main thread.
     */
    public Map<String, LoadState> stateMap = new HashMap<>();
    /**
     * Progress record for one keyed load. startStateLoad sets state 1, onSubscribe in loadTemplets
     * sets 2, and onNext or onError sets 3 or 4. In mode 5, a result without a leading pw2 section
     * is kept in templets for checkLoadState. In mode 6, results go straight to the view.
     */
    public class LoadState {
        // state: -10 初始, 1 已发起, 2 加载中, 3 成功, 4 失败
        public int state = -10;
        // mode: 5 结果先缓存, 6 结果直接展示
        public int mode = 5;
        /**
         * Set only in mode 5 when the result has no leading pw2 section. It may hold an
         * unsuccessful or template-less result, and checkLoadState treats that as a reason to
         * reload.
         */
        public TempletsInfo templets;

        public void setState(int state) {
            this.state = state;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTemplets(TempletsInfo templets) {
            this.templets = templets;
        }
    }
    /**
     * Every loader, reporter and navigator here reads the activity or channel fields through this
     * view.
     */
    public StoreTempletController(ChannelTempletView templetView) {
        this.view = templetView;
    }

    public void updateTitle(String readTitle) {
        view.setSortKey(readTitle);
    }

    /**
     * Reports a click under a substitute column title and position id. It writes them into the
     * shared templet for the duration of the call, then restores the originals. An empty column or
     * position leaves that field unchanged. Example: with templet title "A" and column "B", the
     * click is reported with title "B", and the templet reads "A" again afterwards. The empty type
     * passed on means the action type is derived from the sub-template.
     */
    public void reportTempletClickAs(TempletInfo templet, int tempPos, SubTempletInfo subTemplet, int subPos, String column, String position) {
        if (templet == null) {
            return;
        }
        String dataTitle = templet.title;
        String dataId = templet.id;
        if (!TextUtils.isEmpty(column)) {
            templet.title = column;
        }
        if (!TextUtils.isEmpty(position)) {
            templet.id = position;
        }
        reportTempletClick(templet, tempPos, subTemplet, subPos, "");
        templet.title = dataTitle;
        templet.id = dataId;
    }

    //上报书城模板操作统计
    public void reportSectionAction(int templateType, int type, TempletInfo templet, String bookID) {
        // Position and source are read before the view reloads further down.
        String position = view.getLogModule();
        String source = view.getLogSource();
        HashMap<String, String> params = new HashMap<>();
        String action = "";
        // Maps the template type to its action name. An unlisted type leaves the action empty; for
        // example, type 15 becomes "sj7_2" and type 9 becomes "".
        switch (templateType) {
            case 5:
                action = "sj0";
                break;
            case 6:
                action = "sj1";
                break;
            case 7:
                action = "sj2";
                break;
            case 8:
                action = "sj3";
                break;
            case 11:
                action = "sj4";
                break;
            case 12:
                action = "sj5";
                break;
            case 13:
                action = "sj6";
                break;
            case 14:
                action = "sj7";
                break;
            case 15:
                action = "sj7_2";
                break;
            case 16:
                action = "sj8";
                break;
            case 17:
                action = "sj9";
                break;
            case 18:
                action = "sj10";
                break;
            case 19:
                action = "sj11";
                break;
            case 25:
                action = "sj12";
                break;
            case 26:
                action = "sj13";
                break;
            case 27:
                action = "zs0";
                break;
            case 28:
                action = "sj14";
                break;
            default:
                break;
        }
        params.put("channelid", view.getChannelID());
        // Codes 1001, 1004 and 1006 become actiontype 1, 2 and 3. Any other code adds no
        // actiontype key.
        switch (type) {
            case 1001:
                params.put("actiontype", "1");
                break;
            case 1004:
                params.put("actiontype", "2");
                break;
            case 1006:
                params.put("actiontype", "3");
                break;
            default:
                break;
        }
        // For type 27, the bookID argument is reported as the template id and no bookid is sent.
        // Every other type sends both the book id and the templet's own id.
        if (templateType == 27) {
            params.put("templetid", bookID);
        } else {
            params.put("bookid", bookID);
            params.put("templetid", templet.id);
        }

        // templet is dereferenced for every template type, so callers must pass a non-null
        // templet.
        params.put("templettitle", templet.title);

        // The view reloads before the report is handed to StatisticsManager.
        view.reloadData();
        StatisticsManager.getInstance().reportAction(position, action, source, params, "");

    }

    //反馈曝光
    public void reportTempletExposure(TempletInfo templet, int tempPos, SubTempletInfo subTemplet, int subPos) {
        if (templet == null) {
            return;
        }
        // Event type "1" marks an exposure. The empty action makes reportTempletEvent derive the
        // action type from the sub-template.
        reportTempletEvent("1", templet, tempPos, subTemplet, subPos, "");
    }

    /**
     * Builds one template statistics record, for an exposure ("1") or a click ("2"), and passes it
     * to StatisticsManager.reportTempletStat. Any exception, including one from a null subTemplet
     * or a null action when a fallback needs it, is logged, and that report is dropped.
     */
    public void reportTempletEvent(String type, TempletInfo templet, int tempPos, SubTempletInfo subTemplet, int subPos, String action) {
        try {
            String position = view.getLogModule();
            String oid = view.getChannelID();
            String cl = view.getChannelName();
            String p = view.getChannelPosition();
            String tid = templet.id;
            String ct = templet.title;
            String pos = String.valueOf(tempPos);
            String itemid = subTemplet.id;
            String itemtitle = subTemplet.title;
            String itempos = String.valueOf(subPos);
            String itemtype = subTemplet.type;
            // The timestamp is taken on the calling thread at the moment the event is built.
            String dt = DateUtils.nowCompact();
            // An item without its own title is reported under its action's title.
            String title = TextUtils.isEmpty(itemtitle) ? subTemplet.action.title : itemtitle;


            // An explicit action wins. Otherwise, items whose type is "1" report their action's
            // type, and all other items report their own type.
            String atype;
            if (!TextUtils.isEmpty(action)) {
                atype = action;
            } else if (TextUtils.equals("1", itemtype)) {
                atype = subTemplet.action.getCommenActionType();
            } else {
                atype = subTemplet.getCommenActionType();
            }
            // An item without its own id is reported under its action's data_id.
            String dataId = TextUtils.isEmpty(itemid) ? subTemplet.action.data_id : itemid;

            //oid channel_id
            p = TextUtils.isEmpty(p) ? "0" : p;
            // Empty channel fields fall back to view log values. For example, an empty channel
            // name is sent as the template title, and an empty channel id as getChannelTemID.
            cl = TextUtils.isEmpty(cl) ? templet.title : cl;
            oid = TextUtils.isEmpty(oid) ? view.getChannelTemID() : oid;
            // Empty template fields fall back the same way: the title to getLogPage, and the id to
            // getLogPosition.
            pos = TextUtils.isEmpty(pos) ? view.getLogTag() : pos;
            ct = TextUtils.isEmpty(ct) ? view.getLogPage() : ct;
            tid = TextUtils.isEmpty(tid) ? view.getLogPosition() : tid;
            StatisticsManager.getInstance().reportTempletStat(position, type, oid, cl, p, tid, ct, pos, dataId, title, itempos, atype, dt);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Uses the same substitute-and-restore pattern as reportTempletClickAs, but for the exposure
     * event. Original title and id are held in c and pc and written back after reporting.
     */
    public void reportTempletExposureAs(TempletInfo templet, int tempPos, SubTempletInfo subTemplet, int subPos, String column, String position) {
        if (templet == null){
            return;
        }
        String c = templet.title;
        String pc = templet.id;
        if (!TextUtils.isEmpty(column)){
            templet.title = column;
        }
        if (!TextUtils.isEmpty(position)){
            templet.id = position;
        }
        reportTempletExposure(templet, tempPos, subTemplet, subPos);
        templet.title = c;
        templet.id = pc;
    }
    //反馈点击
    public void reportTempletClick(TempletInfo templet, int tempPos, SubTempletInfo subTemplet, int subPos, String type) {
        if (templet == null) {
            return;
        }
        // Event type "2" marks a click. type is passed through as the explicit action, and an
        // empty one falls back to the sub-template's action type.
        reportTempletEvent("2", templet, tempPos, subTemplet, subPos, type);
    }
    //按钮操作统计上报
    public void reportDbAction(int type, int action, String bookid) {
        String position = view.getLogModule();
        String source = view.getLogSource();
        HashMap<String, String> params = new HashMap<>();
        String reportPosition = "";
        // Type 9, 10 and 30 map to their report positions. Any other type is reported with an
        // empty action name.
        switch (type) {
            case 9:
                reportPosition = "db0";
                break;
            case 10:
                reportPosition = "db1";
                break;
            case 30:
                reportPosition = "vipjjsjej0";
                break;
            default:
                break;
        }
        params.put("channelid", view.getChannelID());
        // Action codes 1005, 1006 and 1007 become actiontype 1, 2 and 3. Other codes add no
        // actiontype key.
        switch (action) {
            case 1005:
                params.put("actiontype", "1");
                break;
            case 1006:
                params.put("actiontype", "2");
                break;
            case 1007:
                params.put("actiontype", "3");
                break;
        }
        params.put("bookid", bookid);
        StatisticsManager.getInstance().reportAction(position, reportPosition, source, params, "");
        // Here the view reloads after the report is queued, the reverse of reportSectionAction.
        view.reloadData();
    }

    //页面操作上报
    public void reportPageAction(String page, String source) {
        // page is used directly as the action name, and no parameter map is sent.
        String position = view.getLogModule();
        view.reloadData();
        StatisticsManager.getInstance().reportAction(position, page, source, null, "");
    }


    //模板操作统计上报
    public void reportXmAction(int type, int action, TempletInfo templet) {
        String position = view.getLogModule();
        String source = view.getLogSource();
        HashMap<String, String> params = new HashMap<>();
        String action_type = "";
        // Type 4 and type 29 have their own action names. Any other type reports an empty one.
        switch (type) {
            case 4:
                action_type = "xm0";
                break;
            case 29:
                action_type = "jjsj0";
                break;
            default:
                break;
        }
        params.put("channelid", view.getChannelID());
        // Codes 1001, 1002 and 1006 become actiontype 1, 2 and 3. Other codes add none.
        switch (action) {
            case 1001:
                params.put("actiontype", "1");
                break;
            case 1002:
                params.put("actiontype", "2");
                break;
            case 1006:
                params.put("actiontype", "3");
                break;
        }
        // templet must be non-null. This is the only report here that also sends tab_id.
        params.put("templetid", templet.id);
        params.put("templettitle", templet.title);
        params.put("tabid", templet.tab_id);
        StatisticsManager.getInstance().reportAction(position, action_type, source, params, "");
        view.reloadData();
    }

    /**
     * nc接口加载
     */
    public void loadSectionTemplets(String channel, final String sort, final int page, final boolean mode, String templetType, String catid) {
        // An empty template type is treated as "nsc".
        if (TextUtils.isEmpty(templetType)) {
            templetType = "nsc";
        }
        // The four nsc-style types use the home request with a cache fallback. Any other type goes
        // to loadNscTemplets, which has no cache fallback. "nsc" matches case-insensitively, while
        // the other three must match exactly.
        if ("nsc".equalsIgnoreCase(templetType)
                || "nscvip".equals(templetType)
                || "nscsing".equals(templetType)
                || "nsc_common_store".equals(templetType)) {
            // Returns without touching the view when the activity is null or finishing.
            if (isActivityGone()) {
                return;
            }
            // When offline, the method skips the request and reads the cached sections for this
            // sort.
            if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                loadTempletsFromServer(sort, page, mode, catid);
            } else {
                loadCachedTemplets(sort);
            }
            return;
        }
        loadNscTemplets(channel, sort, page, mode);
    }

    /**
     * 从服务器取数据
     */
    public final void loadTempletsFromServer(final String sort, final int page, final boolean mode, final String catId) {
        // The page index moves to 1 on subscribe, to 2 when server data is shown, and to 0 when
        // falling back to cache. The cache load then sets 1 and 0 again.
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    // catId is forwarded here, while the cache key built in loadCachedTemplets
                    // uses only sort.
                    TempletsInfo templet = ApiRepository.getInstance(view.getActivity()).getBookCityHomeTemplets(view.getActivity(), sort, page, catId);
                    emitter.onNext(templet);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onNext(TempletsInfo t) {

                // A null, unsuccessful or template-less response is handled like a failure: the
                // cache for this sort is loaded instead, and "258_dtxfjg" records is_success 1
                // with has_data 2.
                if (t == null || !t.isSuccess() || !t.isContainTemplet()) {
                    //接口请求失败 拉去缓存数据
                    view.setPageIndex(0);
                    loadCachedTemplets(sort);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_success", "1");
                    map.put("has_data", "2");
                    StatisticsManager.getInstance().reportEvent("258_dtxfjg", map, "");
                } else {
                    // Only a usable server response is shown with the caller's mode. The cache
                    // path always uses mode true.
                    view.setPageIndex(2);
                    view.showTemplets(t.getSection(), mode);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_success", "1");
                    map.put("has_data", "1");
                    StatisticsManager.getInstance().reportEvent("258_dtxfjg", map, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown request error also falls back to the cache, but it is reported with
                // is_success 2.
                view.setPageIndex(0);
                loadCachedTemplets(sort);

                HashMap<String, String> map = new HashMap<>();
                map.put("is_success", "2");
                map.put("has_data", "2");
                StatisticsManager.getInstance().reportEvent("258_dtxfjg", map, "");
            }
            @Override
            public void onSubscribe(Disposable disposable) {
                view.setPageIndex(1);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Looks up the stored response under "258" plus sort; for example, sort "x" reads cache entry
     * "258x". A missing or empty entry still emits an empty TempletsInfo, which the observer
     * treats as having no data. With an empty sort nothing is emitted, so only onSubscribe runs.
     */
    public final void loadCachedTemplets(final String sort) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    if (!TextUtils.isEmpty(sort)) {
                        HttpCacheInfo httpCacheInfo = BookDataStore.findHttpCache(view.getActivity(), "258" + sort);
                        TempletsInfo templet = new TempletsInfo();
                        if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response)) {
                            // A JSON parse failure throws here and reaches onError, which shows
                            // the empty or no-network view.
                            templet.parseJSON(new JSONObject(httpCacheInfo.response));
                        }
                        emitter.onNext(templet);
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onNext(TempletsInfo t) {
                view.setPageIndex(0);
                // With no usable cached data, the view shows the empty state if the network is up,
                // or the no-network state otherwise.
                if (t == null || !t.isSuccess() || !t.isContainTemplet()) {
                    if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                        view.showEmptyView();
                    } else {
                        view.showNoNetView();
                    }
                } else {
                    // Cached sections are shown with mode true, whatever mode the original server
                    // request used.
                    view.showTemplets(t.getSection(), true);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setPageIndex(0);
                if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                    view.showEmptyView();
                } else {
                    view.showNoNetView();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.setPageIndex(1);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 通过接口请求模板数据
     */
    public final void loadNscTemplets(final String channel, final String sort, final int page, final boolean mode) {
        // Unlike loadTempletsFromServer, failures here do not fall back to the cache. An empty
        // response shows the empty view, and a thrown error shows the no-network view. Both
        // outcomes report "259_dtxfjg" with the same flag pairs as the 258 event.
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    // The page number is sent as a decimal string; for example, page 2 is sent as
                    // "2".
                    TempletsInfo templet = ApiRepository.getInstance(view.getActivity()).getTempletsWithParams(channel, sort, page + "");
                    emitter.onNext(templet);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onNext(TempletsInfo t) {
                if (t == null || !t.isSuccess() || !t.isContainTemplet()) {
                    view.setPageIndex(0);
                    view.showEmptyView();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_success", "1");
                    map.put("has_data", "2");
                    StatisticsManager.getInstance().reportEvent("259_dtxfjg", map, "");
                } else {
                    view.setPageIndex(2);
                    view.showTemplets(t.getSection(), mode);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_success", "1");
                    map.put("has_data", "1");
                    StatisticsManager.getInstance().reportEvent("259_dtxfjg", map, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setPageIndex(0);
                view.showNoNetView();
                HashMap<String, String> map = new HashMap<>();
                map.put("is_success", "2");
                map.put("has_data", "2");
                StatisticsManager.getInstance().reportEvent("259_dtxfjg", map, "");
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.setPageIndex(1);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 重新开始按key加载
     */
    public void startStateLoad(String key, boolean isAuto) {
        // An existing entry for the key is discarded. Because callbacks look their state up by
        // key, a result from an earlier load for the same key lands on the new LoadState.
        if(stateMap.containsKey(key)){
            stateMap.remove(key);
        }
        LoadState state = new LoadState();
        state.setState(1);
        // isAuto true gives mode 5, which stores a non-pw2 result for later. false gives mode 6,
        // which shows the result directly.
        if(isAuto){
            state.setMode(5);
        }else{
            state.setMode(6);
        }
        stateMap.put(key,state);
        // The entry must be in stateMap before loadTemplets subscribes, because onSubscribe moves
        // it to state 2 by key.
        loadTemplets(key);
    }

    /**
     * 加载数据
     */
    public final void loadTemplets(final String key) {
        // Fetches the next page of sections for key and records the outcome in that key's
        // LoadState.
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    TempletsInfo sec = ApiRepository.getInstance(view.getActivity()).getNextPageTemplets(key);
                    emitter.onNext(sec);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onNext(TempletsInfo result) {
                // A result for a key no longer in stateMap is dropped, for example after
                // checkLoadState has removed it.
                if(stateMap.containsKey(key)) {
                    LoadState state = stateMap.get(key);
                    if (state != null) {
                        state.setState(3);
                        // In mode 6, an unusable result only stops the refresh and loading
                        // indicators. A usable one is shown with mode false.
                        if (state.mode == 6) {
                            if (result == null || !result.isSuccess() || !result.isContainTemplet()) {
                                view.setRefreshing(false);
                                view.hideLoadding();
                            } else {
                                view.showTemplets(result.getSection(), false);
                            }
                        } else {
                            // In mode 5, a result whose first section is pw2 is shown at once. Any
                            // other result, including an empty one, is stored for checkLoadState.
                            if (hasPw2Section(result)) {
                                view.showTemplets(result.getSection(), false);
                            } else {
                                state.setTemplets(result);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failure marks the state 4 in either mode. Only mode 6 gives visible feedback,
                // and the toast appears only when the network is down.
                if(stateMap.containsKey(key)) {
                    LoadState state = stateMap.get(key);
                    if (state != null) {
                        state.setState(4);
                        if (state.mode == 6) {
                            view.setRefreshing(false);
                            view.hideLoadding();
                            Activity activity = view.getActivity();
                            if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
                                view.showToastMsg(activity.getString(R.string.net_work_notuse));
                            }
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // onSubscribe runs during the subscribe call, before the io work starts, so the
                // state normally reads 2 before any result arrives.
                if(!disposable.isDisposed()) {
                    if(stateMap.containsKey(key)){
                        stateMap.get(key).setState(2);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * True only when the response is usable and its first section's template is "pw2". A pw2
     * section further down the list does not count.
     */
    public final boolean hasPw2Section(TempletsInfo templetsInfo) {
        if (templetsInfo == null || !templetsInfo.isSuccess() || !templetsInfo.isContainTemplet()) {
            return false;
        }
        List<TempletInfo> section = templetsInfo.getSection();
        if (section.size() > 0) {
            TempletInfo sectionInfo = section.get(0);
            if ("pw2".equals(sectionInfo.template)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides what to do when a keyed page is needed, based on the stored LoadState.
     */
    public void checkLoadState(String key) {
        if (stateMap.containsKey(key)) {
            LoadState state = stateMap.get(key);
            if (state != null) {
                switch (state.state) {
                    // A finished load with a usable stored result shows that result and removes
                    // the entry. A stored empty result, or a success that was already shown
                    // directly and therefore not stored, restarts the load in mode 6.
                    case 3:
                        if (state.templets != null && state.templets.isSuccess() && state.templets.isContainTemplet()) {
                            view.showTemplets(state.templets.getSection(), false);
                            stateMap.remove(key);
                        } else {
                            startStateLoad(key, false);
                        }
                    break;
                    // State 1 (not yet subscribed) or state 4 (failed) restarts the load in direct
                    // mode.
                    case 1:
                    case 4:
                        startStateLoad(key, false);
                        break;
                    // While the load is still running, switching to mode 6 makes the pending
                    // result go straight to the view instead of being stored.
                    case 2:
                        state.setMode(6);
                        break;
                    default:
                        break;
                }
            }
        }else{
            // With no entry for the key, a direct-display load starts.
            startStateLoad(key, false);
        }

    }

    /**
     * Does nothing when the activity is null or finishing.
     */
    public void openVipPage() {
        if (!isActivityGone()) {
            Activity activity = this.view.getActivity();
            AppPrefs instance = AppPrefs.getInstance();
            // If VIP purchase requires login and no bound account is logged in, the login page
            // opens and pending action 8 is recorded with LoginWayUtils. Otherwise the VIP
            // purchase page opens directly.
            if (instance.isVipPayNoLogin() && !instance.isBindAccountLoggedIn()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                ActivityNavigator.showActivity(activity);
                LoginWayUtils.getInstance().setPendingAction(8);
            } else {
                activity.startActivity(new Intent(activity, PersonOpenVIpActivity.class));
                ActivityNavigator.showActivity(activity);
            }
        }
    }

    public void openBookDetail(String bookID) {
        BookDetailActivity.launch(view.getActivity(), bookID);
    }

    /**
     * Action type "4" opens the book for reading through openBookFromInfo. Any other action, or no
     * action, opens the detail page for the sub-template id.
     */
    public void openSubTemplet(SubTempletInfo subTemplet) {
        TempletActionInfo action = subTemplet.action;
        if (action != null && action.type.equals("4")) {
            openBookFromInfo(subTemplet);
        } else {
            openBookDetail(subTemplet.id);
        }
    }


    /**
     * Builds a chapter request with source code "10" and the shelf source, then loads the chapter
     * off the main thread. On success it opens the reader at the saved position. On failure,
     * ReaderUtils shows a dialog or toast with the failure message. Errors are only logged.
     */
    public final void preloadAndRead(final Activity activity, final BookInfo bookInfo, final CatelogInfo currentCatelog) {
        ChapterRequest chapterRequest = new ChapterRequest("3", bookInfo);
        chapterRequest.source = AppConstants.SHELF_SOURCE;
        chapterRequest.sourceCode = "10";
        prepareReadResult(activity, currentCatelog, bookInfo, chapterRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onNext(ComicLoadResult loadResult) {
                        if (loadResult == null) {
                            ALog.v("LoadResult null");
                            return;
                        }
                        if (loadResult.isSuccess()) {
                            // Reads the chapter back from BookDataStore by book and chapter id
                            // rather than using currentCatelog directly.
                            CatelogInfo readCatlog = BookDataStore.findCatelogByBookAndId(activity,
                                    loadResult.catelog.bookid, loadResult.catelog.catelogid);
                            ReaderUtils.intoReader(activity, readCatlog, readCatlog.currentPos);
                        } else {
                            ALog.v("LoadResult:" + loadResult.code);
                            ReaderUtils.dialogOrToast(activity, loadResult.getMessage(activity),
                                    true, bookInfo.bookid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.v("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ALog.v("load onComplete");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * 加载章节并返回加载结果
     *
     * @param activity       activity
     * @param currentCatelog currentCatelog
     * @param bookInfo       - Book info
     * @return - 加载结果
     */
    public Observable<ComicLoadResult> prepareReadResult(final Activity activity, final CatelogInfo currentCatelog, final BookInfo bookInfo, final ChapterRequest request) {
        // The load runs only when the returned observable is subscribed. currentCatelog is
        // attached to a non-null result so the subscriber can find the chapter again. An exception
        // thrown by the load reaches the subscriber's onError.
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                ComicLoadResult loadResult = AppConfigManager.getInstance().loadCatalogResult(activity, bookInfo, currentCatelog, request);
                if (loadResult != null) {
                    loadResult.catelog = currentCatelog;
                }
                emitter.onNext(loadResult);
                emitter.onComplete();
            }
        });
    }


    /**
     * Works only when the host activity implements ActivityNavigator, which supplies the progress
     * dialog. An empty or null id does nothing.
     */
    public void openBookFromInfo(SubTempletInfo subTempletInfo) {
        Activity activity = view.getActivity();
        if (activity == null || !(activity instanceof ActivityNavigator)) {
            return;
        }
        final ActivityNavigator context = (ActivityNavigator) activity;
        if (subTempletInfo != null && !TextUtils.isEmpty(subTempletInfo.id)) {
            context.showDialog();
            // A book found locally opens at its current chapter. A book not found locally is
            // loaded by id through loadAndReadBook.
            BookInfo bookInfo = BookDataStore.findBookByBookId(context, subTempletInfo.id);
            if (bookInfo != null) {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, bookInfo.bookid, bookInfo.currentCatelogId);
                if (catelogInfo != null) {
                    // A chapter that isAvailable rejects for this book's isSing value is loaded
                    // first through preloadAndRead. Otherwise the reader opens immediately.
                    if (catelogInfo.isAvailable(bookInfo.isSing())) {
                        ReaderUtils.intoReader(context, catelogInfo, catelogInfo.currentPos);
                    } else {
                        preloadAndRead(activity, bookInfo, catelogInfo);
                    }
                    // The dialog is dismissed as soon as the asynchronous path has started, not
                    // when it finishes.
                    context.dissMissDialog();
                } else {
                    context.dissMissDialog();
                    // A local book without a stored current chapter shows the preload failure
                    // toast.
                    view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                }
            } else {
                //到别的地方去查找一次
                loadAndReadBook(activity, subTempletInfo);
                context.dissMissDialog();
            }
        }
    }

    /**
     * Loads the book by subTempletInfo.id, with the flag set to true, then opens the reader at the
     * stored chapter position. A failed result, a missing catalog entry or a thrown error each
     * show the preload failure toast.
     */
    public final void loadAndReadBook(final Activity activity, final SubTempletInfo subTempletInfo) {
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    ComicLoadResult result = AppConfigManager.getInstance().loadComicByChapterId(activity, subTempletInfo.id, true);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult result) {
                if (result != null && result.isSuccess() && result.catelog != null) {
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(activity, result.catelog.bookid, result.catelog.catelogid);
                    if (catelogInfo != null) {
                        ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
                    } else {
                        view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                    }
                } else {
                    view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });

    }

    //打开二级页
    public void openCommonTwoLevel(String title, String id, String actionTag) {
        // Adds the current channel id, name and position to the arguments before launching the
        // second-level page.
        CommonTwoLevelActivity.launch(view.getActivity(), view.getChannelID(),
                view.getChannelName(), view.getChannelPosition(), title, id, actionTag);
    }

    //打开限免二级页
    public void openLimitFreeTwoLevel(String title, String id, String actionTag) {
        LimitFreeTwoLevelActivity.launch(view.getActivity(), title, id, actionTag);
    }

    /**
     * Returns the first non-null section whose viewType is 20. It returns null for a null, empty
     * or non-matching list.
     */
    public TempletInfo findVipTemplet(List<TempletInfo> sections) {
        if (sections != null && sections.size() > 0) {
            for (TempletInfo section : sections) {
                if (section != null && section.viewType == 20) {
                    return section;
                }
            }
        }
        return null;
    }

    //页面是否已关闭
    public final boolean isActivityGone() {
        // Used as a guard before loads and navigation that need a live activity.
        Activity activity = view.getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    //打开二级页
    public void openVipTwoLevel(TempletInfo templetActionInfo){
        // Returns without launching when the section has no action. Otherwise it passes the
        // action's title and data_id.
        if(templetActionInfo.action == null){
            return;
        }
        VipTwoLevelActivity.launch(view.getActivity(), templetActionInfo.action.title, templetActionInfo.action.data_id);
    }
    //打开vip书库
    public void openVipBookstore(String type){
        // Opens the VIP library with a fixed title and the given type; callers here pass "".
        MainTypeDetailActivity.launchVip(view.getActivity(), "VIP书库", type);
    }
    /**
     * Routes a page action by type code. "1" delegates to dispatchActionType, passing position in
     * place of the channel name. "7" and unlisted codes do nothing.
     */
    public void dispatchActionCode( TempletActionInfo actionInfo, String type, String columnTitle, String position){
        if("1".equalsIgnoreCase(type)){
            dispatchActionType(actionInfo, columnTitle, position);
        }else if("2".equalsIgnoreCase(type)){
            // Sets the statistics source to the store, position and column before opening the web
            // detail page with the action's url.
            EventTracker2.setSource("书城 " + position + " " + columnTitle);
            Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
            intent.putExtra("url", actionInfo.url);
            intent.putExtra("paramAppend", true);
            intent.putExtra("web", "1021");
            intent.putExtra("p_type", actionInfo.p_type);
            intent.putExtra("need_param", "1");
            intent.putExtra("operatefrom", MainStoreFragment.class.getSimpleName());
            view.getActivity().startActivity(intent);
            ActivityNavigator.showActivity(view.getActivity());
        }else if("3".equalsIgnoreCase(type)){
            RankTopActivity.lauch(view.getActivity(), actionInfo.storeRankMark);
        }else if("4".equalsIgnoreCase(type)){
            MainTypeActivity.launch(view.getActivity());
        }else if("6".equalsIgnoreCase(type)){
            // Code "6" passes "6" as the page type, an empty id and the VIP store title. Code "8"
            // passes "8" with the action's data_id and the column title.
            CommonStorePageActivity.launch(view.getActivity(), type, "", view.getActivity().getString(R.string.str_vipstore));
        }else if("7".equalsIgnoreCase(type)){
            //无操作
        }else if("8".equalsIgnoreCase(type)){
            CommonStorePageActivity.launch(view.getActivity(), type, actionInfo.data_id, columnTitle);
        }else if("9".equalsIgnoreCase(type)){
            BookDetailActivity.launch(view.getActivity(), actionInfo.data_id);
        }else if("10".equals(type)){
            openVipBookstore("");
        }else if("11".equals(type)){
            openVipPage();
        }else if("12".equals(type)){
            AutoVipActivity.launch(view.getActivity(), actionInfo.planId , actionInfo.data_id, actionInfo.vipMsg);
        }else if("13".equals(type)){
            // Code "13" passes an empty page type, so the page is described only by data_id and
            // the action's title.
            CommonStorePageActivity.launch(view.getActivity(), "", actionInfo.data_id, actionInfo.title);
        }else if("14".equals(type)){
            CommonTwoLevelActivity.launch(view.getActivity(), actionInfo.title, actionInfo.data_id);
        }else if("15".equals(type)){
            StepActivity.launch(view.getActivity(), actionInfo.data_id);
        }else if("16".equals(type)){
            ShareBonusActivity.launch(view.getActivity());
        }else if("99".equals(type)){
            // Code "99" routes the url through SchemeRouter only when the url is non-empty.
            if (!TextUtils.isEmpty(actionInfo.url)){
                SchemeRouter.route(view.getActivity(), actionInfo.url);
            }
        }
    }
    //解析dzaction 对应的跳转处理
    public void dispatchActionType( TempletActionInfo actionInfo, String columnTitle, String channelName){
        // Returns without navigating when the action or its type is missing.
        if(actionInfo == null || TextUtils.isEmpty(actionInfo.type)){
            return;
        }
        switch (actionInfo.type){
            case "1":
                // Opens the same web detail page as code "2" of dispatchActionCode, with the
                // source built from the channel name and column title.
                EventTracker2.setSource("书城 " + channelName + " " + columnTitle);
                Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
                intent.putExtra("url", actionInfo.url);
                intent.putExtra("paramAppend", true);
                intent.putExtra("web", "1021");
                intent.putExtra("p_type", actionInfo.p_type);
                intent.putExtra("need_param", "1");
                intent.putExtra("operatefrom", MainStoreFragment.class.getSimpleName());
                view.getActivity().startActivity(intent);
                ActivityNavigator.showActivity(view.getActivity());
                break;
            case "2":
                // Passes the current channel id, name and position, with the column title, as the
                // second-level page context.
                CommonTwoLevelActivity.launch(view.getActivity(), view.getChannelID(), view.getChannelName(), view.getChannelPosition(), columnTitle, actionInfo.data_id);
                break;
            case "3":
                BookDetailActivity.launch(view.getActivity(), actionInfo.data_id);
                break;
            case "4":
                ActivityExitHelper.openWithExitGuard(view.getActivity(), 1, -1, actionInfo.data_id ,  null , 0L, false);
                break;
            case "5":
                // Wraps the action in a new TempletInfo, because openVipTwoLevel reads only its
                // action field.
                TempletInfo vipSection = new TempletInfo();
                vipSection.action = actionInfo;
                openVipTwoLevel(vipSection);
                break;
            case "6":
                openLimitFreeTwoLevel(columnTitle, actionInfo.data_id, actionInfo.type);
                break;
            case "7":
                MainTypeActivity.launch(view.getActivity());
                break;
            case "9":
                // Type "9" reuses code "8" of dispatchActionCode, opening the common store page
                // with data_id and the column title.
                dispatchActionCode(actionInfo, "8", columnTitle, channelName);
                break;
            case "8":
                // A data_id such as "a_b" is split at underscores into tag "a" and value "b". With
                // more parts, such as "a_b_c", anything after the second part is dropped. Without
                // an underscore, both tag and value stay empty.
                String tag = "";
                String tag_value = "";
                String[] result;
                String rid = actionInfo.data_id;
                if(rid.contains("_")){
                    result = rid.split("_");
                    tag = result[0];
                    tag_value = result[1];
                }
                RankTopActivity.lauch(view.getActivity(), tag, tag_value, actionInfo.storeRankMark);
                break;
            case "10":
                //vip书库
                openVipBookstore("");
                break;
            case "11":
                //vip购买页
                openVipPage();
                break;
            default:
                break;
        }
    }



    public void requestBookPurchase(TempletActionInfo action, String order, LoadBookListener listener) {
        // Wraps the order in a one-element JSON array string; for example, order "42" becomes
        // ["42"].
        String items = "[\"" + order +"\"]";
        // Only data_id from the action, the items string and the listener vary; every other
        // argument is a fixed string.
        BookPurchaseApi.getInstance().purchase(view.getActivity(),"5", action.data_id, "1", items , "native", "", "15", listener);
    }

    public void refreshSubTemplet(SubTempletInfo subTemplet) {
        view.showSubTemplet(subTemplet);
    }

    public String getChannelId() {
        return view.getChannelID();
    }

    public String getChannelName() {
        return view.getChannelName();
    }

    public String getChannelPosition() {
        return view.getChannelPosition();
    }

    public boolean isPageReady() {
        // Returns the view's isLoadingMore flag as the readiness value.
        return view.isLoadingMore();
    }

    public void openLoginPage() {
        Intent intent = new Intent();
        intent.setClass(view.getActivity(), LoginActivity.class);
        // Starts the login page without the ActivityNavigator.showActivity call that openVipPage
        // makes.
        view.getActivity().startActivity(intent);
    }

    public void openVipTab(int tab) {
        Intent intent = new Intent(view.getActivity(), PersonOpenVIpActivity.class);
        // -10 means no tab extra is put on the intent.
        if(tab != -10) {
            intent.putExtra("tab", tab);
        }
        view.getActivity().startActivity(intent);
        ActivityNavigator.showActivity(view.getActivity());
    }

    public boolean isNscNonDefaultChannel() {
        // True when the channel position differs from AppState.shelfLimit converted to text and
        // the log module is "nsc". For example, shelfLimit 3 with position "3" gives false, and
        // position "5" with module "nsc" gives true.
        boolean isPickChannel = TextUtils.equals(String.valueOf(AppState.shelfLimit), getChannelPosition()) ? false : true;
        return isPickChannel && TextUtils.equals("nsc", view.getLogModule());
    }

    public String getPageKey() {
        // The view's log source doubles as the page key.
        return view.getLogSource();
    }
}
