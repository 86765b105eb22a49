/*
 * Parses a Message from JSON: a numeric id, a title, a body from the "message" key and a sendTime
 * stamp.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class Message {
    public int id;//主键，资讯编号
    public String title;//文章标题
    public String content;//文章内容
    public long createTime;// 创建时间

    public static Message parse(JSONObject jData) {
        Message notice = new Message();
        notice.id = jData.optInt("id");
        notice.title = jData.optString("title");
        notice.content = jData.optString("message");
        // A missing sendTime becomes the current time.
        notice.createTime = jData.optLong("sendTime", System.currentTimeMillis());
        return notice;
    }
}
