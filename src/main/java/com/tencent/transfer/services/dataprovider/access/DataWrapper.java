/*
 * Holds an untyped value together with a DataCategory tag. DataResponse extends it with a result
 * status.
 */
package com.tencent.transfer.services.dataprovider.access;

public class DataWrapper {
    private DataCategory category;
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object data) {
        this.value = data;
    }

    public void setCategory(DataCategory category) {
        this.category = category;
    }
}
