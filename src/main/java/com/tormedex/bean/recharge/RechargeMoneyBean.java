/*
 * Parses one recharge amount option from a JSON object into public fields and private tip strings,
 * then derives two display values from them: a view type picked among the VIP_* and VIEW_*
 * constants and a background selector drawable. parseJSON must run before the getters,
 * hasAwardInfo, isSuperVip or getSvipDetail, since they only read the state it fills. The
 * background choice also reads the current theme and a stored VIP flag, so it reflects app state
 * at parse time, not at display time.
 */
package com.tormedex.bean.recharge;

import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.RechargeAwardInfo;
import com.tormedex.bean.RechargeAwardItemInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;
import app.common.DeviceUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值金额bean
 */

public class RechargeMoneyBean extends PublicBean<RechargeMoneyBean> {


    /**
     * View type constants stored in view_type by parseJSON; the first match in its if-chain wins,
     * so a cell recharge option gets VIEW_CELL_RECHARGE even when recharge_type or is_svip would
     * also match.
     */
    public static final int VIEW_LIPIN1 = 1;//有优惠，有返赠书
    public static final int VIEW_LIPIN2 = 2;//有优惠，无返赠书
    public static final int VIEW_LIPIN3 = 3;//无优惠，无返赠书
    public static final int VIEW_LIPIN4 = 4;//Vip

    public static final int VIEW_RANDOM_FIRST = 5;//首充随机立减
    public static final int VIEW_RANDOM_NORMAL = 6;//快充随机立减

    public static final int VIEW_CELL_RECHARGE = 7;//话费充值

    public int allCouponSize;
    public int allCouponMaxPrice;
    public int matchCouponMaxPrice;
    public String outRechargeType;
    public int source_price;//源价格?
    public int coupon_status;
    public String vipKdNum;
    public String id;
    public String title;
    public String subTitle;
    public String type;
    public String isSvip;
    public String price;
    public String pay_mxtitletips;
    public String pay_mxpricetips;
    public List<String> match_coupon_ids;
    public String mg_coupon_id;
    public String wealMatchId;
    public String discount;
    public String plan_id;
    public String deadline;
    /**
     * Holds a relative countdown in seconds straight from JSON, then parseJSON turns any positive
     * value into an absolute epoch-seconds deadline; zero or negative stays as read.
     */
    private long limit_time;
    public String vipPriceId;
    public String primaryId;

    public String wealids;//首充随机立减 赠书
    public int recharge_type;//购买类型
    public int checked;

    public RechargeAwardInfo rechargeAwardInfo;

    public double payMoney;// viptips + payMony
    public String vipMark;// (vip)
    public String vipTips;// 开VIP送支付VIP
    public int show_type_tip;

    /*背景 drawable*/
    public int backgroudRes;


    private String name;//书名
    private String tipsTR;//右上
    private String tipsBL;//左下
    private String tipsBR;//右下
    private String tipsBR2;//右下
    private int recharge_num;//充值了的书
    public double jgVipPrice;


    //一元vip
    public String extend;

    /**
     * Initial selection state, derived from checked == 1 during parsing.
     */
    public boolean isSelected = false;

    @Override
    public RechargeMoneyBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // optDouble with no fallback yields NaN when the key is absent, unlike jgvip_price below,
        // which falls back to 0.
        payMoney = jsonObject.optDouble("payMoney");
        wealMatchId = jsonObject.optString("match_weal_id");
        id = jsonObject.optString("id");
        vipTips = jsonObject.optString("vip_tips");
        vipKdNum = jsonObject.optString("viprecharge_kdnum");
        vipMark = jsonObject.optString("vip_mark");
        name = jsonObject.optString("name");
        tipsTR = jsonObject.optString("tipsTR");
        tipsBL = jsonObject.optString("tipsBL");
        tipsBR = jsonObject.optString("tipsBR");
        tipsBR2 = jsonObject.optString("tipsBR2");

        type = jsonObject.optString("type");
        limit_time = jsonObject.optLong("limit_time");
        coupon_status = jsonObject.optInt("coupon_status");
        mg_coupon_id = jsonObject.optString("mg_coupon_id");
        source_price = jsonObject.optInt("source_price");

        recharge_type = jsonObject.optInt("recharge_type");
        checked = jsonObject.optInt("checked");

        isSvip = jsonObject.optString("is_svip");
        vipPriceId = jsonObject.optString("vip_price_id");
        title = jsonObject.optString("title");
        price = jsonObject.optString("price");
        subTitle = jsonObject.optString("sub_title");
        discount = jsonObject.optString("discount");
        deadline = jsonObject.optString("deadline");
        primaryId = jsonObject.optString("primary_id");
        show_type_tip = jsonObject.optInt("show_type_tip");
        isSelected = checked == 1;
        // match_coupon_ids stays null when the key is absent and becomes a list, possibly empty,
        // when an array is present.
        JSONArray matchCouponArray = jsonObject.optJSONArray("match_coupon_ids");
        if (matchCouponArray != null) {
            match_coupon_ids = new ArrayList<>();
            for (int i = 0; i < matchCouponArray.length(); i++) {
                match_coupon_ids.add(matchCouponArray.optString(i));
            }
        }


