package com.tencent.transfer.services.dataprovider.dao.contact;

/**
 * Raw-contact values written with a contact: starred flag, account and ringtone. ringtone and
 * customRingtone name the same column (RawContacts.CUSTOM_RINGTONE); setRingtone fills both.
 */
public class AccountInfo {
    public int starred;
    public String accountName;
    public String accountType;
    public String ringtone;
    public String customRingtone;

    public void setRingtone(String value) {
        this.ringtone = value;
        this.customRingtone = value;
    }
}
