/*
 * Outcomes of checking whether a package is installed or its APK is cached.
 */
package com.tencent.transfer.services.download;

public enum InstallState {
    NOT_EXIST, NOT_INSTALL, INSTALLED, INSTALLED_VERSION_GREATER_THAN_NET
}
