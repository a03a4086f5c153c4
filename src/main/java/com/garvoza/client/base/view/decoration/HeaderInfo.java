/*
 * Describes an item's group label and its index within the group: isFirst means index 0, and
 * isLast means index count-1. title and subtitle are public fields.
 */
package com.garvoza.client.base.view.decoration;

public class HeaderInfo {

    private String text;

    private int position;

    private int count;

    public String title;

    public String subtitle;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFirst() {
        return position == 0;
    }

    public boolean isLast() {
        // Without the non-negative check, index -1 with count 0 would count as last.
        return position == count - 1 && position >= 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
