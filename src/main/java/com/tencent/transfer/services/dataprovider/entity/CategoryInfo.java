/*
 * Describes a category with an id, a title, a subtitle and an untyped list of children.
 */
package com.tencent.transfer.services.dataprovider.entity;

import java.util.ArrayList;

public class CategoryInfo {
    private String title;
    private String subtitle;
    private ArrayList children;
    private String id;

    /**
     * The three strings start as empty, non-null values, so their getters need no null check
     * unless a setter later stores null. children is not set here and stays null until
     * setChildren.
     */
    public CategoryInfo() {
        id = "";
        title = "";
        subtitle = "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public ArrayList getChildren() {
        return children;
    }

    public void setChildren(ArrayList value) {
        children = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }
}
