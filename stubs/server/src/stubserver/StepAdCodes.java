package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Walk to earn and the rewarded videos (steps.json). 412, a walk activity's page: its rules, the
 * step figures (every unit steps give voucher 看点, totalSteps a day at most; award is what the user
 * got today, remain what is left) and its cells. 413, an exchange of the steps walked: one unit more
 * than those already exchanged gives voucher 看点, added to the user's award; too few steps or the
 * day's limit refuse it (exchangeStatus 0 and a message). 414, the reward of a video watched from a
 * reward dialog (support_type: 1 step, 2 red packet, 3 sign task, 4 sign, 8 reader to sign, 9 ad-close
 * gift): videoRewards 看点 added to the award. 382, the reward of a video watched from a cell or the
 * reader: readVideoReward 看点, with the award after it. 400, the reading reward's box of a chapter
 * opened (chapterBoxAwards). Awards are kept in memory for the run. chapterAward, the boxes 322
 * carries at a chapter's end (chapterAwardVo).
 */
public final class StepAdCodes {

    /** 看点 exchanged today per activity. */
    public static final Map<String, Integer> EXCHANGED = new HashMap<String, Integer>();

    /** The chapters whose reading-reward box was opened. */
    static final Set<String> OPENED = Collections.synchronizedSet(new HashSet<String>());

    private StepAdCodes() {
    }

    public static void register(Routes routes, final Store store) {
        EXCHANGED.clear();
        OPENED.clear();
        final JsonObject data;
        try {
            data = store.read("steps.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // 412 requestWalkAction: act_id, is_walk_support -> pri {actId, ruleUrl, stepInfo, operate
        // (its cells' host-relative img_url made absolute), banners}
        routes.add("412", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject act = act(data, request.str("act_id"));
                if (act == null) {
                    return Reply.fail("1", "no such activity");
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("actId", Store.text(act, "id"));
                pri.addProperty("ruleUrl", request.baseUrl + Store.text(act, "ruleUrl"));
                pri.add("stepInfo", stepInfo(act));
                JsonArray operate = act.getAsJsonArray("operate").deepCopy();
                for (JsonElement cell : operate) {   // a host-relative picture made absolute, as ruleUrl
                    if (Store.text(cell.getAsJsonObject(), "img_url").startsWith("/")) {
                        cell.getAsJsonObject().addProperty("img_url", request.baseUrl + Store.text(cell.getAsJsonObject(), "img_url"));
                    }
                }
                pri.add("operate", operate);
                pri.add("banners", act.get("banners"));
                return Reply.ok(pri);
            }
        });

        // 413 requestActStep: act_id, steps -> pri {stepInfo's figures, exchangeStatus, exchangeMsg}
        routes.add("413", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject act = act(data, request.str("act_id"));
                if (act == null) {
                    return Reply.fail("1", "no such activity");
                }
                int unit = Store.number(act, "unit");
                int voucher = Store.number(act, "voucher");
                int award = awarded(act);
                int steps = request.num("steps", 0);
                String msg;
                int status = 0;
                if (award >= Store.number(act, "totalSteps") / unit * voucher) {
                    msg = "今日兑换已达上限";
                } else if (steps - award / voucher * unit < unit) {
                    msg = "步数不足，再走" + (award / voucher * unit + unit - steps) + "步";
                } else {
                    synchronized (EXCHANGED) {
                        EXCHANGED.put(Store.text(act, "id"), award + voucher);
                    }
                    addAward(store, voucher);
                    status = 1;
                    msg = "成功兑换" + voucher + "看点";
                }
                JsonObject pri = stepInfo(act);
                pri.addProperty("exchangeStatus", status);
                pri.addProperty("exchangeMsg", msg);
                return Reply.ok(pri);
            }
        });

