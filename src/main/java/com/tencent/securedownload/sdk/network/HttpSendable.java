/*
 * Declares an empty interface with no methods to implement.
 */
package com.tencent.securedownload.sdk.network;

public interface HttpSendable {
}
