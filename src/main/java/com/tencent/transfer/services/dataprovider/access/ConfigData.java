/*
 * Transfer arguments with an enabled flag, true by default, a forced flag, false by default, and
 * an optional note.
 */
package com.tencent.transfer.services.dataprovider.access;

public class ConfigData extends DataTransferArgs {
    public boolean enabled = true;
    public boolean forced = false;
    public String note = null;
}
