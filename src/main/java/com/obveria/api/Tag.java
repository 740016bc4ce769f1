/*
 * Serializable tag with an id, a category and a name; checked is the only field with a setter, so
 * it can be toggled after loading.
 */
package com.obveria.api;

import java.io.Serializable;

public class Tag implements Serializable {

    private int id;

    private String category;

    private String name;

    private boolean checked;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
