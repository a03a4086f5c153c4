/*
 * Notice group with a pid, category and top-category names, and a list of nested Notice entries
 * holding a title and text.
 */
package com.garvoza.client.rentcar.entry;

import java.util.List;

public class Rule {

    public List<Notice> notice;
    public long pid;
    public String categoryName;
    public String topCategoryName;

    public static class Notice {
        public String categoryName;
        public String notice;
        public String categoryTopName;
        public String title;
    }
}