        // Example: limit_time 60 with currentTimeMillis 1000000500 gives (60000 + 1000000500) /
        // 1000 = 1000060 seconds; integer division drops the leftover milliseconds.
        if (limit_time > 0) {
            limit_time = (limit_time * 1000 + System.currentTimeMillis()) / 1000;
        }
        recharge_num = jsonObject.optInt("recharge_num");
        jgVipPrice = jsonObject.optDouble("jgvip_price", 0);
        // Must run before getItemBackgroundSelector, which reads rechargeAwardInfo through
        // hasAwardInfo.
        rechargeAwardInfo = new RechargeAwardInfo().parseJSON(jsonObject.optJSONObject("recharge_rights"));

        cellRechargeBean = new CellRechargeBean().parse(jsonObject.optJSONObject("cellRecharge"));

        // Order matters: cell recharge first, then recharge_type 2 and 3, then the super VIP flag.
        // Only then do the two bottom-right tips decide: both empty gives VIEW_LIPIN3, both
        // present gives VIEW_LIPIN1, exactly one present gives VIEW_LIPIN2.
        if (cellRechargeBean != null) {
            view_type = VIEW_CELL_RECHARGE;
        } else if (recharge_type == 2) {
            view_type = VIEW_RANDOM_NORMAL;
        } else if (recharge_type == 3) {
            view_type = VIEW_RANDOM_FIRST;
        } else if (isSvip.equals("1")) {
            view_type = VIEW_LIPIN4;
        } else {
            if (TextUtils.isEmpty(tipsBR) && TextUtils.isEmpty(tipsBR2)) {
                view_type = VIEW_LIPIN3;
            } else if (!TextUtils.isEmpty(tipsBR) && !TextUtils.isEmpty(tipsBR2)) {
                view_type = VIEW_LIPIN1;
            } else {
                view_type = VIEW_LIPIN2;
            }
        }
        // Computed once here, so later changes to the theme or the VIP flag do not update
        // backgroudRes until the bean is parsed again.
        backgroudRes = getItemBackgroundSelector();
        return this;
    }

    /**
     * The red VIP theme overrides everything else. Otherwise the stored VIP flag (int 1 means VIP)
     * picks between the vip and unvip selector families, and within each a non-empty award list
     * picks by style: 1 yellow, 2 purple, any other value red. Without awards the plain selector
     * of that family is used.
     */
    private int getItemBackgroundSelector() {
        if (DeviceUtils2.isVipRedTheme()) {
            return R.drawable.selector_recharge_money_vip_red;
        }

        int backgroundSelectResId;
        boolean isVip = AppPrefs.getInstance().getIntSafe("dz.sp.is.vip") == 1;
        if (isVip) {
            if (hasAwardInfo()) {
                // 当前样式
                int style = rechargeAwardInfo.style;
                if (style == 1) {
                    backgroundSelectResId = R.drawable.selector_recharge_money_vip_with_award_style_yellow;
                } else if (style == 2) {
                    backgroundSelectResId = R.drawable.selector_recharge_money_vip_with_award_style_purple;
                } else {
                    backgroundSelectResId = R.drawable.selector_recharge_money_vip_with_award_style_red;
                }
            } else {
                backgroundSelectResId = R.drawable.selector_recharge_money_vip;
            }
        } else {
            if (hasAwardInfo()) {
                int style = rechargeAwardInfo.style;
                if (style == 1) {
                    backgroundSelectResId = R.drawable.selector_recharge_money_unvip_with_award_style_yellow;
                } else if (style == 2) {
                    backgroundSelectResId = R.drawable.selector_recharge_money_unvip_with_award_style_purple;
                } else {
                    backgroundSelectResId = R.drawable.selector_recharge_money_unvip_with_award_style_red;
                }
            } else {
                backgroundSelectResId = R.drawable.selector_recharge_money_unvip;
            }

        }
        return backgroundSelectResId;
    }


    /**
     * True only when the award info exists and its list has at least one entry; a parsed award
     * object with a null or empty list counts as none.
     */
    public boolean hasAwardInfo() {
        return rechargeAwardInfo != null && rechargeAwardInfo.rechargeAwardList != null && rechargeAwardInfo.rechargeAwardList.size() > 0;
    }

    /**
     * Joins the bottom-left tip and the bottom-right tip with two spaces, e.g. "A" and "B" give "A
     * B"; an empty bottom-right tip leaves just the bottom-left one.
     */
    public String getSvipDetail() {
        String svipDetail = tipsBL;
        if (!TextUtils.isEmpty(getTipsBR())) {
            svipDetail += "  " + getTipsBR();
        }
        return svipDetail;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public String getType() {
        return type;
    }

    public int getView_type() {
        return view_type;
    }

    public CellRechargeBean cellRechargeBean;
    /**
     * Written only by parseJSON's if-chain and read through getView_type.
     */
    private int view_type;//展示类型，取值为 VIEW_* 常量


    /**
     * Compares against the string "1" from is_svip; relies on parseJSON having set isSvip.
     */
    public boolean isSuperVip() {
        return isSvip.equals("1");
    }

    public String getDeadline() {
        return deadline;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getVipPriceId() {
        return vipPriceId;
    }

    public int getRecharge_num() {
        return recharge_num;
    }

    /**
     * 是否有总的券
     */
    public boolean isAllCouponsHasMatched;

    /**
     * After parsing this is an absolute time in epoch seconds when the server value was positive,
     * otherwise the raw value.
     */
    public long getLimit_time() {
        return limit_time;
    }


    public String getName() {
        return name;
    }

    public String getTipsTR() {
        return tipsTR;
    }

    public String getTipsBL() {
        return tipsBL;
    }

    public String getTipsBR() {
        return tipsBR;
    }

    public String getTipsBR2() {
        return tipsBR2;
    }


    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTitle() {
        return title;
    }
}
