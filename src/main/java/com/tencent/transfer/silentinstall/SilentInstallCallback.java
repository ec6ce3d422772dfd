/*
 * Result hook for a single silent install, called with the package name on success or failure.
 */
package com.tencent.transfer.silentinstall;

public interface SilentInstallCallback {
    public void onInstallSucceed(String packageName);

    public void onInstallFail(String packageName);
}
