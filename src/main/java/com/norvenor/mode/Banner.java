/*
 * Builds a Banner from JSON: its picture path, target link and display name.
 */
package com.norvenor.mode;

import com.norvenor.utils.Const;

import java.util.Locale;

import org.json.JSONObject;

public class Banner {
    public String path;
    public String url;
    public String title;

    public static Banner parse(JSONObject jData) {
        Banner banner = new Banner();
        banner.path = jData.optString("bannerPicUrl");
        if (!banner.path.toLowerCase(Locale.CHINESE).startsWith("http://"))
            banner.path = Const.REQUEST_URL + banner.path;
        banner.url = jData.optString("targetUrl");
        banner.title = jData.optString("bannerName");
        return banner;
    }
}
