/*
 * Wraps a Connection so callers hold an opaque handle, which the server center unwraps to send or
 * close.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

public class ConnectionHandle {
    private Connection connection = null;

    public ConnectionHandle(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
