package com.obveria.api;

/**
 * A training cycle from start to end ("yyyy-MM-dd"); expanded is only the list's state.
 */
public class SportCycle {

    private int id;

    private String name;

    private String start;

    private String end;

    private boolean expanded;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
