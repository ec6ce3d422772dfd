package com.tencent.transfer.services.dataprovider.access;

import java.util.List;

/**
 * Setters store values as given: percent is not clamped to the range 0 to 100, and totalCount is
 * not checked against the success or fail counts.
 */
public class ProgressInfo {
    private List items;
    private int percent;
    private int startTime;
    private int successCount;
    private int failCount;
    private int skipCount;
    private int totalCount;
    private int speed;
    private int elapsed;

    /**
     * percent and startTime are not set here and stay at 0; items stays null until setItems is
     * called.
     */
    public ProgressInfo() {
        successCount = 0;
        failCount = 0;
        skipCount = 0;
        totalCount = 0;
        speed = 0;
        elapsed = 0;
    }

    public void setTotalCount(int value) {
        totalCount = value;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setSpeed(int value) {
        speed = value;
    }

    public int getSpeed() {
        return speed;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int value) {
        failCount = value;
    }

    public int getElapsed() {
        return elapsed;
    }

    public void setElapsed(int value) {
        elapsed = value;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int value) {
        startTime = value;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List value) {
        items = value;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int value) {
        percent = value;
    }

}
