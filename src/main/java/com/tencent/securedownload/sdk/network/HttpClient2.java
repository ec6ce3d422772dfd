package com.tencent.securedownload.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One POST of a body to the download server, keeping the reply's status and body. */
public class HttpClient2 implements HttpSendable {

    private final String url;
    private byte[] postData;
    private byte[] responseData;
    private int errorReason;
    private HttpURLConnection connection;

    public HttpClient2(String url) {
        this.url = url;
    }

    public void setErrorReason(int errorReason) {
        this.errorReason = errorReason;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    /** Sends the body; returns the HTTP status. */
    public int execute() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(postData == null ? new byte[0] : postData);
        }
        int status = connection.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    body.write(chunk, 0, n);
                }
            }
            responseData = body.toByteArray();
        }
        return status;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
