/*
 * Declares nothing; IpReachableChecker stores one, and callers here pass null.
 */
package com.tencent.transfer.apps.reconnect;

public interface ReconnectCallback {
}
