/*
 * Callback interface with a single method that updates the time kept for all threads.
 */
package com.tencent.transfer.services.dataprovider.access;

public interface ThreadTimeUpdater {
    public void updateAllThreadTime();
}
