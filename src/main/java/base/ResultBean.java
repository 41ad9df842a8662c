/*
 * Parses a reply's "pub" object into a PublicResBean and reports success from it, so parseJSON
 * must run before isSuccess can return true.
 */
package base;

import com.tormedex.bean.PublicResBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通用请求结果: the public part of the reply.
 */
public class ResultBean implements Serializable {

    public PublicResBean publicBean;

    public boolean isSuccess() {
        // False when parseJSON was never called, was given null, or found no "pub" object.
        return publicBean != null && publicBean.isSuccess();
    }

    public ResultBean parseJson(JSONObject json) {
        if (json != null) {
            JSONObject pub = json.optJSONObject("pub");
            if (pub != null) {
                publicBean = new PublicResBean();
                publicBean.parseJSON(pub);
            }
        }
        return this;
    }
}
