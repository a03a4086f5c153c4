/*
 * Holds one option in a station-list filter: the label shown, the tag used as the filter value
 * (may be null), and whether it is selected.
 */
package com.garvoza.client.gasstation.entry;

/**
 * @说明:加气站筛选项
 */
public class FiltrateData {

    public String name;//显示值
    public String tag;//筛选值 可空
    public boolean selected;//是否选中

    public FiltrateData() {
    }

    public FiltrateData(String name, String tag, boolean selected) {
        this.name = name;
        this.selected = selected;
        this.tag = tag;
    }
}
