/*
 * Wraps the app's HTTP calls behind a single shared repository. Most methods pass their arguments
 * to the ApiRequester, get a raw JSON string back, and turn it into a result bean. That conversion
 * is done either by the shared ApiResponseParser or by the bean's own parseJSON, gsonAutoParse or
 * parse method. Calls are synchronous and let HttpRequestException, JSONException or Exception
 * reach the caller; loadJlVideoReward is the only method that moves work onto a background thread
 * itself. A few methods also read or write shared state in AppPrefs or the BookDataStore HTTP
 * cache, or fill in a caller-supplied ResponseState.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.ActivateUserBean;
import com.tormedex.bean.AppStatusBean;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookSexBean;
import com.tormedex.bean.BookTurnInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.CancelAutoBuyVipBean;
import com.tormedex.bean.CancelOrOpenAutoPayVipBeanInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.ChaseRecommendSingleBookInfo;
import com.tormedex.bean.CheckClipBean;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.CommonListBookBeanInfo;
import com.tormedex.bean.CommonResultInfo;
import com.tormedex.bean.ConsumeBookSumBeanInfo;
import com.tormedex.bean.ConsumeSecondBeanInfo;
import com.tormedex.bean.ConsumeThirdBeanInfo;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.FreeUserMarkBean;
import com.tormedex.bean.GeXinResBeanInfo;
import com.tormedex.bean.JlVideoBean;
import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.NewRechargeRecordBeanInfo;
import com.tormedex.bean.NewUserPushInfo;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.bean.PluginTtsCheckBean;
import com.tormedex.bean.PluginsBean;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.bean.RewardInfo;
import com.tormedex.bean.RewardVideoInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.bean.UrgeUpdateBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.UserRightsInfo;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VouchersListBeanInfo;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;
import com.tormedex.bean.order.ComicPreloadLoadBeanInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.bean.recharge.CouponListInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.bean.search.SearchBooksBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.netbean.NetbeanParsePublic;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.utils.H5ActivityManager;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.AppState;
import base.ResultBean;
import app.common.AppPrefs;
import app.common.BookDataStore;
import model.ResponseState;
import app.ui.ToastHelper;
import util.ResponseUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from its three collaborators, so one instance can serve every caller. Methods
 * fall into three shapes: raw-string pass-throughs, fire-and-forget reports that discard the
 * response, and request-then-parse calls. A response that is not a JSON object makes the
 * parseJSON-style methods throw JSONException from the JSONObject constructor before any bean is
 * built.
 */
public class ApiRepository {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * repository. Without it, another thread could see a non-null reference whose requester or
     * parser fields were not yet visible.
     */
    public static volatile ApiRepository instance;
    /**
     * Every network call in this class goes through this requester; the repository itself never
     * opens a connection.
     */
    public ApiRequester requester;
    /**
     * Shared parser for the responses that are not parsed by a bean's own parseJSON; which path a
     * method uses is fixed per method.
     */
    public ApiResponseParser parser;

    /**
     * Holds the application context rather than the one passed in, so a long-lived singleton does
     * not keep an Activity alive; getMakeUp230ByFlags and getUserGrow read AppPrefs through it.
     */
    public Context appContext;

