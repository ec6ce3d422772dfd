/*
 * Builds Apache HttpClient instances with fixed timeouts and an optional proxy, and passes results
 * to a BundleCallback. Subclasses call createClient for each request and later report the outcome
 * through dispatchResult with a numeric code. The timeout parameters are kept in the params field
 * and reused by later calls. The proxy settings are fields set by callers before a client is
 * built.
 */
package com.tencent.transfer.apps.http;

import android.os.Bundle;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @hide 基于Http进行通信的基类
 */
public class HttpTransport {

    /**
     * 超时设置参数
     */
    protected HttpParams params = null;

    /**
     * 创建设置好超时和代理的HttpClient
     */
    protected HttpClient createClient() {
        // The parameters are created on the first call and reused afterwards, so each call
        // rewrites the same object.
        if (null == params) {
            params = new BasicHttpParams();
        }
        // Waits 10 s to connect and 20 s for data, uses a 4096-byte socket buffer and follows
        // redirects.
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 4096);
        HttpClientParams.setRedirecting(params, true);
        HttpClient client = new DefaultHttpClient(params);
        // The proxy is applied only when setUseProxy(true) was called. proxyHost and proxyPort
        // should be set through setProxy before that.
        if (useProxy) {
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        } else {
            // When no proxy is used, any proxy entry already in the client's parameters is removed
            // so it does not route this client.
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
        return client;
    }

    /**
     * 是否使用代理
     */
    private boolean useProxy = false;
    private String proxyHost = null;
    private int proxyPort = 0;

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public void setProxy(String host, int port) {
        proxyHost = host;
        proxyPort = port;
    }

    /**
     * 回调接口
     */
    protected BundleCallback listener = null;

    /**
     * 回调
     */
    protected void dispatchResult(int ret, Bundle bundle) {
        // Without a listener the result is dropped. Code 1 goes to onSuccess and code 2 to
        // onFailure. Any other code, such as 0, is ignored.
        if (null != listener) {
            if (ret == 1) {
                listener.onSuccess(bundle);
            } else if (ret == 2) {
                listener.onFailure(bundle);
            }
        }
    }
}
