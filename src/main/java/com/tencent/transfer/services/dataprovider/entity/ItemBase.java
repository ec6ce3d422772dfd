/*
 * Base for file-like items with a title, path, size, hash, MIME type, thumbnail and flags.
 */
package com.tencent.transfer.services.dataprovider.entity;

public class ItemBase {
    public String title;
    public String filePath;
    public long fileSize;
    public String hash;
    public String mimeType;
    public String thumbnail;
    public int flags;

    /**
     * Assigns the same values Java's defaults would give. flags is not set here and also starts at
     * 0.
     */
    public ItemBase() {
        title = null;
        filePath = null;
        fileSize = 0;
        hash = null;
        mimeType = null;
        thumbnail = null;
    }
}
