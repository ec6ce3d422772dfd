package com.tencent.transfer.services.dataprovider.access;

import java.util.List;

/**
 * Setters store values as given: no count or flow is checked against another. totalCount holds
 * the added items, allCount the items to move, and flow and allFlow the KB moved and to move.
 */
public class ProgressInfo {
    private List items;
    private int allFlow;
    private int flow;
    private int successCount;
    private int allCount;
    private int skipCount;
    private int totalCount;
    private int updateCount;
    private int repeatCount;

    /**
     * flow and allFlow are not set here and stay at 0; items stays null until setItems is
     * called.
     */
    public ProgressInfo() {
        successCount = 0;
        allCount = 0;
        skipCount = 0;
        totalCount = 0;
        updateCount = 0;
        repeatCount = 0;
    }

    public void setTotalCount(int value) {
        totalCount = value;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setUpdateCount(int value) {
        updateCount = value;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int value) {
        allCount = value;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int value) {
        repeatCount = value;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int value) {
        flow = value;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List value) {
        items = value;
    }

    public int getAllFlow() {
        return allFlow;
    }

    public void setAllFlow(int value) {
        allFlow = value;
    }

}
