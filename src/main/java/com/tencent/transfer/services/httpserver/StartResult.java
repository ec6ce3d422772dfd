package com.tencent.transfer.services.httpserver;

/**
 * We use StartResult as the result returned from start() in
 * HttpServiceProvider.
 */
public class StartResult {
    /**
     * The status indicates the result of the start action. Set to succ by
     * default, and use other code to indicate other status.
     */
    public StatusCode status = StatusCode.SUCC;
    /** The port on which that the server listens to the other device. */
    public int port;
}
