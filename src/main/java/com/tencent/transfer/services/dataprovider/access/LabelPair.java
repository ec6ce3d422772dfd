/*
 * Holds one string key and one string value, both public and null by default.
 */
package com.tencent.transfer.services.dataprovider.access;

public class LabelPair {
    public String key;
    public String value;
}
