/*
 * Search category tag with a name and a selected flag. The one-argument constructor leaves the tag
 * unselected.
 */
package com.garritia.rml.bean.main;

/**
 * 搜索分类标签
 */
public class FilterViewBean {
    private String name;
    private boolean selected;

    public FilterViewBean(String name) {
        this.name = name;
    }

    public FilterViewBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
