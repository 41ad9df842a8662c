/*
 * Parses a chapter unlock task response: a chapter name, time and total time values, and a list of
 * tasks under pri. parseJSON lets PublicBean read the shared fields, then reads pri only when
 * isSuccess reports success, turning each task_list entry into a TaskItem. TaskItem copies its
 * strings and integer codes from one object; its serialization and cursor overrides return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderUnlockTaskInfo extends PublicBean<OrderUnlockTaskInfo> {
    public ArrayList<TaskItem> taskList; //任务列表
    public String chapterName;//章节名称
    public long time;
    public long totalTime;

    @Override
    public OrderUnlockTaskInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // On failure the fields keep their defaults: a null list and name, and zero times.
        if (isSuccess()) {
            JSONObject pri = jsonObject.optJSONObject("pri");
            if (pri != null) {
                chapterName = pri.optString("chapter_name");
                time = pri.optLong("time");
                totalTime = pri.optLong("total_time");
                JSONArray taskArrays = pri.optJSONArray("task_list");
                if (taskArrays != null && taskArrays.length() > 0) {
                    // The list exists only when the array is non-empty, so an empty array leaves
                    // taskList null.
                    taskList = new ArrayList<>();
                    for (int i = 0; i < taskArrays.length(); i++) {
                        // A non-object entry gives null here. The TaskItem then keeps its default
                        // fields but is still added, so the list size always equals the array
                        // length.
                        JSONObject map = taskArrays.optJSONObject(i);
                        TaskItem item = new TaskItem();
                        item.parseJSON(map);
                        taskList.add(item);
                    }
                }
            }
        }
        return this;
    }

    public static class TaskItem extends BaseBean<TaskItem> {
        public String title;//标题
        public String tips;//描述
        public int status;// 任务状态 1 已经完成 2 未完成
        public int type; //新老用户
        public String id; //ID去请求后台接口领取金币
        public String url; //播放视频 跳转页面
        public String info; //描述文字

        @Override
        public TaskItem parseJSON(JSONObject jsonObject) {
            // Null input leaves every field at its default and still returns this.
            if (jsonObject != null) {
                title = jsonObject.optString("title");
                tips = jsonObject.optString("tips");
                status = jsonObject.optInt("status");
                type = jsonObject.optInt("type");
                id = jsonObject.optString("id");
                info = jsonObject.optString("info");
                url = jsonObject.optString("url");
            }
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public TaskItem cursorToBean(Cursor cursor) {
            return null;
        }
    }
}
