/*
 * Holds one VIP product's name, content and prices; parseJson fills them in place from a JSON
 * object and returns this, or null for null input.
 */
package app.vip;

import org.json.JSONObject;

public class VipProduct {
    public String name;
    public String content;
    public double price;
    public double originalPrice;

    public VipProduct parseJson(JSONObject jsonObject) {

        if (jsonObject == null) return null;

        name = jsonObject.optString("");
        content = jsonObject.optString("content");
        price = jsonObject.optDouble("price");
        originalPrice = jsonObject.optDouble("originalPrice");

        return this;
    }

}
