/*
 * Describes one app entry: name, path, icon, version, status, size, md5, download state and other
 * fields, some reachable through accessors. Identity is the name alone, so items with equal names
 * are equal whatever their other fields hold. copyFrom overwrites every instance field of one item
 * with another's.
 */
package com.tencent.transfer.services.dataprovider.entity;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class AppItem {
    private String name;
    private String path;
    private Drawable icon;
    private String version;
    private String description;
    private String downloadUrl;
    private String extra;
    /**
     * statusNames gives display text for values 0 to 7. Nothing here ties this field to that
     * range, so check it before indexing.
     */
    private int status;
    private long size;
    private long lastUpdate;
    private String title;
    private HashMap extras;
    private String tags[];
    private String label;
    private boolean selected;
    private boolean installed;
    private int sortOrder;
    private String sourcePath;
    private float rating;
    private String iconUrl;
    private int progress;
    private String md5;
    private int errorCode;
    private int downloadState;
    /**
     * Public, unlike the other fields, so code reads and writes it directly. The constructor
     * starts it non-null.
     */
    public String category;
    private boolean enabled;
    private boolean hidden;

    /**
     * Only some fields get starting values here: sortOrder is -1, enabled is true, and sourcePath,
     * iconUrl, md5 and category start non-null. Name, path, version, description and the other
     * object fields start null.
     */
    public AppItem() {
        sortOrder = -1;
        sourcePath = "";
        rating = 0;
        iconUrl = "";
        progress = 0;
        md5 = "";
        errorCode = 0;
        downloadState = 0;
        category = "";
        enabled = true;
        hidden = false;
    }

    public boolean getInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        path = value;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable value) {
        icon = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        version = value;
    }

    public void setExtra(String value) {
        extra = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        status = value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        size = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Needs the other item's name to be non-null. Two distinct items that both have a null
        // name are not equal, though hashCode gives each of them 0.
        if (other instanceof AppItem && ((AppItem)other).getName() != null) {
            // A null name on this item makes it unequal to every other item, since name.equals
            // runs only when name is non-null.
            return name != null && name.equals(((AppItem)other).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes on name only, matching equals, so equal items always share a hash. A null name
        // hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    // display text for each status value
    public static String[] statusNames = new String[] {
        "", "未安装", "已安装", "可更新", "正在下载", "下载中断", "破损", "下载暂停"
    };

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Assigns each of the 27 instance fields from other; the static statusNames is not touched. A
     * null other throws NullPointerException at the first assignment.
     */
    public void copyFrom(AppItem other) {
        this.name = other.name;
        this.path = other.path;
        this.icon = other.icon;
        this.version = other.version;
        this.description = other.description;
        this.downloadUrl = other.downloadUrl;
        this.extra = other.extra;
        this.status = other.status;
        this.size = other.size;
        this.lastUpdate = other.lastUpdate;
        this.title = other.title;
        // extras and tags, like icon above, are copied by reference. Both items then share the
        // same map, array and Drawable, so changing their contents through one item shows in the
        // other.
        this.extras = other.extras;
        this.tags = other.tags;
        this.label = other.label;
        this.selected = other.selected;
        this.installed = other.installed;
        this.sortOrder = other.sortOrder;
        this.sourcePath = other.sourcePath;
        this.rating = other.rating;
        this.iconUrl = other.iconUrl;
        this.progress = other.progress;
        this.md5 = other.md5;
        this.errorCode = other.errorCode;
        this.downloadState = other.downloadState;
        this.category = other.category;
        this.enabled = other.enabled;
        this.hidden = other.hidden;
    }

}
