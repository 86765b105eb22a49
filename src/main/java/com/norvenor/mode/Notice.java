/*
 * Holds an article notice, built either directly or by parse from the articleTitle, articleContent
 * and publishTime keys.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class Notice {
    public String title;// 标题
    public String content;// 文章内容
    public long time;// 消息发布时间

    public Notice(String title, String content, long time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public Notice() {
    }

    public static Notice parse(JSONObject jData) {
        Notice notice = new Notice();
        notice.title = jData.optString("articleTitle");
        notice.content = jData.optString("articleContent");
        // An absent publishTime reads as 0, unlike in Message, which falls back to now.
        notice.time = jData.optLong("publishTime");
        return notice;
    }
}
