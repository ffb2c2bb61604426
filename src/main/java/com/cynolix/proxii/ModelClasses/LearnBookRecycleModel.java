package com.cynolix.proxii.ModelClasses;

/**
 * A book of the Learn lists. Arguments: cover image URL, title, author text, product page URL.
 */
public class LearnBookRecycleModel {
    private String image;
    private String title;
    private String detail;
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public LearnBookRecycleModel(String image, String title, String detail, String url) {
        this.image = image;
        this.title = title;
        this.detail = detail;
        this.url = url;
    }
}
