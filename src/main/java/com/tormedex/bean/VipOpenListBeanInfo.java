package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开通会员页（248）: the VIP plans, the pay ways (for plain and for auto-renew plans), the VIP
 * rights, the gift tips, the balance.
 */
public class VipOpenListBeanInfo extends PublicBean<VipOpenListBeanInfo> {

    public ArrayList<VipOpenListBean> vipList;

    /**
     * Pay ways of the plans that renew automatically.
     */
    public ArrayList<SuperMoneyBean> signRechargeList;

    /**
     * Pay ways of the other plans.
     */
    public ArrayList<SuperMoneyBean> vipRechargelist;

    public ArrayList<VipQyInfo> vipQyList;

    public ArrayList<VipTopTipBean> mVipTopTipBeans;

    public String vipTip;

    public String vipAutoDesc;

    public String vipWlUrl;

    /**
     * The super VIP page (pri.superVip), which the open-VIP page hands to its super VIP tab.
     */
    public SuperVipBean superVip;

    /**
     * Balance and its unit; -1 when the reply carries none.
     */
    public int remain = -1;

    public String rUnit;

    /**
     * Vouchers and their unit; -1 when the reply carries none.
     */
    public int vouchers = -1;

    public String vUnit;

    public List<VipOpenListBean> getShowVipPackageList() {
        return vipList;
    }

    public boolean contailVipItems() {
        return vipList != null && vipList.size() > 0;
    }

    /**
     * The first plan, marked selected; null without plans.
     */
    public VipOpenListBean getFirstVipBean() {
        if (!contailVipItems()) {
            return null;
        }
        VipOpenListBean first = vipList.get(0);
        if (first != null) {
            first.isSelected = true;
        }
        return first;
    }

    /**
     * True when the plan renews automatically and there are pay ways that can sign.
     */
    public boolean isVipZdxf(VipOpenListBean bean) {
        return bean != null && bean.isAutoKf() && signRechargeList != null && signRechargeList.size() > 0;
    }

    @Override
    public VipOpenListBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        vipTip = pri.optString("vipTip");
        vipAutoDesc = pri.optString("vipAutoDesc");
        vipWlUrl = pri.optString("vipWlUrl");
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit");
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit");
        JSONArray array = pri.optJSONArray("vipList");
        if (array != null) {
            vipList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    vipList.add(new VipOpenListBean().parseJSON(item));
                }
            }
        }
        JSONObject superVipJson = pri.optJSONObject("superVip");
        if (superVipJson != null) {
            superVip = new SuperVipBean().parseJSON(superVipJson);
        }
        signRechargeList = parsePayWays(pri.optJSONArray("signRechargeList"));
        vipRechargelist = parsePayWays(pri.optJSONArray("vipRechargelist"));
        array = pri.optJSONArray("vipQyList");
        if (array != null) {
            vipQyList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    vipQyList.add(new VipQyInfo().parseJSON(item));
                }
            }
        }
        array = pri.optJSONArray("mVipTopTipBeans");
        if (array != null) {
            mVipTopTipBeans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    mVipTopTipBeans.add(new VipTopTipBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    private static ArrayList<SuperMoneyBean> parsePayWays(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<SuperMoneyBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new SuperMoneyBean().parseJSON(item));
            }
        }
        return list;
    }

    /**
     * 一个会员套餐. A plan either renews automatically (autoKf), is paid directly (zjxf), or is
     * paid partly with the reading balance (price_dikd).
     */
    public static class VipOpenListBean implements Serializable {

        public String id;

        public String planId;

        public String deadline;

        public String discount;

        /**
         * The price id sent with a payment.
         */
        public String extend;

        public String price;

        public String priceDes;

        public String price_cur;

        public String price_source;

        public String price_dikd;

        public String payTotal;

        public String remainPay;

        public String wechat_sdk_id;

        /**
         * 1: signs through the WeChat SDK.
         */
        public int wechat_sign_type;

        /**
         * 1: renews automatically.
         */
        public int autoKf;

        /**
         * 1: paid directly.
         */
        public int zjxf;

        public boolean isSelected;

        public boolean isAutoKf() {
            return autoKf == 1;
        }

        public boolean isZjxf() {
            return zjxf == 1;
        }

        /**
         * The pay ways of the list that can sign an auto-renew plan, in their order; the first is
         * selected.
         */
        public ArrayList<SuperMoneyBean> filterAndSortSignRechargeList(List<SuperMoneyBean> list) {
            ArrayList<SuperMoneyBean> result = new ArrayList<>();
            if (list != null) {
                for (SuperMoneyBean bean : list) {
                    if (bean != null && bean.supportZdkf) {
                        bean.isSelected = result.isEmpty();
                        result.add(bean);
                    }
                }
            }
            return result;
        }

        public VipOpenListBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id");
            planId = json.optString("planId");
            deadline = json.optString("deadline");
            discount = json.optString("discount");
            extend = json.optString("extend");
            price = json.optString("price");
            priceDes = json.optString("priceDes");
            price_cur = json.optString("price_cur");
            price_source = json.optString("price_source");
            price_dikd = json.optString("price_dikd");
            payTotal = json.optString("payTotal");
            remainPay = json.optString("remainPay");
            wechat_sdk_id = json.optString("wechat_sdk_id");
            wechat_sign_type = json.optInt("wechat_sign_type");
            autoKf = json.optInt("autoKf");
            zjxf = json.optInt("zjxf");
            return this;
        }
    }

    /**
     * 开通会员页顶部的赠送提示
     */
    public static class VipTopTipBean implements Serializable {

        public String tip;

        public VipTopTipBean parseJSON(JSONObject json) {
            tip = json.optString("tip");
            return this;
        }
    }
}
