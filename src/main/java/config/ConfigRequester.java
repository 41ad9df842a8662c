/*
 * Builds one combined request for a list of config loaders and routes each loader's slice of the
 * reply back to it. loadAll and loadGxbConfig assemble loader lists and hand them to sendRequests.
 * sendRequests joins the callNos into a comma list, puts each loader's params under its callNo,
 * and waits for the reply string from ApiRepository. It then dispatches each successful
 * sub-response in list order. Network and JSON errors are printed and end the batch.
 */
package config;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRepository;

/**
 * 获取配置，统一在此进行
 *
 */

public class ConfigRequester {

    /**
     * 一次请求所有
     */
    public static void loadAll() {
        // List order sets both the order of callNos in the request and the order in which results
        // are dispatched.
        ArrayList<ConfigLoader> configLoaderList = new ArrayList<>();
        //开关配置
        configLoaderList.add(new SwitchConfigLoader());
        //渠道配置
        configLoaderList.add(new ChannelConfigLoader());
        //书架右上角更多操作
        configLoaderList.add(new ShelfMoreActionLoader());
        //个性签名配置
        configLoaderList.add(new PersonalSignLoader());
        //重置书架的书籍
        configLoaderList.add(new ResetShelfBooksLoader());
        //启动提醒
        configLoaderList.add(new LaunchNotifyLoader());
        //普通配置
        configLoaderList.add(new CommonConfigLoader());
        //营销广告配置
        configLoaderList.add(new MarketingLoader());
        //广告sdk配置
        configLoaderList.add(new AdSdkConfigLoader());
        //充值优惠券配置
        configLoaderList.add(new RechargeCouponLoader());
        //充值开通VIP配置
        configLoaderList.add(new RechargeOpenVipLoader());
        //阅读器翻页Toast
        configLoaderList.add(new ReaderTurnPageToastLoader());
        //搜索开关
        configLoaderList.add(new SearchSwitchLoader());
        //权限弹框等配置
        configLoaderList.add(new GxbConfigLoader());
        //解锁章节配置
        configLoaderList.add(new UnlockChapterLoader());


        sendRequests(configLoaderList);
    }


    /**
     * 只请求GxbConfigLoader
     */
    public static void loadGxbConfig() {
        // With a single loader, sendRequests treats the whole pri object as that loader's response
        // rather than looking up its callNo.
        ArrayList<ConfigLoader> configLoaderList = new ArrayList<>();
        configLoaderList.add(new GxbConfigLoader());
        sendRequests(configLoaderList);
    }

    /**
     * 发送请求
     */
    public static void sendRequests(ArrayList<ConfigLoader> configLoaderList) {
        try {
            // builder collects the callNos separated by commas, for example 1000,1001,…,2001 for
            // loadAll.
            StringBuilder builder = new StringBuilder();
            JSONObject jsonObject = new JSONObject();

            //版本号
            String version = "2";

            jsonObject.put("version", version);

            // Each loader's getParams value is stored under its callNo. Under org.json's put
            // rules, a null value, as SwitchConfigLoader returns, leaves no entry. params is then
            // sent as a JSON string, not as a nested object.
            JSONObject paramsJsonObject = new JSONObject();
            for (ConfigLoader loader : configLoaderList) {
                if (builder.length() > 0) {
                    builder.append(",");
                }

                builder.append(loader.getCallNo());
                paramsJsonObject.put(loader.getCallNo(), loader.getParams());
            }
            jsonObject.put("params", paramsJsonObject.toString());

            // The comma list and the JSON body go out in one call. The string reply is parsed, and
            // the per-call results are read from its pri object.
            String str = ApiRepository.getDefaultInstance().getStringByParams(builder.toString(), jsonObject.toString());

            jsonObject = new JSONObject(str);
            JSONObject responseObj = jsonObject.optJSONObject("pri");

            //返回数据

            for (ConfigLoader configLoader : configLoaderList) {
                String callNo = configLoader.getCallNo();
                JSONObject obj = null;
                // With one loader, pri itself is the response; with several, pri is keyed by
                // callNo. A missing pri or key yields null and that loader is skipped.
                if (configLoaderList.size() == 1) {
                    //如果就一个，那么就是返回自己。
                    obj = responseObj;
                } else {
                    //如果是很多个，那么就遍历。
                    obj = responseObj == null ? null : responseObj.optJSONObject(callNo);
                }
                ALog.log("9000_callNo:" + callNo, "json:" + String.valueOf(obj));
                if (obj != null) {
                    String status = obj.optString("status");
                    String json = obj.optString("reqJson");
                    // Only status "00" with a non-empty reqJson reaches dispatch; every other
                    // entry is only logged.
                    if (TextUtils.equals(status, "00") && !TextUtils.isEmpty(json)) {
                        configLoader.dispatch(json);
                    }
                }
            }

        } catch (HttpRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
