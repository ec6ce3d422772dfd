/*
 * Contact record built on the vCard set. It adds lookup of items by their key field (index 0), a
 * has-photo flag, a digest of the photo bytes, and account details that are read only by toString.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import com.tencent.transfer.services.dataprovider.dao.contact.AccountInfo;
import com.tencent.wscl.crypto.MD5Util;

public class ContactData extends VCardData {
    private final AccountInfo accountInfo = new AccountInfo();
    private boolean hasPhoto;
    private byte[] photoBytes = null;

    /**
     * Scans from the last item back to the first, so when keys repeat, the most recently added
     * item wins; returns -1 if none matches. Every item must be non-null, since get(0) is called
     * on each.
     */
    private int findIndexByKey(String key) {
        if (this.items == null || this.items.size() == 0) {
            return -1;
        }
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (((DataItem) this.items.get(i)).get(0).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null both when no item has the key and when the list is empty.
     */
    public DataItem getItemByKey(String key) {
        int idx = findIndexByKey(key);
        return idx == -1 ? null : (DataItem) this.items.get(idx);
    }

    // Keeps the MD5 digest of the given photo, not the photo itself
    public void setPhotoBytes(byte[] photoBytes) {
        if (photoBytes == null) {
            this.photoBytes = null;
        } else {
            this.photoBytes = MD5Util.encrypt2(photoBytes);
        }
    }

    public byte[] getPhotoBytes() {
        return this.photoBytes;
    }

    @Override
    public String toString() {
        // accountInfo is read only here, and the labels are concatenated without separators.
        return this.items.toString() + "\nstarred = " + this.accountInfo.starred + "account type = " + this.accountInfo.accountType + "account name = " + this.accountInfo.accountName + "isHasPhoto = " + this.hasPhoto;
    }

    /**
     * This flag is independent of photoBytes; setting one does not change the other.
     */
    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public boolean isHasPhoto() {
        return this.hasPhoto;
    }
}
