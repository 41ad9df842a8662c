package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The campaigns (campaigns.json): the red packets and the new-user gift. Their times are minutes
 * from the server's start. 416, the red-packet page: each packet's enrolment (opens, closes), the
 * time it can be claimed, and the user's state (2 not enrolled, 1 enrolled, 3 claimed). 417,
 * enrolment in one, refused (pri.code "1") unless its enrolment is open and the user is not in it.
 * 419, the claim of one: refused unless enrolled, its claim time has come and not claimed yet;
 * otherwise its award 看点 is added to the user's award. 441, a new-user gift: the gift of each day
 * (the first day is the server's start) with its state (0 to claim today, 1 missed, 2 to come, 3
 * claimed). 442, the claim of today's gift: result 1, its 看点 added to the award; result 0 for
 * another day's or a claimed one. What the user enrols in and claims is kept for the run. The
 * audiences give the start answer (230) each user's life-cycle tag and free-ad config.
 */
public final class CampaignCodes {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private static final Set<String> ENROLLED = new HashSet<String>();
    private static final Set<String> CLAIMED = new HashSet<String>();

    private CampaignCodes() {
    }

    public static void register(Routes routes, final Store store) {
        final long start = System.currentTimeMillis();
        synchronized (CampaignCodes.class) {
            ENROLLED.clear();
            CLAIMED.clear();
        }
        final JsonObject data;
        try {
            data = store.read("campaigns.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final JsonObject bonus = data.getAsJsonObject("bonus");

        // 416 requestVideoSupport: support_vedio -> pri {set_id, bg_img, rule, carousel_award, act_list, calendar_list}
        routes.add("416", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                long now = System.currentTimeMillis();
                JsonObject pri = new JsonObject();
                pri.addProperty("set_id", Store.text(bonus, "set_id"));
                pri.addProperty("bg_img", Store.text(bonus, "bg_img").isEmpty() ? "" : request.baseUrl + Store.text(bonus, "bg_img"));
                pri.addProperty("rule", Store.text(bonus, "rule"));
                pri.add("carousel_award", bonus.get("carousel_award"));
                JsonArray acts = new JsonArray();
                JsonArray calendar = new JsonArray();
                for (JsonElement element : bonus.getAsJsonArray("acts")) {
                    JsonObject act = element.getAsJsonObject();
                    acts.add(bonusItem(act, start, now));
                    long claimAt = at(start, act, "claimOpensMin");
                    if (claimAt > now) {
                        JsonObject reminder = new JsonObject();
                        reminder.addProperty("id", Store.text(act, "id"));
                        reminder.addProperty("title", Store.text(act, "title"));
                        reminder.addProperty("start_time", claimAt);
                        calendar.add(reminder);
                    }
                }
                pri.add("act_list", acts);
                pri.add("calendar_list", calendar);
                return Reply.ok(pri);
            }
        });

        // 417 requestSetConfig: confId (the red packet), setId -> pri {code, message}
        routes.add("417", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject act = act(bonus, request.str("confId"));
                long now = System.currentTimeMillis();
                synchronized (CampaignCodes.class) {
                    if (act == null || !Store.text(bonus, "set_id").equals(request.str("setId"))) {
                        return answer("1", "No such red packet");
                    }
                    String id = Store.text(act, "id");
                    if (ENROLLED.contains(id)) {
                        return answer("1", "Already enrolled");
                    }
                    if (now < at(start, act, "enrolOpensMin") || now >= at(start, act, "enrolClosesMin")) {
                        return answer("1", "Enrolment is not open");
                    }
                    ENROLLED.add(id);
                    return answer("0", "Enrolled in " + Store.text(act, "title"));
                }
            }
        });

        // 419 requestBookConf: confId (the red packet), setId -> pri {code, message, award {type, confId, desc, award}}
        routes.add("419", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject act = act(bonus, request.str("confId"));
                long now = System.currentTimeMillis();
                synchronized (CampaignCodes.class) {
                    if (act == null || !Store.text(bonus, "set_id").equals(request.str("setId"))) {
                        return answer("1", "No such red packet");
                    }
                    String id = Store.text(act, "id");
                    if (!ENROLLED.contains(id)) {
                        return answer("1", "Enrol first");
                    }
                    if (CLAIMED.contains(id)) {
                        return answer("1", "Already claimed");
                    }
                    if (now < at(start, act, "claimOpensMin")) {
                        return answer("1", "Not yet time to claim");
                    }
                    CLAIMED.add(id);
                    addAward(store, Store.number(act, "award"));
                    JsonObject reply = answer("0", "Got " + Store.number(act, "award") + " 看点");
                    JsonObject award = new JsonObject();
                    award.addProperty("type", "1");
                    award.addProperty("confId", id);
                    award.addProperty("desc", Store.text(act, "title"));
                    award.addProperty("award", Store.number(act, "award"));
                    reply.getAsJsonObject("pri").add("award", award);
                    return reply;
                }
            }
        });

        // 441 requestWelfareDetail: new_welfare_id -> pri {worth, newWelfareId, currentDay, newWelfareConfigList}
        routes.add("441", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject gift = gift(data, request.str("new_welfare_id"));
                if (gift == null) {
                    return Reply.fail("1", "No such gift");
                }
                int today = today(start);
                JsonArray days = new JsonArray();
                for (JsonElement element : gift.getAsJsonArray("days")) {
                    JsonObject day = element.getAsJsonObject().deepCopy();
                    int number = Store.number(day, "day");
                    int status;
                    synchronized (CampaignCodes.class) {
                        status = CLAIMED.contains(key(gift, day)) ? 3 : number < today ? 1 : number == today ? 0 : 2;
                    }
                    day.addProperty("status", status);
                    day.addProperty("tips", status == 0 ? "Claim today's gift" : "");
                    days.add(day);
                }
                JsonObject pri = new JsonObject();
                pri.addProperty("worth", Store.text(gift, "worth"));
                pri.addProperty("newWelfareId", Store.text(gift, "id"));
                pri.addProperty("currentDay", today);
                pri.add("newWelfareConfigList", days);
                return Reply.ok(pri);
            }
        });

        // 442 requestWelfareClaim: new_welfare_id, new_welfare_config_id -> pri {result, msg, tips, desc}
        routes.add("442", new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject gift = gift(data, request.str("new_welfare_id"));
                JsonObject day = null;
                if (gift != null) {
                    for (JsonElement element : gift.getAsJsonArray("days")) {
                        if (Store.text(element.getAsJsonObject(), "id").equals(request.str("new_welfare_config_id"))) {
                            day = element.getAsJsonObject();
                        }
                    }
                }
                if (day == null) {
                    return Reply.fail("1", "No such gift");
                }
                JsonObject pri = new JsonObject();
                synchronized (CampaignCodes.class) {
                    if (CLAIMED.contains(key(gift, day))) {
                        pri.addProperty("result", 0);
                        pri.addProperty("msg", "Already claimed");
                    } else if (Store.number(day, "day") != today(start)) {
                        pri.addProperty("result", 0);
                        pri.addProperty("msg", "This is the gift of day " + Store.number(day, "day"));
                    } else {
                        CLAIMED.add(key(gift, day));
                        addAward(store, Store.number(day, "award"));
                        pri.addProperty("result", 1);
                        pri.addProperty("msg", "Claimed");
                        pri.addProperty("tips", "Claimed the gift of day " + Store.number(day, "day"));
                        pri.addProperty("desc", Store.text(day, "desc"));
                    }
                }
                return Reply.ok(pri);
            }
        });
    }

    private static JsonObject bonusItem(JsonObject act, long start, long now) {
        long enrolOpens = at(start, act, "enrolOpensMin");
        long enrolCloses = at(start, act, "enrolClosesMin");
        long claimOpens = at(start, act, "claimOpensMin");
        String id = Store.text(act, "id");
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", Store.text(act, "title"));
        item.addProperty("desc", Store.text(act, "desc"));
        item.addProperty("img_url", "");
        item.addProperty("start_time", claimOpens);
        item.addProperty("start_remain_time", seconds(claimOpens - now));
        item.addProperty("end_time", enrolCloses);
        item.addProperty("end_remain_time", seconds(enrolCloses - now));
        item.addProperty("count_down_time", seconds(enrolOpens - now));
        item.addProperty("act_status", now < enrolOpens ? 1 : now < enrolCloses ? 2 : 3);
        item.addProperty("enroll_status", now >= enrolOpens && now < enrolCloses ? 1 : 0);
        synchronized (CampaignCodes.class) {
            item.addProperty("user_status", CLAIMED.contains(id) ? 3 : ENROLLED.contains(id) ? 1 : 2);
        }
        return item;
    }

    private static JsonObject answer(String code, String message) {
        JsonObject pri = new JsonObject();
        pri.addProperty("code", code);
        pri.addProperty("message", message);
        return Reply.ok(pri);
    }

    private static long at(long start, JsonObject act, String key) {
        return start + Store.number(act, key) * MINUTE;
    }

    private static long seconds(long millis) {
        return millis <= 0 ? 0 : (millis + 999) / 1000;
    }

    private static int today(long start) {
        return 1 + (int) ((System.currentTimeMillis() - start) / DAY);
    }

    private static String key(JsonObject gift, JsonObject day) {
        return "gift:" + Store.text(gift, "id") + ":" + Store.text(day, "id");
    }

    private static JsonObject act(JsonObject bonus, String id) {
        for (JsonElement element : bonus.getAsJsonArray("acts")) {
            if (Store.text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject gift(JsonObject data, String id) {
        for (JsonElement element : data.getAsJsonArray("newUserGifts")) {
            if (Store.text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The campaigns' part of the start (230): for the user among campaigns.json's "audiences",
     * the life-cycle tag (life_cycle_tag), whether a free user (isFreeUser "1") and the free-ad
     * config (rule, the text of its freeAd).
     */
    static void audience(Store store, JsonObject user, JsonObject logo) {
        for (JsonElement element : PayCodes.read(store, "campaigns.json").getAsJsonArray("audiences")) {
            JsonObject one = element.getAsJsonObject();
            if (Store.text(one, "userId").equals(Store.text(user, "userId"))) {
                logo.addProperty("life_cycle_tag", Store.text(one, "lifeCycleTag"));
                logo.addProperty("isFreeUser", one.has("freeUser") && one.get("freeUser").getAsBoolean() ? "1" : "0");
                if (one.has("freeAd")) {
                    logo.addProperty("rule", one.get("freeAd").toString());
                }
            }
        }
    }

    private static void addAward(Store store, int amount) {
        synchronized (store) {
            JsonObject user = store.user();
            user.addProperty("award", Store.number(user, "award") + amount);
        }
    }
}
