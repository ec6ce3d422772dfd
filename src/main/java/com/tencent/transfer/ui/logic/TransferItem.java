/*
 * Serializable record for one transfer option. It holds the option's index and data type, its
 * DataCount, current and total counts, and an optional item list. The constructor sets every field
 * except the list, which stays null until setList is called.
 */
package com.tencent.transfer.ui.logic;

import com.tencent.transfer.apps.data.DataCount;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.ui.component.FileGroupInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TransferItem
 * @Description: 传输选项/项
 */
public class TransferItem implements Serializable {
    // 下标
    private int index;
    // 类型
    private UTransferDataType dataType;
    // 数据数量
    private DataCount data = null;
    // 当前数
    private int count;
    // 总数
    private int total;
    // 数据列表
    private List list;

    public TransferItem(int index, UTransferDataType dataType, DataCount data, int count, int total) {
        this.index = index;
        this.dataType = dataType;
        this.data = data;
        this.count = count;
        this.total = total;
    }

    public UTransferDataType getDataType() {
        return dataType;
    }

    /** The data type under the name PackActivity uses. */
    public UTransferDataType getType() {
        return dataType;
    }

    public DataCount getData() {
        return data;
    }

    public void setData(DataCount data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public int getIndex() {
        return index;
    }

    /**
     * setList accepts any raw List, while this getter returns it typed as FileGroupInfo, so the
     * stored list must contain only those elements. Before setList it returns null.
     */
    public List<FileGroupInfo> getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
