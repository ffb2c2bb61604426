/*
 * Holds four display Strings for one completed-assessment list entry, all set together by the
 * single constructor and individually replaceable through setters.
 */
package com.cynolix.proxii.ModelClasses;

public class AssesscompletedListModel {

    private String layout_date;
    private String layout_text;
    private String title;
    private String title_date;

    public String getLayout_text() {
        return layout_text;
    }

    public void setLayout_text(String layout_text) {
        this.layout_text = layout_text;
    }

    public String getLayout_date() {
        return layout_date;
    }

    public void setLayout_date(String layout_date) {
        this.layout_date = layout_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_date() {
        return title_date;
    }

    public void setTitle_date(String title_date) {
        this.title_date = title_date;
    }

    /**
     * This is the only constructor, so every instance needs all four values up front. Because all
     * four parameters are Strings, passing two of them in swapped order still compiles; the values
     * are stored exactly as given, null included.
     */
    public AssesscompletedListModel(String layout_date, String layout_text, String title, String title_date) {
        this.layout_date = layout_date;
        this.layout_text = layout_text;
        this.title = title;
        this.title_date = title_date;
    }
}
