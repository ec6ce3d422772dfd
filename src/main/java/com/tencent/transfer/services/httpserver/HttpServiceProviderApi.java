package com.tencent.transfer.services.httpserver;

/**
 * Define the interface of the http server provider.
 *
 */
public interface HttpServiceProviderApi {
    /**
     * Initialize the http server.
     * 
     * @param port The port with which to listen to requests.
     * @param ip The ip address.
     * @param resolver Inject the resource provider, which will provide the
     *            resource pointed by the received requests.
     */
    public void init(int port, String ip, ResourceResolver resolver);

    /**
     * Start the server to listen the specified port.
     * 
     * @return The result of the start action.
     * @see StartResult
     */
    public StartResult start();

    /** Stop the server from listen the specified port. */
    public void stop();
}
