/*
 * Maps each HTTP request onto the provider's ResourceResolver. GET passes the URI, POST passes the
 * whole request body as bytes, and other methods are only logged. A non-null result sets status
 * 200, and only a DATA result gets a body.
 */
package com.tencent.transfer.services.httpserver;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.util.EntityUtils;

import com.tencent.wscl.common.PLog;

/**
 * One instance is shared by every worker thread of a listener, so it keeps no per-request state.
 */
class RequestHandler implements HttpRequestHandler {

    final RequestListenerThread listener;

    RequestHandler(RequestListenerThread listener) {
        this.listener = listener;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws IOException {
        PLog.info("HttpServiceProvider", "handle()  receive request");
        ServiceResponse serviceResponse = null;
        // Upper-cased with a fixed locale so lowercase methods such as "post" still match,
        // whatever the device locale is.
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        String uri = request.getRequestLine().getUri();
        if (method.equals("GET")) {
            serviceResponse = this.listener.provider.resolver.resolve(uri);
        } else if (method.equals("POST")) {
            // A POST without an entity leaves serviceResponse null, so nothing is written to the
            // response.
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntity httpEntity = ((HttpEntityEnclosingRequest) request).getEntity();
                byte[] content = EntityUtils.toByteArray(httpEntity);
                serviceResponse = this.listener.provider.resolver.resolve(content);
            }
        } else {
            PLog.error("HttpServiceProvider", "HttpRequestHandler() MethodNotSupportedException: " + method + " method not supported");
        }
        // A null result, from an unsupported method, an entity-less POST or the resolver itself,
        // leaves the response as HttpService created it.
        if (serviceResponse != null) {
            Object result;
            response.setStatusCode(HttpStatus.SC_OK);
            switch (serviceResponse.type) {
            case DATA:
                result = serviceResponse.data;
                // DATA payloads must be byte[]; any other payload type throws ClassCastException
                // here.
                ByteArrayEntity body = new ByteArrayEntity((byte[]) result);
                response.setEntity(body);
                break;
            case XML:
                break;
            case FILE:
                break;
            default:
                break;
            }

        }
    }
}
