/*
 * Base for HTTP download tasks: holds proxy settings, shared HttpParams and a DownloadCallback,
 * builds an Apache DefaultHttpClient from them and lets subclasses report finish or progress to
 * the callback.
 */
package com.tencent.transfer.services.download;

import android.os.Bundle;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTask {

    protected HttpParams httpParams = null;
    private boolean useProxy = false;
    private String proxyHost = null;
    private int proxyPort = 0;
    protected DownloadCallback listener = null;

    // type 1: 下载完成, type 2: 进度变化
    protected void notifyListener(int type, Bundle data) {
        if (listener != null) {
            if (type == 1) {
                listener.onFinish(data);
            } else if (type == 2) {
                listener.onProgressChanged(data);
            }
        }
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public void setProxy(String host, int port) {
        this.proxyHost = host;
        this.proxyPort = port;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * httpParams is created once and then reused, so the values set below overwrite any a subclass
     * placed there.
     */
    protected HttpClient createHttpClient() {
        if (httpParams == null) {
            httpParams = new BasicHttpParams();
        }
        // Timeouts are in milliseconds: 10 seconds to connect, 20 seconds of socket inactivity,
        // with a 4096-byte buffer and redirects followed.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 4096);
        HttpClientParams.setRedirecting(httpParams, true);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        // Host and port are read only here, so setProxy must come before createHttpClient for the
        // proxy to apply.
        if (useProxy) {
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        return httpClient;
    }

}
