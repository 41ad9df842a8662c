/*
 * Flattens one book or marketing-slot object into public fields. parseJSON reads the object
 * directly, without a "pri" wrapper or the superclass parse, and applies defaults for several
 * keys. It merges tag_list with a book_mark fallback, parses sensor data into SensorInfo, and
 * packs tag, sensor and placement fields into the shenCeJson string. The boolean helpers then
 * derive status from marketStatus, resFormat, vipClickable and is_update_end.
 * BookShelfActivityBean builds one of these per activity entry and sorts on its marketingIndex.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import com.tormedex.bean.Store.SensorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailInfoResBean extends PublicBean {
    private static final long serialVersionUID = 4584968733751887881L;
    public String bookId;
    public String bookName;
    public String introduction;
    public String author;
    public String coverWap;
    public String slogan;
    public String coverGifUrl;
    public String coverVideoUrl;
    public String launcherCover;
    public String status;
    public String price;
    public String totalChapterNum;
    public String source;
    public String praiseNum;
    public String unit;
    public String recommendPrice;
    public String fraction;
    public String clickNum;
    public String marketId;
    public int marketStatus;
    public String statusShow;
    public String totalWordSize;
    public String sourceFrom;
    public String priceUnit;
    public String payTips;
    public String amout;
    public String amount;
    public String bookCopyright;
    public String bookDisclaimer;
    public String bookUpTime;
    public String score;
    public String new_chapter_time;
    public String videoUrl;

    public String expId;

    public String strategyId;

    public String retrieveId;

    public String logId;

    public int order;

    //标签
    public List<String> tag_list;

    //书籍标记
    public List<String> bookMarkList;

    /**
     * Built from "sensor_info", or from "sensorInfo" when the first key is absent; stays null when
     * neither holds an object.
     */
    public SensorInfo sensorInfoBean;
    public String bookCommentNum;
    public String limitTime;
    public String clickTips;
    public String recommendDes;//推荐论点
    public String vipTips;
    public String sVipActionTitle;
    public String sVipDialogTitle;
    public String sVipDialogContent;
    /**
     * Read with a default of 0, so an absent key counts as not clickable in isVipClickAble.
     */
    public Integer vipClickable;        //1、2 为可点击
    public Integer isVipBook;        //是否VIP书籍
    public Integer isSvipBook;       //是否超级VIP书籍
    public int is_return_recommend_book;//回归用户推荐，1 为是
    public Integer isUserSvip; //用户是否超级vip
    public Integer isPraise;
    public Integer isVip; //是否vip
    public Integer isSuperVip; //是否超级vip
    public Integer direction;
    public String bookSource;// 书籍来源
    public int is_update_end;
    /**
     * Starts at 2, and parseJSON resets it to 2 when "res_format" is absent; isComic treats 3 and
     * isSingBook treats 4 as special, so the default is neither.
     */
    public Integer resFormat = 2;            // 	书籍/漫画类型
    public String cartoonAuthorName;        //漫画作者名称
    public int marketingType;//营销类型
    public String marketJumpUrl;//营销跳转地址
    public String marketChannelId;//营销频道ID
    public String marketTabId;//营销Tab页ID
    public String marketTypeId;// 营销类型ID
    public String actModifyTime;//运营设置的最新更新时间
    public int marketingIndex; //营销配置顺序
    public String leftTopTagName;//左上角标签名称
    public String leftTopTagStartColor;//左上角标签渐变色开始颜色
    public String leftTopTagEndColor;//左上角标签渐变色结束颜色
    public int index;//推荐时的索引
    /**
     * Set on every non-null parse to a JSON string holding the left-top tag name and colors, the
     * filtered book_mark and book_markColor arrays, index, bookSource and the raw sensor object.
     */
    public String shenCeJson;
    /**
     * parseJSON does not set this string; the parsed sensor data goes to sensorInfoBean and
     * shenCeJson instead.
     */
    public String sensorInfo;//神策json字符串
    public int coverType;

    /**
     * Starts true and is not set by parseJSON.
     */
    public boolean isRcbAddShelf = true;

    public String getTotalWordSize() {
        return totalWordSize;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getLauncherCover() {
        return launcherCover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalChapterNum() {
        return totalChapterNum;
    }

    public String getSource() {
        return source;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getUnit() {
        return unit;
    }

    public String getRecommendPrice() {
        return recommendPrice;
    }

    public String getFraction() {
        return fraction;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getMarketId() {
        return marketId;
    }

    public int getMarketStatus() {
        return marketStatus;
    }

    public String getStatusShow() {
        return statusShow;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getPayTips() {
        return payTips;
    }

    public String getAmout() {
        return amout;
    }

    public List<String> getTagList() {
        return tag_list;
    }

    /**
     * Returns an empty string regardless of parsed data; no time field is consulted.
     */
    public String getTime() {
        return "";
    }

    /**
     * Any non-zero is_update_end counts as finished, so 1 and 2 both give true; a missing key
     * gives 0 and false.
     */
    public boolean isChapterUpdateEnd() {
        return is_update_end != 0;
    }


    @Override
    public String toString() {
        // Prints only a subset of fields, enough to identify the book, its cover, its source and
        // its tag styling.
        return "Bean{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", author='" + author + '\'' +
                ", coverWap='" + coverWap + '\'' +
                ", source='" + source + '\'' +
                ", sourceFrom='" + sourceFrom + '\'' +
                ", score='" + score + '\'' +
                ", leftTopTagName='" + leftTopTagName + '\'' +
                ", leftTopTagStartColor='" + leftTopTagStartColor + '\'' +
                ", leftTopTagEndColor='" + leftTopTagEndColor + '\'' +
                ", sensorInfo='" + sensorInfo + '\'' +
                ", bookSource='" + bookSource + '\'' +
                ", launcherCover='" + launcherCover + '\'' +
                '}';
    }


    /**
     * Only resFormat 3 marks a comic; the default 2 and every other value give false.
     */
    public boolean isComic() {
        boolean isComic = false;
        switch (resFormat) {
            case 3:
                isComic = true;
                break;
            default:
                break;
        }
        return isComic;
    }


    @Override
    public BookDetailInfoResBean parseJSON(JSONObject jsonObjectRoot) {
        // Null input returns null and leaves every field untouched, so callers must check the
        // result.
        if (jsonObjectRoot == null) {
            return null;
        }
        limitTime = jsonObjectRoot.optString("limit_time");
        clickTips = jsonObjectRoot.optString("clickTips");
        new_chapter_time = jsonObjectRoot.optString("new_chapter_time");


        bookId = jsonObjectRoot.optString("bookId");
        // order and index are plain ints and default to 0 when absent.
        order = jsonObjectRoot.optInt("order");
        // exp_id falls back to "kuaikan_rec" when the key is absent, while the other three
        // tracking ids default to an empty string.
        expId = jsonObjectRoot.optString("exp_id", "kuaikan_rec");
        strategyId = jsonObjectRoot.optString("strategy_id");
        retrieveId = jsonObjectRoot.optString("retrieve_id");
        logId = jsonObjectRoot.optString("log_id");

        bookName = jsonObjectRoot.optString("bookName");
        introduction = jsonObjectRoot.optString("introduction");
        recommendDes = jsonObjectRoot.optString("recommend_des");
        launcherCover = jsonObjectRoot.optString("launcher_cover");
        author = jsonObjectRoot.optString("author");
        coverWap = jsonObjectRoot.optString("coverWap");
        status = jsonObjectRoot.optString("status");
        price = jsonObjectRoot.optString("price");
        totalChapterNum = jsonObjectRoot.optString("totalChapterNum");
        source = jsonObjectRoot.optString("source");
        is_update_end = jsonObjectRoot.optInt("is_update_end");
        praiseNum = jsonObjectRoot.optString("praiseNum");
        unit = jsonObjectRoot.optString("unit");
        recommendPrice = jsonObjectRoot.optString("recommendPrice");
        fraction = jsonObjectRoot.optString("fraction");
        clickNum = jsonObjectRoot.optString("clickNum");
        marketId = jsonObjectRoot.optString("marketId");
        // Defaults to 1 when absent, a value that none of isVip (12), isFree (3) or
        // isFreeBookOrUser (15) matches.
        marketStatus = jsonObjectRoot.optInt("marketStatus", 1);
        statusShow = jsonObjectRoot.optString("statusShow");
        totalWordSize = jsonObjectRoot.optString("totalWordSize");
        sourceFrom = jsonObjectRoot.optString("sourceFrom");
        priceUnit = jsonObjectRoot.optString("priceUnit");
        payTips = jsonObjectRoot.optString("payTips");
        amout = jsonObjectRoot.optString("amout");
        amount = jsonObjectRoot.optString("amount");
        bookCopyright = jsonObjectRoot.optString("book_copyright");
        bookDisclaimer = jsonObjectRoot.optString("book_disclaimer");
        // bookUpTime reads the "shelf_time" key, and several other fields likewise use snake_case
        // keys that differ from their names.
        bookUpTime = jsonObjectRoot.optString("shelf_time");
        score = jsonObjectRoot.optString("score");
        bookCommentNum = jsonObjectRoot.optString("book_comment_num");
        vipTips = jsonObjectRoot.optString("vip_tips");
        sVipActionTitle = jsonObjectRoot.optString("svip_action_tips");
        sVipDialogTitle = jsonObjectRoot.optString("svip_dialog_title");
        sVipDialogContent = jsonObjectRoot.optString("svip_dialog_content");
        vipClickable = jsonObjectRoot.optInt("vip_clickable", 0);
        // These five flags become 0 when absent, so they are never null after a parse even though
        // they are Integer.
        isVipBook = jsonObjectRoot.optInt("is_vip_book");
        isVip = jsonObjectRoot.optInt("is_vip");
        isSuperVip = jsonObjectRoot.optInt("is_svip");
        isSvipBook = jsonObjectRoot.optInt("is_svip_book");
        isUserSvip = jsonObjectRoot.optInt("is_user_svip");
        // 两个标签有一个有值就用
        JSONArray mArray = jsonObjectRoot.optJSONArray("tag_list");
        // An absent or empty tag_list falls back to book_mark, so book_mark can fill both tag_list
        // and bookMarkList; for example, tag_list [] with book_mark ["new", 7] gives tag_list
        // ["new"].
        if (mArray == null || mArray.length() <= 0) {
            mArray = jsonObjectRoot.optJSONArray("book_mark");
        }
        if (mArray != null && mArray.length() > 0) {
            // The list is created only when an array has entries; otherwise tag_list keeps its
            // previous value, which is null on a fresh object. Non-string entries are dropped.
            tag_list = new ArrayList<>();
            for (int i = 0; i < mArray.length(); i++) {
                try {
                    Object tag = mArray.get(i);
                    if (tag != null && tag instanceof String)
                        tag_list.add((String) tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray mBookMarkArray = jsonObjectRoot.optJSONArray("book_mark");
        // bookMarkList always reflects book_mark alone, with string entries only, and like
        // tag_list it is left unchanged when the array is missing or empty.
        if (mBookMarkArray != null && mBookMarkArray.length() > 0) {
            bookMarkList = new ArrayList<>();
            for (int i = 0; i < mBookMarkArray.length(); i++) {
                try {
                    Object tag = mBookMarkArray.get(i);
                    if (tag != null && tag instanceof String)
                        bookMarkList.add((String) tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        isPraise = jsonObjectRoot.optInt("is_praise");
        // Defaults here are resFormat 2 and direction 3 when the keys are absent.
        resFormat = jsonObjectRoot.optInt("res_format", 2);
        direction = jsonObjectRoot.optInt("direction", 3);
        cartoonAuthorName = jsonObjectRoot.optString("cartoon_author");

        marketingType = jsonObjectRoot.optInt("marketingType");
        marketJumpUrl = jsonObjectRoot.optString("marketJumpUrl");
        marketChannelId = jsonObjectRoot.optString("marketChannelId");
        marketTabId = jsonObjectRoot.optString("marketTabId");
        marketTypeId = jsonObjectRoot.optString("marketTypeId");
        actModifyTime = jsonObjectRoot.optString("actModifyTime");
        marketingIndex = jsonObjectRoot.optInt("marketingIndex");
        leftTopTagName = jsonObjectRoot.optString("leftTopTagName");
        leftTopTagStartColor = jsonObjectRoot.optString("leftTopTagStartColor");
        leftTopTagEndColor = jsonObjectRoot.optString("leftTopTagEndColor");
        index = jsonObjectRoot.optInt("index");
        bookSource = jsonObjectRoot.optString("bookSource");

        // 神策数据解析
        JSONObject sensor_info = null;
        // "sensor_info" takes priority; if it is present but not an object, sensor_info stays null
        // and "sensorInfo" is not tried.
        if (jsonObjectRoot.has("sensor_info")) {
            sensor_info = jsonObjectRoot.optJSONObject("sensor_info");
        } else if (jsonObjectRoot.has("sensorInfo")) {
            sensor_info = jsonObjectRoot.optJSONObject("sensorInfo");
        }
        if (sensor_info != null) {
            sensor_info.optString("exp_id");
            sensor_info.optString("strategy_id");
            sensor_info.optString("log_id");
            sensor_info.optString("retrieve_id");

            // sensorInfoBean is replaced only when an object was found, so a reused bean otherwise
            // keeps its earlier value.
            sensorInfoBean = new SensorInfo().parseJSON(sensor_info);
        }

        // 标签数组
        JSONArray book_mark = jsonObjectRoot.optJSONArray("book_mark");
        // Built fresh on each parse so that shenCe always carries a book_mark array holding only
        // the string entries, empty when the key is missing.
        JSONArray book_markArray = new JSONArray();
        if (book_mark != null && book_mark.length() > 0) {
            for (int i = 0; i < book_mark.length(); i++) {
                try {
                    Object tag = book_mark.get(i);
                    if (tag != null && tag instanceof String) {
                        book_markArray.put((String) tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 标签颜色数组
        JSONArray book_markColor = jsonObjectRoot.optJSONArray("book_markColor");
        // The color array is filtered on its own, independently of book_mark.
        JSONArray book_markColorArray = new JSONArray();
        if (book_markColor != null && book_markColor.length() > 0) {
            for (int i = 0; i < book_markColor.length(); i++) {
                try {
                    Object tag = book_markColor.get(i);
                    if (tag != null && tag instanceof String) {
                        book_markColorArray.put((String) tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 神策数据json
        JSONObject shenCe = new JSONObject();
        try {
            // The tag name and colors come from optString, so they are present as "" when absent.
            shenCe.put("leftTopTagName", leftTopTagName);
            shenCe.put("leftTopTagStartColor", leftTopTagStartColor);
            shenCe.put("leftTopTagEndColor", leftTopTagEndColor);
            shenCe.put("book_mark", book_markArray);
            shenCe.put("book_markColor", book_markColorArray);
            shenCe.put("index", index);
            shenCe.put("bookSource", bookSource);
            // org.json removes a key that is put with a null value, so shenCe has no sensor_info
            // entry when no sensor object was found.
            shenCe.put("sensor_info", sensor_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialized after the puts, so the string holds whatever was added before any failure
        // caught above.
        shenCeJson = shenCe.toString();

        //书籍ID为空时使用marketTypeId
        if (TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(marketTypeId)) {
            // Runs after shenCe is built and before the result reaches callers such as
            // BookShelfActivityBean, which copies this id into each chapter; for example, bookId
            // "" with marketTypeId "m9" gives "m9".
            bookId = marketTypeId;
        }
        videoUrl = jsonObjectRoot.optString("videoUrl");
        coverGifUrl = jsonObjectRoot.optString("coverGifUrl");
        slogan = jsonObjectRoot.optString("slogan");
        coverVideoUrl = jsonObjectRoot.optString("coverVideoUrl");
        is_return_recommend_book = jsonObjectRoot.optInt("is_return_recommend_book");
        coverType = jsonObjectRoot.optInt("coverType");
        return this;
    }


    /**
     * Separate from the Integer field isVip read from "is_vip": this method tests only for
     * marketStatus 12.
     */
    public boolean isVip() {
        return getMarketStatus() == 12;
    }

    /**
     * marketStatus 3 means free here; the parse default of 1 is not free.
     */
    public boolean isFree() {
        return getMarketStatus() == 3;
    }

    /**
     * True only when is_return_recommend_book is exactly 1; an absent key gives 0 and false.
     */
    public boolean isLosingUser() {
        return is_return_recommend_book == 1;
    }

    /**
     * True only for marketStatus 15, distinct from the 3 used by isFree.
     */
    public boolean isFreeBookOrUser() {
        return getMarketStatus() == 15;
    }

    /**
     * Unboxes vipClickable; true for 1 or 2, false for the parse default 0.
     */
    public boolean isVipClickAble() {
        return vipClickable == 1 || vipClickable == 2;
    }

    /**
     * True for resFormat 4 only; comics (3) and the default (2) give false.
     */
    public boolean isSingBook() {
        return resFormat == 4;
    }

}
