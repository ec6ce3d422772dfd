/*
 * Tags that a DataWrapper value can carry, one of five constants.
 */
package com.tencent.transfer.services.dataprovider.access;

public enum DataCategory {
    IENTITY, OPRET, STREAM, MEDIASTREAM, MEDIALIST;
}
