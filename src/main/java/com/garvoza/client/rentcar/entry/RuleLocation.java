/*
 * Row of text with an isTitle flag and a notice string, all set once by the constructor.
 */
package com.garvoza.client.rentcar.entry;

public class RuleLocation {
    public boolean isTitle;
    public String text;
    public String notice;

    public RuleLocation(boolean isTitle, String text, String notice) {
        this.isTitle = isTitle;
        this.text = text;
        this.notice = notice;
    }
}
