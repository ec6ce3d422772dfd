package com.tencent.transfer.services.httpserver;

/**
 * Describe the types of the http response.
 *
 */
public enum ResponseType {
    DATA, FILE, XML
}
