package com.tencent.transfer.apps.transformer;

import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.transfer.DataType;

/**
 * One task of a transfer: a data type and the arguments its data provider is created with.
 */
public class DataProviderBinding {
    private final DataType dataType;
    private final DataTransferArgs transferArgs;

    public DataProviderBinding(DataType dataType, DataTransferArgs transferArgs) {
        this.dataType = dataType;
        this.transferArgs = transferArgs;
    }

    public DataType getDataType() {
        return dataType;
    }

    public DataTransferArgs getTransferArgs() {
        return transferArgs;
    }

    @Override
    public String toString() {
        return "DataProviderBinding " + dataType;
    }
}
