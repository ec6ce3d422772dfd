package com.tencent.transfer.services.httpserver;

/**
 * Define the interface to return the resource.
 *
 */
public interface ResourceResolver {

    public ServiceResponse resolve(String uri);

    public ServiceResponse resolve(byte[] data);
}
