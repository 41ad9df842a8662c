/*
 * Parses the auto-renewal query: after the superclass parse, the "pri".orderRelations array of a
 * successful response becomes a list of Item, each parsed directly from its own object, and
 * isOrdered reads the 0/1 status described above.
 */
package com.tormedex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动续费查询
 * status =0 取消自动扣费
 * status =1 将自动扣费
 */

public class AutoBuyVipBean extends PublicBean<AutoBuyVipBean> {

    public ArrayList<Item> orderRelations;

    /**
     * Item reads its fields straight from the entry object without calling the superclass parse,
     * and returns null only when given null.
     */
    public static class Item extends PublicBean<AutoBuyVipBean.Item> {
        public String name;
        public String orderTime;
        public String protocolId;
        private int status;

        public boolean isOrdered() {
            return status == 1;
        }

        @Override
        public AutoBuyVipBean.Item parseJSON(JSONObject jsonObjectRoot) {
            if (jsonObjectRoot == null) {
                return null;
            }

            name = jsonObjectRoot.optString("name");
            orderTime = jsonObjectRoot.optString("orderTime");
            protocolId = jsonObjectRoot.optString("protocolId");
            status = jsonObjectRoot.optInt("status");
            return this;
        }
    }

    @Override
    public AutoBuyVipBean parseJSON(JSONObject jsonObjectRoot) {
        super.parseJSON(jsonObjectRoot);
        // Reset before the success check, so orderRelations is non-null after any parse: it is
        // empty for a failed request, a missing "pri" or an empty array.
        orderRelations = new ArrayList<>();

        if (isSuccess()) {
            JSONObject jsonObjectPri = jsonObjectRoot.optJSONObject("pri");

            if (jsonObjectPri != null) {
                JSONArray orderRelationsArray = jsonObjectPri.optJSONArray("orderRelations");
                if (orderRelationsArray != null && orderRelationsArray.length() > 0) {
                    orderRelations = new ArrayList<>();
                    for (int i = 0; i < orderRelationsArray.length(); i++) {
                        JSONObject orderItem = orderRelationsArray.optJSONObject(i);
                        if (orderItem != null) {
                            // orderItem is non-null here, so Item.parseJSON returns the item and
                            // no null enters the list; non-object entries are skipped.
                            final AutoBuyVipBean.Item buyVipBean = new AutoBuyVipBean.Item().parseJSON(orderItem);
                            orderRelations.add(buyVipBean);
                        }
                    }
                }
            }

        }

        return this;
    }

}
