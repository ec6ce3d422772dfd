/*
 * Serves one accepted connection. It handles requests in a loop until the thread is interrupted or
 * the connection closes, and one HttpContext is shared by all requests on that connection. Any
 * connection, I/O or protocol exception ends the loop, and the finally block shuts the connection
 * down.
 */
package com.tencent.transfer.services.httpserver;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

import com.tencent.wscl.common.PLog;

class WorkerThread extends Thread {

    final HttpServiceProvider provider;

    private final HttpService httpService;

    private final HttpServerConnection connection;

    public WorkerThread(
            HttpServiceProvider provider,
            final HttpService httpService,
            final HttpServerConnection connection) {
        super();
        this.provider = provider; 
        this.httpService = httpService;
        this.connection = connection;
    }

    @Override
    public void run() {
        PLog.info("HttpServiceProvider", "WorkerThread New connection thread");
        HttpContext context = new BasicHttpContext(null);
        try {
            // isOpen turns false once HttpService closes the connection after a response that is
            // not kept alive, which ends the loop.
            while (!Thread.interrupted() && this.connection.isOpen()) {
                this.httpService.handleRequest(this.connection, context);
            }
        } catch (ConnectionClosedException ex) {
            PLog.error("HttpServiceProvider", "Client closed connection");
        } catch (IOException ex) {
            PLog.error("HttpServiceProvider", "I/O error: " + ex.getMessage());
        } catch (HttpException ex) {
            PLog.error("HttpServiceProvider", "Unrecoverable HTTP protocol violation: " + ex.getMessage());
        } finally {
            try {
                // Runs on every exit path, including a read timeout from the listener's 5-second
                // SO_TIMEOUT; a failure here is ignored because the thread is ending anyway.
                this.connection.shutdown();
            } catch (IOException ignore) {
            }
        }
    }
}
