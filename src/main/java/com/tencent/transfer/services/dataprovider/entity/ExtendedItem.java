/*
 * Adds a URL, author, rank, description and icon Drawable to the file fields inherited from
 * ItemBase.
 */
package com.tencent.transfer.services.dataprovider.entity;

import android.graphics.drawable.Drawable;

public class ExtendedItem extends ItemBase {
    public String url;
    public String author;
    public int rank;
    public String description;
    public Drawable iconDrawable;

    public ExtendedItem() {
    }

}
