/*
 * Parses a recharge success response. After the inherited parse, and only when isSuccess() holds,
 * the "pri" object supplies a recharge cell, an activity bean and a url; each is left null or
 * unset when absent.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 充值成功信息bean，包含网格和warn
 *
 */
public class CellRechargeInfo extends PublicBean<CellRechargeInfo> {
    public CellRechargeBean cellRecharge;//cell
    public CellActivityBean cellActivity;//activity

    public String url;

    /**
     * Returns the cell's readExpireDuration, or -1 when no cell was parsed, which matches the
     * cell's own unparsed default.
     */
    public int getReadExpireTime() {
        if (null != cellRecharge) {
            return cellRecharge.readExpireDuration;
        }

        return -1;
    }

    @Override
    public CellRechargeInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (this.isSuccess()) {
            JSONObject dataJson = json.optJSONObject("pri");
            if (dataJson != null) {
                JSONObject cellRechargeJson = dataJson.optJSONObject("cellRecharge");
                // parse returns null for a missing "cellRecharge", so cellRecharge can be null
                // even after a successful response.
                cellRecharge = new CellRechargeBean().parse(cellRechargeJson);

                JSONObject cellActivityJson = dataJson.optJSONObject("activity");
                cellActivity = new CellActivityBean().parseJSON(cellActivityJson);

                url = dataJson.optString("url");

            }
        }

        return this;
    }
}
