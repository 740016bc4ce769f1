package com.obveria.api;

/**
 * A news item; type "event" shows its start ("yyyy-MM-dd HH:mm:ss"); it shows until its end
 * date, in its locale (every locale when empty).
 */
public class Feed {

    private String type;

    private String title;

    private String image;

    private String url;

    private String start;

    private String end;

    private String locale;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getLocale() {
        return locale;
    }
}
