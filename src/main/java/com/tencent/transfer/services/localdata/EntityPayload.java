/*
 * Holds one encoded record and its type code between encoding and encryption.
 */
package com.tencent.transfer.services.localdata;

public class EntityPayload
{
    public String typeCode;
    public byte[] data;
}
