/*
 * Name and content pair set in the constructor and exposed only through getters.
 */
package com.obveria.api;

public class Property {

    private String name;

    private String content;

    public Property(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
