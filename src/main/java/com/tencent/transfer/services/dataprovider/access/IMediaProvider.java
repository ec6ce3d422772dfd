/*
 * Extends IDataProvider so callers can supply a list of media md5 values.
 */
package com.tencent.transfer.services.dataprovider.access;

import java.util.List;

public interface IMediaProvider extends IDataProvider {
    public void setMediaMd5(List md5s);
}
