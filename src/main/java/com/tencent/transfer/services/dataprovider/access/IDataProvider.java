/*
 * Contract for a per-type data provider. Callers initialise it with a phone type, version and
 * arguments, read data from a starting index, write data back, and read progress details.
 */
package com.tencent.transfer.services.dataprovider.access;

public interface IDataProvider {

    ProgressInfo getLocalOperateDetail();

    DataResponse getData(int begin);

    ResultStatus writeBack(DataWrapper list);

    DataResponse getOpretData();

    public void clear();

    public ResultStatus writeBackOpret(DataWrapper data);

    public void init(int phoneType, int version, DataTransferArgs args);

    public void cancel();

    public DataType getDataCtrlType();

    /**
     * Events flow to the registered listener, and cancel and clear stop or reset the provider.
     */
    public void registerListener(DataListener listener);
}
