/*
 * Parses the VIP purchase offer from a response, where a nested data object holds vip_order_Info.
 * Its flags, first VIP product and recharge options are copied into public fields of this
 * instance. parseJson returns this when vip_order_Info exists and null otherwise, leaving the
 * fields untouched on the null paths.
 */
package app.vip;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.recharge.RechargeListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipInfo2 {
    public int isVip;
    public int vipVersion;
    public int maxChapterNum;
    public List<VipProduct> vipList;
    public List<RechargeListBean> rechargeList;
    public String vipDesc;
    public String extend;
    public int discount;


    public VipInfo2 parseJson(JSONObject jsonObject) {

        if (jsonObject == null) return null;

        JSONObject jsonObjectData = jsonObject.optJSONObject("");
        if (jsonObjectData == null) return null;
        JSONObject jsonObjectVip = jsonObjectData.optJSONObject("vip_order_Info");

        if (jsonObjectVip == null) return null;

        isVip = jsonObjectVip.optInt("isVIP");
        vipVersion = jsonObjectVip.optInt("vipVersion");
        maxChapterNum = jsonObjectVip.optInt("maxChapterNum");

        // only the first entry of the VIP list is used
        JSONArray vipListArray = jsonObjectVip.optJSONArray("vipList");
        // vipList stays null when the array is missing or empty; if element 0 is not an object,
        // the list is created but left empty and the log shows 0.
        if (vipListArray != null && vipListArray.length() > 0) {
            vipList = new ArrayList<>();
            JSONObject vipJsonObject = vipListArray.optJSONObject(0);
            VipProduct vipProduct;
            if (vipJsonObject != null) {
                vipProduct = new VipProduct().parseJson(vipJsonObject);
                vipList.add(vipProduct);
            }
            ALog.v("vipInfoList=" + vipList.size());
        }

        JSONArray vipRechargelistArray = jsonObjectVip.optJSONArray("vip_rechargelist");
        // Entries that are not objects are skipped, so positions in rechargeList can differ from
        // array indexes.
        if (vipRechargelistArray != null && vipRechargelistArray.length() > 0) {
            rechargeList = new ArrayList<>();
            RechargeListBean rechargeListBean;
            JSONObject rechargeJsonObject;

            for (int i = 0; i < vipRechargelistArray.length(); i++) {
                rechargeJsonObject = vipRechargelistArray.optJSONObject(i);

                if (rechargeJsonObject == null) continue;

                // the first recharge option is preselected
                if (i == 0) {
                    rechargeListBean = new RechargeListBean();
                    rechargeListBean.isSelected = true;
                    rechargeListBean = rechargeListBean.parseJSON(rechargeJsonObject);
                    rechargeList.add(rechargeListBean);
                } else {
                    rechargeListBean = new RechargeListBean().parseJSON(rechargeJsonObject);
                    rechargeList.add(rechargeListBean);
                }
            }
            ALog.v("vipPayList=" + rechargeList.size());
        }

        // These fields are read after both lists and default to an empty string or 0 when absent.
        vipDesc = jsonObjectVip.optString("vipDesc");
        extend = jsonObjectVip.optString("extend");
        discount = jsonObjectVip.optInt("discount");

        return this;
    }


}
