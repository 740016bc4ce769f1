/*
 * Immutable title and description pair, one for each page that InfiniteAdapter binds in the
 * premium-info carousel.
 */
package com.obveria.billing;

public class Info {

    private final String title;
    private final String description;

    public Info(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
