/*
 * Accepts TCP connections on the provider's port and hands each one to its own daemon
 * WorkerThread. The server socket is bound in the constructor, so bind failures reach
 * HttpServiceProvider.start, and run only loops on accept. For each accepted socket it builds a
 * fresh HttpService with response interceptors, connection parameters and a catch-all handler,
 * binds a server connection and starts the worker. shutdown closes the socket, which makes the
 * blocked accept throw and the loop end.
 */
package com.tencent.transfer.services.httpserver;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

import com.tencent.transfer.services.matchingsrv.WifiController;
import com.tencent.wscl.common.PLog;

class RequestListenerThread extends Thread {

    /**
     * Read by RequestHandler to reach the resolver.
     */
    final HttpServiceProvider provider;
    private ServerSocket serverSocket;
    /**
     * Created once and shared by every connection this listener accepts.
     */
    HttpRequestHandler handler = new RequestHandler(this);

    public RequestListenerThread(HttpServiceProvider provider, int port) throws IOException {
        super();
        this.provider = provider;
        String address = WifiController.getAddressSetting();
        // Backlog of 50 pending connections; when WifiController returns null the socket binds to
        // all local addresses, otherwise that address is resolved and used.
        this.serverSocket = new ServerSocket(port, 50, address == null ? null : InetAddress.getByName(address));
    }

    @Override
    public void run() {
        if (serverSocket != null) {
            PLog.info("HttpServiceProvider", "Listening on port " + this.serverSocket.getLocalPort());
            // An interrupt is only seen between accepts; a blocked accept is ended by shutdown
            // closing the socket.
            while (!Thread.interrupted()) {
                try {
                    // Accept incoming connections
                    Socket socket = this.serverSocket.accept();

                    // Set up the HTTP protocol processor
                    HttpProcessor httpproc = new ImmutableHttpProcessor(
                            new HttpResponseInterceptor[] {
                                    new ResponseDate(), new ResponseServer(),
                                    new ResponseContent(), new ResponseConnControl() });

                    // Set up the HTTP service
                    HttpParams params = new BasicHttpParams();
                    // SO_TIMEOUT of 5000 ms applies to each accepted connection, so a client idle
                    // for 5 seconds makes the worker's read fail and its connection close;
                    // TCP_NODELAY sends small responses without delay.
                    params
                            .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
                            .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
                            .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                            .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
                            .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

                    HttpService httpService = new HttpService(
                            httpproc,
                            new DefaultConnectionReuseStrategy(),
                            new DefaultHttpResponseFactory());
                    httpService.setParams(params);
                    HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
                    // The "*" pattern sends every request URI to the same handler.
                    registry.register("*", handler);
                    httpService.setHandlerResolver(registry);

                    // Bind the connection to the accepted socket
                    DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                    PLog.info("HttpServiceProvider", "Incoming connection from " + socket.getInetAddress());
                    // Binding applies params, including the timeout and the 8 KiB buffer, to the
                    // accepted socket.
                    conn.bind(socket, params);

                    // Start worker thread
                    Thread t = new WorkerThread(provider, httpService, conn);
                    // Daemon, so open connections do not keep the process alive after the
                    // non-daemon listener ends.
                    t.setDaemon(true);
                    t.start();
                } catch (InterruptedIOException ex) {
                    PLog.error("HttpServiceProvider", "InterruptedIOException" + ex.getMessage());
                    try {
                        if (this.serverSocket != null) {
                            this.serverSocket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                } catch (IOException e) {
                    PLog.error("HttpServiceProvider", "IOException" + e.getMessage());
                    try {
                        if (this.serverSocket != null) {
                            this.serverSocket.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                } catch (Exception e) {
                    PLog.error("HttpServiceProvider", "Exception" + e.getMessage());
                    try {
                        if (this.serverSocket != null) {
                            this.serverSocket.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            PLog.error("HttpServiceProvider", "RequestListenerThread serversocket == null");
            return;
        }
    }

    /**
     * Closing the socket makes accept throw an IOException, which the run loop catches before it
     * exits; a second call closes an already closed socket, which has no further effect.
     */
    public void shutdown() {
        PLog.verbose("HttpServiceProvider", "stop() ");
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
