/*
 * Converts the reply text of api calls into typed beans. Nearly every method follows one path:
 * toRoot parses the text into a JSONObject, a fresh bean is created, and that bean's parseJSON
 * receives the whole root and returns the filled bean. Only the two list methods at the end work
 * differently: they treat the reply's "pri" value as an array and give each entry object to its
 * own bean. No parse method reads or changes instance state, so calls need no order and one parser
 * can handle any number of replies.
 */
package app.api;

import android.content.Context;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.GeXinResBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;
import com.tormedex.netbean.NetbeanParsePublic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the reply text of an api call into its bean. Each parse method reads the whole reply
 * ({"pub":{...},"pri":{...}}) with the bean's own parseJSON, so the bean reads both parts. Text
 * that is not a JSON object throws JSONException.
 */
public class ApiResponseParser {

    /**
     * The constructor stores the application context here, not the context it was given.
     */
    public Context appContext;

    /**
     * context must be non-null, since its getApplicationContext is called at once. Passing an
     * Activity is fine because only the application-wide context is kept, so the parser does not
     * hold that Activity in memory.
     */
    public ApiResponseParser(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Shared first step of every parse method. It is static, so it needs no parser instance. Text
     * whose top level is an array, or empty text, fails here with JSONException before any bean is
     * made.
     */
    public static JSONObject toRoot(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * Pattern for the single-bean methods that follow: a new bean per call, and whatever its
     * parseJSON returns is passed back unchanged. A reply without "pri" still reaches the bean,
     * because nothing here inspects the root's keys.
     */
    public DoTaskGiveGiftBeanInfo parseDoTaskGiveGift(String json) throws JSONException {
        return new DoTaskGiveGiftBeanInfo().parseJSON(toRoot(json));
    }

    public GeXinResBeanInfo parseGeXinRes(String json) throws JSONException {
        return new GeXinResBeanInfo().parseJSON(toRoot(json));
    }

    public PublicResBean parsePublicRes(String json) throws JSONException {
        return new PublicResBean().parseJSON(toRoot(json));
    }

    public RankTopResBeanInfo parseRankTop(String json) throws JSONException {
        return new RankTopResBeanInfo().parseJSON(toRoot(json));
    }

    public BookDetailListBeanInfo parseBookDetailList(String json) throws JSONException {
        return new BookDetailListBeanInfo().parseJSON(toRoot(json));
    }

    public CloudShelfReadingRecordBean parseCloudReadingRecord(String json) throws JSONException {
        return new CloudShelfReadingRecordBean().parseJSON(toRoot(json));
    }

    public SpecialPayBean parseSpecialPay(String json) throws JSONException {
        return new SpecialPayBean().parseJSON(toRoot(json));
    }

    public BookstoreSearchBeanInfo parseBookstoreSearch(String json) throws JSONException {
        return new BookstoreSearchBeanInfo().parseJSON(toRoot(json));
    }

    public UserGrowBean parseUserGrow(String json) throws JSONException {
        return new UserGrowBean().parseJSON(toRoot(json));
    }

    public FastOpenBook parseFastOpenBook(String json) throws JSONException {
        return new FastOpenBook().parseJSON(toRoot(json));
    }

    public RechargeListBeanInfo parseRechargeList(String json) throws JSONException {
        return new RechargeListBeanInfo().parseJSON(toRoot(json));
    }

    public MakeUp230BeanInfo parseMakeUp230(String json) throws JSONException {
        return new MakeUp230BeanInfo().parseJSON(toRoot(json));
    }

    public MakeUp231BeanInfo parseMakeUp231(String json) throws JSONException {
        return new MakeUp231BeanInfo().parseJSON(toRoot(json));
    }

    public MissContentBeanInfo parseMissContent(String json) throws JSONException {
        return new MissContentBeanInfo().parseJSON(toRoot(json));
    }

    public DiscoverInfo parseDiscover(String json) throws JSONException {
        return new DiscoverInfo().parseJSON(toRoot(json));
    }

    public NetbeanParsePublic parseNetbeanPublic(String json) throws JSONException {
        return new NetbeanParsePublic().parseJSON(toRoot(json));
    }

    public BookReadProgressBeanInfo parseReadProgress(String json) throws JSONException {
        return new BookReadProgressBeanInfo().parseJSON(toRoot(json));
    }

    public BookInfoResBeanInfo parseBookInfo(String json) throws JSONException {
        return new BookInfoResBeanInfo().parseJSON(toRoot(json));
    }

    /**
     * Builds the nested chapter type directly from the root without first creating an enclosing
     * BookInfoResBeanInfo. Constructing it with new and no outer instance works because it is a
     * static nested class.
     */
    public BookInfoResBeanInfo.ChapterInfoResBeanInfo parseChapterInfo(String json) throws JSONException {
        return new BookInfoResBeanInfo.ChapterInfoResBeanInfo().parseJSON(toRoot(json));
    }

    public BookListByTypeResBeanInfo parseBookListByType(String json) throws JSONException {
        return new BookListByTypeResBeanInfo().parseJSON(toRoot(json));
    }

    public LoadAlreadyBeanInfo parseLoadAlready(String json) throws JSONException {
        return new LoadAlreadyBeanInfo().parseJSON(toRoot(json));
    }

    public PreloadLoadChapterBeanInfo parsePreloadChapter(String json) throws JSONException {
        return new PreloadLoadChapterBeanInfo().parseJSON(toRoot(json));
    }

    public BookstoreSearchResultBeanInfo parseSearchResult(String json) throws JSONException {
        return new BookstoreSearchResultBeanInfo().parseJSON(toRoot(json));
    }

    public AutoSearchLenovoBeanInfo parseAutoSearchLenovo(String json) throws JSONException {
        return new AutoSearchLenovoBeanInfo().parseJSON(toRoot(json));
    }

    public LoginVerifyCodeBeanInfo parseLoginVerifyCode(String json) throws JSONException {
        return new LoginVerifyCodeBeanInfo().parseJSON(toRoot(json));
    }

    public LoginStatuCloudSysnBookBeanInfo parseCloudSyncBooks(String json) throws JSONException {
        return new LoginStatuCloudSysnBookBeanInfo().parseJSON(toRoot(json));
    }

    public LogoutVerifyInfo parseLogoutVerify(String json) throws JSONException {
        return new LogoutVerifyInfo().parseJSON(toRoot(json));
    }

    /**
     * Uses the same bean type and the same steps as parseLogoutVerify, so both methods return the
     * same kind of result for two different replies.
     */
    public LogoutVerifyInfo parseLogoutResult(String json) throws JSONException {
        return new LogoutVerifyInfo().parseJSON(toRoot(json));
    }

    public AccountOperateBeanInfo parseAccountOperate(String json) throws JSONException {
        return new AccountOperateBeanInfo().parseJSON(toRoot(json));
    }

    public BookCommentUserStatusInfo parseCommentUserStatus(String json) throws JSONException {
        return new BookCommentUserStatusInfo().parseJSON(toRoot(json));
    }

    public BookOperationCommentResultInfo parseCommentOperationResult(String json) throws JSONException {
        return new BookOperationCommentResultInfo().parseJSON(toRoot(json));
    }

    public BookCommentInfo parseBookComments(String json) throws JSONException {
        return new BookCommentInfo().parseJSON(toRoot(json));
    }

    public BookCommentSendResultInfo parseCommentSendResult(String json) throws JSONException {
        return new BookCommentSendResultInfo().parseJSON(toRoot(json));
    }

    /**
     * The reply's "pri" is the list itself; each entry is read by a new BookInfoBySpecialBlock.
     */
    public List<BookInfoBySpecialBlock> parseSpecialBlocks(String json) throws JSONException {
        // A new list on each call, so a missing or unusable "pri" yields an empty list rather than
        // null.
        List<BookInfoBySpecialBlock> list = new ArrayList<BookInfoBySpecialBlock>();
        // optJSONArray returns null when "pri" is missing or holds a non-array value such as an
        // object or string. The check below turns that case into an empty result instead of an
        // exception.
        JSONArray array = toRoot(json).optJSONArray("pri");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and these entries
                // are skipped, so the list can be shorter than the array. Example:
                // "pri":[{...},7,null,{...}] yields two beans, kept in array order.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // Each bean receives only its own entry object, not the root, unlike the
                    // single-bean methods above.
                    list.add(new BookInfoBySpecialBlock().parseJSON(item));
                }
            }
        }
        return list;
    }

    /**
     * The reply's "pri" is the list itself; each entry is read by a new FollowBookBean.
     */
    public List<FollowBookBean> parseFollowBooks(String json) throws JSONException {
        // Follows the same rules as parseSpecialBlocks: a missing or non-array "pri" gives an
        // empty list, non-object entries are dropped, and array order is kept.
        List<FollowBookBean> list = new ArrayList<FollowBookBean>();
        JSONArray array = toRoot(json).optJSONArray("pri");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // Each kept entry gets a fresh FollowBookBean parsed from that entry alone.
                    list.add(new FollowBookBean().parseJSON(item));
                }
            }
        }
        return list;
    }
}
