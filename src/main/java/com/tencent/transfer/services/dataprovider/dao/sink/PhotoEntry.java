/*
 * Holds a photo's bytes and title by reference; notes has no accessor here.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

public class PhotoEntry {
    private String title = null;
    private String notes = null;
    private byte[] photo = null;

    public void setTitle(String str) {
        this.title = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPhoto(byte[] bytes) {
        this.photo = bytes;
    }

    public byte[] getPhoto() {
        return this.photo;
    }
}
