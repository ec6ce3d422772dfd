/*
 * Callback through which ConnectServer reports each ServerEvent it builds.
 */
package com.tencent.transfer.apps.server;

public interface ServerListener {
    // 接收Socket状态
    public void onEvent(ServerEvent event);
}
