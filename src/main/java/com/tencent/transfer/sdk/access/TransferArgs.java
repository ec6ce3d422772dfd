/*
 * Pairs a transfer data type with one argument object whose class depends on which setter ran
 * last: setClientArgs stores a DataWithList and setServerArgs a ConfigData. Each setter replaces
 * any earlier value. getDataTransferArgs returns null until a setter is called, so callers must
 * cast the result according to their side.
 */
package com.tencent.transfer.sdk.access;

import com.tencent.transfer.services.dataprovider.access.ConfigData;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataWithList;

import java.util.List;

/**
 * 传送的参数类型，该类型统一用于主动告知SDK，哪些是需要传输
 */
public class TransferArgs {

    /**
     * 数据类型
     */
    private UTransferDataType dataType;

    /**
     * 数据传送参数
     */
    private DataTransferArgs dataArgs;

    /**
     * 构造方法
     * 
     * @param dataType
     */
    public TransferArgs(UTransferDataType dataType) {

        this.dataType = dataType;
    }

    /**
     * 设置客户端的参数，客户端数据参数，被封装成一个List的集合
     * 
     * @param hasNeedTransferChangedData
     * @param transferItems
     */
    public void setClientArgs(boolean hasNeedTransferChangedData, List transferItems) {

        DataWithList clientArgs = new DataWithList();

        clientArgs.changed = hasNeedTransferChangedData;

        // With null items, the new DataWithList keeps its own default items field.
        if (transferItems != null) {
            clientArgs.items = transferItems;
        }

        this.dataArgs = clientArgs;
    }

    /**
     * 设置接收端数据参数
     * 
     * @param isTransferEnable
     * @param isDefault
     * @param note
     */
    public void setServerArgs(boolean isTransferEnable, boolean isDefault, String note) {

        ConfigData serverArgs = new ConfigData();

        serverArgs.enabled = isTransferEnable;

        // isDefault is stored in the forced field.
        serverArgs.forced = isDefault;

        serverArgs.note = note;

        this.dataArgs = serverArgs;
    }

    /**
     * 取得数据类型
     */
    public UTransferDataType getDataType() {

        return dataType;
    }

    /**
     * 获取数据传送参数信息
     */
    public DataTransferArgs getDataTransferArgs() {

        // Null until one of the setters runs.
        return dataArgs;
    }
}
