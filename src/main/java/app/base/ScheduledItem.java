/*
 * A timed item parsed from JSON; compareTo orders items by start time ascending. Missing keys give
 * "" for strings and 0 for start_time. A null object leaves the fields unchanged, and
 * parseFromJson still returns this.
 */
package app.base;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 定时任务项
 */
public class ScheduledItem implements Comparable<ScheduledItem> {
    public String title;
    public long startTime; // 开始时间 毫秒
    public long endTime; // 结束时间 毫秒
    public String url;
    public int maxRetries = 3;


    @Override
    public int compareTo(@NonNull ScheduledItem o) {
        return Long.compare(this.startTime, o.startTime);
    }

    public ScheduledItem parseFromJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            title = jsonObject.optString("title");
            // 该字段暂未使用
            String task_id = jsonObject.optString("id");
            // 该字段暂未使用
            String content = jsonObject.optString("desc");
            url = jsonObject.optString("url");
            startTime = jsonObject.optLong("start_time");
            // 结束时间等于开始时间顺延5秒
            endTime = startTime + TimeUnit.SECONDS.toMillis(5);
        }
        return this;
    }
}
