/*
 * Parses a classification response. A "pub" object goes into a PublicResBean. The "pri" object is
 * mapped by Gson onto the private fields by matching key names, and its "cellRecharge" object is
 * then parsed separately. The check methods report whether each list is non-null and non-empty, so
 * an empty list counts the same as a missing one. parseJSON can return a different instance from
 * the one it was called on, so callers must use its return value.
 */
package com.tormedex.bean.classify;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicResBean;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.iss.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassifyBean extends BaseBean<ClassifyBean> {

    /**
     * 所有分类数据
     */
    @Expose(serialize = false, deserialize = false)
    public JSONObject jsonObj;
    /**
     * 公共bean
     */
    @Expose(serialize = false, deserialize = false)
    public PublicResBean publicBean;
    /**
     * 是否有更多
     */
    private int has_more;
    /**
     * 排名
     */
    private String rankSort;
    /**
     * 一级列表
     */
    private ArrayList<ClassifyLevelOne> category_list;
    /**
     * 书籍分类列表
     */
    private ArrayList<ClassifyLevelThree> category_mark;
    /**
     * 状态分类
     */
    private ArrayList<ClassifyStatus> status_mark;
    /**
     * 书籍列表
     */
    private ArrayList<ClassifyBook> book_list;

    /**
     * cellRecharge
     */
    private CellRechargeBean cellRecharge;

    /**
     * Filled in parseJSON from the cellRecharge object inside pri. It is null when pri carries no
     * such object or when pri was not parsed.
     */
    public CellRechargeBean getBottomCellRechargeBean() {
        return cellRecharge;
    }

    /**
     * 书籍列表
     */
    public boolean checkBookList() {
        // Example: a book_list of size 0 and an absent book_list both give false.
        return book_list != null && book_list.size() > 0;
    }

    /**
     * 判断分类列表
     */
    public boolean checkCategoryListData() {
        return category_list != null && category_list.size() > 0;
    }

    /**
     * 判断三级列表
     */
    public boolean checkCategoryMarkData() {
        return category_mark != null && category_mark.size() > 0;
    }

    /**
     * 判断状态列表
     */
    public boolean checkStatusListData() {
        return status_mark != null && status_mark.size() > 0;
    }

    /**
     * getCategory_list
     */
    public ArrayList<ClassifyLevelOne> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<ClassifyLevelOne> categoryLists) {
        this.category_list = categoryLists;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public ArrayList<ClassifyLevelThree> getCategory_mark() {
        return category_mark;
    }

    public void setCategory_mark(ArrayList<ClassifyLevelThree> categoryMarks) {
        this.category_mark = categoryMarks;
    }

    public ArrayList<ClassifyStatus> getStatus_mark() {
        return status_mark;
    }

    public void setStatus_mark(ArrayList<ClassifyStatus> statusMarks) {
        this.status_mark = statusMarks;
    }

    public ArrayList<ClassifyBook> getBook_list() {
        return book_list;
    }

    public void setBook_list(ArrayList<ClassifyBook> bookList) {
        this.book_list = bookList;
    }

    public String getRankSort() {
        return rankSort;
    }

    public void setRankSort(String rankSort) {
        this.rankSort = rankSort;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public ClassifyBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ClassifyBean parseJSON(JSONObject jsonObject) {
        // A null input gives null, unlike the empty-pri path below, which returns this.
        if (jsonObject == null) {
            return null;
        }
        // jsonObj is set on this instance only. The bean returned from the pri branch does not
        // receive it.
        jsonObj = jsonObject;
        JSONObject jsonObjPublic = jsonObject.optJSONObject("pub");
        if (jsonObjPublic != null) {
            publicBean = new PublicResBean();
            publicBean.parseJSON(jsonObjPublic);
        }
        String jsonPri = jsonObject.optString("pri");
        // optString turns a JSON null into the text "null", which is not empty, so isNull is
        // tested as well. Both checks must pass before Gson runs.
        if (!TextUtils.isEmpty(jsonPri) && !jsonObject.isNull("pri")) {
            Gson gson = new Gson();
            // Gson sets each private field from the pri key of the same name. Renaming a field
            // such as category_list or has_more stops it from being filled.
            ClassifyBean categoryBean = gson.fromJson(jsonPri, ClassifyBean.class);
            // The PublicResBean parsed from pub is handed to the new bean by reference. Without
            // this step the returned bean would have no public part.
            categoryBean.publicBean = publicBean;

            JSONObject jsonObjPri = jsonObject.optJSONObject("pri");
            JSONObject cellObject = jsonObjPri.optJSONObject("cellRecharge");
            if (cellObject != null) {
                // This runs after Gson, so the value from CellRechargeBean.parse replaces whatever
                // Gson mapped for this key.
                categoryBean.cellRecharge = new CellRechargeBean().parse(cellObject);
            }
            return categoryBean;
        }
        // Reached when "pri" is missing, null or empty. This instance then holds only jsonObj and
        // possibly publicBean, and every check method returns false.
        return this;
    }

}