    /**
     * The requester and parser receive the context exactly as passed, while appContext is reduced
     * to the application context; whichever context reaches here first is the one the singleton
     * keeps for its whole life.
     */
    public ApiRepository(Context context){
        this.requester = new ApiRequester(context);
        this.parser = new ApiResponseParser(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Convenience entry point that supplies the application context from AppState, so callers
     * without a Context can still reach the singleton.
     */
    public static ApiRepository getDefaultInstance(){
        return getInstance(AppState.getAppContext());
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance. The context argument only matters on the very first call; afterwards it is ignored
     * and the existing instance is returned.
     */
    public static ApiRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiRepository.class) {
                if (instance == null) {
                    instance = new ApiRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the requester's response string untouched; callers do their own parsing.
     */
    public String getRawData(String type) throws Exception {
        return requester.requestBookCategory(type);
    }

    /**
     * Raw pass-through like getRawData, with no arguments and no parsing.
     */
    public String getConfigString() throws Exception {
        return requester.requestPayInfo();
    }

    /**
     * Same as the two-argument overload with an empty second parameter, so both reach
     * requestCategoryFilter and share one parse path.
     */
    public DoTaskGiveGiftBeanInfo doTaskGiveGiftWithParams(String taskType) throws Exception {
        // The empty string is sent as the second argument rather than null.
        String resultJsonString = requester.requestCategoryFilter(taskType,"");
        // The full response is written to the debug log before parsing, so it is visible even when
        // parsing then fails.
        ALog.debug("call=223 json:" + resultJsonString);
        return parser.parseDoTaskGiveGift(resultJsonString);
    }

    public DoTaskGiveGiftBeanInfo doTaskGiveGiftWithParams(String taskType, String strParams2) throws Exception {
        String resultJsonString = requester.requestCategoryFilter(taskType,strParams2);
        ALog.debug("call=223 json:" + resultJsonString);
        return parser.parseDoTaskGiveGift(resultJsonString);
    }

    /**
     * Returns whatever buildSignKey produces for the given parameters and headers; no request is
     * sent here.
     */
    public String buildRequestUrl(Map<String, Object> paramsMap, Map<String, String> header) {
        return requester.buildSignKey(paramsMap,header);
    }

    /**
     * Returns the raw response string; only HttpRequestException is declared because nothing is
     * parsed.
     */
    public String fetchRaw(String id) throws HttpRequestException {
        return requester.reportAppActivate(id);
    }

    /**
     * Fire-and-forget: the requester's return value is not read, so the caller only learns of
     * transport failures through the exception.
     */
    public void sendDeviceInfo(String jsonStr) throws HttpRequestException {
        requester.requestUrlInfo(jsonStr);
    }

    /**
     * The response is discarded; only the call's side effect on the server matters to the caller.
     */
    public void sendAction(String bookId) throws Exception {
        requester.requestBookInfoById(bookId);
    }

    /**
     * Reports the click count for a book and ignores the response.
     */
    public void reportChapterRead(String bookid, int clickNum) throws HttpRequestException {
        requester.reportBookClick(bookid,clickNum);
    }

    public GeXinResBeanInfo getGeXinResult(String clientId, String platform) throws Exception {
        String response = requester.requestPlatformBanner(clientId,platform);
        return parser.parseGeXinRes(response);
    }

    /**
     * The read duration is passed as a string, not a number, straight through to the requester.
     */
    public PublicResBean requestPublicRes(String bookId, String chapterId, String readDuration) throws Exception{
        String response = requester.reportReadDuration(bookId,chapterId, readDuration);
        return parser.parsePublicRes(response);
    }

    /**
     * Runs getJlVideo on the io scheduler and delivers its result on the Android main thread, so
     * the prefs write and toast happen on the UI thread. The returned Disposable is not kept, so
     * the call cannot be cancelled and outlives the caller. The method returns immediately, before
     * the request is made.
     */
    public void loadJlVideoReward(final String bookId, final String chapterId, final int pageRead) {
        Single.create(new SingleOnSubscribe<JlVideoBean>() {
            @Override
            public void subscribe(SingleEmitter<JlVideoBean> emitter) {
                // Any exception from the request or JSON parsing is routed to onError rather than
                // thrown, because a throw inside subscribe would otherwise reach the RxJava error
                // handler.
                try {
                    JlVideoBean bean = getJlVideo(bookId, chapterId, pageRead);
                    // onSuccess needs a non-null value; getJlVideo always returns the bean it
                    // built, or throws before reaching here.
                    emitter.onSuccess(bean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<JlVideoBean>() {
                    // Nothing is stored from onSubscribe, which is why the subscription cannot be
                    // disposed later.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(JlVideoBean jlVideoBean) {
                        // A null bean or an unsuccessful response ends here with no prefs change
                        // and no toast.
                        if (jlVideoBean == null || !jlVideoBean.isSuccess()) {
                            return;
                        }
                        // Voucher data is stored only when the bean reports a successful claim;
                        // other successful responses can still show their tips below.
                        if (jlVideoBean.lqSuccess()) {
                            AppPrefs prefs = AppPrefs.initWithContext(AppState.getAppContext());
                            // Both parts must be present before anything is stored. For example,
                            // remainSum 0 or an empty priceUnit leaves the previously saved
                            // voucher values untouched instead of overwriting them with zero or
                            // blank.
                            if (jlVideoBean.remainSum != 0 && !TextUtils.isEmpty(jlVideoBean.priceUnit)) {
                                prefs.setVouchers(jlVideoBean.remainSum, jlVideoBean.priceUnit);
                            }
                        }
                        // The tip toast does not depend on lqSuccess, so a successful response
                        // that carries a message shows it even when nothing was claimed.
                        if (!TextUtils.isEmpty(jlVideoBean.tips)) {
                            ToastHelper.showShortToast(jlVideoBean.tips);
                        }
                    }

                    // Errors are swallowed: a failed request leaves no prefs change and shows
                    // nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Synchronous counterpart used by loadJlVideoReward; it throws JSONException if the response
     * is not a JSON object.
     */
    public JlVideoBean getJlVideo(String bookid, String chapterid, int page) throws HttpRequestException, JSONException {
        String result = requester.reportReadPosition(bookid, chapterid, page);
        return new JlVideoBean().parseJSON(new JSONObject(result));
    }

    public PluginTtsCheckBean checkPluginTts(String packageName, String versionName) throws Exception {
        String response = requester.requestFeedbackTypes(packageName,versionName);
        return new PluginTtsCheckBean().parseJSON(new JSONObject(response));
    }

    /**
     * Both arguments are passed through as strings, and the raw response is returned unparsed.
     */
    public String getStringByParams(String callNo,String params) throws HttpRequestException, JSONException {
        return requester.requestCallInfo(callNo,params);
    }

    public RewardInfo getRewardInfo(int type, int chapter) throws HttpRequestException, JSONException {
        String result = requester.requestChapterType(type,chapter);
        return new RewardInfo().parseJSON(new JSONObject(result));
    }

    /**
     * needRankData is the only non-string argument; all paging values are passed as strings.
     */
    public RankTopResBeanInfo getRankTop(String parentRankId, String rankId, String page, String pageSize, int needRankData, String storeRankMark) throws Exception {
        String resultJsonString = requester.requestRankList(parentRankId,rankId,page,pageSize, needRankData,storeRankMark);
        return parser.parseRankTop(resultJsonString);
    }

    /**
     * Takes an ArrayList and parses with the bean's own parseJSON, while getBookDetails takes any
     * List and uses the shared parser; the two also call different requester methods.
     */
    public BookDetailListBeanInfo getBookDetailList(ArrayList<String> bookIDList) throws HttpRequestException, JSONException {
        String result = requester.requestLabelBooks(bookIDList);
        return new BookDetailListBeanInfo().parseJSON(new JSONObject(result));
    }

    public BookDetailListBeanInfo getBookDetails(List<String> bookIds) throws Exception {
        String response = requester.requestReadList(bookIds);
        // Logs the whole response under the king-response tag before parsing.
        ALog.logTag("king-response", "222 获取多个书籍的信息--> json: " + response);
        return parser.parseBookDetailList(response);
    }

    public SearchPhbDataInfo getSearchRanking(int rankingType, int cardType) throws Exception {
        String result = requester.requestCouponPage(rankingType,cardType);
        return new SearchPhbDataInfo().parseJSON(new JSONObject(result));
    }

    /**
     * Fetches the home templates and, only when parsing yields a successful bean, stores the raw
     * response in the HTTP cache so it can be shown again later. The cache write runs on the
     * calling thread before the method returns.
     */
    public TempletsInfo getBookCityHomeTemplets(Context context,String orderType, int pageNumberType, String flag) throws HttpRequestException, JSONException {
        String result = requester.requestChannelTab(orderType,pageNumberType, flag);

        ALog.logTag("king-response", "258 读取书城首页的数据--> json: " + result);

        // A response that is not a JSON object throws here, so nothing reaches the cache.
        TempletsInfo targetBean = new TempletsInfo().parseJSON(new JSONObject(result));
        // Guards against a null result from parseJSON as well as an unsuccessful response; either
        // way the cache is left unchanged.
        boolean isSuccess = targetBean!=null&&targetBean.isSuccess();
        if (isSuccess) {
            HttpCacheInfo cache = new HttpCacheInfo();
            // The cache key is the literal 258 followed by orderType. For example, orderType "3"
            // gives key "2583", so each order type has its own cache entry, and a later success
            // for the same type is saved under the same key.
            cache.url = "258"+orderType;
            cache.response = result;
            // The creation time is stored as the string form of the current epoch milliseconds.
            cache.gmt_create = ""+System.currentTimeMillis();
            // Only the raw string is cached, not the parsed bean, so reading it back means parsing
            // again.
            BookDataStore.saveHttpCache(context,cache);
        }

        return targetBean;
    }

    public TempletsInfo getTemplets(String pageNumberType, String pageSize, String pageNumber) throws HttpRequestException, JSONException {
        String result = requester.requestTabContent(pageNumberType, pageSize,pageNumber);
        return new TempletsInfo().parseJSON(new JSONObject(result));
    }

    public ChaseRecommendBeanInfo getChaseRecommend(String bookId) throws Exception {
        String result = requester.requestBookRecommend(bookId);
        return new ChaseRecommendBeanInfo().parseJSON(new JSONObject(result));
    }

    /**
     * Requests the given URL directly instead of building parameters, and logs both the URL and
     * the response before parsing.
     */
    public TempletsInfo getNextPageTemplets(String nextPageUrl) throws HttpRequestException, JSONException {
        String result = requester.fetchUrlDirect(nextPageUrl);
        ALog.logTag("king-response", "下一页的数据--> url: " + nextPageUrl);
        ALog.logTag("king-response", "下一页的数据--> json: " + result);
        return new TempletsInfo().parseJSON(new JSONObject(result));
    }

    /**
     * Only index is an int; the page size and filters are strings.
     */
    public MainTypeDetailBean getMainTypeDetail(String typeId, String status, String flag, int index, String size) throws HttpRequestException, JSONException {
        String result = requester.requestTypeBooks(typeId,status,flag, index,size);
        return new MainTypeDetailBean().parseJSON(new JSONObject(result));
    }

    public MainTypeDetailBean getMainTypeDetailExt(String typeId, String categoryType, String state, String orderBy, String hotType, String index, String size) throws HttpRequestException, JSONException {
        String result = requester.requestSortedBooks(typeId,categoryType,state,orderBy, hotType,index,size);
        return new MainTypeDetailBean().parseJSON(new JSONObject(result));
    }

    /**
     * Only a webTypeInt of exactly 1 selects "f9"; every other value, including 0 and negatives,
     * requests "f1,f3".
     */
    public MakeUp230BeanInfo getMakeUp230ForType(int webTypeInt) throws Exception {
        String assTypeStr = "f1,f3";
        if(webTypeInt == 1){
            assTypeStr = "f9";
        }
        return requestMakeUp230(assTypeStr);
    }

    /**
     * Chooses which configuration resource names to request from two flags and the
     * pending-conversion flag in AppPrefs. Autopay lists always include f9. Non-autopay lists
     * include f9 only when a conversion is pending, and that flag is cleared as part of choosing.
     * Only the first-call lists include f0 and f8.
     */
    public MakeUp230BeanInfo getMakeUp230ByFlags(boolean isFirst, boolean isAutopay) throws Exception {
        String assTypeStr;
        if(isFirst){
            if(isAutopay){
                // First call with autopay: the widest list.
                assTypeStr = "f0,f1,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12";
            }else{
                // With no pending conversion, the first-call list leaves out both f1 and f9.
                if (!AppPrefs.initWithContext(appContext).isConvertPending()) {
                    assTypeStr = "f0,f2,f3,f4,f5,f7,f8,f10,f11,f12";
                } else {
                    // Clearing before the request means the flag is used once: if the request
                    // below throws, it stays cleared and is not retried. Example: isFirst true,
                    // isAutopay false, pending true gives "f0,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12",
                    // and an identical second call gives the list without f9.
                    AppPrefs.initWithContext(appContext).clearConvertPending();
                    assTypeStr = "f0,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12";
                }
            }
        }else{
            if(isAutopay){
                // Later call with autopay: f1 and f9 are included, but f0 and f8 are not.
                assTypeStr = "f1,f2,f3,f4,f5,f7,f9,f10,f11,f12";
            }else{
                if (!AppPrefs.initWithContext(appContext).isConvertPending()) {
                    // The narrowest list: later call, no autopay, no pending conversion.
                    assTypeStr = "f2,f3,f4,f5,f7,f10,f11,f12";
                } else {
                    AppPrefs.initWithContext(appContext).clearConvertPending();
                    // Same one-shot handling as the first-call branch: f9 is added once and the
                    // pending flag is consumed.
                    assTypeStr = "f2,f3,f4,f5,f7,f9,f10,f11,f12";
                }
            }
        }

        // All branches funnel into requestMakeUp230, so logging and parsing are the same for every
        // flag combination.
        return requestMakeUp230(assTypeStr);
    }

    /**
     * Requests only the f0 resource; f1 and f2 below follow the same single-name pattern.
     */
    public MakeUp230BeanInfo getMakeUp230F0() throws Exception {
        return requestMakeUp230("f0");
    }

    public MakeUp230BeanInfo getMakeUp230F1() throws Exception {
        return requestMakeUp230("f1");
    }

    public MakeUp230BeanInfo getMakeUp230F2() throws Exception {
        return requestMakeUp230("f2");
    }

    public ConsumeBookSumBeanInfo getConsumeBookSum(String index) throws HttpRequestException, JSONException {
        String result = requester.requestIndexPart(index);
        return new ConsumeBookSumBeanInfo().parseJSON(new JSONObject(result));
    }

    public ConsumeSecondBeanInfo getConsumeSecond(String index, String type, String nextId) throws HttpRequestException, JSONException {
        String result = requester.requestNextChapter(index,type, nextId);
        return new ConsumeSecondBeanInfo().parseJSON(new JSONObject(result));
    }

    public ConsumeThirdBeanInfo getConsumeThird(String index, String consumeId, String bookId) throws HttpRequestException, JSONException {
        String result = requester.requestConsumeRecord(index,consumeId, bookId);
        return new ConsumeThirdBeanInfo().parseJSON(new JSONObject(result));
    }

    public UrgeUpdateBean getUrgeUpdate(String bookId) throws Exception {
        String result = requester.requestBookStatus(bookId);
        return new UrgeUpdateBean().parseJSON(new JSONObject(result));
    }

    public BookTurnInfo getBookTurn(String bookId) throws HttpRequestException, JSONException {
        String result = requester.requestBookInfo(bookId);
        return new BookTurnInfo().parseJSON(new JSONObject(result));
    }

    /**
     * The whole error list is handed to the requester in one upload; the generic PublicBean
     * carries the result.
     */
    public PublicBean reportChapterErrors(ArrayList<ChapterErrorBeanInfo> chapterErrorList) throws Exception{
        String result = requester.uploadChapterErrors(chapterErrorList);
        return new PublicBean().parseJSON(new JSONObject(result));
    }

    public PreferenceSetBeanInfo getPreferenceSet(String messageType) throws Exception {
        String response = requester.requestWelfareList(messageType);
        return new PreferenceSetBeanInfo().parseJSON(new JSONObject(response));
    }

    public QuitReCommandBean getQuitRecommend(String bookId, String chapterIndex) throws HttpRequestException, JSONException {
        String result = requester.requestChapterIndex(bookId, chapterIndex);
        return new QuitReCommandBean().parseJSON(new JSONObject(result));
    }

    /**
     * Unlike most beans here, this nested BookInfo parses from the raw string rather than from a
     * JSONObject.
     */
    public QuitReCommandBean.BookInfo getQuitRecommendBook(String bookId, String chapterIndex, String recBookId) throws Exception {
        String result = requester.requestRecommendChapter(bookId, chapterIndex, recBookId);
        return new QuitReCommandBean.BookInfo().parseJSON(result);
    }

    /**
     * Requests the classification with every filter set to an empty string rather than null.
     */
    public ClassifyBean getClassify() throws HttpRequestException, JSONException {
        return getClassifyByFilters("","","","","","","");
    }

    /**
     * All seven filters, including index and size, are strings and are forwarded in the same order
     * to requestBookList.
     */
    public ClassifyBean getClassifyByFilters(String channelCode, String network, String categoryId, String order
            , String readStatus, String index, String size) throws HttpRequestException, JSONException {
        String result = requester.requestBookList(channelCode, network, categoryId, order, readStatus, index, size);
        return new ClassifyBean().parseJSON(new JSONObject(result));
    }

    public CloudShelfReadingRecordBean getCloudReadingRecord(String messageType, String page) throws Exception {
        String response = requester.requestSignPage(messageType, page);
        // Logs the raw reading-record response before parsing.
        ALog.print("用户阅读记录接口返回的数据：" + response);
        return parser.parseCloudReadingRecord(response);
    }

    public PreferenceSetRecommendInfo getPreferenceRecommend(String ids) throws Exception {
        String response = requester.requestBookIds(ids);
        return new PreferenceSetRecommendInfo().parseJSON(new JSONObject(response));
    }

    public CancelAutoBuyVipBean cancelAutoBuyVip(String messageType) throws Exception {
        String response = requester.requestProtocol(messageType);
        return new CancelAutoBuyVipBean().parseJSON(new JSONObject(response));
    }

    public SearchBooksBeanInfo searchBookList(String page, String network, int sortType, String shelfBookIds, String booksId) throws Exception {
        String result = requester.requestAdLists(page, network, sortType, shelfBookIds, booksId);
        return new SearchBooksBeanInfo().parseJSON(new JSONObject(result));
    }

    /**
     * Logs the full response at debug level before the shared parser handles it.
     */
    public SpecialPayBean getSpecialPay() throws Exception {
        String response = requester.requestCachedConfig();
        ALog.debug("服务器返回SpecialPayBean: " + response);
        return parser.parseSpecialPay(response);
    }

    public BookstoreSearchBeanInfo getSearchPage() throws Exception {
        String response = requester.requestTaskInfo();
        ALog.print("搜索页的接口数据：" + response);
        return parser.parseBookstoreSearch(response);
    }

    /**
     * Returns null without any request when AppPrefs has no user id, so callers must handle null
     * as well as a parsed bean.
     */
    public UserGrowBean getUserGrow(String scene, String type, String id) throws Exception {
        // TextUtils.isEmpty treats both null and "" as no user.
        if(TextUtils.isEmpty(AppPrefs.initWithContext(appContext).getUserId())){
            return null;
        }
        String response = requester.requestExpandConfig(scene, type, id);
        return parser.parseUserGrow(response);
    }

    /**
     * The request is always sent, but only a specialListType of exactly "1" is parsed. Any other
     * type, or an empty or null response, returns null. For example, specialListType "2" still
     * costs a network round trip and then yields null.
     */
    public List<BookInfoBySpecialBlock> getSpecialBlockList(String specialListType, String customTabType) throws Exception {
        String response = requester.requestBookTypeList(specialListType, customTabType);
        ALog.debug("服务器返回SpecialLsitBean: " + response);
        // Placed after the request and logging, so the response of non-"1" types is still logged
        // but never parsed.
        if (!"1".equals(specialListType)) {
            return null;
        }
        // Empty responses are caught here so the parser never sees them.
        if (!TextUtils.isEmpty(response)) {
            return parser.parseSpecialBlocks(response);
        } else {
            return null;
        }
    }

    public List<FollowBookBean> getFollowBooks(String bookId) throws Exception {
        String response = requester.requestBookDetailInfo(bookId);
        return parser.parseFollowBooks(response);
    }

    public LastUnPayInfo getLastUnPay() throws Exception {
        String response = requester.requestAccountInfoRaw();
        return new LastUnPayInfo().parseJSON(new JSONObject(response));
    }

    /**
     * Same log label as getUserBalance, but the two call different requester methods; both parse
     * into UserInfoBean.
     */
    public UserInfoBean getUserAccountInfo() throws JSONException, HttpRequestException {
        String response = requester.requestMiniBooks();
        // The JSONObject is built before logging, so a malformed response throws before anything
        // is logged.
        JSONObject json = new JSONObject(response);
        ALog.logTag("king-response", "242 获取用户余额信息接口--> json: " + response);
        return new UserInfoBean().parseJSON(json);
    }

    public UserInfoBean getUserBalance() throws JSONException, HttpRequestException {
        String response = requester.requestDefaultBooks();
        JSONObject json = new JSONObject(response);
        ALog.logTag("king-response", "242 获取用户余额信息接口--> json: " + response);
        return new UserInfoBean().parseJSON(json);
    }

    public FastOpenBook getFastOpenBook(String bookId, String chapterId, String isSingleBook) throws Exception {
        String response = requester.requestSingleBook(bookId, chapterId, isSingleBook);
        ALog.logTag("king-response", "244 信息流页面 快速拉取图书信息 和第一章内容接口--> json: " + response);
        return parser.parseFastOpenBook(response);
    }

    /**
     * The order number and VIP start date are both strings and are passed unchanged.
     */
    public VipCheckBean checkVip(String orderNo, String startVipDate) throws HttpRequestException, JSONException {
        String response = requester.requestOrderStatus(orderNo, startVipDate);
        ALog.logTag("king-response", "385 检测VIP是否开通成功--> json: " + response);
        return new VipCheckBean().parseJSON(new JSONObject(response));
    }

    /**
     * getVipOpenInfo, getVipOpenStatus and getVipOpenDetail use three different requester calls
     * but all parse into VipOpenBeanInfo.
     */
    public VipOpenBeanInfo getVipOpenInfo(String walkType, String walkPort, String orderNo, String payExtraData, String payBtnId) throws HttpRequestException, JSONException {
        String response = requester.requestPayOrder(walkType, walkPort, orderNo,payExtraData,payBtnId);
        return new VipOpenBeanInfo().parseJSON(new JSONObject(response));
    }

    public VipOpenBeanInfo getVipOpenStatus(String orderNo1, String orderNo2, String orderNo4) throws HttpRequestException, JSONException {
        String response = requester.requestPaySign(orderNo1, orderNo2, orderNo4);
        return new VipOpenBeanInfo().parseJSON(new JSONObject(response));
    }

    public VipOpenBeanInfo getVipOpenDetail(String walkFun, String orderNo1, String orderNo2) throws HttpRequestException, JSONException {
        String response = requester.requestPayConfirm(walkFun, orderNo1, orderNo2);
        return new VipOpenBeanInfo().parseJSON(new JSONObject(response));
    }

    public GetCouponBean getCoupon(String orderNo1, String orderNo2) throws Exception {
        String response = requester.requestBindStatus(orderNo1, orderNo2);
        // Parses with gsonAutoParse straight from the string instead of building a JSONObject
        // first.
        return new GetCouponBean().gsonAutoParse(response);
    }

    public GetBonusBean getBonus(String confId, String setId) throws Exception {
        String response = requester.requestBookConf(confId,setId);
        return new GetBonusBean().parseJSON(new JSONObject(response));
    }

    /**
     * Gson-based parsing like getCoupon; no JSONObject is built here.
     */
    public CouponsBean getCoupons() throws Exception {
        String response = requester.requestUserAdInfo();
        return new CouponsBean().gsonAutoParse(response);
    }

    public ShareBonusBean getShareBonus(String typeId) throws Exception {
        String response = requester.requestVideoSupport(typeId);
        return new ShareBonusBean().parseJSON(new JSONObject(response));
    }

    public ApplyShareBonusBean applyShareBonus(String confId, String setId) throws Exception {
        String response = requester.requestSetConfig(confId,setId);
        return new ApplyShareBonusBean().parseJSON(new JSONObject(response));
    }

    public AutoBuyVipBean getAutoBuyVip() throws Exception {
        String response = requester.requestVersionInfo();
        return new AutoBuyVipBean().parseJSON(new JSONObject(response));
    }

    public NewRechargeRecordBeanInfo getNewRechargeRecord(String index) throws Exception {
        String response = requester.requestWeekIndex(index);
        return new NewRechargeRecordBeanInfo().parseJSON(new JSONObject(response));
    }

    /**
     * type is the only int argument and goes straight through to the requester.
     */
    public RechargeListBeanInfo getRechargeList(String bookId, String chapterId, String extra, int type) throws Exception {
        String response = requester.requestLotteryPrize(bookId, chapterId, extra, type);
        return parser.parseRechargeList(response);
    }

    public StepDataInfo getStepData(String actId, int isWalkSupport) throws Exception {
        String response = requester.requestWalkAction(actId,isWalkSupport);
        return new StepDataInfo().parseJSON(new JSONObject(response));
    }

    /**
     * Logs the response twice, once plainly and once under the king-response tag, before the
     * shared parser handles it.
     */
    public MakeUp231BeanInfo getMakeUp231(String id, String sort, int page, int number, int model) throws JSONException, HttpRequestException {
        String response = requester.requestRecommendList(id,sort,page,number,model);
        ALog.print("231:" + response);

        ALog.logTag("king-response", "231 组合接口请求--> json: " + response);

        return parser.parseMakeUp231(response);
    }

    public MissContentBeanInfo getMissContent(String bookId, String chapterId) throws Exception {
        String response = requester.requestChapterContent(bookId, chapterId);
        return parser.parseMissContent(response);
    }

    public TempletsInfo getTempletsWithParams(String paramsStr, String categoryTagName, String labelType) throws HttpRequestException, JSONException {
        String result = requester.requestTabPage(paramsStr, categoryTagName, labelType);
        return new TempletsInfo().parseJSON(new JSONObject(result));
    }

    public NewUserGiftBean getNewUserGift(String newWelfareId) throws Exception {
        String response = requester.requestWelfareDetail(newWelfareId);
        return new NewUserGiftBean().parseJSON(new JSONObject(response));
    }

    public NewUserGiftReceiveBean receiveNewUserGift(String newWelfareId, String newWelfareConfigId) throws Exception {
        String response = requester.requestWelfareClaim(newWelfareId,newWelfareConfigId);
        return new NewUserGiftReceiveBean().parseJSON(new JSONObject(response));
    }

    public NewUserPushInfo getNewUserPush(int pushStatus) throws Exception {
        String response = requester.requestPushSetting(pushStatus);
        return new NewUserPushInfo().parseJSON(new JSONObject(response));
    }

    public DiscoverInfo getDiscover() throws JSONException, HttpRequestException {
        String response = requester.requestLotsBookDetail();
        return parser.parseDiscover(response);
    }

    public MainTypeBean getMainType() throws HttpRequestException, JSONException {
        String response = requester.requestHomeTabs();
        return new MainTypeBean().parseJSON(new JSONObject(response));
    }

    /**
     * Reports progress and ignores the response; only exceptions reach the caller.
     */
    public void uploadReadRecord(int action, String bookId, String chapterId, int playDuration, int position) throws Exception {
        requester.reportPlayProgress(action, bookId, chapterId, playDuration, position);
    }

    public RewardVideoInfo getRewardVideo(String actId, String chapterId, int totalTime, int awardTimes) throws Exception {
        String response = requester.requestAwardActivity(actId, chapterId, totalTime,awardTimes);
        return new RewardVideoInfo().parseJSON(new JSONObject(response));
    }

    public VideoFlowBean getVideoFlow(int page, String id) throws Exception {
        String response = requester.requestCommentPage(page, id);
        return new VideoFlowBean().parseJSON(new JSONObject(response));
    }

    /**
     * Parses only the "pri" object of the response. When that key is missing or is not an object,
     * the method returns null instead of an empty bean.
     */
    public LaunchActionBean getLaunchAction() throws Exception {
        String response = requester.requestUserCoupons();
        LaunchActionBean actionBean = null;
        // A response that is not a JSON object throws JSONException here rather than returning
        // null.
        JSONObject json = new JSONObject(response);
        // optJSONObject returns null instead of throwing when "pri" is absent or has another type.
        JSONObject priObj = json.optJSONObject("pri");
        if (priObj != null) {
            actionBean = new LaunchActionBean().parseJSON(priObj);
        }
        return actionBean;
    }

    public ActivateUserBean activateUser(String acCode) throws Exception {
        String response = requester.requestActivityCode(acCode);
        return new ActivateUserBean().parseJSON(new JSONObject(response));
    }

    /**
     * Same as uploadPhotoToServer with an empty personalize, so it also returns null without a request
     * when no user id is stored.
     */
    public PublicBean uploadPhoto(String avatar, String file, String ticks) throws JSONException, HttpRequestException {
        // The empty string is passed as personalize, not null.
        return uploadPhotoToServer(avatar, file, ticks, "");
    }

    /**
     * shelfIds is passed through as a list; the ad-related counters are ints.
     */
    public ChapterBusinessInfo getChapterBusiness(String bookId, String chapterId, int chapterIndex, List<String> shelfIds, int lastShowAdChapterIndex, int showAdTimes) throws HttpRequestException, JSONException {
        String response = requester.requestChapterEndAd(bookId, chapterId, chapterIndex, shelfIds, lastShowAdChapterIndex, showAdTimes);
        return new ChapterBusinessInfo().parseJSON(new JSONObject(response));
    }

    /**
     * Returns null without a request when no user id is stored.
     */
    public PublicBean uploadPhotoToServer(String avatar, String file, String ticks, String personalize) throws JSONException, HttpRequestException {
        // Reads prefs through AppState's context rather than the repository's stored appContext.
        AppPrefs prefs = AppPrefs.initWithContext(AppState.getAppContext());
        String userId = prefs.getUserId();
        PublicBean publicBean = null;

        // The user-id check happens before any request, so without a user id nothing is sent and
        // nothing is logged.
        if (!TextUtils.isEmpty(userId)) {
            String response = requester.updateUserProfile(avatar,file,ticks,personalize);
            ALog.print("243:uploadPhoto2Server:json:" + response);
            JSONObject rootJson = new JSONObject(response);
            publicBean = new PublicBean().parseJSON(rootJson);
        }

        return publicBean;
    }

    /**
     * Response goes through the shared parser into NetbeanParsePublic, not a bean's own parseJSON.
     */
    public NetbeanParsePublic requestNetbeanParse(String type, String introduction) throws Exception{
        String response = requester.updateIntroduction(type,introduction);
        return parser.parseNetbeanPublic(response);
    }

    public BookReadProgressBeanInfo getReadProgress(String bookId, String totalStatus, String fingerprint, int dismiss) throws Exception {
        String response =  requester.requestChapterPurchase(bookId,totalStatus,fingerprint,dismiss);
        return parser.parseReadProgress(response);
    }

    public CancelOrOpenAutoPayVipBeanInfo cancelOrOpenAutoPayVip(String type) throws HttpRequestException, JSONException {
        String response = requester.requestTypeConfig(type);
        return new CancelOrOpenAutoPayVipBeanInfo().parseJSON(new JSONObject(response));
    }

    public CommonResultInfo getCommonResult(String orderType, String messagetype) throws HttpRequestException, JSONException {
        String resultJsonString = requester.requestActivityProducts(orderType,messagetype);
        return new CommonResultInfo().parseJSON(new JSONObject(resultJsonString));
    }

    public RecommendBookBean getRecommendBooks(String bookid) throws HttpRequestException, JSONException {
        String result = requester.requestBookChapters(bookid);
        return new RecommendBookBean().parseJSON(new JSONObject(result));
    }

    /**
     * Passes null as unique.
     */
    public BookInfoResBeanInfo getBookInfo(String bookId, int chapterId) throws Exception {
        return getBookInfoDetail(bookId, chapterId,null);
    }

    /**
     * Whatever unique holds, including null, is forwarded unchanged to the requester.
     */
    public BookInfoResBeanInfo getBookInfoDetail(String bookId, int chapterId, Object unique) throws Exception {
        // The null initial value is always replaced by the parser result, so the only way this
        // method avoids returning a parsed value is by throwing.
        BookInfoResBeanInfo bookInfoBeans = null;
        String response = requester.requestWxSign(bookId, chapterId, unique);
        ALog.logTag("king-response", "277 获取书籍详情信息--> json: " + response);
        bookInfoBeans = parser.parseBookInfo(response);
        return bookInfoBeans;
    }

    public BookListByTypeResBeanInfo getBookListByType(String typeId, String page, String size, String listType) throws Exception {
        String response = requester.requestListPage(typeId, page, size, listType);
        ALog.print("类型获取的书籍列表接口数据：" + response);
        return parser.parseBookListByType(response);
    }

    public LoadAlreadyBeanInfo getLoadAlready(String bookId, String storeId, String topCount) throws Exception {
        String response = requester.requestPaySource(bookId, storeId, topCount);
        return parser.parseLoadAlready(response);
    }

    public ChaseRecommendSingleBookInfo getChaseRecommendSingleBook(String bookId, String recBookId) throws Exception {
        String response = requester.requestRecommendBooks(bookId, recBookId);
        return new ChaseRecommendSingleBookInfo().parseJSON(new JSONObject(response));
    }

    public CouponListInfo getCouponList(int pageSize, String pageNumber) throws HttpRequestException, JSONException {
        String resultJsonString = requester.requestCoupons(pageSize,pageNumber);
        return new CouponListInfo().parseJSON(new JSONObject(resultJsonString));
    }

    public CommonListBookBeanInfo getCommonListBooks(String bookId, String type, String page, String pageSize) throws Exception {
        String response = requester.requestBookComments(bookId, type, page, pageSize);
        return new CommonListBookBeanInfo().parseJSON(new JSONObject(response));
    }

    public BookstoreSearchResultBeanInfo getBookList(String keyword, String searchType, String pageIndex, String pageSize, String referType) throws Exception {
        String response = requester.searchBooks(keyword, searchType, pageIndex, pageSize, referType);
        ALog.print("getSearchBookList:搜索接口数据： " + response);
        ALog.logTag("king-response", "368 搜索接口数据--> json: " + response);
        return parser.parseSearchResult(response);
    }

    public AutoSearchLenovoBeanInfo getAutoSearchLenovo(String keyword) throws Exception {
        String response = requester.searchKeyword(keyword);
        ALog.debug("搜索" + response);
        ALog.logTag("king-response", "369 搜索联想词接口--> json: " + response);
        return parser.parseAutoSearchLenovo(response);
    }

    public ComicChapterBeanInfo getComicChapter(String bookid, String isAll, String chapterStartId, String chapterCount, String chapterEndId, String needBlockList) throws HttpRequestException, JSONException {
        String result = requester.requestChapterList(bookid,isAll,chapterStartId, chapterCount,chapterEndId, needBlockList);
        return new ComicChapterBeanInfo().parseJSON(new JSONObject(result));
    }

    public AudioPartListInfo getAudioPartList() throws Exception {
        String response = requester.requestAccountInfo();
        return new AudioPartListInfo().parseJSON(new JSONObject(response));
    }

    public ComicPreloadLoadBeanInfo getComicPreload(String bookid, List<String> one, String remain) throws HttpRequestException, JSONException {
        String result = requester.requestBuyBooks(bookid,one,remain);
        return new ComicPreloadLoadBeanInfo().parseJSON(new JSONObject(result));
    }

    public AudioPartPayInfo getAudioPartPay(String what, int subsList) throws Exception {
        String response = requester.requestConfirmAction(what,subsList);
        return new AudioPartPayInfo().parseJSON(new JSONObject(response));
    }

    public VouchersListBeanInfo getVouchersList(String index) throws Exception {
        String response = requester.requestIndexPage(index);
        return new VouchersListBeanInfo().parseJSON(new JSONObject(response));
    }

    public VipOpenListBeanInfo getVipOpenList() throws HttpRequestException, JSONException {
        String response = requester.requestSupportList();
        ALog.logTag("king-response", "248 获取vip支付列表信息--> json: " + response);
        return new VipOpenListBeanInfo().parseJSON(new JSONObject(response));
    }

    public LoginVerifyCodeBeanInfo getLoginVerifyCode(String phoneNum) throws Exception {
        String response = requester.requestPhoneVerify(phoneNum);
        return parser.parseLoginVerifyCode(response);
    }

    /**
     * Builds a comma-joined list of shelf book ids and sends it to the server, then parses the
     * sync result. Null entries, entries with an empty id and market books are skipped. Every kept
     * id gets a trailing comma. For example, books with ids "11", a market book and "33" produce
     * "11,33,". An empty shelf sends "".
     */
    public LoginStatuCloudSysnBookBeanInfo syncCloudBooks(Context context) throws Exception {
        // Loads the shelf from the local book store on the calling thread, so this method should
        // not run on the main thread.
        ArrayList<BookInfo> shelfBookInfos = BookDataStore.loadShelfBooks(context);
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < shelfBookInfos.size(); ++i) {
            BookInfo info = shelfBookInfos.get(i);
            // The null check comes first so isMarketBook is never called on a null entry.
            if ((info != null) && (!TextUtils.isEmpty(info.bookid) && (!info.isMarketBook()))) {
                // The trailing comma is appended after every id, including the last one.
                builder.append(info.bookid + ",");
            }
        }
        String response = requester.requestBookSigns(builder.toString());
        return parser.parseCloudSyncBooks(response);
    }

    public LogoutVerifyInfo getLogoutVerify(int closeAccountType, String userId) throws Exception {
        String response = requester.requestCloseAccount(closeAccountType,userId);
        return parser.parseLogoutVerify(response);
    }

    public LogoutVerifyInfo submitLogoutVerify(String phoneNum, String verifyCode) throws Exception {
        String response = requester.verifyPhoneCode(phoneNum, verifyCode);
        return parser.parseLogoutResult(response);
    }

    /**
     * The nested H5ActBean is filled by Gson from the raw string.
     */
    public H5ActivityManager.H5ActBean getH5Activity(String id) throws Exception {
        String response = requester.requestPositionShelf(id);
        return new H5ActivityManager.H5ActBean().gsonAutoParse(response);
    }

    public BookCommentUserStatusInfo getCommentUserStatus(String bookid) throws HttpRequestException, JSONException {
        String result = requester.requestBookInfoByKey(bookid);
        return parser.parseCommentUserStatus(result);
    }

    /**
     * Returns null without a request when bookInfo is null. Otherwise it requests the chapter and
     * logs how long parsing alone took.
     */
    public BookInfoResBeanInfo.ChapterInfoResBeanInfo getChapterInfo(BookInfo bookInfo, String chapterId, String bgMills, String autoBuy, String showBuy, String autoPay) throws Exception {
        if(bookInfo == null){
            return null;
        }
        String response = requester.requestChapterBuy(bookInfo,chapterId,bgMills,autoBuy,showBuy,autoPay);
        // The timestamp is taken after the request returns, so the logged time covers parsing
        // only, not the network call.
        long currentMills = System.currentTimeMillis();
        BookInfoResBeanInfo.ChapterInfoResBeanInfo bean = parser.parseChapterInfo(response);
        // Written through ApiRequester's static file logger rather than ALog.
        ApiRequester.logToFile("parseChapter time=" + (System.currentTimeMillis() - currentMills));
        return bean;
    }

    /**
     * Parses the response unless either check rejects it; a rejected response is stored in the state instead.
     */
    public ResultBean getResultBean(String param, ResponseState state) throws HttpRequestException, JSONException {
        // Same requester call as checkClip; the two differ only in the checks and the result type.
        String response = requester.requestCodeCheck(param);
        // The response is parsed only when both ResponseUtils checks pass. If either one flags it,
        // the JSON is never parsed.
        if (!ResponseUtils.isInvalid(response) && !ResponseUtils.isRejected(response)) {
            return new ResultBean().parseJson(new JSONObject(response));
        }
        // This method only sets invalid to true and never resets it, so a state reused from an
        // earlier rejected call stays invalid; state must be non-null whenever a response is
        // rejected.
        state.invalid = true;
        state.response = response;
        return null;
    }

    /**
     * Applies none of the ResponseUtils checks used by getResultBean and parses the response
     * directly.
     */
    public CheckClipBean checkClip(String text) throws HttpRequestException, JSONException {
        String response = requester.requestCodeCheck(text);
        return new CheckClipBean().parseJSON(new JSONObject(response));
    }

    public PluginsBean getPlugins() throws HttpRequestException, JSONException {
        String resultJsonString = requester.requestSubscribeList();
        return new PluginsBean().parseJSON(new JSONObject(resultJsonString));
    }

    /**
     * Defaults to the non-POST variant of the requester's parameters.
     */
    public Map<String, String> getHeaders() {
        return requester.buildRequestParams(false);
    }

    /**
     * Returns the requester's map unchanged; this method neither copies nor edits it.
     */
    public Map<String, String> getHeaders(boolean isPost) {
        return requester.buildRequestParams(isPost);
    }

    /**
     * size is the only int argument; readBooks is forwarded as a list.
     */
    public ShelfRcbBooksInfo getShelfRecommend(List<String> readBooks, String rcbBookId, String readPref, int size) throws HttpRequestException, JSONException {
        String response = requester.requestShelfBooks(readBooks, rcbBookId, readPref,size);
        return new ShelfRcbBooksInfo().parseJSON(new JSONObject(response));
    }

    /**
     * preloadCount and downFormats are strings and are forwarded unchanged.
     */
    public PreloadLoadChapterBeanInfo getPreloadChapter(String bookId, ArrayList<String> newspaperIdList, String preloadCount, String downFormats) throws Exception {
        String response = requester.requestBuyChapters(bookId, newspaperIdList, preloadCount, downFormats);
        return parser.parsePreloadChapter(response);
    }

    public PublicBean submitAction(String feedbackId, String hopeContent, String feedbackContent, String lastKey, String isSolved) throws HttpRequestException, JSONException {
        String result = requester.submitFeedbackReply(feedbackId,hopeContent,feedbackContent,lastKey,isSolved);
        return new PublicBean().parseJSON(new JSONObject(result));
    }

    /**
     * The JSONObject argument is passed to the requester as an object, not converted to a string
     * here.
     */
    public PublicBean submitWithExtra(String feedbackType, String content, String partCount, JSONObject json, String phone, String feedbackFile) throws Exception {
        String result = requester.submitFeedback(feedbackType,content,partCount,json,phone,feedbackFile);
        return new PublicBean().parseJSON(new JSONObject(result));
    }

    /**
     * All eleven arguments are passed through in the same order; only isFirstTimeBinding is not a
     * string. The full response is debug-logged before the shared parser handles it.
     */
    public AccountOperateBeanInfo operateAccount(String bindType, String bindId, String accountType, String phoneNum, String verify, String sms, String sourceType, String bindingItemId, String bindingItemName, String nickname, boolean isFirstTimeBinding) throws Exception {
        String result = requester.bindAccount(bindType,bindId,accountType,phoneNum,verify,sms,sourceType,bindingItemId,bindingItemName,nickname,isFirstTimeBinding);
        ALog.debug("call=219 json:\n" + result);
        return parser.parseAccountOperate(result);
    }

    public BookOperationCommentResultInfo operateBookComment(int type, String bookId, String commentId) throws HttpRequestException, JSONException {
        String result = requester.requestCommentAction(type,bookId,commentId);
        return parser.parseCommentOperationResult(result);
    }

    public BookCommentInfo getBookComments(String bookId, int page, int size) throws Exception {
        String result = requester.requestBookPage(bookId, page, size);
        return parser.parseBookComments(result);
    }

    /**
     * The requester receives size before page, the reverse of this method's own parameter order.
     */
    public BookCommentInfo getCommentList(int page, int size) throws HttpRequestException, JSONException {
        String result = requester.requestBookPageByIndex(size, page);
        return parser.parseBookComments(result);
    }

    /**
     * The requester receives the arguments reordered (bookId, content, score, bookName,
     * commentType, extra), so a change to either signature must keep that mapping.
     */
    public BookCommentSendResultInfo sendBookComment(String bookId, String bookName, int commentType, String content, int score, String extra) throws HttpRequestException, JSONException {
        String result = requester.submitComment(bookId, content, score, bookName, commentType, extra);
        return parser.parseCommentSendResult(result);
    }

    public RecommendBook getRecommendBook(String moduleId, String page, String pageSize) throws Exception {
        String response = requester.requestModulePage(moduleId, page, pageSize);
        return new RecommendBook().parseJSON(new JSONObject(response));
    }

    public UserRightsInfo getUserRights() throws Exception {
        String response = requester.requestSignInfo();
        return new UserRightsInfo().parseJSON(new JSONObject(response));
    }

    /**
     * Parses with parseJSONByInterface, unlike the parseJSON used by the other beans.
     */
    public StepInfo getStepInfo(String actId, int steps) throws Exception {
        String response = requester.requestActStep(actId,steps);
        return new StepInfo().parseJSONByInterface(new JSONObject(response));
    }

    public PublicBean submitPublic(String url) throws Exception {
        String result = requester.requestSourceIp(url);
        return new PublicBean().parseJSON(new JSONObject(result));
    }

    public PublicBean submitPublicRequest(String jobId, String token, String channelType) throws Exception {
        String result = requester.requestJobStatus(jobId,token,channelType);
        return new PublicBean().parseJSON(new JSONObject(result));
    }

    /**
     * The object is logged through its toString before the requester sends it.
     */
    public PublicResBean uploadData(Object obj) throws HttpRequestException, JSONException {

        ALog.i("387 up = " + obj);

        String result = requester.requestBookListRaw(obj);
        return new PublicResBean().parseJSON(new JSONObject(result));
    }

    public FreeUserMarkBean markFreeUser(String param) throws Exception {
        String response = requester.requestSceneConfig(param);
        ALog.logTag("king-response", "428 用户转免费版用户接口--> json: " + response);
        return new FreeUserMarkBean().parseJSON(new JSONObject(response));
    }

    public OrderRetainManager.RetainCheckBean checkOrderRetain(String bookId, String chapterId, String orderType, String extra) throws Exception {
        String response = requester.requestRechargeOrder(bookId, chapterId, orderType, extra);
        return new OrderRetainManager.RetainCheckBean().parseJSON(new JSONObject(response));
    }

    /**
     * The requester's string response goes straight into AppStatusBean's static parse method; no
     * JSONObject is built here.
     */
    public AppStatusBean getAppStatus(String supportType, String isSupportAdVideo, String isOpenNotify) throws JSONException, HttpRequestException {
        return AppStatusBean.parse(requester.requestSupportNotify(supportType, isSupportAdVideo, isOpenNotify));
    }

    public BookSexBean getBookSex(String bookId) throws Exception {
        String response = requester.requestBookDetail(bookId);
        return new BookSexBean().parseJSON(new JSONObject(response));
    }

    public PaySuccessEquityAwardInfo getPaySuccessEquityAward(String param) throws Exception {
        String response = requester.requestOrderDetail(param);
        return new PaySuccessEquityAwardInfo().parseJSON(new JSONObject(response));
    }

    /**
     * Fixes type at 2 and forwards everything else to the five-argument overload.
     */
    public CellRechargeInfo getCellRecharge(String bookId, String chapterId, String extra, int chapterIndex) throws JSONException, HttpRequestException {
        return getCellRecharge(2, bookId, chapterId, extra, chapterIndex);
    }

    public CellRechargeInfo getCellRecharge(int type, String bookId, String chapterId, String extra, int chapterIndex) throws HttpRequestException, JSONException {
        String response = requester.requestChapterInfo(type, bookId, chapterId, extra, chapterIndex);
        // Logs the response and then the chapter index as separate lines before parsing.
        ALog.i("371:" + response);
        ALog.i("371: chapterIndex  " + chapterIndex);
        return new CellRechargeInfo().parseJSON(new JSONObject(response));
    }

    /**
     * Shared path for every getMakeUp230 variant. The comma-separated resource names go to the
     * requester as a single string, the response is logged under the king-response tag, and the
     * shared parser builds the bean.
     */
    public MakeUp230BeanInfo requestMakeUp230(String configResourceNames) throws JSONException, HttpRequestException {
        // The names string is sent exactly as built by the callers, including its order.
        String response = requester.requestSplashConfig(configResourceNames);
        ALog.logTag("king-response", "230 初始化组合接口--> json: " + response);
        return parser.parseMakeUp230(response);
    }
}