        // 414 requestAwardActivity: act_id, support_type, profit, award_times -> pri {status "1", msg}
        routes.add("414", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject rewards = data.getAsJsonObject("videoRewards");
                String type = request.str("support_type", "");
                JsonObject pri = new JsonObject();
                if (!rewards.has(type)) {
                    pri.addProperty("status", "0");
                    pri.addProperty("msg", "no reward for this video");
                    return Reply.ok(pri);
                }
                int amount = rewards.get(type).getAsInt();
                addAward(store, amount);
                pri.addProperty("status", "1");
                pri.addProperty("msg", "获得" + amount + "看点");
                return Reply.ok(pri);
            }
        });

        // 400 requestChapterType: type 1, chapter -> pri {status, message, bottomTip, receive}: the
        // reading reward's box of that chapter (chapterBoxAwards) opened once: status "1" and its 看点
        // added; "2" when opened before; "0" for a chapter with no box
        routes.add("400", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject boxes = data.getAsJsonObject("chapterBoxAwards");
                String chapter = String.valueOf(request.num("chapter", 0));
                JsonObject pri = new JsonObject();
                if (!boxes.has(chapter)) {
                    pri.addProperty("status", "0");
                    pri.addProperty("message", "no box for this chapter");
                } else if (!OPENED.add(chapter)) {
                    pri.addProperty("status", "2");
                    pri.addProperty("message", "已领取");
                } else {
                    int amount = boxes.get(chapter).getAsInt();
                    addAward(store, amount);
                    pri.addProperty("status", "1");
                    pri.addProperty("message", "获得" + amount + "看点");
                }
                pri.addProperty("bottomTip", "");
                pri.addProperty("receive", OPENED.size() == boxes.size());
                return Reply.ok(pri);
            }
        });

        // 382 reportReadPosition (a video's reward): book_Id, chapter_id, position
        //   -> pri {status 1, tips, amout, expired_time, remain_sum, price_unit}
        routes.add("382", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int amount = Store.number(data, "readVideoReward");
                int total = addAward(store, amount);
                JsonObject pri = new JsonObject();
                pri.addProperty("status", 1);
                pri.addProperty("tips", "获得" + amount + "看点");
                pri.addProperty("amout", amount);
                pri.addProperty("expired_time", 7);
                pri.addProperty("remain_sum", total);
                pri.addProperty("price_unit", "看点");
                return Reply.ok(pri);
            }
        });
    }

    /**
     * The reading reward's boxes at the end of the chapter of that index (chapterAwardVo): each box
     * of chapterBoxAwards opened (status 4), reached and unopened (3), the next to reach (2) or
     * further (1); a tip while a reached box waits; receive once all are opened. Null without boxes.
     */
    static JsonObject chapterAward(Store store, int index) {
        JsonObject boxes = PayCodes.read(store, "steps.json").getAsJsonObject("chapterBoxAwards");
        if (boxes == null || boxes.size() == 0) {
            return null;
        }
        java.util.List<Integer> chapters = new java.util.ArrayList<Integer>();
        for (String key : boxes.keySet()) {
            chapters.add(Integer.valueOf(key));
        }
        Collections.sort(chapters);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        String tip = "";
        boolean next = true;
        for (int chapter : chapters) {
            int status = OPENED.contains(String.valueOf(chapter)) ? 4 : chapter <= index ? 3 : next ? 2 : 1;
            next &= status != 2;
            if (status == 3 && tip.isEmpty()) {
                tip = "第" + chapter + "章的宝箱可以开启了";
            }
            JsonObject box = new JsonObject();
            box.addProperty("chapter", chapter);
            box.addProperty("award", boxes.get(String.valueOf(chapter)).getAsInt());
            box.addProperty("status", status);
            box.addProperty("title", "读到第" + chapter + "章");
            list.add(box);
        }
        JsonObject award = new JsonObject();
        award.addProperty("tip", tip);
        award.addProperty("icon", "");
        award.addProperty("receive", OPENED.size() == boxes.size());
        award.add("awardList", list);
        return award;
    }

    private static JsonObject act(JsonObject data, String id) {
        for (com.google.gson.JsonElement act : data.getAsJsonArray("acts")) {
            if (Store.text(act.getAsJsonObject(), "id").equals(id)) {
                return act.getAsJsonObject();
            }
        }
        return null;
    }

    private static int awarded(JsonObject act) {
        synchronized (EXCHANGED) {
            Integer award = EXCHANGED.get(Store.text(act, "id"));
            return award == null ? 0 : award;
        }
    }

    private static JsonObject stepInfo(JsonObject act) {
        int award = awarded(act);
        JsonObject info = new JsonObject();
        info.addProperty("unit", Store.number(act, "unit"));
        info.addProperty("voucher", Store.number(act, "voucher"));
        info.addProperty("totalSteps", Store.number(act, "totalSteps"));
        info.addProperty("award", award);
        info.addProperty("remain", Store.number(act, "totalSteps") / Store.number(act, "unit") * Store.number(act, "voucher") - award);
        info.addProperty("rewardVideoVoucher", Store.number(act, "rewardVideoVoucher"));
        return info;
    }

    /** Adds 看点 to the user's award; the award after it. */
    private static int addAward(Store store, int amount) {
        synchronized (store) {
            JsonObject user = store.user();
            int total = Store.number(user, "award") + amount;
            user.addProperty("award", total);
            return total;
        }
    }
}
