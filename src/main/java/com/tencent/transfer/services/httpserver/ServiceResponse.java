package com.tencent.transfer.services.httpserver;

/**
 * Response of a resolved request: the type of the payload and the payload
 * itself.
 *
 */
public class ServiceResponse {
    public ResponseType type;

    public Object data;
}
