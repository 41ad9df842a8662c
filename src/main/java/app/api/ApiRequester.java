/*
 * Builds and sends the client's requests to a server API identified by numeric codes, plus a few
 * plain GETs. Each request method fills a map of shared device, account and app fields from
 * buildRequestParams and a map of call-specific fields, puts each into an outer map, and hands
 * that outer map with an API code to postSignedRequest, which goes through postRequest to
 * HttpClientHolder and returns the response text. Integrity values come from three MD5 schemes:
 * signParams over the shared map, buildSignature chaining that sign with the private fields, and
 * buildSignKey over private fields plus four shared ones. postRequest and getRequest refuse to
 * send when the network is down or the gxb pause flag is set, time every call, and log and report
 * each outcome. Static helpers cover gzip decoding, URL encoding, defaults and a debug-only file
 * log named from the static packageTag that the constructor sets.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.httpclient.core.HttpRequestException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.analytics2.EventTracker;
import app.analytics2.EventTracker2;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.ClientAgentInfo;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.FileUtils;
import app.common.ImeiBackupProvider;
import app.common.LoginWayUtils;
import app.common.Md5Signer;
import app.common.NetStatsReporter;
import app.common.NetworkUtils;
import app.common.StyleConfig;
import app.common.VersionUtils;
import app.model.DeviceIdProvider;
import app.helper.ActivityHelper;
import app.pay.PayTypeUtils;
import app.util.ArrayUtils;
import app.util.BackgroundRunner;
import app.util.HttpClientHolder;
import ad2.AdManagerImpl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class ApiRequester {
    /**
     * Shared by every instance and rewritten by each constructor call; logToFile builds the log
     * file name from it, so the name follows the most recently constructed instance.
     */
    public static String packageTag = "";
    /* 上下文 */
    public Context appContext;

    /**
     * 网络请求
     *
     * @param context 上下文
     */
    public ApiRequester(Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived requester
        // does not hold on to an Activity; every request method reads preferences and device data
        // through this field.
        this.appContext = context.getApplicationContext();
        // Overwrites the static tag for all instances with the package name of the given context.
        packageTag = DeviceUtils3.getPackageNameSafe(context);
        // Dots become dashes before the tag is used in the log file name, e.g. a.b.c gives a-b-c;
        // a null result from getPackageNameSafe is left null by the ternary instead of throwing.
        packageTag = packageTag != null ? packageTag.replace("", "").replace(".", "-") : packageTag;
    }

    //使用gzip解压数据
    public static String gunzipString(String pString) throws IOException {
        // TextUtils.isEmpty covers both null and empty input, so either is returned as it came in,
        // null included.
        if (TextUtils.isEmpty(pString) || pString.length() <= 0) {
            return pString;
        }
        // Stays empty if decompression fails, so any IOException, such as input that is not gzip
        // data, ends in an empty string after the stack trace is logged; the declared IOException
        // is never thrown out of this method.
        String outStr = "";
        GZIPInputStream gunzip = null;
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(pString.getBytes("ISO-8859-1"));
            // The input wraps the string's ISO-8859-1 bytes, which map each char from 0 to 255 to
            // the byte of the same value, so a response that kept raw bytes as chars gives back
            // the original gzip stream; the GZIPInputStream constructor reads the gzip header at
            // once and throws an IOException if it is missing.
            gunzip = new GZIPInputStream(in);

            // Reads in 20 * 1024 = 20480-byte chunks until read returns -1 at end of stream;
            // chunks are gathered as bytes first, so a multi-byte UTF-8 character split across two
            // chunks still decodes correctly.
            byte[] buffer = new byte[20 * 1024];
            int offset;
            while ((offset = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }

            // The whole decompressed byte sequence is decoded as UTF-8 once, after the last chunk.
            outStr = out.toString("utf-8");
        } catch (IOException e) {
            ALog.printStackTrace(e);
        } finally {
            // Runs on success and failure alike, closing the gzip stream and both byte streams.
            FileUtils.closeQuietly(gunzip, in, out);
        }
        return outStr;
    }

    public static String urlEncode(String value) {

        // Starts as the input so that an encoding failure returns the value unchanged.
        String encodeValue = value;

        try {
            // Form-encodes with UTF-8, so spaces become + and non-ASCII characters become
            // percent-escaped UTF-8 bytes; a null value makes encode throw, the empty catch
            // swallows it and null comes back, which buildCommonParams then turns into an empty
            // string through valueOrDefault.
            encodeValue = URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
        }

        return encodeValue;
    }

    /**
     * 暂时这个方法给同步接口专用，统一后，这个方法也将废弃
     *
     * @param pContext 上下文
     * @param pSign    是否加密
     * @return Map
     */
    public static HashMap<String, String> buildCommonParams(Context pContext, boolean pSign) {
        // Builds a separate common-parameter set that, unlike buildRequestParams, URL-encodes
        // model and brand and adds version, supportList, sign and an ad-video code, while leaving
        // out province, city, the sign-in fields and mid; it reads pContext rather than an
        // instance context, so it works without an ApiRequester.
        HashMap<String, String> map = new HashMap<String, String>();

        String verName = VersionUtils.getVersionName(pContext);
        String userId = AppPrefs.initWithContext(pContext).getUserId();

        // The version name is fetched twice, once into verName above and once here, so version and
        // apiVersion carry the same value.
        map.put("version", valueOrDefault(VersionUtils.getVersionName(pContext), ""));
        UtilDzpay utilDzpay = UtilDzpay.getDefault();

        // The phone value from UtilDzpay is added only when non-empty, unlike most fields below,
        // which fall back to an empty string through valueOrDefault.
        String phoneNumFalseOrTrue = utilDzpay.getPhoneNum(pContext);
        if (!TextUtils.isEmpty(phoneNumFalseOrTrue)) {
            map.put("", phoneNumFalseOrTrue);
        }

        List<String> listAll = PayTypeUtils.getSupportList();
        String listStrs = "";
        // Each element is preceded by a comma, so the result starts with one: a list of a and b
        // gives ,a,b, and an empty list leaves the string empty; requestSupportList joins the same
        // list with the comma after each element instead.
        for (int i = 0; i < listAll.size(); i++) {
            listStrs = listStrs + ",";
            listStrs = listStrs + listAll.get(i);
        }
        map.put("supportList", listStrs);
        // Holds the app signature for now; when pSign is true, signParams skips this key when
        // hashing and then overwrites it with the MD5 of the other parameters.
        map.put("sign", ActivityHelper.getAppSign(pContext));

        map.put("apiVersion", valueOrDefault(verName, ""));
        map.put("userId", valueOrDefault(userId, ""));
        map.put("channelCode", valueOrDefault(DeviceUtils3.getChannelName(pContext), ""));
        map.put("channelFee", valueOrDefault(AppPrefs.initWithContext(pContext).getChannelFee(), ""));

        String appCode = StyleConfig.getAppCode(pContext);

        map.put("appCode", valueOrDefault(appCode, ""));
        // model and brand are URL-encoded here, whereas buildRequestParams sends them raw.
        map.put("model", valueOrDefault(urlEncode(DeviceUtils3.getModel()), ""));
        // Width and height are concatenated with no separator, e.g. 1080 and 1920 give 10801920;
        // the result always contains digits, so the default never applies.
        map.put("screen", valueOrDefault(DeviceUtils3.getScreenWidth(pContext) + "" + DeviceUtils3.getScreenHeight(pContext), ""));
        map.put("", valueOrDefault(DeviceUtils3.getAndroidVersionTag(), ""));

        map.put("pname", valueOrDefault(DeviceUtils3.getPackageNameSafe(pContext), ""));
        map.put("", valueOrDefault(NetworkUtils.getNetworkType(pContext), ""));
        map.put("dzPaySupport", "2");
        ClientAgentInfo clientAgentInfo = ClientAgentInfo.getInstance(pContext);
        if (clientAgentInfo != null && !TextUtils.isEmpty(clientAgentInfo.getAgent())) {
            map.put("clientAgent", "" + clientAgentInfo.getAgent());
        }
        map.put("brand", valueOrDefault(urlEncode(DeviceUtils3.getBrand()), ""));
        //主要用来上报的唯一标识，准确的唯一标识
        map.put("deviceId", DeviceIdProvider.getDeviceId(pContext));
        map.put("", "1");
        map.put("subPline", "2");
        // The utdid is read through AppState's context rather than pContext.
        String utdId = DeviceUtils3.getUtdid(AppState.getAppContext());
        map.put("utdid", valueOrDefault(utdId, ""));
        String xiaoPiSoftKey = "109";
        map.put("", xiaoPiSoftKey);
        // AppState.defaultTabId is put as it is, with no default applied.
        map.put("launch_from", AppState.defaultTabId);
        String oaid = DeviceUtils3.getOaidCached();
        map.put("oaid", valueOrDefault(oaid, ""));
        String acCode = AppPrefs.getInstance().getAcCode();
        if (!TextUtils.isEmpty(acCode)) {
            map.put("acCode", acCode);
        }
        // Empty when an ad is available for position 19; otherwise 0 when isSupportAd reports
        // support and -1 when it does not.
        String videoProjectCode = AdManagerImpl.getInstance().isAdAvailableByPosition(19) ? "" : (AdManagerImpl.getInstance().isSupportAd() ? "0" : "-1");
        map.put("is_support_ad_video", videoProjectCode);

        // Signing comes last so the MD5 covers every entry added above; anything put into the map
        // after this call is not covered by sign.
        if (pSign) {
            signParams(map);
        }
        return map;
    }

    public static HashMap<String, String> buildBasicParams(Context pContext) {
        // Only version, channel code and package name, each defaulted to an empty string; this map
        // is never signed.
        HashMap<String, String> map = new HashMap<>();
        String verName = VersionUtils.getVersionName(pContext);
        map.put("version", valueOrDefault(verName, ""));
        map.put("channelCode", valueOrDefault(DeviceUtils3.getChannelName(pContext), ""));
        map.put("pname", valueOrDefault(DeviceUtils3.getPackageNameSafe(pContext), ""));
        return map;
    }

    public static HashMap<String, String> appendAcCode(HashMap<String, String> params) {
        // A null map is passed back as null; otherwise the given map is changed in place and the
        // same object returned, so calls can be chained on it.
        if (params == null) {
            return null;
        }
        String acCode = AppPrefs.getInstance().getAcCode();
        // acCode is added only when one is stored; with none stored, any acCode entry already in
        // the map is left as it was.
        if (!TextUtils.isEmpty(acCode)) {
            params.put("acCode", acCode);
        }
        return params;
    }

    public static String valueOrDefault(String value, String defValue) {
        // TextUtils.isEmpty treats null and the empty string alike, so both give defValue and any
        // other text is returned as it is.
        if (TextUtils.isEmpty(value)) {
            return defValue;
        } else {
            return value;
        }
    }

    public static void writeLogFile(final String path, final String content) {
        // Does nothing outside debug logging builds, before any work is queued.
        if (!ALog.isDebug) {
            return;
        }
        // The file work is posted to BackgroundRunner as a Runnable, so the null checks, directory
        // creation and writing all happen inside run rather than on the caller's stack.
        BackgroundRunner.post(new Runnable() {

            @Override
            public void run() {
                // A null path, null content or empty content writes nothing.
                if (path == null || content == null || content.length() == 0) {
                    return;
                }
                FileOutputStream fout = null;
                try {
                    // The parent directory is everything before the last slash; a path with no
                    // slash makes substring throw, the catch-all swallows it, and nothing is
                    // written.
                    String dir = path.substring(0, path.lastIndexOf("/"));
                    File file = new File(dir);
                    if (!file.exists()) {
                        // mkdirs also creates missing ancestors; its result is not checked, and a
                        // failure shows up as an exception from the FileOutputStream below, which
                        // the catch-all swallows.
                        file.mkdirs();
                    }

                    file = new File(path);
                    if (file.exists()) {
                        int size = 200;

                        // The size limit is 1024 * 200 = 204800 bytes of existing log.
                        if (file.length() > 1024 * size) {
                            File file1 = new File(path + "");
                            if (file1.exists()) { // 如果文件已经存在，则先删除
                                file1.delete();
                            }
                            file.renameTo(file1);
                            file = new File(path);
                        }
                    }
                    // Opened in append mode, so each call adds one entry at the end of the file.
                    fout = new FileOutputStream(file, true);
                    SimpleDateFormat format = new SimpleDateFormat("");
                    String dataStr = format.format(new Date(System.currentTimeMillis()));
                    // Each entry is the text from the date format, then the content, then a
                    // newline; the same line is also echoed through ALog.logFile.
                    String logString = (dataStr + content + "\n");
                    ALog.logFile("flog: " + logString);
                    // String.getBytes with no argument uses the platform default charset, and
                    // flush pushes the bytes out before close.
                    fout.write(logString.getBytes());
                    fout.flush();
                } catch (Exception e) {
                    //don't care
                } finally {
                    // The stream is closed on every path that opened it; an IOException from close
                    // is ignored.
                    if (fout != null) {
                        try {
                            fout.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 联网流程的日志
     *
     * @param content 内容
     */
    public static void logToFile(String content) {
        // The file sits in a hidden log folder under FileUtils.getRootPath() and is named from
        // packageTag, so all instances write to the same file until packageTag changes;
        // writeLogFile drops the call outside debug builds.
        String flPath = FileUtils.getRootPath() + ".ishugui/.log/" + ApiRequester.packageTag + "_log.txt";
        writeLogFile(flPath, content);
    }

    /**
     * 公共的参数签名方法
     *
     * @param map 参数map
     */
    public static void signParams(Map<String, String> map) {
        //统一签名加密方法
        List<String> keys = new ArrayList<String>(); // 对所有参数进行排序
        // Empty keys, the sign key itself and the province, address and city keys are left out of
        // the hash, so their values can change without changing sign.
        for (String key : map.keySet()) {
            if (TextUtils.isEmpty(key) || "sign".equals(key)
                    || TextUtils.equals(key, "province")
                    || TextUtils.equals(key, "address")
                    || TextUtils.equals(key, "city")
            ) {
                continue;
            }
            keys.add(key);
        }
        // Sorted by String.compareTo, which orders by UTF-16 code unit, so uppercase sorts before
        // lowercase: apiVersion, channelCode and userId keep that order, while a key starting with
        // Z would precede all three.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String arg0, String arg1) {
                return arg0.compareTo(arg1); // 递增顺序排序
            }
        });
        // Every pair is written as key=value& with a trailing & after the last one, and a null
        // value is appended as the text null by StringBuffer; e.g. {userId=7, apiVersion=1.0,
        // city=x} gives apiVersion=1.0&userId=7&, and sign becomes the MD5 of that string.
        StringBuffer temp = new StringBuffer();
        for (String key : keys) {
            String value = map.get(key);
            temp.append(key);
            temp.append("=");
            temp.append(value);
            temp.append("&");
        }
        String commonSignTemp = temp.append("").toString();
        // The full hash input goes to the debug log before hashing.
        ALog.debug("IshuguiRequest->commonSignTemp" + ":" + commonSignTemp);
        String finalSign = Md5Signer.md5(commonSignTemp);
        // Replaces any existing sign value, which is why the chained methods read
        // commParamMap.get("sign") only after buildRequestParams(true) or an explicit signParams
        // call has run.
        map.put("sign", finalSign);
    }

    /**
     * 查询书籍信息
     */
    public String requestBookInfo(String bookId) throws HttpRequestException {
        // Unsigned common map plus an optional bookId that is left out when empty; sent with the
        // AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "372";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(bookId)) {
            priParamMap.put("bookId", bookId);
        }
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 获取任务数据
     */
    public String requestTaskInfo() throws HttpRequestException {
        // Sends a fixed 1 and the stored personal read preference, both turned into text, with no
        // signature of its own.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "365";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("", 1 + "");
        priParamMap.put("", AppPrefs.initWithContext(appContext).getPersonReadPref() + "");
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询活动页面商品id
     */
    public String requestActivityProducts(String actId, String productIds) throws
            HttpRequestException {
        // act_id and product_ids are stored as given, so null arguments become null entries;
        // unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<>();
        priParamMap.put("act_id", actId);
        priParamMap.put("product_ids", productIds);
        HashMap<String, Object> allParamMap = new HashMap<>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "375";
        String responseStr = postSignedRequest(apiCode, allParamMap, true);
        return responseStr;
    }

    /**
     * 分页查询频道的书籍
     */
    public String requestModulePage(String moduleId, String page, String pageSize) throws
            HttpRequestException {
        // The private map is placed in the outer map before it is filled; this works because
        // HashMap stores a reference to the same object, not a copy, so the paging entries added
        // afterwards are still in it.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        priParamMap.put("module_id", moduleId);
        priParamMap.put("page", page);
        priParamMap.put("page_size", pageSize);
        String apiCode = "369";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 解析url
     */
    public String requestUrlInfo(String url) throws HttpRequestException {
        // The url is stored as given, without URL encoding; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "388";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("url", url);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 获取章节集合
     */
    public String requestChapterInfo(int pType, String pBookId, String pChapterId, String pSkey,
                                     int chapterIndex) throws HttpRequestException {
        // Zero for pType or chapterIndex and empty ids or key mean the field is left out, so the
        // server sees only what the caller set; e.g. pType 0 with chapterIndex 3 sends
        // chapterIndex but no position.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "371";
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        if (pType != 0) {
            priParamMap.put("position", pType);
        }
        if (!TextUtils.isEmpty(pBookId)) {
            priParamMap.put("bookId", pBookId);
        }
        if (!TextUtils.isEmpty(pChapterId)) {
            priParamMap.put("chapterId", pChapterId);
        }
        if (!TextUtils.isEmpty(pSkey)) {
            priParamMap.put("", pSkey);
        }
        if (chapterIndex != 0) {
            priParamMap.put("chapterIndex", chapterIndex);
        }

        // The private map also carries the app signature (put twice with the same value), the
        // wechat version and the install state derived from that version, a Boolean login flag and
        // the support list as a List object rather than a joined string; no signature is computed
        // over these.
        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));
        String wechatVesion = ActivityHelper.getWechatVersion(appContext);
        priParamMap.put("wechatVesion", wechatVesion);
        String isinstallaw = ActivityHelper.getWechatInstallState(appContext, wechatVesion);
        priParamMap.put("isinstallaw", isinstallaw);
        priParamMap.put("isLogin", AppPrefs.getInstance().isBindAccountLoggedIn());
        List<String> listAll = PayTypeUtils.getSupportList();
        priParamMap.put("supportList", listAll);
        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 用于更新和指定某类用户能否支持视频
     *
     * @param whiteUserIds 用户id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestVideoSupport(String whiteUserIds) throws HttpRequestException {
        // The common map stays unsigned; integrity rests on key_sign alone.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("support_vedio", whiteUserIds);

        // buildSignKey hashes support_vedio together with userId, pname, channelCode and appCode
        // from the common map; the result is added only after hashing, so key_sign never covers
        // itself.
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        String apiCode = "416";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        // Sent with the AES flag off.
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 二次包上报点击接口
     *
     * @param bookId 书籍id
     * @param num    点击数
     * @throws HttpRequestException 异常
     */
    public void reportBookClick(String bookId, int num) throws HttpRequestException {
        // Signs the common map up front with signParams and then also adds a key_sign over the
        // private fields.
        HashMap<String, String> commParamMap = buildRequestParams(true);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", bookId);
        priParamMap.put("click_num", num);
        // click_num is an Integer, which buildSignKey includes as decimal text, e.g. 3 contributes
        // click_num=3&.
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);
        String apiCode = "376";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        // The response is discarded; only an HttpRequestException tells the caller the report
        // failed.
        postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 拉取章节末视频广告
     *
     * @param bookId  书籍id
     * @param index   章节index
     * @param shelfIds   书架书籍id集合
     * @param lastShowAdChapterIndex 上次展示广告的章节index
     * @return 返回广告数据
     * @throws HttpRequestException 异常
     */
    public String requestChapterEndAd(String bookId, String chapterId, int index, List<String> shelfIds,
                                      int lastShowAdChapterIndex, int showAdTimes) throws HttpRequestException {
        // is_video is always 1 and chapter_index is sent as text; chapter_end_recommend becomes 1
        // or 0 from the stored preference, and the unlike count and ad-history values are added as
        // read.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String isVideo = "1";
        boolean isChapterEndRecommend = AppPrefs.getInstance().isChapterEndRecommend();
        int chapterEndRecommend = isChapterEndRecommend ? 1 : 0;
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", bookId);
        priParamMap.put("chapter_id", chapterId);
        priParamMap.put("chapter_index", "" + index);
        priParamMap.put("is_video", isVideo);
        // shelf_ids goes in as the caller's List; no signature is computed in this method.
        priParamMap.put("shelf_ids", shelfIds);
        priParamMap.put("chapter_end_recommend", chapterEndRecommend);
        priParamMap.put("unlike_type", AppPrefs.getInstance().getUnlikeReaderRecCount());
        priParamMap.put("last_show_ad_chapter_index", lastShowAdChapterIndex);
        priParamMap.put("show_ad_times", showAdTimes);
        String apiCode = "322";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    public String requestUserAdInfo() throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        // userId goes into the private map and is also read from the common map by buildSignKey,
        // where a non-empty common value overwrites the private one in the hash input; both come
        // from the same preference, so they agree.
        String userId = AppPrefs.initWithContext(appContext).getUserId();
        priParamMap.put("userId", valueOrDefault(userId, ""));
        priParamMap.put("key_sign", buildSignKey(priParamMap, commParamMap));
        String apiCode = "438";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, false);
    }

    public String reportReadDuration(String bookId, String chapterId, String readDuration) throws
            HttpRequestException {
        // Chained scheme: buildRequestParams(true) first sets sign to the MD5 of the common
        // fields.
        HashMap<String, String> commParamMap = buildRequestParams(true);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("bookId", bookId);
        priParamMap.put("chapterId", chapterId);
        priParamMap.put("operateDur", readDuration);
        // buildSignature hashes that sign followed by bookId=..&chapterId=..&operateDur=.., and
        // the result replaces sign, so one value covers both maps.
        String currentParamSign = buildSignature(priParamMap, commParamMap.get("sign"));
        commParamMap.put("sign", currentParamSign);

        String apiCode = "215";

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 直接访问url地址
     */
    public String fetchUrl(String url) throws HttpRequestException {
        // The URL passes through ApiUrls.encryptUrl before a plain GET with AES and gzip handling
        // off; getRequest still applies its network and pause checks.
        String encryptUrl = ApiUrls.encryptUrl(url);
        return getRequest(encryptUrl, false, false, null);
    }

    public final String buildSignature(HashMap<String, Object> priParamMap, String commonSign) {
        // Every private key takes part, including keys whose value is null or of a type with no
        // text form below.
        List<String> keys = new ArrayList<String>();
        for (String key : priParamMap.keySet()) {
            keys.add(key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String arg0, String arg1) {
                return arg0.compareTo(arg1); // 递增顺序排序
            }
        });
        StringBuffer bStrBuffer = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object valueObj = priParamMap.get(key);

            String currentValue = "";
            // Only String values are used as they are and java.util.ArrayList values become a JSON
            // array string; any other type, such as Integer, Boolean, JSONObject, a List that is
            // not an ArrayList, or null, contributes an empty value, so changing such a value does
            // not change the signature.
            if (valueObj instanceof String) {
                currentValue = (String) valueObj;
            } else if (valueObj instanceof ArrayList) {
                JSONArray tagJsonArray = new JSONArray();
                ArrayList<Object> tagList = (ArrayList<Object>) valueObj;
                // An empty or absent list gives [].
                if (tagList != null && tagList.size() > 0) {
                    for (int index = 0; index < tagList.size(); index++) {
                        Object tag = tagList.get(index);
                        tagJsonArray.put(tag);
                    }
                }
                currentValue = tagJsonArray.toString();
            }
            // Pairs are joined by & with none after the last, unlike signParams and buildSignKey,
            // which leave a trailing &.
            if (keys.size() - 1 == i) {
                bStrBuffer.append(key).append("=").append(currentValue);
            } else {
                bStrBuffer.append(key).append("=").append(currentValue).append("&");
            }
        }

        // The common sign is prefixed with no separator, and a null commonSign becomes the text
        // null through string concatenation; e.g. commonSign abc with {chapterId=9, bookId=5}
        // gives abcbookId=5&chapterId=9, whose MD5 is returned.
        String signString = commonSign + bStrBuffer.toString();

        ALog.debug("IshuguiRequest->getSignByPriParams signString:" + signString);
        String finalSignString = Md5Signer.md5(signString);
        ALog.debug("IshuguiRequest->getSignByPriParams finalSignString:" + finalSignString);
        return finalSignString;
    }

    /**
     * 上传错误章节
     */
    public String uploadChapterErrors(ArrayList<ChapterErrorBeanInfo> chapterErrorBeanInfos) throws
            HttpRequestException {
        // The list of ChapterErrorBeanInfo objects goes straight into the outer map in place of a
        // private parameter map, and nothing signs it; AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        String apiCode;
        apiCode = "153";
        allParamMap.put("", commParamMap);
        allParamMap.put("", chapterErrorBeanInfos);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询书籍推荐接口
     */
    public String requestBookRecommend(String bookId) throws HttpRequestException {
        // A single book_id lookup, unsigned with the AES flag on; the private map is filled after
        // being placed in the outer map, which works because the same object is shared.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "266";

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        allParamMap.put("", priParamMap);
        priParamMap.put("book_id", bookId);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 本地发给服务器的一行信息
     */
    public String requestCachedConfig() throws HttpRequestException {
        // Besides returning the response, this call stores it locally.
        String apiCode = "144";
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String response = postSignedRequest(apiCode, allParamMap, true);
        // Reached only after a successful post, since postSignedRequest throws on failure; the
        // response is saved through BookDataStore.saveHttpCache under the cache key 144 with the
        // current epoch milliseconds as text.
        HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
        httpCacheInfo.url = "144";
        httpCacheInfo.response = response;
        httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
        //缓存中插入数据
        BookDataStore.saveHttpCache(appContext, httpCacheInfo);
        return response;
    }

    /**
     * 更新用户资料
     *
     * @param avater      头像
     * @param userName    用户名
     * @param birthday    生日
     * @param personalize 个性签名
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String updateUserProfile(String avater, String userName, String birthday, String
            personalize) throws HttpRequestException {
        // All four profile values are stored as given, nulls included; no signature, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("avater", avater);
        priParamMap.put("", userName);
        priParamMap.put("birthday", birthday);

        priParamMap.put("personalize", personalize);

        allParamMap.put("", priParamMap);

        String apiCode = "243";

        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 书评区评论列表:分页查询
     */
    public String requestBookComments(String bookId, String type, String page, String pageSize) throws
            HttpRequestException {
        // Paging values pass through as text, unsigned, with the AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "267";

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        allParamMap.put("", priParamMap);
        priParamMap.put("book_id", bookId);
        priParamMap.put("type", type);
        priParamMap.put("page", page);
        priParamMap.put("page_size", pageSize);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 获取指定二级分类column下的booktypelist
     */
    public String requestBookTypeList(String type, String column) throws HttpRequestException {
        // Both values are stored as given; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "145";

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("type", type);
        priParamMap.put("", column);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询任务状态
     */
    public String requestJobStatus(String jobId, String column, String channelType) throws
            HttpRequestException {
        // Unsigned, and unlike most lookups here it is sent with the AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "451";

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("jobId", jobId);
        priParamMap.put("", column);
        priParamMap.put("channelType", channelType);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 获取新书推荐
     */
    public String requestRecommendBooks(String book_id, String recBookId) throws HttpRequestException {

        // Both ids are stored as given; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "445";

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        allParamMap.put("", priParamMap);
        priParamMap.put("book_id", book_id);
        priParamMap.put("rec_book_id", recBookId);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 走路赚钱活动批量上报步数
     *
     * @param actId         活动ID
     * @param isWalkSupport 1:为是支持    2:为否不支持
     * @return 返回
     * @throws Exception 异常
     */
    public String requestWalkAction(String actId, int isWalkSupport) throws Exception {
        // is_walk_support goes out as text, 1 or 2 per the parameter doc, e.g. 1 becomes "1".
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("act_id", actId);
        priParamMap.put("is_walk_support", isWalkSupport + "");

        // key_sign covers act_id and is_walk_support along with the four common fields
        // buildSignKey reads.
        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        String apiCode = "412";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 更新个人简介
     */
    public String updateIntroduction(String type, String introduction) throws HttpRequestException {

        // Both values are stored as given; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "148";
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("type", type);
        priParamMap.put("introduction", introduction);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询书籍信息
     */
    public String requestBookInfoByKey(String bookId) throws HttpRequestException {

        // Same lookup idea as requestBookInfo but under book_id, with a key_sign and API 252.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("book_id", bookId);

        String key_sign = buildSignKey(priParamMap, commParamMap);

        priParamMap.put("key_sign", key_sign);

        String apiCode = "252";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询广场频道
     */
    public String requestChannelTab(String pChannel_id, int pReadPref, String pChannelType) throws
            HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("channel_id", pChannel_id);

        // Negative preferences are clamped to 0 before being turned into text, e.g. -1 is sent as
        // "0"; values of 0 and above are sent unchanged.
        if (pReadPref < 0) {
            pReadPref = 0;
        }

        priParamMap.put("readpref", pReadPref + "");
        priParamMap.put("type", pChannelType);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "258";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询书籍状态列表
     */
    public String requestBookStatus(String bookId) throws HttpRequestException {
        // key_sign covers bookId when it is non-empty; AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("bookId", bookId);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "450";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询分类书籍接口
     */
    public String requestBookList(String type1, String type2, String type3, String order, String
            readStatus, String index, String size) throws HttpRequestException {
        // The three type values, sort, status and paging pass through as given; unsigned, AES flag
        // off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        String apiCode = "427";

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("", type1);
        priParamMap.put("", type2);
        priParamMap.put("", type3);
        priParamMap.put("sort", order);
        priParamMap.put("status", readStatus);
        priParamMap.put("index", index);
        priParamMap.put("size", size);
        // flag and flag_three are fixed Integer values of 1.
        priParamMap.put("flag", 1);
        priParamMap.put("flag_three", 1);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询系统弹框内容
     *
     * @param pType             扩展类型的名称
     * @param pExpandType       扩展类型以增加各种系统弹框的类型
     * @param pExpandActionType 扩展类型中的扩展类型以增加各种系统弹框的类型
     * @return String
     * @throws HttpRequestException 异常
     */
    public String requestExpandConfig(String pType, String pExpandType, String pExpandActionType)
            throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("type", pType);
        priParamMap.put("expand", pExpandType);
        // action is added only when given, so key_sign covers it only then; type and expand are
        // always in the map and enter the hash whenever they are non-empty.
        if (!TextUtils.isEmpty(pExpandActionType)) {
            priParamMap.put("action", pExpandActionType);
        }

        // Computed after every private value is in, and stored under key_sign only afterwards.
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "198";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 签到或者自动订购
     */
    public String requestChapterPurchase(String pAutoPay, String bookId, String chapterId, int size) throws HttpRequestException {
        // Chained scheme: the common map is signed first, and chapterId is added only when
        // non-empty; totalNum is the size as text, e.g. 5 becomes "5".
        HashMap<String, String> commParamMap = buildRequestParams(true);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(chapterId)) {
            priParamMap.put("chapterId", chapterId);
        }
        priParamMap.put("bookId", bookId);
        priParamMap.put("type", pAutoPay);
        priParamMap.put("totalNum", size + "");

        // The chained sign replaces the common sign, so it covers the common fields plus
        // chapterId, bookId, type and totalNum.
        String currentParamSign = buildSignature(priParamMap, commParamMap.get("sign"));
        commParamMap.put("sign", currentParamSign);

        String apiCode = "216";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String response = postSignedRequest(apiCode, allParamMap, false);
        // On a non-empty response the sign-page flag is cleared and the response is cached under
        // 213, the same key requestSignPage uses, with the current epoch milliseconds as text.
        if (!TextUtils.isEmpty(response)) {
            AppPrefs.initWithContext(appContext).setSignPageFlag(false);
            HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
            httpCacheInfo.url = "213";
            httpCacheInfo.response = response;
            httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
            //缓存中插入数据
            BookDataStore.saveHttpCache(appContext, httpCacheInfo);
        }
        return response;
    }

    /**
     * 获取微信mini的书籍信息
     *
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestMiniBooks() throws HttpRequestException {
        // Shares API 242 with requestDefaultBooks; the only difference is the mini value of 1 in
        // the private map.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        priParamMap.put("mini", 1);
        allParamMap.put("", priParamMap);
        String apiCode = "242";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 听书上报进度
     *
     * @param action 动作
     * @param bookId 书籍ID
     * @param chapterId   章节ID
     * @param playDuration   进度时间
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String reportPlayProgress(int action, String bookId, String chapterId, int playDuration, int position) throws
            HttpRequestException {
        // play_duration and position are Integers, which buildSignKey does include, so key_sign
        // covers them along with book_id and chapter_id when those are non-empty.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("", action);
        priParamMap.put("book_id", bookId);
        priParamMap.put("chapter_id", chapterId);
        priParamMap.put("play_duration", playDuration);
        priParamMap.put("position", position);

        // Computed once all five private values are in, then stored under key_sign.
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        String apiCode = "409";

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 签到
     */
    public String requestSignPage(String pIndex, String pSize) throws HttpRequestException {
        // Chained scheme, but unlike the other chained methods the outer map is filled before the
        // signature is computed.
        Map<String, String> commParamMap = buildRequestParams(true);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("pIndex", pIndex);
        priParamMap.put("totalNum", pSize);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        // The chained sign replaces sign on the same commParamMap object handed to the outer map
        // above; HashMap stored a reference, not a copy.
        String currentParamSign = buildSignature(priParamMap, commParamMap.get("sign"));
        commParamMap.put("sign", currentParamSign);

        String apiCode = "213";
        String response = postSignedRequest(apiCode, allParamMap, false);

        // Only the first page touches local state: the sign-page flag is set and the response
        // cached under 213; other pages just return their response.
        if (TextUtils.equals(pIndex, "1")) {
            AppPrefs.initWithContext(appContext).setSignPageFlag(true);
            HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
            httpCacheInfo.url = "213";
            httpCacheInfo.response = response;
            httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
            //缓存中插入数据
            BookDataStore.saveHttpCache(appContext, httpCacheInfo);
        }
        return response;
    }

    /**
     * 获取通用的Books信息接口
     *
     * @return 返回
     */
    public String requestDefaultBooks() throws HttpRequestException {
        // An empty private map under API 242, the same code requestMiniBooks uses with its mini
        // flag.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "242";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 计费点请求
     *
     * @param pPlanId     付费计划id
     * @param pPayType    厂商通道类型
     * @param pSupportPay 是否是走的sdk的产品体系
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestPayOrder(String pPlanId, String pPayType, String pSupportPay, String pRechargeId, String pCouponId) throws
            HttpRequestException {
        // Both pay-type values, plan, recharge and coupon ids are stored as given.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("", pSupportPay);
        priParamMap.put("plan_id", pPlanId);
        priParamMap.put("", pPayType);
        priParamMap.put("recharge_id", pRechargeId);
        priParamMap.put("coupon_id", pCouponId);

        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        // The app signature is put into priParamMap after it was handed to the outer map; the
        // outer map keeps the same object, so the entry is still there when the request is built.
        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));
        String apiCode = "383";
        String responseStr = postSignedRequest(apiCode, allParamMap, true);
        return responseStr;
    }

    /**
     * 一次获取章节的请求
     *
     * @param bookid  书籍
     * @param isAll   是否全部
     * @param chapterStartId   开始章节id
     * @param chapterCount   章节数量
     * @param chapterEndId  结束章节id
     * @param needBlockList 是否需要区块列表
     * @return 返回
     */
    public String requestChapterList(String bookid, String isAll, String chapterStartId, String
            chapterCount, String chapterEndId, String needBlockList) throws HttpRequestException {
        // Every value is stored as given, null included, with no signature and the AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", bookid);
        priParamMap.put("is_all", isAll);
        priParamMap.put("chapter_start_id", chapterStartId);
        priParamMap.put("chapter_count", chapterCount);
        priParamMap.put("chapter_end_id", chapterEndId);
        priParamMap.put("need_block_list", needBlockList);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "276";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询签到信息
     *
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestSignInfo() throws HttpRequestException {
        // The private map starts empty.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        // With no private entries, key_sign is the MD5 of just the non-empty common fields in
        // compareTo order, e.g. appCode=a&channelCode=c&pname=p&userId=u&.
        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        String apiCode = "425";
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 计费点请求
     *
     * @param pPlanId     付费id
     * @param pPayType    渠道类型
     * @param pSupportPay 是否是vip
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestPaySign(String pPlanId, String pPayType, String pSupportPay) throws
            HttpRequestException {
        // Same API 383 and the same late placement of the app signature as requestPayOrder, but
        // without recharge and coupon ids.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("", pSupportPay);
        priParamMap.put("plan_id", pPlanId);
        priParamMap.put("", pPayType);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));

        String apiCode = "383";

        String response = postSignedRequest(apiCode, allParamMap, true);
        return response;
    }

    public HashMap<String, String> buildRequestParams(boolean pSign) {
        // Builds the shared fields almost every request starts from; each call reads preferences
        // and device data afresh, so values reflect the moment of the request, and most fields
        // fall back to an empty string through valueOrDefault.
        HashMap<String, String> map = new HashMap<String, String>();
        String verName = VersionUtils.getVersionName(appContext);
        map.put("apiVersion", valueOrDefault(verName, ""));
        String userId = AppPrefs.initWithContext(appContext).getUserId();
        map.put("userId", valueOrDefault(userId, ""));
        String channelCode = DeviceUtils3.getChannelName(appContext);
        map.put("channelCode", valueOrDefault(channelCode, ""));
        String channelFee = AppPrefs.initWithContext(appContext).getChannelFee();
        map.put("channelFee", valueOrDefault(channelFee, ""));

        String appCode = StyleConfig.getAppCode(appContext);
        map.put("appCode", valueOrDefault(appCode, ""));
        // model and brand go in unencoded here, unlike buildCommonParams.
        map.put("model", valueOrDefault(DeviceUtils3.getModel(), ""));
        map.put("screen", valueOrDefault(DeviceUtils3.getScreenWidth(appContext) + "" + DeviceUtils3.getScreenHeight(appContext), ""));
        map.put("", valueOrDefault(DeviceUtils3.getAndroidVersionTag(), ""));

        map.put("pname", valueOrDefault(DeviceUtils3.getPackageNameSafe(appContext), ""));
        map.put("", valueOrDefault(NetworkUtils.getNetworkType(appContext), ""));
        map.put("subPline", "2");
        String utdId = DeviceUtils3.getUtdid(AppState.getAppContext());
        map.put("utdid", valueOrDefault(utdId, ""));
        String oaid = DeviceUtils3.getOaidCached();
        map.put("oaid", valueOrDefault(oaid, ""));
        String adFreeNoWords = AppPrefs.initWithContext(appContext).getPrefValue("ad_free_user");
        map.put("", valueOrDefault(adFreeNoWords + "", ""));
        String signInTime = AppPrefs.getInstance().getCurrentSignDate();
        String lastSignDate = AppPrefs.getInstance().getLastSignDate();
        // sign_in_time carries the stored sign date only when it equals today's date in yyyy-MM-dd
        // form; a stored date from an earlier day sends an empty value instead, while
        // last_sign_in_time is put exactly as read.
        String currentTimeStr = DateUtils.formatCurrentTime("yyyy-MM-dd");
        if (!TextUtils.isEmpty(signInTime) && signInTime.equals(currentTimeStr)) {
            map.put("sign_in_time", signInTime);
        } else {
            map.put("sign_in_time", "");
        }
        map.put("last_sign_in_time", lastSignDate);
        // The two style flags become 1 when supported and 2 when not, packed into one JSON object
        // string; if building the object throws, an empty value is used instead.
        try {
            String supportsRead = StyleConfig.supportsRead() ? "1" : "2";
            JSONObject object = new JSONObject();
            object.put("", supportsRead);
            object.put("geyan", StyleConfig.supportsGeyan() ? "1" : "2");
            map.put("", object.toString());
        } catch (Exception e) {
            map.put("", "");
        }

        boolean isPersonalized = AppPrefs.initWithContext(appContext).isPersonalizationOn();
        map.put("", isPersonalized ? "2" : "");
        // Province and city are URL-encoded as UTF-8; an exception is logged and leaves out the
        // field that failed and any after it, so province can be present without city.
        try {
            String province = AppPrefs.initWithContext(appContext).getClientProvinceInfo("");
            String city = AppPrefs.initWithContext(appContext).getClientCityInfo("");
            map.put("province", URLEncoder.encode(province, "UTF-8"));
            map.put("city", URLEncoder.encode(city, "UTF-8"));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // dzPaySupport is always 2, and clientAgent is added only when ClientAgentInfo exists and
        // has a non-empty agent.
        map.put("dzPaySupport", "2");
        ClientAgentInfo clientAgentInfo = ClientAgentInfo.getInstance(appContext);
        if (clientAgentInfo != null && !TextUtils.isEmpty(clientAgentInfo.getAgent())) {
            map.put("clientAgent", "" + clientAgentInfo.getAgent());
        }
        map.put("brand", valueOrDefault(DeviceUtils3.getBrand(), ""));
        //主要用来上报的唯一标识，准确的唯一标识
        map.put("deviceId", valueOrDefault(DeviceIdProvider.getDeviceId(appContext), ""));
        UtilDzpay utilDzpay = UtilDzpay.getDefault();
        String phoneNumFalseOrTrue = utilDzpay.getPhoneNum(appContext);
        map.put("", valueOrDefault(phoneNumFalseOrTrue, ""));
        // The login-way info depends on whether a bound account is logged in and is added only
        // when non-empty.
        String loginAllWayInfo = LoginWayUtils.getLoginWayInfo(appContext, AppPrefs.initWithContext(appContext).isBindAccountLoggedIn());
        if (!TextUtils.isEmpty(loginAllWayInfo)) {
            map.put("", loginAllWayInfo);
        }
        String authCode = "4";
        map.put("", authCode);

        int xiaoPiSoftKey = 109;
        map.put("", xiaoPiSoftKey + "");
        map.put("launch_from", AppState.defaultTabId);
        map.put("", valueOrDefault(AppState.noTabId, ""));
        // mid is put exactly as read, without valueOrDefault, as is the install time below turned
        // into text.
        String mid = AppPrefs.getInstance().getMid();
        map.put("mid", mid);
        map.put("", AppPrefs.initWithContext(appContext).getInstallMillis() + "");

        String videoProjectCode = EventTracker2.getVideoProjectCode();
        map.put("", videoProjectCode);
        String acCode = AppPrefs.getInstance().getAcCode();
        if (!TextUtils.isEmpty(acCode)) {
            map.put("acCode", acCode);
        }
        //签名，这里放在最后
        if (pSign) {
            // Runs after every field is in, so when pSign is true sign covers all entries except
            // the keys signParams skips.
            signParams(map);
        }
        return map;
    }

    /**
     * 手机号码验证码发送
     */
    public String requestPhoneVerify(String phone_no) throws HttpRequestException {
        // The app name falls back to an empty string; key_sign covers phone_num and app_name when
        // non-empty.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("phone_num", phone_no);
        String appName = valueOrDefault(AppState.getAppName(appContext), "");
        priParamMap.put("app_name", appName);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "220";
        return postSignedRequest(apiCode, allParamMap, false);

    }

    /**
     * 确认订购接口
     */
    public String requestPayConfirm(String pPayTotal, String pPayId, String pAutoPay) throws
            HttpRequestException {
        // key_sign covers the total, pay id and auto-pay flag when non-empty; AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("pay_total", pPayTotal);
        priParamMap.put("pay_id", pPayId);
        priParamMap.put("auto_pay", pAutoPay);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "249";
        String responseStr = postSignedRequest(apiCode, allParamMap, false);
        return responseStr;
    }

    /**
     * @param cookie    cookie
     * @param channelId 频道id
     * @param type      频道类型
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestTabContent(String cookie, String channelId, String type) throws
            HttpRequestException {
        // Same body and API 259 as requestTabPage; readpref is the type given, as text.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("", cookie);
        priParamMap.put("tab_id", channelId);
        priParamMap.put("readpref", type);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "259";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 手机号验证接口
     */
    public String verifyPhoneCode(String phone_no, String code) throws HttpRequestException {
        // key_sign covers phone_num and verify_code when non-empty; AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("phone_num", phone_no);
        priParamMap.put("verify_code", code);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "408";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 是否绑定了平台账户接口
     */
    public String requestBindStatus(String userTokenId, String imei) throws HttpRequestException {
        // userId is read again from preferences; the token and imei values enter the key_sign
        // input when they are non-empty strings.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("userId", valueOrDefault(AppPrefs.initWithContext(appContext).getUserId(), ""));
        priParamMap.put("", userTokenId);
        priParamMap.put("", imei);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "439";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 领取活动奖励
     */
    public String requestAwardActivity(String activeId, String type, int step, int awardTimes) throws
            Exception {
        // profit and award_times are Integers and so part of key_sign, next to act_id and
        // support_type.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("act_id", activeId);
        priParamMap.put("support_type", type);
        priParamMap.put("profit", step);
        priParamMap.put("award_times", awardTimes);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "414";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 优惠券接口
     */
    public String requestCoupons(int page, String status) throws HttpRequestException {
        // page is an Integer; no signature, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("page", page);
        priParamMap.put("coupon_status", status);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "373";
        String responseStr = postSignedRequest(apiCode, allParamMap, false);
        return responseStr;
    }

    /**
     * 批量查询新版本的书城首页频道列表
     */
    public String requestSupportList() throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        List<String> listAll = PayTypeUtils.getSupportList();

        // Appends a comma after each element, so a and b give a,b, and an empty list leaves the
        // string empty; buildCommonParams puts the comma before each element instead.
        String listStrs = "";
        for (int i = 0; i < listAll.size(); i++) {
            listStrs = listStrs + listAll.get(i) + ",";
        }
        priParamMap.put("supportList", listStrs);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);
        // The app signature is added after key_sign is computed, so it is not covered by it.
        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "248";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询所有的书及详情
     */
    public String requestLotsBookDetail() throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        // The common map is logged at info level before sending; unsigned, AES flag on.
        ALog.info("getLotsBookDetailInfoRequest:pub:" + commParamMap.toString());
        return postSignedRequest("232", allParamMap, true);
    }

    /**
     * 查询全部分类下的准确一级类型列表,如:新书上架,最近更新,完本
     *
     * @return 返回
     */
    public String requestTypeBooks(String type, String status, String flag, int index, String
            size) throws HttpRequestException {
        // index is an Integer and the rest are strings; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("type", type);
        priParamMap.put("status", status);
        priParamMap.put("flag", flag);
        priParamMap.put("index", index);
        priParamMap.put("size", size);

        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "384";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 点击分类,获取二级分类信息
     */
    public String requestCategoryFilter(String type, String name) throws HttpRequestException {

        // Signs the common map first, then chains the private fields onto that sign; name is added
        // only when non-empty, so it affects the chained signature only then.
        Map<String, String> commParamMap = buildRequestParams(true);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        String signTemp = commParamMap.get("sign");
        ALog.debug("IshuguiRequest:" + signTemp);
        priParamMap.put("type", type);
        if (!TextUtils.isEmpty(name)) {
            priParamMap.put("", name);
        }
        String currentParamSign = buildSignature(priParamMap, signTemp);
        commParamMap.put("sign", currentParamSign);

        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "223";

        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 加载二次包的主页信息
     */
    public String requestIndexPage(String index) throws HttpRequestException {

        // index is stored as given; unsigned, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("index", index);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "279";

        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询书籍详情定制接口
     */
    public String requestBookDetailInfo(String bookId) throws HttpRequestException {
        // bookId is stored as given; unsigned, AES flag on, API 156.
        Map<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("bookId", bookId);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("156", allParamMap, true);
    }

    /**
     * 查询平台Banner
     */
    public String requestPlatformBanner(String pType, String pPlatform)
            throws HttpRequestException {

        // Both values are stored as given; unsigned, AES flag on, API 136.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("", pType);
        priParamMap.put("platform", pPlatform);

        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("136", allParamMap, true);
    }

    /**
     * 注销接口
     */
    public String requestCloseAccount(int close_account_type, String user_id) throws
            HttpRequestException {
        // close_account_type is an Integer and so included in key_sign along with user_id.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("close_account_type", close_account_type);
        priParamMap.put("user_id", user_id);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "407";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 请求标签对应的书籍
     *
     * @param flags 标签集合
     * @return 返回
     */
    public String requestLabelBooks(ArrayList<String> flags) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        // A read preference of -1 is sent as 0, while other values pass through; the labes list is
        // not part of any signature.
        Integer type = AppPrefs.initWithContext(appContext).getPersonReadPref();

        priParamMap.put("", type == -1 ? 0 : type);
        priParamMap.put("labes", flags);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "260";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询书架指定位置的书
     *
     * @param position 位置索引
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestPositionShelf(String position) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        // userId falls back to an empty string; key_sign covers it and position when non-empty.
        String userId = AppPrefs.initWithContext(appContext).getUserId();
        priParamMap.put("userId", valueOrDefault(userId, ""));

        priParamMap.put("position", position);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("440", allParamMap, false);
    }

    public final boolean hasChannelMatch(String channels) {
        // Returns false for null or empty input; otherwise splits on commas and returns true as
        // soon as one piece equals the fixed code in the comparison, which requestSplashConfig
        // uses to decide whether to add IMSI and IMEI values.
        if (!TextUtils.isEmpty(channels)) {
            String[] channelarray = channels.split(",");
            if (channelarray != null) {
                for (String code : channelarray) {
                    if (TextUtils.equals("", code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 用来查询单本书
     *
     * @param book_id   书籍请求的id
     * @param chapterid 手动切换的章节
     * @param isSingleBook   是否是单本书
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestSingleBook(String book_id, String chapterid, String isSingleBook) throws
            HttpRequestException {
        // Signs only the common map; the three private values are not chained into sign.
        HashMap<String, String> commParamMap = buildRequestParams(true);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("book_id", book_id);
        priParamMap.put("chapter_id", chapterid);
        priParamMap.put("is_single_book", isSingleBook);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "244";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 是否展示剪切板
     *
     * @return 展示: true
     */
    public final boolean shouldShowClipCard() {
        // True only when the clip card is not hidden, the default tab id is 2 or 3, and no clip
        // book id is stored; e.g. tab 2 with a stored id gives false, and tab 1 gives false
        // whatever else holds.
        boolean isHideClipCard = AppPrefs.getInstance().isClipCardHidden();
        boolean isDefaultTab = AppState.defaultTabId.equals("2") || AppState.defaultTabId.equals("3");
        boolean unshowedClipBook = TextUtils.isEmpty(AppPrefs.getInstance().getString("dz.sp.clip.bookid"));
        return !isHideClipCard && isDefaultTab && unshowedClipBook;
    }

    /**
     * 根据imsi_imei查询配置
     *
     * @return String
     * @throws HttpRequestException 异常
     */
    public String requestCallInfo(String callNo, String params) throws HttpRequestException {
        // Both values are stored as given; unsigned, AES flag on, API 9000.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("callNo", callNo);
        priParamMap.put("", params);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "9000";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * @param book_id    书籍请求的id
     * @param chapter_id 手动切换的章节
     * @param source     来源
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestPaySource(String book_id, String chapter_id, String source) throws
            HttpRequestException {
        // The common map is signed but the private values are not chained into it; paydex_time
        // comes from UtilDzpay.
        HashMap<String, String> commParamMap = buildRequestParams(true);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("book_id", book_id);
        priParamMap.put("chapter_id", chapter_id);
        priParamMap.put("source", source);
        priParamMap.put("paydex_time", UtilDzpay.getDefault().getPayDexTime());
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "239";
        String responseStr = postSignedRequest(apiCode, allParamMap, false);
        return responseStr;
    }

    /**
     * 配置类接口
     *
     * @param scene 场景编号
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestSceneConfig(String scene) throws HttpRequestException {
        // key_sign covers scene when non-empty; AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("scene", scene);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "428";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 绑定接口
     *
     * @param bindType             绑定类型
     * @param bindId                 绑定id
     * @param accountType                 账号类型
     * @param phoneNum                  手机号
     * @param verify                     验证信息
     * @param sms             短信
     * @param sourceType                  来源类型
     * @param bindingItemId              绑定项id
     * @param bindingItemName                   绑定项名称
     * @param nickname                  用户昵称
     * @param isFirstTimeBinding 是否首次绑定
     * @return 返回
     */
    public String bindAccount(String bindType, String bindId, String accountType, String
            phoneNum, String verify, String sms, String sourceType, String bindingItemId,
                              String bindingItemName, String nickname, boolean isFirstTimeBinding) throws
            HttpRequestException {

        // Starts unsigned so the encoded IMSI and IMEI values can be added first.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        commParamMap.put("imsi", ArrayUtils.encode(valueOrDefault(DeviceUtils3.getImsi(appContext), "")));
        commParamMap.put("imei", ArrayUtils.encode(valueOrDefault(DeviceUtils3.getImei(appContext), "")));

        // Now sign covers the common map including those two values, before the private fields are
        // chained on below.
        signParams(commParamMap);

        HashMap<String, Object> priParamMap = new HashMap<>();

        priParamMap.put("type", bindType);
        priParamMap.put("bindId", bindId);
        priParamMap.put("accountType", accountType);
        priParamMap.put("phoneNum", phoneNum);
        priParamMap.put("verify", verify);
        priParamMap.put("sms", sms);
        priParamMap.put("sourceType", sourceType);
        // A null or empty binding item id or name becomes an empty string, so both keys are always
        // present; nickname is added only when non-empty.
        if (TextUtils.isEmpty(bindingItemId)) {
            priParamMap.put("binding_item_id", "");
        } else {
            priParamMap.put("binding_item_id", bindingItemId);
        }
        if (TextUtils.isEmpty(bindingItemName)) {
            priParamMap.put("binding_item_name", "");
        } else {
            priParamMap.put("binding_item_name", bindingItemName);
        }
        if (!TextUtils.isEmpty(nickname)) {
            priParamMap.put("nickname", nickname);
        }
        // 1 for a first-time binding, 2 otherwise.
        priParamMap.put("is_first_time_binding", isFirstTimeBinding ? "1" : "2");
        String appSign = ActivityHelper.getAppSign(appContext);
        priParamMap.put("appSign", appSign);
        String supportLoginWay = LoginWayUtils.getSupportLoginWay();
        priParamMap.put("supportLoginWay", supportLoginWay);
        priParamMap.put("imeibak", ArrayUtils.encode(ImeiBackupProvider.getBackupImei()));

        // buildSignature uses String values as they are and ArrayList values as JSON, and gives
        // any other value an empty contribution, so the chained sign covers the string-valued
        // private fields here.
        String signTemp = buildSignature(priParamMap, commParamMap.get("sign"));
        commParamMap.put("sign", signTemp);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "219";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 获取账号密保信息
     *
     * @return 返回
     */
    public String requestAccountInfo() throws HttpRequestException {
        // An empty private map, so key_sign covers only the four common fields buildSignKey reads;
        // API 444, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("444", allParamMap, false);
    }

    /**
     * 添加赞
     * 添加踩
     * 添加顶一下
     *
     * @param type       点赞类型
     * @param book_id    书籍id
     * @param comment_id 评论id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestCommentAction(int type, String book_id, String comment_id) throws
            HttpRequestException {
        // type is an Integer and part of key_sign, together with book_id and comment_id when
        // non-empty.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("type", type);
        priParamMap.put("book_id", book_id);
        priParamMap.put("comment_id", comment_id);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "254";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * @param confId 配置id
     * @param setId  设置id
     * @return 返回
     */
    public String requestSetConfig(String confId, String setId) throws HttpRequestException {
        // key_sign covers confId and setId when non-empty; API 417, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("confId", confId);
        priParamMap.put("setId", setId);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "417";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 请求tab内容
     *
     * @param cookie    cookie
     * @param channelId 频道id
     * @param type      类型
     * @return 返回
     */
    public String requestTabPage(String cookie, String channelId, String type) throws
            HttpRequestException {
        // Same body and API 259 as requestTabContent.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("", cookie);
        priParamMap.put("tab_id", channelId);
        priParamMap.put("readpref", type);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "259";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 充值后调用,用于添加订单
     *
     * @param orderNum      订单数
     * @param rechargeType  充值数
     * @param isSupportVide 是否支持视频
     * @param pPName        书籍id，为空时不传
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestRechargeOrder(String orderNum, String rechargeType, String
            isSupportVide, String pPName) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("orderCount", orderNum);
        priParamMap.put("rechargeCount", rechargeType);
        priParamMap.put("support_vedio", isSupportVide);
        // book_id is added only when pPName is non-empty, so key_sign includes it only then.
        if (!TextUtils.isEmpty(pPName)) {
            priParamMap.put("book_id", pPName);
        }

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "411";
        String responseStr = postSignedRequest(apiCode, allParamMap, false);
        return responseStr;
    }

    /**
     * 上报激活
     */
    public String reportAppActivate(String id) throws HttpRequestException {
        // Does not go to the API server: the id is appended unencoded to a fixed URL and fetched
        // with a plain GET, still behind getRequest's checks.
        String url = "https://api.bianxianmao.com/dting/monitor/appActivate?bxmId=" + id;
        return getRequest(url, false, false, null);
    }

    /**
     * 查询男生或者女生分类下的配置类型
     *
     * @param requestType 请求书籍的type
     * @return 返回
     */
    public String requestBookCategory(String requestType) throws HttpRequestException {
        // The request type is stored as given; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("", requestType);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "170";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 确认订单
     *
     * @param actCode 活动code
     * @param confirm 是否确认
     * @return 返回
     * @throws Exception 异常
     */
    public String requestConfirmAction(String actCode, int confirm) throws Exception {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("", actCode);
        // confirm goes out as text, e.g. 1 becomes "1", and is covered by key_sign.
        priParamMap.put("confirm", confirm + "");

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "404";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询协议信息
     * 判断协议是否已经同意
     *
     * @param protocolId 协议id
     * @return 备注
     */
    public String requestProtocol(String protocolId) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        // userId falls back to an empty string; key_sign covers it and protocolId.
        priParamMap.put("userId", valueOrDefault(AppPrefs.initWithContext(appContext).getUserId(), ""));
        priParamMap.put("protocolId", protocolId);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "449";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 批量获取书籍的最新的三章
     *
     * @param bookIds 书籍的集合
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestReadList(List<String> bookIds) throws HttpRequestException {
        // Chained scheme: when bookIds is an ArrayList, buildSignature hashes it as a JSON array,
        // e.g. ids 1 and 2 add list=["1","2"] after the common sign; another List type adds an
        // empty value.
        HashMap<String, String> commParamMap = buildRequestParams(true);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("list", bookIds);
        String currentParamSign = buildSignature(priParamMap, commParamMap.get("sign"));
        commParamMap.put("sign", currentParamSign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "222";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * @param bookId    书籍编号
     * @param chapters  多章节
     * @param isAuto    是否自动
     * @param chapterId 来源
     * @return 返回
     */
    public String requestBuyChapters(String bookId, ArrayList<String> chapters, String isAuto, String chapterId) throws HttpRequestException {
        String apiCode;
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap;

        // Signs the common map and also adds a key_sign.
        HashMap<String, String> commParamMap = buildRequestParams(true);
        priParamMap = new HashMap<>();
        priParamMap.put("book_id", bookId);
        priParamMap.put("chapter_ids", chapters);

        priParamMap.put("auto_pay", isAuto);
        priParamMap.put("source", chapterId);
        priParamMap.put("paydex_time", UtilDzpay.getDefault().getPayDexTime());

        // chapter_ids is a list, which buildSignKey skips, so key_sign covers only the other
        // private values that are non-empty strings or Integers.
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        apiCode = "237";

        String responseStr = postSignedRequest(apiCode, allParamMap, false);
        // keepString returns its argument, so the response is passed back unchanged.
        responseStr = keepString(responseStr);
        return responseStr;
    }

    /**
     * 请求分类的配置
     *
     * @param requestType 请求型号
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestTypeConfig(String requestType) throws HttpRequestException {
        // key_sign covers type when non-empty; API 257, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("type", requestType);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "257";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * @param book_id    书本id
     * @param pType      分类
     * @param pSign_data 存于本地的key
     * @param index      分类index
     * @param index_f10  频道FID
     * @return 返回
     */
    public String requestRecommendList(String book_id, String pType, int pSign_data, int index,
                                       int index_f10) throws HttpRequestException {
        // Signs only the common map; book_id is added only when non-empty, a read preference of -1
        // becomes 0, and none of the private values are chained into the signature.
        HashMap<String, String> commParamMap = buildRequestParams(true);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>(); // 非公共的请求参数

        if (!TextUtils.isEmpty(book_id)) {
            priParamMap.put("", book_id);
        }
        priParamMap.put("", "9");
        priParamMap.put("", "10");
        priParamMap.put("", pType);
        priParamMap.put("last_rcmbook_id", AppPrefs.initWithContext(appContext).getShelfRcmBookId());
        Integer type = AppPrefs.initWithContext(appContext).getPersonReadPref();
        priParamMap.put("", type == -1 ? 0 : type);
        priParamMap.put("index", index);
        priParamMap.put("index_f10", index_f10);
        priParamMap.put("sign_data", pSign_data);
        priParamMap.put("installedFreeApk", AppState.freeCount);
        priParamMap.put("is_sdk", 2 + "");
        List<String> listAll = PayTypeUtils.getSupportList();
        priParamMap.put("supportList", listAll);
        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "231";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 根据书籍和特定章节 查询推荐章节状态
     *
     * @param bookId      书籍id
     * @param chapterIndex 章节index
     * @param recBookId     同种类型推书id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestRecommendChapter(String bookId, String chapterIndex, String recBookId) throws
            HttpRequestException {
        // key_sign covers the three ids when non-empty; API 446, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", bookId);
        priParamMap.put("chapter_index", chapterIndex);
        priParamMap.put("rec_book_id", recBookId);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "446";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 特定ip
     *
     * @param url 地址
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestSourceIp(String url) throws HttpRequestException {
        // The given url is also sent as sourceIp.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("sourceIp", url);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "137";
        // Posts to the URL from ApiUrls.getSourceIpUrl instead of the default server, with AES and
        // gzip handling off.
        String serverURL = ApiUrls.getSourceIpUrl(url);
        return postRequest(serverURL, apiCode, allParamMap, false, false, null);
    }

    /**
     * 加载闪屏页中的内容
     */
    public String requestSplashConfig(String channelCode) throws HttpRequestException {
        // Returns an empty response while the use protocol still needs showing, instead of
        // reaching postRequest, which would throw for the same condition.
        if (AppPrefs.getInstance().needShowUseProtocol()) {
            return "";
        }
        Map<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();

        // Only for a matching channel are encoded IMSI and IMEI values added to the common map.
        boolean hasMyChannel = hasChannelMatch(channelCode);
        if (hasMyChannel) {
            commParamMap.put("imsi", ArrayUtils.encode(valueOrDefault(DeviceUtils3.getImsi(appContext), "")));
            commParamMap.put("imei", ArrayUtils.encode(valueOrDefault(DeviceUtils3.getImei(appContext), "")));
        }
        // Runs after the optional IMSI and IMEI entries, so sign covers them whenever they are
        // present.
        signParams(commParamMap);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        int versionCodeInt = VersionUtils.getVersionCode(appContext);
        // The version code goes out as text, e.g. 120 becomes "120".
        priParamMap.put("rCode", String.valueOf(versionCodeInt));
        Integer readPref = AppPrefs.initWithContext(appContext).getPersonReadPref();
        // A read preference of -1 becomes 0.
        priParamMap.put("", readPref == -1 ? 0 : readPref);
        priParamMap.put("payDexTime", UtilDzpay.getDefault().getPayDexTime());
        priParamMap.put("", "0");
        priParamMap.put("", "9");
        if (channelCode.contains("")) {
            String bidReqCount = AppPrefs.initWithContext(appContext).getBidReqCount();
            priParamMap.put("bidReqCount", bidReqCount);
        }
        priParamMap.put("apkversion", "1");

        String serverUrl = ApiUrls.getServerUrl();

        // The current server URL itself is sent as sourceIp.
        priParamMap.put("sourceIp", serverUrl);
        if (hasMyChannel) {
            priParamMap.put("imeibak", ArrayUtils.encode(ImeiBackupProvider.getBackupImei()));
        }
        priParamMap.put("", "1");

        // installHours and installDateTime both come from the stored install time.
        priParamMap.put("installHours", AppPrefs.initWithContext(appContext).getInstallMillisDelta());
        priParamMap.put("installDateTime", AppPrefs.initWithContext(appContext).getInstallMillis());
        String appSign = ActivityHelper.getAppSign(appContext);
        priParamMap.put("appSign", appSign);
        String supportLoginWay = LoginWayUtils.getSupportLoginWay();
        priParamMap.put("supportLoginWay", supportLoginWay);
        String sadu = StyleConfig.getSadu();
        priParamMap.put("sadu", sadu);
        priParamMap.put("isLogin", AppPrefs.initWithContext(appContext).isBindAccountLoggedIn() ? "1" : "2");
        String android_id = DeviceUtils3.getAndroidId(appContext);
        priParamMap.put("android_id", android_id);
        priParamMap.put("", channelCode);
        String utdId = DeviceUtils3.getUtdid(AppState.getAppContext());
        priParamMap.put("", valueOrDefault(utdId, ""));
        String oaid = DeviceUtils3.getOaidCached();
        priParamMap.put("", oaid);
        priParamMap.put("isLogin", AppPrefs.initWithContext(appContext).isBindAccountLoggedIn() ? "" : "2");
        priParamMap.put("clip_info", AppPrefs.initWithContext(AppState.getAppContext()).getClipString());
        priParamMap.put("search_key", AppPrefs.initWithContext(AppState.getAppContext()).getString("dz.sp.clip.searchKey"));
        priParamMap.put("bookHero", AppPrefs.initWithContext(AppState.getAppContext()).getString("dz.sp.clip.bookHero"));
        // noSingleBook 1 is added only when shouldShowClipCard returns true.
        if (shouldShowClipCard()) {
            priParamMap.put("noSingleBook", 1);
        }
        priParamMap.put("scene", "splash");
        // 1 when walking is supported, else 2, as text.
        priParamMap.put("is_walk_support", StyleConfig.supportsWalk() ? 1 + "" : 2 + "");

        List<String> listAll = PayTypeUtils.getSupportList();
        priParamMap.put("supportList", listAll);
        priParamMap.put("sign", ActivityHelper.getAppSign(appContext));
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        // The common map was signed above, but the private fields are not chained into that sign;
        // AES flag off.
        return postSignedRequest("230", allParamMap, false);
    }

    /**
     * 获取章节内容的接口
     */
    public String requestChapterContent(String pBookId, String pChapterId) throws
            HttpRequestException {
        // Signs only the common map; the book and chapter ids are not chained into it.
        HashMap<String, String> commParamMap = buildRequestParams(true);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", pBookId);
        priParamMap.put("chapter_id", pChapterId);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "241";

        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 上报二次包接口
     *
     * @param code 借口
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestCodeCheck(String code) throws HttpRequestException {
        // key_sign covers code when non-empty; API 263, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("code", code);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "263";
        String response = postSignedRequest(apiCode, allParamMap, false);
        return response;
    }

    /**
     * 按条件筛选书籍
     *
     * @param orderCode 排序
     * @param category   分类
     * @param status    状态
     * @param state     类型
     * @param flag     flag
     * @param page      索引值
     * @param size      数量
     * @return 返回
     */
    public String requestSortedBooks(String orderCode, String category, String status, String
            state, String flag, String page, String size) throws HttpRequestException {
        // sort is put twice with the same value; no signature, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("sort", orderCode);
        priParamMap.put("", category);
        priParamMap.put("status", status);
        priParamMap.put("sort", orderCode);
        priParamMap.put("", state);
        priParamMap.put("flag", flag);
        priParamMap.put("index", page);
        priParamMap.put("size", size);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "265";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 领取福利
     *
     * @param pNewWelfareId       福利id
     * @param pNewWelfareConfigId 福利配置id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestWelfareClaim(String pNewWelfareId, String pNewWelfareConfigId) throws
            HttpRequestException {
        // key_sign covers both welfare ids when non-empty; API 442.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("new_welfare_id", pNewWelfareId);
        priParamMap.put("new_welfare_config_id", pNewWelfareConfigId);

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("442", allParamMap, false);
    }

    /**
     * @param pVersion    大版本
     * @param pSubVersion 小版本
     * @return 返回
     * @throws Exception 异常
     */
    public String requestFeedbackTypes(String pVersion, String pSubVersion) throws Exception {
        // Both version values are optional and left out when empty.
        HashMap<String, String> commParams = buildRequestParams(false);
        HashMap<String, Object> priParams = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(pVersion)) {
            priParams.put("", pVersion);
        }
        if (!TextUtils.isEmpty(pSubVersion)) {
            priParams.put("", pSubVersion);
        }
        HashMap<String, Object> allParams = new HashMap<String, Object>();
        allParams.put("", commParams);
        allParams.put("", priParams);

        String apiCode = "405";
        return postSignedRequest(apiCode, allParams, true);
    }

    /**
     * 查询全部分类下的书籍名及对应的数量
     */
    public String requestHomeTabs() throws HttpRequestException {
        // An empty private map under API 264; unsigned, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "264";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 上报阅读位置
     *
     * @param bookId    书籍id
     * @param chapterId 阅读的章节章节id
     * @param position  阅读位置
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String reportReadPosition(String bookId, String chapterId, int position) throws
            HttpRequestException {
        // position is an Integer; unsigned, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("book_Id", bookId);
        priParamMap.put("chapter_id", chapterId);
        priParamMap.put("position", position);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "382";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询订单支付状态
     * 查询月订单或者年订单状态
     *
     * @param pOldOrder 旧订单
     * @param pVipType  vip 的状态 type
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestOrderStatus(String pOldOrder, String pVipType) throws HttpRequestException {
        // Both order values are stored as given; unsigned, AES flag on, API 385.
        Map<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("order_num", pOldOrder);
        priParamMap.put("vip_type", pVipType);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String responseStr = postSignedRequest("385", allParamMap, true);

        return responseStr;
    }

    /**
     * 活动详情页查询接口
     *
     * @param pNewWelfareId 活动id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestWelfareDetail(String pNewWelfareId) throws HttpRequestException {
        // The welfare id is stored as given; unsigned, API 441.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("new_welfare_id", pNewWelfareId);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("441", allParamMap, false);
    }

    /**
     * 只带公共参数的post请求,
     *
     * @param apiCode     接口号
     * @param allParamMap 组装好的参数map
     * @param pNeedAes    需要aes加密的接口，传入Boolean.true
     * @return 返回
     */
    public final String postSignedRequest(String apiCode, HashMap<String, Object> allParamMap,
                                          boolean pNeedAes) throws HttpRequestException {
        // Looks up the server URL on every call, so a change in ApiUrls takes effect on the next
        // request; gzip decoding is off and no content object is passed.
        String serverURL = ApiUrls.getServerUrl();
        return postRequest(serverURL, apiCode, allParamMap, pNeedAes,
                false, null);
    }

    /**
     * 批量拉取会员相关书籍章节的信息
     *
     * @param bookIds 书籍列表
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBookSigns(String bookIds) throws HttpRequestException {
        // Chained scheme: the common sign is extended with bookIds=... and replaced; AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(true);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("bookIds", bookIds);
        // bookIds is a String here, so its text enters the chained signature as it is.
        String currentParamSign = buildSignature(priParamMap, commParamMap.get("sign"));
        commParamMap.put("sign", currentParamSign);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "214";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询push推送开关接口
     *
     * @param pushType 推送类型
     * @return 返回
     * @throws Exception 异常
     */
    public String requestPushSetting(int pushType) throws Exception {
        // push_type is an Integer and so part of key_sign.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("push_type", pushType);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "418";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 通知后台用户章节式阅读或连续式阅读接口
     *
     * @param pSupportType        阅读类型 1为章节式阅读； 2 为连续式阅读
     * @param pIsSupportAdVideo   是否智能支持视频 1, 智能支持 2, 取消智能支持
     * @param pIsOpenNotification 是否打开通知  1.打开 2.关闭
     * @throws HttpRequestException 异常
     */
    public String requestSupportNotify(String pSupportType, String pIsSupportAdVideo, String
            pIsOpenNotification) throws HttpRequestException {

        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("support_type", pSupportType);
        priParamMap.put("is_support_ad_video", pIsSupportAdVideo);
        priParamMap.put("isOpenNotify", pIsOpenNotification);
        // buildSignKey runs before put stores its result, so key_sign covers the three values but
        // not itself.
        priParamMap.put("key_sign", buildSignKey(priParamMap, commParamMap));

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "432";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 购买整本书
     *
     * @param bookId    单本书籍编号
     * @param chapterId 章节id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBuyBooks(String bookId, List<String> chapterId, String autoPay) throws
            HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", bookId);

        // chapter_id is a List, which buildSignKey skips.
        priParamMap.put("chapter_id", chapterId);
        priParamMap.put("auto_pay", autoPay);
        priParamMap.put("paydex_time", UtilDzpay.getDefault().getPayDexTime());

        // key_sign is computed once all private values are in, covering book_id, auto_pay and any
        // other non-empty String or Integer values.
        priParamMap.put("key_sign", buildSignKey(priParamMap, commParamMap));
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "274";

        String responseStr = postSignedRequest(apiCode, allParamMap, false);
        return responseStr;
    }

    /**
     * 链接直接返回字符串
     *
     * @param url 链接
     * @return 返回
     */
    public String fetchUrlDirect(String url) throws HttpRequestException {
        // Unlike fetchUrl, the URL is used exactly as given.
        return getRequest(url, false, false, null);
    }

    /**
     * 后台通知客户端用户信息接口
     *
     * @return 返回
     * @throws Exception 异常
     */
    public String requestAccountInfoRaw() throws Exception {
        // An empty private map under API 403; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "403";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 书籍类表request请求
     *
     * @param pBookList bookList
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBookListRaw(Object pBookList) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        // bookList is whatever object the caller passes; unsigned, AES flag on.
        priParamMap.put("bookList", pBookList);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "387";

        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 版本更新获取
     *
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestVersionInfo() throws HttpRequestException {
        // An empty private map, so key_sign covers only the four common fields; API 448.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "448";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 当前走路步数上报
     *
     * @param actId 活动ID
     * @param step  当前步数
     * @return 返回
     * @throws Exception 异常
     */
    public String requestActStep(String actId, int step) throws Exception {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("act_id", actId);
        // steps is sent as text and covered by key_sign with act_id.
        priParamMap.put("steps", step + "");

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "413";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 订单查询接口
     *
     * @param orderId 订单id
     * @return 返回
     */
    public String requestOrderDetail(String orderId) throws HttpRequestException {
        // key_sign covers orderNum when non-empty; API 424, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("orderNum", orderId);

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String response = postSignedRequest("424", allParamMap, false);

        return response;
    }

    /**
     * post请求
     *
     * @param urlAddr     子地址，这个是拿过来直接使用的
     * @param apiCode     接口号
     * @param allParamMap 组装好的参数map
     * @param pNeedAes    需要aes加密的接口，传入Boolean.true
     * @param pNeedGzip   需要gzip解压的接口，传入Boolean.true
     * @return 返回
     */
    public final String postRequest(String urlAddr, String apiCode, HashMap<String,
            Object> allParamMap, boolean pNeedAes, boolean pNeedGzip,
                                    Object pContentObject) throws HttpRequestException {
        // Three preconditions are checked before any network work, each failing with an
        // HttpRequestException of code 0: no network, the gxb pause flag, and a use protocol still
        // to be shown; these early failures are neither logged nor reported.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            throw new HttpRequestException(new Exception("Net Down"), 0);
        }

        boolean isGxbForbidden = AppPrefs.initWithContext(appContext).isGxbPaused();
        if (isGxbForbidden) {
            throw new HttpRequestException(new Exception("GXB Forbid"), 0);
        }
        boolean needShowProtocol = AppPrefs.getInstance(appContext).needShowUseProtocol();
        if (needShowProtocol) {
            throw new HttpRequestException(new Exception(
                    "needShowUseProtocol"), 0);
        }
        // These locals carry the outcome into the finally block; success is set only after the
        // response length has been read.
        Exception exception = null;
        long startTime = System.currentTimeMillis();
        String response = null;
        int length = 0;
        boolean success = false;
        try {
            // Passes the URL, API code, outer map, AES flag and content object to the shared
            // HttpClientHolder client.
            response = HttpClientHolder.getInstance().post(urlAddr, apiCode,
                    allParamMap, pNeedAes, pContentObject);
            if (pNeedGzip) {
                try {
                    // gunzipString logs decompression failures itself and returns an empty string,
                    // so that is what the caller then receives; every call in this class passes
                    // pNeedGzip as false.
                    response = gunzipString(response);
                } catch (Exception e) {
                    // 解压失败时保留原始数据
                }
            }
            // A null response makes length() throw a NullPointerException, which the generic catch
            // wraps, so callers never get null back.
            length = response.length();
            success = true;
        } catch (HttpRequestException e) {
            exception = e;
            throw e;
        } catch (Exception e) {
            exception = e;
            throw new HttpRequestException(exception, 0);
        } finally {
            // 仅在失败时记录
            if (!success) {
                long duration = System.currentTimeMillis() - startTime;
                if (exception == null) {
                    logToFile(apiCode + "" + duration + "ms,res=(" + 0 + ")");
                } else {
                    logToFile(apiCode + "" + duration + "ms,exception=(" +
                            exception + ")");
                    EventTracker.getInstance().onEvent("requestException", exception.toString());
                }
                NetStatsReporter.report(appContext, urlAddr, apiCode, duration,
                        0, exception);
            }
        }
        // Reached only on success, since both catch blocks rethrow; e.g. a 512-char response is
        // logged as res=(512) and reported with length 512.
        long duration = System.currentTimeMillis() - startTime;
        logToFile(apiCode + "" + duration + "ms,res=(" + length + ")");
        NetStatsReporter.report(appContext, urlAddr, apiCode,
                duration, length, null);
        return response;
    }

    /**
     * 请求所有书籍
     *
     * @param pageSize  页面size
     * @param pageIndex 页面Index
     * @return 返回
     */
    public String requestBookPageByIndex(int pageSize, int pageIndex)
            throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("page_size", pageSize);
        priParamMap.put("page_index", pageIndex);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "255";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 书籍详情接口
     *
     * @param bookId 书籍ID
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBookDetail(String bookId) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("bookId", bookId);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("452", allParamMap, false);
    }

    /**
     * 请求优惠券兑换接口
     *
     * @param pPage   参数值
     * @param pStatus 页码
     * @return 返回
     */
    public String requestCouponPage(int pPage, int pStatus) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("", pPage + "");
        priParamMap.put("page", pStatus + "");

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "420";

        String responseStr = postSignedRequest(apiCode, allParamMap, true);
        return responseStr;
    }

    /**
     * get请求
     *
     * @param url      请求的 url
     * @param needAes  是否加密
     * @param needGzip 是否做gzip处理
     * @return 返回
     */
    public final String getRequest(String url, boolean needAes, boolean needGzip,
                                   Object contentObject) throws HttpRequestException {
        // Same flow as postRequest but without the use-protocol check, so GETs still run before
        // the protocol is accepted; statistics use the label get request in place of an API code.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            throw new HttpRequestException(new Exception("Net Down"), 0);
        }

        boolean isGxbForbidden = AppPrefs.initWithContext(appContext).isGxbPaused();
        if (isGxbForbidden) {
            throw new HttpRequestException(new Exception("GXB Forbid"), 0);
        }

        Exception exception = null;
        long startTime = System.currentTimeMillis();
        String response = null;
        int length = 0;
        boolean success = false;
        try {
            // The URL, AES flag and content object go to HttpClientHolder.get.
            response = HttpClientHolder.getInstance().get(url, needAes, contentObject);
            if (needGzip) {
                try {
                    response = gunzipString(response);
                } catch (Exception e) {
                    // 解压失败时保留原始数据
                }
            }
            // Same null handling as postRequest: a null response throws here and is wrapped.
            length = response.length();
            success = true;
        } catch (HttpRequestException e) {
            exception = e;
            throw e;
        } catch (Exception e) {
            exception = e;
            throw new HttpRequestException(exception, 0);
        } finally {
            // 仅在失败时记录
            if (!success) {
                long duration = System.currentTimeMillis() - startTime;
                if (exception == null) {
                    logToFile(duration + "ms,res=(" + 0 + ")");
                } else {
                    logToFile(duration + "ms,exception=(" + exception + ")");
                }
                NetStatsReporter.report(appContext, url, "get request", duration,
                        0,
                        exception);
            }
        }
        // Reached only on success; logs the duration and response length, then reports them.
        long duration = System.currentTimeMillis() - startTime;
        logToFile(duration + "ms,res=(" + length + ")");
        NetStatsReporter.report(appContext, url, "get request",
                duration, length, null);
        return response;
    }

    /**
     * 查询书籍所有章节信息
     */
    public String requestBookChapters(String book_id) throws HttpRequestException {

        // book_id is stored as given; unsigned, AES flag on, API 381.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("book_id", book_id);
        String apiCode = "381";

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 用户订阅的书籍
     *
     * @return 返回
     */
    public String requestSubscribeList() throws HttpRequestException {
        // An empty private map under API 262; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "262";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询活动码是否有效
     *
     * @param actCode 活动code
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestActivityCode(String actCode) throws HttpRequestException {
        // The code goes under acCode in the private map; buildRequestParams may also have put the
        // stored acCode into the common map, but buildSignKey reads only four named common fields,
        // so only the private code is hashed.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("acCode", actCode);
        String key_sign = buildSignKey(priParamMap, commParamMap);

        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();

        allParamMap.put("", commParamMap);

        allParamMap.put("", priParamMap);
        String apiCode = "447";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestPayInfo() throws HttpRequestException {
        // An empty private map, so key_sign covers only the four common fields; API 429.
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String response = postSignedRequest("429", allParamMap, false);
        return response;
    }

    /**
     * 查询搜索书籍数据
     *
     * @param keyword 书籍name
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String searchKeyword(String keyword) throws HttpRequestException {
        // keyword goes unencoded, unlike searchBooks; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("keyword", keyword);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("269", allParamMap, true);
    }

    /**
     * 获取用户代金券信息
     *
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestUserCoupons() throws HttpRequestException {
        // An empty private map, so key_sign covers only the four common fields; API 443.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String response = postSignedRequest("443", allParamMap, false);
        return response;
    }

    /**
     * 查询底层设置数据
     *
     * @param confId 配置id
     * @param setId  设置id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBookConf(String confId, String setId) throws HttpRequestException {
        // Same fields as requestSetConfig, under API 419 instead of 417.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("confId", confId);
        priParamMap.put("setId", setId);

        String keySign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", keySign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("419", allParamMap, false);
    }

    /**
     * 查询书籍信息
     */
    public String requestBookInfoById(String bookId) throws HttpRequestException {

        // bookId is stored as given; unsigned, AES flag on, API 117.
        Map<String, String> commParamMap = buildRequestParams(false);

        Map<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("bookId", bookId);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "117";

        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 继续阅读章节索引值
     */
    public String requestChapterIndex(String book_id, String chapterIndex) throws
            HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("book_id", book_id);
        // chapter_index is added only when non-empty.
        if (!TextUtils.isEmpty(chapterIndex)) {
            priParamMap.put("chapter_index", chapterIndex);
        }
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "430";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 章节购买,用于多章节购买,或者单章节购买
     *
     * @param pBookInfo       书籍
     * @param pAutoPay        市场id
     * @param pChapterId      章节id
     * @param pChapterStatus  章节状态
     * @param pEndChapterId   结束章节id
     * @param pNeedBlockLists 是否需要区块数据
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestChapterBuy(BookInfo pBookInfo, String pAutoPay, String pChapterId, String
            pChapterStatus, String pEndChapterId, String pNeedBlockLists) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();

        // pBookInfo must be non-null since its bookid and isdefautbook fields are read;
        // isdefautbook is turned into text and pAutoPay is sent as marketId.
        priParamMap.put("bookId", pBookInfo.bookid);
        priParamMap.put("marketId", pAutoPay);
        priParamMap.put("chapterId", pChapterId);
        priParamMap.put("chapterStatus", pChapterStatus);
        priParamMap.put("defbook", pBookInfo.isdefautbook + "");

        priParamMap.put("", "9");
        priParamMap.put("", "2");

        priParamMap.put("chapterEndId", pEndChapterId);
        priParamMap.put("needBlockList", pNeedBlockLists);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String BookInfoStr = postSignedRequest("110", allParamMap, true);

        return BookInfoStr;
    }

    /**
     * 福利页接口
     *
     * @param pStr 福利页
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestWelfareList(String pStr) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();

        // The read preference goes out as text, read through AppPrefs.getInstance() rather than
        // appContext.
        String readPref = "" + AppPrefs.getInstance().getPersonReadPref();
        priParamMap.put("", pStr);
        priParamMap.put("", readPref);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("423", allParamMap, false);
    }

    /**
     * 评论列表
     *
     * @param page 页码
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestCommentPage(int page, String bookId) throws HttpRequestException {
        // page is an Integer; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("page", page);
        priParamMap.put("bookId", bookId);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("433", allParamMap, true);
    }

    /**
     * 分页查询其他书籍
     *
     * @param pBookId   book_id
     * @param pPage     页面Index
     * @param pPageSize 页面Size
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBookPage(String pBookId, int pPage, int pPageSize) throws
            HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);

        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("book_id", pBookId);
        priParamMap.put("page_index", pPage);
        priParamMap.put("page_size", pPageSize);

        // page_index and page_size are Integers and so part of key_sign, e.g. 2 and 20 add
        // page_index=2&page_size=20& between the other sorted pairs.
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "251";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 查询首页活动接口
     *
     * @param pIds ids
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestBookIds(String pIds) throws HttpRequestException {
        // The ids are stored as given; unsigned, API 422, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("ids", pIds);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("422", allParamMap, false);
    }

    /**
     * 带内容对象的post请求
     *
     * @param apiCode        接口号
     * @param allParamMap    组装好的参数map
     * @param pNeedAes       需要aes加密的接口，传入Boolean.true
     * @param pContentObject 请求内容对象
     * @return 返回
     */
    public final String postRequestWithObject(String apiCode, HashMap<String,
            Object> allParamMap, boolean pNeedAes,
                                              Object pContentObject) throws HttpRequestException {
        // Same as postSignedRequest but forwards a content object to the client.
        String serverURL = ApiUrls.getServerUrl();
        return postRequest(serverURL, apiCode, allParamMap, pNeedAes,
                false, pContentObject);
    }

    /**
     * 微信公众号支付接口
     *
     * @param bookId    书籍编号
     * @param pWxSign   参数值
     * @param payAmount 请求内容对象
     * @return 返回
     */
    public String requestWxSign(String bookId, int pWxSign, Object payAmount) throws
            HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("book_id", bookId);
        // wx_sign holds the app signature, and the pWxSign number is stored as text.
        priParamMap.put("wx_sign", ActivityHelper.getAppSign(appContext));

        priParamMap.put("", String.valueOf(pWxSign));
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        // payAmount travels as the content object rather than inside the parameter map, and
        // keepString leaves the response unchanged.
        String response = postRequestWithObject("277", allParamMap, true, payAmount);
        response = keepString(response);

        return response;
    }

    /**
     * 查询书架的书籍
     *
     * @param shelfs  id 集合
     * @param type    状态
     * @param status  状态
     * @param size 数量
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestShelfBooks(List<String> shelfs, String type, String status, int
            size) throws HttpRequestException {
        // shelf_ids is a List and size an Integer; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("shelf_ids", shelfs);
        priParamMap.put("", type);
        priParamMap.put("", status);
        priParamMap.put("size", size);

        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "374";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 发表评论
     *
     * @param bookId    书籍编号
     * @param pContent  内容
     * @param pScore    评分
     * @param pBookName 书名
     * @param commentType       类型
     * @param commentId 评论编号
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String submitComment(String bookId, String pContent, int pScore, String
            pBookName, int commentType, String commentId) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        // comment_score and type are Integers and covered by key_sign; a null or empty comment_id
        // stays in the map but is left out of the hash.
        priParamMap.put("book_id", bookId);
        priParamMap.put("comment_content", pContent);
        priParamMap.put("comment_score", pScore);
        priParamMap.put("book_name", pBookName);
        priParamMap.put("type", commentType);
        priParamMap.put("comment_id", commentId);

        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "253";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 分页查询列表的接口
     *
     * @param listValue     列表值
     * @param pIndex    索引
     * @param pPageSize 总数
     * @param listType 列表类型
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestListPage(String listValue, String pIndex, String pPageSize, String
            listType) throws HttpRequestException {
        // All four values are stored as given; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("listValue", listValue);
        priParamMap.put("index", pIndex);
        priParamMap.put("totalNum", pPageSize);
        priParamMap.put("listType", listType);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("161", allParamMap, true);
    }

    /**
     * 中奖上报
     */
    public String requestLotteryPrize(String couponId, String lotteryId, String amount, int type) throws Exception {
        HashMap<String, String> commParamMap = buildRequestParams(false);

        Map<String, Object> priParamMap = new HashMap<String, Object>();

        priParamMap.put("s_coupon_id", couponId);
        priParamMap.put("lottery_id", lotteryId);
        priParamMap.put("lottery_money", amount);
        priParamMap.put("lottery_type", type);
        List<String> listAll = PayTypeUtils.getSupportList();
        priParamMap.put("supportList", listAll);
        // The bound phone number comes from preferences rather than UtilDzpay, and the login state
        // is 1 or 2; nothing is signed.
        String phoneNumFalseOrTrue = AppPrefs.initWithContext(appContext)
                .getString("user.bind.phone.num");
        priParamMap.put("phoneNum", phoneNumFalseOrTrue);
        String appSign = ActivityHelper.getAppSign(appContext);
        priParamMap.put("sign", appSign);

        String wechatVersion = ActivityHelper.getWechatVersion(appContext);
        priParamMap.put("wechatVesion", wechatVersion);

        String isinstallaw = ActivityHelper.getWechatInstallState(appContext, wechatVersion);
        priParamMap.put("isinstallaw", isinstallaw);
        priParamMap.put("", "1");
        priParamMap.put("isLogin", AppPrefs.initWithContext(appContext)
                .isBindAccountLoggedIn() ? "1" : "2");

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        String apiCode = "191";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    /**
     * 上传反馈信息
     */
    public String submitFeedback(String feedback_type, String content, String fileNames, JSONObject sys_info, String phone, String feedbackFile) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("feedBackType", feedback_type);
        priParamMap.put("constents", content);
        // Null fileNames and sys_info become empty strings; otherwise sys_info stays a JSONObject.
        priParamMap.put("type", fileNames == null ? "" : fileNames);
        priParamMap.put("desc", sys_info == null ? "" : sys_info);
        priParamMap.put("phone", phone);
        priParamMap.put("feedbackfile", feedbackFile);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);

        return postSignedRequest("116", allParamMap, true);
    }

    /**
     * 二级排行分类榜接口
     *
     * @param parentRankId 父ID
     * @param rankId       子ID
     * @param page         页码
     * @param pageSize        每页数量
     * @param needRankData         是否需要榜单数据
     * @param storeRankMark 书城榜单标识
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestRankList(String parentRankId, String rankId, String
            page, String pageSize, int needRankData, String storeRankMark) throws HttpRequestException {
        // need_rank_data is an Integer; unsigned, AES flag on.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("parent_id", parentRankId);
        priParamMap.put("sub_id", rankId);
        priParamMap.put("page", page);
        priParamMap.put("page_size", pageSize);
        priParamMap.put("need_rank_data", needRankData);
        priParamMap.put("store_rank_mark", storeRankMark);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("270", allParamMap, true);
    }

    /**
     * 加载二次包的周榜信息
     */
    public String requestWeekIndex(String index) throws HttpRequestException {
        // index is stored as given; unsigned, API 278, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("index", index);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "278";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 提交用户对反馈的回复
     *
     * @param feedbackId      反馈id
     * @param hopeContent     反馈的期望
     * @param feedbackContent       反馈内容
     * @param lastKey 最后的key
     * @param isSolved        是否已经解决
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String submitFeedbackReply(String feedbackId, String hopeContent, String
            feedbackContent, String lastKey, String isSolved) throws HttpRequestException {
        HashMap<String, String> commParamMap = buildRequestParams(false);
        Map<String, Object> priParamMap = new HashMap<String, Object>();
        priParamMap.put("feedback_num", feedbackId);
        // The three text values are encoded with the one-argument URLEncoder.encode, which uses
        // the platform default charset.
        priParamMap.put("feedback_hope_content", URLEncoder.encode(hopeContent));
        priParamMap.put("feedback_content", URLEncoder.encode(feedbackContent));
        priParamMap.put("feedback_lastkey", URLEncoder.encode(lastKey));
        priParamMap.put("", isSolved);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("245", allParamMap, true);
    }

    /**
     * 加载二次包的主页信息
     */
    public String requestIndexPart(String index) throws HttpRequestException {

        // Same shape as requestIndexPage, under API 280.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("index", index);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "280";

        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 请求namebooklist
     */
    public String requestChapterType(int type, int chapter) throws HttpRequestException {
        // Both values are Integers; unsigned, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("type", type);
        priParamMap.put("chapter", chapter);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        return postSignedRequest("400", allParamMap,
                false);
    }

    /**
     * @param index      索引
     * @param type    类型
     * @param nextId 下一个id
     * @return 返回
     */
    public String requestNextChapter(String index, String type, String nextId)
            throws HttpRequestException {
        // All three values are stored as given; unsigned, API 281.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("index", index);
        priParamMap.put("type", type);
        priParamMap.put("nextId", nextId);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "281";
        return postSignedRequest(apiCode, allParamMap, false);
    }

    /**
     * 查询搜索书籍数据
     *
     * @param keyword        书籍name
     * @param searchType 搜索类型
     * @param pPageIndex  书籍得index
     * @param pPageSize   size
     * @param referType  来源类型
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String searchBooks(String keyword, String searchType,
                              String pPageIndex, String pPageSize, String referType) throws
            HttpRequestException {

        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        // keyword is URL-encoded with the default charset, unlike searchKeyword; the read
        // preference below goes out as text.
        priParamMap.put("keyword", URLEncoder.encode(keyword));
        priParamMap.put("index", pPageIndex);
        priParamMap.put("size", pPageSize);
        priParamMap.put("refer_type", referType);
        priParamMap.put("search_type", searchType);
        priParamMap.put("", "" + AppPrefs.initWithContext(appContext).getPersonReadPref());

        allParamMap.put("", commParamMap);

        allParamMap.put("", priParamMap);
        return postSignedRequest("368", allParamMap, true);
    }

    /**
     * 消费记录
     */
    public String requestConsumeRecord(String index, String consumeId, String bookId) throws HttpRequestException {
        // All three values are stored as given; unsigned, API 282, AES flag off.
        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();
        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        priParamMap.put("index", index);
        priParamMap.put("consumeId", consumeId);
        priParamMap.put("bookId", bookId);
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String response = postSignedRequest("282", allParamMap, false);
        return response;
    }

    /**
     * 拉取特定的广告接口
     *
     * @param page        页码
     * @param shelfids   未使用
     * @param number     数量
     * @param shelfBookIds   书架书籍id
     * @param booksId 书籍id
     * @return 返回
     * @throws HttpRequestException 异常
     */
    public String requestAdLists(String page, String shelfids, int number, String shelfBookIds,
                                 String booksId) throws HttpRequestException {

        HashMap<String, String> commParamMap = buildRequestParams(false);
        HashMap<String, Object> priParamMap = new HashMap<String, Object>();

        // number is sent as text; key_sign covers it with page, books_id and shelf_bookids when
        // non-empty.
        priParamMap.put("", number + "");
        priParamMap.put("page", page);
        priParamMap.put("books_id", booksId);
        priParamMap.put("shelf_bookids", shelfBookIds);
        String key_sign = buildSignKey(priParamMap, commParamMap);
        priParamMap.put("key_sign", key_sign);

        HashMap<String, Object> allParamMap = new HashMap<String, Object>();
        allParamMap.put("", commParamMap);
        allParamMap.put("", priParamMap);
        String apiCode = "421";
        return postSignedRequest(apiCode, allParamMap, true);
    }

    public String buildSignKey(Map<String, Object> pPriParamMap, Map<String, String>
            pPubParamMap) {

        // Collects the hash input from private entries with a non-empty key and a value that is
        // either an Integer or a non-empty String other than the text null; Long, Boolean, list
        // and other values are skipped.
        Map<String, String> keyStrMap = new HashMap<>();

        for (Map.Entry<String, Object> objectEntry : pPriParamMap.entrySet()) {
            String key = objectEntry.getKey();
            Object value = objectEntry.getValue();
            if (!TextUtils.isEmpty(key) && value != null) {
                if ((value instanceof String && !TextUtils.isEmpty((String) value) && !"null".equals(value)) ||
                        value instanceof Integer) {
                    keyStrMap.put(key, value + "");
                }
            }
        }
        // Then the four common fields are added when non-empty, overwriting any private entry with
        // the same key.
        String userId = pPubParamMap.get("userId");
        String pname = pPubParamMap.get("pname");
        String channelCode = pPubParamMap.get("channelCode");
        String appCode = pPubParamMap.get("appCode");

        if (!TextUtils.isEmpty(userId)) {
            keyStrMap.put("userId", userId);
        }
        if (!TextUtils.isEmpty(pname)) {
            keyStrMap.put("pname", pname);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            keyStrMap.put("channelCode", channelCode);
        }
        if (!TextUtils.isEmpty(appCode)) {
            keyStrMap.put("appCode", appCode);
        }
        List<String> keys = new ArrayList<String>(); // 对所有参数进行排序
        for (Map.Entry<String, String> entry : keyStrMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue(); // 参数值为空，则不参与签名
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            keys.add(key);
        }

        // Example: private {book_id=12, page=2} with userId u1, pname p, channelCode c and appCode
        // a sorts to appCode, book_id, channelCode, page, pname, userId and hashes
        // appCode=a&book_id=12&channelCode=c&page=2&pname=p&userId=u1& with the trailing &.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String arg0, String arg1) {
                return arg0.compareTo(arg1); // 递增顺序排序
            }
        });
        StringBuffer temp = new StringBuffer();
        for (String key : keys) {
            String value = keyStrMap.get(key);
            temp.append(key).append("=").append(value).append("&");
        }

        String commonSignTemp = temp.append("").toString();
        // The MD5 is returned for the caller to store under key_sign afterwards, which keeps
        // key_sign out of its own input.
        String finalSign = Md5Signer.md5(commonSignTemp);
        ALog.debug("IshuguiRequest->commonSignTemp" + ":" + commonSignTemp);
        ALog.debug("IshuguiRequest->finalSign" + ":" + finalSign);
        return finalSign;
    }

    /**
     * @return 返回
     */
    public final String keepString(String responseStr) {
        // Returns its argument unchanged.
        return responseStr;
    }
}
