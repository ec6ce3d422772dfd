/*
 * Holds the single HTTP server. init records the port and resolver, start binds a
 * RequestListenerThread on that port and reports the outcome as a StartResult, and stop closes its
 * socket. RequestHandler reads resolver through the listener's provider reference, so init must
 * run before start.
 */
package com.tencent.transfer.services.httpserver;

import java.net.BindException;

import com.tencent.wscl.common.PLog;

/**
 * Implement the http server. Each incoming connection is served by its own
 * worker thread.
 *
 */
public class HttpServiceProvider implements HttpServiceProviderApi {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpServiceProvider instance = null;

    private RequestListenerThread listenerThread;

    private int port;

    ResourceResolver resolver;

    /**
     * Get or create the instance.
     * 
     * @return The singleton http server.
     */
    public static HttpServiceProvider getInstance() {
        if (instance == null) {
            synchronized (HttpServiceProvider.class) {
                if (instance == null) {
                    instance = new HttpServiceProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize an instance of the http server.
     */
    private HttpServiceProvider() {

    }

    /**
     * Stops any running listener first, so an old socket is released before the fields change; the
     * new port is only used on the next start.
     */
    @Override
    public void init(int port, String ip, ResourceResolver resolver) {
        stop();
        PLog.verbose("HttpServiceProvider", "init() port = " + port);
        this.port = port;
        this.resolver = resolver;
    }

    @Override
    public StartResult start() {
        StartResult result = new StartResult();
        result.port = port;
        try {
            // The listener's constructor binds the socket, so a port already in use shows up here
            // as BindException and maps to SOCKET_USED.
            listenerThread = new RequestListenerThread(HttpServiceProvider.this, port);
            listenerThread.setDaemon(false);
            listenerThread.start();
            result.status = StatusCode.SUCC;
        } catch (BindException e) {
            result.status = StatusCode.SOCKET_USED;
        } catch (Exception e) {
            result.status = StatusCode.ERROR;
        }
        PLog.verbose("HttpServiceProvider", "start() result = " + result.status + " port = "
                + result.port);
        return result;
    }

    /**
     * Closing the listener's socket ends its accept loop; before any start, listenerThread is null
     * and nothing happens.
     */
    @Override
    public void stop() {
        PLog.verbose("HttpServiceProvider", "stop() ");
        if (listenerThread != null) {
            listenerThread.shutdown();
        }
    }
}
