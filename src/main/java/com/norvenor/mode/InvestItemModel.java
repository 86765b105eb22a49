/*
 * A Serializable detail row holding a title, a display value, a unit and an optional colour
 * resource id; InvestRecord fills its detail list with these.
 */
package com.norvenor.mode;

import java.io.Serializable;

public class InvestItemModel implements Serializable{
    public String title;//标题
    public String content;//内容
    public String unit;//单位
    public int colorResId;//颜色int资源

    /**
     * Leaves colorResId at 0.
     */
    public InvestItemModel(String title, String content, String unit) {
        this.title = title;
        this.content = content;
        this.unit = unit;
    }
    public InvestItemModel(String title, String content, String unit, int colorResId) {
        this.title = title;
        this.content = content;
        this.unit = unit;
        this.colorResId = colorResId;
    }
}
